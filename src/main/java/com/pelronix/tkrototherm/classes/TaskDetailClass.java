/*
 * Holds one task's full detail as 42 String fields; the no-argument constructor builds it empty
 * and setters fill it. setLocalDetails merges a second instance into this one: it copies 13 fields
 * across, gives two sign-required flags a default, and leaves the other 29 fields as they are. The
 * object crosses Android components as a Parcelable. writeToParcel flattens the 42 strings in
 * declaration order, and CREATOR rebuilds the object through the protected Parcel constructor,
 * which reads them back in that order. Nothing here parses or checks values, so dates, flags and
 * ids stay the text the caller set.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Everything the task edit and view screens show of one task: its details, dates, status,
 * priority, assignee and shares, its latest event and its checklist and sign-off settings. It
 * travels between screens as a Parcelable under "TaskDetailClass".
 */
public class TaskDetailClass implements Parcelable {

    /**
     * AssignToName and AssignedTo are set independently; nothing here keeps the name in step with
     * the id.
     */
    private String AssignToName;
    private String AssignedTo;
    private String ChecklistEntityId;
    /**
     * The four checklist fields are among those setLocalDetails copies, so after a merge they hold
     * the local values rather than any earlier ones.
     */
    private String ChecklistEntryId;
    private String CompletedOn;
    /**
     * Dates such as CraetedOn, CompletedOn and DueOn are unparsed Strings, so a missing date is
     * null and a malformed one goes undetected here.
     */
    private String CraetedOn;
    private String Details;
    private String DueOn;
    private String EntityId;
    private String EventComments;
    /**
     * The Event fields hold a single event's values, so setting a second event overwrites the
     * first.
     */
    private String EventDate;
    private String EventETime;
    private String EventId;
    private String EventSTime;
    private String EventTSDate;
    private String EventUserId;
    private String EventUserName;
    private String Flagged;
    /**
     * Sign flags are Strings. Of them, only IsAssignedUserSignRequired and
     * IsSharedUserSignRequired get a "0" default, and only inside setLocalDetails.
     */
    private String IsAssignSigned;
    private String IsAssignedUserSignRequired;
    private String IsChecklistTask;
    /**
     * A String flag, not a boolean; this class does not derive it from any other field.
     */
    private String IsChildTaskExist;
    private String IsShareSigned;
    private String IsSharedUserSignRequired;
    /**
     * IsSignedSharedIds and IsSignedSignIds are single Strings; if they hold several ids,
     * splitting them is left to the caller.
     */
    private String IsSignedSharedIds;
    private String IsSignedSignIds;
    private String ParentTaskID;
    /**
     * Priority and PriortiyName are both stored; setting one leaves the other unchanged.
     */
    private String Priority;
    private String PriortiyName;
    private String RecordId;
    private String RecordName;
    private String SignUserId;
    /**
     * Status is text as set; no check ties it to CompletedOn.
     */
    private String Status;
    private String TaskCategoryId;
    private String TaskChecklistId;
    private String TaskChecklistName;
    /**
     * Spelled TaskID, with getTaskID, unlike TaskClass's TaskId; code copying between the two
     * classes maps the field by hand.
     */
    private String TaskID;
    private String TaskNotifyUserId;
    private String TaskShareUserId;
    private String TaskTitle;
    /**
     * Hours are kept as text, so summing time needs parsing: for example,
     * Double.parseDouble("1.5") gives 1.5, but it throws on null.
     */
    private String TotalTimeSpentHours;
    /**
     * Has a setter but no getter, so its value is read back only by the Parcel constructor.
     */
    private String CraetedBy;

    /**
     * Leaves all 42 fields null; callers fill them through setters, and setLocalDetails can then
     * add the local fields.
     */
    public TaskDetailClass() {
    }

