package com.pelronix.tkrototherm.classes;

/**
 * The quotation associated with a job, as the associated quotation service returns it: the
 * document name and file name, where it is stored ("Azure" or SharePoint) and the URL to download
 * it from.
 */
public class AssociatedQuotationClass {

    private String JobId;
    private String DocumentName;
    private String Filename;
    private String StorageLocation;
    private String DocumentURL;

    public String getJobId() {
        return JobId;
    }

    public void setJobId(String jobId) {
        this.JobId = jobId;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String documentName) {
        this.DocumentName = documentName;
    }

    public String getFilename() {
        return Filename;
    }

    public String getStorageLocation() {
        return StorageLocation;
    }

    public void setStorageLocation(String storageLocation) {
        this.StorageLocation = storageLocation;
    }

    public String getDocumentURL() {
        return DocumentURL;
    }

    public void setDocumentURL(String documentURL) {
        this.DocumentURL = documentURL;
    }
}
