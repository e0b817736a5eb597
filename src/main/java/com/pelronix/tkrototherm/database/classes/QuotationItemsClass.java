/*
 * Bundles one quotation line's seventeen values, all Strings, set together by the constructor and
 * exposed only through getters. The item refers to its quotation by QuotationId, to its header by
 * QuotationHeaderId and to a product by ProductId. ProductCode and ProductName are stored on the
 * item itself, next to ProductId. Nothing here checks that any of these ids exist.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * One item (line) of a quotation, from the local QuotationItems table. Amounts are kept as the
 * Strings the table gives.
 */
public class QuotationItemsClass {

    private String QuotationTransId;
    private String QuotationId;
    private String QuotationHeaderId;
    private String ProductId;
    private String ItemDescription;
    /**
     * Nothing here derives VATAmount, TotalAmount or MarginAmount from Quantity, the prices and
     * VATPercentage; every amount is stored as given. Code that changes one amount must recompute
     * and pass the others, because a mismatch is not detected.
     */
    private String Quantity;
    private String CostPrice;
    private String SellingPrice;
    private String VATPercentage;
    private String VATAmount;
    private String TotalAmount;
    private String MarginAmount;
    private String DeletedFlag;
    private String SortOrder;
    private String ProductCode;
    private String ProductName;
    /**
     * IsSelected is kept as text with the item, and the class does not interpret it.
     */
    private String IsSelected;

    /**
     * Takes seventeen String parameters, with the amounts in the order cost, selling, VAT
     * percentage, VAT amount, total, margin. Swapping two of them compiles and mixes their values
     * silently.
     */
    public QuotationItemsClass(String quotationTransId, String quotationId, String quotationHeaderId, String productId, String itemDescription, String quantity, String costPrice, String sellingPrice, String vATPercentage, String vATAmount, String totalAmount, String marginAmount, String deletedFlag, String sortOrder, String productCode, String productName, String isSelected) {
        this.QuotationTransId = quotationTransId;
        this.QuotationId = quotationId;
        this.QuotationHeaderId = quotationHeaderId;
        this.ProductId = productId;
        this.ItemDescription = itemDescription;
        this.Quantity = quantity;
        this.CostPrice = costPrice;
        this.SellingPrice = sellingPrice;
        this.VATPercentage = vATPercentage;
        this.VATAmount = vATAmount;
        this.TotalAmount = totalAmount;
        this.MarginAmount = marginAmount;
        this.DeletedFlag = deletedFlag;
        this.SortOrder = sortOrder;
        this.ProductCode = productCode;
        this.ProductName = productName;
        this.IsSelected = isSelected;
    }

    public String getQuotationTransId() {
        return QuotationTransId;
    }

    public String getQuotationId() {
        return QuotationId;
    }

    public String getQuotationHeaderId() {
        return QuotationHeaderId;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public String getQuantity() {
        return Quantity;
    }

    public String getCostPrice() {
        return CostPrice;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public String getVATPercentage() {
        return VATPercentage;
    }

    public String getVATAmount() {
        return VATAmount;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public String getMarginAmount() {
        return MarginAmount;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getIsSelected() {
        return IsSelected;
    }
}
