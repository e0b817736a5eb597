/*
 * Task checklists and the other lookup tables the app reads only from its local database, on
 * the ProspectorService stand-in: the checklist rows answered on the device (posted by the
 * sync) and one download of those tables for the user's tasks. The records here keep the app's
 * local table and column names. Part of the stand-in for the site's REST API.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Checklists {

    /** The local tables this list fills and their columns. */
    private static final Map<String, String[]> COLUMNS = new LinkedHashMap<>();

    static {
        String[][] tables = {
            {"TaskGroup", "EntityId TaskType"},
            {"TaskStatus", "ID TaskStatus IsDeleted"},
            {"TaskPriority", "ID Priority IsDeleted"},
            {"TaskCategory", "ID CategoryName IsDeleted"},
            {"Products", "ProductId ProductName ProductDescription DeletedFlag"},
            {"QuotationItems", "CostPrice DeletedFlag IsSelected ItemDescription MarginAmount ProductCode ProductId ProductName Quantity"
                    + " QuotationHeaderId QuotationId QuotationTransId SellingPrice SortOrder TotalAmount VATAmount VATPercentage UserName"},
            {"Checklist", "CheckListID ListName ListNumber CreatedBy CreatedOn Version ListDescription IsAllMandatory IsPhotoRequired"
                    + " IsSignatureRequired IsCommentsRequired ModifiedBy ModifiedOn IsDeleted DeletedBy DeletedOn ChecklistEntityID"},
            {"CheckListFields", "CheckListFieldID CheckListID FieldLabel FieldDataTypeID IsEditable IsMandatory IsDeleted SortOrder"},
            {"CheckListFieldTypeValues", "CheckListFieldTypeValueID CLFieldTypeValueDescription CheckListFieldID IsDeleted SortOrder"},
            {"CheckListQuestionTypeValues", "CheckListQuestionTypeValueID QuestionTypeValueDescription QuestionControlTypeID IsDeleted SortOrder"},
            {"CheckListNotes", "CheckListNotesID Notes ModifiedBy ModifiedOn CreatedBy CheckListID IsDeleted CreatedOn"},
            {"ChecklistHeader", "CHECKLISTHEADERID ROWNO"},
            {"ChecklistEntry", "CheckListEntryID CheckListID TaskID IsDeleted IsCompleted CreatedBy CreatedOn ListStatus CompletedBy CompletedOn"
                    + " ModifiedBy ModifiedOn DeletedBy DeletedOn SignOffComments SignatureImageURL SignatureByName IsNotesAccepted IsUpdated"},
            {"CheckListSignatures", "CheckListSignID CheckListID TaskID UserID SignatureImageURL SignatureByName SignatureDate SignTypeId"
                    + " IsDeleted CreatedBy CreatedOn ModifiedBy ModifiedOn IsUpdated"},
            {"CheckListComments", "CheckListCommentsID CheckListID Comments TaskID IsDeleted CreatedBy CreatedOn ModifiedBy ModifiedOn IsUpdated"},
            {"CheckListTaskCoreValues", "CheckListTaskCoreID CoreValue ModifiedBy ModifiedOn IsUpdated CheckListID CheckListFieldID TaskID"
                    + " IsDeleted CreatedBy CreatedOn FieldDataTypeID"},
            {"AssignToSign", "TaskID AssignedToName AssignedToId SignImageURL Comments CreatedBy CreatedOn ModifiedBy ModifiedOn IsUpdated"},
            {"TaskNotify", "TaskNotifyID TaskID UserID CreatedBy CreatedOn ModifiedBy ModifiedOn IsDeleted IsUpdated TempDeletion"},
            {"ChecklistEntryHeader", "CheckListEntryHeaderID CheckListEntryID CheckListHeaderID CheckListHeaderName CreatedBy CreatedOn"
                    + " ModifiedBy ModifiedOn IsDeleted"},
            {"ChecklistEntryQuestions", "CLEntryQuestionID CheckListEntryID CheckListHeaderID CheckListQuestionID RowNo CheckListQuestion"
                    + " Answer AnswerIsMandatory PhotoLocation PhotoIsMandatory EntryComments CommentIsMandatory IsFlag IsHidden IsDeleted"
                    + " CheckListRulesID CreatedBy CreatedOn ModifiedBy ModifiedOn QuestionControlTypeID IsUpdated CheckListFieldID"},
            {"CheckListDLQuesAnswer", "CheckListDLAnswerID PhotoLocation IsHidden ModifiedBy ModifiedOn IsUpdated IsChecked Location LocRef"
                    + " Height Level CheckListEntryID CheckListHeaderID CheckListDLQuesID RowNo AssetTypeName SensorNo AnswerIsMandatory"
                    + " PhotoIsMandatory DLTypeID CheckListRulesID IsDeleted CreatedBy CreatedOn"},
            {"ChecklistEntryQuesMultiple", "ChecklistEntryQuesMultipleID CheckListEntryQuesID CheckListFieldTypeValueID"
                    + " CLFieldTypeValueDescription CreatedBy CreatedOn IsUpdated"},
            {"CheckListTaskCoreMultiple", "CheckListTaskCoreMultipleID CheckListTaskCoreID CoreValue CoreValueDescription CreatedBy CreatedOn"
                    + " IsDeleted IsUpdated"},
            {"JobShares", "JShare IsDeleted IsUpdated ModifiedOn ModifiedBy JobId UserID CreatedBy CreatedOn"},
            {"county", "CountyID CountyName CreatedBy CreatedDate ModifiedBy ModifiedDate DeletedBy DeletedDate DeletedFlag"},
            {"country", "CountryID CountryName CreatedBy CreatedDate ModifiedBy ModifiedDate DeletedBy DeletedDate DeletedFlag"},
            {"postcode", "PostCodeID PostCodeName CreatedBy CreatedDate ModifiedBy ModifiedDate DeletedBy DeletedDate DeletedFlag"},
            {"customertype", "CustomerTypeID CustomerTypeName CreatedBy CreatedDate ModifiedBy ModifiedDate DeletedBy DeletedDate DeletedFlag"},
            {"jobtitle", "JobTitleID JobTitle"}};
        for (String[] t : tables) {
            COLUMNS.put(t[0], t[1].split(" "));
        }
    }

    /** Lookup tables sent whole: local table name, stand-in table. */
    private static final String[][] LOOKUPS = {
            {"TaskGroup", "TaskGroups"}, {"TaskStatus", "TaskStatus"}, {"TaskPriority", "TaskPriority"},
            {"TaskCategory", "TaskCategory"}, {"Products", "Products"}, {"QuotationItems", "QuotationItems"},
            {"Checklist", "Checklist"}, {"CheckListFields", "CheckListFields"}, {"CheckListFieldTypeValues", "CheckListFieldTypeValues"},
            {"CheckListQuestionTypeValues", "CheckListQuestionTypeValues"}, {"CheckListNotes", "CheckListNotes"},
            {"ChecklistHeader", "ChecklistHeader"}, {"county", "Counties"}, {"country", "Countries"}, {"postcode", "Postcodes"},
            {"customertype", "CustomerTypes"}, {"jobtitle", "JobTitles"}};
    /** Tables of a task's checklist, matched by TaskID or by their entry. */
    private static final List<String> BY_TASK = Arrays.asList("ChecklistEntry", "CheckListSignatures", "CheckListComments",
            "CheckListTaskCoreValues", "AssignToSign", "TaskNotify");
    private static final List<String> BY_ENTRY = Arrays.asList("ChecklistEntryHeader", "ChecklistEntryQuestions", "CheckListDLQuesAnswer");

    private Checklists() {
    }

    static void register(ProspectorServer server) {
        Store store = server.store;

        // PostChecklistEntryData, PostChecklistEntryQuesData, PostChecklistEntryQuesMultipleData,
        // PostChecklistDLQuesAnswerData, PostChecklistCoreMultipleData, PostAssignToSignatureData:
        // sync params; body [the app's checklist rows, under the local tables' column names]. Each
        // row replaces the one with its id, or is added.
        String[][] posts = {{"PostChecklistEntryData", "ChecklistEntry", "CheckListEntryID"},
                {"PostChecklistEntryQuesData", "ChecklistEntryQuestions", "CLEntryQuestionID"},
                {"PostChecklistEntryQuesMultipleData", "ChecklistEntryQuesMultiple", "ChecklistEntryQuesMultipleID"},
                {"PostChecklistDLQuesAnswerData", "CheckListDLQuesAnswer", "CheckListDLAnswerID"},
                {"PostChecklistCoreMultipleData", "CheckListTaskCoreMultiple", "CheckListTaskCoreMultipleID"},
                {"PostAssignToSignatureData", "AssignToSign", "TaskID"}};
        for (String[] post : posts) {
            server.on(post[0], r -> {
                for (JsonElement e : Sync.body(r)) {
                    Sync.upsert(store, post[1], post[2], e.getAsJsonObject(), Collections.emptyMap());
                }
                return Business.syncStatus(r);
            });
        }

        // ListOfflineTableData: UserID, SyncDate, OSType, SyncType, DevId. The local tables no
        // other list fills, as [{"Table": <local table>, "Rows": [rows with its columns]}]: the
        // task lookups, products and quotation items, the business and contact form lists (counties,
        // countries, postcodes, customer types, job titles), the checklists, and the checklist rows,
        // notify lists and job shares of the user's tasks and jobs.
        server.on("ListOfflineTableData", r -> {
            String userId = r.get("UserID");
            JsonArray result = new JsonArray();
            for (String[] lookup : LOOKUPS) {
                result.add(table(lookup[0], store.table(lookup[1])));
            }
            Set<String> taskIds = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            store.where("Tasks", t -> Tasks.visible(store, userId, t)).forEach(t -> taskIds.add(Store.str(t, "TaskID")));
            Set<String> entryIds = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : BY_TASK) {
                List<JsonObject> rows = store.where(name, row -> taskIds.contains(Store.str(row, "TaskID")));
                if (name.equals("ChecklistEntry")) {
                    rows.forEach(e -> entryIds.add(Store.str(e, "CheckListEntryID")));
                }
                result.add(table(name, rows));
            }
            for (String name : BY_ENTRY) {
                result.add(table(name, store.where(name, row -> entryIds.contains(Store.str(row, "CheckListEntryID")))));
            }
            Set<String> questionIds = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            store.where("ChecklistEntryQuestions", q -> entryIds.contains(Store.str(q, "CheckListEntryID")))
                    .forEach(q -> questionIds.add(Store.str(q, "CLEntryQuestionID")));
            result.add(table("ChecklistEntryQuesMultiple", store.where("ChecklistEntryQuesMultiple",
                    m -> questionIds.contains(Store.str(m, "CheckListEntryQuesID")))));
            Set<String> coreIds = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            store.where("CheckListTaskCoreValues", c -> taskIds.contains(Store.str(c, "TaskID")))
                    .forEach(c -> coreIds.add(Store.str(c, "CheckListTaskCoreID")));
            result.add(table("CheckListTaskCoreMultiple", store.where("CheckListTaskCoreMultiple",
                    m -> coreIds.contains(Store.str(m, "CheckListTaskCoreID")))));
            List<JsonObject> shares = new ArrayList<>();
            for (JsonObject s : store.table("JobShares")) {
                JsonObject j = store.find("Jobs", "JobId", Store.str(s, "JobId"));
                if (j != null && Jobs.visible(store, userId, j)) {
                    JsonObject o = s.deepCopy();
                    o.addProperty("JShare", Store.str(s, "JobSharedID"));
                    o.remove("JobSharedID");
                    shares.add(o);
                }
            }
            result.add(table("JobShares", shares));
            return result;
        });

        // The checklist rows answered on the device. Each: sync params; body [the app's objects]
        post(server, "PostChecklistEntryData", "ChecklistEntry", "CheckListEntryID");
        post(server, "PostChecklistEntryQuesData", "ChecklistEntryQuestions", "CLEntryQuestionID");
        post(server, "PostChecklistEntryQuesMultipleData", "ChecklistEntryQuesMultiple", "ChecklistEntryQuesMultipleID");
        post(server, "PostChecklistDLQuesAnswerData", "CheckListDLQuesAnswer", "CheckListDLAnswerID");
        post(server, "PostChecklistCoreMultipleData", "CheckListTaskCoreMultiple", "CheckListTaskCoreMultipleID");
        post(server, "PostAssignToSignatureData", "AssignToSign", "TaskID");
    }

    private static void post(ProspectorServer server, String name, String table, String idField) {
        server.on(name, r -> {
            Map<String, String> names = new HashMap<>();
            for (JsonElement e : Sync.body(r)) {
                JsonObject row = Sync.upsert(server.store, table, idField, e.getAsJsonObject(), names);
                row.addProperty("IsUpdated", "0");
                row.addProperty("ModifiedOn", Common.now());
                if (table.equals("ChecklistEntry") && Common.flag(row, "IsCompleted")) {
                    JsonObject task = Tasks.task(server.store, Store.str(row, "TaskID"));
                    if (task != null) {
                        task.addProperty("ModifiedOn", Common.now());
                    }
                }
            }
            return Business.syncStatus(r);
        });
    }

    /** One local table: its name and its rows with just its columns. */
    private static JsonObject table(String name, List<JsonObject> rows) {
        JsonArray picked = new JsonArray();
        for (JsonObject row : rows) {
            picked.add(Common.pick(row, COLUMNS.get(name)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("Table", name);
        o.add("Rows", picked);
        return o;
    }
}
