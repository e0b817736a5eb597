/*
 * Helpers shared by the ProspectorService stand-in's endpoints: the service's date form
 * "Date(<ms>)", the app's form dates, paging by RecordNumber, user names and who sees which
 * records. Part of the stand-in for the site's ProspectorService REST API.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Common {

    static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";
    /** Rows per page: the list screens show Load More after a full page of 20. */
    static final int PAGE_SIZE = 20;

    private static final Pattern DATE = Pattern.compile("Date\\((-?\\d+)");
    private static final String[] FORMS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd/MM/yyyy HH:mm", "dd/MM/yyyy"};

    private Common() {
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    static String date(long ms) {
        return "Date(" + ms + ")";
    }

    static String now() {
        return date(System.currentTimeMillis());
    }

    /**
     * Milliseconds of a date as the app or the records hold it: "Date(ms)", "/Date(ms+zzzz)/",
     * or text as the forms send it (GMT). Long.MIN_VALUE when empty or not a date.
     */
    static long millis(String value) {
        if (value == null || value.trim().isEmpty()) {
            return Long.MIN_VALUE;
        }
        Matcher m = DATE.matcher(value);
        if (m.find()) {
            return Long.parseLong(m.group(1));
        }
        for (String form : FORMS) {
            SimpleDateFormat f = new SimpleDateFormat(form, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            f.setLenient(false);
            try {
                return f.parse(value.trim()).getTime();
            } catch (ParseException ignored) {
                // next form
            }
        }
        return Long.MIN_VALUE;
    }

    /** A date the app sent, as the records keep it ("Date(ms)"), or "" when there is none. */
    static String toDate(String value) {
        long ms = millis(value);
        return ms == Long.MIN_VALUE ? "" : date(ms);
    }

    static boolean sameDay(long a, long b) {
        Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** Start (inclusive) and end (exclusive) of the current week, Monday to Monday, GMT. */
    static long[] thisWeek() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 7);
        return new long[]{start, c.getTimeInMillis()};
    }

    /** "Date(ms)" as "dd/MM/yyyy - HH:mm:ss", the form of the history wall's time line. */
    static String formatted(String value) {
        long ms = millis(value);
        if (ms == Long.MIN_VALUE) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(ms);
    }

    /**
     * Rows changed at or after SyncDate (the app's first sync sends the user's creation time, and
     * the records made with the account carry that same time); all rows when no SyncDate is given.
     */
    static boolean changedSince(JsonObject row, String syncDate, String... dateFields) {
        long since = millis(syncDate);
        if (since == Long.MIN_VALUE) {
            return true;
        }
        for (String field : dateFields) {
            if (millis(Store.str(row, field)) >= since) {
                return true;
            }
        }
        return false;
    }

    /**
     * One page: RecordNumber is the 1-based number of the first row wanted (the list screens send
     * 1, then 21, 41...).
     */
    static List<JsonObject> page(List<JsonObject> rows, String recordNumber) {
        int first = 1;
        try {
            first = Integer.parseInt(recordNumber.trim());
        } catch (NumberFormatException ignored) {
            // the first page
        }
        int from = Math.min(Math.max(first - 1, 0), rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
    }

    static JsonObject status(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", code);
        return o;
    }

    /** A copy of the row with only the fields named, "" for those it lacks. */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, Store.str(row, f));
        }
        return o;
    }

    static JsonArray array(List<JsonObject> rows) {
        return Store.array(rows);
    }

    static boolean flag(JsonObject row, String field) {
        String v = Store.str(row, field).trim();
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    static boolean deleted(JsonObject row) {
        return flag(row, "IsDeleted") || flag(row, "DeletedFlag");
    }

    static boolean empty(String id) {
        return id == null || id.trim().isEmpty() || id.trim().equalsIgnoreCase(EMPTY_GUID);
    }

    /** The ids of a comma-separated list, without blanks and the empty id. */
    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : (list == null ? "" : list).split(",")) {
            if (!empty(id)) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }

    static String join(List<String> values) {
        return String.join(",", values);
    }

    static JsonObject user(Store store, String userId) {
        return empty(userId) ? null : store.find("Users", "UserID", userId);
    }

    static String userName(Store store, String userId) {
        JsonObject u = user(store, userId);
        return u == null ? "" : (Store.str(u, "FirstName") + " " + Store.str(u, "Surname")).trim();
    }

    /** User types 1 and 5 (administrators and managers) see every record, others their own. */
    static boolean seesAll(Store store, String userId) {
        JsonObject u = user(store, userId);
        String type = u == null ? "" : Store.str(u, "UserTypeID");
        return type.equals("1") || type.equals("5");
    }

    static boolean is(JsonObject row, String field, String value) {
        return value != null && value.trim().equalsIgnoreCase(Store.str(row, field).trim());
    }

    /** The value of a JSON element as text, "" for null. */
    static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