    /**
     * Takes the checklist, notify and sign-off details, which the server's task reply does not
     * carry, from the same task read from the local tables. Unset sign flags read "0", as the
     * local query gives them.
     */
    public void setLocalDetails(TaskDetailClass local) {
        // local must not be null, or this first line throws NullPointerException. Each copy takes
        // the reference from local, and Strings are immutable, so later changes to local's fields
        // do not reach this object. Calling this method after the other setters overwrites
        // whatever these 13 fields held.
        IsChecklistTask = local.IsChecklistTask;
        TaskChecklistId = local.TaskChecklistId;
        ChecklistEntryId = local.ChecklistEntryId;
        ChecklistEntityId = local.ChecklistEntityId;
        TaskChecklistName = local.TaskChecklistName;
        TaskNotifyUserId = local.TaskNotifyUserId;
        SignUserId = local.SignUserId;
        // The signed-id and signed flags are copied as they are, so a null in local stays null
        // here with no default.
        IsSignedSignIds = local.IsSignedSignIds;
        IsSignedSharedIds = local.IsSignedSharedIds;
        IsAssignSigned = local.IsAssignSigned;
        IsShareSigned = local.IsShareSigned;
        // The default applies only to null: a local value of "1" gives "1", null gives "0", and an
        // empty string stays empty.
        IsAssignedUserSignRequired = local.IsAssignedUserSignRequired == null ? "0" : local.IsAssignedUserSignRequired;
        // The same null-to-"0" rule applies to the shared-user flag, so after this call neither
        // sign-required flag is null, whatever the fields held before.
        IsSharedUserSignRequired = local.IsSharedUserSignRequired == null ? "0" : local.IsSharedUserSignRequired;
    }

    public String getAssignToName() {
        return AssignToName;
    }

    public void setAssignToName(String assignToName) {
        this.AssignToName = assignToName;
    }

    public String getAssignedTo() {
        return AssignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.AssignedTo = assignedTo;
    }

    public String getChecklistEntityId() {
        return ChecklistEntityId;
    }

    public void setChecklistEntityId(String checklistEntityId) {
        this.ChecklistEntityId = checklistEntityId;
    }

    public String getChecklistEntryId() {
        return ChecklistEntryId;
    }

    public void setChecklistEntryId(String checklistEntryId) {
        this.ChecklistEntryId = checklistEntryId;
    }

    public String getCompletedOn() {
        return CompletedOn;
    }

    public void setCompletedOn(String completedOn) {
        this.CompletedOn = completedOn;
    }

    public String getCraetedOn() {
        return CraetedOn;
    }

    public void setCraetedOn(String craetedOn) {
        this.CraetedOn = craetedOn;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        this.Details = details;
    }

    public String getDueOn() {
        return DueOn;
    }

