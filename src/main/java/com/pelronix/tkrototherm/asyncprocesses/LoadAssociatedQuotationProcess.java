package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.AssociatedQuotationClass;
import com.pelronix.tkrototherm.listeners.AssociatedQuotationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server which quotation document belongs to a job (RecordID, EntityID) and where it is
 * stored, and hands the answer to an AssociatedQuotationListener. The listener is always told the
 * task finished (true); the result code says how: 1 document details loaded, 2 no quotation,
 * 3 null response, 4 no network, 5 unparsable JSON, 6 any other error. progress_flag false leaves
 * the progress dialog to the caller.
 */
public class LoadAssociatedQuotationProcess extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadAssociatedQuotation";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    AssociatedQuotationClass objQuotation = null;
    boolean progress_flag = true;

    Activity mActivity;
    Fragment mFragment;
    AssociatedQuotationListener mCallBack;

    public LoadAssociatedQuotationProcess(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params,
                                          boolean progress_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.progress_flag = progress_flag;
        // The fragment must implement AssociatedQuotationListener.
        mCallBack = (AssociatedQuotationListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        if (progress_flag) {
            dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetAssociatedQuotationDetails";
            System.out.println("Str_AssociatedQuotation Url - " + Str_Url);
            // GetAssociatedQuotationDetails: RecordID, EntityID
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Associated Quotation Response is - " + Str_Response);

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
                TAG = "Associated Quotation Response";
                JSONObject jObj = new JSONObject(Str_Response);
                if (jObj.optString("DocumentName").equals("")) {
                    Str_Msg = "No quotation available";
                    return 2;
                }
                objQuotation = new AssociatedQuotationClass();
                objQuotation.setJobId(jObj.optString("JobId"));
                objQuotation.setDocumentName(jObj.getString("DocumentName"));
                objQuotation.setDocumentURL(jObj.optString("DocumentURL"));
                objQuotation.setStorageLocation(jObj.optString("StorageLocation"));
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load the quotation.";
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
        // The listeners close their own download dialog in every branch of the true case, so the
        // outcome travels in the result code only.
        mCallBack.onAssociatedQuotationLoaded(true, objQuotation, result);
    }
}
