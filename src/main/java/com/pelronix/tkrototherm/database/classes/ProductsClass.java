/*
 * Stores one product's seven values as Strings, set by the constructor and read through getters
 * only. SellingPrice is text, so arithmetic on it needs parsing first. DeletedFlag is returned
 * unchanged, so nothing in this class filters out deleted products.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * One product of the local Products catalogue, which job parts and quotation items refer to by
 * ProductId.
 */
public class ProductsClass {

    private String ProductId;
    private String ProductCategoryId;
    private String ProductCode;
    private String ProductName;
    private String ProductDescription;
    /**
     * QuotationItemsClass keeps its own SellingPrice for each item, in a separate object, so
     * changing this value does not change any quotation item.
     */
    private String SellingPrice;
    private String DeletedFlag;

    public ProductsClass(String productId, String productCategoryId, String productCode, String productName, String productDescription, String sellingPrice, String deletedFlag) {
        this.ProductId = productId;
        this.ProductCategoryId = productCategoryId;
        this.ProductCode = productCode;
        this.ProductName = productName;
        this.ProductDescription = productDescription;
        this.SellingPrice = sellingPrice;
        this.DeletedFlag = deletedFlag;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProductCategoryId() {
        return ProductCategoryId;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }
}
