/*
 * Shows a job's history wall as a dialog: it lists the wall's comments, posts new ones, and opens
 * or downloads attached documents. onCreate copies the launch arguments into fields, onCreateView
 * inflates the layout and binds the views, and onStart attaches the click handlers and starts a
 * LoadJobHistoryWall request, so the three must run in that order. Loader results come back
 * through the listener callbacks: onJobHistoryWallLoaded fills the list through LoadItems, and
 * onHistoryWallCommentsLoaded reacts to a post by reloading the wall. The send button and those
 * callbacks share the dialog field, which holds the "Loading..." spinner, while document downloads
 * use mProgressDialog inside DownloadFileAsync.
 */
package com.pelronix.tkrototherm;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.JobHisotryWallListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.InsertVideoSupportCommentProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobHistoryWall;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationCount;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationDetail;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.JobHistoryWallList;
import com.pelronix.tkrototherm.classes.JobTaskClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.NotificationClass;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppLocalNotificationHelper;
import com.pelronix.tkrototherm.listeners.HistoryWallCommentsListener;
import com.pelronix.tkrototherm.listeners.JobHistoryWallListener;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;
import com.pelronix.tkrototherm.listeners.TaskLstListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The listener interfaces let the async loaders report back to this dialog.
 * onJobHistoryWallLoaded, onHistoryWallCommentsLoaded, onNotificationDetailLoaded and
 * onNotificationCountLoaded do the work, while both TaskLstListener methods have empty bodies. The
 * same instance also handles list item clicks through onItemClick.
 */
