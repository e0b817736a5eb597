/*
 * The task manager on the ProspectorService stand-in: task groups and their counts, task lists
 * filtered, sorted and paged, child tasks, task details, adding and editing tasks with their
 * shares and categories, time sheet events and their sign-off, completing tasks, arrived / left
 * on site visits, the pickers' lists, the task menu / filter / sort lists and the sync of tasks.
 * Part of the stand-in for the site's REST API.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Tasks {

    /** Entity of a task itself (its site visits); 6 in the app's requests. */
    static final String TASK_ENTITY = "6";
    /** The entities whose tasks the flagged and checklist groups gather. */
    private static final List<String> GROUPED_ENTITIES = Arrays.asList("1", "2", "5", "16", "20");

    private Tasks() {
    }

    static void register(ProspectorServer server) {
        Store store = server.store;

        // ---- groups and lists ----

        // ListTaskTypes: UserId. Every task group with the count of the user's open tasks.
        server.on("ListTaskTypes", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject group : store.table("TaskGroups")) {
                String entityId = Store.str(group, "EntityId");
                long count = store.where("Tasks", t -> visible(store, r.get("UserId"), t) && !isCompleted(store, t)
                        && inGroup(store, t, entityId)).size();
                JsonObject o = new JsonObject();
                o.addProperty("EntityId", entityId);
                o.addProperty("TaskCnt", String.valueOf(count));
                o.addProperty("TaskType", Store.str(group, "TaskType"));
                result.add(o);
            }
            return result;
        });

        // ListDDLTaskTypes: none. The kinds of record a task can be added to.
        server.on("ListDDLTaskTypes", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject group : store.where("TaskGroups", g -> Common.flag(g, "IsRecordType"))) {
                result.add(Common.pick(group, "EntityId", "TaskType"));
            }
            return result;
        });

        // GetTaskManagerList: UserId, RecordId, RecordNumber, EntityId, FilterStatus,
        // FilterTaskType, SortBy, OrderBy, SearchText
        server.on("GetTaskManagerList", r -> taskRows(store, Common.page(list(store, r, t -> inGroup(store, t, r.get("EntityId"))
                && (Common.empty(r.get("RecordId")) || Common.is(t, "RecordID", r.get("RecordId")))), r.get("RecordNumber"))));

        // GetTaskList: TaskId, EntityId (and UserId, SortBy, OrderBy). The child tasks of a task;
        // the job task screens call it with GET.
        server.on("GetTaskList", r -> taskRows(store, sort(store, store.where("Tasks", t -> !Common.deleted(t)
                && Common.is(t, "ParentTaskID", r.get("TaskId"))), r.get("SortBy"), r.get("OrderBy"))));

        // ViewTasksByRecordId (GET): UserId, RecordId, RecordNumber, EntityId, FilterStatus. The
        // tasks of one business, contact, job or project, without their child tasks.
        server.on("ViewTasksByRecordId", r -> taskRows(store, Common.page(list(store, r, t -> topLevel(t)
                && Common.is(t, "EntityID", r.get("EntityId")) && Common.is(t, "RecordID", r.get("RecordId"))), r.get("RecordNumber"))));

        // GetProjectTaskList: UserId, RecordId, chatId, RecordNumber, EntityId, FilterStatus,
        // FilterTaskType, SortBy, OrderBy, SearchText, p_CatOwnerFilterId. The tasks of a project
        // (or of one of its chat messages); with FilterTaskType 5 p_CatOwnerFilterId picks a
        // category, otherwise an assignee.
        server.on("GetProjectTaskList", r -> taskRows(store, Common.page(list(store, r, projectTask(store, r)), r.get("RecordNumber"))));

        // GetProjectTaskFilterList: as GetProjectTaskList. The project's tasks counted by category
        // (FilterTaskType 5) or by assignee.
        server.on("GetProjectTaskFilterList", r -> {
            boolean byCategory = r.get("FilterTaskType").equals("5");
            Map<String, String[]> groups = new LinkedHashMap<>();
            for (JsonObject t : store.where("Tasks", t -> !Common.deleted(t) && Common.is(t, "EntityID", r.get("EntityId"))
                    && Common.is(t, "RecordID", r.get("RecordId")))) {
                List<String> keys = new ArrayList<>();
                if (byCategory) {
                    store.where("TaskCategoryLinks", l -> Common.is(l, "TaskID", Store.str(t, "TaskID")))
                            .forEach(l -> keys.add(Store.str(l, "CategoryID")));
                } else if (!Common.empty(Store.str(t, "AssignTo"))) {
                    keys.add(Store.str(t, "AssignTo"));
                }
                for (String key : keys) {
                    String name = byCategory ? Business.name(store, "TaskCategory", "ID", key, "CategoryName") : Common.userName(store, key);
                    groups.computeIfAbsent(key.toLowerCase(), k -> new String[]{key, name, "0"})[2] =
                            String.valueOf(Integer.parseInt(groups.get(key.toLowerCase())[2]) + 1);
                }
            }
            JsonArray result = new JsonArray();
            for (String[] g : groups.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("Id", g[0]);
                o.addProperty("Name", g[1]);
                o.addProperty("Count", Integer.parseInt(g[2]));
                result.add(o);
            }
            return result;
        });

        // ---- one task ----

        // GetEditTaskDetails: TaskId, EntityId. The task as the edit screen fills its form, with
        // its latest time sheet event.
        server.on("GetEditTaskDetails", r -> {
            JsonObject t = task(store, r.get("TaskId"));
            JsonArray result = new JsonArray();
            if (t == null) {
                return result;
            }
            JsonObject o = new JsonObject();
            o.addProperty("TaskID", Store.str(t, "TaskID"));
            o.addProperty("TaskTitle", Store.str(t, "TaskTitle"));
            o.addProperty("TaskDescription", Store.str(t, "Details"));
            o.addProperty("AssignedTo", Store.str(t, "AssignTo"));
            o.addProperty("CraetedOn", Store.str(t, "AssignedOn"));
            o.addProperty("DueOn", Store.str(t, "DueOn"));
            o.addProperty("CompletedOn", Store.str(t, "CompletedOn"));
            o.addProperty("EntityID", Store.str(t, "EntityID"));
            o.addProperty("RecordID", Store.str(t, "RecordID"));
            o.addProperty("RecordName", recordName(store, Store.str(t, "EntityID"), Store.str(t, "RecordID")));
            o.addProperty("ParentTaskID", parentOf(t));
            o.addProperty("Priority", Store.str(t, "Priority"));
            o.addProperty("PriortiyName", Business.name(store, "TaskPriority", "ID", Store.str(t, "Priority"), "Priority"));
            o.addProperty("StatusId", Store.str(t, "Status"));
            o.addProperty("TaskCategoryId", Common.join(categoryIds(store, Store.str(t, "TaskID"))));
            o.addProperty("TaskShareUserId", Common.join(shareUserIds(store, Store.str(t, "TaskID"))));
            o.addProperty("Flagged", Common.flag(t, "Flagged") ? "True" : "False");
            List<JsonObject> events = timeSheets(store, Store.str(t, "TaskID"));
            long minutes = 0;
            for (JsonObject e : events) {
                minutes += minutes(e);
            }
            o.addProperty("TotalTimeSpentHours", String.format("%02d:%02d", minutes / 60, minutes % 60));
            JsonObject last = events.isEmpty() ? new JsonObject() : events.get(events.size() - 1);
            o.addProperty("TimeSheetID", Store.str(last, "TSIID"));
            o.addProperty("TimeSheetComments", Store.str(last, "Comments"));
            o.addProperty("TimeSheetDate", Store.str(last, "TSDate"));
            o.addProperty("TimeSheetStartTime", Store.str(last, "StartTime"));
            o.addProperty("TimeSheetEndTime", Store.str(last, "EndTime"));
            o.addProperty("TimesheetModifiedOn", Store.str(last, "ModifiedOn"));
            o.addProperty("TimeSheetModifiedBy", Store.str(last, "ModifiedBy"));
            o.addProperty("IsChildTaskExist", children(store, Store.str(t, "TaskID")).size());
            result.add(o);
            return result;
        });

        // VwTaskDetailsByTaskId: Taskid, EntityId. The task as the view screen shows it.
        server.on("VwTaskDetailsByTaskId", r -> {
            JsonObject t = task(store, r.get("TaskId"));
            JsonArray result = new JsonArray();
            if (t == null) {
                return result;
            }
            String taskId = Store.str(t, "TaskID");
            JsonObject o = new JsonObject();
            o.addProperty("TaskId", taskId);
            o.addProperty("TaskTitle", Store.str(t, "TaskTitle"));
            o.addProperty("TaskDescription", Store.str(t, "Details"));
            o.addProperty("AssignedToId", Store.str(t, "AssignTo"));
            o.addProperty("AssignedTovalue", Common.userName(store, Store.str(t, "AssignTo")));
            List<String> categoryNames = new ArrayList<>();
            for (String id : categoryIds(store, taskId)) {
                categoryNames.add(Business.name(store, "TaskCategory", "ID", id, "CategoryName"));
            }
            o.addProperty("CategoryName", Common.join(categoryNames));
            o.addProperty("TaskCategoryId", Common.join(categoryIds(store, taskId)));
            o.addProperty("CraetedOn", Store.str(t, "AssignedOn"));
            o.addProperty("DueOn", Store.str(t, "DueOn"));
            o.addProperty("EntityId", Store.str(t, "EntityID"));
            o.addProperty("RecordId", Store.str(t, "RecordID"));
            o.addProperty("RecordName", recordName(store, Store.str(t, "EntityID"), Store.str(t, "RecordID")));
            o.addProperty("IsChildTaskExist", children(store, taskId).size());
            o.addProperty("ParentTaskID", parentOf(t));
            o.addProperty("Priority", Store.str(t, "Priority"));
            o.addProperty("PriorityText", Business.name(store, "TaskPriority", "ID", Store.str(t, "Priority"), "Priority"));
            o.addProperty("StatusId", Store.str(t, "Status"));
            o.addProperty("StatusText", Business.name(store, "TaskStatus", "ID", Store.str(t, "Status"), "TaskStatus"));
            List<String> shareNames = new ArrayList<>();
            for (String id : shareUserIds(store, taskId)) {
                shareNames.add(Common.userName(store, id));
            }
            o.addProperty("TaskShareUserId", Common.join(shareUserIds(store, taskId)));
            o.addProperty("TaskShareName", Common.join(shareNames));
            result.add(o);
            return result;
        });

        // InsertTask: UserID, RecordID, EntityID, CategoryID, TaskTitle, Sharedwith, Priority,
        // CraetedOn, DueOn, Details, ParentTaskID, CompletedOn, Status, Sharedwithvalue,
        // AssignedTo, Flagged (ChatID from a chat message). Dates as "yyyy-MM-dd HH:mm" (GMT).
        server.on("InsertTask", r -> {
            String check = r.get("Status").trim().isEmpty() ? "02" : r.get("CraetedOn").trim().isEmpty() ? "03"
                    : r.get("Priority").trim().isEmpty() ? "04" : r.get("TaskTitle").trim().isEmpty() ? "05"
                    : Common.empty(r.get("AssignedTo")) ? "07" : dueBeforeStart(r) ? "08" : null;
            if (check != null) {
                return Common.status(check);
            }
            JsonObject t = new JsonObject();
            t.addProperty("TaskID", Common.newId());
            t.addProperty("CreatedOn", Common.now());
            t.addProperty("CreatedBy", r.get("UserID"));
            t.addProperty("AssignedBy", r.get("UserID"));
            t.addProperty("AssignedByDate", Common.now());
            t.addProperty("IsDeleted", "0");
            t.addProperty("IsRecurringParent", "0");
            t.addProperty("RecurringTaskID", "");
            t.addProperty("TimeSpent", "0");
            t.addProperty("ProjectChatHistoryID", r.get("ChatID"));
            t.addProperty("IsAssignedUserSignRequired", "0");
            t.addProperty("IsSharedUserSignRequired", "0");
            t.addProperty("Status", "");
            saveTask(store, t, r);
            store.insert("Tasks", t);
            JsonObject result = saved(store, t, r.get("UserID"), "Task created: " + Store.str(t, "TaskTitle"));
            tell(store, t, r.get("UserID"), Collections.singletonList(Store.str(t, "AssignTo")),
                    Common.userName(store, r.get("UserID")) + " has assigned you the Task " + Store.str(t, "TaskTitle"));
            return result;
        });

        // EditTask: TaskID and the fields of InsertTask, with NotifyTo, isChecklistTask,
        // ChecklistEntryId, IsAssignSignRequired, IsShareSignRequired, SignUsers, ChecklistId,
        // SignUsersName. "09" while child tasks are open and "10" while events are unsigned when
        // it is set to Completed.
        server.on("EditTask", r -> {
            JsonObject t = task(store, r.get("TaskID"));
            String check = t == null ? "06" : r.get("TaskTitle").trim().isEmpty() ? "05" : r.get("Status").trim().isEmpty() ? "02"
                    : r.get("CraetedOn").trim().isEmpty() ? "03" : r.get("Priority").trim().isEmpty() ? "04"
                    : dueBeforeStart(r) ? "08" : null;
            if (check == null && isCompletedStatus(store, r.get("Status")) && !isCompleted(store, t)) {
                check = openChildren(store, Store.str(t, "TaskID")) > 0 ? "09" : openEvents(store, Store.str(t, "TaskID")) > 0 ? "10" : null;
            }
            if (check != null) {
                return Common.status(check);
            }
            String oldAssignee = Store.str(t, "AssignTo");
            saveTask(store, t, r);
            if (r.params.has("IsAssignSignRequired")) {
                t.addProperty("IsAssignedUserSignRequired", Common.flag(r.params, "IsAssignSignRequired") ? "1" : "0");
                t.addProperty("IsSharedUserSignRequired", Common.flag(r.params, "IsShareSignRequired") ? "1" : "0");
            }
            store.delete("TaskNotify", n -> Common.is(n, "TaskID", Store.str(t, "TaskID")));
            for (String userId : Common.ids(r.get("NotifyTo"))) {
                JsonObject n = new JsonObject();
                n.addProperty("TaskNotifyID", Common.newId());
                n.addProperty("TaskID", Store.str(t, "TaskID"));
                n.addProperty("UserID", userId);
                n.addProperty("IsDeleted", "0");
                store.insert("TaskNotify", n);
            }
            JsonObject result = saved(store, t, r.get("UserID"), "Task updated: " + Store.str(t, "TaskTitle"));
            String title = Store.str(t, "TaskTitle");
            tell(store, t, r.get("UserID"), Collections.singletonList(Store.str(t, "AssignTo")), Common.is(t, "AssignTo", oldAssignee)
                    ? "Task " + title + " has been updated by " + Common.userName(store, r.get("UserID"))
                    : Common.userName(store, r.get("UserID")) + " has assigned you the Task " + title);
            return result;
        });

        // UpdateCompletedTaskStatusByID: TaskID, Status ("C"), UserID, CompletedOn. "01" done,
        // "07" already completed, "09" events not signed off, "08" open child tasks.
        server.on("UpdateCompletedTaskStatusByID", r -> {
            JsonObject t = task(store, r.get("TaskID"));
            if (t == null) {
                return Common.status("08");
            }
            if (isCompleted(store, t)) {
                return Common.status("07");
            }
            if (openEvents(store, Store.str(t, "TaskID")) > 0) {
                return Common.status("09");
            }
            if (openChildren(store, Store.str(t, "TaskID")) > 0) {
                return Common.status("08");
            }
            String completedOn = Common.toDate(r.get("CompletedOn"));
            t.addProperty("Status", completedStatusId(store));
            t.addProperty("CompletedOn", completedOn.isEmpty() ? Common.now() : completedOn);
            t.addProperty("ModifiedOn", Common.now());
            t.addProperty("ModifiedBy", r.get("UserID"));
            HistoryWall.add(store, TASK_ENTITY, Store.str(t, "TaskID"), r.get("UserID"), "", "12", "Task completed: " + Store.str(t, "TaskTitle"));
            tell(store, t, r.get("UserID"), Arrays.asList(Store.str(t, "CreatedBy"), Store.str(t, "AssignTo")),
                    "Task " + Store.str(t, "TaskTitle") + " completed by " + Common.userName(store, r.get("UserID")));
            JsonObject result = Common.status("01");
            result.addProperty("TaskID", Store.str(t, "TaskID"));
            return result;
        });

        // ---- time sheet events ----

        // GetTaskTimeSheetList: TaskId
        server.on("GetTaskTimeSheetList", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject e : timeSheets(store, r.get("TaskId"))) {
                JsonObject o = Common.pick(e, "TSIID", "TaskID", "TSDate", "StartTime", "EndTime", "TimeSpent", "Comments",
                        "AuthorisedByName", "SignOffImageURL", "SignatureNotRequired", "WorkSignOffStatus");
                JsonObject u = Common.user(store, Store.str(e, "CreatedBy"));
                o.addProperty("CreatedUserName", Common.userName(store, Store.str(e, "CreatedBy")));
                o.addProperty("CreatedUserType", u == null ? "" : Store.str(u, "UserTypeID"));
                result.add(o);
            }
            return result;
        });

        // InsertTaskTimeSheet: TaskId, UserId, TSDate ("yyyy-MM-dd"), StartTime, EndTime ("HH:mm"),
        // Comments. "01" with TimeSheetID; "07" no date, "08" no start, "09" no end, "11" task done.
        server.on("InsertTaskTimeSheet", r -> {
            JsonObject t = task(store, r.get("TaskId"));
            String check = checkTimeSheet(store, t, r);
            if (check != null) {
                return Common.status(check);
            }
            JsonObject e = new JsonObject();
            e.addProperty("TSIID", Common.newId());
            e.addProperty("TaskID", Store.str(t, "TaskID"));
            e.addProperty("CreatedOn", Common.now());
            e.addProperty("CreatedBy", r.get("UserId"));
            e.addProperty("IsDeleted", "0");
            e.addProperty("AuthorisedByName", "");
            e.addProperty("SignOffImageURL", "");
            e.addProperty("SignatureNotRequired", "0");
            e.addProperty("WorkSignOffStatus", "0");
            saveTimeSheet(e, r);
            store.insert("TaskTimeSheets", e);
            t.addProperty("ModifiedOn", Common.now());
            JsonObject result = Common.status("01");
            result.addProperty("TaskID", Store.str(t, "TaskID"));
            result.addProperty("UserID", r.get("UserId"));
            result.addProperty("TimeSheetID", Store.str(e, "TSIID"));
            return result;
        });

        // EditTaskTimeSheet: TSID, TaskId, TSDate, StartTime, EndTime, Comments, UserId
        server.on("EditTaskTimeSheet", r -> {
            JsonObject e = store.find("TaskTimeSheets", "TSIID", r.get("TSID"));
            JsonObject t = e == null ? null : task(store, Store.str(e, "TaskID"));
            String check = e == null ? "02" : checkTimeSheet(store, t, r);
            if (check != null) {
                return Common.status(check);
            }
            saveTimeSheet(e, r);
            JsonObject result = Common.status("01");
            result.addProperty("TaskID", Store.str(e, "TaskID"));
            result.addProperty("UserID", r.get("UserId"));
            result.addProperty("TimeSheetID", Store.str(e, "TSIID"));
            return result;
        });

        // UpdateWorkSignOffDetails: UserID, TaskID, SignOffOptions ("<TSIID>:<1 when no signature
        // is needed>,..."), SignOffImageURL, AuthorisedByName
        server.on("UpdateWorkSignOffDetails", r -> {
            List<String> signed = new ArrayList<>();
            for (String option : r.get("SignOffOptions").split(",")) {
                String[] parts = option.split(":");
                JsonObject e = parts[0].trim().isEmpty() ? null : store.find("TaskTimeSheets", "TSIID", parts[0].trim());
                if (e == null || !Common.is(e, "TaskID", r.get("TaskID"))) {
                    continue;
                }
                e.addProperty("WorkSignOffStatus", "1");
                e.addProperty("SignatureNotRequired", parts.length > 1 && parts[1].trim().equals("1") ? "1" : "0");
                e.addProperty("SignOffImageURL", r.get("SignOffImageURL"));
                e.addProperty("AuthorisedByName", r.get("AuthorisedByName"));
                e.addProperty("ModifiedOn", Common.now());
                e.addProperty("ModifiedBy", r.get("UserID"));
                signed.add(Store.str(e, "TSIID"));
            }
            JsonObject result = Common.status(signed.isEmpty() ? "02" : "01");
            result.addProperty("TaskID", r.get("TaskID"));
            result.addProperty("UserID", r.get("UserID"));
            result.addProperty("TimeSheetID", Common.join(signed));
            return result;
        });

        // ---- site visits of a task ----

        // UpdateArrivedOnSiteDetails: UserId, EntityId, RecordId, ArrivalLatitude,
        // ArrivalLongitude, SiteArrivalDate (Overwrite Y/N). "07" while a visit has no left time
        // (unless Overwrite is Y, which replaces its arrival), "05" without coordinates.
        server.on("UpdateArrivedOnSiteDetails", r -> {
            if (!located(r.get("ArrivalLatitude"), r.get("ArrivalLongitude"))) {
                return Common.status("05");
            }
            JsonObject open = openVisit(store, r);
            if (open != null && !r.get("Overwrite").equalsIgnoreCase("Y")) {
                return Common.status("07");
            }
            JsonObject visit = open;
            if (visit == null) {
                visit = new JsonObject();
                visit.addProperty("SiteVisitID", Common.newId());
                visit.addProperty("EntityID", r.get("EntityId"));
                visit.addProperty("RecordID", r.get("RecordId"));
                visit.addProperty("TaskID", r.get("EntityId").equals(TASK_ENTITY) ? r.get("RecordId") : "");
                visit.addProperty("CreatedBy", r.get("UserId"));
                visit.addProperty("CreatedDate", Common.now());
                visit.addProperty("SiteLeftDate", "");
                visit.addProperty("LeftLatitude", "");
                visit.addProperty("LeftLongitude", "");
                visit.addProperty("IsDeleted", "0");
                store.insert("SiteVisits", visit);
            }
            String arrived = Common.toDate(r.get("SiteArrivalDate"));
            visit.addProperty("SiteArrivalDate", arrived.isEmpty() ? Common.now() : arrived);
            visit.addProperty("ArrivalLatitude", r.get("ArrivalLatitude"));
            visit.addProperty("ArrivalLongitude", r.get("ArrivalLongitude"));
            visit.addProperty("ModifiedDate", Common.now());
            JsonObject result = Common.status("01");
            result.addProperty("SiteVisitID", Store.str(visit, "SiteVisitID"));
            return result;
        });

        // UpdateLeftOnSiteDetails: UserId, EntityId, RecordId, LeftLatitude, LeftLongitude,
        // SiteLeftDate. "07" without an open visit, "06" without coordinates, "10" on another day
        // than the arrival.
        server.on("UpdateLeftOnSiteDetails", r -> {
            if (!located(r.get("LeftLatitude"), r.get("LeftLongitude"))) {
                return Common.status("06");
            }
            JsonObject visit = openVisit(store, r);
            if (visit == null) {
                return Common.status("07");
            }
            String left = Common.toDate(r.get("SiteLeftDate"));
            long leftMs = left.isEmpty() ? System.currentTimeMillis() : Common.millis(left);
            if (!Common.sameDay(Common.millis(Store.str(visit, "SiteArrivalDate")), leftMs)) {
                return Common.status("10");
            }
            visit.addProperty("SiteLeftDate", Common.date(leftMs));
            visit.addProperty("LeftLatitude", r.get("LeftLatitude"));
            visit.addProperty("LeftLongitude", r.get("LeftLongitude"));
            visit.addProperty("ModifiedDate", Common.now());
            JsonObject result = Common.status("01");
            result.addProperty("SiteVisitID", Store.str(visit, "SiteVisitID"));
            return result;
        });

        // ---- lists for the task forms ----

        // ListParentTasks: EntityId, RecordId[, TaskId]. Open top-level tasks of the record without
        // events that can take a child task (not TaskId itself).
        server.on("ListParentTasks", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject t : Accounts.sorted(store.where("Tasks", t -> !Common.deleted(t) && topLevel(t) && !isCompleted(store, t)
                    && Common.is(t, "EntityID", r.get("EntityId")) && Common.is(t, "RecordID", r.get("RecordId"))
                    && !Common.is(t, "TaskID", r.get("TaskId")) && timeSheets(store, Store.str(t, "TaskID")).isEmpty()), "TaskTitle")) {
                JsonObject o = new JsonObject();
                o.addProperty("TaskID", Store.str(t, "TaskID"));
                o.addProperty("ParentTaskName", Store.str(t, "TaskTitle"));
                result.add(o);
            }
            return result;
        });
        // ListTaskCategory, ListPriorityDetails, ListStatusDetails: none
        server.on("ListTaskCategory", r -> idNames(store.table("TaskCategory"), "ID", "CategoryName", "ID", "Name"));
        server.on("ListPriorityDetails", r -> idNames(store.table("TaskPriority"), "ID", "Priority", "ID", "Value"));
        server.on("ListStatusDetails", r -> idNames(store.table("TaskStatus"), "ID", "TaskStatus", "ID", "Value"));
        // ListTaskGroupTypes: UserId, EntityId, SearchText. The records of one kind a task can be
        // added to: businesses, contacts, jobs or projects.
        server.on("ListTaskGroupTypes", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String userId = r.get("UserId");
            boolean all = Common.seesAll(store, userId);
            switch (r.get("EntityId")) {
                case "1":
                    for (JsonObject c : Business.visibleCompanies(store, userId)) {
                        rows.add(record(Store.str(c, "CompanyID"), Store.str(c, "CompanyName"), Common.deleted(c)));
                    }
                    break;
                case "2":
                    for (JsonObject company : Business.visibleCompanies(store, userId)) {
                        for (JsonObject c : store.where("Contacts", c -> Common.is(c, "CompanyID", Store.str(company, "CompanyID")))) {
                            rows.add(record(Store.str(c, "ContactID"), Store.str(c, "FirstName") + " " + Store.str(c, "SurName"), Common.deleted(c)));
                        }
                    }
                    break;
                case "5":
                    for (JsonObject j : store.where("Jobs", j -> all || Jobs.visible(store, userId, j))) {
                        rows.add(record(Store.str(j, "JobId"), Store.str(j, "JobTitle"), Common.deleted(j)));
                    }
                    break;
                case "16":
                    for (JsonObject p : Projects.visibleProjects(store, userId)) {
                        rows.add(record(Store.str(p, "ProjectID"), Store.str(p, "ProjectName"), false));
                    }
                    break;
                default:
                    break;
            }
            rows.removeIf(o -> o.has("deleted") || !Business.nameHas("RecordName", r.get("SearchText")).test(o));
            return Common.array(Accounts.sorted(rows, "RecordName"));
        });

        // ListTaskMenuItems, ListTaskFilterType, ListTaskSortBy, ListTaskOrderBy: none
        server.on("ListTaskMenuItems", r -> Common.array(bySortOrder(store.table("TaskMenuItems"), "TaskMenuSortOrder")));
        server.on("ListTaskFilterType", r -> Common.array(bySortOrder(store.table("TaskFilterTypes"), "SortOrder")));
        server.on("ListTaskSortBy", r -> Common.array(bySortOrder(store.table("TaskSortBy"), "SortOrder")));
        server.on("ListTaskOrderBy", r -> Common.array(bySortOrder(store.table("TaskOrderBy"), "SortOrder")));
        // ListBusinessTaskSortBy: EntityId. The sort keys of a record's task list.
        server.on("ListBusinessTaskSortBy", r -> Common.array(bySortOrder(store.where("BusinessTaskSortBy",
                s -> Store.str(s, "EntityId").isEmpty() || Common.is(s, "EntityId", r.get("EntityId"))), "SortOrder")));
        // ListTaskFilters: none. Filter types (Type 1), menu items (2) and sort keys (3) together.
        server.on("ListTaskFilters", r -> {
            JsonArray result = new JsonArray();
            addFilters(result, store.table("TaskFilterTypes"), "FilterId", "FilterName", "SortOrder", "1");
            addFilters(result, store.table("TaskMenuItems"), "TaskMenuId", "TaskMenuName", "TaskMenuSortOrder", "2");
            addFilters(result, store.table("TaskSortBy"), "SortById", "SortByName", "SortOrder", "3");
            return result;
        });

        // ---- sync ----

        // ListOfflineTasks: UserID, SyncDate, OSType, SyncType, DevId. The user's tasks changed
        // since SyncDate, as the local task table keeps them.
        server.on("ListOfflineTasks", r -> Common.array(syncTasks(store, r)));
        // ListOfflineTaskShares, ListOfflineTaskCategories, ListOfflineTaskTimeSheet: the rows of
        // the user's tasks changed since SyncDate.
        server.on("ListOfflineTaskShares", r -> Common.array(ofTasks(store, "TaskShares", r, "CreatedOn", "ModifiedOn")));
        server.on("ListOfflineTaskCategories", r -> Common.array(ofTasks(store, "TaskCategoryLinks", r, "CreatedDate")));
        server.on("ListOfflineTaskTimeSheet", r -> Common.array(ofTasks(store, "TaskTimeSheets", r, "CreatedOn", "ModifiedOn")));

        // PostTaskData: sync params; body [task as the app's TaskClass]
        server.on("PostTaskData", r -> {
            for (JsonElement e : Sync.body(r)) {
                JsonObject t = Sync.upsert(store, "Tasks", "TaskID", e.getAsJsonObject(), Collections.emptyMap());
                t.addProperty("ModifiedOn", Common.now());
                if (Store.str(t, "IsDeleted").isEmpty()) {
                    t.addProperty("IsDeleted", "0");
                }
            }
            return Business.syncStatus(r);
        });
        // PostTaskSharesData: sync params; body [share as the app's TaskSharesClass]
        server.on("PostTaskSharesData", r -> {
            for (JsonElement e : Sync.body(r)) {
                JsonObject s = Sync.upsert(store, "TaskShares", "TShare", e.getAsJsonObject(), Collections.emptyMap());
                s.addProperty("ModifiedOn", Common.now());
            }
            return Business.syncStatus(r);
        });
        // PostTaskCategoriesData: sync params; body [{CategoryId, CreatedBy, CreatedDate, TaskId}],
        // the whole category list of each task posted.
        server.on("PostTaskCategoriesData", r -> {
            JsonArray body = Sync.body(r);
            for (JsonElement e : body) {
                String taskId = Store.str(e.getAsJsonObject(), "TaskId");
                store.delete("TaskCategoryLinks", l -> Common.is(l, "TaskID", taskId));
            }
            for (JsonElement e : body) {
                JsonObject posted = e.getAsJsonObject();
                if (!Common.empty(Store.str(posted, "CategoryId"))) {
                    addCategory(store, Store.str(posted, "TaskId"), Store.str(posted, "CategoryId"), Store.str(posted, "CreatedBy"));
                }
            }
            return Business.syncStatus(r);
        });
        // PostTaskTimeSheetData: sync params; body [event as the app's TaskTimeSheetClass]
        server.on("PostTaskTimeSheetData", r -> {
            for (JsonElement e : Sync.body(r)) {
                JsonObject ts = Sync.upsert(store, "TaskTimeSheets", "TSIID", e.getAsJsonObject(), Collections.emptyMap());
                ts.addProperty("TSDate", dateOrKeep(Store.str(ts, "TSDate")));
                ts.addProperty("ModifiedOn", Common.now());
            }
            return Business.syncStatus(r);
        });
    }

    // ------------------------------------------------------------------------------------------

    static JsonObject task(Store store, String taskId) {
        JsonObject t = Common.empty(taskId) ? null : store.find("Tasks", "TaskID", taskId);
        return t == null || Common.deleted(t) ? null : t;
    }

    static String completedStatusId(Store store) {
        JsonObject s = store.find("TaskStatus", "TaskStatus", "Completed");
        return s == null ? "" : Store.str(s, "ID");
    }

    static boolean isCompletedStatus(Store store, String statusId) {
        return !statusId.isEmpty() && statusId.equalsIgnoreCase(completedStatusId(store));
    }

    static boolean isCompleted(Store store, JsonObject t) {
        return isCompletedStatus(store, Store.str(t, "Status"));
    }

    private static boolean isCancelled(Store store, JsonObject t) {
        return Business.name(store, "TaskStatus", "ID", Store.str(t, "Status"), "TaskStatus").equalsIgnoreCase("Cancelled");
    }

    static boolean topLevel(JsonObject t) {
        return Common.empty(Store.str(t, "ParentTaskID"));
    }

    private static String parentOf(JsonObject t) {
        return Common.empty(Store.str(t, "ParentTaskID")) ? Common.EMPTY_GUID : Store.str(t, "ParentTaskID");
    }

    static List<JsonObject> children(Store store, String taskId) {
        return store.where("Tasks", t -> !Common.deleted(t) && Common.is(t, "ParentTaskID", taskId));
    }

    private static long openChildren(Store store, String taskId) {
        return children(store, taskId).stream().filter(c -> !isCompleted(store, c)).count();
    }

    static List<JsonObject> timeSheets(Store store, String taskId) {
        List<JsonObject> rows = store.where("TaskTimeSheets", e -> !Common.deleted(e) && Common.is(e, "TaskID", taskId));
        rows.sort(Comparator.comparingLong((JsonObject e) -> Common.millis(Store.str(e, "TSDate"))).thenComparing(e -> Store.str(e, "StartTime")));
        return rows;
    }

    /** Events not yet signed off. */
    private static long openEvents(Store store, String taskId) {
        return timeSheets(store, taskId).stream().filter(e -> !Common.flag(e, "WorkSignOffStatus")).count();
    }

    private static long minutes(JsonObject e) {
        try {
            return Long.parseLong(Store.str(e, "TimeSpent").trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static List<String> categoryIds(Store store, String taskId) {
        List<String> ids = new ArrayList<>();
        store.where("TaskCategoryLinks", l -> Common.is(l, "TaskID", taskId)).forEach(l -> ids.add(Store.str(l, "CategoryID")));
        return ids;
    }

    static List<String> shareUserIds(Store store, String taskId) {
        List<String> ids = new ArrayList<>();
        store.where("TaskShares", s -> !Common.deleted(s) && Common.is(s, "TaskID", taskId)).forEach(s -> ids.add(Store.str(s, "UserID")));
        return ids;
    }

    static boolean isAssigneeOrSharer(Store store, String taskId, String userId) {
        JsonObject t = task(store, taskId);
        return t != null && (Common.is(t, "AssignTo", userId) || shareUserIds(store, taskId).stream().anyMatch(userId::equalsIgnoreCase));
    }

    /**
     * Whether the user sees the task: types 1 and 5 see all; others the tasks they created, are
     * assigned, share or are notified of, those of jobs they are the engineer of or share, and
     * those of projects they own or are a member of.
     */
    static boolean visible(Store store, String userId, JsonObject t) {
        if (Common.deleted(t)) {
            return false;
        }
        if (Common.seesAll(store, userId)) {
            return true;
        }
        String taskId = Store.str(t, "TaskID");
        if (Common.is(t, "CreatedBy", userId) || Common.is(t, "AssignTo", userId)
                || shareUserIds(store, taskId).stream().anyMatch(userId::equalsIgnoreCase)
                || !store.where("TaskNotify", n -> !Common.deleted(n) && Common.is(n, "TaskID", taskId) && Common.is(n, "UserID", userId)).isEmpty()) {
            return true;
        }
        String recordId = Store.str(t, "RecordID");
        if (Common.is(t, "EntityID", "5")) {
            JsonObject job = store.find("Jobs", "JobId", recordId);
            return job != null && Jobs.visible(store, userId, job);
        }
        if (Common.is(t, "EntityID", "16")) {
            return Projects.isMember(store, recordId, userId);
        }
        return false;
    }

    /** Checklist entries of a task. */
    private static List<JsonObject> checklistEntries(Store store, String taskId) {
        return store.where("ChecklistEntry", c -> !Common.deleted(c) && Common.is(c, "TaskID", taskId));
    }

    private static String checklistEntity(Store store, String taskId) {
        for (JsonObject entry : checklistEntries(store, taskId)) {
            JsonObject checklist = store.find("Checklist", "CheckListID", Store.str(entry, "CheckListID"));
            if (checklist != null) {
                return Store.str(checklist, "ChecklistEntityID");
            }
        }
        return "0";
    }

    /**
     * Whether a task belongs to a task group: 9 gathers the flagged tasks, 18 and 24 those with a
     * checklist of that kind, 0 or none every task, any other the tasks of that entity.
     */
    static boolean inGroup(Store store, JsonObject t, String entityId) {
        if (entityId.isEmpty() || entityId.equals("0")) {
            return true;
        }
        if (entityId.equals("9")) {
            return GROUPED_ENTITIES.contains(Store.str(t, "EntityID")) && Common.flag(t, "Flagged");
        }
        if (entityId.equals("18") || entityId.equals("24")) {
            return GROUPED_ENTITIES.contains(Store.str(t, "EntityID")) && checklistEntity(store, Store.str(t, "TaskID")).equals(entityId);
        }
        return Common.is(t, "EntityID", entityId);
    }

    private static Predicate<JsonObject> projectTask(Store store, ProspectorServer.Request r) {
        String filterId = r.get("p_CatOwnerFilterId");
        boolean byCategory = r.get("FilterTaskType").equals("5");
        return t -> topLevel(t) && Common.is(t, "EntityID", r.get("EntityId")) && Common.is(t, "RecordID", r.get("RecordId"))
                && (Common.empty(r.get("chatId")) || Common.is(t, "ProjectChatHistoryID", r.get("chatId")))
                && (Common.empty(filterId) || filterId.equals("0") || (byCategory
                ? categoryIds(store, Store.str(t, "TaskID")).stream().anyMatch(filterId::equalsIgnoreCase)
                : Common.is(t, "AssignTo", filterId)));
    }

    /**
     * The user's tasks that pass the test and the request's filters: FilterStatus (the task
     * menu: 0 all, 1 active, 2 completed, 3 due today, 4 due this week, 5 overdue, 6 shared with
     * the user, 7 changed in the last week, 8 flagged, 9 with a checklist), FilterTaskType (1
     * assigned to the user, 2 created by the user, 3 shared with the user, 4 assigned by the user
     * to others) and SearchText, sorted by SortBy / OrderBy.
     */
    private static List<JsonObject> list(Store store, ProspectorServer.Request r, Predicate<JsonObject> test) {
        String userId = r.get("UserId");
        long now = System.currentTimeMillis();
        long[] week = Common.thisWeek();
        List<JsonObject> rows = store.where("Tasks", t -> {
            if (!visible(store, userId, t) || !test.test(t)) {
                return false;
            }
            if (!r.get("SearchText").trim().isEmpty() && !Common.contains(Store.str(t, "TaskTitle"), r.get("SearchText"))) {
                return false;
            }
            String taskId = Store.str(t, "TaskID");
            long due = Common.millis(Store.str(t, "DueOn"));
            boolean done = isCompleted(store, t);
            switch (r.get("FilterStatus")) {
                case "1":
                    if (done || isCancelled(store, t)) {
                        return false;
                    }
                    break;
                case "2":
                    if (!done) {
                        return false;
                    }
                    break;
                case "3":
                    if (due == Long.MIN_VALUE || !Common.sameDay(due, now)) {
                        return false;
                    }
                    break;
                case "4":
                    if (due < week[0] || due >= week[1]) {
                        return false;
                    }
                    break;
                case "5":
                    if (due == Long.MIN_VALUE || due >= now || Common.sameDay(due, now) || done) {
                        return false;
                    }
                    break;
                case "6":
                    if (shareUserIds(store, taskId).stream().noneMatch(userId::equalsIgnoreCase)) {
                        return false;
                    }
                    break;
                case "7":
                    if (Common.millis(Store.str(t, "ModifiedOn")) < now - 7 * 86400000L) {
                        return false;
                    }
                    break;
                case "8":
                    if (!Common.flag(t, "Flagged")) {
                        return false;
                    }
                    break;
                case "9":
                    if (checklistEntries(store, taskId).isEmpty()) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
            switch (r.get("FilterTaskType")) {
                case "1":
                    return Common.is(t, "AssignTo", userId);
                case "2":
                    return Common.is(t, "CreatedBy", userId);
                case "3":
                    return shareUserIds(store, taskId).stream().anyMatch(userId::equalsIgnoreCase);
                case "4":
                    return Common.is(t, "AssignedBy", userId) && !Common.is(t, "AssignTo", userId);
                default:
                    return true;
            }
        });
        return sort(store, rows, r.get("SortBy"), r.get("OrderBy"));
    }

    /**
     * SortBy: 1 created, 3 assigned, 4 creator, 5 due date, 6 priority, 7 title, else last
     * changed. OrderBy 1 ascending.
     */
    private static List<JsonObject> sort(Store store, List<JsonObject> rows, String sortBy, String orderBy) {
        Comparator<JsonObject> by;
        switch (sortBy) {
            case "1":
                by = Comparator.comparingLong(t -> Common.millis(Store.str(t, "CreatedOn")));
                break;
            case "3":
                by = Comparator.comparingLong(t -> Common.millis(Store.str(t, "AssignedOn")));
                break;
            case "4":
                by = Comparator.comparing(t -> Common.userName(store, Store.str(t, "CreatedBy")).toLowerCase());
                break;
            case "5":
                by = Comparator.comparingLong(t -> Common.millis(Store.str(t, "DueOn")));
                break;
            case "6":
                by = Comparator.comparing(t -> Business.name(store, "TaskPriority", "ID", Store.str(t, "Priority"), "SortOrder"));
                break;
            case "7":
                by = Comparator.comparing(t -> Store.str(t, "TaskTitle").toLowerCase());
                break;
            default:
                by = Comparator.comparingLong(t -> Common.millis(Store.str(t, "ModifiedOn")));
                break;
        }
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(orderBy.equals("1") ? by : by.reversed());
        return sorted;
    }

    private static JsonArray taskRows(Store store, List<JsonObject> tasks) {
        JsonArray result = new JsonArray();
        for (JsonObject t : tasks) {
            result.add(taskRow(store, t));
        }
        return result;
    }

    /** A task as the task lists read it (the columns of the app's offline task list query). */
    static JsonObject taskRow(Store store, JsonObject t) {
        String taskId = Store.str(t, "TaskID");
        String entityId = Store.str(t, "EntityID");
        JsonObject o = new JsonObject();
        o.addProperty("TaskId", taskId);
        o.addProperty("TaskTitle", Store.str(t, "TaskTitle"));
        o.addProperty("EntityId", entityId);
        o.addProperty("RecordId", Store.str(t, "RecordID"));
        o.addProperty("RecordName", recordName(store, entityId, Store.str(t, "RecordID")));
        o.addProperty("CraetedOn", Store.str(t, "AssignedOn"));
        o.addProperty("Priority", Store.str(t, "Priority"));
        o.addProperty("AssignedBy", Store.str(t, "AssignedBy"));
        o.addProperty("CommentCount", String.valueOf(store.where("HistoryWall", h -> !Common.deleted(h) && Common.is(h, "RecordID", taskId)).size()));
        List<JsonObject> children = children(store, taskId);
        o.addProperty("ChildCount", String.valueOf(children.size()));
        o.addProperty("ChildTaskCompletedStatus", children.stream().anyMatch(c -> !isCompleted(store, c)) ? "1" : "0");
        long open = openEvents(store, taskId);
        o.addProperty("EventsCount", String.valueOf(open));
        o.addProperty("SignedOffStatus", open == 0 ? "1" : "0");
        o.addProperty("ParentTaskID", parentOf(t));
        o.addProperty("ParentTaskId", parentOf(t));
        String priority = Business.name(store, "TaskPriority", "ID", Store.str(t, "Priority"), "Priority");
        o.addProperty("StarIcon", priority.equals("High") ? "Red Star" : priority.equals("Low") ? "Blue Star" : priority.equals("Medium") ? "Orange Star" : "Nothing");
        String status = Business.name(store, "TaskStatus", "ID", Store.str(t, "Status"), "TaskStatus");
        o.addProperty("TickIcon", status.equals("In Progress") ? "Blue Tick" : status.equals("Completed") ? "Green Tick" : "Gray Tick");
        o.addProperty("StatusId", Common.empty(Store.str(t, "Status")) ? Common.EMPTY_GUID : Store.str(t, "Status"));
        o.addProperty("StatusDescription", status);
        o.addProperty("EntityIcon", entityId.equals("1") ? "Business Icon" : entityId.equals("2") ? "Contact Icon"
                : entityId.equals("5") ? "Job Icon" : entityId.equals("11") ? "Property Icon" : "");
        o.addProperty("Flagged", Common.flag(t, "Flagged") ? "1" : "0");
        o.addProperty("ChecklistCount", String.valueOf(checklistEntries(store, taskId).size()));
        o.addProperty("CheckListEntityID", checklistEntity(store, taskId));
        return o;
    }

    /** The name of the record a task or note belongs to. */
    static String recordName(Store store, String entityId, String recordId) {
        switch (entityId) {
            case "1":
            case "11":
                return Business.name(store, "Companies", "CompanyID", recordId, "CompanyName");
            case "2": {
                JsonObject c = Common.empty(recordId) ? null : store.find("Contacts", "ContactID", recordId);
                return c == null ? "" : (Store.str(c, "FirstName") + " " + Store.str(c, "SurName")).trim();
            }
            case "5":
                return Business.name(store, "Jobs", "JobId", recordId, "JobTitle");
            case "6":
                return Business.name(store, "Tasks", "TaskID", recordId, "TaskTitle");
            case "16":
                return Business.name(store, "Projects", "ProjectID", recordId, "ProjectName");
            default:
                return "";
        }
    }

    private static boolean dueBeforeStart(ProspectorServer.Request r) {
        long start = Common.millis(r.get("CraetedOn"));
        long due = Common.millis(r.get("DueOn"));
        return start != Long.MIN_VALUE && due != Long.MIN_VALUE && due < start;
    }

    private static void saveTask(Store store, JsonObject t, ProspectorServer.Request r) {
        String userId = r.get("UserID");
        t.addProperty("RecordID", r.get("RecordID"));
        t.addProperty("EntityID", r.get("EntityID"));
        t.addProperty("TaskTitle", r.get("TaskTitle"));
        t.addProperty("AssignedOn", Common.toDate(r.get("CraetedOn")));
        t.addProperty("DueOn", Common.toDate(r.get("DueOn")));
        t.addProperty("Details", r.get("Details"));
        t.addProperty("ParentTaskID", Common.empty(r.get("ParentTaskID")) ? Common.EMPTY_GUID : r.get("ParentTaskID"));
        t.addProperty("Priority", r.get("Priority"));
        if (!Common.is(t, "AssignTo", r.get("AssignedTo"))) {
            t.addProperty("AssignedBy", userId);
            t.addProperty("AssignedByDate", Common.now());
        }
        t.addProperty("AssignTo", r.get("AssignedTo"));
        t.addProperty("Flagged", Common.flag(r.params, "Flagged") ? "1" : "0");
        if (isCompletedStatus(store, r.get("Status")) && !isCompleted(store, t)) {
            String completed = Common.toDate(r.get("CompletedOn"));
            t.addProperty("CompletedOn", completed.isEmpty() ? Common.now() : completed);
        } else if (!isCompletedStatus(store, r.get("Status"))) {
            t.addProperty("CompletedOn", "");
        }
        t.addProperty("Status", r.get("Status"));
        t.addProperty("ModifiedOn", Common.now());
        t.addProperty("ModifiedBy", userId);
        String taskId = Store.str(t, "TaskID");
        store.delete("TaskCategoryLinks", l -> Common.is(l, "TaskID", taskId));
        for (String categoryId : Common.ids(r.get("CategoryID"))) {
            addCategory(store, taskId, categoryId, userId);
        }
        List<String> shared = Common.ids(r.get("Sharedwith"));
        for (JsonObject s : store.where("TaskShares", s -> Common.is(s, "TaskID", taskId))) {
            if (shared.stream().noneMatch(id -> Common.is(s, "UserID", id))) {
                s.addProperty("IsDeleted", "1");
                s.addProperty("ModifiedOn", Common.now());
            }
        }
        for (String sharedUser : shared) {
            if (shareUserIds(store, taskId).stream().noneMatch(sharedUser::equalsIgnoreCase)) {
                JsonObject s = new JsonObject();
                s.addProperty("TShare", Common.newId());
                s.addProperty("TaskID", taskId);
                s.addProperty("UserID", sharedUser);
                s.addProperty("CreatedOn", Common.now());
                s.addProperty("CreatedBy", userId);
                s.addProperty("ModifiedOn", Common.now());
                s.addProperty("ModifiedBy", userId);
                s.addProperty("IsDeleted", "0");
                store.insert("TaskShares", s);
            }
        }
    }

    private static void addCategory(Store store, String taskId, String categoryId, String userId) {
        JsonObject link = new JsonObject();
        link.addProperty("TaskID", taskId);
        link.addProperty("CategoryID", categoryId);
        link.addProperty("CreatedBy", userId);
        link.addProperty("CreatedDate", Common.now());
        store.insert("TaskCategoryLinks", link);
    }

    /** The answer to a saved task: its id, its shares and the history wall entry written. */
    private static JsonObject saved(Store store, JsonObject t, String userId, String comment) {
        String taskId = Store.str(t, "TaskID");
        JsonObject note = HistoryWall.add(store, TASK_ENTITY, taskId, userId, Store.str(t, "AssignTo"), "11", comment);
        JsonObject result = Common.status("01");
        result.addProperty("TaskID", taskId);
        result.addProperty("UserID", userId);
        JsonArray shares = new JsonArray();
        for (JsonObject s : store.where("TaskShares", s -> !Common.deleted(s) && Common.is(s, "TaskID", taskId))) {
            JsonObject o = new JsonObject();
            o.addProperty("TaskSharedID", Store.str(s, "TShare"));
            o.addProperty("TaskID", taskId);
            o.addProperty("UserID", Store.str(s, "UserID"));
            shares.add(o);
        }
        result.add("TaskShares", shares);
        JsonArray notes = new JsonArray();
        notes.add(HistoryWall.row(note));
        result.add("TaskHistoryWall", notes);
        return result;
    }

    /** Notifies the users (once each, not the one who acted) about the task. */
    private static void tell(Store store, JsonObject t, String userId, List<String> users, String message) {
        List<String> told = new ArrayList<>();
        for (String user : users) {
            if (!Common.empty(user) && !user.equalsIgnoreCase(userId) && told.stream().noneMatch(user::equalsIgnoreCase)) {
                told.add(user);
                HistoryWall.notify(store, user, userId, Store.str(t, "EntityID"), Store.str(t, "RecordID"), Store.str(t, "TaskID"),
                        Store.str(t, "TaskTitle"), message, "");
            }
        }
    }

    private static String checkTimeSheet(Store store, JsonObject t, ProspectorServer.Request r) {
        if (t == null) {
            return "02";
        }
        if (Common.millis(r.get("TSDate")) == Long.MIN_VALUE) {
            return "07";
        }
        if (r.get("StartTime").trim().isEmpty()) {
            return "08";
        }
        if (r.get("EndTime").trim().isEmpty()) {
            return "09";
        }
        return isCompleted(store, t) ? "11" : null;
    }

    private static void saveTimeSheet(JsonObject e, ProspectorServer.Request r) {
        e.addProperty("TSDate", Common.toDate(r.get("TSDate")));
        e.addProperty("StartTime", r.get("StartTime"));
        e.addProperty("EndTime", r.get("EndTime"));
        long start = Common.millis("1970-01-01 " + r.get("StartTime"));
        long end = Common.millis("1970-01-01 " + r.get("EndTime"));
        e.addProperty("TimeSpent", String.valueOf(start == Long.MIN_VALUE || end == Long.MIN_VALUE ? 0 : Math.max(0, (end - start) / 60000)));
        e.addProperty("Comments", r.get("Comments"));
        e.addProperty("ModifiedOn", Common.now());
        e.addProperty("ModifiedBy", r.get("UserId"));
    }

    private static String dateOrKeep(String value) {
        String date = Common.toDate(value);
        return date.isEmpty() ? value : date;
    }

    private static boolean located(String lat, String lng) {
        try {
            return !(Double.parseDouble(lat) == 0 && Double.parseDouble(lng) == 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The user's visit of the record that has an arrival but no left time. */
    private static JsonObject openVisit(Store store, ProspectorServer.Request r) {
        for (JsonObject v : store.where("SiteVisits", v -> !Common.deleted(v) && Common.is(v, "EntityID", r.get("EntityId"))
                && Common.is(v, "RecordID", r.get("RecordId")) && Common.is(v, "CreatedBy", r.get("UserId")))) {
            if (Common.millis(Store.str(v, "SiteLeftDate")) == Long.MIN_VALUE) {
                return v;
            }
        }
        return null;
    }

    private static JsonArray idNames(List<JsonObject> rows, String idField, String nameField, String idKey, String nameKey) {
        JsonArray result = new JsonArray();
        for (JsonObject row : bySortOrder(rows, "SortOrder")) {
            if (!Common.deleted(row)) {
                JsonObject o = new JsonObject();
                o.addProperty(idKey, Store.str(row, idField));
                o.addProperty(nameKey, Store.str(row, nameField));
                result.add(o);
            }
        }
        return result;
    }

    private static JsonObject record(String id, String name, boolean deleted) {
        JsonObject o = new JsonObject();
        o.addProperty("RecordId", id);
        o.addProperty("RecordName", name.trim());
        if (deleted) {
            o.addProperty("deleted", true);
        }
        return o;
    }

    static List<JsonObject> bySortOrder(List<JsonObject> rows, String field) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingInt(o -> {
            try {
                return Integer.parseInt(Store.str(o, field));
            } catch (NumberFormatException e) {
                return Integer.MAX_VALUE;
            }
        }));
        return sorted;
    }

    private static void addFilters(JsonArray result, List<JsonObject> rows, String id, String name, String order, String type) {
        for (JsonObject row : bySortOrder(rows, order)) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", Store.str(row, id));
            o.addProperty("Name", Store.str(row, name));
            o.addProperty("SortOrder", Store.str(row, order));
            o.addProperty("Type", type);
            result.add(o);
        }
    }

    private static List<JsonObject> syncTasks(Store store, ProspectorServer.Request r) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject t : store.where("Tasks", t -> visible(store, r.get("UserID"), t)
                && Common.changedSince(t, r.get("SyncDate"), "CreatedOn", "ModifiedOn"))) {
            JsonObject o = t.deepCopy();
            o.addProperty("IsChildTaskExist", children(store, Store.str(t, "TaskID")).isEmpty() ? "0" : "1");
            o.addProperty("IsTimeSheetExist", timeSheets(store, Store.str(t, "TaskID")).isEmpty() ? "0" : "1");
            result.add(o);
        }
        return result;
    }

    /** The rows of a task table for the user's tasks, changed since SyncDate. */
    private static List<JsonObject> ofTasks(Store store, String table, ProspectorServer.Request r, String... dateFields) {
        return store.where(table, row -> {
            JsonObject t = store.find("Tasks", "TaskID", Store.str(row, "TaskID"));
            return t != null && visible(store, r.get("UserID"), t) && Common.changedSince(row, r.get("SyncDate"), dateFields);
        });
    }
}
