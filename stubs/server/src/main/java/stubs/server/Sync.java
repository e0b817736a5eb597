/*
 * What the stand-in's sync endpoints share: rows posted by the app's SyncProcess (a JSON array
 * body of the app's objects, written by Gson under their own field names) are mapped onto the
 * stand-in's records and stored, new or changed. Also the string maps the job screens and the
 * sync download. Part of the stand-in for the site's ProspectorService REST API.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Sync {

    private Sync() {
    }

    static void register(ProspectorServer server) {
        Store store = server.store;
        // ListOfflineDownloadStringMap (GET): UserID, SyncDate, OSType, SyncType, DevId (the job
        // screens send none). Mapping periods (field 52) and job categories (field 53) of jobs.
        server.on("ListOfflineDownloadStringMap", r -> Common.array(store.where("StringMap",
                m -> Common.changedSince(m, r.get("SyncDate"), "CreatedOn", "ModifiedOn"))));
    }

    /** The posted rows, or an empty array when the body is not a list. */
    static JsonArray body(ProspectorServer.Request r) {
        JsonElement body = r.params.get("body");
        return body != null && body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
    }

    /**
     * Stores one posted object in table: its fields are renamed by names (posted name to record
     * name; the others keep theirs) and the record whose idField equals it is changed, or a new
     * one is added. Returns the stored record.
     */
    static JsonObject upsert(Store store, String table, String idField, JsonObject posted, Map<String, String> names) {
        JsonObject values = new JsonObject();
        for (Map.Entry<String, JsonElement> e : posted.entrySet()) {
            String name = names.getOrDefault(e.getKey(), e.getKey());
            // The app's objects carry lists and pictures for their screens: only values are kept.
            if (e.getValue().isJsonPrimitive()) {
                values.addProperty(name, Common.text(e.getValue()));
            }
        }
        String id = Store.str(values, idField);
        JsonObject row = id.isEmpty() ? null : store.find(table, idField, id);
        if (row == null) {
            if (id.isEmpty()) {
                values.addProperty(idField, Common.newId());
            }
            return store.insert(table, values);
        }
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            row.add(e.getKey(), e.getValue());
        }
        return row;
    }
}
