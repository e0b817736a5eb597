/*
 * Holds one history wall entry as Gson fills it from JSON. It records who acted, the kind of
 * action and its comment, the record, entity and document concerned, and audit fields. Unlike the
 * other classes here it has no parcel form. IsDeleted is the only numeric field, and every other
 * value is kept as a string.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;

public class HistoryWallDetailsItem {

    @SerializedName("ActionComments")
    private String ActionComments;

    @SerializedName("ActionType")
    private String ActionType;

    @SerializedName("CreatedBy")
    private String CreatedBy;

    @SerializedName("HistoryWallID")
    private String HistoryWallID;

    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("RecordID")
    private String RecordID;

    @SerializedName("ModifiedBy")
    private String ModifiedBy;

    @SerializedName("ModifiedDate")
    private String ModifiedDate;

    @SerializedName("TOUser")
    private String TOUser;

    @SerializedName("DocumentName")
    private String DocumentName;

    /**
     * Read as a JSON number; if the key is missing, Gson leaves it at the int default of 0.
     */
    @SerializedName("IsDeleted")
    private int IsDeleted;

    public String getEntityID() {
        return EntityID;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
    }

    /**
     * Declared after its accessors but mapped like the other fields, since field position does not
     * matter to Gson.
     */
    @SerializedName("EntityID")
    private String EntityID;

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public void setActionComments(String actionComments) {
        ActionComments = actionComments;
    }

    public String getActionComments() {
        return ActionComments;
    }

    public void setActionType(String actionType) {
        ActionType = actionType;
    }

    public String getActionType() {
        return ActionType;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setHistoryWallID(String historyWallID) {
        HistoryWallID = historyWallID;
    }

    public String getHistoryWallID() {
        return HistoryWallID;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setRecordID(String recordID) {
        RecordID = recordID;
    }

    public String getRecordID() {
        return RecordID;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setTOUser(String tOUser) {
        TOUser = tOUser;
    }

    public String getTOUser() {
        return TOUser;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    public String getDocumentName() {
        return DocumentName;
    }

}
