/*
 * Business listings on the ProspectorService stand-in: categories, businesses (companies) and
 * their contacts, searched, paged, added and edited; the county, country, postcode and customer
 * type lists; and the sync of businesses and contacts. Part of the stand-in for the site's REST
 * API.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Business {

    private Business() {
    }

    static void register(ProspectorServer server) {
        Store store = server.store;

        // ---- categories ----

        // ListCategory: none. Every category, as the local category table keeps it.
        server.on("ListCategory", r -> Common.array(Accounts.sorted(store.table("Categories"), "CategoryName")));
        // GetMyAccCategoryList: UserID. Categories with the user's businesses, and their count.
        server.on("GetMyAccCategoryList", r -> categoryCounts(store, r.get("UserID")));
        // GetAllAccCategoryList: none (UserID is ignored). The same over all businesses.
        server.on("GetAllAccCategoryList", r -> categoryCounts(store, ""));

        // ---- business lists ----

        // GetMyAccBusinessByUser: UserID, CategoryId, RecordNumber
        server.on("GetMyAccBusinessByUser", r -> businesses(store, r, r.get("UserID"), inCategory(store, r.get("CategoryId"))));
        // GetAllAccBusinessDetails: CategoryId, RecordNumber
        server.on("GetAllAccBusinessDetails", r -> businesses(store, r, "", inCategory(store, r.get("CategoryId"))));
        // GetMyAccBusinessByAlphabets: UserID, CategoryId, SearchText (a letter), RecordNumber
        server.on("GetMyAccBusinessByAlphabets", r -> businesses(store, r, r.get("UserID"),
                inCategory(store, r.get("CategoryId")).and(nameStarts("CompanyName", r.get("SearchText")))));
        // GetAllAccBusinessByAlphabets: CategoryId, SearchText (a letter), RecordNumber
        server.on("GetAllAccBusinessByAlphabets", r -> businesses(store, r, "",
                inCategory(store, r.get("CategoryId")).and(nameStarts("CompanyName", r.get("SearchText")))));
        // GetMyAccBusinessBySearch: UserID, SearchText, RecordNumber
        server.on("GetMyAccBusinessBySearch", r -> businesses(store, r, r.get("UserID"), nameHas("CompanyName", r.get("SearchText"))));
        // GetAllAccBusinessBySearch: SearchText, RecordNumber
        server.on("GetAllAccBusinessBySearch", r -> businesses(store, r, "", nameHas("CompanyName", r.get("SearchText"))));
        // GlobalsearchBusinessList: CategoryId, CountyId, SearchText, RecordNumber
        server.on("GlobalsearchBusinessList", r -> businesses(store, r, "", anyOrCategory(store, r.get("CategoryId"))
                .and(c -> Common.empty(r.get("CountyId")) || Common.is(c, "CountyID", r.get("CountyId")))
                .and(nameHas("CompanyName", r.get("SearchText")))));
        // ListParentCompanies: SearchText, RecordNumber. The businesses a new one can belong to.
        server.on("ListParentCompanies", r -> businesses(store, r, "", nameHas("CompanyName", r.get("SearchText"))));

        // GetBusinessDetails: CompanyId
        server.on("GetBusinessDetails", r -> {
            JsonObject c = store.find("Companies", "CompanyID", r.get("CompanyId"));
            return c == null || Common.deleted(c) ? new JsonObject() : business(store, c);
        });

        // ---- contacts ----

        // GetMyAccContactsByUser: UserID, CategoryId (optional), SearchText (a letter, optional),
        // RecordNumber. The contacts of the user's businesses.
        server.on("GetMyAccContactsByUser", r -> myContacts(store, r, nameStarts("ContactName", r.get("SearchText"))));
        // GetMyAccContactBySearch: UserID, CategoryId (optional), SearchText, RecordNumber. A single
        // letter (the alphabet index) matches the start of the name, longer text any part.
        server.on("GetMyAccContactBySearch", r -> myContacts(store, r, r.get("SearchText").trim().length() == 1
                ? nameStarts("ContactName", r.get("SearchText")) : nameHas("ContactName", r.get("SearchText"))));

        // GetContactDetails: CompanyID, UserID. The contacts of one business.
        server.on("GetContactDetails", r -> {
            JsonObject company = store.find("Companies", "CompanyID", r.get("CompanyID"));
            JsonArray result = new JsonArray();
            for (JsonObject c : Accounts.sorted(store.where("Contacts", c -> !Common.deleted(c)
                    && Common.is(c, "CompanyID", r.get("CompanyID"))), "FirstName")) {
                JsonObject o = Common.pick(c, "UserID", "ContactID", "Title", "SurName", "EmailID", "MobileNo", "PhoneNo",
                        "IsPrimaryContact", "JobTitleID", "CompanyID", "FaxNo", "DepartmentID");
                o.addProperty("Firstname", Store.str(c, "FirstName"));
                o.addProperty("JobTitle", name(store, "JobTitles", "JobTitleID", Store.str(c, "JobTitleID"), "JobTitle"));
                o.addProperty("CompanyName", company == null ? "" : Store.str(company, "CompanyName"));
                o.addProperty("DepartmentName", name(store, "Departments", "DepartmentID", Store.str(c, "DepartmentID"), "DepartmentName"));
                result.add(o);
            }
            return result;
        });

        // ---- adding and editing ----

        // InsertBusinessDetails: UserID, CompanyName, Address1, PhoneNo, FaxNo, EmailID, Website,
        // PostCode (not used), CategoryID (comma list), CustomerTypeID, AccountManagerID,
        // FaceBook, Twitter, GooglePlus, LinkedIN, ParentCompanyID, Suppliers, Latitude,
        // Longitude, CountryID, CountyID, PostCodeId. "05" with the new CompanyID when saved.
        server.on("InsertBusinessDetails", r -> {
            String check = checkBusiness(r);
            if (check != null) {
                return Common.status(check);
            }
            JsonObject c = new JsonObject();
            c.addProperty("CompanyID", Common.newId());
            c.addProperty("CreatedBy", r.get("UserID"));
            c.addProperty("CreatedDate", Common.now());
            c.addProperty("DeletedFlag", "0");
            saveBusiness(store, c, r);
            store.insert("Companies", c);
            JsonObject result = Common.status("05");
            result.addProperty("CompanyID", Store.str(c, "CompanyID"));
            return result;
        });

        // UpdateBusinessDetails: CompanyID and the fields of InsertBusinessDetails.
        server.on("UpdateBusinessDetails", r -> {
            JsonObject c = store.find("Companies", "CompanyID", r.get("CompanyID"));
            String check = c == null || Common.deleted(c) ? "02" : checkBusiness(r);
            if (check != null) {
                return Common.status(check);
            }
            saveBusiness(store, c, r);
            JsonObject result = Common.status("01");
            result.addProperty("CompanyID", Store.str(c, "CompanyID"));
            return result;
        });

        // InsertContactDetails: UserID, CompanyID, Title, FirstName, Surname, DepartmentID,
        // PhoneNo, FaxNo, MobileNo, EmailID, JobTitleID, IsPrimary. "05" when saved, with the new
        // contact's id under "CompanyID": the app reads it by that name and keeps the contact
        // locally under it.
        server.on("InsertContactDetails", r -> {
            String check = r.get("FirstName").trim().isEmpty() ? "01" : r.get("Surname").trim().isEmpty() ? "02"
                    : r.get("EmailID").trim().isEmpty() ? "03" : null;
            if (check == null && !store.where("Contacts", c -> !Common.deleted(c) && Common.is(c, "EmailID", r.get("EmailID"))).isEmpty()) {
                check = "04";
            }
            if (check == null && store.find("Companies", "CompanyID", r.get("CompanyID")) == null) {
                check = "06";
            }
            if (check != null) {
                return Common.status(check);
            }
            JsonObject c = new JsonObject();
            c.addProperty("ContactID", Common.newId());
            c.addProperty("CreatedBy", r.get("UserID"));
            c.addProperty("CreatedDate", Common.now());
            c.addProperty("DeletedFlag", "0");
            saveContact(store, c, r);
            store.insert("Contacts", c);
            JsonObject result = Common.status("05");
            result.addProperty("CompanyID", Store.str(c, "ContactID"));
            result.addProperty("ContactID", Store.str(c, "ContactID"));
            return result;
        });

        // UpdateContactDetails: ContactID and the fields of InsertContactDetails.
        server.on("UpdateContactDetails", r -> {
            JsonObject c = store.find("Contacts", "ContactID", r.get("ContactID"));
            String check = c == null || Common.deleted(c) ? "02" : r.get("FirstName").trim().isEmpty() ? "05"
                    : r.get("Surname").trim().isEmpty() ? "04" : r.get("EmailID").trim().isEmpty() ? "03" : null;
            if (check != null) {
                return Common.status(check);
            }
            saveContact(store, c, r);
            JsonObject result = Common.status("01");
            result.addProperty("CompanyID", Store.str(c, "CompanyID"));
            return result;
        });

        // ---- lists for the business forms ----

        // ListCounty, ListCountry, ListPostcode, ListCustomerType: none
        server.on("ListCounty", r -> Common.array(Accounts.sorted(store.table("Counties"), "CountyName")));
        server.on("ListCountry", r -> Common.array(Accounts.sorted(store.table("Countries"), "CountryName")));
        server.on("ListPostcode", r -> Common.array(Accounts.sorted(store.table("Postcodes"), "PostCodeName")));
        server.on("ListCustomerType", r -> Common.array(Accounts.sorted(store.table("CustomerTypes"), "CustomerTypeName")));

        // ---- sync ----

        // ListOfflineCompanies: UserID, SyncDate, OSType, SyncType, DevId. The user's businesses
        // changed since SyncDate, as the local company table keeps them.
        server.on("ListOfflineCompanies", r -> Common.array(syncCompanies(store, r)));
        // ListOfflineCompanyCategories: the same businesses' categories.
        server.on("ListOfflineCompanyCategories", r -> {
            JsonArray result = new JsonArray();
            for (JsonObject c : syncCompanies(store, r)) {
                for (JsonObject link : store.where("CompanyCategories", l -> Common.is(l, "CompanyID", Store.str(c, "CompanyID")))) {
                    result.add(Common.pick(link, "CompanyID", "CategoryID", "CreatedBy", "CreatedDate"));
                }
            }
            return result;
        });
        // ListOfflineContacts: the contacts of the user's businesses changed since SyncDate.
        server.on("ListOfflineContacts", r -> {
            List<JsonObject> companies = visibleCompanies(store, r.get("UserID"));
            return Common.array(store.where("Contacts", c -> Common.changedSince(c, r.get("SyncDate"), "CreatedDate", "ModifiedDate")
                    && companies.stream().anyMatch(co -> Common.is(co, "CompanyID", Store.str(c, "CompanyID")))));
        });

        // PostCompanyData: sync params; body [business as the app's CompanyClass, whose PostCode
        // holds the postcode's id, as the local company table keeps it]
        server.on("PostCompanyData", r -> {
            for (JsonElement e : Sync.body(r)) {
                if (!later(store, "Companies", "CompanyID", e.getAsJsonObject())) {
                    continue;
                }
                JsonObject c = Sync.upsert(store, "Companies", "CompanyID", e.getAsJsonObject(), Collections.singletonMap("PostCode", "PostCodeID"));
                c.addProperty("PostCode", name(store, "Postcodes", "PostCodeID", Store.str(c, "PostCodeID"), "PostCodeName"));
                if (Store.str(c, "CreatedDate").isEmpty() || Common.millis(Store.str(c, "CreatedDate")) == Long.MIN_VALUE) {
                    c.addProperty("CreatedDate", Common.now());
                }
                c.addProperty("ModifiedDate", Common.now());
            }
            return syncStatus(r);
        });
        // PostCompanyCategoryData: sync params; body [{CompId, CatgryId, CrtdBy, CrtdDt}], the
        // whole category list of each business posted.
        server.on("PostCompanyCategoryData", r -> {
            JsonArray body = Sync.body(r);
            for (JsonElement e : body) {
                String companyId = Store.str(e.getAsJsonObject(), "CompId");
                store.delete("CompanyCategories", l -> Common.is(l, "CompanyID", companyId));
            }
            for (JsonElement e : body) {
                JsonObject posted = e.getAsJsonObject();
                if (!Common.empty(Store.str(posted, "CatgryId"))) {
                    JsonObject link = new JsonObject();
                    link.addProperty("CompanyID", Store.str(posted, "CompId"));
                    link.addProperty("CategoryID", Store.str(posted, "CatgryId"));
                    link.addProperty("CreatedBy", Store.str(posted, "CrtdBy"));
                    link.addProperty("CreatedDate", Common.now());
                    store.insert("CompanyCategories", link);
                }
                JsonObject company = store.find("Companies", "CompanyID", Store.str(posted, "CompId"));
                if (company != null) {
                    company.addProperty("ModifiedDate", Common.now());
                }
            }
            return syncStatus(r);
        });
        // PostContactData: sync params; body [contact as the app's ContactClass]
        server.on("PostContactData", r -> {
            Map<String, String> names = new HashMap<>();
            names.put("FName", "FirstName");
            for (JsonElement e : Sync.body(r)) {
                if (!later(store, "Contacts", "ContactID", e.getAsJsonObject())) {
                    continue;
                }
                JsonObject c = Sync.upsert(store, "Contacts", "ContactID", e.getAsJsonObject(), names);
                if (Common.millis(Store.str(c, "CreatedDate")) == Long.MIN_VALUE) {
                    c.addProperty("CreatedDate", Common.now());
                }
                c.addProperty("ModifiedDate", Common.now());
            }
            return syncStatus(r);
        });
    }

    /**
     * Whether a posted row is to be applied: a new record, or a change made (ModifiedDate) no
     * earlier than the record's last change. A row queued before a later change reached the
     * server does not undo that change.
     */
    private static boolean later(Store store, String table, String idField, JsonObject posted) {
        String id = Store.str(posted, idField);
        JsonObject row = id.isEmpty() ? null : store.find(table, idField, id);
        return row == null || Common.millis(Store.str(posted, "ModifiedDate")) >= Common.millis(Store.str(row, "ModifiedDate"));
    }

    static JsonObject syncStatus(ProspectorServer.Request r) {
        JsonObject result = Common.status("01");
        result.addProperty("UserID", r.get("UserID"));
        return result;
    }

    /** The businesses a user works with: all for types 1 and 5, else the ones they manage. */
    static List<JsonObject> visibleCompanies(Store store, String userId) {
        boolean all = Common.seesAll(store, userId);
        return store.where("Companies", c -> all || Common.is(c, "AccountManagerID", userId));
    }

    private static List<JsonObject> syncCompanies(Store store, ProspectorServer.Request r) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject c : visibleCompanies(store, r.get("UserID"))) {
            if (Common.changedSince(c, r.get("SyncDate"), "CreatedDate", "ModifiedDate")) {
                JsonObject o = c.deepCopy();
                // The local company table keeps the postcode's id in PostCode.
                o.addProperty("PostCode", Store.str(c, "PostCodeID"));
                for (String f : new String[]{"Address2", "Address3", "MobileNo", "Notes", "OfficeNo", "Suppliers", "UserID",
                        "DeletedBy", "DeletedDate", "ModifiedBy", "ModifiedDate"}) {
                    if (!o.has(f)) {
                        o.addProperty(f, "");
                    }
                }
                result.add(o);
            }
        }
        return result;
    }

    private static JsonArray categoryCounts(Store store, String managerId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        int uncategorized = 0;
        for (JsonObject c : store.where("Companies", c -> !Common.deleted(c) && (managerId.isEmpty() || Common.is(c, "AccountManagerID", managerId)))) {
            List<JsonObject> links = categoriesOf(store, Store.str(c, "CompanyID"));
            if (links.isEmpty()) {
                uncategorized++;
            }
            for (JsonObject link : links) {
                counts.merge(Store.str(link, "CategoryID").toLowerCase(), 1, Integer::sum);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cat : store.table("Categories")) {
            Integer n = counts.get(Store.str(cat, "CategoryID").toLowerCase());
            if (n != null && !Common.deleted(cat)) {
                rows.add(categoryCount(Store.str(cat, "CategoryID"), Store.str(cat, "CategoryName"), n));
            }
        }
        if (uncategorized > 0) {
            rows.add(categoryCount(Common.EMPTY_GUID, "Uncategorized", uncategorized));
        }
        return Common.array(Accounts.sorted(rows, "CategoryName"));
    }

    private static JsonObject categoryCount(String id, String name, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("CategoryId", id);
        o.addProperty("CategoryName", name);
        o.addProperty("Cnt", String.valueOf(count));
        return o;
    }

    static List<JsonObject> categoriesOf(Store store, String companyId) {
        return store.where("CompanyCategories", l -> Common.is(l, "CompanyID", companyId));
    }

    /**
     * The businesses of a category. The empty id is "Uncategorized" in the category list (the
     * businesses without a category); no id at all means any category.
     */
    private static Predicate<JsonObject> inCategory(Store store, String categoryId) {
        if (categoryId.trim().isEmpty()) {
            return c -> true;
        }
        if (Common.empty(categoryId)) {
            return c -> categoriesOf(store, Store.str(c, "CompanyID")).isEmpty();
        }
        return c -> categoriesOf(store, Store.str(c, "CompanyID")).stream().anyMatch(l -> Common.is(l, "CategoryID", categoryId));
    }

    /** The search form's category: the empty id is any category. */
    private static Predicate<JsonObject> anyOrCategory(Store store, String categoryId) {
        return Common.empty(categoryId) ? c -> true : inCategory(store, categoryId);
    }

    static Predicate<JsonObject> nameStarts(String field, String text) {
        String t = text.trim().toLowerCase();
        return o -> t.isEmpty() || Store.str(o, field).trim().toLowerCase().startsWith(t);
    }

    static Predicate<JsonObject> nameHas(String field, String text) {
        return o -> text.trim().isEmpty() || Common.contains(Store.str(o, field), text);
    }

    private static JsonArray businesses(Store store, ProspectorServer.Request r, String managerId, Predicate<JsonObject> test) {
        List<JsonObject> rows = Accounts.sorted(store.where("Companies", c -> !Common.deleted(c)
                && (managerId.isEmpty() || Common.is(c, "AccountManagerID", managerId)) && test.test(c)), "CompanyName");
        JsonArray result = new JsonArray();
        for (JsonObject c : Common.page(rows, r.get("RecordNumber"))) {
            result.add(business(store, c));
        }
        return result;
    }

    /** A business as the list and detail screens read it. */
    static JsonObject business(Store store, JsonObject c) {
        JsonObject o = Common.pick(c, "CompanyID", "CompanyName", "PostCode", "PostCodeID", "CountryID", "ParentCompanyID", "CountyID",
                "CustomerTypeID", "EmailID", "FaceBook", "FaxNo", "GooglePlus", "Latitude", "LinkedIN", "Longitude", "PhoneNo",
                "Twitter", "Website", "Address1", "CreatedDate");
        JsonObject primary = null;
        for (JsonObject contact : store.where("Contacts", x -> !Common.deleted(x) && Common.is(x, "CompanyID", Store.str(c, "CompanyID")))) {
            if (primary == null || Common.flag(contact, "IsPrimaryContact")) {
                primary = contact;
            }
        }
        o.addProperty("PrimaryContactName", primary == null ? "" : (Store.str(primary, "FirstName") + " " + Store.str(primary, "SurName")).trim());
        o.addProperty("PrimaryContactID", primary == null ? "" : Store.str(primary, "ContactID"));
        o.addProperty("JobRole", primary == null ? "" : name(store, "JobTitles", "JobTitleID", Store.str(primary, "JobTitleID"), "JobTitle"));
        o.addProperty("CountryName", name(store, "Countries", "CountryID", Store.str(c, "CountryID"), "CountryName"));
        o.addProperty("CountyName", name(store, "Counties", "CountyID", Store.str(c, "CountyID"), "CountyName"));
        o.addProperty("CustomerTypeName", name(store, "CustomerTypes", "CustomerTypeID", Store.str(c, "CustomerTypeID"), "CustomerTypeName"));
        JsonObject parent = Common.empty(Store.str(c, "ParentCompanyID")) ? null : store.find("Companies", "CompanyID", Store.str(c, "ParentCompanyID"));
        o.addProperty("ParentCompany", parent == null ? "" : Store.str(parent, "CompanyName"));
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonObject link : categoriesOf(store, Store.str(c, "CompanyID"))) {
            ids.add(Store.str(link, "CategoryID"));
            names.add(name(store, "Categories", "CategoryID", Store.str(link, "CategoryID"), "CategoryName"));
        }
        o.addProperty("CategoryId", ids.isEmpty() ? Common.EMPTY_GUID : ids.get(0));
        o.addProperty("MCategoryId", Common.join(ids));
        o.addProperty("CategoryNames", Common.join(names));
        return o;
    }

    private static JsonArray myContacts(Store store, ProspectorServer.Request r, Predicate<JsonObject> test) {
        String categoryId = r.get("CategoryId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject company : store.where("Companies", c -> !Common.deleted(c) && Common.is(c, "AccountManagerID", r.get("UserID")))) {
            if (!Common.empty(categoryId) && categoriesOf(store, Store.str(company, "CompanyID")).stream()
                    .noneMatch(l -> Common.is(l, "CategoryID", categoryId))) {
                continue;
            }
            for (JsonObject c : store.where("Contacts", c -> !Common.deleted(c) && Common.is(c, "CompanyID", Store.str(company, "CompanyID")))) {
                JsonObject o = Common.pick(c, "UserID", "CompanyID", "ContactID");
                o.addProperty("ContactName", (Store.str(c, "FirstName") + " " + Store.str(c, "SurName")).trim());
                o.addProperty("CompanyName", Store.str(company, "CompanyName"));
                if (test.test(o)) {
                    rows.add(o);
                }
            }
        }
        return Common.array(Common.page(Accounts.sorted(rows, "ContactName"), r.get("RecordNumber")));
    }

    private static String checkBusiness(ProspectorServer.Request r) {
        return r.get("CompanyName").trim().isEmpty() ? "02" : r.get("PhoneNo").trim().isEmpty() ? "03"
                : r.get("Address1").trim().isEmpty() ? "04" : null;
    }

    private static void saveBusiness(Store store, JsonObject c, ProspectorServer.Request r) {
        for (String f : new String[]{"CompanyName", "Address1", "PhoneNo", "FaxNo", "EmailID", "Website", "CustomerTypeID",
                "AccountManagerID", "FaceBook", "Twitter", "GooglePlus", "LinkedIN", "ParentCompanyID", "Suppliers", "Latitude",
                "Longitude", "CountryID"}) {
            c.addProperty(f, r.get(f));
        }
        // The postcode is picked from the list (PostCodeId); the PostCode parameter is not its text.
        c.addProperty("PostCodeID", r.get("PostCodeId"));
        c.addProperty("PostCode", name(store, "Postcodes", "PostCodeID", r.get("PostCodeId"), "PostCodeName"));
        if (r.params.has("CountyID")) {
            c.addProperty("CountyID", r.get("CountyID"));
        }
        c.addProperty("UserID", r.get("UserID"));
        c.addProperty("ModifiedBy", r.get("UserID"));
        c.addProperty("ModifiedDate", Common.now());
        String companyId = Store.str(c, "CompanyID");
        store.delete("CompanyCategories", l -> Common.is(l, "CompanyID", companyId));
        for (String categoryId : Common.ids(r.get("CategoryID"))) {
            JsonObject link = new JsonObject();
            link.addProperty("CompanyID", companyId);
            link.addProperty("CategoryID", categoryId);
            link.addProperty("CreatedBy", r.get("UserID"));
            link.addProperty("CreatedDate", Common.now());
            store.insert("CompanyCategories", link);
        }
    }

    private static void saveContact(Store store, JsonObject c, ProspectorServer.Request r) {
        for (String f : new String[]{"CompanyID", "Title", "FirstName", "DepartmentID", "PhoneNo", "FaxNo", "MobileNo", "EmailID", "JobTitleID"}) {
            c.addProperty(f, r.get(f));
        }
        c.addProperty("SurName", r.get("Surname"));
        c.addProperty("UserID", r.get("UserID"));
        c.addProperty("ModifiedBy", r.get("UserID"));
        c.addProperty("ModifiedDate", Common.now());
        boolean primary = Common.flag(r.params, "IsPrimary");
        c.addProperty("IsPrimaryContact", primary ? "true" : "false");
        if (primary) {
            for (JsonObject other : store.where("Contacts", x -> Common.is(x, "CompanyID", r.get("CompanyID")) && x != c)) {
                other.addProperty("IsPrimaryContact", "false");
            }
        }
    }

    /** The name field of the row whose id field equals id, "" when there is none. */
    static String name(Store store, String table, String idField, String id, String nameField) {
        JsonObject row = Common.empty(id) ? null : store.find(table, idField, id);
        return row == null ? "" : Store.str(row, nameField);
    }
}
