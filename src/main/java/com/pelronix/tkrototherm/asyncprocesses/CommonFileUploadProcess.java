/*
 * Uploads one local file and then records it, following the AsyncTask steps. onPreExecute may show
 * a progress dialog, doInBackground does the storage upload and the service post off the main
 * thread, and onPostExecute dismisses the dialog and calls the fragment. The asset record is built
 * from the constructor's strings plus the blob's URL, so the upload has to finish before the
 * record is posted. Str_FileUrl and Str_Msg are written in doInBackground and read only afterwards
 * in onPostExecute.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.listeners.AzureStorageFileUploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads a file from AppMediaUtil.APP_MEDIA_PATH to the blob container under the given blob
 * path, then records it against its entity and record on the server (PostAssetsJsonDetails)
 * with its file type and tag. The listener hears success only when both steps worked, together
 * with the blob URL. Result codes: 1 uploaded and recorded, 2 upload failed or the server refused
 * the record, 3 empty response, 4 no network, 5 any other error.
 */
public class CommonFileUploadProcess extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "CommonFileUploadProcess";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    String Str_BlobPath = "", Str_FileName = "", Str_EntityId = "", Str_RecordId = "", Str_FileType = "", Str_Tag = "";
    String Str_FileUrl = "";
    /**
     * Must not be null once the file exists; a null container throws at the blob lookup and ends
     * as 5.
     */
    CloudBlobContainer container = null;
    /**
     * When false no dialog is shown; dialog stays null and onPostExecute skips dismissing it.
     */
    boolean progress_flag = true;
    /**
     * Connectivity as judged by the caller; false returns 4 before the file or the container is
     * touched.
     */
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    AzureStorageFileUploadListener mCallBack;

    public CommonFileUploadProcess(Activity mActivity, Fragment mFragment, String Str_BlobPath, String Str_FileName,
                                   CloudBlobContainer container, boolean progress_flag, String Str_EntityId,
                                   String Str_RecordId, String Str_FileType, String Str_Tag, boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.Str_BlobPath = Str_BlobPath;
        this.Str_FileName = Str_FileName;
        this.container = container;
        this.progress_flag = progress_flag;
        this.Str_EntityId = Str_EntityId;
        this.Str_RecordId = Str_RecordId;
        this.Str_FileType = Str_FileType;
        this.Str_Tag = Str_Tag;
        this.network_flag = network_flag;
        // The fragment must implement AzureStorageFileUploadListener.
        mCallBack = (AzureStorageFileUploadListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        if (progress_flag) {
            dialog = ProgressDialog.show(mActivity, "", "Uploading... Please Wait", true);
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        if (!network_flag) {
            Str_Msg = "Internet is unavailable.Check your settings.";
            return 4;
        }
        try {
            TAG = "Uploading File to server";
            // Str_FileName is a bare name joined to the media folder with a slash.
            File source = new File(AppMediaUtil.APP_MEDIA_PATH + "/" + Str_FileName);
            // isFile is false for a missing path and for a directory; the task then returns 2 with
            // Str_FileUrl still empty.
            if (!source.isFile()) {
                Str_Msg = "File not found";
                return 2;
            }
            CloudBlockBlob blob = container.getBlockBlobReference(Str_BlobPath);
            // The stream is closed even when the upload throws; the file length tells the upload
            // how many bytes to send.
            try (FileInputStream mInput = new FileInputStream(source)) {
                blob.upload(mInput, source.length());
            }
            // Set before the record is posted, so after a finished upload any later failure still
            // passes this URL to the listener with false.
            Str_FileUrl = blob.getUri().toString();
            System.out.println("Uploaded-" + Str_FileUrl);

            // The capacity 2 is only a hint; the list grows to hold the three parameters.
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
            params.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            params.add(new Pair<String, String>("EntityID", Str_EntityId));
            params.add(new Pair<String, String>("RecordID", Str_RecordId));
            JSONObject jObjAsset = new JSONObject();
            jObjAsset.put("FileName", Str_FileName);
            jObjAsset.put("FilePath", Str_BlobPath);
            jObjAsset.put("FileURL", Str_FileUrl);
            jObjAsset.put("FileType", Str_FileType);
            jObjAsset.put("Tag", Str_Tag);
            JSONArray jsonAssets = new JSONArray();
            jsonAssets.put(jObjAsset);

            ConnectionUtil conn = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/PostAssetsJsonDetails?";
            System.out.println("Str_PostAssetsJsonDetails Url - " + Str_Url);
            // PostAssetsJsonDetails: UserId, EntityID, RecordID; body [{FileName, FilePath, FileURL, FileType, Tag}]
            Str_Response = conn.postServiceCallJSON(mActivity.getApplicationContext(), Str_Url, 2, params, jsonAssets);
            System.out.println("PostAssetsJsonDetails Response is - " + Str_Response);

            // Unlike the other tasks, an empty body also counts as an unknown response here.
            if (Str_Response == null || Str_Response.equals("")) {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "Unknown Response";
                return 3;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                Str_Msg = "Internet is unavailable.Check your settings.";
                return 4;
            }
            // A body that is not JSON or lacks StatusCode throws here and ends as 5, not 3.
            Str_Status = new JSONObject(Str_Response).getString("StatusCode");
            if (Str_Status.equals("01")) {
                return 1;
            }
            Str_Msg = "Upload failed.";
            return 2;
        } catch (Throwable e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Upload failed.";
            return 5;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // result is unboxed for the comparison; only code 1 reports success.
        if (result == 1) {
            mCallBack.onUploadAzureStorageFileUploaded(true, Str_FileUrl);
        } else {
            mCallBack.onUploadAzureStorageFileUploaded(false, Str_FileUrl);
        }
    }
}
