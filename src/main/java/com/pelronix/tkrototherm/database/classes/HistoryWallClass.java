/*
 * Keeps one entry as twelve String fields and one int flag, all set by the constructor and read
 * only through getters. Every value is kept as passed. IsUpdated is the only numeric field, so it
 * is the only flag that can be tested without parsing.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * One history wall entry (comment, attachment or logged action) of a record, as the local
 * HistoryWall table and its UpdateHistoryWall queue keep it. IsUpdated is 1 while the entry still
 * waits to be sent.
 */
public class HistoryWallClass {

    private String HistoryWallId;
    private String EntityId;
    private String RecordId;
    private String ToUser;
    /**
     * ActionTypes is a single String despite the plural name, and any list format inside it is
     * left to the code that reads it.
     */
    private String ActionTypes;
    private String ActionComments;
    private String DocumentName;
    private String CreatedBy;
    private String CreatedDate;
    private String ModifiedBy;
    private String ModifiedDate;
    /**
     * IsDeleted is a String while IsUpdated is an int, so the two flags are tested in different
     * ways.
     */
    private String IsDeleted;
    private int IsUpdated;

    /**
     * The int comes last, so a call with a non-int in that place fails to compile. A mistaken
     * order among the twelve Strings before it still compiles.
     */
    public HistoryWallClass(String historyWallId, String entityId, String recordId, String toUser, String actionTypes, String actionComments, String documentName, String createdBy, String createdDate, String modifiedBy, String modifiedDate, String isDeleted, int isUpdated) {
        this.HistoryWallId = historyWallId;
        this.EntityId = entityId;
        this.RecordId = recordId;
        this.ToUser = toUser;
        this.ActionTypes = actionTypes;
        this.ActionComments = actionComments;
        this.DocumentName = documentName;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.ModifiedBy = modifiedBy;
        this.ModifiedDate = modifiedDate;
        this.IsDeleted = isDeleted;
        this.IsUpdated = isUpdated;
    }

    public String getHistoryWallId() {
        return HistoryWallId;
    }

    public String getEntityId() {
        return EntityId;
    }

    public String getRecordId() {
        return RecordId;
    }

    public String getToUser() {
        return ToUser;
    }

    public String getActionTypes() {
        return ActionTypes;
    }

    public String getActionComments() {
        return ActionComments;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public int getIsUpdated() {
        return IsUpdated;
    }
}
