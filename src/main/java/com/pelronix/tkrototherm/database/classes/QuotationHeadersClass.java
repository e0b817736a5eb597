/*
 * Holds a header's id, the QuotationId it belongs to, its name, its SortOrder and its DeletedFlag,
 * all as Strings set once by the constructor.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * One header (section) of a quotation, from the local QuotationHeaders table.
 */
public class QuotationHeadersClass {

    private String QuotationHeaderId;
    private String QuotationId;
    private String QuotationHeaderName;
    /**
     * SortOrder is text, so a string sort puts "10" before "2". Parse it to a number for numeric
     * order.
     */
    private String SortOrder;
    private String DeletedFlag;

    public QuotationHeadersClass(String quotationHeaderId, String quotationId, String quotationHeaderName, String sortOrder, String deletedFlag) {
        this.QuotationHeaderId = quotationHeaderId;
        this.QuotationId = quotationId;
        this.QuotationHeaderName = quotationHeaderName;
        this.SortOrder = sortOrder;
        this.DeletedFlag = deletedFlag;
    }

    public String getQuotationHeaderId() {
        return QuotationHeaderId;
    }

    public String getQuotationId() {
        return QuotationId;
    }

    public String getQuotationHeaderName() {
        return QuotationHeaderName;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }
}
