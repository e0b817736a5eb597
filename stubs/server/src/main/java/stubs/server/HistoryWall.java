/*
 * History walls and notifications on the ProspectorService stand-in: the notes and comments of
 * tasks, jobs and other records (with their documents), the comment lists, the notifications a
 * user gets when others assign, change, complete or comment on their tasks, and the sync of both.
 * Part of the stand-in for the site's REST API.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HistoryWall {

    /** A user's comment. */
    static final String COMMENT = "31";
    /** A picture posted with a comment. */
    static final String PICTURE = "32";

    private HistoryWall() {
    }

    static void register(ProspectorServer server) {
        Store store = server.store;

        // GetHistorywallComments: RecordId, FilterStatus (1 only the comments). Newest first, as
        // the history wall screens show them.
        server.on("GetHistorywallComments", r -> {
            boolean commentsOnly = r.get("FilterStatus").equals("1");
            JsonArray result = new JsonArray();
            for (JsonObject h : newestFirst(store.where("HistoryWall", h -> !Common.deleted(h) && Common.is(h, "RecordID", r.get("RecordId"))
                    && (!commentsOnly || between(h, 31, 40))))) {
                result.add(wallRow(store, h));
            }
            return result;
        });

        // InsertHistoryWall: RecordId, EntityId, ActionComments, UserId (ActionType 32 and
        // DocumentName with a picture)
        server.on("InsertHistoryWall", r -> {
            if (r.get("ActionComments").trim().isEmpty() && r.get("DocumentName").trim().isEmpty()) {
                return Common.status("02");
            }
            String type = r.get("ActionType").isEmpty() ? COMMENT : r.get("ActionType");
            JsonObject h = add(store, r.get("EntityId"), r.get("RecordId"), r.get("UserId"), "", type, r.get("ActionComments"));
            h.addProperty("DocumentName", r.get("DocumentName"));
            notifyWatchers(store, h);
            JsonObject result = Common.status("01");
            result.addProperty("HistoryWallID", Store.str(h, "HistoryWallID"));
            return result;
        });

        // PostHistorywallForVideoSupport: RecordId, EntityId, ActionComments, UserId, ToUser.
        // "200" saved; "02" no record, "03" no user, "05" no entity, "301" nothing to save.
        server.on("PostHistorywallForVideoSupport", r -> {
            String check = Common.empty(r.get("RecordId")) ? "02" : Common.user(store, r.get("UserId")) == null ? "03"
                    : r.get("EntityId").trim().isEmpty() ? "05" : r.get("ActionComments").trim().isEmpty() ? "301" : null;
            if (check != null) {
                return Common.status(check);
            }
            JsonObject h = add(store, r.get("EntityId"), r.get("RecordId"), r.get("UserId"), r.get("ToUser"), "21", r.get("ActionComments"));
            if (!Common.empty(r.get("ToUser"))) {
                notify(store, r.get("ToUser"), r.get("UserId"), r.get("EntityId"), r.get("RecordId"), "", "",
                        Common.userName(store, r.get("UserId")) + " has commented: " + r.get("ActionComments"), Store.str(h, "HistoryWallID"));
            }
            JsonObject result = Common.status("200");
            result.addProperty("HistoryWallID", Store.str(h, "HistoryWallID"));
            return result;
        });

        // GetCommentList: RecordId, EntityId. The comments of a record, oldest first.
        server.on("GetCommentList", r -> {
            List<JsonObject> rows = newestFirst(store.where("HistoryWall", h -> !Common.deleted(h) && Common.is(h, "RecordID", r.get("RecordId"))
                    && Common.is(h, "EntityID", r.get("EntityId")) && between(h, 31, 40)));
            java.util.Collections.reverse(rows);
            JsonArray result = new JsonArray();
            for (JsonObject h : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("ActionComments", Store.str(h, "ActionComments"));
                o.addProperty("CreatedDate", Store.str(h, "CreatedDate"));
                o.addProperty("EntityID", Store.str(h, "EntityID"));
                o.addProperty("IconFlag", Store.str(h, "ActionType"));
                o.addProperty("UserID", Store.str(h, "CreatedBy"));
                o.addProperty("UserName", Common.userName(store, Store.str(h, "CreatedBy")));
                result.add(o);
            }
            return result;
        });

        // ListOfflineHistorywall: UserID, RecordID (empty for all), SyncDate, OSType, SyncType,
        // DevId. The entries of the user's records changed since SyncDate, as the local history
        // wall table keeps them.
        server.on("ListOfflineHistorywall", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject h : store.where("HistoryWall", h -> (Common.empty(r.get("RecordID")) || Common.is(h, "RecordID", r.get("RecordID")))
                    && Common.changedSince(h, r.get("SyncDate"), "CreatedDate", "ModifiedDate") && visible(store, r.get("UserID"), h))) {
                result.add(row(h));
            }
            return result;
        });

        // DownloadFileToMobileApp/<DevId>/<EntityId>/<HistoryWallID>/<UserID>/1/<DocumentName>:
        // the document of a history wall entry.
        server.on("DownloadFileToMobileApp", r -> {
            JsonObject h = store.find("HistoryWall", "HistoryWallID", r.path(2));
            return h == null ? null : content(h);
        });

        // PostHistoryWallData: sync params; body [entry as the app's HistoryWallClass]
        server.on("PostHistoryWallData", r -> {
            Map<String, String> names = new HashMap<>();
            names.put("HistoryWallId", "HistoryWallID");
            names.put("EntityId", "EntityID");
            names.put("RecordId", "RecordID");
            names.put("ToUser", "TOUser");
            names.put("ActionTypes", "ActionType");
            for (JsonElement e : Sync.body(r)) {
                boolean known = store.find("HistoryWall", "HistoryWallID", Store.str(e.getAsJsonObject(), "HistoryWallId")) != null;
                JsonObject h = Sync.upsert(store, "HistoryWall", "HistoryWallID", e.getAsJsonObject(), names);
                String created = Common.toDate(Store.str(h, "CreatedDate"));
                h.addProperty("CreatedDate", created.isEmpty() ? Common.now() : created);
                h.addProperty("ModifiedDate", Common.now());
                h.addProperty("IsDeleted", Common.flag(h, "IsDeleted") ? "1" : "0");
                if (!known) {
                    notifyWatchers(store, h);
                }
            }
            return Business.syncStatus(r);
        });

        // ---- notifications ----

        // GetNotificationCount: UserID, OSType, DevId. Unread notifications, and how many of them
        // are new since the last count.
        server.on("GetNotificationCount", r -> {
            List<JsonObject> unread = store.where("Notifications", n -> Common.is(n, "UserId", r.get("UserID")) && !Common.flag(n, "IsRead"));
            int alerts = 0;
            for (JsonObject n : unread) {
                if (!Common.flag(n, "IsAlerted")) {
                    alerts++;
                    n.addProperty("IsAlerted", "1");
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("UnSeenCount", unread.size());
            result.addProperty("AlertCount", alerts);
            return result;
        });

        // GetNotificationDetail: NotificationId, UserId. Marks it read.
        server.on("GetNotificationDetail", r -> {
            JsonObject n = store.find("Notifications", "NotificationId", r.get("NotificationId"));
            if (n != null && Common.is(n, "UserId", r.get("UserId"))) {
                n.addProperty("IsRead", "1");
                n.addProperty("IsAlerted", "1");
            }
            JsonObject result = Common.status(n == null ? "02" : "01");
            result.addProperty("UnreadCount", store.where("Notifications", x -> Common.is(x, "UserId", r.get("UserId")) && !Common.flag(x, "IsRead")).size());
            return result;
        });

        // ListOfflineNotifications: UserID, SyncDate, OSType, SyncType, DevId
        server.on("ListOfflineNotifications", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject n : store.where("Notifications", n -> Common.is(n, "UserId", r.get("UserID"))
                    && Common.changedSince(n, r.get("SyncDate"), "NotificationCreatedDate"))) {
                result.add(Common.pick(n, "NotificationId", "TaskId", "TaskTitle", "NotificationMessage", "NotificationUserName",
                        "NotificationCreatedDate", "UserId", "RecordId", "EntityId", "HistoryWallId"));
            }
            return result;
        });
    }

    /** Writes an entry; returns the stored record. */
    static JsonObject add(Store store, String entityId, String recordId, String userId, String toUser, String type, String comment) {
        JsonObject h = new JsonObject();
        h.addProperty("HistoryWallID", Common.newId());
        h.addProperty("EntityID", entityId);
        h.addProperty("RecordID", recordId);
        h.addProperty("TOUser", Common.empty(toUser) ? Common.EMPTY_GUID : toUser);
        h.addProperty("ActionType", type);
        h.addProperty("ActionComments", comment);
        h.addProperty("DocumentName", "");
        h.addProperty("CreatedBy", userId);
        h.addProperty("CreatedDate", Common.now());
        h.addProperty("ModifiedBy", userId);
        h.addProperty("ModifiedDate", Common.now());
        h.addProperty("IsDeleted", "0");
        return store.insert("HistoryWall", h);
    }

    /** An entry with the twelve fields the app stores. */
    static JsonObject row(JsonObject h) {
        return Common.pick(h, "HistoryWallID", "EntityID", "RecordID", "TOUser", "ActionType", "ActionComments", "DocumentName",
                "CreatedBy", "CreatedDate", "ModifiedBy", "ModifiedDate", "IsDeleted");
    }

    /** Adds a notification for a user; returns it. */
    static JsonObject notify(Store store, String userId, String fromUserId, String entityId, String recordId, String taskId,
                             String taskTitle, String message, String historyWallId) {
        JsonObject n = new JsonObject();
        n.addProperty("NotificationId", Common.newId());
        n.addProperty("UserId", userId);
        n.addProperty("TaskId", taskId);
        n.addProperty("TaskTitle", taskTitle);
        n.addProperty("NotificationMessage", message);
        n.addProperty("NotificationUserName", Common.userName(store, fromUserId));
        n.addProperty("NotificationCreatedDate", Common.now());
        n.addProperty("RecordId", recordId);
        n.addProperty("EntityId", entityId);
        n.addProperty("HistoryWallId", historyWallId);
        n.addProperty("IsRead", "0");
        n.addProperty("IsAlerted", "0");
        return store.insert("Notifications", n);
    }

    /**
     * A comment or picture on a task tells its creator, assignee and sharers; on a job its
     * engineer and sharers (not the writer).
     */
    private static void notifyWatchers(Store store, JsonObject h) {
        String writer = Store.str(h, "CreatedBy");
        String recordId = Store.str(h, "RecordID");
        Set<String> users = new LinkedHashSet<>();
        String taskId = "";
        String title = "";
        String entityId = Store.str(h, "EntityID");
        JsonObject task = Tasks.task(store, recordId);
        if (task != null) {
            users.add(Store.str(task, "CreatedBy").toLowerCase());
            users.add(Store.str(task, "AssignTo").toLowerCase());
            Tasks.shareUserIds(store, recordId).forEach(u -> users.add(u.toLowerCase()));
            taskId = recordId;
            title = Store.str(task, "TaskTitle");
            recordId = Store.str(task, "RecordID");
            entityId = Store.str(task, "EntityID");
        } else {
            JsonObject job = store.find("Jobs", "JobId", recordId);
            if (job == null) {
                return;
            }
            users.add(Store.str(job, "Engineer").toLowerCase());
            store.where("JobShares", s -> !Common.deleted(s) && Common.is(s, "JobId", Store.str(job, "JobId")))
                    .forEach(s -> users.add(Store.str(s, "UserID").toLowerCase()));
            title = Store.str(job, "JobTitle");
        }
        users.remove(writer.toLowerCase());
        String message = between(h, 32, 32) ? "New photo has been posted by " + Common.userName(store, writer) + " on " + title
                : Common.userName(store, writer) + " has commented on " + title;
        for (String user : users) {
            JsonObject u = Common.user(store, user);
            if (u != null) {
                notify(store, Store.str(u, "UserID"), writer, entityId, recordId, taskId, title, message, Store.str(h, "HistoryWallID"));
            }
        }
    }

    private static boolean visible(Store store, String userId, JsonObject h) {
        if (Common.seesAll(store, userId) || Common.is(h, "CreatedBy", userId) || Common.is(h, "TOUser", userId)) {
            return true;
        }
        String recordId = Store.str(h, "RecordID");
        JsonObject task = store.find("Tasks", "TaskID", recordId);
        if (task != null) {
            return Tasks.visible(store, userId, task);
        }
        JsonObject job = store.find("Jobs", "JobId", recordId);
        if (job != null) {
            return Jobs.visible(store, userId, job);
        }
        return Business.visibleCompanies(store, userId).stream().anyMatch(c -> Common.is(c, "CompanyID", recordId))
                || Projects.isMember(store, recordId, userId);
    }

    private static boolean between(JsonObject h, int from, int to) {
        try {
            int type = Integer.parseInt(Store.str(h, "ActionType").trim());
            return type >= from && type <= to;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JsonObject h) -> Common.millis(Store.str(h, "CreatedDate"))).reversed());
        return sorted;
    }

    /** An entry as the history wall screens read it (the columns of the app's offline query). */
    private static JsonObject wallRow(Store store, JsonObject h) {
        boolean system = between(h, 11, 20) || between(h, 51, 70) || between(h, 81, 90);
        boolean document = between(h, 32, 32) || between(h, 34, 34);
        String creator = Common.userName(store, Store.str(h, "CreatedBy"));
        JsonObject o = new JsonObject();
        o.addProperty("ActionColorCode", between(h, 11, 20) ? "#25a8fb" : between(h, 21, 30) || between(h, 51, 70) || between(h, 81, 90)
                ? "#ffb858" : document ? "#ffffff" : "#2bc528");
        o.addProperty("ActionComments", Store.str(h, "ActionComments"));
        o.addProperty("AlignText", system ? "Left" : "Right");
        o.addProperty("AssignedToUserName", Common.userName(store, Store.str(h, "TOUser")));
        o.addProperty("CreatedUserName", creator);
        o.addProperty("CreatedDate", Store.str(h, "CreatedDate"));
        String document_ = Store.str(h, "DocumentName");
        JsonObject storage = store.table("AzureStorageInfo").isEmpty() ? new JsonObject() : store.table("AzureStorageInfo").get(0);
        o.addProperty("DocumentDownloadURL", document_.isEmpty() ? ""
                : Store.str(storage, "StorageURL") + Store.str(storage, "HistoryWallImagesPath") + "/" + document_);
        o.addProperty("DocumentName", document_);
        o.addProperty("EntityID", Store.str(h, "EntityID"));
        o.addProperty("FormattedTimeMessage", Common.formatted(Store.str(h, "CreatedDate")) + " [ By " + creator + " ]");
        o.addProperty("HistoryWallID", Store.str(h, "HistoryWallID"));
        o.addProperty("IconFlag", Store.str(h, "ActionType"));
        o.addProperty("StorageLocation", document_.isEmpty() ? "" : "Azure");
        o.addProperty("UserID", Store.str(h, "CreatedBy"));
        return o;
    }

    /** The file a record carries: Content as text or ContentBase64 as bytes; null when none. */
    static byte[] content(JsonObject row) {
        if (!Store.str(row, "ContentBase64").isEmpty()) {
            return Base64.getMimeDecoder().decode(Store.str(row, "ContentBase64"));
        }
        return Store.str(row, "Content").isEmpty() ? null : Store.str(row, "Content").getBytes(StandardCharsets.UTF_8);
    }
}
