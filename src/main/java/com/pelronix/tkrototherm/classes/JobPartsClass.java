/*
 * Holds one job part row as eleven String fields, filled through setters after the implicit
 * no-argument constructor, so any field that is not set stays null. No method checks, converts or
 * computes anything; quantity and price stay text, and a line total has to be worked out by the
 * caller after parsing them.
 */
package com.pelronix.tkrototherm.classes;

/**
 * One part used on a job, as the job parts list shows it. RowID and SerialNo number the rows from
 * 1. A job without parts is shown as a single row carrying only the job's WorkCompleted text.
 */
public class JobPartsClass {

    /**
     * RowID and SerialNo are plain Strings, so numbering the rows from 1 is up to whoever sets
     * them; nothing here assigns or checks it.
     */
    private String RowID;
    private String SerialNo;
    private String JobId;
    private String JobPartId;
    private String ProductCode;
    private String ProductName;
    private String ProductDescription;
    private String ItemDescription;
    /**
     * Quantity and SellingPrice are text. For example, "2" and "10.50" have to be parsed before
     * multiplying to get 21.00, and a null value fails to parse.
     */
    private String Quantity;
    private String SellingPrice;
    private String WorkCompleted;

    public void setRowID(String rowID) {
        this.RowID = rowID;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        this.SerialNo = serialNo;
    }

    public void setJobId(String jobId) {
        this.JobId = jobId;
    }

    public String getJobPartId() {
        return JobPartId;
    }

    public void setJobPartId(String jobPartId) {
        this.JobPartId = jobPartId;
    }

    public void setProductCode(String productCode) {
        this.ProductCode = productCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDescription) {
        this.ProductDescription = productDescription;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.ItemDescription = itemDescription;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        this.Quantity = quantity;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.SellingPrice = sellingPrice;
    }

    public String getWorkCompleted() {
        return WorkCompleted;
    }

    public void setWorkCompleted(String workCompleted) {
        this.WorkCompleted = workCompleted;
    }
}
