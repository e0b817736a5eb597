package com.pelronix.tkrototherm.classes;

/**
 * A time sheet signature still held as a local file, waiting to be uploaded to Azure blob
 * storage: the time sheet row (TSIID), its task and the local path of the image.
 */
public class AzureUploadImage {

    private String TSIID;
    private String TaskID;
    private String SignaturePath;

    public AzureUploadImage(String tSIID, String taskID, String signaturePath) {
        this.TSIID = tSIID;
        this.TaskID = taskID;
        this.SignaturePath = signaturePath;
    }

    public String getTSIID() {
        return TSIID;
    }

    public String getTaskID() {
        return TaskID;
    }

    public String getSignaturePath() {
        return SignaturePath;
    }
}
