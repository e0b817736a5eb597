/*
 * The stand-in server's records: named tables of JSON objects, loaded from its data file and
 * changed by the app's calls. Part of the ProspectorService stand-in.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Store {

    private final Map<String, List<JsonObject>> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** A date in the data file given relative to the time of loading: "Date(+2d)", "Date(-3h)". */
    private static final Pattern RELATIVE_DATE = Pattern.compile("Date\\(([+-]\\d+)([dhm])\\)");

    public static Store load(Path file) throws IOException {
        Store store = new Store();
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> table : root.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                JsonObject record = row.getAsJsonObject();
                for (Map.Entry<String, JsonElement> field : record.entrySet()) {
                    JsonElement value = field.getValue();
                    Matcher m = value.isJsonPrimitive() ? RELATIVE_DATE.matcher(value.getAsString()) : null;
                    if (m != null && m.matches()) {
                        long unit = m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L;
                        field.setValue(new JsonPrimitive("Date(" + (now + Long.parseLong(m.group(1)) * unit) + ")"));
                    }
                }
                store.insert(table.getKey(), record);
            }
        }
        return store;
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    /** The first row whose field equals value (ids compared without regard to case), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value.equalsIgnoreCase(str(row, field))) return row;
        }
        return null;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /** Removes the rows that pass the test; returns how many went. */
    public synchronized int delete(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }

    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
