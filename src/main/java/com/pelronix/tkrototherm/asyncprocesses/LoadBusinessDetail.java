/*
 * Requests one business's details with the caller's URL and parameters, and gives the fragment,
 * acting as BusLstListener, either a filled BusinessListClass or null. doInBackground posts the
 * request, screens out null and no-network replies, parses a single JSON object through
 * parseBusiness and keeps it in objBusiness. onPostExecute then closes the dialog on the main
 * thread and reports. parseBusiness is static and package-visible so that LoadBusinessList can
 * reuse it for each element of a list reply, keeping one key mapping for both.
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
import com.pelronix.tkrototherm.listeners.BusLstListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the details of one business from the given service URL (GetBusinessDetails) and hands
 * them to a BusLstListener through onBusDetailLoaded. Result codes: 1 loaded, 2 no such business,
 * 3 null response, 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadBusinessDetail extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadBusinessDetail";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * objBusiness stays null for every code except 1, so the listener gets null whenever the
     * success flag is false.
     */
    BusinessListClass objBusiness = null;

    Activity mActivity;
    Fragment mFragment;
    BusLstListener mCallBack;

    public LoadBusinessDetail(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String Str_Url) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        // The fragment must implement BusLstListener.
        mCallBack = (BusLstListener) mFragment;
    }

    /**
     * Fills a BusinessListClass from one business object. The keys are the column names of the
     * offline business detail query; missing keys stay empty.
     */
    static BusinessListClass parseBusiness(JSONObject jObj) {
        // Each read is optString, so parseBusiness cannot throw JSONException. An object with none
        // of these keys still yields a BusinessListClass with every field empty.
        BusinessListClass objBusiness = new BusinessListClass();
        objBusiness.setCompanyID(jObj.optString("CompanyID"));
        objBusiness.setCompanyName(jObj.optString("CompanyName"));
        // Several keys differ from the setter names: PrimaryContactName feeds the first-name
        // field, JobRole the contact role, and CreatedDate the created date.
        objBusiness.setPrimaryContactFirstName(jObj.optString("PrimaryContactName"));
        objBusiness.setPrimaryContactId(jObj.optString("PrimaryContactID"));
        objBusiness.setPrimaryContactRole(jObj.optString("JobRole"));
        objBusiness.setPostCode(jObj.optString("PostCode"));
        objBusiness.setPostCodeID(jObj.optString("PostCodeID"));
        objBusiness.setCountryID(jObj.optString("CountryID"));
        objBusiness.setCountryName(jObj.optString("CountryName"));
        objBusiness.setParentCompany(jObj.optString("ParentCompany"));
        objBusiness.setParentCompanyID(jObj.optString("ParentCompanyID"));
        objBusiness.setCountyID(jObj.optString("CountyID"));
        objBusiness.setCountyName(jObj.optString("CountyName"));
        objBusiness.setCustomerTypeID(jObj.optString("CustomerTypeID"));
        objBusiness.setCustomerTypeName(jObj.optString("CustomerTypeName"));
        objBusiness.setEmailID(jObj.optString("EmailID"));
        objBusiness.setFaceBook(jObj.optString("FaceBook"));
        objBusiness.setFaxNo(jObj.optString("FaxNo"));
        objBusiness.setGooglePlus(jObj.optString("GooglePlus"));
        objBusiness.setLatitude(jObj.optString("Latitude"));
        objBusiness.setLinkedIN(jObj.optString("LinkedIN"));
        objBusiness.setLongitude(jObj.optString("Longitude"));
        objBusiness.setPhoneNo(jObj.optString("PhoneNo"));
        objBusiness.setTwitter(jObj.optString("Twitter"));
        objBusiness.setWebsite(jObj.optString("Website"));
        objBusiness.setAddress1(jObj.optString("Address1"));
        objBusiness.setCreatedDt(jObj.optString("CreatedDate"));
        objBusiness.setCategoryId(jObj.optString("CategoryId"));
        objBusiness.setMCategoryId(jObj.optString("MCategoryId"));
        objBusiness.setCategoryNames(jObj.optString("CategoryNames"));
        return objBusiness;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown on every run, unlike tasks that take a progress_flag, and
        // onPostExecute always closes it.
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_BusinessDetail Url - " + Str_Url);
            // GetBusinessDetails: CompanyId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Business Detail Response is - " + Str_Response);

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
                TAG = "Business Detail Response";
                // A reply that is not a JSON object, such as an array, throws here and becomes
                // code 5.
                JSONObject jObj = new JSONObject(Str_Response);
                // The CompanyID test is the only check that a business was found. A missing or
                // empty CompanyID gives code 2 and leaves objBusiness null; for example, a reply
                // of {} ends here.
                if (jObj.optString("CompanyID").equals("")) {
                    Str_Msg = "Business not found";
                    return 2;
                }
                objBusiness = parseBusiness(jObj);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load business detail.";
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
        // Both outcomes use the same callback; only the flag and whether objBusiness is null
        // differ.
        if (result == 1) {
            mCallBack.onBusDetailLoaded(true, objBusiness, result);
        } else {
            mCallBack.onBusDetailLoaded(false, objBusiness, result);
        }
    }
}
