/*
 * Sign-in and the user's account on the ProspectorService stand-in: password change, profile,
 * departments, job titles, user types, the user lists the pickers show, the device details sent
 * at log-out and the Azure storage settings. Part of the stand-in for the site's REST API.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Accounts {

    /** The key the app encrypts passwords with (AES/CBC, key bytes as the IV, Base64). */
    static final String PASSWORD_KEY = "YOUR_16_CHAR_KEY";
    /** The key AzureStorageInfoHelper decrypts the stored storage settings with. */
    static final String STORAGE_KEY = "1234567891123456";
    /** The user types the assignee and shared-with pickers offer. */
    static final List<String> STAFF_TYPES = Arrays.asList("1", "5", "6", "10", "12");

    private static final String[] STORAGE_FIELDS = {"StorageName", "StorageKey", "StorageURL", "ContainerName",
            "HistoryWallImagesPath", "TaggedImagesVideosPath", "SignaturesPath", "ChecklistImagesPath", "ChecklistSignaturePath"};

    private Accounts() {
    }

    static void register(ProspectorServer server) {
        Store store = server.store;
        server.on("OfflineUserLogin", r -> {
            JsonObject user = store.find("Users", "EmailID", r.get("Email"));
            JsonObject result = new JsonObject();
            if (user == null || !Store.str(user, "Password").equals(decrypt(r.get("Password")))) {
                result.addProperty("StatusCode", "28");
                return result;
            }
            if ("0".equals(Store.str(user, "IsActive"))) {
                result.addProperty("StatusCode", "29");
                return result;
            }
            result = user.deepCopy();
            result.remove("Password");
            result.addProperty("StatusCode", "91");
            return result;
        });

        // ChangePassword: UserId, Email, Oldpassword, NewPassword (both encrypted), MobType
        server.on("ChangePassword", r -> {
            JsonObject user = Common.user(store, r.get("UserId"));
            if (user == null) {
                return Common.status("03");
            }
            if (!Store.str(user, "Password").equals(decrypt(r.get("Oldpassword")))) {
                return Common.status("02");
            }
            String password = decrypt(r.get("NewPassword"));
            if (password == null || password.isEmpty()) {
                return Common.status("04");
            }
            user.addProperty("Password", password);
            user.addProperty("ModifiedDate", Common.now());
            return Common.status("01");
        });

        // GetUserDetails: UserId
        server.on("GetUserDetails", r -> {
            JsonObject user = Common.user(store, r.get("UserId"));
            if (user == null) {
                return new JsonObject();
            }
            JsonObject result = user.deepCopy();
            result.remove("Password");
            return result;
        });

        // UpdateUserDetails: UserID, Title, FirstName, Surname, Deptid, Jobtitleid, phone, Email,
        // Username, NewPassword (encrypted), MobType
        server.on("UpdateUserDetails", r -> {
            JsonObject user = Common.user(store, r.get("UserID"));
            if (user == null) {
                return Common.status("03");
            }
            if (r.get("FirstName").trim().isEmpty() || r.get("Email").trim().isEmpty()) {
                return Common.status("02");
            }
            user.addProperty("Title", r.get("Title"));
            user.addProperty("FirstName", r.get("FirstName"));
            user.addProperty("Surname", r.get("Surname"));
            user.addProperty("DepartmentID", r.get("Deptid"));
            user.addProperty("JobTitleID", r.get("Jobtitleid"));
            user.addProperty("PhoneNo", r.get("phone"));
            user.addProperty("EmailID", r.get("Email"));
            if (!r.get("Username").trim().isEmpty()) {
                user.addProperty("UserName", r.get("Username"));
            }
            String password = decrypt(r.get("NewPassword"));
            if (password != null && !password.isEmpty()) {
                user.addProperty("Password", password);
            }
            user.addProperty("ModifiedDate", Common.now());
            return Common.status("01");
        });

        // ListDept: (UserID, SyncDate, OSType, SyncType, DevId from Sync)
        server.on("ListDept", r -> Common.array(sorted(store.where("Departments",
                d -> Common.changedSince(d, r.get("SyncDate"), "CreatedDate", "ModifiedDate")), "DepartmentName")));

        // ListJobtitles: no params
        server.on("ListJobtitles", r -> Common.array(sorted(store.where("JobTitles", j -> !Common.deleted(j)), "JobTitle")));

        // ListUsertypes: no params
        server.on("ListUsertypes", r -> Common.array(sorted(store.where("UserTypes", t -> !Common.deleted(t)), "UserTypeName")));

        // ListAccManagerDetails: none, or EntityId, RecordId[, TaskId]. The staff users; for a
        // project (entity 16) its accepted members, and with a task also its assignee and sharers.
        server.on("ListAccManagerDetails", r -> {
            String entityId = r.get("EntityId");
            String recordId = r.get("RecordId");
            String taskId = r.get("TaskId");
            List<JsonObject> users = store.where("Users", u -> !Common.deleted(u) && STAFF_TYPES.contains(Store.str(u, "UserTypeID")));
            if (entityId.equals("16")) {
                users.removeIf(u -> !Projects.isMember(store, recordId, Store.str(u, "UserID"))
                        && !Tasks.isAssigneeOrSharer(store, taskId, Store.str(u, "UserID")));
            }
            JsonArray result = new JsonArray();
            for (JsonObject u : sorted(users, "FirstName")) {
                JsonObject o = new JsonObject();
                o.addProperty("UserId", Store.str(u, "UserID"));
                o.addProperty("AccManagerName", Common.userName(store, Store.str(u, "UserID")));
                result.add(o);
            }
            return result;
        });

        // ListOfflineUsers: UserID, SyncDate, OSType, SyncType, DevId. The rows of the app's
        // allusers table.
        server.on("ListOfflineUsers", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject u : store.where("Users", u -> Common.changedSince(u, r.get("SyncDate"), "CreatedDate", "ModifiedDate"))) {
                JsonObject o = Common.pick(u, "UserID", "FirstName", "UserTypeID");
                o.addProperty("SurName", Store.str(u, "Surname"));
                o.addProperty("ProfileImageURL", Store.str(u, "ProfileImageURL"));
                o.addProperty("IsSharePointAccess", Store.str(u, "IsSharePointAccess").isEmpty() ? "0" : Store.str(u, "IsSharePointAccess"));
                o.addProperty("DeletedFlag", Common.deleted(u) ? "1" : "0");
                result.add(o);
            }
            return result;
        });

        // PostAppUserDeviceDetails: JSON object UserID, DeviceID, OSVersion, OSType, PushTokenID,
        // DeviceModel, AppVersion, IsEnabledAutoSync, AutoSyncInterval, LastUpdatedDateTime,
        // LastSyncDateTime, IsEnabledNotification. One row per user and device.
        server.on("PostAppUserDeviceDetails", r -> {
            if (Common.user(store, r.get("UserID")) == null) {
                return Common.status("404");
            }
            store.delete("Devices", d -> Common.is(d, "UserID", r.get("UserID")) && Common.is(d, "DeviceID", r.get("DeviceID")));
            JsonObject device = r.params.deepCopy();
            device.addProperty("ReceivedDate", Common.now());
            store.insert("Devices", device);
            return Common.status("200");
        });

        // GetAzureStorageInfo: UserName or UserID, OSType. The storage settings encrypted with the
        // key the app decrypts them with.
        server.on("GetAzureStorageInfo", r -> {
            JsonObject user = Common.user(store, r.get("UserID"));
            if (user == null) {
                user = store.find("Users", "UserName", r.get("UserName"));
            }
            List<JsonObject> rows = store.table("AzureStorageInfo");
            if (user == null || rows.isEmpty()) {
                return Common.status("02");
            }
            JsonObject result = new JsonObject();
            for (String field : STORAGE_FIELDS) {
                result.addProperty(field, encrypt(Store.str(rows.get(0), field), STORAGE_KEY));
            }
            result.addProperty("UserId", Store.str(user, "UserID"));
            result.addProperty("UserName", Store.str(user, "UserName"));
            result.addProperty("StatusCode", "01");
            return result;
        });
    }

    static List<JsonObject> sorted(List<JsonObject> rows, String field) {
        List<JsonObject> list = new ArrayList<>(rows);
        list.sort(Comparator.comparing(o -> Store.str(o, field).toLowerCase()));
        return list;
    }

    /** A password the app encrypted, or null when it is missing or not encrypted with the key. */
    static String decrypt(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, PASSWORD_KEY);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(bytes, "AES"), new IvParameterSpec(bytes));
        return cipher;
    }
}
