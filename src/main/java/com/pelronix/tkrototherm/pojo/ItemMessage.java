/*
 * Represents one chat message. It holds the sender, content, attachment details, edit and flag
 * metadata, and UI state such as read, struck-through and action-menu visibility. writeToParcel
 * and the Parcel constructor share one fixed sequence: twelve strings, two bytes, two strings, two
 * bytes and an int. CREATOR rebuilds messages from that sequence. The flag fields (IsFlagged and
 * the flagged and unflagged names, users and dates) are outside it, so a rebuilt message has
 * IsFlagged false and those strings null. Equality and hashing use ChatID only.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemMessage implements Parcelable {
    /**
     * All identifiers, times and content are held as text; nothing here parses or checks values
     * such as MessageType.
     */
    private String
            ProjectID,
            UserID,
            UserName,
            ProfileURL,
            MessageType,
            Message,
            SentTime,
            ChatID,
            FileName,
            PreviewUrl,
            MessageTo,
            editedBy,
            editedDate,
            ChatFileID;
    /**
     * These explicit false defaults apply to instances made with the no-argument constructor; the
     * Parcel constructor overwrites all four from the parcel.
     */
    private boolean
            isRead = false,
            isEdited = false,
            isStrikeThrough = false,
            isActionMenuVisible = false;
    /**
     * Not parcelled, so a message rebuilt through CREATOR starts with false here whatever the
     * sending side held.
     */
    private boolean
            IsFlagged = false;

    /**
     * Written with writeInt as the very last item of the parcel sequence and read back last with
     * readInt.
     */
    private int
            taskCount = 0;

    public ItemMessage() {

    }


    public String getUnFlaggedName() {
        return UnFlaggedName;
    }

    public void setUnFlaggedName(String unFlaggedName) {
        UnFlaggedName = unFlaggedName;
    }

    public String getFlaggedName() {
        return FlaggedName;
    }

    public void setFlaggedName(String flaggedName) {
        FlaggedName = flaggedName;
    }

    /**
     * These two names and the four flag fields below are set only through accessors and never go
     * through a parcel.
     */
    private String UnFlaggedName;
    private String FlaggedName;

    public boolean isFlagged() {
        return IsFlagged;
    }

    public void setFlagged(boolean flagged) {
        IsFlagged = flagged;
    }

    public String getFlaggedBy() {
        return FlaggedBy;
    }

    public void setFlaggedBy(String flaggedBy) {
        FlaggedBy = flaggedBy;
    }

    public String getFlaggedDate() {
        return FlaggedDate;
    }

    public void setFlaggedDate(String flaggedDate) {
        FlaggedDate = flaggedDate;
    }

    public String getUnFlaggedBy() {
        return UnFlaggedBy;
    }

    public void setUnFlaggedBy(String unFlaggedBy) {
        UnFlaggedBy = unFlaggedBy;
    }

    public String getUnFlaggedDate() {
        return UnFlaggedDate;
    }

    public void setUnFlaggedDate(String unFlaggedDate) {
        UnFlaggedDate = unFlaggedDate;
    }

    private String UnFlaggedBy;
    private String UnFlaggedDate;
    private String FlaggedBy;
    private String FlaggedDate;

    /**
     * Must read in exactly writeToParcel's order: twelve strings ending with ChatFileID, then
     * isRead and isEdited as bytes, then editedDate and editedBy, then two more bytes, and finally
     * taskCount. Any mismatch shifts every later value.
     */
    public ItemMessage(Parcel parcel) {
        setProjectID(parcel.readString());
        setUserID(parcel.readString());
        setUserName(parcel.readString());
        setProfileURL(parcel.readString());
        setMessageType(parcel.readString());
        setMessage(parcel.readString());
        setSentTime(parcel.readString());
        setChatID(parcel.readString());
        setFileName(parcel.readString());
        setPreviewUrl(parcel.readString());
        setMessageTo(parcel.readString());
        setChatFileID(parcel.readString());
        // Booleans are stored straight into the fields, and any non-zero byte means true.
        isRead = parcel.readByte() != 0;
        isEdited = parcel.readByte() != 0;
        // editedDate comes before editedBy, the reverse of their declaration order; this matches
        // the writer and must stay in step with it.
        setEditedDate(parcel.readString());
        setEditedBy(parcel.readString());
        isStrikeThrough = parcel.readByte() != 0;
        isActionMenuVisible = parcel.readByte() != 0;
        taskCount = parcel.readInt();
    }


    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getProfileURL() {
        return ProfileURL;
    }

    public void setProfileURL(String profileURL) {
        ProfileURL = profileURL;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getSentTime() {
        return SentTime;
    }

    public void setSentTime(String sentTime) {
        SentTime = sentTime;
    }

    public String getChatID() {
        return ChatID;
    }

    public void setChatID(String chatID) {
        ChatID = chatID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getPreviewUrl() {
        return PreviewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        PreviewUrl = previewUrl;
    }

    public String getMessageTo() {
        return MessageTo;
    }

    public void setMessageTo(String messageTo) {
        MessageTo = messageTo;
    }

    public String getChatFileID() {
        return ChatFileID;
    }

    public void setChatFileID(String chatFileID) {
        ChatFileID = chatFileID;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public String getEditedBy() {
        return editedBy;
    }

    public void setEditedBy(String editedBy) {
        this.editedBy = editedBy;
    }

    public boolean isStrikeThrough() {
        return isStrikeThrough;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        isStrikeThrough = strikeThrough;
    }

    public boolean isActionMenuVisible() {
        return isActionMenuVisible;
    }

    public void setActionMenuVisible(boolean actionMenuVisible) {
        isActionMenuVisible = actionMenuVisible;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public static Creator<ItemMessage> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Defines the parcel layout that the Parcel constructor reads back; a new field must be
        // added at the same position in both.
        parcel.writeString(getProjectID());
        parcel.writeString(getUserID());
        parcel.writeString(getUserName());
        parcel.writeString(getProfileURL());
        parcel.writeString(getMessageType());
        parcel.writeString(getMessage());
        parcel.writeString(getSentTime());
        parcel.writeString(getChatID());
        parcel.writeString(getFileName());
        parcel.writeString(getPreviewUrl());
        parcel.writeString(getMessageTo());
        parcel.writeString(getChatFileID());
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isRead ? 1 : 0));
        parcel.writeByte((byte) (isEdited ? 1 : 0));
        parcel.writeString(getEditedDate());
        parcel.writeString(getEditedBy());
        parcel.writeByte((byte) (isStrikeThrough ? 1 : 0));
        parcel.writeByte((byte) (isActionMenuVisible ? 1 : 0));
        parcel.writeInt(taskCount);
    }


    @Override
    public boolean equals(Object object) {
        // A null argument or one that is not an ItemMessage returns false here.
        if (! (object instanceof ItemMessage)) {
            return false;
        }
        // Two messages with the same ChatID are equal even if their text, flags or counts differ.
        // A null ChatID on this instance throws NullPointerException.
        return this.getChatID().equals(((ItemMessage) object).getChatID());
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only ChatID, so a message needs a ChatID before it goes into a
        // HashSet or HashMap.
        return this.getChatID().hashCode();
    }

    /**
     * Static final fields are set when the class loads, so declaring CREATOR after the method that
     * returns it causes no problem; the framework finds it by name.
     */
    public static final Creator<ItemMessage> CREATOR = new Creator<ItemMessage>() {


        @Override
        public ItemMessage createFromParcel(Parcel parcel) {
            return new ItemMessage(parcel);
        }

        @Override
        public ItemMessage[] newArray(int i) {
            return new ItemMessage[i];
        }
    };
}
