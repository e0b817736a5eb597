/*
 * Holds one task row as 22 String fields behind getter and setter pairs; the no-argument
 * constructor builds it empty and the setters fill it. It crosses Android components as a
 * Parcelable. writeToParcel flattens the 22 strings in declaration order, and CREATOR rebuilds the
 * task through the protected Parcel constructor, which reads them back in that order. Nothing here
 * computes or checks values, so counts, flags and dates are exactly the text the caller set, and
 * any field never set travels as null.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One task as the task lists show it: its record, counts, icons and status. It travels between
 * screens as a Parcelable under "B_TaskObject" and "B_objTask".
 */
public class TaskClass implements Parcelable {

    /**
     * Counts such as ChildCount, CommentCount, EventsCount and ChecklistCount are Strings, so a
     * badge shows the text exactly as it was set. Numeric use needs parsing, and Integer.parseInt
     * throws on null or non-digit text.
     */
    private String ChildCount;
    private String ChildTaskCompletedStatus;
    private String CommentCount;
    /**
     * A date kept as unparsed text. Sorting tasks by it compares strings, which matches date order
     * only for a fixed-width, year-first format.
     */
    private String CraetedOn;
    private String EntityId;
    private String EventsCount;
    private String ParentTaskId;
    private String Priority;
    private String RecordId;
    private String RecordName;
    private String StarIcon;
    private String TaskId;
    private String TaskTitle;
    private String TickIcon;
    /**
     * Fields from AssignedBy to StatusId follow the first fourteen in both the Parcel write and
     * the Parcel read. A field appended here must also be appended at the end of writeToParcel and
     * of the Parcel constructor.
     */
    private String AssignedBy;
    private String ChecklistCount;
    private String ChecklistEntityID;
    private String EntityIcon;
    private String Flagged;
    private String SignedOffStatus;
    private String StatusDescription;
    private String StatusId;

    /**
     * Leaves all 22 fields null; a task parcelled straight after construction writes 22 nulls and
     * reads back with every field null.
     */
    public TaskClass() {
    }

    public String getChildCount() {
        return ChildCount;
    }

    public void setChildCount(String childCount) {
        this.ChildCount = childCount;
    }

    public String getChildTaskCompletedStatus() {
        return ChildTaskCompletedStatus;
    }

    public void setChildTaskCompletedStatus(String childTaskCompletedStatus) {
        this.ChildTaskCompletedStatus = childTaskCompletedStatus;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        this.CommentCount = commentCount;
    }

    public String getCraetedOn() {
        return CraetedOn;
    }

    public void setCraetedOn(String craetedOn) {
        this.CraetedOn = craetedOn;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public String getEventsCount() {
        return EventsCount;
    }

    public void setEventsCount(String eventsCount) {
        this.EventsCount = eventsCount;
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

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        this.RecordId = recordId;
    }

    public String getRecordName() {
        return RecordName;
    }

    public void setRecordName(String recordName) {
        this.RecordName = recordName;
    }

    public String getStarIcon() {
        return StarIcon;
    }

    public void setStarIcon(String starIcon) {
        this.StarIcon = starIcon;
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

    public String getTickIcon() {
        return TickIcon;
    }

    public void setTickIcon(String tickIcon) {
        this.TickIcon = tickIcon;
    }

    public String getAssignedBy() {
        return AssignedBy;
    }

    public void setAssignedBy(String assignedBy) {
        this.AssignedBy = assignedBy;
    }

    public String getChecklistCount() {
        return ChecklistCount;
    }

    public void setChecklistCount(String checklistCount) {
        this.ChecklistCount = checklistCount;
    }

    public String getChecklistEntityID() {
        return ChecklistEntityID;
    }

    public void setChecklistEntityID(String checklistEntityID) {
        this.ChecklistEntityID = checklistEntityID;
    }

    public String getEntityIcon() {
        return EntityIcon;
    }

    public void setEntityIcon(String entityIcon) {
        this.EntityIcon = entityIcon;
    }

    /**
     * Flagged is text, not a boolean; callers test its value themselves.
     */
    public String getFlagged() {
        return Flagged;
    }

    public void setFlagged(String flagged) {
        this.Flagged = flagged;
    }

    public String getSignedOffStatus() {
        return SignedOffStatus;
    }

    public void setSignedOffStatus(String signedOffStatus) {
        this.SignedOffStatus = signedOffStatus;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.StatusDescription = statusDescription;
    }

    public String getStatusId() {
        return StatusId;
    }

    public void setStatusId(String statusId) {
        this.StatusId = statusId;
    }

    /**
     * Reads the 22 strings back in write order. An extra or missing read here misaligns every
     * later field: for example, dropping the EventsCount read would load the events count into
     * ParentTaskId and shift each field after it by one.
     */
    protected TaskClass(Parcel in) {
        ChildCount = in.readString();
        ChildTaskCompletedStatus = in.readString();
        CommentCount = in.readString();
        CraetedOn = in.readString();
        EntityId = in.readString();
        EventsCount = in.readString();
        ParentTaskId = in.readString();
        Priority = in.readString();
        RecordId = in.readString();
        RecordName = in.readString();
        StarIcon = in.readString();
        TaskId = in.readString();
        TaskTitle = in.readString();
        TickIcon = in.readString();
        AssignedBy = in.readString();
        ChecklistCount = in.readString();
        ChecklistEntityID = in.readString();
        EntityIcon = in.readString();
        Flagged = in.readString();
        SignedOffStatus = in.readString();
        StatusDescription = in.readString();
        StatusId = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling a TaskClass; renaming or
     * removing it makes reading a TaskClass from a Parcel fail at run time.
     */
    public static final Creator<TaskClass> CREATOR = new Creator<TaskClass>() {
        @Override
        public TaskClass createFromParcel(Parcel in) {
            return new TaskClass(in);
        }

        @Override
        public TaskClass[] newArray(int size) {
            return new TaskClass[size];
        }
    };

    /**
     * 0 because no field is a file descriptor; all 22 are Strings.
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
        // writeString accepts null, so unset fields need no guard before being written.
        dest.writeString(ChildCount);
        dest.writeString(ChildTaskCompletedStatus);
        dest.writeString(CommentCount);
        dest.writeString(CraetedOn);
        dest.writeString(EntityId);
        dest.writeString(EventsCount);
        dest.writeString(ParentTaskId);
        dest.writeString(Priority);
        dest.writeString(RecordId);
        dest.writeString(RecordName);
        dest.writeString(StarIcon);
        dest.writeString(TaskId);
        dest.writeString(TaskTitle);
        dest.writeString(TickIcon);
        dest.writeString(AssignedBy);
        dest.writeString(ChecklistCount);
        dest.writeString(ChecklistEntityID);
        dest.writeString(EntityIcon);
        dest.writeString(Flagged);
        // SignedOffStatus, StatusDescription and StatusId are separate Strings. Nothing keeps the
        // description in step with the id, so a caller changing one has to set the other.
        dest.writeString(SignedOffStatus);
        dest.writeString(StatusDescription);
        dest.writeString(StatusId);
    }
}
