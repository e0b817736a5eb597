/*
 * Holds one history wall entry as 14 Strings plus a selection flag. All of them are set once
 * through the single constructor and afterwards only read, because the class has no setters.
 * Nothing here derives an icon or a document state from IconFlag or any other value, so that
 * choice is made by the code that reads these getters.
 */
package com.pelronix.tkrototherm.classes;

/**
 * One history wall entry as the history wall lists show it. IconFlag is the entry's action type,
 * which decides the icon and whether the entry carries a document to download.
 */
public class JobHistoryWallList {

    private String ActionColorCode;
    private String ActionComments;
    private String AlignText;
    private String AssignedToUserName;
    private String CreatedByUserName;
    private String CreatedDate;
    private String DocumentDownloadURL;
    private String DocumentName;
    private String EntityId;
    private String FormattedTimeMessage;
    private String HistorywallID;
    private String IconFlag;
    private String StorageLocation;
    private String UserId;
    /**
     * Whether the entry is selected in its list. Entries are built unselected.
     */
    private boolean Selected;

    /**
     * Takes 15 values in a fixed positional order, 14 of them Strings, so a call that swaps two
     * String arguments still compiles and stores them in the wrong fields. With no setters, each
     * value is fixed from here on, and changing an entry means building a new one.
     */
    public JobHistoryWallList(String actionColorCode, String actionComments, String alignText, String assignedToUserName, String createdByUserName, String createdDate, String documentDownloadURL, String documentName, String entityId, String formattedTimeMessage, String historywallID, String iconFlag, String storageLocation, String userId, boolean selected) {
        this.ActionColorCode = actionColorCode;
        this.ActionComments = actionComments;
        this.AlignText = alignText;
        this.AssignedToUserName = assignedToUserName;
        this.CreatedByUserName = createdByUserName;
        this.CreatedDate = createdDate;
        this.DocumentDownloadURL = documentDownloadURL;
        this.DocumentName = documentName;
        this.EntityId = entityId;
        this.FormattedTimeMessage = formattedTimeMessage;
        this.HistorywallID = historywallID;
        this.IconFlag = iconFlag;
        this.StorageLocation = storageLocation;
        this.UserId = userId;
        // Stored exactly as passed. isSelected reports this value for the life of the object,
        // since no method changes it.
        this.Selected = selected;
    }

    public String getActionColorCode() {
        return ActionColorCode;
    }

    public String getActionComments() {
        return ActionComments;
    }

    public String getAlignText() {
        return AlignText;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getDocumentDownloadURL() {
        return DocumentDownloadURL;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public String getEntityId() {
        return EntityId;
    }

    public String getFormattedTimeMessage() {
        return FormattedTimeMessage;
    }

    public String getHistorywallID() {
        return HistorywallID;
    }

    public String getIconFlag() {
        return IconFlag;
    }

    public String getStorageLocation() {
        return StorageLocation;
    }

    public String getUserId() {
        return UserId;
    }

    public boolean isSelected() {
        return Selected;
    }
}
