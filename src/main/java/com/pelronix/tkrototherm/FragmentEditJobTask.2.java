package com.pelronix.tkrototherm;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.AddEditTaskProcess;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskTimeSheetHelper;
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

/**
 * Edit screen for a single task. It acts as the listener for its own list, contact, business, time
 * sheet, on-site and notification callbacks, so those results come back to this fragment.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener,
        AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener,
        OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener,
        LoadLeftOnSiteDetailsAvailableListener,TaskArrivedLeftOnSiteListener,
        NotificationDetailListener,NotificationCountListener {

    public static String TAG = "";

    // Activity global  variable
    AppCompatActivity mActivity;
    Context mContext;


    public static String ALERT_TITLE = "";
    TaskDetailClass objTaskDetailCls;
    EditText  Txt_TaskComments;
    ImageView imgView_Save,imageView_arrived,imageView_left;
    boolean isChecklistTask = false;
    String taskComments = "";
    boolean isAllAccount = false;

    /**
     * Click handler for the edit form. Every branch runs inside one try/catch, so an exception in
     * any popup or save path is logged and reported instead of crashing the screen.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btnSignWithSelectInET:
                        HideKeyBoard();
                        ShowSignUsersPopup();
                        break;

                    case R.id.btnSharedWithSelectInET:
                    HideKeyBoard();
                    ShowSharedWithPopup();
                        break;

                    case R.id.btnNotifyToSelectInET:
                    HideKeyBoard();
                    ShowNotifyToPopup();
                        break;

                    case R.id.btnAssignedToSelectInET:
                    HideKeyBoard();
                    // A null sign flag counts as not signed; only the exact string "1" blocks
                    // reassignment.
                    if (objTaskDetailCls.getIsAssignSigned() != null && objTaskDetailCls.getIsAssignSigned().equals("1")) {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by assigned user", 0);
                    } else {
                        ShowAssignedToPopup();
                    }

                        break;

                    case R.id.Btn_reply:
                        HideKeyBoard();
                        GoToTaskReplyComments();
                        break;

                    case R.id.btnAssignedDateInET:
                        // Picker codes are shared by both listeners: 1 is assigned, 2 is due, 3 is
                        // complete. The current string is passed so the picker can start from the
                        // value already held.
                        showDatePcikerDialog(1, Str_AssignedDate);
                        break;

                    case R.id.btnAssignedTimeInET:
                        showTimePcikerDialog(1, Str_AssignedTime);
                        break;

                    case R.id.btnCategorySelectInET:
                        HideKeyBoard();
                        ShowCategoryPopup();
                        break;

                    case R.id.btnChecklist:
                        GotoTaskChecklistView();
                        break;

                    case R.id.btnCompleteDateInET:
                        showDatePcikerDialog(3, Str_CompleteDate);
                        break;

                    case R.id.btnCompleteTimeInET:
                        showTimePcikerDialog(3, Str_CompleteTime);
                        break;

                    case R.id.btnDueDateInET:
                        showDatePcikerDialog(2, Str_DueDate);
                        break;

                    case R.id.btnDueTimeInET:
                        showTimePcikerDialog(2, Str_DueTime);
                        break;

                    case R.id.btnMore:
                        HideKeyBoard();
                        ShowMoreMenu();
                        break;

                    case R.id.btnParentTaskSelectInET:
                        HideKeyBoard();
                        // Checklist tasks cannot have a parent task, so the parent popup is never
                        // opened for them.
                        if (isChecklistTask) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Cannot assign parent task to a checklist task", 0);
                        } else {
                            ShowParentTaskPopup();
                        }
                        break;

                    case R.id.btnPrioritySelectInET:
                        HideKeyBoard();
                        ShowPriorityPopup();
                        break;

                    case R.id.btnStatusSelectInET:
                        HideKeyBoard();
                        ShowStatusPopup();
                        break;

                    case R.id.imageView_arrived:
                        UpdateArrivedLocationData();
                        break;

                    case R.id.imageView_left:
                        UpdateLeftLocationData();
                        break;

                    case R.id.imgView_Save:
                        HideKeyBoard();
                        // An invalid form stops here without any request being started.
                        if (IsValid()) {
                            // All-account saves need a live connection. Other saves go through the
                            // same process, with a connectivity flag passed instead.
                            if (isAllAccount) {
                                if (AppUtils.isNetworkAvail(mContext)) {
                                    // Online save: comment changes are sent to the server as a time sheet entry
                                    new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                        @Override
                                        public void onAddEditBussinessExecuted(boolean isTaskSaved, int TitleId, String ErrMsg, String TaskId) {
                                            if (isTaskSaved) {
                                                if (TitleId == 1) {
                                                    // The comment is read when the save result arrives,
                                                    // not when Save was tapped. Text typed while the
                                                    // request is running is included.
                                                    taskComments = Txt_TaskComments.getText().toString().trim();
                                                    new AppTaskTimeSheetHelper(mContext);
                                                    new AppUpdateTaskTimeSheetHelper(mContext);
                                                    // A task that already has a time sheet event only
                                                    // has that entry updated, and only when the comment
                                                    // differs from the one loaded with the task. Without
                                                    // an event, a new time sheet row is written, but
                                                    // only for a non-empty comment. An empty comment
                                                    // with no event writes nothing.
                                                    if (objTaskDetailCls.getEventId() != null && !objTaskDetailCls.getEventId().equals("")) {
                                                        if (!taskComments.equals(objTaskDetailCls.getEventComments())) {
                                                            objTaskDetailCls.getEventId();
                                                            Log.i("taskComments change ", "" + taskComments);
                                                            // The time sheet update is sent as its own request
                                                            // (mode 6) and its callbacks are empty. The success
                                                            // alert below does not wait for it and does not
                                                            // reflect its result.
                                                            new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                                                @Override
                                                                public void onAddEditBussinessExecuted(boolean isTaskSaved, int TitleId, String ErrMsg, String TaskId) {

                                                                }

                                                                @Override
                                                                public void onEditTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, TaskDetailClass objEditTaskDetailCls) {

                                                                }

                                                                @Override
                                                                public void onViewTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, ViewTaskDetailClass objViewTaskDetailCls) {

                                                                }
                                                            }, FormEditTimeSheetUrl(), 6, AppUtils.isNetworkAvail(mContext))
                                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                                        }
                                                    } else if (taskComments != null && !taskComments.equals("") && taskComments.length() > 0) {
                                                        insertTTSOfflineSqlite();
                                                    }
                                                    // Alert type 2 is used for a successful save and
                                                    // type 0 for errors, here and in the other save
                                                    // paths.
                                                    AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 2);
                                                }
                                            } else {
                                                // A failed save only shows a message when TitleId is
                                                // 2; other failure codes end silently.
                                                if (TitleId == 2) {
                                                    AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 0);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onEditTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, TaskDetailClass objEditTaskDetailCls) {

                                        }

                                        @Override
                                        public void onViewTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, ViewTaskDetailClass objViewTaskDetailCls) {

                                        }
                                    }, FormEditTaskUrl(), 4, AppUtils.isNetworkAvail(mContext))
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                    // This break is required. Without it, control falls through to
                                    // the no-connection alert right after the online save has been
                                    // started.
                                    break;
                                }
                                AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
                                break;
                            }
                            // Local save: comment changes are written to the time sheet tables
                            new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                @Override
                                public void onAddEditBussinessExecuted(boolean isTaskSaved, int TitleId, String ErrMsg, String TaskId) {
                                    if (isTaskSaved) {
                                        if (TitleId == 1) {
                                            taskComments = Txt_TaskComments.getText().toString().trim();
                                            AppTaskTimeSheetHelper helper = new AppTaskTimeSheetHelper(mContext);
                                            AppUpdateTaskTimeSheetHelper helper1 = new AppUpdateTaskTimeSheetHelper(mContext);
                                            if (objTaskDetailCls.getEventId() != null && !objTaskDetailCls.getEventId().equals("")) {
                                                if (!taskComments.equals(objTaskDetailCls.getEventComments())) {
                                                    String eventId = objTaskDetailCls.getEventId();
                                                    Log.i("taskComments change ", "" + taskComments);
                                                    // The main time sheet table must be updated before
                                                    // the fallback below. addUpdateTaskTimeSheet copies
                                                    // the row read back from that table, so the copy
                                                    // already carries the new comment.
                                                    helper.updateTaskTimeSheetFromEditTask(eventId, taskComments);
                                                    // Each event has at most one pending-update row: an
                                                    // existing row is edited in place, otherwise one is
                                                    // created.
                                                    if (helper1.isUpdateTaskTimeSheetAvailable(eventId)) {
                                                        helper1.updateTaskTimeSheetFromEditTask(eventId, taskComments);
                                                    } else {
                                                        helper1.addUpdateTaskTimeSheet(helper.getTaskTimeSheet(eventId));
                                                    }
                                                }
                                            } else if (taskComments != null && !taskComments.equals("") && taskComments.length() > 0) {
                                                insertTTSOfflineSqlite();
                                            }
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 2);
                                        }
                                    } else {
                                        if (TitleId == 2) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 0);
                                        }
                                    }
                                }

                                @Override
                                public void onEditTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, TaskDetailClass objEditTaskDetailCls) {

                                }

                                @Override
                                public void onViewTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, ViewTaskDetailClass objViewTaskDetailCls) {

                                }
                            }, FormEditTaskUrl(), 4, AppUtils.isOnline(mContext))
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                        break;

                    case R.id.linearLayoutShowChildTaskInVT:
                        GotoJobTaskview(Str_RecordId);
                        break;

                    case R.id.linearLayoutToggleTimeSheetInVT:
                        ToggleTimeSheetViewList();
                        break;

                    case R.id.viewChecklist:
                        GotoTaskChecklistView();
                        break;

                    default:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("FragmentEditJobTask",TAG+" Exception Occurs : "+e);
                BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());

            }
        }
    };

    String Str_RecordId = "";
    String Str_AssignedDate = "";
    String Str_DueDate = "";
    String Str_CompleteDate = "";
    String Str_AssignedTime = "";
    String Str_DueTime = "";
    String Str_CompleteTime = "";

    TextView Btn_reply;
    /**
     * Touch handler for the same form controls, plus the signed checkboxes and the second save
     * button. It always returns false, so the touch is never consumed and each view still gets its
     * normal click and toggle handling.
     */
    View.OnTouchListener _OnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                // Only the checkbox cases filter on the action. The other branches run for every
                // touch event the view delivers.
                switch (v.getId()) {

                    case R.id.btnAssignedDateInET:

                        showDatePcikerDialog(1, Str_AssignedDate);

                        break;

                    case R.id.btnAssignedTimeInET:

                        // Time buttons here open showTimePcikerDialog1, while the click listener
                        // opens showTimePcikerDialog.
                        showTimePcikerDialog1(1, Str_AssignedTime);

                        break;

                    case R.id.btnDueDateInET:

                        showDatePcikerDialog(2, Str_DueDate);

                        break;

                    case R.id.btnDueTimeInET:

                        showTimePcikerDialog1(2, Str_DueTime);

                        break;

                    case R.id.btnCompleteDateInET:

                        showDatePcikerDialog(3, Str_CompleteDate);

                        break;

                    case R.id.btnCompleteTimeInET:

                        showTimePcikerDialog1(3, Str_CompleteTime);

                        break;

                    case R.id.btnCategorySelectInET:

                        HideKeyBoard();

                        ShowCategoryPopup();

                        break;

                    case R.id.btnAssignedToSelectInET:

                        HideKeyBoard();

                        if (objTaskDetailCls.getIsAssignSigned() != null && objTaskDetailCls.getIsAssignSigned().equals("1")) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by assigned user", 0);
                        } else {
                            ShowAssignedToPopup();
                        }

                        break;

                    case R.id.btnSharedWithSelectInET:

                        HideKeyBoard();

                        ShowSharedWithPopup();

                        break;

                    case R.id.btnSignWithSelectInET:

                        HideKeyBoard();

                        ShowSignUsersPopup();

                        break;

                    case R.id.btnNotifyToSelectInET:

                        HideKeyBoard();

                        ShowNotifyToPopup();

                        break;

                    case R.id.btnPrioritySelectInET:
                        HideKeyBoard();

                        ShowPriorityPopup();

                        break;

                    case R.id.btnParentTaskSelectInET:
                        HideKeyBoard();

                        if(isChecklistTask == true){
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Cannot assign parent task to a checklist task", 0);

                        }else {

                            ShowParentTaskPopup();
                        }
                        break;


                    case R.id.btnStatusSelectInET:
                        HideKeyBoard();
                        ShowStatusPopup();

                        break;


                    // The alert is limited to ACTION_DOWN, so one gesture shows it once. Because
                    // the touch is not consumed, the alert does not stop the checkbox from
                    // handling the touch itself.
                    case R.id.chk_SharedWith:

                        if(objTaskDetailCls.getIsShareSigned() != null && objTaskDetailCls.getIsShareSigned().equals("1")) {
                            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                                AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by shared user", 0);

                            }


                        }

                        break;

                    case R.id.chk_AssignedTo:

                        // As with the assign button, a null flag is treated as not signed.
                        if(objTaskDetailCls.getIsAssignSigned() != null) {
                            if (objTaskDetailCls.getIsAssignSigned().equals("1")) {
                                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                                    AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by assigned user", 0);

                                }
                            }

                        }

                        break;



                    // This save path does no time sheet sync and has no all-account connectivity
                    // check. It only reports the save result.
                    case R.id.btnSaveInET:
                        HideKeyBoard();

                        if (IsValid()) {
                            AddEditTaskProcess _AddEditTaskProcess = new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {


                                @Override
                                public void onAddEditBussinessExecuted(boolean isTaskSaved, int TitleId, String ErrMsg, String TaskId) {
                                    if (isTaskSaved) {
                                        if (TitleId == 1) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 2);
                                        }
                                    } else {
                                        if (TitleId == 2) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 0);
                                        }
                                    }
                                }

                                @Override
                                public void onEditTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, TaskDetailClass objEditTaskDetailCls) {

                                }

                                @Override
                                public void onViewTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, ViewTaskDetailClass objViewTaskDetailCls) {

                                }

                            }, FormEditTaskUrl(), 4, AppUtils.isOnline(mContext));
                            _AddEditTaskProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }

                        break;

                    default:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("FragmentEditJobTask",TAG+" Exception Occurs : "+e);
                BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());

            }
            // Returning false lets the view's own listeners and state changes run after this
            // handler.
            return false;
        }
    };
}
