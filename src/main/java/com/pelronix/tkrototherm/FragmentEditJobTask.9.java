package com.pelronix.tkrototherm;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.AddEditContactsListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;
import com.pelronix.tkrototherm.listeners.TaskArrivedLeftOnSiteListener;
import com.pelronix.tkrototherm.listeners.TimeSheetListListener;
import com.pelronix.tkrototherm.offline.listeners.DownloadHistoryWallListListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienHistoryWallListListener;
import java.util.ArrayList;

/**
 * Fragment for editing a job task. It keeps the single choices (parent task, assigned to,
 * priority, status) as name and id strings, and the multi-choices (shared with, notify to, sign
 * users) as index lists.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener,
        CommonListListener, AddEditContactsListener, AddEditBusinessListener,
        OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener,
        NotificationDetailListener, NotificationCountListener,
        LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, CompoundButton.OnCheckedChangeListener {

    public static String TAG ="";
    /**
     * Returned by the name getters when nothing is selected, so a cleared button shows the same
     * text as a fresh one.
     */
    public static String BTN_CAT_TEXT = "Select";
    TextView Txt_ParrentTaskSelect, Txt_SharedWithSelect, Txt_AssignedTo,Txt_Priority,Txt_Status;

    ArrayList<CommonClass> Lst_ParentTask, Lst_SharedWithTo, Lst_NotifyTo, Lst_SignUsers, Lst_AssignedTo,Lst_Priority,Lst_Status;

    Context mContext;
    TextView Label_Shared_With;
    String[] parentTasks,assignedTo,priority,status;

    boolean checkEditFlag = false;

    private String userType="";
    String Str_Priority = "",Str_Status = "",Str_ParentTask="",Str_AssignedTo="";
    /**
     * Every id starts as this string. The parent task Cancel handler and the id getters for empty
     * lists produce the same value.
     */
    String Str_PriorityId = "00000000-0000-0000-0000-000000000000",Str_ParentTaskId = "00000000-0000-0000-0000-000000000000",Str_StatusId = "00000000-0000-0000-0000-000000000000",Str_AssignedToId = "00000000-0000-0000-0000-000000000000";

    String Str_EntityId="";

    TaskDetailClass objTaskDetailCls;

    int selectedParentTaskPosition=0,selectedAssignedToPosition = 0,selectedPriorityPosition=0,selectedStatusPosition=0;


    public void ShowParentTaskPopup()
    {

        // TAG is static and is overwritten by each method, so it is shared across instances and
        // only reflects the last method that ran.
        TAG = "ShowParentTaskPopup";

        Log.d("FragmentEditJobTask",   "ShowParentTaskPopup");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(parentTasks, selectedParentTaskPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The index i is used on both parentTasks and Lst_ParentTask, so the array
                        // and the list must have the same order and length.
                        Txt_ParrentTaskSelect.setText(parentTasks[i]);
                        Str_ParentTask = Lst_ParentTask.get(i).getObjName();
                        Log.d("FragmentEditJobTask",  TAG + " Str_ParentTask Title is "+Str_ParentTask);
                        Str_ParentTaskId = Lst_ParentTask.get(i).getObjectId();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        Log.d("FragmentEditJobTask",  TAG + " Str_ParentTask Title is "+ Str_ParentTask +"  "+ Str_ParentTaskId);
                        // The shared-with row is visible only while the parent task id still
                        // equals the default. Choosing any parent task hides it.
                        if (Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000")){
                            Label_Shared_With.setVisibility(View.VISIBLE);
                            Txt_SharedWithSelect.setVisibility(View.VISIBLE);
                        }else{
                            Label_Shared_With.setVisibility(View.GONE);
                            Txt_SharedWithSelect.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        // A row click stores the choice immediately, so Cancel has to reset the
                        // name, id, label and shared-with visibility itself.
                        Str_ParentTask = "";
                        Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
                        if (Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000")){
                            Label_Shared_With.setVisibility(View.VISIBLE);
                            Txt_SharedWithSelect.setVisibility(View.VISIBLE);
                        }else{
                            Label_Shared_With.setVisibility(View.GONE);
                            Txt_SharedWithSelect.setVisibility(View.GONE);
                        }
                        Txt_ParrentTaskSelect.setText("Select");
                    }
                });

        builder.show();

    }

    public void ShowAssignedToPopup()
    {

        TAG = "ShowAssignedToPopup";

        Log.d("FragmentEditJobTask",   "ShowAssignedToPopup");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(assignedTo, selectedAssignedToPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Txt_AssignedTo.setText(assignedTo[i]);
                        Str_AssignedTo = Lst_AssignedTo.get(i).getObjName();
                        Log.d("FragmentEditJobTask",  TAG + " Str_AssignedTo Title is "+Str_AssignedTo);
                        Str_AssignedToId = Lst_AssignedTo.get(i).getObjectId();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Empty because the row click has already stored the choice. For assigned-to,
                    // priority and status, Cancel also keeps whatever row was last clicked.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                });

        builder.show();

    }

    public void ShowPriorityPopup()
    {

        TAG = "ShowPriorityPopup";

        Log.d("FragmentEditJobTask",   "ShowPriorityPopup");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(priority, selectedPriorityPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Txt_Priority.setText(priority[i]);
                        Str_Priority = Lst_Priority.get(i).getObjName();
                        Log.d("FragmentEditJobTask",  TAG + " Str_Priority Title is "+Str_Priority);
                        Str_PriorityId = Lst_Priority.get(i).getObjectId();

                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                });

        builder.show();

    }

    public void ShowStatusPopup()
    {

        TAG = "ShowStatusPopup";

        Log.d("FragmentEditJobTask",   "ShowStatusPopup");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(status, selectedStatusPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Txt_Status.setText(status[i]);
                        Str_Status = Lst_Status.get(i).getObjName();
                        Log.d("FragmentEditJobTask",  TAG + " Str_Status Title is "+Str_Status);
                        Str_StatusId = Lst_Status.get(i).getObjectId();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                });

        builder.show();

    }

    public String getSelectedSharedWithNames() {
        String Str = "";
        // No null check here, so the list field must not be reassigned to null. It starts as an
        // empty list.
        int Count = mSelectedSharedWithItems.size();
        if (Count > 0) {
            for (int i = 0; i < Count; i++) {
                // Each stored index must be within Lst_SharedWithTo's bounds, or get throws.
                Str = Str + "," + " " + Lst_SharedWithTo.get(mSelectedSharedWithItems.get(i)).getObjName();
                Log.d("FragmentEditJobTask", TAG + " Test Lst_SharedWithTo getObjName Str " + Str);
            }

            // Only the first comma is cut, so the result keeps a leading space. For example, ", A,
            // B" becomes " A, B".
            Str = Str.substring(1, Str.length());

        } else {
            Str = BTN_CAT_TEXT;
        }
        return Str;
    }
    public String getSelectedSharedWithIds() {
        String Str = "";

        // Returns the same default id the fields start with when nothing is selected.
        if (mSelectedSharedWithItems == null || mSelectedSharedWithItems.isEmpty())
            Str="00000000-0000-0000-0000-000000000000";
        else {
            int Count = mSelectedSharedWithItems.size();
            if (Count > 0) {
                for (int i = 0; i < Count; i++) {
                    Str = Str + "," + Lst_SharedWithTo.get(mSelectedSharedWithItems.get(i)).getObjectId();
                    Log.d("FragmentEditJobTask", TAG + " Test Lst_SharedWithTo getObjectId Str " + Str);
                }

                // Ids are joined without spaces, so cutting one character is enough. For example,
                // ",id1,id2" becomes "id1,id2".
                Str = Str.substring(1, Str.length());

            } else {
                Str = "00000000-0000-0000-0000-000000000000";
            }
        }
        return Str;
    }
    public String getSelectedNotifyToNames() {
        String Str = "";
        int Count = mSelectedNotifyToItems.size();
        if (Count > 0) {
            for (int i = 0; i < Count; i++) {
                Str = Str + "," + " " + Lst_NotifyTo.get(mSelectedNotifyToItems.get(i)).getObjName();
                Log.d("FragmentEditJobTask", TAG + " Test Lst_NotifyTo getObjName Str " + Str);
            }

            Str = Str.substring(1, Str.length());

        } else {
            Str = BTN_CAT_TEXT;
        }
        return Str;
    }
    public String getSelectedNotifyToIds() {
        String Str = "";
        if (mSelectedNotifyToItems == null || mSelectedNotifyToItems.isEmpty())
            Str="00000000-0000-0000-0000-000000000000";
        else {
            int Count = mSelectedNotifyToItems.size();
            if (Count > 0) {
                for (int i = 0; i < Count; i++) {
                    Str = Str + "," + Lst_NotifyTo.get(mSelectedNotifyToItems.get(i)).getObjectId();
                    Log.d("FragmentEditJobTask", TAG + " Test Lst_NotifyTo getObjectId Str " + Str);
                }

                Str = Str.substring(1, Str.length());

            } else {
                Str= "00000000-0000-0000-0000-000000000000";
            }
        }
        return Str;
    }
    public String getSelectedSignUserNames() {
        String Str = "";
        int Count = mSelectedSignedUserItems.size();
        if (Count > 0) {
            for (int i = 0; i < Count; i++) {
                Str = Str + "," + " " + Lst_SignUsers.get(mSelectedSignedUserItems.get(i)).getObjName();
                Log.d("FragmentEditJobTask", TAG + " Test Lst_SignUsers getObjName Str " + Str);
            }
            // Unlike the other name getters, this one cuts two characters, which removes the
            // leading ", " fully. For example, selecting A and B builds ", A, B" and returns "A,
            // B".
            Str = Str.substring(2, Str.length());

        } else {
            Str = BTN_CAT_TEXT;
        }
        return Str;
    }

    public String getSelectedSignUsersIds() {
        String Str = "";

        if (mSelectedSignedUserItems == null || mSelectedSignedUserItems.isEmpty())
            Str="00000000-0000-0000-0000-000000000000";
        else {
            int Count = mSelectedSignedUserItems.size();
            if (Count > 0) {
                for (int i = 0; i < Count; i++) {
                    Str = Str + "," + Lst_SignUsers.get(mSelectedSignedUserItems.get(i)).getObjectId();
                    Log.d("FragmentEditJobTask", TAG + " Test Lst_SignUsers getObjectId Str " + Str);
                }

                Str = Str.substring(1, Str.length());

            } else {
                Str = "00000000-0000-0000-0000-000000000000";
            }
        }
        return Str;
    }






    /**
     * Each entry is a position into Lst_SharedWithTo, Lst_NotifyTo or Lst_SignUsers respectively.
     * Insertion order sets the output order of the getters, and a duplicate position is emitted
     * twice.
     */
    ArrayList<Integer> mSelectedSharedWithItems = new ArrayList<>(),
            mSelectedNotifyToItems = new ArrayList<>(),
            mSelectedSignedUserItems = new ArrayList<>();


    /**
     * Decides checkEditFlag, then fills the form through SetData. A progress dialog is shown for
     * the duration and dismissed on the normal and Exception paths.
     */
    @Override
    public void onEditTaskDetailFetched(boolean boolData,
                                        int type, String message,
                                        TaskDetailClass arrData) {

        TAG = "onEditTaskDetailFetched";

        Log.d("FragmentEditJobTask",   "onEditTaskDetailFetched");

        // Not cancelable, so the user cannot interact with the form until the data is set.
        ProgressDialog pdia = new ProgressDialog(mContext);
        pdia.setCancelable(false);
        pdia.setMessage("Loading data...Please wait...");
        pdia.show();

        try {
            if (boolData) {

                Log.d("FragmentEditJobTask", TAG);

                objTaskDetailCls = arrData;

                // User types "1" and "5" can always edit. Other users are checked against the
                // local Task table only for entity "16". Every other entity is editable.
                if(!userType.equals("1") && !userType.equals("5")) {
                    Log.d("FragmentEditJobTask",TAG +  "  Entity id "+Str_EntityId);
                    if(Str_EntityId.equalsIgnoreCase("16"))
                    {
                        Log.d("FragmentEditJobTask",TAG + "  Entity id "+Str_EntityId);
                        // Quotes are doubled so the values cannot break out of the SQL literals
                        String recordId = String.valueOf(objTaskDetailCls.getRecordId()).replace("'", "''");
                        String userId = String.valueOf(AppUtils.G_USERID).replace("'", "''");
                        String taskId = String.valueOf(objTaskDetailCls.getTaskID()).replace("'", "''");
                        // The task may only be edited if it is assigned to, created by or shared with the current user
                        int count =  new AppTaskHelper(mContext).CheckConstrainToEditTask("select count(*) as taskcount from Task where RecordID = '"+ recordId +"' and IsDeleted = 0 AND ( AssignTo = '"+userId+"' OR CreatedBy = '"+userId+"' OR TaskID IN (select TaskID from TaskShares where IsDeleted = 0 AND UserID = '"+userId+"')) " +
                                        "and TaskID = '"+taskId+"'");
                        Log.d("FragmentEditJobTask",TAG + "  count"+count);
                        // Any matching row grants edit rights. A count of zero, including an
                        // unknown record or task, denies them.
                        if(count > 0)
                        {
                            checkEditFlag = true;
                        }
                        else
                        {
                            checkEditFlag = false;
                        }
                    }
                    else
                    {
                        checkEditFlag = true;
                    }
                }
                else
                {
                    checkEditFlag = true;
                }

                SetData();

            } else {
                // Failure types 2 to 6 replace the detail with a new empty TaskDetailClass so
                // SetData still runs. Any other type leaves objTaskDetailCls unchanged and does
                // not call SetData.
                if (type == 2) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                    objTaskDetailCls = new TaskDetailClass();
                    SetData();
                } else if (type == 3 || type == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                    objTaskDetailCls = new TaskDetailClass();
                    SetData();
                } else if (type == 5 || type == 6) {
                    Toast.makeText(mContext, " Sorry,could not load user profile.", Toast.LENGTH_SHORT).show();
                    objTaskDetailCls = new TaskDetailClass();
                    SetData();
                }
            }
            if (pdia.isShowing()) {
                pdia.dismiss();
            }
        } catch (Exception ex) {
            if (pdia.isShowing()) {
                pdia.dismiss();
            }
            Log.e("FragmentEditJobTask",  TAG+", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {
            return;
        }

    }

}
