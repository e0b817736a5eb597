/*
 * Hosts the app's main screen: a navigation drawer whose expandable menu swaps fragments into one
 * content frame, a custom action bar with a title and an unread-notification badge, and the
 * routing that opens a given screen when the app is launched from a notification. onCreate reads
 * the launch extras and builds the menu. It then either opens the target screen at once or starts
 * a SyncProcess, whose completion callback does the routing. While the activity is started, a
 * timer polls the notification count. A bound SignalRService carries the messaging calls that
 * fragments make through this activity.
 */
package com.pelronix.tkrototherm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelronix.tkrototherm.adapters.ExpandableMenuListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationCount;
import com.pelronix.tkrototherm.asyncprocesses.SyncProcess;
import com.pelronix.tkrototherm.broadcast.receiver.ConnectivityReceiver;
import com.pelronix.tkrototherm.classes.MainMenu;
import com.pelronix.tkrototherm.classes.NotificationClass;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppLocalNotificationHelper;
import com.pelronix.tkrototherm.database.AppNotificationHelper;
import com.pelronix.tkrototherm.database.AppProjectHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppUserHelper;
import com.pelronix.tkrototherm.database.classes.TaskCategoriesClass;
import com.pelronix.tkrototherm.database.classes.TaskClass;
import com.pelronix.tkrototherm.database.classes.TaskSharesClass;
import com.pelronix.tkrototherm.database.classes.UserClass;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;
import com.pelronix.tkrototherm.listeners.SyncListener;
import com.pelronix.tkrototherm.pojo.ItemOnlineUsers;
import com.pelronix.tkrototherm.service.SignalRService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces so that SyncProcess, the notification-count loader, the
 * connectivity receiver and the project-wall and settings fragments call back into this activity.
 * Each fragment-facing send method forwards to the bound SignalRService.
 */
public class MainActivity extends AppCompatActivity implements NotificationCountListener, SyncListener, FragmentProjectWall.SignalRMessageListener, ConnectivityReceiver.ConnectivityReceiverListener, FragmentSettingsClassic.SignalRMessageListener {
    public static final String MODULE = "MainActivity";
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Static and overwritten at the start of most methods, on whatever thread they run. It labels
     * log lines with the method that ran last, not with the one that is logging.
     */
    public static String TAG = "";
    public static String FRAGMENT_TITLE = "";
    /**
     * Static so that the static updateNotificationCount can reach it. It is reassigned from the
     * action bar's custom view in setAppTitle, setDrawerOpened and setDrawerClosed.
     */
    private static Button badge;
    public static boolean isMyContactFlag = false;
    public static boolean isAllAccountFlag = false;
    public static boolean isMyAccountFlag = false;
    SharedPreferences pref = null;
    SharedPreferences mpreferences;
    Context mContext;
    Activity mActivity;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ExpandableListView Lst_MainMenu;
    List<MainMenu> expMenu = null;
    List<List<MainMenu>> expSubMenu = null;
    ExpandableMenuListAdapter ObjMenuAdapter;
    private FragmentManager mManager;
    private TextView lblAppHeaderView;
    /**
     * Index into expMenu of the highlighted group. getMenuData sets it, the group click listener
     * and refreshMainFragment change it, and onSaveInstanceState keeps it across recreation so
     * onCreate can restore the highlight.
     */
    int mSelectedPosition;
    int PreviousPosition = 0;
    /**
     * Group expanded most recently, kept so the expand listener can collapse it when another group
     * opens and only one stays open.
     */
    int lastExpandedGroupPosition = 0;
    private Typeface tf_dosis_book;
    /**
     * Filled from the local user record in onCreate and left empty when there is none.
     * Notification routing compares it with notification dates to decide whether local data can be
     * opened directly, and FormUrl sends it as SyncDate.
     */
    private String prevSyncDate = "";
    private String ALERT_TITLE = "Synchronizing...";
    private AppUserHelper usrHelperObj = null;
    String Str_AccountName = "";
    String Str_AccountKey = "";
    String Str_ContainerName = "";
    String Str_StorageURL = "";
    CloudBlobContainer container = null;
    String baseURL = "";
    /**
     * Set when the Sync child item is tapped, so that a successful sync shows a Success alert.
     * Nothing in this class clears it, so every later successful sync in this activity shows the
     * alert as well.
     */
    private boolean manualSync = false;
    String Str_Msg = "Synchronizing...";
    ProgressDialog pd = null;
    /**
     * Launch flags read from the intent in onCreate. autosync makes a successful sync reset the
     * content frame to the home fragment. nFlag marks a launch from a tapped notification, whose
     * details are in nClass.
     */
    boolean autosync = false;
    boolean nFlag = false;
    NotificationClass nClass;
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    static final String ARG_POSITION = "position";
    static final String ARG_TITLE = "title";
    /**
     * Created by start_notify_timer and cancelled in onStop and before each new one, so this
     * activity runs at most one polling timer at a time.
     */
    Timer timer = null;
    /**
     * When still true in onStart, the drawer opens once and the flag is cleared. A notification
     * launch clears it in onCreate, and getMenuData clears it on every path.
     */
    boolean drawer_flag = true;
    private boolean isInFront;
    Bundle savedInstanceState;
    /**
     * mBindCalled records that bindService was called, so onDestroy knows to unbind. mBound turns
     * true only in onServiceConnected and gates every send method, so calls made before the
     * connection arrives are dropped.
     */
    private SignalRService mService;
    private boolean mBound = false;
    private boolean mBindCalled = false;
    /**
     * Start of a timed span. onCreate resets it, and onPostResume logs the time elapsed since then
     * and restarts the span from now.
     */
    long stime = System.currentTimeMillis();
    /**
     * Extras of a push launch. When EntityID, RecordID and NotificationType are all present,
     * onCreate starts a sync, and onSyncProcessCompleted picks the screen from EntityId and
     * NotificationType.
     */
    String EntityId, RecordId, NotificationType, CreatedBy, TaskID, Str_UserId;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            MainActivity.TAG = "onCreate";
            Log.d(MODULE, MainActivity.TAG);
            Log.d(MODULE, "STart time : " + AppUtils.GetDateTime_filename());
            stime = System.currentTimeMillis();
            Log.d(MODULE, "STart time : " + stime);
            mContext = this;
            mActivity = this;
            this.savedInstanceState = savedInstanceState;
            mpreferences = AppUtils.getAppPreference();
            Log.d(MODULE, MainActivity.TAG + " userID " + mpreferences.getString("Shared_UserId", "NA"));

            // The font is loaded before setAppTitle runs, because setAppTitle applies it to the
            // title label and the badge straight away.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            autosync = getIntent().getBooleanExtra("autosync", false);
            nFlag = getIntent().getBooleanExtra("nFlag", false);
            // nClass is the parcelled notification that was tapped. It is null when the launch did
            // not come from a notification, and every routing step checks it before use.
            nClass = getIntent().getParcelableExtra("nClass");

            EntityId = getIntent().getStringExtra("EntityID");
            RecordId = getIntent().getStringExtra("RecordID");
            NotificationType = getIntent().getStringExtra("NotificationType");
            CreatedBy = getIntent().getStringExtra("CreatedBy");
            TaskID = getIntent().getStringExtra("TaskID");
            Log.d(MODULE, MainActivity.TAG + "TaskID " + TaskID);

            if (nFlag) {
                drawer_flag = false;
            }

            // initUI builds expMenu and expSubMenu, which the saved-position restore,
            // AddExpMainMenu and SelectItem all need, so it must run first. getMenuData also
            // resets mSelectedPosition, and the saved value read below overwrites it.
            initUI();
            if (savedInstanceState != null) {
                mSelectedPosition = savedInstanceState.getInt(ARG_POSITION);
                Log.d(MODULE, MainActivity.TAG + " Selected Position " + mSelectedPosition);
            }
            // setAppTitle creates lblAppHeaderView and sets mManager, and both SelectItem and the
            // restore branch below depend on them.
            setAppTitle();
            AddExpMainMenu();
            setNavDrawerToggle();
            // On a fresh start, the default group's fragment is committed. After recreation the
            // fragment manager restores its fragments itself, so only the highlight and the saved
            // title are applied again.
            if (savedInstanceState == null) {
                SelectItem(mSelectedPosition);
            } else {
                SetListItemBackground(mSelectedPosition);
                lblAppHeaderView.setText(savedInstanceState.getCharSequence(ARG_TITLE));
            }

            usrHelperObj = new AppUserHelper(mContext);
            // prevSyncDate stays empty when no local record exists for the global user id, and the
            // date comparisons below then work with that empty value.
            UserClass obj = usrHelperObj.getUserDetail(AppUtils.G_USERID);
            if (obj != null) {
                prevSyncDate = obj.getPrevSyncDt();
                Log.d(MODULE, MainActivity.TAG + "- prevSyncDate -" + prevSyncDate);
            }

