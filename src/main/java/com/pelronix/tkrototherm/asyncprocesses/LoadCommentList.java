/*
 * Runs one comment request per instance in AsyncTask's three steps. onPreExecute shows a blocking
 * progress dialog on the UI thread. doInBackground chooses between the local history wall and the
 * server, and fills Lst_Comments and Str_Msg. onPostExecute, back on the UI thread, closes the
 * dialog and reports to the fragment. The fields written in the background are read only after
 * doInBackground has returned. Type 2 with no network ends before any request; every other path
 * goes through a local query or makeServiceCall and then JSON parsing.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.CommentClass;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.listeners.CommentLstListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 1 loads the comments of a business, contact or task (RecordId, EntityId), from the server
 * or, offline, from the local history wall. Type 2 posts a new comment. Results go to a
 * CommentLstListener: onCommentListLoaded for type 1, onCommentAdded for type 2. Result codes:
 * 1 done, 2 empty list or refused, 3 null response, 4 no network, 5 unparsable JSON, 6 any other
 * error.
 */
public class LoadCommentList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadCommentList";
    /**
     * TAG is static, so every instance of this class shares it; it only labels log lines with the
     * stage reached.
     */
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<CommentClass> Lst_Comments = new ArrayList<>();
    /**
     * Only 2 selects the insert path; any other value, including the default 1, loads the list.
     */
    int Type = 1;
    /**
     * False sends the task to the offline branch: a load is read from the local database and an
     * insert is refused with code 4.
     */
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    CommentLstListener mCallBack;

    /**
     * The params are posted as the request body and, offline, read back by getParam, so the names
     * RecordId and EntityId must be spelled exactly so for the local query to find them.
     */
    public LoadCommentList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, int Type,
                           boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Type = Type;
        this.network_flag = network_flag;
        // The fragment must implement CommentLstListener.
        mCallBack = (CommentLstListener) mFragment;
    }

    /**
     * Value of the named request parameter, or "" when it is not there.
     */
    private String getParam(String name) {
        // A null params list gives "" for every name; with duplicate names the first matching pair
        // wins.
        if (params != null) {
            for (Pair<String, String> pair : params) {
                if (pair.first.equals(name)) {
                    return pair.second;
                }
            }
        }
        return "";
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        // The offline check comes before any network use, so no request is tried when the caller
        // has already passed false.
        if (!network_flag) {
            if (Type == 2) {
                Str_Msg = "Internet is unavailable.Check your settings.";
                return 4;
            }
            // sqlEscapeString wraps each value in single quotes and doubles any quote inside it,
            // so a missing parameter becomes '' and matches only an empty RecordID or EntityID.
            // The LEFT OUTER JOIN keeps comments whose writer has no allusers row; IFNULL then
            // gives a UserName of a single space.
            try {
                // The same fields the server sends, read from the local history wall, with the
                // writer's name from allusers.
                String Str_Query = "SELECT t1.ActionComments, t1.CreatedDate, t1.EntityID, t1.ActionType AS IconFlag, "
                        + "t1.CreatedBy AS UserID, (IFNULL(t2.FirstName,'') || ' ' || IFNULL(t2.SurName,'')) AS UserName "
                        + "FROM HistoryWall t1 LEFT OUTER JOIN allusers t2 ON t1.CreatedBy = t2.UserID "
                        + "WHERE t1.IsDeleted = 0 AND t1.RecordID = " + DatabaseUtils.sqlEscapeString(getParam("RecordId"))
                        + " AND t1.EntityID = " + DatabaseUtils.sqlEscapeString(getParam("EntityId"))
                        + " ORDER BY t1.CreatedDate ASC";
                Lst_Comments = new AppHistoryWallHelper(mActivity).getOfflineCommentListByQuery(Str_Query);
                // An empty result is code 2, so the listener gets false both for no comments and
                // for a failed load; only the code tells them apart.
                if (Lst_Comments.size() > 0) {
                    return 1;
                }
                Str_Msg = "List empty";
                return 2;
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry, could not load comments.";
                return 6;
            }
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
            // Both calls post the same params, so for an insert the caller must also add
            // ActionComments and UserId.
            if (Type == 2) {
                // InsertHistoryWall: RecordId, EntityId, ActionComments, UserId
                Str_Url = Str_Url + "InsertHistoryWall";
            } else {
                // GetCommentList: RecordId, EntityId
                Str_Url = Str_Url + "GetCommentList";
            }
            System.out.println("Str_CommentList Url - " + Str_Url);
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Comment List Response is - " + Str_Response);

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
                TAG = "Comment List Response";
                // The insert answers with one JSON object, not an array. StatusCode "01" gives 1
                // and any other code gives 2; a missing StatusCode throws JSONException and gives
                // 5.
                if (Type == 2) {
                    JSONObject jObj = new JSONObject(Str_Response);
                    Str_Status = jObj.getString("StatusCode");
                    if (Str_Status.equals("01")) {
                        Str_Msg = "Comment Inserted Successfully";
                        return 1;
                    }
                    Str_Msg = "Sorry, could not save the comment. Please try again.";
                    return 2;
                }
                JSONArray jsonArray = new JSONArray(Str_Response);
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                // getString fails on a missing ActionComments, CreatedDate, IconFlag or UserName.
                // That ends the loop with code 5 and leaves the rows parsed so far in
                // Lst_Comments. EntityID and UserID fall back to "" through optString.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    CommentClass objComment = new CommentClass();
                    objComment.setActionComments(jObj.getString("ActionComments"));
                    objComment.setCreateddate(jObj.getString("CreatedDate"));
                    objComment.setEntityId(jObj.optString("EntityID"));
                    objComment.setIconFlag(jObj.getString("IconFlag"));
                    objComment.setUserId(jObj.optString("UserID"));
                    objComment.setUserName(jObj.getString("UserName"));
                    Lst_Comments.add(objComment);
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
            Str_Msg = "Sorry, could not load comments.";
            return 6;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        // The dialog is closed for every result, success or not, before the listener runs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Str_Msg reaches the listener only for inserts. For a load, the listener gets the list
        // and the code, and the flag is true only for code 1.
        if (Type == 2) {
            mCallBack.onCommentAdded(result == 1, result, Str_Msg);
        } else {
            mCallBack.onCommentListLoaded(result == 1, Lst_Comments, result);
        }
    }
}
