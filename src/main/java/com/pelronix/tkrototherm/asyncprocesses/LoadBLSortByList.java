/*
 * Fetches the task-list sort options from the ListBusinessTaskSortBy service, or from
 * BLSortByHelper's local table when the caller reports no network, and passes them to the fragment
 * acting as TMSortByListener. onPreExecute always shows a dialog. doInBackground fills Lst_Items
 * and returns a result code, and onPostExecute closes the dialog and reports. Lst_Items is the
 * shared state: the listener receives it in every outcome, never null but possibly empty or only
 * partly filled.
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
import com.pelronix.tkrototherm.database.BLSortByHelper;
import com.pelronix.tkrototherm.database.classes.TMSortByClass;
import com.pelronix.tkrototherm.listeners.TMSortByListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the sort-by entries of a record's task list (EntityId), from the server or, offline, from
 * the local table, and hands them to a TMSortByListener. A download is stored locally when the
 * table is still empty. Type is the caller's request kind and is only logged. Result codes: 1
 * loaded, 2 empty, 3 null response, 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadBLSortByList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadBLSortByList";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<TMSortByClass> Lst_Items = new ArrayList<>();
    int Type = 1;
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    TMSortByListener mCallBack;

    public LoadBLSortByList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, int Type,
                                boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Type = Type;
        this.network_flag = network_flag;
        // The fragment must implement TMSortByListener.
        mCallBack = (TMSortByListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        Log.d(MODULE, TAG + " Type " + Type);
        // The helper is created before the network check because both paths use it: offline to
        // read, and online to read and possibly store.
        BLSortByHelper mHelper = new BLSortByHelper(mActivity);
        if (!network_flag) {
            Lst_Items = mHelper.getSortByList();
            // A null or empty local table falls through to code 2.
            if (Lst_Items != null && Lst_Items.size() > 0) {
                return 1;
            }
            // This replaces a possible null from the helper, so the listener always gets a list
            // object.
            Lst_Items = new ArrayList<>();
            Str_Msg = "List empty";
            return 2;
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListBusinessTaskSortBy";
            System.out.println("Str_BLSortBy Url - " + Str_Url);
            // ListBusinessTaskSortBy: EntityId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("BLSortBy Response is - " + Str_Response);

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
                TAG = "BLSortBy Response";
                JSONArray jsonArray = new JSONArray(Str_Response);
                // An empty array means there are no sort options, and the local table is left
                // untouched.
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // getString throws for a missing key, so one incomplete entry ends the loop
                    // with code 5. The listener then receives the entries added before it.
                    Lst_Items.add(new TMSortByClass(jObj.getString("SortById"), jObj.getString("SortByName"),
                            jObj.getString("SortOrder")));
                }
                // The download is stored only when the table holds nothing yet. Example: a first
                // run stores 3 entries; a later run that downloads 4 hands all 4 to the listener
                // but leaves the 3 stored, so offline runs keep returning those 3.
                ArrayList<TMSortByClass> Lst_Stored = mHelper.getSortByList();
                if (Lst_Stored == null || Lst_Stored.size() == 0) {
                    mHelper.addSortByList(Lst_Items);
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
        // Only code 1 reports success. Every other code passes the same list, empty or partial,
        // with false.
        if (result == 1) {
            mCallBack.onTMSortByLoaded(true, Lst_Items, result);
        } else {
            mCallBack.onTMSortByLoaded(false, Lst_Items, result);
        }
    }
}
