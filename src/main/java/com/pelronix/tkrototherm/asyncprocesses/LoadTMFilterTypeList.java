/*
 * Runs one load as an AsyncTask. onPreExecute shows a progress dialog on the UI thread,
 * doInBackground reads TMFilterTypeHelper's table or posts to the list endpoint depending on
 * network_flag, and onPostExecute closes the dialog and reports to the fragment. Lst_Items is the
 * state carried from the worker thread to the callback. The integer doInBackground returns decides
 * the listener's success flag. An AsyncTask instance can be executed only once, so each load needs
 * a new object.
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
import com.pelronix.tkrototherm.database.TMFilterTypeHelper;
import com.pelronix.tkrototherm.database.classes.TMFilterTypeClass;
import com.pelronix.tkrototherm.listeners.TMFilterTypeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the task manager's filter types, from the server or, offline, from the local table, and
 * hands them to a TMFilterTypeListener. A download is stored locally when the table is still
 * empty. Type is the caller's request kind and is only logged. Result codes: 1 loaded, 2 empty, 3
 * null response, 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadTMFilterTypeList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadTMFilterTypeList";
    /**
     * Static, so every instance of this class shares it; doInBackground reassigns it only to label
     * which stage a log line came from.
     */
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    /**
     * The constructor replaces this list with the caller's, which is handed as is to
     * makeServiceCall.
     */
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<TMFilterTypeClass> Lst_Items = new ArrayList<>();
    int Type = 1;
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    TMFilterTypeListener mCallBack;

    public LoadTMFilterTypeList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, int Type,
                                boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Type = Type;
        this.network_flag = network_flag;
        // The fragment must implement TMFilterTypeListener.
        mCallBack = (TMFilterTypeListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        Log.d(MODULE, TAG + " Type " + Type);
        TMFilterTypeHelper mHelper = new TMFilterTypeHelper(mActivity);
        if (!network_flag) {
            // Offline, only the local table is read; a null or empty result is swapped for a new
            // empty list so the listener never receives null.
            Lst_Items = mHelper.getFilterTypeList();
            if (Lst_Items != null && Lst_Items.size() > 0) {
                return 1;
            }
            Lst_Items = new ArrayList<>();
            Str_Msg = "List empty";
            return 2;
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListTaskFilterType";
            System.out.println("Str_TMFilterType Url - " + Str_Url);
            // ListTaskFilterType: no params
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("TM Filter Type Response is - " + Str_Response);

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
                TAG = "TM Filter Type Response";
                // The body must be a JSON array; an object or plain text throws JSONException and
                // the load ends with 5.
                JSONArray jsonArray = new JSONArray(Str_Response);
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                // getString throws when FilterId, FilterName or SortOrder is missing, so one bad
                // element fails the whole load with 5, while the elements added before it stay in
                // Lst_Items.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    Lst_Items.add(new TMFilterTypeClass(jObj.getString("FilterId"), jObj.getString("FilterName"),
                            jObj.getString("SortOrder")));
                }
                // The table is read only after the whole array parsed, so a bad response never
                // writes; if it already holds rows, this download is not saved and those rows stay
                // as they were.
                ArrayList<TMFilterTypeClass> Lst_Stored = mHelper.getFilterTypeList();
                if (Lst_Stored == null || Lst_Stored.size() == 0) {
                    mHelper.addFilterTypeList(Lst_Items);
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
            Str_Msg = "Sorry, could not load the list.";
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
        // Only 1 counts as success; for 2 to 6 the listener gets false and Lst_Items, which is
        // empty unless parsing or storing failed partway.
        if (result == 1) {
            mCallBack.onTMFilterTypeLoaded(true, Lst_Items, result);
        } else {
            mCallBack.onTMFilterTypeLoaded(false, Lst_Items, result);
        }
    }
}
