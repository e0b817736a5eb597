/*
 * Loads one page of businesses or contacts from the URL and parameters the caller supplies, and
 * passes the parsed list to the fragment acting as BusLstListener. IsMyContact decides both how
 * each array element is parsed (parseContact or LoadBusinessDetail.parseBusiness) and which
 * callback receives the result, so the list built in doInBackground is always the one handed over
 * in onPostExecute. Each instance starts with two empty lists and fills only one of them.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.listeners.BusLstListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of businesses, or of contacts when IsMyContact is set, from the service URL the
 * caller chose (GetMyAccBusinessByUser, GetAllAccBusinessDetails, the ...ByAlphabets and
 * ...BySearch variants, GetMyAccContactsByUser, GetMyAccContactBySearch, GlobalsearchBusinessList).
 * Businesses go to onBusListLoaded and contacts to onContListLoaded. Result codes: 1 loaded,
 * 2 empty page, 3 null response, 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadBusinessList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadBusinessList";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Both lists belong to this task. AsyncTask runs an instance only once, so each new page needs
     * a new instance and gets fresh lists.
     */
    ArrayList<BusinessListClass> Lst_Business = new ArrayList<>();
    ArrayList<MyContactClass> Lst_Contact = new ArrayList<>();

    boolean IsMyContact = false, IsMyAccount = false, IsAllAccount = false;

    Activity mActivity;
    Fragment mFragment;
    BusLstListener mCallBack;

    /**
     * The three flags follow MainActivity's tab flags; only IsMyContact changes what is parsed.
     */
    public LoadBusinessList(Activity mActivity, Fragment mFragment, boolean IsMyContact, boolean IsMyAccount,
                            boolean IsAllAccount, List<Pair<String, String>> params, String Str_Url) {
        // Delegates the shared setup, including the listener cast, to the five-argument
        // constructor, then records the two extra flags.
        this(mActivity, mFragment, IsMyContact, params, Str_Url);
        this.IsMyAccount = IsMyAccount;
        this.IsAllAccount = IsAllAccount;
    }

    public LoadBusinessList(Activity mActivity, Fragment mFragment, boolean IsMyContact,
                            List<Pair<String, String>> params, String Str_Url) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.IsMyContact = IsMyContact;
        this.params = params;
        this.Str_Url = Str_Url;
        // The fragment must implement BusLstListener.
        mCallBack = (BusLstListener) mFragment;
    }

    /**
     * Fills a MyContactClass from one contact object. The keys are the column names of the
     * offline contact query.
     */
    static MyContactClass parseContact(JSONObject jObj) {
        // Reads only these five keys with optString. Other fields in the object are ignored, and a
        // missing key yields an empty string.
        MyContactClass objContact = new MyContactClass();
        objContact.setUserID(jObj.optString("UserID"));
        objContact.setContactName(jObj.optString("ContactName"));
        objContact.setCompanyID(jObj.optString("CompanyID"));
        objContact.setCompanyName(jObj.optString("CompanyName"));
        objContact.setContactID(jObj.optString("ContactID"));
        return objContact;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown on every run, and onPostExecute closes it before calling the
        // listener.
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_BusinessList Url - " + Str_Url);
            // <caller's list endpoint>: UserID, CategoryId, CountyId, SearchText, RecordNumber (as the caller builds them)
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Business List Response is - " + Str_Response);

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
                TAG = "Business List Response";
                JSONArray jsonArray = new JSONArray(Str_Response);
                // An empty array gives code 2 and both lists stay empty. A JSON object in place of
                // an array throws and gives code 5.
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws when an element is not an object, which ends the loop
                    // with code 5; the list keeps the entries already added.
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // Both parsers use optString, so elements with missing keys still become
                    // entries, with those fields empty.
                    if (IsMyContact) {
                        Lst_Contact.add(parseContact(jObj));
                    } else {
                        Lst_Business.add(LoadBusinessDetail.parseBusiness(jObj));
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
            Str_Msg = "Sorry, could not load business list.";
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
        // The success flag is result == 1, so codes 2 to 6 all report false along with the list as
        // it stands.
        if (IsMyContact) {
            mCallBack.onContListLoaded(result == 1, Lst_Contact, result);
        } else {
            mCallBack.onBusListLoaded(result == 1, Lst_Business, result);
        }
    }
}
