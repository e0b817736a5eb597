package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationDetail;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.database.AppLocalNotificationHelper;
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
 * Screen for editing a single job task. Which task it shows is decided once in onCreate from the
 * fragment arguments. Spinner and multi-select choices are then held in the fields below until
 * they are used.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener,
        CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener
        , TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {
    public static String FRAGMENT_TITLE = "";
    public static String ALERT_TITLE = "";
    /**
     * TAG is static, so every instance and every callback overwrites it. Log lines show whichever
     * method set it last.
     */
    public static String TAG = "";
    TaskClass objTaskCls;
    private Typeface tf_dosis_light;
    private Typeface tf_dosis_bold;
    private Typeface tf_dosis_book;
    private String Str_heading = null;
    private SharedPreferences mSharedPreferences;
    private FragmentManager mManager;
    private SharedPreferences.Editor mEditor;
    private String userType = "";
    private boolean IsNotificationTask = false;
    private String TaskTitle, nid, hid;

    // Array List
    ArrayList<CommonClass> Lst_ParentTask, Lst_Category, Lst_Priority, Lst_Status, Lst_SharedWithTo, Lst_AssignedTo, Lst_NotifyTo, Lst_SignUsers;
    /**
     * The all-zero id is the value the spinner listeners store when their first row is picked.
     * These fields start with it before any selection is made.
     */
    String Str_Status = "", Str_ParentTask = "", Str_AssignedTo = "", Str_PriorityId = "00000000-0000-0000-0000-000000000000";
    String Str_ParentTaskId = "00000000-0000-0000-0000-000000000000", Str_StatusId = "00000000-0000-0000-0000-000000000000";
    String Str_AssignedToId = "00000000-0000-0000-0000-000000000000", Str_CompanyName = "Select", Str_URLId, Str_TaskId = "", Str_EntityId = "", Str_RecordId = "";
    Bundle Args = new Bundle();
    boolean IsMyContact = false, isAllAccount=false;
    Context mContext;
    AppCompatActivity mActivity;
    AppAllUsersHelper appAllUsersHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d("FragmentEditJobTask", TAG);
        try {
            mContext = getActivity();
            // The host must be an AppCompatActivity. Any other host throws here, and the catch
            // below handles it.
            mActivity = (AppCompatActivity) getActivity();
            ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
            mManager = mActivity.getSupportFragmentManager();
            Lst_ParentTask = new ArrayList<>();
            Lst_Category = new ArrayList<>();
            Lst_Priority = new ArrayList<>();
            Lst_Status = new ArrayList<>();
            Lst_SharedWithTo = new ArrayList<>();
            Lst_AssignedTo = new ArrayList<>();
            Lst_NotifyTo = new ArrayList<>();
            Lst_SignUsers = new ArrayList<>();
            FRAGMENT_TITLE = "Jobs Manager";
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            mSharedPreferences = AppUtils.getAppPreference();
            appAllUsersHelper = new AppAllUsersHelper(mContext);
            mEditor = mSharedPreferences.edit();
            // userType is "" when no user type has been saved.
            userType = mSharedPreferences.getString("Shared_UserType", "");
            // The fragment is not retained, so onCreate runs again on recreation and re-reads the
            // arguments.
            setRetainInstance(false);
            // getArguments() may return null. In that case every id keeps its default above.
            Args = getArguments();
            if (Args != null) {
                if (Args.containsKey("isAllAccount")) {
                    isAllAccount = Args.getBoolean("isAllAccount");
                }
                // Only the first matching key is used, in this order: B_TaskObject, JobId,
                // IsNotificationTask, RecordId. A bundle carrying several of these keys is read by
                // the earliest branch alone.
                if (Args.containsKey("B_TaskObject")) {
                    // IsMyContact is only read in this branch. In every other case it keeps its
                    // false default.
                    IsMyContact = Args.getBoolean("IsMyContact", IsMyContact);
                    objTaskCls = Args.getParcelable("B_TaskObject");
                    Str_CompanyName = objTaskCls.getRecordName();
                    Str_TaskId = objTaskCls.getTaskId();
                    Str_EntityId = objTaskCls.getEntityId();
                    Str_RecordId = objTaskCls.getRecordId();
                } else if (Args.containsKey("JobId")) {
                    // The JobId path always uses entity id "5", and it reuses the job id as both
                    // the record id and Str_URLId.
                    Str_RecordId = Str_URLId = Args.getString("JobId");
                    Str_TaskId = Args.getString("TaskId");
                    Str_EntityId = "5";
                } else if (Args.containsKey("IsNotificationTask")) {
                    IsNotificationTask = Args.getBoolean("IsNotificationTask", false);

                    Str_TaskId = Args.getString("TaskId");
                    Str_EntityId = Args.getString("EntityId");
                    Str_RecordId = Args.getString("RecordId");
                    Log.d("FragmentEditJobTask", TAG + " " + Str_TaskId + " " + Str_EntityId + " " + Str_RecordId);
                    if (IsNotificationTask) {
                        TaskTitle = Args.getString("title", "");
                        nid = Args.getString("nid", "");
                        hid = Args.getString("hid", "");
                    }
                    // hid is only assigned when IsNotificationTask is true, and getString with a
                    // "" default gives a non-null value. The short-circuit && keeps hid.equals
                    // from running when hid is still null.
                    if (IsNotificationTask && hid.equals("00000000-0000-0000-0000-000000000000")) {
                        // The detail load runs on the shared thread pool and is not awaited. The
                        // local notification is marked notified and deleted straight away, even
                        // before the load finishes or if it fails.
                        new LoadNotificationDetail(mActivity, this, getParam_ndetail(nid), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        AppLocalNotificationHelper appLocalNotificationHelper = new AppLocalNotificationHelper(mContext);
                        appLocalNotificationHelper.updateNotified(nid);
                        appLocalNotificationHelper.deleteNotification(nid);
                    }
                } else if (Args.containsKey("RecordId")) {
                    // Only reached when none of the earlier keys is present. Str_heading stays
                    // null unless AppTitle is supplied.
                    Str_RecordId = Str_URLId = Args.getString("RecordId");
                    Str_TaskId = Args.getString("TaskId");
                    Str_EntityId = Args.getString("EntityId");
                    if (Args.containsKey("AppTitle")) {
                        Str_heading = Args.getString("AppTitle");
                    } else {
                        Str_heading = null;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
            ex.printStackTrace();
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d("FragmentEditJobTask", TAG);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editjobtask, container, false);
        TAG = "CreateView";
        Log.d("FragmentEditJobTask", TAG);
        try {
            setHasOptionsMenu(false);
            if (view != null) {
                initUI(view);
            }
        } catch (Exception ex) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
        return view;
    }

    // Status SpinnerList OnItemSelectedListener
    AdapterView.OnItemSelectedListener _OnStatusItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TAG = "_OnStatusItemSelectedListener";
            Log.d("FragmentEditJobTask", TAG);
            try {
                // Row 0 is a placeholder, so list entries are offset by one. For example, position
                // 3 reads Lst_Status.get(2).
                if (position != 0) {
                    Str_Status = Lst_Status.get(position - 1).getObjName();
                    Str_StatusId = Lst_Status.get(position - 1).getObjectId();
                    Log.d("FragmentEditJobTask", TAG + " Str_Status Title is " + Str_Status);
                } else if (position == 0) {
                    // Unlike the other spinners, the status placeholder stores "1" rather than the
                    // all-zero id. Str_Status keeps whatever name was set before.
                    Str_StatusId = "1";
                    Log.d("FragmentEditJobTask", TAG + " Selected Str_StatusId Is " + Str_StatusId + "->>Position---->" + position);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // Priority SpinnerList OnItemSelectedListener
    AdapterView.OnItemSelectedListener _OnPriorityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The keyboard is hidden before the selection is handled. The status spinner does not
            // do this.
            HideKeyBoard();
            TAG = "_OnPriorityItemSelectedListener";
            Log.d("FragmentEditJobTask", TAG);
            try {
                if (position != 0) {
                    Str_PriorityId = Lst_Priority.get(position - 1).getObjectId();
                    Log.d("FragmentEditJobTask", TAG + " Selected Str_PriorityId Is " + Str_PriorityId);
                } else if (position == 0) {
                    // Choosing the placeholder row returns the priority to its starting id.
                    Str_PriorityId = "00000000-0000-0000-0000-000000000000";
                    Log.d("FragmentEditJobTask", TAG + " Selected Str_PriorityId Is " + Str_PriorityId + "->>Position---->" + position);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // Parent Task SpinnerList OnItemSelectedListener
    AdapterView.OnItemSelectedListener _OnParentTaskItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            HideKeyBoard();
            TAG = "_OnParentTaskItemSelectedListener";
            Log.d("FragmentEditJobTask", TAG);
            try {
                if (position != 0) {
                    Str_ParentTask = Lst_ParentTask.get(position - 1).getObjName();
                    Log.d("FragmentEditJobTask", TAG + " Str_ParentTask Title is " + Str_ParentTask);
                    Str_ParentTaskId = Lst_ParentTask.get(position - 1).getObjectId();
                } else if (position == 0) {
                    // Only the id is reset here. Str_ParentTask keeps the last chosen name.
                    Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
                    Log.d("FragmentEditJobTask", TAG + " Selected Str_ParentTaskId Is " + Str_ParentTaskId + "->>Position---->" + position);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // AssignedTo SpinnerList OnItemSelectedListener
    AdapterView.OnItemSelectedListener _OnAssignedToItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            HideKeyBoard();
            TAG = "_OnAssignedToItemSelectedListener";
            Log.d("FragmentEditJobTask", TAG);
            try {
                if (position != 0) {
                    Str_AssignedTo = Lst_AssignedTo.get(position - 1).getObjName();
                    Log.d("FragmentEditJobTask", TAG + " Str_AssignedTo Title is " + Str_AssignedTo);
                    Str_AssignedToId = Lst_AssignedTo.get(position - 1).getObjectId();
                } else if (position == 0) {
                    // Only the id is reset here. Str_AssignedTo keeps the last chosen name.
                    Str_AssignedToId = "00000000-0000-0000-0000-000000000000";
                    Log.d("FragmentEditJobTask", TAG + " Selected Str_AssignedToId Is " + Str_AssignedToId + "->>Position---->" + position);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // Track selected item indexes
    ArrayList<Integer> mSelectedCategoryItems = new ArrayList<>();
    ArrayList<Integer> mSelectedSharedWithItems = new ArrayList<>();
    ArrayList<Integer> mSelectedSignSharedWithItems = new ArrayList<>();
    ArrayList<Integer> mSelectedNotifyToItems = new ArrayList<>();
    ArrayList<Integer> mSelectedSignedUserItems = new ArrayList<>(), mSelectedSignedSignUserItems = new ArrayList<>();
    int TSIndex = -1;
}
