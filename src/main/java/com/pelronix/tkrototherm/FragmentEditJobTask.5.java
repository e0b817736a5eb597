package com.pelronix.tkrototherm;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.CustomTimePickerDialog;
import com.pelronix.tkrototherm.asyncprocesses.LoadTaskTimeSheetList;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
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
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Screen for editing one job task. Every Goto method replaces R.id.content_frame and adds the new
 * screen to the back stack, so Back returns here. Dates are kept as yyyy-MM-dd and times as HH:mm.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {


    /**
     * These are static, so every instance of this class shares them. Each method overwrites them
     * before use, and the value is only current until another instance writes it.
     */
    public static String FRAGMENT_TITLE = "", ALERT_TITLE = "", TAG = "";
    /**
     * These values are stored as the tag of Lyt_TimeSheetToggle and decide which branch
     * ToggleTimeSheetViewList takes.
     */
    public static String SHEET_OPEN = "OPEN", SHEET_CLOSE = "CLOSE";
    AppCompatActivity mActivity;
    Context mContext;

    TextView Txt_AssignedDate, Txt_DueDate, Txt_CompleteDate;
    TextView Txt_AssignedTime, Txt_DueTime, Txt_CompleteTime;

    boolean checkEditFlag = false;
    String Str_TaskId = "", Str_EntityId = "", Str_RecordId = "";
    /**
     * These hold the stored form, yyyy-MM-dd. They stay empty until a date is picked.
     */
    String Str_AssignedDate = "", Str_DueDate = "", Str_CompleteDate = "";
    /**
     * These hold the stored form, HH:mm. They stay empty until a time is picked.
     */
    String Str_AssignedTime = "", Str_DueTime = "", Str_CompleteTime = "";
    String Str_TaskTitle = "";

    private FragmentManager mManager;

    private SharedPreferences.Editor mEditor;
    boolean isAllAccount = false;
    TaskClass objTaskCls;
    TaskDetailClass objTaskDetailCls;

    LinearLayout Lyt_TimeSheetToggle, Lyt_TimeSheetContainer;
    ImageView Img_ToggleArrow;



    public void GotoAddEditTimeSheetFragment(ViewTimeSheetClass ediTimesheetobj) {
        TAG = "GotoAddEditTimeSheetFragment";
        Log.d("FragmentEditJobTask", TAG);

        try {
            FRAGMENT_TITLE = "AddEditTimeSheetFragment";
            Bundle AddTimesheetBundle = new Bundle();

            AddTimesheetBundle.putParcelable("B_TaskObject", objTaskCls);
            AddTimesheetBundle.putParcelable("B_TimeSheetObject", ediTimesheetobj);
            AddTimesheetBundle.putBoolean("isAllAccount", isAllAccount);
            // This line reads objTaskCls. If it is null, the NullPointerException is caught below
            // and no navigation happens.
            Log.d("FragmentEditJobTask", "" + TAG + " Company Id is Befor Passed " + objTaskCls.getRecordId());

            FragmentJobAddEditTimeSheet fragAddEditTimesheet = new FragmentJobAddEditTimeSheet();
            fragAddEditTimesheet.setArguments(AddTimesheetBundle);
            FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
            mFragmentTransaction.replace(R.id.content_frame, fragAddEditTimesheet, FRAGMENT_TITLE);
            mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            mFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }

    public void GotoSiteVisitsView() {
        TAG = "GotoSiteVisits";
        Log.d("FragmentEditJobTask", TAG);

        try {
            FRAGMENT_TITLE = "Job Site Visit View";
            FragmentJobSiteVisits fragJobSiteVisit = new FragmentJobSiteVisits();
            Bundle bundle = new Bundle();
            bundle.putString("JobId", Str_RecordId);
            bundle.putString("TaskId", Str_TaskId);
            bundle.putString("TaskName", Str_TaskTitle);
            bundle.putString("EntityId", Str_EntityId);
            bundle.putBoolean("IsFromTaskManager", true);
            bundle.putBoolean("isAllAccount", isAllAccount);
            fragJobSiteVisit.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragJobSiteVisit, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }


    public void GotoEditJobTaskView() {
        TAG = "GotoEditJobTaskView";
        Log.d("FragmentEditJobTask", TAG);

        try {
            FRAGMENT_TITLE = "TaskEdit View";
            // This pushes a fresh instance of this same screen. The task id comes from objTaskCls,
            // not Str_TaskId.
            FragmentEditJobTask fragEditJobTask = new FragmentEditJobTask();
            Bundle bundle = new Bundle();
            bundle.putString("RecordId", Str_RecordId);
            bundle.putString("TaskId", objTaskCls.getTaskId());
            bundle.putString("EntityId", Str_EntityId);
            bundle.putBoolean("isAllAccount", isAllAccount);
            fragEditJobTask.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragEditJobTask, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }

    public void GotoTaskChecklistView() {
        TAG = "GotoTaskChecklistView";
        Log.d("FragmentEditJobTask", TAG);

        try {
            FRAGMENT_TITLE = "TaskChecklist View";
            FragmentTaskChecklist fragTaskChecklist = new FragmentTaskChecklist();
            Bundle bundle = new Bundle();
            bundle.putString("RecordId", Str_RecordId);
            bundle.putString("TaskId", Str_TaskId);
            bundle.putString("EntityId", Str_EntityId);
            // If objTaskDetailCls is null, the exception is caught below and the checklist screen
            // is not opened.
            bundle.putString("ChecklistId", objTaskDetailCls.getTaskChecklistId());
            bundle.putString("ChecklistName", objTaskDetailCls.getTaskChecklistName());
            bundle.putString("TaskTitle", objTaskDetailCls.getTaskTitle());
            bundle.putBoolean("isAllAccount", isAllAccount);
            bundle.putString("CheckListEntityID", objTaskDetailCls.getChecklistEntityId());
            fragTaskChecklist.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragTaskChecklist, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }


    public void GotoJobCommentsView() {
        TAG = "GotoJobCommentsView";
        Log.d("FragmentEditJobTask", TAG);

        try {
            FRAGMENT_TITLE = "Task Comments";
            FragmentJobHistoryWallList fragJobHistoryWallList = new FragmentJobHistoryWallList();
            Bundle bundle = new Bundle();
            bundle.putString("TaskId", Str_TaskId);
            bundle.putString("JobTitle", Str_TaskTitle);
            // This passes a fixed entity id, not Str_EntityId as the other screens get.
            bundle.putString("EntityId", "6");
            bundle.putBoolean("checkEditFlag", checkEditFlag);
            bundle.putString("TaskFrom", "Task Manager");
            bundle.putBoolean("IsFromTaskManager", true);
            bundle.putBoolean("isAllAccount", isAllAccount);
            fragJobHistoryWallList.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragJobHistoryWallList, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }

    public void GotoJobTaskview(String parentId) {
        TAG = "GotoJobView";
        Log.d("FragmentEditJobTask", TAG);
        // The selected job id is saved before the try block. If mEditor is null, the exception
        // leaves this method. apply() writes in the background, so the value is readable at once
        // but may not be on disk yet.
        mEditor.putString("selected_job_id", parentId);
        mEditor.apply();

        try {
            FRAGMENT_TITLE = "Task Manager";
            FragmentViewJobTaskList fragViewJobTaskList = new FragmentViewJobTaskList();
            Bundle bundle = new Bundle();
            bundle.putString("JobId", parentId);
            bundle.putString("EntityId", Str_EntityId);
            bundle.putString("TaskId", Str_TaskId);
            bundle.putBoolean("CanLoadChildTask", true);
            bundle.putString("TaskTitle", Str_TaskTitle);
            bundle.putString("ParentTaskTitle", Str_TaskTitle);
            bundle.putString("TaskFrom", "Task Managaer");
            bundle.putBoolean("IsFromTaskManager", true);
            fragViewJobTaskList.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragViewJobTaskList, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }



    protected void ToggleTimeSheetViewList() {
        TAG = "ToggleTimeSheetViewList";
        Log.d("FragmentEditJobTask", TAG);

        try {
            // The tag must be set before the first toggle. A null tag throws here and is only
            // logged. The comparison ignores case.
            if (Lyt_TimeSheetToggle.getTag().toString().equalsIgnoreCase(SHEET_CLOSE)) {
                Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                Img_ToggleArrow.setImageResource(R.drawable.arrow_up);

                // In all-account mode the load starts only when the network is available;
                // otherwise an alert is shown and the section stays empty with the arrow up.
                if(isAllAccount)
                {
                    if(AppUtils.isNetworkAvail(mContext)) {
                        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks
                        // instead of queuing behind them on the serial executor.
                        new LoadTaskTimeSheetList(mActivity, this, FormUrlTimeSheet(), 1, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                        AppUtils.showAlert(mActivity,ALERT_TITLE,"Internet connection unavailable! Please check your settings.",0);
                }else {
                    // Outside all-account mode the load always starts. AppUtils.isOnline is passed
                    // as the last argument.
                    new LoadTaskTimeSheetList(mActivity, this, FormUrlTimeSheet(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                Lyt_TimeSheetToggle.setTag(SHEET_CLOSE);
                Img_ToggleArrow.setImageResource(R.drawable.arrow_down);
                // Closing discards the rows, so every reopen loads the list again.
                Lyt_TimeSheetContainer.removeAllViewsInLayout();
                Lyt_TimeSheetContainer.setVisibility(View.GONE);
                Lyt_TimeSheetToggle.requestFocus();
            }
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }

    //------------------------ Business Show Dialog Start ---------------------//


    public void GotoDialogBusinessListFragment() {
        TAG = "GotoDialogBusinessListFragment";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();

        FRAGMENT_TITLE = "DialogBusinessListFragment";
        DialogFragmentBusinessList mDialogFragment = new DialogFragmentBusinessList();
        // Request code 1234 identifies this request. The selection comes back through
        // SelectBusinessDialogListener, which this class implements. The list replaces the content
        // instead of floating over it.
        mDialogFragment.setTargetFragment(FragmentEditJobTask.this, 1234);
        FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
        mFragmentTransaction.replace(R.id.content_frame, mDialogFragment, FRAGMENT_TITLE);
        mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
        mFragmentTransaction.commit();
    }

    //------------------------ Business Show Dialog End ---------------------//

    //------------------------------ Date Picker Dialog Start  ---------------------//

    // mPickerFor: 1 = assigned, 2 = due, 3 = complete
    protected void showDatePcikerDialog(final int mPickerFor, String existValue) {
        TAG = "showDatePcikerDialog";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog mDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                String Str_Day = "", Str_Month = "";
                Str_Day = (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "";
                // DatePicker months run from 0 to 11. For example, March arrives as 2 and becomes
                // "03".
                monthOfYear = monthOfYear + 1;
                Str_Month = (monthOfYear < 10) ? "0" + monthOfYear : monthOfYear + "";

                if (mPickerFor == 1) {
                    // The text shows dd/MM/yyyy while the field keeps yyyy-MM-dd. For example, 5
                    // March 2024 shows "05/03/2024" and stores "2024-03-05".
                    Txt_AssignedDate.setText(Str_Day + "/" + Str_Month + "/" + year);
                    Str_AssignedDate = year + "-" + Str_Month + "-" + Str_Day;
                } else if (mPickerFor == 2) {
                    Txt_DueDate.setText(Str_Day + "/" + Str_Month + "/" + year);
                    Str_DueDate = year + "-" + Str_Month + "-" + Str_Day;
                } else if (mPickerFor == 3) {
                    Txt_CompleteDate.setText(Str_Day + "/" + Str_Month + "/" + year);
                    Str_CompleteDate = year + "-" + Str_Month + "-" + Str_Day;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        // The stored month is made zero-based again for the picker. Fewer than three parts, or a
        // non-numeric part, throws out of this method because nothing here catches it.
        if (existValue.length() > 0) {
            String[] tempDate = existValue.split("-");
            mDialog.updateDate(Integer.parseInt(tempDate[0]), (Integer.parseInt(tempDate[1]) - 1), Integer.parseInt(tempDate[2]));
        } else {
            mDialog.setTitle("Select Date");
        }

        // The dialog cannot be dismissed by Back or by touching outside it, only with its own
        // buttons.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    //------------------------------ Date Picker Dialog End  ---------------------//

    //------------------------------ Time Picker Dialog Start  ---------------------//

    // mPickerFor: 1 = assigned, 2 = due, 3 = complete
    protected void showTimePcikerDialog(final int mPickerFor, String existValue) {
        TAG = "showTimePcikerDialog";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMintes = calendar.get(Calendar.MINUTE);

        // The first time shown is rounded down to the half hour. For example, 14:47 opens as 14:30
        // and 14:12 opens as 14:00.
        mMintes = (mMintes < 30) ? 0 : 30;

        CustomTimePickerDialog mDialog = new CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String Str_SelectedHour = "", Str_SelectedMinutes = "";
                // The hour is zero-padded to two digits, so 9 becomes "09". Stored times always
                // end in ":00" or ":30".
                Str_SelectedHour = (hourOfDay < 10) ? "0" + hourOfDay : "" + hourOfDay;
                Str_SelectedMinutes = (minute > 30) ? "30" : "00";

                if (mPickerFor == 1) {
                    Txt_AssignedTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_AssignedTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                } else if (mPickerFor == 2) {
                    Txt_DueTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_DueTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                } else if (mPickerFor == 3) {
                    Txt_CompleteTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_CompleteTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                }
            }
        }, mHour, mMintes, true);

        // An existing value replaces the rounded current time. A missing ':' or a non-numeric part
        // throws out of this method.
        if (existValue.length() > 0) {
            String[] tempTime = existValue.split(":");
            mDialog.updateTime(Integer.parseInt(tempTime[0]), Integer.parseInt(tempTime[1]));
        } else {
            mDialog.setTitle("Select Time");
        }
        mDialog.setCancelable(false);
        mDialog.show();
    }

    //------------------------------ Time Picker Dialog End  ---------------------//

    protected void showTimePcikerDialog1(final int mPickerFor, String existValue) {
        TAG = "showTimePcikerDialog";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMintes = calendar.get(Calendar.MINUTE);

        TimePickerDialog mDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String Str_SelectedHour = "", Str_SelectedMinutes = "";
                Str_SelectedHour = (hourOfDay < 10) ? "0" + hourOfDay : "" + hourOfDay;
                // Minutes 30 to 59 become "30" and 0 to 29 become "00". For example, 14:45 is
                // stored as "14:30".
                Str_SelectedMinutes = (minute >= 30) ? "30" : "00";

                if (mPickerFor == 1) {
                    Txt_AssignedTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_AssignedTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                } else if (mPickerFor == 2) {
                    Txt_DueTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_DueTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                } else if (mPickerFor == 3) {
                    Txt_CompleteTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_CompleteTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                }
            }
        }, mHour, mMintes, true);

        // existValue must be empty or HH:mm. Otherwise parseInt or the index throws, and nothing
        // here catches it.
        if (existValue.length() > 0) {
            String[] tempTime = existValue.split(":");
            mDialog.updateTime(Integer.parseInt(tempTime[0]), Integer.parseInt(tempTime[1]));
        } else {
            mDialog.setTitle("Select Time");
        }
        mDialog.setCancelable(false);
        mDialog.show();
    }

    //------------------------------ Time Picker Dialog End  ---------------------//

    public void GotoContactListFragment(BusinessListClass objBusinessCls) {
        TAG = "GotoShowContacts";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();

        FRAGMENT_TITLE = "ContactListFragment";
        Bundle bundle = new Bundle();
        // The business object goes to the contact list as a Parcelable under "B_BusinessObject".
        bundle.putParcelable("B_BusinessObject", objBusinessCls);
        FragmentContactList mFragment = new FragmentContactList();
        mFragment.setArguments(bundle);

        FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
        mFragmentTransaction.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
        mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
        mFragmentTransaction.commit();
    }

}
