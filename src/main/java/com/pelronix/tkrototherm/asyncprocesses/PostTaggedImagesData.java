package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.listeners.PostTaggedImagesDataListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>PostTaggedImagesData Class for posting the tagged images data to the server</h1>
 * <p>
 * This Class is Async Class for posting the tagged images data to the server via restfull service.
 * This Class works separately to upload the data using Background.
 * </p>
 */
public class PostTaggedImagesData extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "PostTaggedImagesDataAsynClass";
    ProgressDialog mProgressDialog;
    String Str_Status = "";
    String Str_Code = "";
    String Str_ErrorMsg = "";
    String Str_Msg = "";
    String Str_Response = "";
    Activity mActivity;
    Fragment mFragment;
    JSONArray jsonparams;
    List<Pair<String, String>> params;
    PostTaggedImagesDataListener mCallBack;
    String Str_DialogMsg = "";

    /**
     * This is Async Class Constructor
     *
     * @param mActivity
     * @param jsonparams
     */
    public PostTaggedImagesData(Activity mActivity, JSONArray jsonparams, String DialogMsg, List<Pair<String,
            String>> Params) {
        this.mActivity = mActivity;
        if (jsonparams != null) {
            this.jsonparams = jsonparams;
        }
        this.params = Params;
        this.mCallBack = (PostTaggedImagesDataListener) mActivity;
        this.Str_DialogMsg = DialogMsg;
    }

    /**
     * This is Async Class Constructor
     *
     * @param mFragment
     * @param jsonparams
     */
    public PostTaggedImagesData(Activity mActivity, Fragment mFragment, JSONArray jsonparams, String DialogMsg, List<Pair<String,
            String>> Params) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        if (jsonparams != null) {
            this.jsonparams = jsonparams;
        }
        this.params = Params;
        this.mCallBack = (PostTaggedImagesDataListener) mFragment;
        this.Str_DialogMsg = DialogMsg;
    }

    /**
     * This is the Background process
     *
     * @param ok
     * @return
     */
    @Override
    protected Integer doInBackground(final Void... ok) {
        TAG = "doInBackground";
        int r = 0;
        try {
            // Calling the Restful Service
            ConnectionUtil conn = new ConnectionUtil();
            String Str_PostTaggedImagesData = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/PostAssetsJsonDetails?";
            System.out.println("Str_PostTaggedImagesData Url - " + Str_PostTaggedImagesData);
            Str_Response = conn.postServiceCallJSON(mActivity.getApplicationContext(), Str_PostTaggedImagesData, 2, params, jsonparams);
            System.out.println("PostTaggedImagesData List Response is - " + Str_Response);

            // Parse the PostTaggedImagesData Data using JSON format from the Server
            if ((Str_Response != null) && (!Str_Response.equals(""))) {
                JSONObject jObj = new JSONObject(Str_Response);
                Str_Response = jObj.getString("StatusCode");
                if (Str_Response.equals("01")) {
                    r = 1;
                } else if (Str_Response.equals("02")) {
                    r = 2;
                } else if (Str_Response.equals("03")) {
                    r = 3;
                } else {
                    r = 0;
                }

            } else {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "Unknown Response";
                r = 4;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Internet is unavailable.";
            r = 5;
        }
        return r;
    }

    /**
     * No loading dialog is shown for this upload.
     */
    @Override
    protected void onPreExecute() {

    }

    /**
     * This Method is called after background Process and used to return the status to the UI Thread
     *
     * @param result
     */
    @Override
    protected void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        if (result == 1) {
            mCallBack.onPostTaggedImagesDataUpload(true, result);
        } else {
            mCallBack.onPostTaggedImagesDataUpload(false, result);
        }
    }
}
