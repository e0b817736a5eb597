/*
 * Holds one task's fields, ids and raw values as well as the resolved names, all as Strings, so it
 * can be handed between screens inside an Intent or Bundle. Screens fill it through the
 * no-argument constructor and the setters and read it back through the getters. The platform
 * writes it with writeToParcel and rebuilds it through CREATOR, which calls the Parcel
 * constructor. Those two methods share one rule: both must list the same fields in the same order.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One task as the task view screens show it, with the names (status, priority, category,
 * assignee, shares) resolved. It travels between screens as a Parcelable under
 * "B_ViewTaskDetail" and "EViewTaskList".
 */
public class ViewTaskDetailClass implements Parcelable {

    /**
     * Every field is a String, the ids, flags and hour totals included, so callers parse any
     * number they need; a null field stays null across the Parcel, because writeString and
     * readString both carry null.
     */
    private String AssignedTovalue;
    private String CategoryName;
    private String CraetedOn;
    private String DueOn;
    private String IsChildTaskExist;
    private String ParentTaskID;
    private String PriortiyName;
    private String StatusText;
    private String TaskDescription;
    private String TaskID;
    private String TaskShareName;
    private String TaskTitle;
    /**
     * The fields from here on follow TaskTitle in the Parcel as well, so a field added anywhere in
     * this list must take the same slot in both the Parcel constructor and writeToParcel.
     */
    private String AssignedToId;
    private String EntityId;
    private String Flagged;
    private String IsBillable;
    private String Priority;
    private String RecordId;
    private String RecordName;
    private String StatusId;
    private String TaskCategoryId;
    private String TaskShareUserId;
    private String TotalTimeSpentHours;

    /**
     * Leaves every field null until its setter is called, so a getter whose field was never set
     * returns null.
     */
    public ViewTaskDetailClass() {
    }

    public String getAssignedTovalue() {
        return AssignedTovalue;
    }

    public void setAssignedTovalue(String assignedTovalue) {
        this.AssignedTovalue = assignedTovalue;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.CategoryName = categoryName;
    }

    public String getCraetedOn() {
        return CraetedOn;
    }

    public void setCraetedOn(String craetedOn) {
        this.CraetedOn = craetedOn;
    }

    public String getDueOn() {
        return DueOn;
    }

    public void setDueOn(String dueOn) {
        this.DueOn = dueOn;
    }

    public String getIsChildTaskExist() {
        return IsChildTaskExist;
    }

    public void setIsChildTaskExist(String isChildTaskExist) {
        this.IsChildTaskExist = isChildTaskExist;
    }

    public String getParentTaskID() {
        return ParentTaskID;
    }

    public void setParentTaskID(String parentTaskID) {
        this.ParentTaskID = parentTaskID;
    }

    public String getPriortiyName() {
        return PriortiyName;
    }

    public void setPriortiyName(String priortiyName) {
        this.PriortiyName = priortiyName;
    }

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String statusText) {
        this.StatusText = statusText;
    }

    public String getTaskDescription() {
        return TaskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.TaskDescription = taskDescription;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }

    public String getTaskShareName() {
        return TaskShareName;
    }

    public void setTaskShareName(String taskShareName) {
        this.TaskShareName = taskShareName;
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.TaskTitle = taskTitle;
    }

    public String getAssignedToId() {
        return AssignedToId;
    }

    public void setAssignedToId(String assignedToId) {
        this.AssignedToId = assignedToId;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public String getFlagged() {
        return Flagged;
    }

    public void setFlagged(String flagged) {
        this.Flagged = flagged;
    }

    public void setIsBillable(String isBillable) {
        this.IsBillable = isBillable;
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

    public String getStatusId() {
        return StatusId;
    }

    public void setStatusId(String statusId) {
        this.StatusId = statusId;
    }

    public String getTaskCategoryId() {
        return TaskCategoryId;
    }

    public void setTaskCategoryId(String taskCategoryId) {
        this.TaskCategoryId = taskCategoryId;
    }

    public String getTaskShareUserId() {
        return TaskShareUserId;
    }

    public void setTaskShareUserId(String taskShareUserId) {
        this.TaskShareUserId = taskShareUserId;
    }

    public String getTotalTimeSpentHours() {
        return TotalTimeSpentHours;
    }

    public void setTotalTimeSpentHours(String totalTimeSpentHours) {
        this.TotalTimeSpentHours = totalTimeSpentHours;
    }

    /**
     * Reads back the 23 strings in the order writeToParcel wrote them. Every field is a String, so
     * a swapped or missing line throws nothing: it quietly shifts values, for example putting the
     * StatusId text into TaskCategoryId and every later field one place off.
     */
    protected ViewTaskDetailClass(Parcel in) {
        AssignedTovalue = in.readString();
        CategoryName = in.readString();
        CraetedOn = in.readString();
        DueOn = in.readString();
        IsChildTaskExist = in.readString();
        ParentTaskID = in.readString();
        PriortiyName = in.readString();
        StatusText = in.readString();
        TaskDescription = in.readString();
        TaskID = in.readString();
        TaskShareName = in.readString();
        TaskTitle = in.readString();
        AssignedToId = in.readString();
        EntityId = in.readString();
        Flagged = in.readString();
        IsBillable = in.readString();
        Priority = in.readString();
        RecordId = in.readString();
        RecordName = in.readString();
        StatusId = in.readString();
        TaskCategoryId = in.readString();
        TaskShareUserId = in.readString();
        TotalTimeSpentHours = in.readString();
    }

    /**
     * The platform looks this object up by the exact name CREATOR when it unparcels the class, so
     * it must stay public, static, final and keep that name.
     */
    public static final Creator<ViewTaskDetailClass> CREATOR = new Creator<ViewTaskDetailClass>() {
        @Override
        public ViewTaskDetailClass createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which holds the read order.
            return new ViewTaskDetailClass(in);
        }

        @Override
        public ViewTaskDetailClass[] newArray(int size) {
            // Returns an array of the given size whose slots are all null; the platform uses it
            // when it reads a typed array of these objects.
            return new ViewTaskDetailClass[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero says the contents hold no file descriptors, which fits, since only strings are
        // written.
        return 0;
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are not consulted, because plain strings need no special write mode.
        dest.writeString(AssignedTovalue);
        dest.writeString(CategoryName);
        dest.writeString(CraetedOn);
        dest.writeString(DueOn);
        dest.writeString(IsChildTaskExist);
        dest.writeString(ParentTaskID);
        dest.writeString(PriortiyName);
        dest.writeString(StatusText);
        dest.writeString(TaskDescription);
        dest.writeString(TaskID);
        dest.writeString(TaskShareName);
        dest.writeString(TaskTitle);
        dest.writeString(AssignedToId);
        dest.writeString(EntityId);
        dest.writeString(Flagged);
        dest.writeString(IsBillable);
        dest.writeString(Priority);
        dest.writeString(RecordId);
        dest.writeString(RecordName);
        dest.writeString(StatusId);
        dest.writeString(TaskCategoryId);
        dest.writeString(TaskShareUserId);
        dest.writeString(TotalTimeSpentHours);
    }
}
