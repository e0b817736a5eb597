/*
 * Holds a notification as 23 String fields. The short constructor sets nine of them, the long one
 * adds three more (the record, entity and history wall ids), and the rest can be set only through
 * setters after construction. _Id, the user name, the created date and the notified flag have no
 * setter, so once the object is built they change only by rebuilding it. IsSync and IsLocal have
 * setters but no public getter. The object crosses Android components as a Parcelable:
 * writeToParcel flattens it into 23 strings, and CREATOR rebuilds it through the protected Parcel
 * constructor.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification of the user (a task alert, a history wall entry or a local reminder). The task
 * fields (record, parent, priority, icons, counts) are filled for task notifications, so a tapped
 * notification can open its task. It is passed to MainActivity as a Parcelable under "nClass".
 */
public class NotificationClass implements Parcelable {

    private String _Id;
    private String TaskId;
    private String TaskTitle;
    private String NotificationId;
    private String NotificationMessage;
    private String NotificationUserName;
    private String NotificationCreatedDate;
    private String UserId;
    private String IsNotified;
    /**
     * RecordId, EntityId and HistoryWallID stay null when the nine-argument constructor is used,
     * unless their setters are called afterwards.
     */
    private String RecordId;
    private String EntityId;
    private String HistoryWallID;
    /**
     * No constructor sets any field from here to IsLocal. A notification built by either
     * constructor carries nulls in these eleven fields until the caller fills them, and those
     * nulls pass through the Parcel unchanged.
     */
    private String RecordName;
    private String ParentTaskId;
    private String Priority;
    private String StarIcon;
    private String TickIcon;
    private String CraetedOn;
    /**
     * Counts and flags are Strings, so a caller doing arithmetic must parse them, and
     * Integer.parseInt throws on null or non-digit text.
     */
    private String ChildCount;
    private String CommentCount;
    private String IsTask;
    private String IsSync;
    private String IsLocal;

    /**
     * The nine-argument form leaves the record, entity and history wall ids and all task fields
     * null.
     */
    public NotificationClass(String id, String taskId, String taskTitle, String notificationId, String notificationMessage, String notificationUserName, String notificationCreatedDate, String userId, String isNotified) {
        this._Id = id;
        this.TaskId = taskId;
        this.TaskTitle = taskTitle;
        this.NotificationId = notificationId;
        this.NotificationMessage = notificationMessage;
        this.NotificationUserName = notificationUserName;
        this.NotificationCreatedDate = notificationCreatedDate;
        this.UserId = userId;
        this.IsNotified = isNotified;
    }

    /**
     * The twelve-argument form takes the nine base values plus the record, entity and history wall
     * ids; the task fields after them still need setters.
     */
    public NotificationClass(String id, String taskId, String taskTitle, String notificationId, String notificationMessage, String notificationUserName, String notificationCreatedDate, String userId, String isNotified, String recordId, String entityId, String historyWallID) {
        this._Id = id;
        this.TaskId = taskId;
        this.TaskTitle = taskTitle;
        this.NotificationId = notificationId;
        this.NotificationMessage = notificationMessage;
        this.NotificationUserName = notificationUserName;
        this.NotificationCreatedDate = notificationCreatedDate;
        this.UserId = userId;
        this.IsNotified = isNotified;
        this.RecordId = recordId;
        this.EntityId = entityId;
        this.HistoryWallID = historyWallID;
    }

    public String get_Id() {
        return _Id;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        this.TaskId = taskId;
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.TaskTitle = taskTitle;
    }

    public String getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(String notificationId) {
        this.NotificationId = notificationId;
    }

    public String getNotificationMessage() {
        return NotificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.NotificationMessage = notificationMessage;
    }

    public String getNotificationUserName() {
        return NotificationUserName;
    }

