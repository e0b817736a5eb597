package com.pelronix.tkrototherm.database.classes;

/**
 * The quotation file associated with a job, as the local AssociatedQuotation table keeps it, so a
 * downloaded quotation can be opened again offline.
 */
public class AssociatedQuotationClass {

    private String JobId;
    private String Filename;

    public AssociatedQuotationClass(String jobId, String filename) {
        this.JobId = jobId;
        this.Filename = filename;
    }

    public String getJobId() {
        return JobId;
    }

    public String getFilename() {
        return Filename;
    }
}