    public void setDueOn(String dueOn) {
        this.DueOn = dueOn;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public String getEventComments() {
        return EventComments;
    }

    public void setEventComments(String eventComments) {
        this.EventComments = eventComments;
    }

    public String getEventDate() {
        return EventDate;
    }

    public void setEventDate(String eventDate) {
        this.EventDate = eventDate;
    }

    public String getEventETime() {
        return EventETime;
    }

    public void setEventETime(String eventETime) {
        this.EventETime = eventETime;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        this.EventId = eventId;
    }

    public String getEventSTime() {
        return EventSTime;
    }

    public void setEventSTime(String eventSTime) {
        this.EventSTime = eventSTime;
    }

    public String getEventTSDate() {
        return EventTSDate;
    }

    public void setEventTSDate(String eventTSDate) {
        this.EventTSDate = eventTSDate;
    }

    public String getEventUserId() {
        return EventUserId;
    }

    public void setEventUserId(String eventUserId) {
        this.EventUserId = eventUserId;
    }

    public String getEventUserName() {
        return EventUserName;
    }

    public void setEventUserName(String eventUserName) {
        this.EventUserName = eventUserName;
    }

    public String getFlagged() {
        return Flagged;
    }

    public void setFlagged(String flagged) {
        this.Flagged = flagged;
    }

    public String getIsAssignSigned() {
        return IsAssignSigned;
    }

    public void setIsAssignSigned(String isAssignSigned) {
        this.IsAssignSigned = isAssignSigned;
    }

    public String getIsAssignedUserSignRequired() {
        return IsAssignedUserSignRequired;
    }

    /**
     * Unlike setLocalDetails, this setter stores null as null, so the "0" default is lost if null
     * is set afterwards.
     */
    public void setIsAssignedUserSignRequired(String isAssignedUserSignRequired) {
        this.IsAssignedUserSignRequired = isAssignedUserSignRequired;
    }

    public String getIsChecklistTask() {
        return IsChecklistTask;
    }

    public void setIsChecklistTask(String isChecklistTask) {
        this.IsChecklistTask = isChecklistTask;
    }

    public String getIsChildTaskExist() {
        return IsChildTaskExist;
    }

    public void setIsChildTaskExist(String isChildTaskExist) {
        this.IsChildTaskExist = isChildTaskExist;
    }

    public String getIsShareSigned() {
        return IsShareSigned;
    }

    public void setIsShareSigned(String isShareSigned) {
        this.IsShareSigned = isShareSigned;
    }

    public String getIsSharedUserSignRequired() {
        return IsSharedUserSignRequired;
    }

    public void setIsSharedUserSignRequired(String isSharedUserSignRequired) {
        this.IsSharedUserSignRequired = isSharedUserSignRequired;
    }

    public String getIsSignedSharedIds() {
        return IsSignedSharedIds;
    }

    public void setIsSignedSharedIds(String isSignedSharedIds) {
        this.IsSignedSharedIds = isSignedSharedIds;
    }

    public String getIsSignedSignIds() {
        return IsSignedSignIds;
    }

    public void setIsSignedSignIds(String isSignedSignIds) {
        this.IsSignedSignIds = isSignedSignIds;
    }

    public String getParentTaskID() {
        return ParentTaskID;
    }

    public void setParentTaskID(String parentTaskID) {
        this.ParentTaskID = parentTaskID;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        this.Priority = priority;
    }

    public String getPriortiyName() {
        return PriortiyName;
    }

    public void setPriortiyName(String priortiyName) {
        this.PriortiyName = priortiyName;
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

    public String getSignUserId() {
        return SignUserId;
    }

    public void setSignUserId(String signUserId) {
        this.SignUserId = signUserId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getTaskCategoryId() {
        return TaskCategoryId;
    }

    public void setTaskCategoryId(String taskCategoryId) {
        this.TaskCategoryId = taskCategoryId;
    }

    public String getTaskChecklistId() {
        return TaskChecklistId;
    }

    public void setTaskChecklistId(String taskChecklistId) {
        this.TaskChecklistId = taskChecklistId;
    }

    public String getTaskChecklistName() {
        return TaskChecklistName;
    }

    public void setTaskChecklistName(String taskChecklistName) {
        this.TaskChecklistName = taskChecklistName;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }

    public String getTaskNotifyUserId() {
        return TaskNotifyUserId;
    }

    public void setTaskNotifyUserId(String taskNotifyUserId) {
        this.TaskNotifyUserId = taskNotifyUserId;
    }

    public String getTaskShareUserId() {
        return TaskShareUserId;
    }

    public void setTaskShareUserId(String taskShareUserId) {
        this.TaskShareUserId = taskShareUserId;
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.TaskTitle = taskTitle;
    }

    public String getTotalTimeSpentHours() {
        return TotalTimeSpentHours;
    }

    public void setTotalTimeSpentHours(String totalTimeSpentHours) {
        this.TotalTimeSpentHours = totalTimeSpentHours;
    }

    public void setCraetedBy(String craetedBy) {
        this.CraetedBy = craetedBy;
    }

    /**
     * Reads 42 strings back in the order writeToParcel writes them. The two lists must change
     * together, since one missing or extra read shifts every later field: for example, dropping
     * the Details read would load the details text into DueOn.
     */
    protected TaskDetailClass(Parcel in) {
        AssignToName = in.readString();
        AssignedTo = in.readString();
        ChecklistEntityId = in.readString();
        ChecklistEntryId = in.readString();
        CompletedOn = in.readString();
        CraetedOn = in.readString();
        Details = in.readString();
        DueOn = in.readString();
        EntityId = in.readString();
        EventComments = in.readString();
        EventDate = in.readString();
        EventETime = in.readString();
        EventId = in.readString();
        EventSTime = in.readString();
        EventTSDate = in.readString();
        EventUserId = in.readString();
        EventUserName = in.readString();
        Flagged = in.readString();
        IsAssignSigned = in.readString();
        IsAssignedUserSignRequired = in.readString();
        IsChecklistTask = in.readString();
        IsChildTaskExist = in.readString();
        IsShareSigned = in.readString();
        IsSharedUserSignRequired = in.readString();
        IsSignedSharedIds = in.readString();
        IsSignedSignIds = in.readString();
        ParentTaskID = in.readString();
        Priority = in.readString();
        PriortiyName = in.readString();
        RecordId = in.readString();
        RecordName = in.readString();
        SignUserId = in.readString();
        Status = in.readString();
        TaskCategoryId = in.readString();
        TaskChecklistId = in.readString();
        TaskChecklistName = in.readString();
        TaskID = in.readString();
        TaskNotifyUserId = in.readString();
        TaskShareUserId = in.readString();
        TaskTitle = in.readString();
        TotalTimeSpentHours = in.readString();
        // Read last to match the last write; this is the only place in the class where CraetedBy
        // is read.
        CraetedBy = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild a TaskDetailClass from a Parcel;
     * removing or renaming it makes unparcelling fail at run time.
     */
    public static final Creator<TaskDetailClass> CREATOR = new Creator<TaskDetailClass>() {
        @Override
        public TaskDetailClass createFromParcel(Parcel in) {
            return new TaskDetailClass(in);
        }

        @Override
        public TaskDetailClass[] newArray(int size) {
            return new TaskDetailClass[size];
        }
    };

    /**
     * 0 because no field is a file descriptor; all 42 are Strings.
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
        // writeString takes null, so fields never set are written as null and read back as null.
        dest.writeString(AssignToName);
        dest.writeString(AssignedTo);
        dest.writeString(ChecklistEntityId);
        dest.writeString(ChecklistEntryId);
        dest.writeString(CompletedOn);
        dest.writeString(CraetedOn);
        dest.writeString(Details);
        dest.writeString(DueOn);
        dest.writeString(EntityId);
        dest.writeString(EventComments);
        dest.writeString(EventDate);
        dest.writeString(EventETime);
        dest.writeString(EventId);
        dest.writeString(EventSTime);
        dest.writeString(EventTSDate);
        dest.writeString(EventUserId);
        dest.writeString(EventUserName);
        dest.writeString(Flagged);
        // The sign flags go out as whatever text they hold; a "0" supplied by setLocalDetails
        // travels like any other value.
        dest.writeString(IsAssignSigned);
        dest.writeString(IsAssignedUserSignRequired);
        dest.writeString(IsChecklistTask);
        dest.writeString(IsChildTaskExist);
        dest.writeString(IsShareSigned);
        dest.writeString(IsSharedUserSignRequired);
        dest.writeString(IsSignedSharedIds);
        dest.writeString(IsSignedSignIds);
        dest.writeString(ParentTaskID);
        dest.writeString(Priority);
        dest.writeString(PriortiyName);
        dest.writeString(RecordId);
        dest.writeString(RecordName);
        dest.writeString(SignUserId);
        dest.writeString(Status);
        dest.writeString(TaskCategoryId);
        dest.writeString(TaskChecklistId);
        dest.writeString(TaskChecklistName);
        dest.writeString(TaskID);
        dest.writeString(TaskNotifyUserId);
        dest.writeString(TaskShareUserId);
        dest.writeString(TaskTitle);
        dest.writeString(TotalTimeSpentHours);
        // This is the last write. A new field appended to the class goes after this line and after
        // the matching read at the end of the Parcel constructor.
        dest.writeString(CraetedBy);
    }
}