            // A recreated activity (savedInstanceState set) keeps the screens it had, so the sync
            // and the routing that the intent asks for run only on the first creation.
            if (autosync && savedInstanceState == null) {
                if (AppUtils.isNetworkAvail(mContext)) {
                    // This sync starts only when the network is available. Its completion
                    // callback, seeing autosync set, replaces the content with a fresh home
                    // fragment.
                    new SyncProcess(mContext, true, true, MainActivity.this, false).execute();
                }
            }
            // Each branch opens the target screen now when the data it needs is already stored
            // locally, and otherwise starts a sync whose completion callback opens it. Branches
            // are tried in order, so a message that matches several rules takes the first.
            if (nFlag && nClass != null && savedInstanceState == null) {
                if (nClass.getEntityId().equals("15")) {

                    AppHistoryWallHelper actjobHelperObj = new AppHistoryWallHelper(mContext);

                    // The comments view opens directly only when the history-wall id passes all
                    // three checks here. If any check fails, the sync runs first and
                    // onSyncProcessCompleted opens the view.
                    if (nClass.getHistoryWallID().equals("") || nClass.getHistoryWallID().equals("00000000-0000-0000-0000-000000000000") || (!actjobHelperObj.isHistoryWallAvailable(nClass.getHistoryWallID()))) {
                        new SyncProcess(mContext, false, true, MainActivity.this, false).execute();
                    } else {
                        GotoCallCommentsView(nClass);
                    }
                } else if ((nClass.getNotificationMessage().contains("Task")) & (nClass.getNotificationMessage().contains("updated")) || (nClass.getNotificationMessage().contains("completed by"))) {
                    // This branch matches a message containing both Task and updated, or one
                    // containing completed by, because & binds tighter than ||. The edit screen
                    // opens now when compareModifiedDates accepts the notification date against
                    // prevSyncDate, otherwise after a sync.
                    Log.d(MODULE, MainActivity.TAG + "- NotiDate -" + nClass.getNotificationCreatedDate());
                    Log.d(MODULE, MainActivity.TAG + "- prevSyncDate -" + prevSyncDate);
                    if (AppUtils.compareModifiedDates(nClass.getNotificationCreatedDate(), prevSyncDate)) {
                        GoToEditJobTask(nClass);
                    } else {
                        new SyncProcess(mContext, false, true, MainActivity.this, false).execute();
                    }
                } else if ((nClass.getNotificationMessage().contains("has commented")) || (nClass.getNotificationMessage().contains("New document has been uploaded by")) || (nClass.getNotificationMessage().contains("New photo has been posted by")) || (nClass.getNotificationMessage().contains("HistoryWall downloaded from server"))) {
                    // Comment, document, photo and downloaded-wall messages open the task edit
                    // screen and then the comments view on top of it, so back returns to the task.
                    // A history wall that fails any of the checks triggers a sync instead.
                    AppHistoryWallHelper actjobHelperObj = new AppHistoryWallHelper(mContext);
                    if (nClass.getHistoryWallID().equals("") || nClass.getHistoryWallID().equals("00000000-0000-0000-0000-000000000000") || (!actjobHelperObj.isHistoryWallAvailable(nClass.getHistoryWallID()))) {
                        new SyncProcess(mContext, false, true, MainActivity.this, false).execute();
                    } else {
                        GoToEditJobTask(nClass);
                        GotoJobCommentsView(nClass);
                    }
                } else if (nClass.getIsTask().equals("2")) {
                    // IsTask "2" gets the same edit-then-comments route and the same history-wall
                    // checks as the message rules above.
                    AppHistoryWallHelper actjobHelperObj = new AppHistoryWallHelper(mContext);
                    if (nClass.getHistoryWallID().equals("") || nClass.getHistoryWallID().equals("00000000-0000-0000-0000-000000000000") || (!actjobHelperObj.isHistoryWallAvailable(nClass.getHistoryWallID()))) {
                        new SyncProcess(mContext, false, true, MainActivity.this, false).execute();
                    } else {
                        GoToEditJobTask(nClass);
                        GotoJobCommentsView(nClass);
                    }
                } else if (nClass.getNotificationMessage().contains("Property uploaded to server now")) {
                    // The business detail opens with the notification's task id passed as the
                    // company id. The local notification record is then marked notified and
                    // deleted.
                    GotoBusinessDetailFragment(nClass.getTaskId(), false);
                    AppLocalNotificationHelper appLocalNotificationHelper = new AppLocalNotificationHelper(mContext);
                    appLocalNotificationHelper.updateNotified(nClass.getNotificationId());
                    appLocalNotificationHelper.deleteNotification(nClass.getNotificationId());
                } else if (nClass.getIsTask().equals("1")) {

                    // IsTask "1" opens the edit screen directly only when the task is stored
                    // locally and compareModifiedDates accepts the dates. Both other outcomes sync
                    // first.
                    AppTaskHelper objTask = new AppTaskHelper(mContext);
                    if (objTask.isTaskAvailable(nClass.getTaskId())) {
                        if (AppUtils.compareModifiedDates(nClass.getNotificationCreatedDate(), prevSyncDate)) {
                            GoToEditJobTask(nClass);
                        } else {
                            new SyncProcess(mContext, false, true, MainActivity.this, false).execute();
                        }
                    } else {
                        new SyncProcess(mContext, false, true, MainActivity.this, false).execute();
                    }
                }
                try {
                    // Looks up the stored notification to get its numeric _Id and cancel the
                    // matching system notification. A missing record or a non-numeric id throws
                    // here and is only printed, and the routing above is unaffected.
                    AppNotificationHelper mDbHelper = new AppNotificationHelper(mActivity);
                    NotificationClass notiObj = mDbHelper.getNotification(nClass.getNotificationId());
                    if (nClass != null) {
                        cancelNotification(Integer.parseInt(notiObj.get_Id()));
                    } else {
                        Log.d(MODULE, MainActivity.TAG + "-null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reached for every launch that is not a first creation from a tapped
                // notification, including recreation.
                Log.d(MODULE, MainActivity.TAG + " Error or NULL ");
            }
            if (EntityId != null && RecordId != null && NotificationType != null && savedInstanceState == null) {
                // A push launch syncs with its last argument set to true, and
                // onSyncProcessCompleted then routes by EntityId and NotificationType.
                new SyncProcess(mContext, false, true, MainActivity.this, true).execute();
            }
            // set the connection listener
            MyApplication.getInstance().setConnectivityListener(this);
            // BIND_AUTO_CREATE starts the service if needed. mService can be used only after
            // onServiceConnected runs later on the main thread.
            Intent orderServiceIntent = new Intent();
            orderServiceIntent.setClass(mContext, SignalRService.class);
            bindService(orderServiceIntent, mConnection, BIND_AUTO_CREATE);
            mBindCalled = true;
            Log.d("SimpleSignalR", "started");

            // A local broadcast with the close action sends the user to ActivityLogin and finishes
            // this activity. The receiver is registered here and unregistered in onDestroy.
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.pelronix.tkrototherm.action.close");
            mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
            Log.d(MODULE, "End time : " + AppUtils.GetDateTime_filename());

        } catch (Exception e) {
            // One catch covers the whole of onCreate, so an exception part-way only prints, and
            // the later steps such as binding and receiver registration do not happen.
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent. The extras are read only in onCreate, so a new intent
        // delivered to a running instance does not trigger any routing.
        setIntent(intent);
        Log.d(MODULE, MainActivity.TAG + "New Intent Called");
    }

    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Registered in onCreate for the close action only and removed in onDestroy. On receipt it
     * opens the login screen and finishes this activity.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelronix.tkrototherm.action.close")) {
                GotoActivityLogin();
            }
        }
    };


    @SuppressLint("NewApi")
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        MainActivity.TAG = "onSaveInstanceState";
        Log.d(MODULE, MainActivity.TAG);
        // Stored under ARG_POSITION and ARG_TITLE and read back in onCreate after initUI runs.
        savedInstanceState.putInt(ARG_POSITION, mSelectedPosition);
        savedInstanceState.putCharSequence(ARG_TITLE, lblAppHeaderView.getText());
        Log.d(MODULE, MainActivity.TAG + "Position Saved " + mSelectedPosition);
    }


    private void setAppTitle() {
        MainActivity.TAG = "setAppTitle";
        Log.d(MODULE, MainActivity.TAG);
        try {
            // To Customized Action Bar
            this.getSupportActionBar();
            // The custom view supplies the title label and the badge button. Later code uses these
            // fields directly, so the lookups must succeed here; a failure is only logged.
            this.getSupportActionBar().setCustomView(R.layout.app_title);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.getSupportActionBar().setDisplayShowCustomEnabled(true);
            this.getSupportActionBar().setDisplayUseLogoEnabled(false);
            this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            this.getSupportActionBar().setHomeButtonEnabled(true);

            View view = this.getSupportActionBar().getCustomView();
            lblAppHeaderView = view.findViewById(R.id.textViewAppTitle);
            badge = view.findViewById(R.id.badge);
            lblAppHeaderView.setTypeface(tf_dosis_book);
            badge.setTypeface(tf_dosis_book);
            badge.setOnClickListener(badge_OnClickListener);
            // mManager is assigned only here, so fragment navigation before setAppTitle has no
            // manager to use. onCreate therefore calls setAppTitle before SelectItem.
            mManager = getSupportFragmentManager();
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        }

    }

    @SuppressLint("NewApi")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @SuppressLint("NewApi")
    private void initUI() {
        MainActivity.TAG = "initUI";
        Log.d(MODULE, MainActivity.TAG);
        try {

            mDrawerLayout = findViewById(R.id.drawer_layout);

            Lst_MainMenu = findViewById(R.id.left_drawer);

            // Both menu lists are built before any adapter exists. AddExpMainMenu later binds them
            // to the drawer list.
            expMenu = getMenuData();
            expSubMenu = getSubMenuData();

            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);

            // Opening and closing the drawer each hide the keyboard, swap the action-bar icon and
            // rebuild the options menu. They then hide or restore the title and badge through
            // setDrawerOpened or setDrawerClosed.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
                @SuppressLint("NewApi")
                public void onDrawerClosed(View view) {
                    HideKeyBoard();
                    getSupportActionBar().setIcon(null);
                    supportInvalidateOptionsMenu();
                    setDrawerClosed();
                }

                @SuppressLint("NewApi")
                public void onDrawerOpened(View drawerView) {
                    HideKeyBoard();
                    getSupportActionBar().setIcon(R.drawable.teamconnectlogo);
                    supportInvalidateOptionsMenu();
                    setDrawerOpened();
                }
            };

            mDrawerLayout.setDrawerListener(mDrawerToggle);
            Lst_MainMenu.setItemChecked(mSelectedPosition, true);

        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        }


    }

    /**
     * Builds the single SyncDate parameter from prevSyncDate, which is an empty string when no
     * user record was found.
     */
    public List<Pair<String, String>> FormUrl() {
        MainActivity.TAG = "FormUrl";
        Log.d(MODULE, MainActivity.TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {

            nameValuePairs.add(new Pair<>("SyncDate", prevSyncDate));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Builds the same three pairs as FormUrlValues: the user id, OSType "1" and the device's
     * ANDROID_ID. The badge timer's count request sends them.
     */
    public List<Pair<String, String>> FormUrl_Notification() {
        MainActivity.TAG = "FormUrl";
        Log.d(MODULE, MainActivity.TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<>("UserID", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<>("OSType", "1"));
            String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            nameValuePairs.add(new Pair<String, String>("DevId", android_id));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    @SuppressLint("NewApi")
    public void AddExpMainMenu() {
        // Expandable ListView Config
        ObjMenuAdapter = new ExpandableMenuListAdapter(this, expMenu, expSubMenu);
        // The group, child and expand listeners set below carry out all drawer navigation. The
        // adapter shows expMenu, whose selected flags SetListItemBackground keeps in step.
        Lst_MainMenu.setAdapter(ObjMenuAdapter);
        Lst_MainMenu.setOnGroupClickListener(lst_onGroupClickListener);
        Lst_MainMenu.setOnChildClickListener(lst_onChildClickListener);
        Lst_MainMenu.setOnGroupExpandListener(lst_onGroupExpandListener);

    }

    /**
     * Returns four groups in this order: Business Listings, Task Manager, Jobs Manager and
     * Settings. The click listeners rely on these indexes, and Settings must stay last. Each group
     * holds one fragment instance for the activity's life, and SelectItem reuses it.
     */
    public List<MainMenu> getMenuData() {
        mSelectedPosition = 0;
        List<MainMenu> menuList = new ArrayList<MainMenu>();
        MainMenu objItem1 = new MainMenu();
        objItem1.setMenuIcon(GetDrawable(R.drawable.ic_businesslistings));
        objItem1.setMenuTitle("Business Listings");
        objItem1.setFragment(new FragmentCategoryList());
        objItem1.setSelected(false);

        MainMenu objItem3 = new MainMenu();
        objItem3.setMenuIcon(GetDrawable(R.drawable.ic_drawermenu_project));
        objItem3.setMenuTitle("Project Manager");
        objItem3.setFragment(new FragmentProjects());
        objItem3.setSelected(false);

        MainMenu objItem10 = new MainMenu();
        objItem10.setMenuIcon(GetDrawable(R.drawable.ic_drawermenu_videoassist));
        objItem10.setMenuTitle("Video Assist");
        objItem10.setFragment(new FragmentVideoAssist());
        objItem10.setSelected(false);

        MainMenu objItem8 = new MainMenu();
        objItem8.setMenuIcon(GetDrawable(R.drawable.ic_taskmanager));
        objItem8.setMenuTitle("Task Manager");
        objItem8.setFragment(new FragmentTaskGroups());
        objItem8.setSelected(true);

        MainMenu objItem9 = new MainMenu();
        objItem9.setMenuIcon(GetDrawable(R.drawable.ic_jobschedule));
        objItem9.setMenuTitle("Jobs Manager");
        objItem9.setFragment(new FragmentJobListing());
        objItem9.setSelected(false);

        MainMenu objsubItem2 = new MainMenu();
        objsubItem2.setMenuIcon(GetDrawable(R.drawable.ic_menu_syncsetting));
        objsubItem2.setMenuTitle("Settings");
        objsubItem2.setSelected(false);


        menuList.add(objItem1);

        String isProjectRights = AppUtils.getAppPreference().getString("Shared_IsProjectRights", "NA");
        // Every path through these checks sets mSelectedPosition to 1, the Task Manager group, and
        // clears drawer_flag. The starting screen is therefore the same whatever the user type or
        // project rights.
        if (!AppUtils.G_USERTYPE.equals("3")) {

            if (isProjectRights.equals("1")) {
                mSelectedPosition = 1;
                drawer_flag = false;
            } else {
                mSelectedPosition = 1;
                drawer_flag = false;
            }

        } else {
            mSelectedPosition = 1;
            drawer_flag = false;
        }

        menuList.add(objItem8);
        menuList.add(objItem9);
        menuList.add(objsubItem2);

        return menuList;
    }

    /**
     * The child lists are index-aligned with the groups. The first three groups get empty lists,
     * and the fourth, Settings, gets five children whose positions 0 to 4 the child click listener
     * handles one by one.
     */
    public List<List<MainMenu>> getSubMenuData() {

        List<List<MainMenu>> submenuList_childlist = new ArrayList<>();
        List<MainMenu> submenuList = new ArrayList<MainMenu>();

        MainMenu objsubItem2 = new MainMenu();
        objsubItem2.setMenuIcon(GetDrawable(R.drawable.ic_menu_syncsetting));
        objsubItem2.setMenuTitle("Settings");
        objsubItem2.setFragment(new FragmentSettingsClassic());
        objsubItem2.setSelected(false);

        MainMenu objsubItem1 = new MainMenu();
        objsubItem1.setMenuIcon(GetDrawable(R.drawable.ic_profile));
        objsubItem1.setMenuTitle("Change Password");
        objsubItem1.setFragment(new FragmentChangePassword());
        objsubItem1.setSelected(false);
        MainMenu objsubItem5 = new MainMenu();
        objsubItem5.setMenuIcon(GetDrawable(R.drawable.ic_profile));
        objsubItem5.setMenuTitle("Profile");
        objsubItem5.setFragment(new FragmentEditUserProfile());
        objsubItem5.setSelected(false);


        MainMenu objsubItem3 = new MainMenu();
        objsubItem3.setMenuIcon(GetDrawable(R.drawable.ic_menu_sync));
        objsubItem3.setMenuTitle("Sync");
        objsubItem3.setSelected(false);

        MainMenu objsubItem4 = new MainMenu();
        objsubItem4.setMenuTitle("Logout");
        objsubItem4.setMenuIcon(GetDrawable(R.drawable.ic_logout));
        objsubItem4.setSelected(false);

        //This is for child
        submenuList.add(objsubItem2);
        submenuList.add(objsubItem1);
        submenuList.add(objsubItem5);
        submenuList.add(objsubItem3);
        submenuList.add(objsubItem4);

        submenuList_childlist.add(new ArrayList<MainMenu>());

        submenuList_childlist.add(new ArrayList<MainMenu>());
        submenuList_childlist.add(new ArrayList<MainMenu>());
        submenuList_childlist.add(submenuList);
        return submenuList_childlist;
    }

    /**
     * Keeps the remember-me flag as it was and resets the stored user and company ids to NA, which
     * onStart treats as signed out. It then opens the login screen and finishes this activity.
     */
    private void logoutUser() {
        SharedPreferences.Editor editor = mpreferences.edit();
        if (mpreferences.getBoolean("Shared_RememberMe", false)) {
            editor.putBoolean("Shared_RememberMe", true);
        } else {
            editor.putBoolean("Shared_RememberMe", false);
        }
        editor.putString("Shared_UserId", "NA");
        editor.putString("Shared_CompanyId", "NA");
        editor.apply();

        GotoActivityLogin();
    }

    public int GetCurrentPosition() {
        return Lst_MainMenu.getSelectedItemPosition();

    }

    /**
     * Replaces the content frame with the group's fragment, tagged and back-stacked under the menu
     * title, then highlights the group, sets the title and closes the drawer. A group without a
     * fragment gets only the highlight and title. A position outside expMenu throws, and the error
     * is logged.
     */
    public void SelectItem(int position) {
        MainActivity.TAG = "Select Item";
        Log.d(MODULE, MainActivity.TAG);
        try {
            if (Lst_MainMenu != null) {
                Fragment mainFragment = null;
                MainMenu selectedItem = expMenu.get(position);
                mainFragment = selectedItem.getFragment();

                if (mainFragment != null) {
                    FragmentTransaction objTransaction = mManager.beginTransaction();
                    objTransaction.replace(R.id.content_frame, mainFragment, selectedItem.getMenuTitle());
                    objTransaction.addToBackStack(selectedItem.getMenuTitle());
                    objTransaction.commit();
                } else {
                    Log.d(MODULE, MainActivity.TAG + " fragment is null");
                }
                SetListItemBackground(position);
                lblAppHeaderView.setText(selectedItem.getMenuTitle());
                mDrawerLayout.closeDrawer(Lst_MainMenu);
            } else {
                Log.d(MODULE, MainActivity.TAG + " is null");
            }
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + " Exception Occurs : " + e.getMessage());
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void SetListItemBackground(int position) {
        MainActivity.TAG = "SetListItemBackground";
        Log.d(MODULE, MainActivity.TAG);
        for (int i = 0; i < expMenu.size(); i++) {
            if (i == position) {
                expMenu.get(position).setSelected(true);
            } else {
                if (i != position) {
                    expMenu.get(i).setSelected(false);
                }
            }
        }
        ObjMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the index of the first group flagged as selected, or 0 when no group is.
     */
    public int getSelectedMainMenuPosition() {
        MainActivity.TAG = "getSelectedMainMenuPosition";
        Log.d(MODULE, MainActivity.TAG);
        for (int i = 0; i < expMenu.size(); i++) {
            if (expMenu.get(i).isSelected()) {
                return i;
            }
        }
        return 0;
    }

    private void setNavDrawerToggle() {

    }

    @SuppressWarnings("deprecation")
    public Drawable GetDrawable(int resDrawable) {
        MainActivity.TAG = "GetDrawable";
        Log.d(MODULE, MainActivity.TAG);
        Bitmap obj = BitmapFactory.decodeResource(getResources(), resDrawable);
        return new BitmapDrawable(getResources(), obj);
    }

    /**
     * Hides the soft keyboard using the drawer list's window token, which belongs to this
     * activity's window. Any failure is only logged.
     */
    public void HideKeyBoard() {
        MainActivity.TAG = "HideKeyBoard";
        Log.d(MODULE, MainActivity.TAG);
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(Lst_MainMenu.getWindowToken(), 0);
        } catch (Exception e) {
            MainActivity.TAG = "HideKeyBoard";
            Log.d(MODULE, MainActivity.TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Opens the notification list with an empty arguments bundle, tagged and back-stacked as Task
     * Notifications. It also sets the static FRAGMENT_TITLE. OutOfMemoryError is caught and
     * ignored.
     */
    public void GotoNotificationList() {
        MainActivity.TAG = "GotoJobView";
        Log.d(MODULE, MainActivity.TAG);
        try {
            FRAGMENT_TITLE = "Task Notifications";
            FragmentNotificationList objFragment = new FragmentNotificationList();
            Bundle objBundle = new Bundle();
            objFragment.setArguments(objBundle);
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
            objFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }

    /**
     * Logout and the close broadcast both depend on this finish after starting the login screen,
     * so this activity does not stay under it.
     */
    public void GotoActivityLogin() {
        Intent i = new Intent(this, ActivityLogin.class);
        startActivity(i);
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the options menu is rebuilt, which the drawer callbacks trigger. It hides
        // the settings action while the drawer is open and applies the highlight for
        // mSelectedPosition again. Any exception is logged, and the super result is still
        // returned.
        MainActivity.TAG = "onPrepareOptionsMenu";
        Log.d(MODULE, MainActivity.TAG);
        try {
            boolean drawerOpen = mDrawerLayout.isDrawerOpen(Lst_MainMenu);
            menu.findItem(R.id.action_settings).setVisible(!drawerOpen);
            SetListItemBackground(mSelectedPosition);

        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + " Exception Occurs : " + e);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            // Reached only when the drawer toggle did not consume the item. The home button then
            // acts like back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise, with one back-stack entry the activity
        // finishes rather than popping to an empty frame, and with more entries one is popped.
        // Transactions committed without addToBackStack, such as the IM wall, are not in this
        // count.
        try {
            MainActivity.TAG = "onBackPressed";
            Log.d(MODULE, MainActivity.TAG);

            if (mDrawerLayout.isDrawerOpen(Lst_MainMenu))
                mDrawerLayout.closeDrawer(Lst_MainMenu);
            else {
                if (mManager.getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    mManager.popBackStack();
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle needs configuration changes passed on so its indicator matches the new
        // layout.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    View.OnClickListener badge_OnClickListener = new View.OnClickListener() {
        // The notification list needs the network. Without it the user gets an alert instead, and
        // the screen does not change.
        public void onClick(View v) {
            MainActivity.TAG = "adge_OnClickListener:";
            Log.d(MODULE, MainActivity.TAG);
            if (AppUtils.isNetworkAvail(mContext)) {
                GotoNotificationList();
            } else {
                AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection not available.", 0);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    AdapterView.OnItemSelectedListener lst_OnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            MainActivity.TAG = "lst_OnItemSelectedListener:";
            Log.d(MODULE, MainActivity.TAG);
            MainMenu selectedItem = expMenu.get(position);
            lblAppHeaderView.setText(selectedItem.getMenuTitle());
            SetListItemBackground(position);
            Log.d(MODULE, MainActivity.TAG + selectedItem.getMenuTitle());
        }
    };


    class badgetask extends TimerTask {
        /**
         * Runs on the Timer's own thread and starts a count request on the shared thread pool. The
         * activity, passed as mActivity, implements the listener for the result.
         */
        public void run() {
            MainActivity.TAG = "badgetask: run()";
            Log.d(MODULE, MainActivity.TAG);
            new LoadNotificationCount(mActivity, FormUrl_Notification(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Cancels any earlier timer. If the notification preference is on (default true), it then
     * schedules the count task 1 second from now and every notilimit minutes after. Example:
     * notilimit "5" gives 5 × 1000 × 60 = 300000 ms. A non-numeric notilimit makes parseInt throw,
     * and onStart's catch absorbs it.
     */
    private void start_notify_timer() {
        MainActivity.TAG = "start_notify_timer:";
        Log.d(MODULE, MainActivity.TAG);
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        SharedPreferences pref = AppUtils.getAppPreference();
        int interval = Integer.parseInt(pref.getString("notilimit", "1"));//return minutes

        boolean nFlag = pref.getBoolean("notification", true);
        if (nFlag) {
            timer = new Timer();
            timer.schedule(new badgetask(), (long) (1 * 1000), (long) ((interval * 1000) * 60));
        }
        Log.d(MODULE, MainActivity.TAG + "-" + interval * 1000 * 60);

    }

    @Override
    public void onNotificationCountLoaded(boolean flag, int unSeenCount, int AlertCount) {
        MainActivity.TAG = "onNotificationCountLoaded:";
        Log.d(MODULE, MainActivity.TAG);
        if (flag) {
            if (unSeenCount != 0) {
                badge.setText(String.valueOf(unSeenCount));
                boolean drawerOpen = mDrawerLayout.isDrawerOpen(Lst_MainMenu);
                if (!drawerOpen)
                    badge.setVisibility(View.VISIBLE);
            } else {
                badge.setText("0");
                badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the online-status list off the main thread. Any failure, including the exceptions
     * getOnlineUsersList throws, is printed, and the task ends without a result.
     */
    class onlineUserDataTask extends AsyncTask<Void, Void, Void> {
        Context contxt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public onlineUserDataTask(Context contxt) {
            this.contxt = contxt;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                getOnlineUsersList(FormUrlValues());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
        }
    }

    /**
     * Shows a progress dialog, uploads the device details in the background, then dismisses the
     * dialog and logs out on the main thread. logoutUser runs whatever the upload outcome, because
     * uploadData_UserDeviceDetails catches its own errors.
     */
    class logoutDataTask extends AsyncTask<Void, Void, Void> {
        boolean wo_tagimg;
        ProgressDialog pd = null;
        Context contxt;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(contxt, "", "Loading...", true);
            super.onPreExecute();
        }

        public logoutDataTask(Context contxt) {
            this.contxt = contxt;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                uploadData_UserDeviceDetails();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            if (pd != null)
                if (pd.isShowing())
                    pd.dismiss();
            logoutUser();
            super.onPostExecute(unused);
        }
    }

    /**
     * Static setter for the badge. A non-zero count changes only the text and leaves visibility as
     * it was. Zero writes "0" and hides the badge.
     */
    public static void updateNotificationCount(int notificationCount) {
        if (notificationCount != 0) {
            badge.setText(String.valueOf(notificationCount));
        } else {
            badge.setText("0");
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the title and badge up again from the action bar's custom view and hides both while
     * the drawer is open.
     */
    private void setDrawerOpened() {
        MainActivity.TAG = "setDrawerOpened";
        Log.d(MODULE, MainActivity.TAG);
        try {
            View view = this.getSupportActionBar().getCustomView();
            lblAppHeaderView = view.findViewById(R.id.textViewAppTitle);
            badge = view.findViewById(R.id.badge);
            lblAppHeaderView.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Shows the title again, and the badge too unless its text is "0", the value both count
     * setters write for no unread items.
     */
    private void setDrawerClosed() {
        MainActivity.TAG = "setDrawerClosed";
        Log.d(MODULE, MainActivity.TAG);
        try {
            View view = this.getSupportActionBar().getCustomView();
            lblAppHeaderView = view.findViewById(R.id.textViewAppTitle);
            badge = view.findViewById(R.id.badge);
            lblAppHeaderView.setVisibility(View.VISIBLE);
            if (!badge.getText().toString().equals("0")) {
                badge.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    protected void onPause() {
        // MyApplication tracks visibility through these pause and resume calls.
        // CreateUserDeviceDetailJson reads it back as the AppStatus field.
        MainActivity.TAG = "onPause:";
        Log.d(MODULE, MainActivity.TAG);
        super.onPause();
        isInFront = false;
        MyApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        MainActivity.TAG = "onResume:";
        Log.d(MODULE, MainActivity.TAG);
        super.onResume();
        isInFront = true;
        MyApplication.activityResumed();
    }

    @Override
    protected void onPostResume() {
        MainActivity.TAG = "onPostResume:";
        Log.d(MODULE, MainActivity.TAG);
        // Logs the time since stime, which on the first resume covers creation through resume, and
        // then starts a new span.
        stime = execTimeLog(stime);
        Log.d(MODULE, "STart time : " + stime);

        super.onPostResume();
    }

    public void openSideMenu() {
        mDrawerLayout.openDrawer(Lst_MainMenu);
    }

    @Override
    protected void onRestart() {
        MainActivity.TAG = "onRestart:";
        Log.d(MODULE, MainActivity.TAG);
        // Binds again with the same connection each time the activity comes back from stopped.
        // mBound stays false until the connection callback runs.
        Intent orderServiceIntent = new Intent();
        orderServiceIntent.setClass(mContext, SignalRService.class);
        bindService(orderServiceIntent, mConnection, BIND_AUTO_CREATE);
        Log.d("SimpleSignalR", "started");
        // mBound is set only by onServiceConnected, so the send methods wait for the callback.
        mBindCalled = true;
        super.onRestart();
    }

    @Override
    protected void onStart() {
        // Starts the badge timer, opens the drawer if drawer_flag is still set, and refreshes
        // online users when the network is up and a user id is stored. It then requests any
        // missing permissions. All steps share one try, so an exception skips the rest, though
        // super.onStart still runs.
        MainActivity.TAG = "onStart:";
        Log.d(MODULE, MainActivity.TAG);
        try {
            start_notify_timer();
            if (drawer_flag) {
                openSideMenu();
                drawer_flag = false;
            }


            if (AppUtils.isNetworkAvail(mContext)) {
                String Str_UserId = mpreferences.getString("Shared_UserId", "NA");
                if (!Str_UserId.isEmpty() && !Str_UserId.equals("NA")) {
                    new onlineUserDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                Log.d(MODULE, MainActivity.TAG + "no network");
            }

            isPermissionAllowed();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        MainActivity.TAG = "onStop:";
        Log.d(MODULE, MainActivity.TAG);
        // Stops polling while the activity is not visible. onStart creates a new timer when it
        // returns.
        if (timer != null)
            timer.cancel();
        super.onStop();
    }

    /**
     * Replaces the content with a new home fragment after an auto sync. That is Task Manager at
     * index 1 unless the user type is "3", which keeps Business Listings at index 0. Unlike
     * SelectItem, it creates a new fragment instance on each call.
     */
    private void refreshMainFragment() {
        String Str_Title = expMenu.get(0).getMenuTitle();
        Fragment frag = new FragmentCategoryList();
        mSelectedPosition = 0;
        try {
            if (!AppUtils.G_USERTYPE.equals("3")) {
                Str_Title = expMenu.get(1).getMenuTitle();
                frag = new FragmentTaskGroups();
                mSelectedPosition = 1;

            }

            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, frag, Str_Title);
            objFragmentTransaction.addToBackStack(Str_Title);
            objFragmentTransaction.commit();

            SetListItemBackground(mSelectedPosition);
            lblAppHeaderView.setText(Str_Title);

        } catch (Exception e) {
            Log.d(MODULE, MainActivity.TAG + " " + e.getMessage());
        }

    }

    /**
     * Opens the task view for a notification. The bundle keys are B_-prefixed, unlike
     * GoToEditJobTask, along with the title, notification id and history-wall id.
     */
    public void GotoViewTaskFragment(NotificationClass nc) {
        MainActivity.TAG = "GotoViewTaskFragment";
        Log.d(MODULE, MainActivity.TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            FragmentTaskView objFragment = new FragmentTaskView();

            Bundle objBundle = new Bundle();
            objBundle.putString("B_TaskId", nc.getTaskId());
            objBundle.putString("B_RecordId", nc.getRecordId());
            objBundle.putString("B_RecordName", nc.getRecordName());
            objBundle.putString("B_EntityId", nc.getEntityId());
            objBundle.putString("TaskFrom", "Task Manager");
            objBundle.putBoolean("IsNotificationTask", true);
            objBundle.putString("title", nc.getTaskTitle());
            objBundle.putString("nid", nc.getNotificationId());
            objBundle.putString("hid", nc.getHistoryWallID());
            objFragment.setArguments(objBundle);
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
            objFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }

    /**
     * Opens the edit screen for the notification's task. It passes the ids, record name, title,
     * notification id and history-wall id, and marks the screen as opened from a notification.
     */
    public void GoToEditJobTask(NotificationClass nc) {
        MainActivity.TAG = "GoToEditJobTask";
        Log.d(MODULE, MainActivity.TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            FragmentEditJobTask objFragment = new FragmentEditJobTask();

            Bundle objBundle = new Bundle();
            objBundle.putString("TaskId", nc.getTaskId());
            objBundle.putString("RecordId", nc.getRecordId());
            objBundle.putString("RecordName", nc.getRecordName());
            objBundle.putString("EntityId", nc.getEntityId());
            objBundle.putString("TaskFrom", "Task Manager");
            objBundle.putBoolean("IsNotificationTask", true);
            objBundle.putString("title", nc.getTaskTitle());
            objBundle.putString("nid", nc.getNotificationId());
            objBundle.putString("hid", nc.getHistoryWallID());
            objFragment.setArguments(objBundle);
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
            objFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }


    /**
     * Variant for push launches. It reads the TaskID, RecordID and EntityID extras saved in
     * onCreate, and leaves out the record name, title and notification fields.
     */
    public void GoToEditJobTaskPush() {
        MainActivity.TAG = "GoToEditJobTask";
        Log.d(MODULE, MainActivity.TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            FragmentEditJobTask objFragment = new FragmentEditJobTask();

            Bundle objBundle = new Bundle();
            objBundle.putString("TaskId", TaskID);
            objBundle.putString("RecordId", RecordId);

            objBundle.putString("EntityId", EntityId);
            objBundle.putString("TaskFrom", "Task Manager");

            objFragment.setArguments(objBundle);
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
            objFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }

    /**
     * Hides the keyboard, then opens the business detail for the given id with the isAllAccount
     * flag, tagged BusinessDetailFragment.
     */
    public void GotoBusinessDetailFragment(String CompanyId, boolean isAllAccount) {
        MainActivity.TAG = "GotoBusinessDetailFragment";
        Log.d(MODULE, MainActivity.TAG);
        try {
            HideKeyBoard();
            FRAGMENT_TITLE = "BusinessDetailFragment";
            Bundle objBundle = new Bundle();
            objBundle.putString("B_CompanyId", CompanyId);
            objBundle.putBoolean("isAllAccount", isAllAccount);
            FragmentBusinessDetail objFragment = new FragmentBusinessDetail();
            objFragment.setArguments(objBundle);
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
            objFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }

    /**
     * Opens the history-wall list for the task with EntityId "6" and the task-manager flags set.
     * It also passes the whole notification object as nClass.
     */
    public void GotoJobCommentsView(NotificationClass nc) {
        MainActivity.TAG = "GotoJobCommentsView";
        Log.d(MODULE, MainActivity.TAG);
        try {
            FRAGMENT_TITLE = "Task Comments";
            FragmentJobHistoryWallList objFragment = new FragmentJobHistoryWallList();

            Bundle objBundle = new Bundle();
            objBundle.putString("TaskId", nc.getTaskId());
            objBundle.putString("JobTitle", nc.getTaskTitle());
            objBundle.putString("EntityId", "6");
            objBundle.putString("TaskFrom", "TaskManager");
            objBundle.putBoolean("IsFromTaskManager", true);
            objBundle.putBoolean("IsNotificationTask", true);
            objBundle.putString("title", nc.getTaskTitle());
            objBundle.putString("nid", nc.getNotificationId());
            objBundle.putString("hid", nc.getHistoryWallID());
            objBundle.putParcelable("nClass", nc);
            objFragment.setArguments(objBundle);
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
            objFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }

    /**
     * Opens the same history-wall list as GotoJobCommentsView, but with EntityId "15", TaskFrom
     * Video Assist and both IsFromTaskManager and isAllAccount false.
     */
    public void GotoCallCommentsView(NotificationClass nc) {
        MainActivity.TAG = "GotoCallCommentsView";
        Log.d(MODULE, MainActivity.TAG);
        try {
            FRAGMENT_TITLE = "Task Comments";
            FragmentJobHistoryWallList objFragment = new FragmentJobHistoryWallList();
            Bundle objBundle = new Bundle();
            objBundle.putString("TaskId", nc.getTaskId());
            objBundle.putString("JobTitle", nc.getTaskTitle());
            objBundle.putString("EntityId", "15");
            objBundle.putString("TaskFrom", "Video Assist");
            objBundle.putBoolean("IsFromTaskManager", false);
            objBundle.putBoolean("isAllAccount", false);
            objBundle.putBoolean("IsNotificationTask", true);
            objBundle.putString("title", nc.getTaskTitle());
            objBundle.putString("nid", nc.getNotificationId());
            objBundle.putString("hid", nc.getHistoryWallID());
            objBundle.putParcelable("nClass", nc);
            objFragment.setArguments(objBundle);
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
            objFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }

    /**
     * Removes the system notification that was posted with this id.
     */
    private void cancelNotification(int id) {
        NotificationManager nManager;
        nManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancel(id);
    }

    @Override
    public void onSyncProcessCompleted(boolean status, String SyncMsg) {
        MainActivity.TAG = "onSyncProcessCompleted:";
        Log.d(MODULE, MainActivity.TAG + "- Sync completed");
        if (status) {
            if (autosync) {
                refreshMainFragment();
            }
            if (manualSync)
                AppUtils.showAlert(mActivity, ALERT_TITLE, "Success!", 0);

            if (nFlag) {
                if (nClass != null) {
                    if (nClass.getEntityId().equals("15")) {
                        GotoCallCommentsView(nClass);
                    }
                    // 1st-notification -Task or task updated successfully.
                    else if ((nClass.getNotificationMessage().contains("Task")) & (nClass.getNotificationMessage().contains("updated")) || (nClass.getNotificationMessage().contains("completed by"))) {
                        GoToEditJobTask(nClass);
                    }
                    // 2nd-notification -   has commented on - Doc Channel -
                    else if ((nClass.getNotificationMessage().contains("has commented")) || (nClass.getNotificationMessage().contains("New document has been uploaded by")) || (nClass.getNotificationMessage().contains("New photo has been posted by")) || (nClass.getNotificationMessage().contains("HistoryWall downloaded from server"))) {
                        GoToEditJobTask(nClass);
                        GotoJobCommentsView(nClass);
                    } else if (nClass.getIsTask().equals("2")) {
                        GoToEditJobTask(nClass);
                        GotoJobCommentsView(nClass);
                    } else if (nClass.getNotificationMessage().contains("Property uploaded to server now")) {
                        GotoBusinessDetailFragment(nClass.getTaskId(), false);
                        AppLocalNotificationHelper appLocalNotificationHelper = new AppLocalNotificationHelper(mContext);
                        appLocalNotificationHelper.updateNotified(nClass.getNotificationId());
                        appLocalNotificationHelper.deleteNotification(nClass.getNotificationId());
                    } else if (nClass.getNotificationMessage().contains("Task downloaded from server")) {
                        GoToEditJobTask(nClass);
                    } else if (nClass.getIsTask().equals("1")) {
                        GoToEditJobTask(nClass);
                    }
                }
            }

            if (EntityId != null && RecordId != null && NotificationType != null) {
                // Push routing by code pair. EntityId 16 with type 71 opens the task groups. 16
                // with 80 and a TaskID opens the task edit. 16 with 73 opens the project if it is
                // stored and not deleted, otherwise the task groups. 17 with 74 opens the IM wall
                // for CreatedBy. Other codes leave the screen as it is.
                if (EntityId.equals("16") && NotificationType.equals("71")) {
                    GotoTaskGroupList();
                } else if (EntityId.equals("16") && NotificationType.equals("80") && TaskID != null) {
                    GoToEditJobTaskPush();
                } else if (EntityId.equals("16") && NotificationType.equals("73")) {
                    AppProjectHelper appProjectHelper = new AppProjectHelper(mContext);
                    if (appProjectHelper.isProjectAvailableNotDeleted(RecordId)) {
                        GotoFragmentProjectWall(RecordId);
                    } else {
                        GotoTaskGroupList();
                    }
                } else if (EntityId.equals("17") && NotificationType.equals("74")) {
                    GotoFragmentProjectIM(CreatedBy);
                }
            }


        } else {
            AppUtils.showAlert(mActivity, ALERT_TITLE, SyncMsg, 0);
        }
    }

    /**
     * Opens FragmentProjectView with the project id under ARG_PROJECT_ID, tagged and back-stacked
     * as FragmentProjectWall.
     */
    public void GotoFragmentProjectWall(String ProjectId) {
        MainActivity.TAG = "GotoFragmentProjectWall";
        Log.d(MODULE, MainActivity.TAG);
        try {
            FRAGMENT_TITLE = "FragmentProjectWall";
            FragmentProjectView objFragment = new FragmentProjectView();
            Bundle objBundle = new Bundle();
            objBundle.putString(ARG_PROJECT_ID, ProjectId);
            objFragment.setArguments(objBundle);
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
            objFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, MainActivity.TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }

    /**
     * Opens the project wall in IM mode, addressed to SenderId. This transaction is not added to
     * the back stack, so onBackPressed's entry count leaves it out.
     */
    public void GotoFragmentProjectIM(String SenderId) {
        Log.d("GotoFragmentProjectIM", "");
        try {
            FragmentProjectWall objFragment = new FragmentProjectWall();
            Bundle objBundle = new Bundle();
            objBundle.putBoolean("ARG_IS_IM", true);
            objBundle.putString("ARG_SEND_TO", SenderId);
            objFragment.setArguments(objBundle);
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, "FragmentProjectWall");
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("GotoProjectWall", "Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }

    public void GotoFragmentProjectList() {
        Log.d("GotoFragmentProjectList", "");
        try {
            FragmentProjects objFragment = new FragmentProjects();
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, "FragmentProjects");
            objFragmentTransaction.addToBackStack("FragmentProjects");
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("GotoProjectWall", "Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }

    /**
     * Opens a new task-groups fragment, using FragmentProjects as both its tag and its back-stack
     * name.
     */
    public void GotoTaskGroupList() {
        Log.d("GotoTaskGroupList", "");
        try {
            FragmentTaskGroups objFragment = new FragmentTaskGroups();
            FragmentTransaction objFragmentTransaction = mManager.beginTransaction();
            objFragmentTransaction.replace(R.id.content_frame, objFragment, "FragmentProjects");
            objFragmentTransaction.addToBackStack("FragmentProjects");
            objFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("GotoProjectWall", "Exception Occurs " + e);
        } catch (OutOfMemoryError r) {

        }
    }

    @Override
    protected void onDestroy() {
        MainActivity.TAG = "onDestroy:";
        Log.d(MODULE, MainActivity.TAG);
        // Unbinding happens only when bindService was called, so an activity that never bound
        // does not call unbindService.
        if (mBindCalled) {
            unbindService(mConnection);
            mBindCalled = false;
            mBound = false;
        }
        // The broadcast manager is still null if onCreate failed before registering, and then
        // unregistering is skipped.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            MainActivity.TAG = "onServiceConnected:\t";
            Log.d(MODULE, MainActivity.TAG);
            SignalRService.LocalBinder binder = (SignalRService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            try {
                ((MyApplication) mActivity.getApplication()).mService = mService;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            MainActivity.TAG = "onServiceDisconnected:\t";
            Log.d(MODULE, MainActivity.TAG);
            mBound = false;
        }
    };

    @Override
    public void sendMessage(String userid, String sender, String message,String broadcastUserId, String sDate) {
        if (mBound) {
            mService.sendMessage(userid, sender, message,broadcastUserId, sDate);
        }
    }

    @Override
    public void sendProjectFile(String SenderId, String ReceiverId, String ID, String FileName, String FileType, String FileSize, String FileUrl, String ThumbURL) {
        if (mBound) {
            mService.sendProjectFile(SenderId, ReceiverId, ID, FileName, FileType, FileSize, FileUrl, ThumbURL);
        }
        // Logs mBound after the attempt, so a dropped file send shows up in the log.
        Log.d("sendProjectFile", "mBound - \t" + mBound);
    }

    @Override
    public void sendMessageToUser(String userid, String sender, String message,String broadcastUserId, String sDate) {
        if (mBound) {
            mService.sendMessageToUser(userid, sender, message,broadcastUserId, sDate);
        }
    }

    @Override
    public void sendEditMessage(String senderId, String messageId, String message, String date, int position) {
        if (mBound) {
            mService.sendEditMassage(senderId, messageId, message, date, position);
        }
    }

    @Override
    public void sendDeleteMessage(String userId, String messageId, int position) {
        if (mBound) {
            mService.sendDeleteMassage(userId, messageId, position);
        }
    }


    @Override
    public void sendLogoutUser(String userId) {
        if (mBound) {
            mService.sendLogoutUser(userId);
        }
    }


    @Override
    public void sendCreateChatTask(String companyId, TaskClass task, ArrayList<TaskSharesClass> shareList, ArrayList<TaskCategoriesClass> mCategoryList) {
        if (mBound) {
            mService.sendCreateChatTask(companyId, task, shareList, mCategoryList);
        }
    }

    @Override
    public void sendFlagMassage(String receiverId, String senderId, String messageId, String date, int position) {
        if (mBound) {
            mService.sendFlagMassage(receiverId, senderId, messageId, date, position);
        }
    }

    @Override
    public void sendUNFlagMassage(String receiverId, String senderId, String messageId, String date, int position) {
        if (mBound) {
            mService.sendUNFlagMassage(receiverId, senderId, messageId, date, position);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called on every connectivity change, connected or not. Each call binds the service again
        // with the same connection and sets mBindCalled.
        Log.d("MainActivity", "onNetworkConnectionChanged - \t" + isConnected);

        Intent orderServiceIntent = new Intent();
        orderServiceIntent.setClass(mContext, SignalRService.class);
        bindService(orderServiceIntent, mConnection, BIND_AUTO_CREATE);
        mBindCalled = true;

    }

    ExpandableListView.OnGroupExpandListener lst_onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {
            // Only one group stays expanded at a time
            if (groupPosition != lastExpandedGroupPosition) {
                // Example: with group 3 expanded, expanding group 1 collapses group 3 and records
                // 1 as the last expanded.
                Lst_MainMenu.collapseGroup(lastExpandedGroupPosition);
            }
            lastExpandedGroupPosition = groupPosition;

        }
    };

    ExpandableListView.OnGroupClickListener lst_onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @SuppressLint("NewApi")
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            // Taken before the selection changes, so it holds the previously highlighted group.
            PreviousPosition = getSelectedMainMenuPosition();

            if (groupPosition == (ObjMenuAdapter.getGroupCount() - 1)) {
                mSelectedPosition = groupPosition;
                SetListItemBackground(groupPosition);
                return false;
            }
            mSelectedPosition = groupPosition;
            Lst_MainMenu.setItemChecked(groupPosition, true);
            SelectItem(groupPosition);
            return false;
        }
    };

    ExpandableListView.OnChildClickListener lst_onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (groupPosition == (ObjMenuAdapter.getGroupCount() - 1)) {

                if (childPosition == 0 || childPosition == 1 || childPosition == 2) {

                    MainMenu selectedSubItem = expSubMenu.get(groupPosition).get(childPosition);
                    Fragment mainFragment;
                    mainFragment = selectedSubItem.getFragment();
                    if (mainFragment != null) {
                        FragmentTransaction objTransaction = mManager.beginTransaction();
                        objTransaction.replace(R.id.content_frame, mainFragment, selectedSubItem.getMenuTitle());
                        objTransaction.addToBackStack(selectedSubItem.getMenuTitle());
                        objTransaction.commit();

                    } else {
                        Log.d(MODULE, MainActivity.TAG + " fragment is null");
                    }
                    SetListItemBackground(groupPosition);
                    lblAppHeaderView.setText(selectedSubItem.getMenuTitle());

                }
                else if (childPosition == 3) {
                    mDrawerLayout.closeDrawer(Lst_MainMenu);
                    manualSync = true;
                    if (AppUtils.isNetworkAvail(mContext)) {
                        // Clearing nFlag keeps onSyncProcessCompleted from repeating the launch
                        // notification's routing when this manual sync finishes.
                        nFlag = false;
                        new SyncProcess(mContext, false, true, MainActivity.this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                    }
                } else if (childPosition == 4) {
                    // Logout needs the network because it uploads the device details before
                    // clearing the stored user.
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new logoutDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Toast.makeText(mContext, "Turn on your network connection.", Toast.LENGTH_SHORT).show();
                    }
                }

                mDrawerLayout.closeDrawer(Lst_MainMenu);
            }

            return false;
        }

    };


    /**
     * Builds the user id, OSType "1" and the device's ANDROID_ID as form pairs for the
     * online-users request.
     */
    public List<Pair<String, String>> FormUrlValues() {


        MainActivity.TAG = "FormUrl";
        Log.d(MODULE, MainActivity.TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {


            String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            nameValuePairs.add(new Pair<>("UserID", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<>("OSType", "1"));
            nameValuePairs.add(new Pair<String, String>("DevId", android_id));

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return nameValuePairs;
    }


    /**
     * Posts to GetAllChatUsersStatus and expects a JSON array of objects with UserID and IsOnline.
     * A non-empty array replaces MyApplication's online list, marking a user online only when
     * IsOnline is "1". An empty array leaves the old list. Null, UH and INA answers throw. A parse
     * error is only logged and keeps the users added so far.
     */
    private void getOnlineUsersList(List<Pair<String, String>> nameValuePairs) throws Exception {
        MainActivity.TAG = "getOnlineUsersList-";
        Log.d(MODULE, MainActivity.TAG + " ");
        ConnectionUtil conUtil = new ConnectionUtil();

        String Str_GetAllChatUsersStatus = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetAllChatUsersStatus";
        System.out.println("Str_GetAllChatUsersStatus Url - " + Str_GetAllChatUsersStatus);
        String ans = conUtil.postServiceCall(mContext, Str_GetAllChatUsersStatus, nameValuePairs);

        System.out.println("GetAllChatUsersStatus List Response is - " + ans);

        if (ans != null && !ans.equals("UH") && !ans.equals("INA")) {
            try {
                MainActivity.TAG = "GetAllChatUsersStatus List Response";
                JSONArray jsonResponse = new JSONArray(ans);
                String status = "";
                if (jsonResponse.length() > 0) {
                    Log.d(MODULE, MainActivity.TAG + " Size : " + jsonResponse.length());
                    MyApplication objMyApp = (MyApplication) mActivity.getApplication();
                    objMyApp.removeOnlineUsers();
                    for (int i = 0; i < jsonResponse.length(); i++) {
                        JSONObject jobj = jsonResponse.getJSONObject(i);
                        status = jobj.getString("IsOnline");
                        if (status.equals("1")) {
                            objMyApp.addOnlineUser(new ItemOnlineUsers(jobj.getString("UserID"), true));
                        } else {
                            objMyApp.addOnlineUser(new ItemOnlineUsers(jobj.getString("UserID"), false));
                        }
                    }
                } else if (jsonResponse.length() == 0) {
                    Log.d(MODULE, MainActivity.TAG + " Size : " + jsonResponse.length());
                }
            } catch (JSONException e) {

                e.printStackTrace();
                Log.e(MODULE, MainActivity.TAG + " Exception Occurs : " + e);
            }
        } else {
            if (ans != null && (ans.equals("UH") || ans.equals("INA"))) {
                Log.e(MODULE, MainActivity.TAG + "Internet is unavailable.Check your settings.");
                throw new RuntimeException("UNKNOWN_HOST_EXCEPTION\t:\tUnable to find host(" + ans + ")");
            } else {
                Log.e(MODULE, MainActivity.TAG + " UnknownResponse");
                throw new RuntimeException("SERVER_UNKNOWN_RESPONSE_EXCEPTION\t:\terror response received from the server(" + ans + ")");
            }
        }
    }

    /**
     * Posts the device-detail JSON and checks StatusCode; any value but "200" is only logged. A
     * null or empty answer throws inside the try, and the method's own catch prints it, so callers
     * never receive an exception.
     */
    private void uploadData_UserDeviceDetails() throws Exception {
        MainActivity.TAG = "uploadData_UserDeviceDetails:";
        Log.d(MODULE, MainActivity.TAG);
        try {

            ConnectionUtil conUtil = new ConnectionUtil();

            String Str_PostAppUserDeviceDetails = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/PostAppUserDeviceDetails";
            System.out.println("Str_PostAppUserDeviceDetails Url - " + Str_PostAppUserDeviceDetails);
            String ans = conUtil.postServiceCallJSONObject(mContext, Str_PostAppUserDeviceDetails, 2, null, CreateUserDeviceDetailJson(1));

            System.out.println("PostUserDeviceDetails List Response is - " + ans);
            if (ans != null && !ans.equals("")) {
                MainActivity.TAG = "uploadData_PostAppUserDeviceDetails Response";
                Log.d(MODULE, MainActivity.TAG + " - " + ans);
                String Status = "";
                JSONObject jsonObject = new JSONObject(ans);
                Status = jsonObject.getString("StatusCode");

                if (Status.equals("200")) {
                    Log.d(MODULE, MainActivity.TAG + " Status : " + Status);
                } else {
                    Log.e(MODULE, MainActivity.TAG + " ErrorResponse");
                }
            } else {
                Log.e(MODULE, MainActivity.TAG + " UnknownResponse");
                throw new RuntimeException("SERVER_UNKNOWN_RESPONSE_EXCEPTION\t:\terror response received from the server(" + ans + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the device-detail object that logout sends. With intialValue 1, LastUpdatedDateTime
     * is the current time. Otherwise it is the stored previous sync date in view format, or empty
     * when no user record exists. Any exception is printed, and the fields put so far are
     * returned.
     */
    public JSONObject CreateUserDeviceDetailJson(int intialValue) {

        MainActivity.TAG = "CreateUserDeviceDetailJson";
        Log.d(MODULE, MainActivity.TAG);

        JSONObject deviceDetailJson = new JSONObject();
        try {

            String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            String Str_LastUpdatedDateTime = AppUtils.GetDateTime();
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String versionRelease = Build.VERSION.RELEASE;
            String Str_syncInterval = "1";
            String Str_notifyInterval = "1";

            String[] arraySyncTime = mContext.getResources().getStringArray(R.array.syncIntervalValues);
            String Str_syncTime = mpreferences.getString("synclimit", "1");
            // Each interval preference is looked up in its resource array. A stored value not
            // found there makes indexOf return -1 and the array access throw. The outer catch then
            // returns the object before any field has been put.
            int indexsync = Arrays.asList(arraySyncTime).indexOf(Str_syncTime);
            Str_syncInterval = arraySyncTime[indexsync];

            String[] arrayNotifyTime = mContext.getResources().getStringArray(R.array.notificatiionIntervalValues);
            String Str_notifyTime = mpreferences.getString("notilimit", "1");
            int indexnotify = Arrays.asList(arrayNotifyTime).indexOf(Str_notifyTime);
            Str_notifyInterval = arrayNotifyTime[indexnotify];

            UserClass obj = new AppUserHelper(mContext).getUserDetail(AppUtils.G_USERID);
            if (intialValue != 1) {
                if (obj != null) {
                    Str_LastUpdatedDateTime = obj.getPrevSyncDt();
                    Log.d(MODULE, MainActivity.TAG + "- prevSyncDate -" + Str_LastUpdatedDateTime);
                    try {
                        Str_LastUpdatedDateTime = AppUtils.GetViewFormatDateTime(Str_LastUpdatedDateTime);
                    } catch (Exception e) {

                    }
                } else {
                    Str_LastUpdatedDateTime = "";
                }
            }
            String lastSyncDateTime = "";
            try {
                lastSyncDateTime = mpreferences.getString("SyncRunDateTime", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The push token is sent as returned and may be null if none has been issued yet, or
            // when no FirebaseApp is set up (getInstance throws); the other details still go.
            String token = null;
            try {
                token = FirebaseInstanceId.getInstance().getToken();
            } catch (IllegalStateException e) {
                Log.e(MODULE, MainActivity.TAG + " No push token : " + e);
            }
            Log.d("FirebasePush-Token", "Token [" + token + "]");
            deviceDetailJson.put("UserID", AppUtils.G_USERID);
            deviceDetailJson.put("DeviceID", android_id);
            deviceDetailJson.put("OSVersion", "Android " + versionRelease);
            deviceDetailJson.put("OSType", "1");
            deviceDetailJson.put("PushTokenID", token);
            deviceDetailJson.put("DeviceModel", manufacturer + " " + model);
            deviceDetailJson.put("AppVersion", mContext.getResources().getString(R.string.app_version));

            String syncPref = mpreferences.getBoolean("autosync", true) ? "1" : "0";
            deviceDetailJson.put("IsEnabledAutoSync", syncPref);
            deviceDetailJson.put("AutoSyncInterval", Str_syncInterval);
            deviceDetailJson.put("LastUpdatedDateTime", Str_LastUpdatedDateTime);
            deviceDetailJson.put("LastSyncDateTime", lastSyncDateTime);
            String notiPref = mpreferences.getBoolean("notification", true) ? "1" : "0";
            deviceDetailJson.put("IsEnabledNotification", notiPref);
            String notiAleart = mpreferences.getBoolean("notification_alert", true) ? "1" : "0";
            deviceDetailJson.put("IsNotificationSound", notiAleart);
            deviceDetailJson.put("CheckForNotificationInterval", Str_notifyInterval);
            // Reads the visibility that onPause and onResume report to MyApplication, so a logout
            // from a visible screen is sent as Foreground.
            String AppState = MyApplication.isActivityVisible() ? "Foreground" : "Background";
            deviceDetailJson.put("AppStatus", AppState);
            deviceDetailJson.put("IsLoggedIn", "0");
            deviceDetailJson.put("IsConsecutiveSync", "0");
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return deviceDetailJson;
    }

    /**
     * Logs the milliseconds since stime and returns the current time as the next start. Example:
     * stime 1000 and a clock of 4500 logs 3500 and returns about 4500, since the clock is read
     * twice.
     */
    private long execTimeLog(long stime) {
        long time = System.currentTimeMillis() - stime;
        Log.d(TAG, "Time Elapsed : " + time);
        return System.currentTimeMillis();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void isPermissionAllowed() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Location");

        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");

        if (!addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("Microphone");

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write storage");

        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE))
            permissionsNeeded.add("Call");

        if (!permissionsList.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            MainActivity.this.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Every permission starts as granted, so any left out of the request because it
                // was already granted passes. The results then overwrite the requested ones.
                // Example: only CAMERA requested and denied leaves CAMERA denied, which shows the
                // alert. An interrupted request delivers empty arrays, so no alert appears.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    showPermissionAlert(getString(R.string.app_name) + " requires access to your current location, photos, " +
                            "media and files and to make and manage phone calls. Otherwise, the app may not function properly. Tap Settings > Permissions and turn on all permissions.");
                }
            }
            break;
            default: {
            }
        }
    }

    private void showPermissionAlert(String message) {
        // The dialog cannot be cancelled. Its only button opens this app's details page in the
        // system settings, where the permissions can be changed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // open the settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }).setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
