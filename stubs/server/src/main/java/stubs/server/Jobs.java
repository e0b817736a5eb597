/*
 * The jobs manager on the ProspectorService stand-in: the job list by due state, a job's
 * overview, details (and their edits), parts, site visits, associated quotation and documents,
 * tagged media posted from the device, the job status list and the sync of jobs. Part of the
 * stand-in for the site's REST API.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Jobs {

    /** The statuses in which a job past its date is overdue. */
    private static final List<String> OPEN = Arrays.asList("In Progress", "Pending", "On Hold / Waiting");

    private Jobs() {
    }

    static void register(ProspectorServer server) {
        Store store = server.store;

        // GetJobList: UserID, RecordNumber, Status (T today, W this week, O overdue, C completed,
        // L cancelled, "" all) or SearchText. Last changed first.
        server.on("GetJobList", r -> {
            String filter = r.get("Status");
            String search = r.get("SearchText");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject j : store.where("Jobs", j -> !Common.deleted(j) && visible(store, r.get("UserID"), j))) {
                JsonObject o = listRow(store, j);
                String due = Store.str(o, "JobScheduledStatus");
                String status = Store.str(o, "JobStatusDescription");
                boolean keep;
                if (r.params.has("SearchText")) {
                    keep = Common.contains(Store.str(j, "JobTitle") + " " + Store.str(j, "JobRefNo"), search);
                } else {
                    keep = filter.equals("T") ? due.equals("DueToday")
                            : filter.equals("W") ? due.equals("DueToday") || due.equals("DueThisWeek")
                            : filter.equals("O") ? due.equals("Overdue")
                            : filter.equals("C") ? status.equals("Completed")
                            : !filter.equals("L") || status.equals("Cancelled");
                }
                if (keep) {
                    o.addProperty("_modified", Common.millis(Store.str(j, "ModifiedDate")));
                    rows.add(o);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("_modified").getAsLong()).reversed());
            rows.forEach(o -> o.remove("_modified"));
            return Common.array(Common.page(rows, r.get("RecordNumber")));
        });

        // JobScheduleOverView: JobId
        server.on("JobScheduleOverView", r -> {
            JsonObject j = job(store, r.get("JobId"));
            if (j == null) {
                return new JsonObject();
            }
            JsonObject company = store.find("Companies", "CompanyID", Store.str(j, "CompanyId"));
            JsonObject o = Common.pick(j, "JobId", "PONumber", "JobRefNo", "RequestedBy", "RequestedContactNo", "JobDescription");
            o.addProperty("CustomerName", company == null ? "" : Store.str(company, "CompanyName"));
            o.addProperty("Address", !Store.str(j, "Address").isEmpty() || company == null ? Store.str(j, "Address")
                    : (Store.str(company, "Address1") + " " + Store.str(company, "PostCode")).trim());
            o.addProperty("Latitude", location(j, company, "Latitude"));
            o.addProperty("Longitude", location(j, company, "Longitude"));
            return o;
        });

        // UpdateJobFromOverview: UserID, JobID, JobDescription
        server.on("UpdateJobFromOverview", r -> {
            JsonObject j = job(store, r.get("JobID"));
            if (j == null || r.get("JobDescription").trim().isEmpty()) {
                return Common.status(j == null ? "04" : "02");
            }
            j.addProperty("JobDescription", r.get("JobDescription"));
            changed(j, r.get("UserID"));
            JsonObject result = Common.status("01");
            result.addProperty("JobStatus", statusName(store, j));
            return result;
        });

        // JobScheduleDetails: JobId
        server.on("JobScheduleDetails", r -> {
            JsonObject j = job(store, r.get("JobId"));
            return j == null ? new JsonObject() : details(store, j);
        });

        // UpdateJobStatusByJobId: UserID, JobID, StatusId
        server.on("UpdateJobStatusByJobId", r -> {
            JsonObject j = job(store, r.get("JobID"));
            if (j == null || store.find("JobStatus", "ID", r.get("StatusId")) == null) {
                return Common.status("02");
            }
            setStatus(store, j, r.get("StatusId"), r.get("UserID"));
            return Common.status("01");
        });

        // OnlineJobUpdateFromDetailsScreen (JSON body, Retrofit): EstimatedTime, MappingDateFrom,
        // AcceptanceComments, MappingDateTo, MappingPeriodID, StartTime, ReportDeliveryDate,
        // ScheduledDate, JobTitle, SensorPrepDate, Engineer, SharedWith, UserID, StatusId,
        // JobCategoryID, ReadingTotalDays, JobId, CustomerIdealMapping; query MobType, DevId.
        server.on("OnlineJobUpdateFromDetailsScreen", r -> {
            JsonObject j = job(store, r.get("JobId"));
            String userId = r.get("UserID");
            JsonObject result = new JsonObject();
            result.addProperty("JobId", r.get("JobId"));
            result.addProperty("UserID", userId);
            if (j == null || r.get("JobTitle").trim().isEmpty()) {
                result.addProperty("StatusCode", "02");
                return result;
            }
            for (String f : new String[]{"EstimatedTime", "MappingPeriodID", "StartTime", "JobTitle", "JobCategoryID",
                    "ReadingTotalDays", "CustomerIdealMapping", "AcceptanceComments"}) {
                if (r.params.has(f)) {
                    j.addProperty(f, r.get(f));
                }
            }
            for (String f : new String[]{"MappingDateFrom", "MappingDateTo", "ReportDeliveryDate", "SensorPrepDate", "ScheduledDate"}) {
                if (r.params.has(f) && !(f.equals("ScheduledDate") && r.get(f).isEmpty())) {
                    j.addProperty(f, Common.toDate(r.get(f)));
                }
            }
            String oldEngineer = Store.str(j, "Engineer");
            if (!Common.empty(r.get("Engineer"))) {
                j.addProperty("Engineer", r.get("Engineer"));
            }
            if (!r.get("StatusId").isEmpty() && store.find("JobStatus", "ID", r.get("StatusId")) != null) {
                setStatus(store, j, r.get("StatusId"), userId);
            }
            List<String> shared = Common.ids(r.get("SharedWith"));
            for (JsonObject s : store.where("JobShares", s -> Common.is(s, "JobId", Store.str(j, "JobId")))) {
                if (shared.stream().noneMatch(id -> Common.is(s, "UserID", id))) {
                    s.addProperty("IsDeleted", "1");
                }
            }
            for (String id : shared) {
                if (store.where("JobShares", s -> !Common.deleted(s) && Common.is(s, "JobId", Store.str(j, "JobId")) && Common.is(s, "UserID", id)).isEmpty()) {
                    JsonObject s = new JsonObject();
                    s.addProperty("JobSharedID", Common.newId());
                    s.addProperty("JobId", Store.str(j, "JobId"));
                    s.addProperty("UserID", id);
                    s.addProperty("CreatedBy", userId);
                    s.addProperty("CreatedOn", Common.now());
                    s.addProperty("IsDeleted", "0");
                    store.insert("JobShares", s);
                }
            }
            changed(j, userId);
            JsonObject note = HistoryWall.add(store, "5", Store.str(j, "JobId"), userId, Store.str(j, "Engineer"), "13",
                    "Job details updated by " + Common.userName(store, userId));
            if (!Common.is(j, "Engineer", oldEngineer) && !Common.is(j, "Engineer", userId)) {
                HistoryWall.notify(store, Store.str(j, "Engineer"), userId, "5", Store.str(j, "JobId"), "", Store.str(j, "JobTitle"),
                        Common.userName(store, userId) + " has assigned you the job " + Store.str(j, "JobTitle"), Store.str(note, "HistoryWallID"));
            }
            result.addProperty("StatusCode", "01");
            JsonArray shares = new JsonArray();
            for (JsonObject s : store.where("JobShares", s -> !Common.deleted(s) && Common.is(s, "JobId", Store.str(j, "JobId")))) {
                shares.add(Common.pick(s, "JobSharedID", "UserID", "JobId"));
            }
            result.add("JobShares", shares);
            JsonArray notes = new JsonArray();
            JsonObject n = HistoryWall.row(note);
            n.addProperty("IsDeleted", 0);
            notes.add(n);
            result.add("HistoryWallDetails", notes);
            return result;
        });

        // JobScheduleParts: JobId. The job's parts with the job's work completed text.
        server.on("JobScheduleParts", r -> {
            JsonObject j = job(store, r.get("JobId"));
            JsonArray result = new JsonArray();
            if (j == null) {
                return result;
            }
            for (JsonObject p : store.where("JobParts", p -> !Common.deleted(p) && Common.is(p, "JobId", Store.str(j, "JobId")))) {
                JsonObject item = store.find("QuotationItems", "QuotationTransId", Store.str(p, "QuotationItemId"));
                JsonObject product = item == null ? null : store.find("Products", "ProductId", Store.str(item, "ProductId"));
                JsonObject o = Common.pick(p, "JobId", "JobPartId", "Quantity");
                o.addProperty("ProductCode", item == null ? "" : Store.str(item, "ProductCode"));
                o.addProperty("ProductName", item == null ? "" : Store.str(item, "ProductName"));
                o.addProperty("ProductDescription", product == null ? "" : Store.str(product, "ProductDescription"));
                o.addProperty("ItemDescription", item == null ? "" : Store.str(item, "ItemDescription"));
                o.addProperty("SellingPrice", item == null ? "0" : Store.str(item, "SellingPrice"));
                o.addProperty("WorkCompleted", Store.str(j, "WorkCompleted"));
                result.add(o);
            }
            if (result.size() == 0) {
                // No parts: one row carries the job's work completed text, without a description,
                // as the parts screen reads it.
                JsonObject o = new JsonObject();
                o.addProperty("JobId", Store.str(j, "JobId"));
                o.addProperty("JobPartId", "");
                o.add("ItemDescription", JsonNull.INSTANCE);
                o.addProperty("WorkCompleted", Store.str(j, "WorkCompleted"));
                result.add(o);
            }
            return result;
        });

        // UpdateWorkCompletedFromJobPartsByJobId: UserID, JobID, WorkCompleted
        server.on("UpdateWorkCompletedFromJobPartsByJobId", r -> {
            JsonObject j = job(store, r.get("JobID"));
            if (j == null || r.get("WorkCompleted").trim().isEmpty()) {
                return Common.status("02");
            }
            j.addProperty("WorkCompleted", r.get("WorkCompleted"));
            changed(j, r.get("UserID"));
            return Common.status("01");
        });

        // ---- site visits ----

        // ListSiteVisitsDetails: EntityID, RecordId. The visits of a job (its own and those of its
        // tasks) or of a task.
        server.on("ListSiteVisitsDetails", r -> {
            JsonArray result = new JsonArray();
            List<JsonObject> visits = store.where("SiteVisits", v -> !Common.deleted(v) && visitOf(store, v, r.get("EntityID"), r.get("RecordId")));
            visits.sort(Comparator.comparingLong((JsonObject v) -> Common.millis(Store.str(v, "SiteArrivalDate"))).reversed());
            for (JsonObject v : visits) {
                result.add(visitRow(store, v));
            }
            return result;
        });

        // GetSiteVisitsDetailsByID: UserID, SiteVisitID, RecordId
        server.on("GetSiteVisitsDetailsByID", r -> {
            JsonObject v = store.find("SiteVisits", "SiteVisitID", r.get("SiteVisitID"));
            if (v == null || Common.deleted(v)) {
                return Common.status("11");
            }
            JsonObject result = visitRow(store, v);
            result.addProperty("StatusCode", "01");
            return result;
        });

        // UpdateArrivalLeftSiteGPSByManager: UserID, SiteVisitID, RecordId, SiteArrivalDate,
        // SiteLeftDate (GMT "yyyy-MM-dd HH:mm")
        server.on("UpdateArrivalLeftSiteGPSByManager", r -> {
            JsonObject v = store.find("SiteVisits", "SiteVisitID", r.get("SiteVisitID"));
            String arrived = Common.toDate(r.get("SiteArrivalDate"));
            String left = Common.toDate(r.get("SiteLeftDate"));
            if (v == null || Common.deleted(v) || (!arrived.isEmpty() && !left.isEmpty() && Common.millis(left) < Common.millis(arrived))) {
                return Common.status("11");
            }
            if (!arrived.isEmpty()) {
                v.addProperty("SiteArrivalDate", arrived);
            }
            if (!left.isEmpty()) {
                v.addProperty("SiteLeftDate", left);
            }
            v.addProperty("ModifiedBy", r.get("UserID"));
            v.addProperty("ModifiedDate", Common.now());
            return Common.status("01");
        });

        // ---- quotation and documents ----

        // GetAssociatedQuotationDetails: RecordID, EntityID. The job's quotation document; a
        // document kept in blob storage ("Azure", DocumentPath "<container>/<blob>") has its blob
        // URL under the storage settings' account, any other this stand-in's download of it.
        server.on("GetAssociatedQuotationDetails", r -> {
            JsonObject q = store.find("AssociatedQuotations", "JobId", r.get("RecordID"));
            if (q == null) {
                return new JsonObject();
            }
            JsonObject o = Common.pick(q, "JobId", "DocumentName", "StorageLocation");
            String url = Store.str(q, "DocumentURL");
            if (url.isEmpty() && Common.is(q, "StorageLocation", "Azure") && !Store.str(q, "DocumentPath").isEmpty()) {
                List<JsonObject> storage = store.table("AzureStorageInfo");
                url = (storage.isEmpty() ? "" : Store.str(storage.get(0), "StorageURL")) + Store.str(q, "DocumentPath");
            } else if (url.isEmpty()) {
                url = r.site + ProspectorServer.BASE + "GetAssociatedQuotationByJobID/" + Store.str(q, "JobId");
            }
            o.addProperty("DocumentURL", url);
            return o;
        });
        // GetAssociatedQuotationByJobID/<JobId>: the quotation document.
        server.on("GetAssociatedQuotationByJobID", r -> {
            JsonObject q = store.find("AssociatedQuotations", "JobId", r.path(0));
            return q == null ? null : HistoryWall.content(q);
        });

        // DownloadAssetsByID/<AssetID>/<UserID>/1/<DevId>: a job document.
        server.on("DownloadAssetsByID", r -> {
            JsonObject a = store.find("Assets", "AssetID", r.path(0));
            return a == null || Common.deleted(a) ? null : HistoryWall.content(a);
        });

        // PostAssetsJsonDetails: UserId, EntityID, RecordID (query); body [{FileName, FilePath,
        // FileURL, FileType, Tag}] of files uploaded to blob storage, or [{FileName, UploadedDate}].
        server.on("PostAssetsJsonDetails", r -> {
            JsonArray body = Sync.body(r);
            if (body.size() == 0 || Common.user(store, r.get("UserId")) == null) {
                return Common.status("02");
            }
            for (JsonElement e : body) {
                JsonObject f = e.getAsJsonObject();
                JsonObject a = new JsonObject();
                a.addProperty("AssetID", Common.newId());
                a.addProperty("EntityID", r.get("EntityID"));
                a.addProperty("RecordID", r.get("RecordID"));
                a.addProperty("FileName", Store.str(f, "FileName"));
                a.addProperty("Name", Store.str(f, "FileName"));
                a.addProperty("FileURL", Store.str(f, "FileURL"));
                a.addProperty("FilePreviewURL", Store.str(f, "FileURL"));
                a.addProperty("FilePath", Store.str(f, "FilePath"));
                a.addProperty("FileType", Store.str(f, "FileType"));
                a.addProperty("Tag", Store.str(f, "Tag"));
                a.addProperty("StorageType", "2");
                a.addProperty("UserName", Common.userName(store, r.get("UserId")));
                a.addProperty("UploadedBy", r.get("UserId"));
                String uploaded = Common.toDate(Store.str(f, "UploadedDate"));
                a.addProperty("UploadedDate", uploaded.isEmpty() ? Common.now() : uploaded);
                a.addProperty("CreatedBy", r.get("UserId"));
                a.addProperty("CreatedDate", Common.now());
                a.addProperty("ModifiedBy", r.get("UserId"));
                a.addProperty("ModifiedDate", Common.now());
                a.addProperty("DeletedFlag", "0");
                store.insert("Assets", a);
            }
            return Common.status("01");
        });

        // ListOfflineAssets: UserID, SyncDate, OSType, SyncType, DevId. The documents of the
        // user's jobs, as the local Assets table keeps them.
        server.on("ListOfflineAssets", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject a : store.where("Assets", a -> Common.changedSince(a, r.get("SyncDate"), "CreatedDate", "ModifiedDate"))) {
                JsonObject j = store.find("Jobs", "JobId", Store.str(a, "RecordID"));
                if (j != null && visible(store, r.get("UserID"), j)) {
                    result.add(Common.pick(a, "AssetID", "UserName", "ImageID", "EntityID", "RecordID", "FileName", "FileURL", "FilePreviewURL",
                            "Name", "FileType", "StorageType", "LibraryID", "LibraryName", "UploadedBy", "UploadedDate", "DeletedFlag",
                            "CreatedBy", "CreatedDate", "ModifiedBy", "ModifiedDate"));
                }
            }
            return result;
        });

        // ---- lists and sync ----

        // ListJobStatus: (sync params)
        server.on("ListJobStatus", r -> Common.array(Tasks.bySortOrder(store.table("JobStatus"), "SortOrder")));

        // ListOfflineJobs: UserID, SyncDate, OSType, SyncType, DevId. The user's jobs changed since
        // SyncDate, as the local job table keeps them.
        server.on("ListOfflineJobs", r -> Common.array(store.where("Jobs", j -> visible(store, r.get("UserID"), j)
                && Common.changedSince(j, r.get("SyncDate"), "CreatedDate", "ModifiedDate"))));
        // ListOfflineJobParts: the parts of the user's jobs changed since SyncDate.
        server.on("ListOfflineJobParts", r -> Common.array(store.where("JobParts", p -> {
            JsonObject j = store.find("Jobs", "JobId", Store.str(p, "JobId"));
            return j != null && visible(store, r.get("UserID"), j) && Common.changedSince(p, r.get("SyncDate"), "CreatedDate", "ModifiedDate");
        })));

        // PostJobData: sync params; body [job as the app's Jobs object]
        server.on("PostJobData", r -> {
            Map<String, String> names = new HashMap<>();
            names.put("Jobtitle", "JobTitle");
            names.put("ContactID", "ContactId");
            names.put("CompanyID", "CompanyId");
            names.put("QuotationID", "QuotationId");
            names.put("PoNumber", "PONumber");
            for (JsonElement e : Sync.body(r)) {
                JsonObject posted = e.getAsJsonObject();
                JsonObject j = store.find("Jobs", "JobId", Store.str(posted, "JobId"));
                String oldStatus = j == null ? "" : Store.str(j, "Status");
                j = Sync.upsert(store, "Jobs", "JobId", posted, names);
                for (String f : new String[]{"ScheduledDate", "CompletedOn", "SensorPrepDate", "MappingDateFrom", "MappingDateTo", "ReportDeliveryDate"}) {
                    String date = Common.toDate(Store.str(j, f));
                    if (!Store.str(j, f).isEmpty() && !date.isEmpty()) {
                        j.addProperty(f, date);
                    }
                }
                if (!Common.is(j, "Status", oldStatus)) {
                    setStatus(store, j, Store.str(j, "Status"), r.get("UserID"));
                }
                changed(j, r.get("UserID"));
            }
            return Business.syncStatus(r);
        });
    }

    static JsonObject job(Store store, String jobId) {
        JsonObject j = Common.empty(jobId) ? null : store.find("Jobs", "JobId", jobId);
        return j == null || Common.deleted(j) ? null : j;
    }

    /**
     * Whether the user sees the job: types 1 and 5 all; others the jobs they created, are the
     * engineer of, share, have tasks on, or whose business they manage.
     */
    static boolean visible(Store store, String userId, JsonObject j) {
        if (Common.seesAll(store, userId)) {
            return true;
        }
        String jobId = Store.str(j, "JobId");
        if (Common.is(j, "CreatedBy", userId) || Common.is(j, "Engineer", userId)) {
            return true;
        }
        if (!store.where("JobShares", s -> !Common.deleted(s) && Common.is(s, "JobId", jobId) && Common.is(s, "UserID", userId)).isEmpty()) {
            return true;
        }
        if (!store.where("Tasks", t -> !Common.deleted(t) && Common.is(t, "EntityID", "5") && Common.is(t, "RecordID", jobId)
                && (Common.is(t, "AssignTo", userId) || Tasks.shareUserIds(store, Store.str(t, "TaskID")).stream().anyMatch(userId::equalsIgnoreCase))).isEmpty()) {
            return true;
        }
        JsonObject company = store.find("Companies", "CompanyID", Store.str(j, "CompanyId"));
        return company != null && Common.is(company, "AccountManagerID", userId);
    }

    private static String statusName(Store store, JsonObject j) {
        return Business.name(store, "JobStatus", "ID", Store.str(j, "Status"), "Value");
    }

    private static void changed(JsonObject j, String userId) {
        j.addProperty("ModifiedBy", userId);
        j.addProperty("ModifiedDate", Common.now());
    }

    private static void setStatus(Store store, JsonObject j, String statusId, String userId) {
        j.addProperty("Status", statusId);
        if (statusName(store, j).equals("Completed")) {
            if (Common.millis(Store.str(j, "CompletedOn")) == Long.MIN_VALUE) {
                j.addProperty("CompletedOn", Common.now());
            }
        } else {
            j.addProperty("CompletedOn", "");
        }
        changed(j, userId);
    }

    private static String location(JsonObject j, JsonObject company, String field) {
        String value = Store.str(j, field);
        if (value.isEmpty() && company != null) {
            value = Store.str(company, field);
        }
        return value.isEmpty() ? "0" : value;
    }

    /** A job as the job list reads it: due state and icon, task count, status tick. */
    private static JsonObject listRow(Store store, JsonObject j) {
        String status = statusName(store, j);
        long scheduled = Common.millis(Store.str(j, "ScheduledDate"));
        long from = scheduled, to = scheduled;
        if (scheduled == Long.MIN_VALUE) {
            from = Common.millis(Store.str(j, "MappingDateFrom"));
            to = Math.max(from, Common.millis(Store.str(j, "MappingDateTo")));
        }
        long now = System.currentTimeMillis();
        long[] week = Common.thisWeek();
        String due = "";
        if (from != Long.MIN_VALUE) {
            if (Common.sameDay(from, now) || (from <= now && now <= to)) {
                due = "DueToday";
            } else if (to < now && OPEN.contains(status)) {
                due = "Overdue";
            } else if (from >= week[0] && from < week[1]) {
                due = "DueThisWeek";
            } else {
                due = from < week[0] ? "PreviousWeek" : "NextWeek";
            }
        }
        JsonObject o = Common.pick(j, "JobId", "JobTitle");
        o.addProperty("ScheduledDate", from == Long.MIN_VALUE ? "" : Common.date(from));
        o.addProperty("JobScheduledStatus", due);
        o.addProperty("JobScheduledIcon", due.equals("DueToday") || due.equals("Overdue") || due.equals("DueThisWeek") ? due + "Icon" : "");
        o.addProperty("JobTasksCount", String.valueOf(store.where("Tasks", t -> !Common.deleted(t) && Common.is(t, "EntityID", "5")
                && Common.is(t, "RecordID", Store.str(j, "JobId"))).size()));
        o.addProperty("TickIcon", status.replace(" ", "").equals("InProgress") ? "Blue Tick" : status.equals("Completed") ? "Green Tick" : "Gray Tick");
        o.addProperty("JobStatusDescription", status);
        return o;
    }

    /** A job as the details screen reads it. */
    private static JsonObject details(Store store, JsonObject j) {
        String jobId = Store.str(j, "JobId");
        JsonObject company = store.find("Companies", "CompanyID", Store.str(j, "CompanyId"));
        JsonObject o = Common.pick(j, "JobId", "JobDescription", "JobTitle", "ScheduledDate", "JobRefNo", "JobCategoryID", "MappingPeriodID",
                "CustomerIdealMapping", "SensorPrepDate", "MappingDateFrom", "MappingDateTo", "StartTime", "ReportDeliveryDate", "ReadingTotalDays");
        o.addProperty("StatusId", Store.str(j, "Status"));
        o.addProperty("JobStatus", statusName(store, j));
        o.addProperty("Latitude", location(j, company, "Latitude"));
        o.addProperty("Longitude", location(j, company, "Longitude"));
        o.addProperty("EstimatedTimeHours", Store.str(j, "EstimatedTime"));
        o.addProperty("AssignedTo", Store.str(j, "Engineer"));
        o.addProperty("JobCategoryName", stringMap(store, Store.str(j, "JobCategoryID")));
        o.addProperty("MappingPeriodName", stringMap(store, Store.str(j, "MappingPeriodID")));
        List<String> shareIds = new ArrayList<>();
        List<String> shareNames = new ArrayList<>();
        for (JsonObject s : store.where("JobShares", s -> !Common.deleted(s) && Common.is(s, "JobId", jobId))) {
            shareIds.add(Store.str(s, "UserID"));
            shareNames.add(Common.userName(store, Store.str(s, "UserID")));
        }
        o.addProperty("JobShareId", Common.join(shareIds));
        o.addProperty("JobShareUserName", Common.join(shareNames));
        long minutes = 0;
        for (JsonObject t : store.where("Tasks", t -> !Common.deleted(t) && Common.is(t, "EntityID", "5") && Common.is(t, "RecordID", jobId))) {
            for (JsonObject e : Tasks.timeSheets(store, Store.str(t, "TaskID"))) {
                try {
                    minutes += Long.parseLong(Store.str(e, "TimeSpent").trim());
                } catch (NumberFormatException ignored) {
                    // an event without a length
                }
            }
        }
        o.addProperty("TotalTimeSpent", String.format("%02d:%02d", minutes / 60, minutes % 60));
        return o;
    }

    private static String stringMap(Store store, String id) {
        return Business.name(store, "StringMap", "StringMapID", id, "StringMapDescription");
    }

    private static boolean visitOf(Store store, JsonObject v, String entityId, String recordId) {
        if (Common.is(v, "EntityID", entityId) && Common.is(v, "RecordID", recordId)) {
            return true;
        }
        if (entityId.equals("5") && Common.is(v, "EntityID", Tasks.TASK_ENTITY)) {
            JsonObject t = store.find("Tasks", "TaskID", Store.str(v, "RecordID"));
            return t != null && Common.is(t, "EntityID", "5") && Common.is(t, "RecordID", recordId);
        }
        return false;
    }

    private static JsonObject visitRow(Store store, JsonObject v) {
        JsonObject o = Common.pick(v, "SiteVisitID", "SiteArrivalDate", "SiteLeftDate", "ArrivalLatitude", "ArrivalLongitude",
                "LeftLatitude", "LeftLongitude");
        String taskId = Common.is(v, "EntityID", Tasks.TASK_ENTITY) ? Store.str(v, "RecordID") : Store.str(v, "TaskID");
        o.addProperty("TaskID", taskId);
        o.addProperty("TaskName", Business.name(store, "Tasks", "TaskID", taskId, "TaskTitle"));
        JsonObject u = Common.user(store, Store.str(v, "CreatedBy"));
        o.addProperty("CreatedUserName", Common.userName(store, Store.str(v, "CreatedBy")));
        o.addProperty("CreatedUserType", u == null ? "" : Business.name(store, "UserTypes", "UserTypeID", Store.str(u, "UserTypeID"), "UserTypeName"));
        return o;
    }
}
