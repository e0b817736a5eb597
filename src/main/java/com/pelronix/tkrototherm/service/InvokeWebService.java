package com.pelronix.tkrototherm.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a ProspectorService URL with GET while a progress dialog is shown, and hands the answer
 * to a WebServiceListener by request type: "JOB_TASKS" to getJobTasksResponse and "CHILD_TASKS"
 * to getChildTaskList. The answer is a JSONObject with "timeout" true when the server could not
 * be reached ("UH", "INA", "301" or nothing from ConnectionUtil), otherwise "timeout" false and
 * the returned list under "json". A URL that does not start with "http" is taken as relative to
 * AppUtils.G_SITE_URL (see WebServiceURI).
 */
public class InvokeWebService extends AsyncTask<String, Void, JSONObject> {

	public static final String MODULE = "InvokeWebService";
	public static String TAG = "";

	Activity mActivity;
	WebServiceListener mCallBack;
	String Str_ProgressTitle = "";
	String Str_ProgressMessage = "";
	String Str_RequestType = "";
	ProgressDialog dialog = null;

	public InvokeWebService(Activity mActivity, WebServiceListener mCallBack, String Str_ProgressTitle,
			String Str_ProgressMessage, String Str_RequestType) {
		this.mActivity = mActivity;
		this.mCallBack = mCallBack;
		this.Str_ProgressTitle = Str_ProgressTitle;
		this.Str_ProgressMessage = Str_ProgressMessage;
		this.Str_RequestType = Str_RequestType;
	}

	@Override
	protected void onPreExecute() {
		TAG = "onPreExecute";
		try {
			dialog = ProgressDialog.show(mActivity, Str_ProgressTitle, Str_ProgressMessage, true);
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}

	@Override
	protected JSONObject doInBackground(String... urls) {
		TAG = "doInBackground";
		JSONObject jsonMainObj = new JSONObject();
		try {
			String Str_Url = urls[0];
			if (!Str_Url.startsWith("http")) {
				Str_Url = AppUtils.G_SITE_URL + Str_Url;
			}
			Log.d(MODULE, TAG + " " + Str_RequestType + " Url - " + Str_Url);
			ConnectionUtil connectionUtil = new ConnectionUtil();
			String Str_Response = connectionUtil.makeServiceCall(Str_Url, ConnectionUtil.GET, null, mActivity);

			if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
				Log.e(MODULE, TAG + " No response: " + Str_Response);
				jsonMainObj.put("timeout", true);
			} else {
				jsonMainObj.put("timeout", false);
				try {
					jsonMainObj.put("json", new JSONArray(Str_Response));
				} catch (JSONException e) {
					// An answer that is not a list leaves "json" out, so the listener keeps what it
					// had.
					Log.e(MODULE, TAG + " Exception Occurs : " + e);
				}
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
		return jsonMainObj;
	}

	@Override
	protected void onPostExecute(JSONObject jsonMainObj) {
		super.onPostExecute(jsonMainObj);
		TAG = "onPostExecute";
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
		try {
			if (Str_RequestType.equals("JOB_TASKS")) {
				mCallBack.getJobTasksResponse(jsonMainObj);
			} else if (Str_RequestType.equals("CHILD_TASKS")) {
				mCallBack.getChildTaskList(jsonMainObj);
			} else {
				Log.e(MODULE, TAG + " Unknown request type " + Str_RequestType);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}
}