    /**
     * Returned as the stored text; this class does no date parsing or format check.
     */
    public String getNotificationCreatedDate() {
        return NotificationCreatedDate;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    /**
     * IsNotified is a String flag with no setter here, so a different value requires building a
     * new object.
     */
    public String getIsNotified() {
        return IsNotified;
    }

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        this.RecordId = recordId;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public String getHistoryWallID() {
        return HistoryWallID;
    }

    public void setHistoryWallID(String historyWallID) {
        this.HistoryWallID = historyWallID;
    }

    public String getRecordName() {
        return RecordName;
    }

    public void setRecordName(String recordName) {
        this.RecordName = recordName;
    }

    public String getParentTaskId() {
        return ParentTaskId;
    }

    public void setParentTaskId(String parentTaskId) {
        this.ParentTaskId = parentTaskId;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        this.Priority = priority;
    }

    public String getStarIcon() {
        return StarIcon;
    }

    public void setStarIcon(String starIcon) {
        this.StarIcon = starIcon;
    }

    public String getTickIcon() {
        return TickIcon;
    }

    public void setTickIcon(String tickIcon) {
        this.TickIcon = tickIcon;
    }

    public String getCraetedOn() {
        return CraetedOn;
    }

    public void setCraetedOn(String craetedOn) {
        this.CraetedOn = craetedOn;
    }

    public String getChildCount() {
        return ChildCount;
    }

    public void setChildCount(String childCount) {
        this.ChildCount = childCount;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        this.CommentCount = commentCount;
    }

    public String getIsTask() {
        return IsTask;
    }

    public void setIsTask(String isTask) {
        this.IsTask = isTask;
    }

    /**
     * No getter pairs with this setter; the value leaves the object only through writeToParcel.
     */
    public void setIsSync(String isSync) {
        this.IsSync = isSync;
    }

    /**
     * Like IsSync, this is set here and read back only by the Parcel code.
     */
    public void setIsLocal(String isLocal) {
        this.IsLocal = isLocal;
    }

    /**
     * Reads 23 strings in the exact order writeToParcel writes them. A line moved in one method
     * and not the other shifts every later field: for example, dropping the RecordId read would
     * load the record id into EntityId and shift each field after it by one.
     */
    protected NotificationClass(Parcel in) {
        _Id = in.readString();
        TaskId = in.readString();
        TaskTitle = in.readString();
        NotificationId = in.readString();
        NotificationMessage = in.readString();
        NotificationUserName = in.readString();
        NotificationCreatedDate = in.readString();
        UserId = in.readString();
        IsNotified = in.readString();
        RecordId = in.readString();
        EntityId = in.readString();
        HistoryWallID = in.readString();
        RecordName = in.readString();
        ParentTaskId = in.readString();
        Priority = in.readString();
        StarIcon = in.readString();
        TickIcon = in.readString();
        CraetedOn = in.readString();
        ChildCount = in.readString();
        CommentCount = in.readString();
        IsTask = in.readString();
        IsSync = in.readString();
        IsLocal = in.readString();
    }

    /**
     * Android uses this field, found by its name CREATOR, to rebuild objects from a Parcel;
     * newArray only sizes an empty array for typed array reads.
     */
    public static final Creator<NotificationClass> CREATOR = new Creator<NotificationClass>() {
        @Override
        public NotificationClass createFromParcel(Parcel in) {
            return new NotificationClass(in);
        }

        @Override
        public NotificationClass[] newArray(int size) {
            return new NotificationClass[size];
        }
    };

    /**
     * 0 says the parcel holds no file descriptors, which fits because every field is a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_Id);
        dest.writeString(TaskId);
        dest.writeString(TaskTitle);
        dest.writeString(NotificationId);
        dest.writeString(NotificationMessage);
        dest.writeString(NotificationUserName);
        dest.writeString(NotificationCreatedDate);
        dest.writeString(UserId);
        dest.writeString(IsNotified);
        dest.writeString(RecordId);
        dest.writeString(EntityId);
        dest.writeString(HistoryWallID);
        // Everything from RecordName on is written even when unset; writeString accepts null and
        // the reader gets null back.
        dest.writeString(RecordName);
        dest.writeString(ParentTaskId);
        dest.writeString(Priority);
        dest.writeString(StarIcon);
        dest.writeString(TickIcon);
        dest.writeString(CraetedOn);
        dest.writeString(ChildCount);
        dest.writeString(CommentCount);
        dest.writeString(IsTask);
        dest.writeString(IsSync);
        dest.writeString(IsLocal);
    }
}
