/*
 * Holds a chat message row as plain mutable state. Every field is a String tagged with
 * @SerializedName, so Gson fills it straight from a JSON object whose keys match those names, and
 * other code reads or changes it through the getter and setter pairs. No method checks, converts
 * or copies anything. Each getter returns exactly what the last setter or Gson stored, and a key
 * absent from the JSON leaves its field null.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One message of a one-to-one chat, as the local ChatHistoryIndividuals table keeps it.
 */
public class ChatHistoryIndividuals {

    @SerializedName("ChatContentDescription")
    private String ChatContentDescription;

    @SerializedName("ChatContentTypeID")
    private String ChatContentTypeID;

    @SerializedName("CreatedBy")
    private String CreatedBy;

    /**
     * Dates are kept as the text received, with no parsing, so sorting or comparing them depends
     * on the string format the data source sends.
     */
    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("FlaggedBy")
    private String FlaggedBy;

    @SerializedName("FlaggedDate")
    private String FlaggedDate;

    @SerializedName("IndividualChatFileID")
    private String IndividualChatFileID;

    @SerializedName("IndividualChatHistoryID")
    private String IndividualChatHistoryID;

    /**
     * Flags such as IsChild, IsDeleted or IsRead are Strings, not booleans. Gson's String handling
     * turns a JSON true into "true" and a JSON number 1 into "1", so code testing these must match
     * the exact text the source sends.
     */
    @SerializedName("IsChild")
    private String IsChild;

    @SerializedName("IsDeleted")
    private String IsDeleted;

    @SerializedName("IsEdited")
    private String IsEdited;

    @SerializedName("IsFlagged")
    private String IsFlagged;

    @SerializedName("IsRead")
    private String IsRead;

    @SerializedName("IsStrikeThrough")
    private String IsStrikeThrough;

    @SerializedName("IsUpdated")
    private String IsUpdated;

    @SerializedName("LastEditedBy")
    private String LastEditedBy;

    @SerializedName("LastEditedDate")
    private String LastEditedDate;

    @SerializedName("ModifiedBy")
    private String ModifiedBy;

    @SerializedName("ModifiedDate")
    private String ModifiedDate;

    @SerializedName("ParentID")
    private String ParentID;

    /**
     * SentBy and SentTo are kept apart from CreatedBy and ModifiedBy, and nothing in this class
     * keeps any of them in step with the others.
     */
    @SerializedName("SentBy")
    private String SentBy;

    @SerializedName("SentTo")
    private String SentTo;

    @SerializedName("UnFlaggedBy")
    private String UnFlaggedBy;

    @SerializedName("UnFlaggedDate")
    private String UnFlaggedDate;

    /**
     * None of the accessors trims, validates or defaults a value, so a null stored by Gson comes
     * back as null to every caller.
     */
    public String getChatContentDescription() {
        return ChatContentDescription;
    }

    /**
     * The setters write the lower camel case parameter into the capitalized field through this.
     * What Gson writes is still the annotation's key, whatever either name is.
     */
    public void setChatContentDescription(String chatContentDescription) {
        this.ChatContentDescription = chatContentDescription;
    }

    public String getChatContentTypeID() {
        return ChatContentTypeID;
    }

    public void setChatContentTypeID(String chatContentTypeID) {
        this.ChatContentTypeID = chatContentTypeID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public String getFlaggedBy() {
        return FlaggedBy;
    }

    public void setFlaggedBy(String flaggedBy) {
        this.FlaggedBy = flaggedBy;
    }

    public String getFlaggedDate() {
        return FlaggedDate;
    }

    public void setFlaggedDate(String flaggedDate) {
        this.FlaggedDate = flaggedDate;
    }

    public String getIndividualChatFileID() {
        return IndividualChatFileID;
    }

    public void setIndividualChatFileID(String individualChatFileID) {
        this.IndividualChatFileID = individualChatFileID;
    }

    /**
     * No equals or hashCode is declared, so two instances holding the same IndividualChatHistoryID
     * are still different objects to lists, sets and maps.
     */
    public String getIndividualChatHistoryID() {
        return IndividualChatHistoryID;
    }

    public void setIndividualChatHistoryID(String individualChatHistoryID) {
        this.IndividualChatHistoryID = individualChatHistoryID;
    }

    public String getIsChild() {
        return IsChild;
    }

    public void setIsChild(String isChild) {
        this.IsChild = isChild;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public String getIsEdited() {
        return IsEdited;
    }

    public void setIsEdited(String isEdited) {
        this.IsEdited = isEdited;
    }

    public String getIsFlagged() {
        return IsFlagged;
    }

    public void setIsFlagged(String isFlagged) {
        this.IsFlagged = isFlagged;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        this.IsRead = isRead;
    }

    public String getIsStrikeThrough() {
        return IsStrikeThrough;
    }

    public void setIsStrikeThrough(String isStrikeThrough) {
        this.IsStrikeThrough = isStrikeThrough;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }

    public String getLastEditedBy() {
        return LastEditedBy;
    }

    public void setLastEditedBy(String lastEditedBy) {
        this.LastEditedBy = lastEditedBy;
    }

    public String getLastEditedDate() {
        return LastEditedDate;
    }

    public void setLastEditedDate(String lastEditedDate) {
        this.LastEditedDate = lastEditedDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.ModifiedDate = modifiedDate;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        this.ParentID = parentID;
    }

    public String getSentBy() {
        return SentBy;
    }

    public void setSentBy(String sentBy) {
        this.SentBy = sentBy;
    }

    public String getSentTo() {
        return SentTo;
    }

    public void setSentTo(String sentTo) {
        this.SentTo = sentTo;
    }

    public String getUnFlaggedBy() {
        return UnFlaggedBy;
    }

    public void setUnFlaggedBy(String unFlaggedBy) {
        this.UnFlaggedBy = unFlaggedBy;
    }

    public String getUnFlaggedDate() {
        return UnFlaggedDate;
    }

    public void setUnFlaggedDate(String unFlaggedDate) {
        this.UnFlaggedDate = unFlaggedDate;
    }
}
