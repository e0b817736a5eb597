package com.pelronix.tkrototherm.classes;

/**
 * A history wall attachment still held locally, waiting to be uploaded: the history wall row
 * and the document name.
 */
public class HistoryWallUploadImage {

    private String HistoryWallID;
    private String DocumentName;

    public HistoryWallUploadImage(String historyWallID, String documentName) {
        this.HistoryWallID = historyWallID;
        this.DocumentName = documentName;
    }

    public String getHistoryWallID() {
        return HistoryWallID;
    }

    public String getDocumentName() {
        return DocumentName;
    }
}
