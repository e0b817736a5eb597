/*
 * Holds one product category as an ID, a name and a deleted flag, all Strings, each with a getter
 * and setter. The only constructor takes all three in that order, so no empty instance can be
 * made.
 */
package com.pelronix.tkrototherm.database.classes;

public class ProductsCategoryClass {

    private String ProductCategoryId;
    private String ProductCategoryName;
    private String DeletedFlag;

    /**
     * Values are stored as given, so a null name or flag stays null.
     */
    public ProductsCategoryClass(String productCategoryId, String productCategoryName, String deletedFlag){
        ProductCategoryId = productCategoryId;
        ProductCategoryName = productCategoryName;
        DeletedFlag = deletedFlag;
    }

    public String getProductCategoryId() {
        return ProductCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        ProductCategoryId = productCategoryId;
    }

    public String getProductCategoryName() {
        return ProductCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        ProductCategoryName = productCategoryName;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public void setDeletedFlag(String deletedFlag) {
        DeletedFlag = deletedFlag;
    }
}
