/*
 * Refreshes the local country table from the server on a background thread and gives the fragment
 * the rows read back from it. onPreExecute shows a dialog with the caller's text. doInBackground
 * downloads and parses into Lst_Download, writes that list through AppCountryHelper and reads the
 * table into Lst_Country. onPostExecute closes the dialog and calls onCountryListLoaded. Both the
 * network and the database work stay off the UI thread.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.Country;
import com.pelronix.tkrototherm.database.AppCountryHelper;
import com.pelronix.tkrototherm.listeners.CountryListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the country list, stores it in the local country table and hands the stored rows to
 * a CountryListListener. Result codes: 1 loaded, 2 empty list, 3 null response, 4 no network,
 * 5 unparsable JSON, 6 any other error. Only 1 is reported as success.
 */
public class LoadCountryList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadCountryList";
    public static String TAG = "";

    /**
     * Str_DialogMsg comes from the constructor and is the only text shown in the progress dialog.
     */
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_DialogMsg = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Lst_Country starts empty and is replaced only after a successful store and read, so every
     * failure code hands the listener an empty list.
     */
    ArrayList<Country> Lst_Country = new ArrayList<>();

    Activity mActivity;
    Fragment mFragment;
    CountryListListener mCallBack;

    public LoadCountryList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String DialogMsg) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_DialogMsg = DialogMsg;
        // The fragment must implement CountryListListener.
        mCallBack = (CountryListListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", Str_DialogMsg, true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            // The URL is fixed here; the caller's params are still posted as the body.
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListCountry";
            System.out.println("Str_CountryList Url - " + Str_Url);
            // ListCountry: no params
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Country List Response is - " + Str_Response);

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
                TAG = "Country List Response";
                JSONArray jsonArray = new JSONArray(Str_Response);
                // An empty array returns before the table is touched, so the stored countries stay
                // as they were.
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                ArrayList<Country> Lst_Download = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // getString makes CountryID and CountryName required, and a missing one aborts
                    // with 5. Other fields default to "", and DeletedFlag to "0".
                    Lst_Download.add(new Country(jObj.getString("CountryID"), jObj.getString("CountryName"),
                            jObj.optString("CreatedBy"), jObj.optString("CreatedDate"),
                            jObj.optString("ModifiedBy"), jObj.optString("ModifiedDate"),
                            jObj.optString("DeletedBy"), jObj.optString("DeletedDate"),
                            jObj.optString("DeletedFlag", "0")));
                }
                // The spinner is filled from the local table, so the list is stored first and
                // read back.
                AppCountryHelper mHelper = new AppCountryHelper(mActivity);
                // The write runs only after the whole array has parsed, so a bad element returns 5
                // before anything is stored.
                mHelper.addCountry_bulk(Lst_Download);
                // The list handed on is what getCountryList returns after the write, not
                // Lst_Download.
                Lst_Country = mHelper.getCountryList();
                // A null read becomes an empty list, so the listener never receives null.
                if (Lst_Country == null) {
                    Lst_Country = new ArrayList<>();
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            // Failures other than JSONException, database errors included, end here with 6.
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load country list.";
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
        // Success is reported only for code 1; every other code passes false with the code, so the
        // listener can tell the failures apart.
        if (result == 1) {
            mCallBack.onCountryListLoaded(true, Lst_Country, result);
        } else {
            mCallBack.onCountryListLoaded(false, Lst_Country, result);
        }
    }
}
