/*
 * Fetches one company's contacts from a caller-given URL on a background thread and reports them
 * to the fragment. onPreExecute shows a progress dialog. doInBackground posts the params, checks
 * the raw response and turns each array element into a ContactClass in Lst_Contacts. onPostExecute
 * closes the dialog and calls onContactListLoaded with the result code. Nothing is stored locally;
 * the list lives only in this task.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.ContactClass;
import com.pelronix.tkrototherm.listeners.ContactLstListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the contacts of one business from the given service URL (GetContactDetails) and hands
 * them to a ContactLstListener. Result codes: 1 loaded, 2 empty list, 3 null response,
 * 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadContactList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadContactList";
    public static String TAG = "";

    /**
     * Str_Url is the full service address from the caller; no base URL is added here.
     */
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<ContactClass> Lst_Contacts = new ArrayList<>();

    Activity mActivity;
    Fragment mFragment;
    ContactLstListener mCallBack;

    /**
     * One instance serves one execute call, since Lst_Contacts is filled in place and AsyncTask
     * runs each instance only once.
     */
    public LoadContactList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String Str_Url) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        // The fragment must implement ContactLstListener.
        mCallBack = (ContactLstListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_ContactList Url - " + Str_Url);
            // GetContactDetails: CompanyID, UserID
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Contact List Response is - " + Str_Response);

            // Null is checked first so that the equals calls below never run on null.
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
                TAG = "Contact List Response";
                // The response must be a JSON array; an object or plain text throws JSONException
                // here and gives 5.
                JSONArray jsonArray = new JSONArray(Str_Response);
                // "[]" gives 2 with an empty list, so the listener gets false with nothing to
                // show.
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An element that is not a JSON object throws here and gives 5, with the
                    // contacts before it left in the list.
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // The keys are the columns of the offline contact query.
                    ContactClass objContact = new ContactClass();
                    // optString gives "" for a missing key, so a missing field never fails the
                    // parse. Keys are case-sensitive, so each must match the server's spelling
                    // exactly, Firstname included.
                    objContact.setUserID(jObj.optString("UserID"));
                    objContact.setContactID(jObj.optString("ContactID"));
                    objContact.setTitle(jObj.optString("Title"));
                    objContact.setFirstName(jObj.optString("Firstname"));
                    objContact.setSurName(jObj.optString("SurName"));
                    objContact.setEmailID(jObj.optString("EmailID"));
                    objContact.setMobileNo(jObj.optString("MobileNo"));
                    objContact.setPhoneNo(jObj.optString("PhoneNo"));
                    objContact.setIsPrimaryContact(jObj.optString("IsPrimaryContact"));
                    objContact.setJobTitleID(jObj.optString("JobTitleID"));
                    objContact.setJobTitle(jObj.optString("JobTitle"));
                    objContact.setCompanyID(jObj.optString("CompanyID"));
                    objContact.setCompanyName(jObj.optString("CompanyName"));
                    objContact.setFaxNo(jObj.optString("FaxNo"));
                    objContact.setDepartmentID(jObj.optString("DepartmentID"));
                    objContact.setDepartmentName(jObj.optString("DepartmentName"));
                    Lst_Contacts.add(objContact);
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            // Errors other than JSONException, such as one from makeServiceCall, give 6.
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load contact list.";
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
        // Both branches pass Lst_Contacts and the flag is true only for code 1. The code lets the
        // listener tell an empty list (2) from a network (4) or parse (5) failure.
        if (result == 1) {
            mCallBack.onContactListLoaded(true, Lst_Contacts, result);
        } else {
            mCallBack.onContactListLoaded(false, Lst_Contacts, result);
        }
    }
}
