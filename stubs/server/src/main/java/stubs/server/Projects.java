/*
 * Projects on the ProspectorService stand-in: projects, their members and groups, everything
 * stored for one project (chat, files, tasks and their rows), the project file search, the chat
 * history posted by the sync, and the sync of projects. Part of the stand-in for the site's REST
 * API.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

final class Projects {

    private Projects() {
    }

    static void register(ProspectorServer server) {
        Store store = server.store;

        // getAllProjectData (GET): ProjectID, UserID, MobType, SyncType, DevId
        server.on("getAllProjectData", r -> {
            JsonObject p = store.find("Projects", "ProjectID", r.get("ProjectID"));
            JsonObject data = new JsonObject();
            if (p == null || !canSee(store, p, r.get("UserID"))) {
                return data;
            }
            String projectId = Store.str(p, "ProjectID");
            data.add("LstProjectDetails", one(p));
            data.add("LstProjectMembers", Common.array(store.where("ProjectMembers", m -> Common.is(m, "ProjectID", projectId))));
            List<JsonObject> projectGroups = store.where("ProjectGroups", g -> Common.is(g, "ProjectID", projectId));
            data.add("LstProjectGroups", Common.array(projectGroups));
            data.add("LstGroups", Common.array(store.table("Groups")));
            data.add("LstUserGroups", Common.array(store.table("UserGroups")));
            data.add("LstChatHistoryProjects", Common.array(store.where("ChatHistoryProjects", c -> Common.is(c, "ProjectID", projectId))));
            data.add("LstChatFilesProjects", Common.array(store.where("ChatFileProjects", f -> Common.is(f, "ProjectID", projectId))));
            List<JsonObject> tasks = store.where("Tasks", t -> Common.is(t, "EntityID", "16") && Common.is(t, "RecordID", projectId));
            JsonArray taskRows = new JsonArray();
            JsonArray shares = new JsonArray();
            JsonArray timeSheets = new JsonArray();
            JsonArray visits = new JsonArray();
            JsonArray categories = new JsonArray();
            for (JsonObject t : tasks) {
                String taskId = Store.str(t, "TaskID");
                JsonObject row = t.deepCopy();
                row.addProperty("IsChildTaskExist", Tasks.children(store, taskId).isEmpty() ? "0" : "1");
                row.addProperty("IsTimeSheetExist", Tasks.timeSheets(store, taskId).isEmpty() ? "0" : "1");
                taskRows.add(row);
                for (JsonObject s : store.where("TaskShares", s -> Common.is(s, "TaskID", taskId))) {
                    JsonObject o = s.deepCopy();
                    o.addProperty("TaskshareName", Common.userName(store, Store.str(s, "UserID")));
                    shares.add(o);
                }
                store.where("TaskTimeSheets", e -> Common.is(e, "TaskID", taskId)).forEach(timeSheets::add);
                for (JsonObject v : store.where("SiteVisits", v -> Common.is(v, "EntityID", Tasks.TASK_ENTITY) && Common.is(v, "RecordID", taskId))) {
                    JsonObject o = Common.pick(v, "SiteVisitID", "SiteArrivalDate", "SiteLeftDate", "ArrivalLatitude", "ArrivalLongitude",
                            "LeftLatitude", "LeftLongitude");
                    o.addProperty("TaskID", taskId);
                    o.addProperty("TaskName", Store.str(t, "TaskTitle"));
                    o.addProperty("CreatedUserName", Common.userName(store, Store.str(v, "CreatedBy")));
                    o.addProperty("CreatedUserType", "");
                    visits.add(o);
                }
                for (JsonObject l : store.where("TaskCategoryLinks", l -> Common.is(l, "TaskID", taskId))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("CategoryId", Store.str(l, "CategoryID"));
                    o.addProperty("CreatedBy", Store.str(l, "CreatedBy"));
                    o.addProperty("CreatedDate", Store.str(l, "CreatedDate"));
                    o.addProperty("TaskId", taskId);
                    categories.add(o);
                }
            }
            data.add("LstProjectTask", taskRows);
            data.add("LstProjectTaskShares", shares);
            data.add("LstProjectTaskTimeSheet", timeSheets);
            data.add("LstProjectTaskSiteVisits", visits);
            data.add("LstProjectTaskSiteVisitDetails", visits.deepCopy());
            data.add("LstProjectTaskCategories", categories);
            return data;
        });

        // postProject: body [Project]; query UserID, MobType, SyncType, DevId. New and changed
        // projects; the owner becomes a member of a new one.
        server.on("postProject", r -> {
            for (JsonElement e : Sync.body(r)) {
                boolean known = store.find("Projects", "ProjectID", Store.str(e.getAsJsonObject(), "ProjectID")) != null;
                JsonObject p = Sync.upsert(store, "Projects", "ProjectID", e.getAsJsonObject(), Collections.emptyMap());
                if (Store.str(p, "ProjectOwnerID").isEmpty()) {
                    p.addProperty("ProjectOwnerID", r.get("UserID"));
                }
                for (String f : new String[]{"CreatedDate", "StartedDate", "ScheduledEndDate"}) {
                    String date = Common.toDate(Store.str(p, f));
                    if (!date.isEmpty()) {
                        p.addProperty(f, date);
                    }
                }
                if (Common.millis(Store.str(p, "CreatedDate")) == Long.MIN_VALUE) {
                    p.addProperty("CreatedDate", Common.now());
                }
                p.addProperty("ModifiedDate", Common.now());
                if (!known && !isMember(store, Store.str(p, "ProjectID"), Store.str(p, "ProjectOwnerID"))) {
                    addMember(store, Store.str(p, "ProjectID"), Store.str(p, "ProjectOwnerID"), r.get("UserID"), true);
                }
            }
            return response(r, "Projects saved");
        });

        // postProjectMembers: body [ProjectMembers]; query UserID, MobType, SyncType, DevId. New
        // invitations tell the invited user; accepting and declining change the membership.
        server.on("postProjectMembers", r -> {
            for (JsonElement e : Sync.body(r)) {
                JsonObject posted = e.getAsJsonObject();
                JsonObject existing = store.find("ProjectMembers", "ProjectMemberID", Store.str(posted, "ProjectMemberID"));
                if (existing == null) {
                    // One membership per user and project: a second invitation renews the first.
                    for (JsonObject m : store.where("ProjectMembers", m -> Common.is(m, "ProjectID", Store.str(posted, "ProjectID"))
                            && Common.is(m, "UserID", Store.str(posted, "UserID")))) {
                        posted.addProperty("ProjectMemberID", Store.str(m, "ProjectMemberID"));
                        existing = m;
                    }
                }
                boolean invited = existing == null || !Common.flag(existing, "IsInvited");
                JsonObject m = Sync.upsert(store, "ProjectMembers", "ProjectMemberID", posted, Collections.emptyMap());
                for (String f : new String[]{"AcceptedDate", "DeclinedDate", "CreatedDate"}) {
                    String date = Common.toDate(Store.str(m, f));
                    if (!date.isEmpty()) {
                        m.addProperty(f, date);
                    }
                }
                if (Common.millis(Store.str(m, "CreatedDate")) == Long.MIN_VALUE) {
                    m.addProperty("CreatedDate", Common.now());
                }
                m.addProperty("ModifiedDate", Common.now());
                JsonObject p = store.find("Projects", "ProjectID", Store.str(m, "ProjectID"));
                if (p != null) {
                    p.addProperty("ModifiedDate", Common.now());
                }
                if (invited && Common.flag(m, "IsInvited") && !Common.flag(m, "IsAccepted") && !Common.is(m, "UserID", r.get("UserID")) && p != null) {
                    HistoryWall.notify(store, Store.str(m, "UserID"), r.get("UserID"), "16", Store.str(p, "ProjectID"), "",
                            Store.str(p, "ProjectName"), Common.userName(store, r.get("UserID")) + " has invited you to the project "
                                    + Store.str(p, "ProjectName"), "");
                }
            }
            return response(r, "Project members saved");
        });

        // postAssetsSearch: body {ProjectID, SearchText}; query UserID, MobType, SyncType, DevId.
        // The project's files whose name holds the text.
        server.on("postAssetsSearch", r -> Common.array(store.where("ChatFileProjects", f -> !Common.deleted(f)
                && Common.is(f, "ProjectID", r.get("ProjectID")) && Business.nameHas("FileName", r.get("SearchText")).test(f))));

        // ListOfflineProjects: UserID, SyncDate, OSType, SyncType, DevId. The projects the user
        // sees, changed since SyncDate.
        server.on("ListOfflineProjects", r -> Common.array(store.where("Projects", p -> canSee(store, p, r.get("UserID"))
                && Common.changedSince(p, r.get("SyncDate"), "CreatedDate", "ModifiedDate"))));
        // ListOfflineProjectMembers: the memberships of those projects changed since SyncDate.
        server.on("ListOfflineProjectMembers", r -> Common.array(store.where("ProjectMembers", m -> {
            JsonObject p = store.find("Projects", "ProjectID", Store.str(m, "ProjectID"));
            return p != null && canSee(store, p, r.get("UserID")) && Common.changedSince(m, r.get("SyncDate"), "CreatedDate", "ModifiedDate");
        })));

        // PostChatHistoryProjectsData: sync params; body [ChatHistoryProjects] written offline
        server.on("PostChatHistoryProjectsData", r -> {
            for (JsonElement e : Sync.body(r)) {
                Sync.upsert(store, "ChatHistoryProjects", "ProjectChatHistoryID", e.getAsJsonObject(), Collections.emptyMap())
                        .addProperty("ModifiedDate", Common.now());
            }
            return Business.syncStatus(r);
        });
        // PostChatHistoryIndividualsData: sync params; body [ChatHistoryIndividuals] written offline
        server.on("PostChatHistoryIndividualsData", r -> {
            for (JsonElement e : Sync.body(r)) {
                Sync.upsert(store, "ChatHistoryIndividuals", "IndividualChatHistoryID", e.getAsJsonObject(), Collections.emptyMap())
                        .addProperty("ModifiedDate", Common.now());
            }
            return Business.syncStatus(r);
        });
    }

    /** The owner, or an accepted member who has not left or declined. */
    static boolean isMember(Store store, String projectId, String userId) {
        if (Common.empty(projectId) || Common.empty(userId)) {
            return false;
        }
        JsonObject p = store.find("Projects", "ProjectID", projectId);
        if (p != null && Common.is(p, "ProjectOwnerID", userId)) {
            return true;
        }
        return !store.where("ProjectMembers", m -> Common.is(m, "ProjectID", projectId) && Common.is(m, "UserID", userId)
                && !Common.deleted(m) && Common.flag(m, "IsAccepted") && !Common.flag(m, "IsDeclined")).isEmpty();
    }

    /** The users of a project's chat: the owner and the accepted members. */
    static List<String> memberIds(Store store, String projectId) {
        List<String> ids = new java.util.ArrayList<>();
        JsonObject p = store.find("Projects", "ProjectID", projectId);
        if (p != null) {
            ids.add(Store.str(p, "ProjectOwnerID"));
        }
        for (JsonObject m : store.where("ProjectMembers", m -> Common.is(m, "ProjectID", projectId) && !Common.deleted(m)
                && Common.flag(m, "IsAccepted") && !Common.flag(m, "IsDeclined"))) {
            if (ids.stream().noneMatch(id -> Common.is(m, "UserID", id))) {
                ids.add(Store.str(m, "UserID"));
            }
        }
        return ids;
    }

    /** Public projects, and private ones the user owns or was invited to; types 1 and 5 all. */
    static boolean canSee(Store store, JsonObject p, String userId) {
        if (Common.deleted(p)) {
            return false;
        }
        if (Common.seesAll(store, userId) || !Common.flag(p, "IsPrivate") || Common.is(p, "ProjectOwnerID", userId)) {
            return true;
        }
        return !store.where("ProjectMembers", m -> Common.is(m, "ProjectID", Store.str(p, "ProjectID")) && Common.is(m, "UserID", userId)
                && !Common.deleted(m) && !Common.flag(m, "IsDeclined")).isEmpty();
    }

    static List<JsonObject> visibleProjects(Store store, String userId) {
        return store.where("Projects", p -> canSee(store, p, userId));
    }

    private static void addMember(Store store, String projectId, String userId, String by, boolean accepted) {
        JsonObject m = new JsonObject();
        m.addProperty("ProjectMemberID", Common.newId());
        m.addProperty("ProjectID", projectId);
        m.addProperty("UserID", userId);
        m.addProperty("IsInvited", "1");
        m.addProperty("IsAccepted", accepted ? "1" : "0");
        m.addProperty("AcceptedDate", accepted ? Common.now() : "");
        m.addProperty("IsDeclined", "0");
        m.addProperty("DeclinedDate", "");
        m.addProperty("IsDeleted", "0");
        m.addProperty("CreatedBy", by);
        m.addProperty("CreatedDate", Common.now());
        m.addProperty("ModifiedBy", by);
        m.addProperty("ModifiedDate", Common.now());
        store.insert("ProjectMembers", m);
    }

    private static JsonArray one(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(row);
        return a;
    }

    private static JsonObject response(ProspectorServer.Request r, String description) {
        JsonObject result = Common.status("01");
        result.addProperty("UserID", r.get("UserID"));
        result.addProperty("StatusDescription", description);
        return result;
    }
}
