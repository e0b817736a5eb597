/*
 * Holds one task as 19 Strings, each with a getter and a setter, and packs them into an Android
 * Parcel and back. An object starts empty through the no-argument constructor or with 16 fields
 * from the long constructor, and the other three are set through setters. writeToParcel and the
 * Parcel constructor go through all 19 fields in one shared order, and the platform reaches that
 * constructor through CREATOR. Counts, flags and icon values are text; nothing here parses or
 * checks them.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One task of a job as the job's task list shows it, with its child, event, comment and
 * checklist counts. It travels between screens as a Parcelable under "B_objJobTask".
 */
public class JobTaskClass implements Parcelable {

    private String TaskId;
    /**
     * The accessors keep the same spelling: getCraetedOn and setCraetedOn.
     */
    private String CraetedOn;
    private String RecordName;
    private String TaskTitle;
    private String RecordId;
    /**
     * EventsCount, CommentCount, ChildCount and ChecklistCount are Strings, so a caller comparing
     * one with zero has to parse it first. For example, "0" parses to 0, while
     * Integer.parseInt(null) throws NumberFormatException.
     */
    private String EventsCount;
    private String EntityId;
    private String EntityIcon;
    private String Priority;
    private String CommentCount;
    private String ChildCount;
    private String ChildTaskCompletedStatus;
    private String StarIcon;
    private String TickIcon;
    private String ParentTaskId;
    private String Title;
    private String Flagged;
    private String ChecklistCount;
    private String CheckListEntityID;

    /**
     * Leaves all 19 fields null until setters fill them.
     */
    public JobTaskClass() {
    }

    /**
     * Fills 16 fields by position; Flagged, ChecklistCount and CheckListEntityID stay null until
     * their setters run. All 16 parameters are Strings, so swapped arguments still compile and
     * store values in the wrong fields, for example TaskTitle and Title.
     */
    public JobTaskClass(String taskId, String craetedOn, String recordName, String taskTitle, String recordId, String eventsCount, String entityId, String entityIcon, String priority, String commentCount, String childCount, String childTaskCompletedStatus, String starIcon, String tickIcon, String parentTaskId, String title) {
        this.TaskId = taskId;
        this.CraetedOn = craetedOn;
        this.RecordName = recordName;
        this.TaskTitle = taskTitle;
        this.RecordId = recordId;
        this.EventsCount = eventsCount;
        this.EntityId = entityId;
        this.EntityIcon = entityIcon;
        this.Priority = priority;
        this.CommentCount = commentCount;
        this.ChildCount = childCount;
        this.ChildTaskCompletedStatus = childTaskCompletedStatus;
        this.StarIcon = starIcon;
        this.TickIcon = tickIcon;
        this.ParentTaskId = parentTaskId;
        this.Title = title;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        this.TaskId = taskId;
    }

    public String getCraetedOn() {
        return CraetedOn;
    }

    public void setCraetedOn(String craetedOn) {
        this.CraetedOn = craetedOn;
    }

    public String getRecordName() {
        return RecordName;
    }

    public void setRecordName(String recordName) {
        this.RecordName = recordName;
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.TaskTitle = taskTitle;
    }

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        this.RecordId = recordId;
    }

    public String getEventsCount() {
        return EventsCount;
    }

    public void setEventsCount(String eventsCount) {
        this.EventsCount = eventsCount;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public String getEntityIcon() {
        return EntityIcon;
    }

    public void setEntityIcon(String entityIcon) {
        this.EntityIcon = entityIcon;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        this.Priority = priority;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        this.CommentCount = commentCount;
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

    public String getParentTaskId() {
        return ParentTaskId;
    }

    public void setParentTaskId(String parentTaskId) {
        this.ParentTaskId = parentTaskId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getFlagged() {
        return Flagged;
    }

    public void setFlagged(String flagged) {
        this.Flagged = flagged;
    }

    public String getChecklistCount() {
        return ChecklistCount;
    }

    public void setChecklistCount(String checklistCount) {
        this.ChecklistCount = checklistCount;
    }

    public String getCheckListEntityID() {
        return CheckListEntityID;
    }

    public void setCheckListEntityID(String checkListEntityID) {
        this.CheckListEntityID = checkListEntityID;
    }

    /**
     * Reads 19 Strings by position, in the order writeToParcel wrote them. If the writer skipped
     * Title, then Title would receive Flagged's text, Flagged would receive ChecklistCount's,
     * ChecklistCount would receive CheckListEntityID's, and CheckListEntityID would have nothing
     * written left to read.
     */
    protected JobTaskClass(Parcel in) {
        TaskId = in.readString();
        CraetedOn = in.readString();
        RecordName = in.readString();
        TaskTitle = in.readString();
        RecordId = in.readString();
        EventsCount = in.readString();
        EntityId = in.readString();
        EntityIcon = in.readString();
        Priority = in.readString();
        CommentCount = in.readString();
        ChildCount = in.readString();
        ChildTaskCompletedStatus = in.readString();
        StarIcon = in.readString();
        TickIcon = in.readString();
        ParentTaskId = in.readString();
        Title = in.readString();
        Flagged = in.readString();
        ChecklistCount = in.readString();
        CheckListEntityID = in.readString();
    }

    /**
     * The platform finds this public static CREATOR field by name when unmarshalling a task, for
     * example one read back from an Intent extra; renaming it fails at run time, not at compile
     * time.
     */
    public static final Creator<JobTaskClass> CREATOR = new Creator<JobTaskClass>() {
        @Override
        public JobTaskClass createFromParcel(Parcel in) {
            return new JobTaskClass(in);
        }

        @Override
        public JobTaskClass[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new JobTaskClass[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors, only Strings.
        return 0;
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used. Each of the 19 writes here is matched one-to-one, in the same
        // position, by a read in the Parcel constructor.
        dest.writeString(TaskId);
        dest.writeString(CraetedOn);
        dest.writeString(RecordName);
        dest.writeString(TaskTitle);
        dest.writeString(RecordId);
        dest.writeString(EventsCount);
        dest.writeString(EntityId);
        dest.writeString(EntityIcon);
        dest.writeString(Priority);
        dest.writeString(CommentCount);
        dest.writeString(ChildCount);
        dest.writeString(ChildTaskCompletedStatus);
        dest.writeString(StarIcon);
        dest.writeString(TickIcon);
        dest.writeString(ParentTaskId);
        dest.writeString(Title);
        dest.writeString(Flagged);
        dest.writeString(ChecklistCount);
        dest.writeString(CheckListEntityID);
    }
}
