package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.database.AppCategoryHelper;
import com.pelronix.tkrototherm.listeners.CatListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the lists of the business listing tabs: the user's contacts (My Contact), the categories
 * of the user's businesses with their counts (My Account) or the categories of all businesses
 * (All Accounts). With IsSqlite the full category list is downloaded, stored in the local
 * category table and read back for the category pickers. Contacts go to onContListLoaded, the
 * rest to onCatListLoaded. Result codes: 1 loaded, 2 empty list, 3 null response, 4 no network,
 * 5 unparsable JSON, 6 any other error.
 */
public class LoadCategoryList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadCategoryList";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<CategoryClass> Lst_Category = new ArrayList<>();
    ArrayList<MyContactClass> Lst_Contact = new ArrayList<>();

    boolean IsMyContact = false, IsMyAccount = false, IsAllAccount = false, IsSqlite = false;

    Activity mActivity;
    Fragment mFragment;
    CatListListener mCallBack;

    /**
     * Contact search: the caller gives the service URL (for example GetMyAccContactBySearch).
     */
    public LoadCategoryList(Activity mActivity, Fragment mFragment, String Str_Url, boolean IsMyContact,
                            boolean IsMyAccount, boolean IsAllAccount, List<Pair<String, String>> params) {
        this(mActivity, mFragment, IsMyContact, IsMyAccount, IsAllAccount, params);
        this.Str_Url = Str_Url;
    }

    /**
     * The flags follow MainActivity's tab flags. With none of them set the All Accounts
     * categories are loaded.
     */
    public LoadCategoryList(Activity mActivity, Fragment mFragment, boolean IsMyContact, boolean IsMyAccount,
                            boolean IsAllAccount, List<Pair<String, String>> params) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.IsMyContact = IsMyContact;
        this.IsMyAccount = IsMyAccount;
        this.IsAllAccount = IsAllAccount;
        this.params = params;
        // The fragment must implement CatListListener.
        mCallBack = (CatListListener) mFragment;
    }

    /**
     * With IsSqlite the whole category list is downloaded into the local category table and the
     * stored rows are returned.
     */
    public LoadCategoryList(Activity mActivity, Fragment mFragment, boolean IsMyContact, boolean IsSqlite,
                            List<Pair<String, String>> params) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.IsMyContact = IsMyContact;
        this.IsSqlite = IsSqlite;
        this.params = params;
        mCallBack = (CatListListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            String Str_Service = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
            if (!Str_Url.equals("")) {
                Str_Service = Str_Url;
            } else if (IsSqlite) {
                // ListCategory: no params
                Str_Service = Str_Service + "ListCategory";
            } else if (IsMyContact) {
                // GetMyAccContactsByUser: UserID, CategoryId (optional), SearchText (optional), RecordNumber
                Str_Service = Str_Service + "GetMyAccContactsByUser";
            } else if (IsMyAccount) {
                // GetMyAccCategoryList: UserID
                Str_Service = Str_Service + "GetMyAccCategoryList";
            } else {
                // GetAllAccCategoryList: no params
                Str_Service = Str_Service + "GetAllAccCategoryList";
            }
            System.out.println("Str_CategoryList Url - " + Str_Service);
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            Str_Response = mConnectionUtil.makeServiceCall(Str_Service, ConnectionUtil.POST, params, mActivity);
            System.out.println("Category List Response is - " + Str_Response);

            if (Str_Response == null) {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "Unknown Response";
                return 3;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                Str_Msg = "Internet is unavailable.Check your settings.";
                Log.e(MODULE, TAG + Str_Status);
                return 4;
            }
            try {
                TAG = "Category List Response";
                JSONArray jsonArray = new JSONArray(Str_Response);
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                if (IsSqlite) {
                    ArrayList<CategoryClass> Lst_Download = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObj = jsonArray.getJSONObject(i);
                        Lst_Download.add(new CategoryClass(jObj.getString("CategoryID"), jObj.getString("CategoryName"),
                                jObj.optString("CreatedBy"), jObj.optString("CreatedDate"),
                                jObj.optString("ModifiedBy"), jObj.optString("ModifiedDate"),
                                jObj.optString("DeletedBy"), jObj.optString("DeletedDate"),
                                jObj.optString("DeletedFlag", "0")));
                    }
                    AppCategoryHelper mHelper = new AppCategoryHelper(mActivity);
                    mHelper.addCategory_bulk(Lst_Download);
                    Lst_Category = mHelper.getCategoryListForSpinner("Select * from category");
                    if (Lst_Category == null) {
                        Lst_Category = new ArrayList<>();
                    }
                } else if (IsMyContact) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Lst_Contact.add(LoadBusinessList.parseContact(jsonArray.getJSONObject(i)));
                    }
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObj = jsonArray.getJSONObject(i);
                        // Same columns as the offline count query: id, name and company count.
                        Lst_Category.add(new CategoryClass(jObj.getString("CategoryId"), jObj.getString("CategoryName"),
                                jObj.getString("Cnt")));
                    }
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load category list.";
            return 6;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (IsMyContact && !IsSqlite) {
            mCallBack.onContListLoaded(result == 1, Lst_Contact, result);
        } else {
            mCallBack.onCatListLoaded(result == 1, Lst_Category, result);
        }
    }
}
