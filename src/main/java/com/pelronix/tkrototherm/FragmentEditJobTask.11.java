package com.pelronix.tkrototherm;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.AddEditContactsListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;
import com.pelronix.tkrototherm.listeners.TaskArrivedLeftOnSiteListener;
import com.pelronix.tkrototherm.listeners.TimeSheetListListener;
import com.pelronix.tkrototherm.offline.asyncprocesses.LoadOfflineHistoryWallList;
import com.pelronix.tkrototherm.offline.listeners.DownloadHistoryWallListListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienHistoryWallListListener;
import java.util.ArrayList;

public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener,
        CommonListListener,
        AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener,
        OfflienHistoryWallListListener,
        DownloadHistoryWallListListener,TimeSheetListListener ,
        LoadLeftOnSiteDetailsAvailableListener,
        TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener{

    /**
     * This field is static, so it is shared by every instance, and each method overwrites it with
     * its own name before logging.
     */
    public static String TAG = "";
    /**
     * This is the tag value put on the timesheet toggle layout to mark it as open.
     */
    public static String SHEET_OPEN="OPEN";
    private String OnSiteDetailsMode = "";
    private String strTime = "";

    String Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
    String Str_SharedWithId = "00000000-0000-0000-0000-000000000000";
    String Str_NotifyToId= "00000000-0000-0000-0000-000000000000";
    String Str_SignUsersId = "00000000-0000-0000-0000-000000000000";
    String Str_SharedWithSignId= "00000000-0000-0000-0000-000000000000";
    String Str_SignedUsersSignId= "00000000-0000-0000-0000-000000000000";
    /**
     * These hold "1" or "0" once their checkbox has changed, and the empty string before that.
     */
    String Str_Flagged = "", Str_ChkAssignedTo = "", Str_ChkSharedWith ="";
    String Str_URLId;

    TextView Txt_SharedWithSelect,Txt_NotifyToSelect,Txt_SignUsers,Label_Shared_With;
    LinearLayout Lyt_TimeSheetToggle;
    ImageView Img_ToggleArrow;

    Context mContext;
    AppCompatActivity mActivity;



    ArrayList<CommonClass> Lst_SharedWithTo;
    ArrayList<CommonClass> Lst_NotifyTo;
    ArrayList<CommonClass> Lst_SignUsers;
    ArrayList<ViewTimeSheetClass> Lst_TimeSheet;


    /**
     * Each list holds indexes into the matching Lst_ list. The methods here only append to them.
     */
    ArrayList<Integer> mSelectedSharedWithItems = new ArrayList();
    ArrayList<Integer> mSelectedSignSharedWithItems = new ArrayList();
    ArrayList<Integer> mSelectedNotifyToItems = new ArrayList();
    ArrayList<Integer> mSelectedSignedUserItems = new ArrayList();
    ArrayList<Integer> mSelectedSignedSignUserItems = new ArrayList();

    /**
     * These arrays share indexes with the matching Lst_ lists. They must hold at least as many
     * slots as their list before the CheckAndSet methods run.
     */
    boolean[] checkedSharedWithItems;
    boolean[] checkedNotifyToItems;
    boolean[] checkedSignedUserItems;

    /**
     * Marks the entries of Lst_SharedWithTo whose ids appear in the comma-separated
     * Str_SharedWithId. Ids are trimmed and compared case-insensitively. The outer loop walks the
     * list, so selected indexes come out in list order. For example, "A, b" against a list [B, A]
     * yields [0, 1]. An id repeated in the string adds the same index once per occurrence.
     */
    public void CheckAndSetSharedWiths(){
        TAG="CheckAndSetSharedWiths";
        Log.d("FragmentEditJobTask", TAG+" Str_SharedWithId Are >>> "+ Str_SharedWithId);
        //check existing Shared withs
        if(Str_SharedWithId!=null && Str_SharedWithId.length() >0  && !Str_SharedWithId.equals("")){
            String Tmp [] = Str_SharedWithId.split(",");
            if(Tmp.length>0){
                for(int i=0;i < this.Lst_SharedWithTo.size();i++){
                    String ObjId=Lst_SharedWithTo.get(i).getObjectId().trim();
                    for(int j=0;j < Tmp.length;j++) {
                        String TmpId = Tmp[j].trim();
                        if (ObjId.equalsIgnoreCase(TmpId)) {
                            mSelectedSharedWithItems.add(i);
                            this.checkedSharedWithItems[i] = true;
                            Log.d("FragmentEditJobTask", TAG+" Str_SharedWith Are >>> "+this.Lst_SharedWithTo.get(i).getObjName());
                            //check shared with str id contains it or not
                            if (Str_SharedWithSignId != null && Str_SharedWithSignId.length() >0 && !Str_SharedWithSignId.equals("")) {
                                String TmpSgnId[] = Str_SharedWithSignId.split(",");
                                if(TmpSgnId.length>0){
                                    for(int k=0;k < TmpSgnId.length;k++) {
                                        String SignId = TmpSgnId[k].trim();
                                        if (ObjId.equalsIgnoreCase(SignId)) {
                                            mSelectedSignSharedWithItems.add(i);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The label text is refreshed only when there was an id string to match against.
            Txt_SharedWithSelect.setText(getSelectedSharedWithNames());
        }
        // This only ever makes the shared-with views visible; nothing here hides them again.
        if ((this.Str_ParentTaskId == null) || (this.Str_ParentTaskId.equals("")) || (this.Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000"))) {
            // Set shared with visible.
            this.Label_Shared_With.setVisibility(View.VISIBLE);
            this.Txt_SharedWithSelect.setVisibility(View.VISIBLE);
        }
    }

    public void CheckAndSetNotifyTos(){
        TAG="CheckAndSetNotifyTos";
        Log.d("FragmentEditJobTask", TAG+" Str_NotifyToId Are >>> "+ Str_NotifyToId);
        if(Str_NotifyToId!=null && Str_NotifyToId.length() >0 && !Str_NotifyToId.equals("")) {
            String Tmp[] = Str_NotifyToId.split(",");
            if (Tmp.length > 0) {
                for (int i=0;i < this.Lst_NotifyTo.size(); i++){
                    String ObjId=Lst_NotifyTo.get(i).getObjectId().trim();
                    for (int j=0;j < Tmp.length; j++){
                        String TmpId=Tmp[j].trim();
                        if (ObjId.equalsIgnoreCase(TmpId)) {
                            this.mSelectedNotifyToItems.add(Integer.valueOf(i));
                            this.checkedNotifyToItems[i] = true;
                            Log.d("FragmentEditJobTask", TAG + " Str_SharedWith Are >>> " + this.Lst_NotifyTo.get(i).getObjName());
                        }
                    }
                }
            }
            // The label text is refreshed only when Str_NotifyToId is not empty.
            Txt_NotifyToSelect.setText(getSelectedNotifyToNames());
        }
    }

    /**
     * This matches sign users in the same way as shared-with: ids are trimmed and compared
     * case-insensitively. Sign ids are only considered for users already matched.
     */
    public void CheckAndSetSignUsers() {
        TAG = "CheckAndSetSignUsers";
        Log.d("FragmentEditJobTask", TAG + " Str_SignUsersId Are >>> " + Str_SignUsersId);
        if (Str_SignUsersId != null && Str_SignUsersId.length() >0 && !Str_SignUsersId.equals("")){
            String Tmp[] = Str_SignUsersId.split(",");
            if (Tmp.length > 0) {
                for (int i = 0; i < this.Lst_SignUsers.size(); i++){
                    String ObjId = Lst_SignUsers.get(i).getObjectId().trim();
                    for (int j = 0; j < Tmp.length; j++) {
                        String TmpId = Tmp[j].trim();
                        if (ObjId.equalsIgnoreCase(TmpId)) {
                            this.mSelectedSignedUserItems.add(Integer.valueOf(i));
                            this.checkedSignedUserItems[i] = true;
                            Log.d("FragmentEditJobTask", TAG + " Str_SharedWith Are >>> " + this.Lst_SignUsers.get(i).getObjName());
                            // check sign user str id contains it or not
                            if (Str_SignedUsersSignId != null && Str_SignedUsersSignId.length() >0 && !Str_SignedUsersSignId.equals("")) {
                                String TmpSignId[] = Str_SignedUsersSignId.split(",");
                                if (TmpSignId.length > 0) {
                                    for (int k = 0; k < TmpSignId.length; k++) {
                                        String SignId = TmpSignId[k].trim();
                                        if (ObjId.equalsIgnoreCase(SignId)) {
                                            this.mSelectedSignedSignUserItems.add(Integer.valueOf(i));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Txt_SignUsers.setText(getSelectedSignUserNames());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox is stored as a "1" or "0" string. Buttons with other ids are ignored.
        switch (buttonView.getId()) {
            case R.id.chk_AssignedTo:
                if (isChecked){
                    Str_ChkAssignedTo = "1";
                } else {
                    Str_ChkAssignedTo = "0";
                }
                break;
            case R.id.chk_SharedWith:
                if (isChecked) {
                    this.Str_ChkSharedWith = "1";
                } else {
                    this.Str_ChkSharedWith = "0";
                }
                break;
            case R.id.chk_flagged:
                if (isChecked) {
                    this.Str_Flagged = "1";
                } else {
                    this.Str_Flagged = "0";
                }
                break;
        }
    }




    @Override
    public void onDownloadHistoryWallListLoaded(boolean isSuccess) {
        TAG = "onDownloadHistoryWallListLoaded";
        Log.d("FragmentEditJobTask", "onDownloadHistoryWallListLoaded");
    }

    @Override
    public void onOfflienHistoryWallListLoaded(boolean isSuccess, final ArrayList<HistoryWallClass> GetList, int ResultType) {
        TAG = "onOfflienHistoryWallListLoaded";
        Log.d("FragmentEditJobTask", "onOfflienHistoryWallListLoaded");

        // Only a successful result of type 1 is saved and reloaded; every other result is only
        // logged.
        if(isSuccess && ResultType == 1) {
            Log.d("FragmentEditJobTask", TAG+" Successfully loaded the HistoryWall list size is - "+GetList.size());
            // New rows are written on a separate thread so the database work stays off the
            // caller's thread. Only history wall ids not already stored are added, so rows already
            // present are left unchanged. The reload below is started without joining this thread,
            // so the two run concurrently.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    AppHistoryWallHelper MyHistoryWallData = new AppHistoryWallHelper(mActivity);
                    // Update in Database.
                    for (int i = 0; i < GetList.size(); i++) {
                        // if not available then add it.
                        if (!MyHistoryWallData.isHistoryWallAvailable(GetList.get(i).getHistoryWallId())) {
                            MyHistoryWallData.addHistoryWall(GetList.get(i));
                        }
                    }
                } // end run.
            });
            thread.start();
            LoadOfflineHistoryWallListForJobId();
        }
    }

    public void LoadOfflineHistoryWallListForJobId() {
        TAG = "LoadOfflineHistoryWallListForJobId";
        Log.d("FragmentEditJobTask", "LoadOfflineHistoryWallListForJobId");
        // The thread pool executor lets this task run alongside other AsyncTasks rather than
        // queueing behind them on the serial default.
        new LoadOfflineHistoryWallList(mActivity,this,FormUrlWithRecordId(Str_URLId),"",1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onTaskArrivedLeftOnSiteDetailsLoaded(boolean isSuccess, String status, int requestType) {
        // Status codes arrive as two-digit strings and are compared exactly. "02" to "04" and any
        // code not listed here show nothing, and isSuccess is not consulted. A null status throws
        // before any branch runs.
        if (status.equals("01")) {
            if(OnSiteDetailsMode.equals("Arrival")){
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Arrived On Site details recorded at "+strTime, 0);
            }else if(OnSiteDetailsMode.equals("Left")){
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Left Site details recorded at "+strTime, 0);
            }
        } else if(status.equals("02")) { // no message for this status
        } else if(status.equals("03")) { // no message for this status
        } else if(status.equals("04")) { // no message for this status
        } else if(status.equals("05")) {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.", 0);
        } else if(status.equals("06")) {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.", 0);
        } else if(status.equals("07")) {
            if(OnSiteDetailsMode.equals("Left")) {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "There is no arrived on site detail found for this task", 0);
            } else {
                // In any mode other than "Left", code 07 asks before overwriting. "No" only closes
                // the dialog, and the dialog cannot be dismissed any other way.
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.app_name))
                        .setMessage("There is already an Arrived On Site details without Left Site information. Do you want to overwrite this?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                OverwriteExistingArrivalSiteDetails(true);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        } else if(status.equals("08")) {
            // Code 08 is reported only while leaving the site; in arrival mode it shows nothing.
            if (OnSiteDetailsMode.equals("Left")) {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Details submission failed for unknown reasons. Please contact TK administrator", 0);
            }
        } else if(status.equals("09")) {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "You have already entered the Site Visit details.", 0);
        } else if(status.equals("10")) {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Left site details has to be entered on the same date.", 0);
        }
    }


    @Override
    public void onLeftOnSiteDetailsAvailableDetailsLoaded(boolean isSuccess, boolean hasAvailable, int requestType){
        // When details are available the arrival data is updated directly; otherwise the user must
        // confirm an overwrite. isSuccess does not change which path is taken.
        if (hasAvailable) {
            UpdateArrivedLocationData();
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.app_name))
                    .setMessage("There is already an Arrived On Site details without Left Site information. Do you want to overwrite this?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            OverwriteExistingArrivalSiteDetails(true);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }



    @Override
    public void onTimeSheetListLoaded(boolean isSuccess, ArrayList<ViewTimeSheetClass> GetList, int resultType, int RegionId) {
        TAG = "onTimeSheetListLoaded";
        Log.d("FragmentEditJobTask", "onTimeSheetListLoaded");
        if (isSuccess) {
            try {
                // The loaded list replaces the field by reference before it is added to the view.
                Lst_TimeSheet = GetList;
                addTimeSheetLst();
            } catch(Exception e) {
                Log.e("FragmentEditJobTask", TAG+", Exception Occurs "+e);
            } catch (OutOfMemoryError e) {
                // ignored
            }
        }else {
            try {
                // Result types 2 to 6 all show the same toast, tag the toggle as open and point
                // the arrow up. Any other failing type returns without changing the view.
                if(resultType==2){
                    Toast.makeText(mContext, "Currently No TimeSheet Available.",Toast.LENGTH_SHORT).show();
                    Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                    Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                    return;
                } else if (resultType == 3) {
                    Toast.makeText(mContext, "Currently No TimeSheet Available.",Toast.LENGTH_SHORT).show();
                    Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                    Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                    return;
                } else if (resultType == 4) {
                    Toast.makeText(mContext, "Currently No TimeSheet Available.",Toast.LENGTH_SHORT).show();
                    Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                    Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                    return;
                } else if (resultType == 5) {
                    Toast.makeText(mContext, "Currently No TimeSheet Available.",Toast.LENGTH_SHORT).show();
                    Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                    Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                    return;
                } else if (resultType == 6) {
                    Toast.makeText(mContext, "Currently No TimeSheet Available.",Toast.LENGTH_SHORT).show();
                    Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                    Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                    return;
                } else {
                    return;
                }
            } catch(Exception e) {
                Log.e("FragmentEditJobTask", TAG+", Exception Occurs "+e);
            } catch (OutOfMemoryError e) {
                // ignored
            }
        }
    }

}