public class DialogFragmentCallHistoryWallList extends DialogFragment implements TaskLstListener ,AdapterView.OnItemClickListener, JobHistoryWallListener,HistoryWallCommentsListener,
        NotificationDetailListener, NotificationCountListener
{

    /**
     * This is static, so every instance shares it. Each navigation method assigns it just before
     * using it as both the fragment tag and the back stack name, so its value is whatever the last
     * caller set.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * These keys name the entries onCreate reads from the argument bundle. ARG_TASK_ID is read
     * only when ARG_JOB_ID is absent, and it then fills the same strJobId field.
     */
    static final String ARG_ENTITY_ID="EntityId";
    static final String ARG_SAVED_STATE = "BusinessListSavedState";
    static final String ARG_TASK_FROM = "TaskFrom";
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_JOB_TITLE = "JobTitle";
    static final String ARG_TASK_ID = "TaskId";//if from Task
    static final String ARG_CONTACT_LIST="ContactList";
    static final String ARG_CONTACT_LIST_POSITION="clPosition";
    static final String ARG_LOAD_CHILD_TASK = "CanLoadChildTask";
    static final String ARG_PARENT_TASK_TITLE = "TaskTitle";
    /**
     * These fields are filled from the arguments in onCreate. strJobId becomes the RecordId of
     * every load and post, and every navigation bundle carries it as JobId. nid and hid are read
     * only for a notification launch, so otherwise they stay null.
     */
    private String strJobId,strEntityId,strToUser, Str_Title, TaskFrom,TaskTitle,nid,hid;
    private EditText editComments;
    private TextView txtEmptyComments,txtHeading;
    private ImageButton btnAttach;
    private Button btnSend, btn_hw_all, btn_hw_user;
    ImageView btnClose;
    /**
     * Args holds this fragment's own arguments. The navigation methods declare a local Args that
     * shadows it, so the bundles they build never touch this one.
     */
    Bundle Args,mSavedInstanceState;
    private JobTaskClass selectedJobTask;
    ArrayList<MoreMenuModel> Lst_MoreMenu;//ListView Item from Drop Down button
    private MoreMenuAdapter _AdapterMoreMenu;

    public static final String MODULE = "DialogFragCallHWallList";
    /**
     * TAG is static and is reassigned at the top of most methods, including the download task's
     * callbacks. A log line's tag therefore names whichever of those methods ran most recently,
     * which may not be the method that threw.
     */
    public static String TAG = "";
    private Typeface tf_dosis_bold, tf_dosis_book;
    private ListView lstViewHistoryWall;
    private JobHisotryWallListAdapter jobHistoryWallListadapter;

    /**
     * This value is sent as FilterStatus by FormUrl. The filter buttons set it before calling
     * FormUrl, and onStart resets it to 1 each time the dialog starts.
     */
    private int seletedFilterStatus = 1;//1 - Current User, 0 - All
    private SharedPreferences mSharedPreferences;
    private AppCompatActivity mActivity;
    private Context mContext;
    private FragmentManager mManager;
    /**
     * The download progress dialog is built by showDownloadProgress and closed when the download
     * task finishes. It is kept apart from the dialog field so a document download and a comment
     * post do not close each other's spinner.
     */
    private ProgressDialog mProgressDialog;
    private boolean IsNotificationTask = false;
    /**
     * This holds the spinner shown while a comment is posted. It stays null until the first send,
     * which is why both callbacks null-check it before dismissing.
     */
    ProgressDialog dialog = null;
    private NotificationClass nClass = null;

    /**
     * When true, loads start only if isNetworkAvail reports a network, and otherwise an alert is
     * shown instead. When false, the load always starts and receives the isOnline result as its
     * last argument.
     */
    boolean isAllAccount = false;

    /**
     * Both branches below read the same keys the same way, so the fields end up identical whether
     * or not there is saved state. The arguments bundle survives recreation, and
     * onSaveInstanceState stores nothing extra.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try{
            // The host activity has to be an AppCompatActivity. A failed cast lands in the catch
            // below, where mActivity is still null when the error report is sent.
            mContext =getActivity();
            mActivity=(AppCompatActivity)getActivity();
            mSharedPreferences= PreferenceManager.getDefaultSharedPreferences(mActivity);
            // Both typefaces are loaded once here and reused by initUI and by each filter restyle,
            // so they are not recreated on every click.
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            mSavedInstanceState=savedInstanceState;

            mManager=mActivity.getSupportFragmentManager();

            FRAGMENT_TITLE = "Jobs Manager";

            Args=getArguments();

            // isAllAccount is read outside the saved-state branch, so it is taken from the
            // arguments on every creation.
            if(Args!=null && Args.containsKey("isAllAccount")){
                isAllAccount=Args.getBoolean("isAllAccount");
            }

            if(savedInstanceState==null){
                if(Args!=null){
                    // The job id comes from the first key present: JobId, then TaskId, then an
                    // empty string. For example, a bundle holding only TaskId "T1" gives strJobId
                    // "T1" and sends RecordId "T1".
                    if(Args.containsKey(ARG_JOB_ID)){
                        strJobId=Args.getString(ARG_JOB_ID);
                    }
                    else if(Args.containsKey(ARG_TASK_ID)){
                        strJobId=Args.getString(ARG_TASK_ID);
                    }
                    else{
                        strJobId="";
                    }
                    if(Args.containsKey(ARG_JOB_TITLE)){
                        Str_Title=Args.getString(ARG_JOB_TITLE);
                    }
                    else{
                        Str_Title="";
                    }
                    if(Args.containsKey(ARG_ENTITY_ID)){
                        strEntityId=Args.getString(ARG_ENTITY_ID);
                    }
                    if(Args.containsKey(ARG_TASK_FROM)){
                        TaskFrom=Args.getString(ARG_TASK_FROM);
                    }
                    if(Args.containsKey("ToUser")){
                        strToUser=Args.getString("ToUser");
                    }
                    if(Args.containsKey("IsNotificationTask")){
                        IsNotificationTask = Args.getBoolean("IsNotificationTask",false);
                    }

                    // The notification extras are read only when the flag is set. For a normal
                    // launch hid stays null, and notificationStuff tests the flag before it reads
                    // hid, so that null is never dereferenced.
                    if(IsNotificationTask){
                        TaskTitle=Args.getString("title","");
                        nid=Args.getString("nid","");
                        hid=Args.getString("hid","");
                        nClass=Args.getParcelable("nClass");
                    }
                }
            }else{
                //recreate world
                if(Args!=null){
                    // This repeats the first-creation reads, because the arguments rather than the
                    // saved state carry everything this dialog needs.
                    if(Args.containsKey(ARG_JOB_ID)){
                        strJobId=Args.getString(ARG_JOB_ID);
                    }
                    else if(Args.containsKey(ARG_TASK_ID)){
                        strJobId=Args.getString(ARG_TASK_ID);
                    }
                    else{
                        strJobId="";
                    }
                    if(Args.containsKey(ARG_JOB_TITLE)){
                        Str_Title=Args.getString(ARG_JOB_TITLE);
                    }
                    else{
                        Str_Title="";
                    }
                    if(Args.containsKey(ARG_ENTITY_ID)){
                        strEntityId=Args.getString(ARG_ENTITY_ID);
                    }
                    if(Args.containsKey(ARG_TASK_FROM)){
                        TaskFrom=Args.getString(ARG_TASK_FROM);
                    }
                    if(Args.containsKey("ToUser")){
                        strToUser=Args.getString("ToUser");
                    }
                    if(Args.containsKey("IsNotificationTask")){
                        IsNotificationTask = Args.getBoolean("IsNotificationTask",false);
                    }

                    if(IsNotificationTask){
                        TaskTitle=Args.getString("title","");
                        nid=Args.getString("nid","");
                        hid=Args.getString("hid","");
                        nClass=Args.getParcelable("nClass");
                    }
                }
            }
        }
        catch(Exception ee){
            // Any failure while reading the arguments is logged and sent through BugUtils. Fields
            // not yet assigned keep their defaults.
            ee.printStackTrace();
            Log.e(MODULE, TAG +" Exception Occurs : " + ee);
            BugUtils.sendErrorReport(mActivity,mContext, ee, MyApplication.isActivityVisible());
        }
    }

    /**
     * Nothing is added to outState, because onCreate rebuilds all fields from the arguments.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
    }

    /**
     * The fragment opts out of the options menu. The view is bound only when inflation returns
     * one, and a failure while binding is reported and the view is still returned.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.dialog_fragment_call_historywall, container, false);
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        try{
            setHasOptionsMenu(false);
            if(ret!=null){
                initUI(ret);
            }
        }
        catch(Exception ee){
            ee.printStackTrace();
            Log.e(MODULE, TAG +" Exception Occurs : " + ee);
            BugUtils.sendErrorReport(mActivity,mContext, ee, MyApplication.isActivityVisible());
        }
        return ret;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requesting no title has to happen before the dialog's content is set, so it is done here
        // while the dialog is first built. The transparent background lets the inflated layout
        // draw its own frame.
        Dialog dialog= super.onCreateDialog(savedInstanceState);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * onStart runs every time the dialog becomes visible, so returning from another screen resets
     * the selection and the filter and reloads the wall. The views from onCreateView must already
     * exist, because SetListeners and the restyle below use them directly.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The fragment manager is fetched again because the activity may have been recreated since
        // onCreate.
        mManager=mActivity.getSupportFragmentManager();
        try{
            selectedJobTask=null;
            SetListeners();

            // Always filter to "user"
            seletedFilterStatus = 1;

            // With the filter just set to 1, the user button is drawn black and bold and the all
            // button grey and book.
            if(seletedFilterStatus == 1){
                btn_hw_all.setTextColor(Color.GRAY);
                btn_hw_user.setTextColor(Color.BLACK);

                btn_hw_user.setTypeface(tf_dosis_bold);
                btn_hw_all.setTypeface(tf_dosis_book);
            }else{
                btn_hw_user.setTextColor(Color.GRAY);
                btn_hw_all.setTextColor(Color.BLACK);

                btn_hw_user.setTypeface(tf_dosis_book);
                btn_hw_all.setTypeface(tf_dosis_bold);
            }

            // The same comments endpoint serves both filters, which differ only in the
            // FilterStatus built by FormUrl.
            String gethistorywallcomments= AppUtils.G_SITE_URL+ "/api/Services/ProspectorService.svc/GetHistorywallComments";
            if(isAllAccount){
                if(AppUtils.isNetworkAvail(mContext))
                    new LoadJobHistoryWall(mActivity,this,FormUrl(),gethistorywallcomments,true,AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else{
                    AppUtils.showAlert(mActivity, "TeamKonnect","Internet connection unavailable! Please check your settings.", 0);
                }
            }else{
                // Without the all-accounts flag the load starts even offline, and the isOnline
                // result is passed to LoadJobHistoryWall as its last argument.
                new LoadJobHistoryWall(mActivity,this,FormUrl(),gethistorywallcomments,true,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // The notification handling starts after the wall load has been queued, and both run
            // on the thread pool without waiting for each other.
            notificationStuff();
        }
        catch(Exception ee){
            ee.printStackTrace();
            Log.e(MODULE, TAG +" Exception Occurs : " + ee);
            BugUtils.sendErrorReport(mActivity,mContext, ee, MyApplication.isActivityVisible());
        }

    }

    /**
     * This handles a launch from a notification in three ways. If the history id is set and the
     * wall is stored locally, the notification detail is loaded and the local record is cleared.
     * If the wall is not stored, the user is told to wait for a sync and a follow-up notification
     * is queued. Without a usable history id, only the detail load and the cleanup run.
     */
    private void notificationStuff(){
        //check whether the history id is available locally
        AppHistoryWallHelper hlpr=new AppHistoryWallHelper(mContext);

        // An empty hid or the all-zero identifier sends control to the last branch, which skips
        // the local lookup.
        if(IsNotificationTask && !hid.equals("") && !hid.equals("00000000-0000-0000-0000-000000000000")){
            if(hlpr.isHistoryWallAvailable(hid)){
                // The detail request goes out first, and then the local notification is marked
                // notified and deleted, so it does not appear again.
                new LoadNotificationDetail(mActivity,this, getParam_ndetail(nid),false). executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                //update local notif
                AppLocalNotificationHelper hlp=new AppLocalNotificationHelper(mContext);
                hlp.updateNotified(nid);
                hlp.deleteNotification(nid);
            }else{

                //get interval from preference
                SharedPreferences pref = AppUtils.getAppPreference();
                // The message names the sync interval the user picked. The stored "synclimit"
                // value, "1" by default, is looked up in the values array, and the label at the
                // same position in the labels array is shown. For example, a value found at index
                // 2 shows the label at index 2.
                String strIntervals[] = this.getResources().getStringArray(R.array.syncInterval);
                String strIntValues[] = this.getResources().getStringArray(R.array.syncIntervalValues);
                String limit=pref.getString("synclimit","1");

                int idx= Arrays.asList(strIntValues).indexOf(limit);

                AppUtils.showAlert(mActivity, "TeamKonnect",
                        "This historywall has not downloaded from the server. Please try again after "+strIntervals[idx]+" or initiate a manual sync",
                        2);


                //posting the notification to local database
                if(IsNotificationTask) {
                    // The follow-up notification gets a fresh random id and reuses the nClass
                    // passed in the arguments, retargeted to this job and title. It is added only
                    // when no record with the same task id and message exists, so opening the same
                    // notification again does not queue a duplicate.
                    UUID objUUID = UUID.randomUUID();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    df.setTimeZone(TimeZone.getTimeZone("GMT"));
                    AppLocalNotificationHelper objHelper = new AppLocalNotificationHelper(mContext);

                    nClass.setTaskId(strJobId);
                    nClass.setTaskTitle(TaskTitle);
                    nClass.setNotificationId(objUUID.toString());
                    nClass.setNotificationMessage("HistoryWall downloaded from server now.");
                    nClass.setIsTask("2");

                    if(!objHelper.isNotificationAvailableByRecord(strJobId,"HistoryWall downloaded from server now."  ))
                        objHelper.addNotification(nClass);
                }
            }

        }else{
            // With no usable history id, the notification is still acknowledged: the detail is
            // loaded and the local record is marked and removed.
            if(IsNotificationTask){
                new LoadNotificationDetail(mActivity,this, getParam_ndetail(nid),false). executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                //update local notif
                AppLocalNotificationHelper hlp=new AppLocalNotificationHelper(mContext);
                hlp.updateNotified(nid);
                hlp.deleteNotification(nid);
            }
        }
    }

    /**
     * This opens the site visits screen for the current job. The Is_Loading_Child_Task preference
     * chooses the container, content_frame when it is true and job_content_frame otherwise, and
     * the transaction is added to the back stack so Back returns here. An OutOfMemoryError is
     * caught and ignored.
     */
    public void GotoSiteVisitsView() {
        TAG = "GotoSiteVisits";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Job Site Visit View";
            FragmentJobSiteVisits siteVisitsFrag = new FragmentJobSiteVisits();
            Bundle Args = new Bundle();
            Args.putString("JobId", strJobId);
            siteVisitsFrag.setArguments(Args);
            FragmentTransaction objTransaction = mManager
                    .beginTransaction();
            if(mSharedPreferences.getBoolean("Is_Loading_Child_Task",false)==true){
                objTransaction.replace(R.id.content_frame, siteVisitsFrag, FRAGMENT_TITLE);
            }else{
                objTransaction.replace(R.id.job_content_frame, siteVisitsFrag, FRAGMENT_TITLE);
            }
            objTransaction.addToBackStack(FRAGMENT_TITLE);
            objTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * The views are looked up from the inflated layout and the shared book typeface is applied.
     * The heading combines a fixed prefix with the job title, so a missing title shows the prefix
     * alone. Any failure is only logged.
     */
    private void initUI(View ret) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try{
            txtHeading=(TextView)ret.findViewById(R.id.lblHeadingInET);
            editComments =(EditText)ret.findViewById(R.id.txt_comment);
            btnAttach =(ImageButton)ret.findViewById(R.id.btnAttach);
            btnSend =(Button)ret.findViewById(R.id.btnSendComment);
            txtEmptyComments =(TextView)ret.findViewById(R.id.txt_no_comment);

            lstViewHistoryWall =(ListView)ret.findViewById(R.id.history_listview);
            btn_hw_user =(Button)ret.findViewById(R.id.btn_hw_user);
            btn_hw_all =(Button)ret.findViewById(R.id.btn_hw_all);

            btnClose=(ImageView)ret.findViewById(R.id.btn_close);

            txtHeading.setText("History Wall - " +Str_Title);

            txtHeading.setTypeface(tf_dosis_book);

            editComments.setTypeface(tf_dosis_book);
            btnSend.setTypeface(tf_dosis_book);
            txtEmptyComments.setTypeface(tf_dosis_book);
            btn_hw_user.setTypeface(tf_dosis_book);
            btn_hw_all.setTypeface(tf_dosis_book);

        }catch (Exception e){
            Log.e(MODULE, TAG + ", Exception Occurs " +e);
        }
    }

    /**
     * The action bar title is set from TaskFrom, matched against three fixed strings. Any other
     * value, or null, leaves the current title unchanged.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try{
            TextView textViewAppTitle = (TextView)mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            textViewAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));

            if(TaskFrom!=null){
                if(TaskFrom.equals("Task Manager")){
                    textViewAppTitle.setText("Task Manager");
                }else if(TaskFrom.equals("Business Listings")){
                    textViewAppTitle.setText("Business Listings");
                }else if(TaskFrom.equals("JobsManager")){
                    textViewAppTitle.setText("Jobs Manager");
                }
            }
        }catch (Exception e){
            Log.e(MODULE, TAG + ", Exception Occurs " +e);
        }
    }

    /**
     * The view click handlers share one listener that dispatches on the view id, while list rows
     * go to onItemClick. initUI must already have bound the views, because a null view here
     * throws.
     */
    public void SetListeners(){
        btnAttach.setOnClickListener(_OnClickListener);
        btnSend.setOnClickListener(_OnClickListener);

        btn_hw_all.setOnClickListener(_OnClickListener);
        btn_hw_user.setOnClickListener(_OnClickListener);

        lstViewHistoryWall.setOnItemClickListener(this);

        btnClose.setOnClickListener(_OnClickListener);
    }

    /**
     * This builds four fixed menu entries, each with its icon, and wraps them in a
     * MoreMenuAdapter.
     */
    public void LoadMoreMenu(){
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try{
            Lst_MoreMenu=new ArrayList<MoreMenuModel>();
            Lst_MoreMenu.add(new MoreMenuModel("Job Listing",R.drawable.job_listing_icon));
            Lst_MoreMenu.add(new MoreMenuModel("Work Sign Off",R.drawable.worksignoff_icon));
            Lst_MoreMenu.add(new MoreMenuModel("Add Task",R.drawable.add_task_drop_down_icon));
            Lst_MoreMenu.add(new MoreMenuModel("Job Comments",R.drawable.comments_drop_down_icon));
            _AdapterMoreMenu=new MoreMenuAdapter(mActivity,Lst_MoreMenu);

        }catch (Exception e){
            Log.d(MODULE, TAG + " Exception Occurs " +e);
        }

    }


    /**
     * FormUrl reads the filter at call time, so callers set seletedFilterStatus first. For
     * example, job "J1" after the all button gives RecordId=J1 and FilterStatus=0.
     */
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params= new ArrayList<Pair<String,String>>(2);
        try{
            params.add(new Pair<String, String>("RecordId", strJobId));
            params.add(new Pair<String, String>("FilterStatus", String.valueOf(seletedFilterStatus)));

        }
        catch (Exception localException)
        {
            System.out.println("Error Occured At Form Url Registration  - "+ localException.getMessage());
        }
        return params;
    }

    /**
     * These are the five fields of a posted comment. The list's initial capacity is 2, and it
     * grows as the entries are added.
     */
    public List<Pair<String, String>> FormUploadHistoryWallUrl(String comments) {
        TAG = "FormUploadHistoryWallUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params= new ArrayList<Pair<String,String>>(2);
        try{
            params.add(new Pair<String, String>("RecordId", strJobId));
            params.add(new Pair<String, String>("EntityId", strEntityId));
            params.add(new Pair<String, String>("ActionComments", comments));
            params.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            params.add(new Pair<String, String>("ToUser", strToUser));

        }
        catch (Exception localException)
        {
            System.out.println("Error Occured At Form Url Registration  - "+ localException.getMessage());
        }
        return params;
    }

    /**
     * Despite the parameter name, the value is sent as NotificationId, and the callers pass nid.
     */
    public List<Pair<String, String>> getParam_ndetail(String taskid){
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params= new ArrayList<Pair<String,String>>(2);
        try{
            params.add(new Pair<String, String>("NotificationId", taskid));
            params.add(new Pair<String, String>("UserId", AppUtils.G_USERID));

        }catch(Exception ee){
            Log.d(MODULE, TAG +"-"+ ee.getMessage());
        }
        return params;
    }

    /**
     * Each load builds a new adapter. An empty result hides the list and shows the empty-comments
     * text without attaching the new adapter, so the previous adapter stays on the hidden list.
     */
    public void LoadItems(ArrayList<JobHistoryWallList> ArrLst_HistoryList){
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        jobHistoryWallListadapter =new JobHisotryWallListAdapter(mActivity,ArrLst_HistoryList,"");

        if(jobHistoryWallListadapter.getCount() ==0){
            lstViewHistoryWall.setVisibility(View.GONE);
            txtEmptyComments.setVisibility(View.VISIBLE);
        }
        else if(jobHistoryWallListadapter.getCount()>0){
            lstViewHistoryWall.setAdapter(jobHistoryWallListadapter);
            lstViewHistoryWall.setVisibility(View.VISIBLE);
            txtEmptyComments.setVisibility(View.GONE);
        }
    }

    /**
     * Because onCreateView turns the options menu off, this inflation is not used for this dialog.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Every item is reported as handled, and no action is taken.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TAG = "onItemClick";
        Log.d(MODULE, TAG);

        // The item comes from the list's current adapter. A null icon flag counts as 0, so the row
        // does nothing when tapped.
        JobHistoryWallList historyWallItem = (JobHistoryWallList) parent.getAdapter().getItem(position);
        int iconflag;
        if (historyWallItem.getIconFlag() != null) {
            iconflag=Integer.parseInt(historyWallItem.getIconFlag());
        } else {
            iconflag=0;
        }
        // Only flags 32 and 34 lead to a document. For example, "32" opens or downloads the
        // attachment, while "5" does nothing.
        if (iconflag == 32 || iconflag == 34) {
            // The document name is joined to the history wall folder, and the tap is dropped if
            // the resolved path leaves that folder.
            String path = AppMediaUtil.APP_HW_PATH +"/"+ historyWallItem.getDocumentName();
            if (!isInsideFolder(AppMediaUtil.APP_HW_PATH, path)) {
                return;
            }
                File objFileDoc = new File(path);
                // A file already on disk is opened straight away. Otherwise it is downloaded to
                // the same path, and DownloadFileAsync opens it when the download finishes.
                if (objFileDoc.exists()) {
                    Intent wordFileIntent = null;
                    try {
                        wordFileIntent = AppUtils.getWordFileIntent(path);
                        startActivity(wordFileIntent);
                    }catch(ActivityNotFoundException e){
                        String sttilte="HistoryWall Document";
                        String smessage="No handler for this type of file.";
                        AppUtils.showAlert(mActivity, sttilte, smessage, 0);
                    }
                }
                else{
                    String strDocDownloadURL=historyWallItem.getDocumentDownloadURL();
                    startDownload(path,strDocDownloadURL);
                }
        }
    }


    /**
     * Both paths are made canonical, which resolves ".." and links, before comparing prefixes.
     * Appending the separator stops a sibling folder from matching: with base "/a/hw", "/a/hw2/x"
     * fails and "/a/hw/x" passes. A name like "../x" resolves to "/a/x" and fails. If either path
     * cannot be resolved, the answer is false.
     */
    private boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * This opens the job's task details in the container chosen by the Is_Loading_Child_Task
     * preference, and puts it on the back stack under "Task List".
     */
    public void GotoViewTaskFragment() {
        TAG = "GotoViewTaskFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            FragmentViewJobTaskDetails ViewTask_Frag = new FragmentViewJobTaskDetails();
            Bundle Args = new Bundle();
            Args.putString("JobId", strJobId);
            ViewTask_Frag.setArguments(Args);
            FragmentTransaction objTransaction = mManager
                    .beginTransaction();
            if (mSharedPreferences.getBoolean("Is_Loading_Child_Task", false) == true) {
                objTransaction
                        .replace(R.id.content_frame, ViewTask_Frag, FRAGMENT_TITLE);
            } else {
                objTransaction
                        .replace(R.id.job_content_frame, ViewTask_Frag, FRAGMENT_TITLE);
            }
            objTransaction.addToBackStack(FRAGMENT_TITLE);
            objTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * The bundle carries selectedJobTask, which onStart resets to null. The screen always replaces
     * content_frame, whatever the preference says.
     */
    public void GotoSingleWorkSignOffFragment() {
        TAG = "GotoWorkSignOffFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            FragmentSingleWorkSignOff _SingleFragWorkSignOffFrag = new FragmentSingleWorkSignOff();
            Bundle Args = new Bundle();
            Args.putString("JobId", strJobId);
            Args.putParcelable("B_objJobTask", selectedJobTask);

            _SingleFragWorkSignOffFrag.setArguments(Args);

            FragmentTransaction objTransaction = mManager
                    .beginTransaction();
            objTransaction
                    .replace(R.id.content_frame, _SingleFragWorkSignOffFrag, FRAGMENT_TITLE);


            objTransaction.addToBackStack(FRAGMENT_TITLE);
            objTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * This is the same as the single sign-off version except for the fragment class: content_frame
     * always, and the job id plus selectedJobTask in the bundle.
     */
    public void GotoMultipleWorkSignOffFragment() {
        TAG = "GotoMultipleWorkSignOffFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            FragmentMultipleWorkSignOff _MultipleFragWorkSignOffFrag = new FragmentMultipleWorkSignOff();
            Bundle Args = new Bundle();
            Args.putString("JobId", strJobId);
            Args.putParcelable("B_objJobTask", selectedJobTask);

            _MultipleFragWorkSignOffFrag.setArguments(Args);

            FragmentTransaction objTransaction = mManager
                    .beginTransaction();
            objTransaction
                    .replace(R.id.content_frame, _MultipleFragWorkSignOffFrag, FRAGMENT_TITLE);


            objTransaction.addToBackStack(FRAGMENT_TITLE);
            objTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Unlike GotoViewTaskFragment, this passes the given task as B_objJobTask, so the details
     * screen opens on that child task.
     */
    public void GotoViewChildTaskDetailsFragment(JobTaskClass mJobTask) {
        TAG = "GotoViewChildTaskDetailsFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Jobs Manager";
            FragmentViewJobTaskDetails ViewTask_Frag = new FragmentViewJobTaskDetails();
            Bundle Args = new Bundle();
            Args.putString("JobId", strJobId);
            Args.putParcelable("B_objJobTask", mJobTask);
            ViewTask_Frag.setArguments(Args);
            FragmentTransaction objTransaction = mManager
                    .beginTransaction();
            if (mSharedPreferences.getBoolean("Is_Loading_Child_Task", false) == true) {
                objTransaction
                        .replace(R.id.content_frame, ViewTask_Frag, FRAGMENT_TITLE);
            } else {
                objTransaction
                        .replace(R.id.job_content_frame, ViewTask_Frag, FRAGMENT_TITLE);
            }
            objTransaction.addToBackStack(FRAGMENT_TITLE);
            objTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * The add-task screen always replaces content_frame, and only the job id is passed.
     */
    public void GotoAddJobTaskView() {
        TAG = "GotoAddTask";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Jobs Manager";
            FragmentAddJobTask addTaskFrag = new FragmentAddJobTask();
            Bundle Args = new Bundle();
            Args.putString("JobId", strJobId);
            addTaskFrag.setArguments(Args);
            FragmentTransaction objTransaction = mManager
                    .beginTransaction();
            objTransaction
                    .replace(R.id.content_frame, addTaskFrag, FRAGMENT_TITLE);
            objTransaction.addToBackStack(FRAGMENT_TITLE);
            objTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * The bundle repeats this dialog's own launch arguments, so the preview screen works on the
     * same job and the same account mode.
     */
    public void GotoHistoryWallImagePreviewView() {
        TAG = "GotoHistoryWallImagePreviewView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "History_Wall_Image_Preview";
            FragmentJobHistoryWallImagePreview _FragJobHistoryWallImagePreview = new FragmentJobHistoryWallImagePreview();
            Bundle Args = new Bundle();
            Args.putString("JobId", strJobId);
            Args.putString("JobTitle", Str_Title);
            Args.putString("EntityId", strEntityId);
            Args.putString("TaskFrom", TaskFrom);
            Args.putBoolean("isAllAccount",isAllAccount);
            _FragJobHistoryWallImagePreview.setArguments(Args);
            FragmentTransaction objTransaction = mManager.beginTransaction();
            objTransaction.replace(R.id.content_frame, _FragJobHistoryWallImagePreview , FRAGMENT_TITLE);

            objTransaction.addToBackStack(FRAGMENT_TITLE);
            objTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }

    }

    /**
     * The image preview opens as a second dialog on top of this one, under the tag
     * "CallCommentsAttach", with the same job, title, entity, origin and account flag.
     */
    private void showHistoryWallImagePreviewDialog() {
        DialogFragmentCallHistoryWallImagePreview _DFHImagePreview=new DialogFragmentCallHistoryWallImagePreview();
        Bundle Args = new Bundle();
        Args.putString("JobId", strJobId);
        Args.putString("JobTitle", Str_Title);
        Args.putString("EntityId", strEntityId);
        Args.putString("TaskFrom", TaskFrom);
        Args.putBoolean("isAllAccount",isAllAccount);
        _DFHImagePreview.setArguments(Args);

        _DFHImagePreview.show(mManager, "CallCommentsAttach");
    }

    /**
     * One handler serves all five buttons and switches on the clicked view's id.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener(){
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {

                case R.id.btnAttach:
                    showHistoryWallImagePreviewDialog();
                    break;
                // The user filter sets the value to 1, restyles the buttons so the active one is
                // bold and black, and reloads the wall with the same network rule used in onStart.
                case R.id.btn_hw_user:
                    //filter: current user
                    seletedFilterStatus = 1;

                    if(seletedFilterStatus == 1){
                        btn_hw_all.setTextColor(Color.GRAY);
                        btn_hw_user.setTextColor(Color.BLACK);

                        btn_hw_user.setTypeface(tf_dosis_bold);
                        btn_hw_all.setTypeface(tf_dosis_book);

                    }else{
                        btn_hw_user.setTextColor(Color.GRAY);
                        btn_hw_all.setTextColor(Color.BLACK);

                        btn_hw_user.setTypeface(tf_dosis_book);
                        btn_hw_all.setTypeface(tf_dosis_bold);
                    }

                    String gethistorywallcomments= AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/GetHistorywallComments";

                    if(isAllAccount){
                        if(AppUtils.isNetworkAvail(mContext))
                            new LoadJobHistoryWall(mActivity,DialogFragmentCallHistoryWallList.this,FormUrl(),gethistorywallcomments,true,AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else{
                            AppUtils.showAlert(mActivity, "TeamKonnect","Internet connection unavailable! Please check your settings.", 0);
                        }
                    }else{
                        new LoadJobHistoryWall(mActivity,DialogFragmentCallHistoryWallList.this,FormUrl(),gethistorywallcomments,true,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    break;
                case R.id.btn_hw_all:
                    // The all filter sets the value to 0, which makes the restyle below bold the
                    // all button, and then reloads the wall.
                    seletedFilterStatus = 0;

                    if(seletedFilterStatus == 1){
                        btn_hw_all.setTextColor(Color.GRAY);
                        btn_hw_user.setTextColor(Color.BLACK);

                        btn_hw_user.setTypeface(tf_dosis_bold);
                        btn_hw_all.setTypeface(tf_dosis_book);
                    }else{
                        btn_hw_user.setTextColor(Color.GRAY);
                        btn_hw_all.setTextColor(Color.BLACK);

                        btn_hw_user.setTypeface(tf_dosis_book);
                        btn_hw_all.setTypeface(tf_dosis_bold);
                    }

                    String gethistorywallcomments_all= AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/GetHistorywallComments";

                    if(isAllAccount){
                        if(AppUtils.isNetworkAvail(mContext))
                            new LoadJobHistoryWall(mActivity,DialogFragmentCallHistoryWallList.this,FormUrl(),gethistorywallcomments_all,true,AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else{
                            AppUtils.showAlert(mActivity, "TeamKonnect","Internet connection unavailable! Please check your settings.", 0);
                        }
                    }else{
                        new LoadJobHistoryWall(mActivity,DialogFragmentCallHistoryWallList.this,FormUrl(),gethistorywallcomments_all,true,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    break;
                case R.id.btnSendComment:
                    //hide keyboard
                    HideKeyBoard();
                    // A comment made only of spaces trims to empty and gets the "enter comments"
                    // alert, so nothing is posted.
                    String comment=editComments.getText().toString().trim();
                    //check for empty comments
                    if(comment!=null && comment.length()>0){
                        if(AppUtils.isNetworkAvail(mContext)){
                            // The progress dialog is stored in the dialog field and is closed in
                            // onJobHistoryWallLoaded, or in onHistoryWallCommentsLoaded when the post fails.
                            dialog = ProgressDialog.show(mActivity, "", "Loading...", true);
                            String urlUpdate=AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/PostHistorywallForVideoSupport";
                            List<Pair<String, String>> params_create = FormUploadHistoryWallUrl(comment);
                            new InsertVideoSupportCommentProcess(mActivity,DialogFragmentCallHistoryWallList.this,params_create,urlUpdate,false). executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else{
                            AppUtils.showAlert(mActivity, "TeamKonnect","Internet connection unavailable! Please check your settings.", 0);
                        }
                    }else{
                        AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Please enter comments to proceed", 0);
                    }
                    break;
                case R.id.btn_close:
                    // dismiss closes only this dialog. Loads already started still call back into
                    // it.
                    dismiss();
                    break;
            }
        }
    };


    /**
     * Task-list results are not used here.
     */
    @Override
    public void onTasksListLoaded(boolean isSuccess,ArrayList<TaskClass> taskClass, int requestStatus) {

    }

    @Override
    public void onTasksDetailLoaded(boolean isSuccess,TaskClass taskClass, int requestStatus) {

    }

    @Override
    public void onJobHistoryWallLoaded(boolean isSuccess, ArrayList<JobHistoryWallList> ArrLst_HistoryList,int requestStatus) {
        // Status 1 needs isSuccess as well, but status 2 loads the list whatever isSuccess says,
        // for example an empty list that shows the empty-comments text. Statuses 3 and 4 show a
        // network toast, and 5 and 6 a load-failure toast. Any other status changes nothing on
        // screen.
        TAG = "onJobHistoryWallLoaded";
        Log.d(MODULE, TAG);
        if(isSuccess && requestStatus == 1){
            Log.d(MODULE, TAG+" Successfully loaded Job History Wall Details");
            LoadItems(ArrLst_HistoryList);
        }else if(requestStatus == 2 ){
            Log.d(MODULE, TAG+" Successfully loaded the History Wall Details but size is");
            LoadItems(ArrLst_HistoryList);
        }else if(requestStatus == 3 || requestStatus == 4){
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
        }else if(requestStatus == 5 || requestStatus == 6){
            Toast.makeText(mContext, " Sorry, could not load History Wall Details.", Toast.LENGTH_SHORT).show();
        }
        // Here the "Loading..." dialog opened by the send button is closed after a post. A
        // successful post closes it through the list reload started in
        // onHistoryWallCommentsLoaded.
        if(dialog!=null){
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    @Override
    public void onHistoryWallCommentsLoaded(boolean isSuccess,String respCode, String resposnedMsg, int requestStatus) {
        // Only 200 and 201 count as a saved post. The comment box is cleared and the wall is
        // reloaded, with false in the fourth argument where the other loads pass true.
        if(isSuccess){
            if(respCode.equals("200")||respCode.equals("201")){
                //Clean up and refresh the list
                editComments.setText("");

                String gethistorywallcomments_all= AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/GetHistorywallComments";
                new LoadJobHistoryWall(mActivity,this,FormUrl(),gethistorywallcomments_all,false,AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else if(respCode.equals("301")||respCode.equals("302")){
                // The remaining codes each map to their own alert. An unmatched code shows
                // nothing, although the spinner is still closed below.
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "History wall details failed to save for unknown reasons. Please contact TK administrator.", 2);
            }else if(respCode.equals("03")){
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please enter User Id",2);
            }else if(respCode.equals("02")){
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please enter Company Id",2);
            }else if(respCode.equals("05")){
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please enter Entity Id",2);
            }

        }
        // For example, a "301" response shows an alert and then closes the spinner here, and an
        // isSuccess of false closes it with no alert. This check calls equals on respCode whenever
        // isSuccess is true, so respCode must not be null on a successful callback.
        if(!(isSuccess && (respCode.equals("200")||respCode.equals("201")))){
            if(dialog!=null && dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled and shows a horizontal bar, with no count or percentage
     * because both formats are set to null. It is stored in mProgressDialog so the download task
     * can close it.
     */
    private void showDownloadProgress(){
        TAG = "showDownloadProgress";
        Log.d(MODULE, TAG);

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressNumberFormat(null);
        mProgressDialog.setProgressPercentFormat(null);
        mProgressDialog.show();
    }

    private void startDownload(String path, String documentDownloadURL){
        TAG = "startDownload";
        Log.d(MODULE, TAG);

        documentDownloadURL=documentDownloadURL.replace("http://","https://");


        new DownloadFileAsync(path).execute(documentDownloadURL);
    }

    /**
     * The task keeps the target path. onPreExecute shows the progress dialog, doInBackground
     * writes the file, and onPostExecute opens it or reports the failure.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        String filepath;

        public DownloadFileAsync(String file){
            filepath=file;
        }

        @Override
        protected void onPreExecute() {
            TAG = "onPreExecute";
            Log.d(MODULE, TAG);
            super.onPreExecute();
            showDownloadProgress();
            mProgressDialog.setMessage("Downloading...");
            mProgressDialog.setIndeterminate(true);
        }

        @Override
        protected String doInBackground(String... urls) {
            TAG = "doInBackground";
            Log.d(MODULE, TAG);
            try {
                File file = new File(filepath);
                file.createNewFile();

                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                int fileLength = connection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + fileLength);
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }

                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(filepath)) {

                    // The body is copied in chunks of up to 1024 bytes until read returns -1.
                    // try-with-resources closes both streams even if the copy fails.
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }

            } catch (Exception e) {
                e.printStackTrace();
                new File(filepath).delete();
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            TAG = "onPostExecute";
            Log.d(MODULE, TAG);
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
            if (unused != null) {
                AppUtils.showAlert(mActivity, "HistoryWall Document", "Could not download this document.", 0);
                return;
            }

            try {
                    // A downloaded file is opened the same way as one already on disk, and a
                    // missing handler gives the same alert.
                    Intent wordFileIntent = AppUtils.getWordFileIntent(filepath);
                    startActivity(wordFileIntent);

            }catch(ActivityNotFoundException e){
                String sttilte="HistoryWall Document";
                String smessage="No handler for this type of file.";
                AppUtils.showAlert(mActivity, sttilte, smessage, 0);
            }
        }
    }

    /**
     * The token comes from the fragment's root view. If the view is gone, the exception is caught
     * and printed, and the keyboard stays as it was.
     */
    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try
        {
            InputMethodManager inputManager =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    public String parseUrl(String url) throws Exception {
        URL u = new URL(url);

        return new URI(
                u.getProtocol(),
                u.getAuthority(),
                u.getPath(),
                u.getQuery(),
                u.getRef()
        ).toString();
    }

    /**
     * The detail result is ignored, and every callback starts a notification count refresh for the
     * current user.
     */
    @Override
    public void onNotificationDetailLoaded(boolean isSuccess, int resultCode, int unread) {
        new LoadNotificationCount(mActivity,FormUrl_Notification(),false). executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The count request carries a single parameter, the current user id.
     */
    public List<Pair<String, String>> FormUrl_Notification() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params= new ArrayList<Pair<String,String>>(2);
        try{
            params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        }
        catch (Exception localException)
        {
            System.out.println("Error Occured At Form Url Registration  - "+ localException.getMessage());
        }
        return params;
    }

    /**
     * The unread value is passed straight to MainActivity's static counter, whatever isSuccess and
     * resultCode are.
     */
    @Override
    public void onNotificationCountLoaded(boolean isSuccess, int resultCode,
                                          int unread) {
        int count = unread;
        MainActivity.updateNotificationCount(count);
    }

}
