/*
 * Shows one job's overview screen. It reads the job id and title from its arguments. When online
 * it fetches the overview from a web service, and when offline it reads it from the local job
 * database; either way LoadItems fills the labelled views. Some user types get an editable
 * description and a save button that posts the text through a second async task, and that task's
 * result code picks the alert shown. The More menu and touches on two table rows open sibling
 * fragments or the job's associated quotation, which is opened locally when present and otherwise
 * requested, recorded and downloaded by an inner AsyncTask. Many methods rewrite the static TAG,
 * so log lines carry whichever method set it last.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.JobListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadAssociatedQuotationProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobOverview;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobOverviewSaveAndSync;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.AssociatedQuotationClass;
import com.pelronix.tkrototherm.classes.JobClass;
import com.pelronix.tkrototherm.classes.JobOverviewClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppJobsHelper;
import com.pelronix.tkrototherm.database.AssociatedQuotationHelper;
import com.pelronix.tkrototherm.listeners.AssociatedQuotationListener;
import com.pelronix.tkrototherm.listeners.JobOverviewListener;
import com.pelronix.tkrototherm.listeners.JobOverviewSaveAndSyncListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three listener interfaces so the async loaders started here can call back into
 * this fragment with their results.
 */
public class FragmentJobOverview extends Fragment implements JobOverviewListener,
        JobOverviewSaveAndSyncListener, AssociatedQuotationListener {
    /**
     * Log tag used by this class's logging.
     */
    public final static String MODULE = "FragmentJobOverview";
    /**
     * Static, so all instances share it. Many methods overwrite it with their own name before
     * logging, so an exception logged in a listener shows whichever method set it last.
     */
    public static String TAG = "";
    /**
     * Static title set just before each navigation and used both as the fragment tag and as the
     * back-stack entry name of that transaction.
     */
    public static String FRAGMENT_TITLE = "";

    static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";
    /**
     * Bundle keys for the job id and title: onCreate reads them, and the same keys are passed on
     * to the fragments opened from here.
     */
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_LAST_LIST_SIZE = "lastListSize";
    static final String ARG_LAST_REC_NO = "lastRecordNo";
    private String dest_file_path = "Team Konnect";

    /**
     * Absolute path of the associated quotation file, set before each open or download; the
     * download task reads it on its background thread to create and fill the file.
     */
    String _quotationPath = "";

    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    private TextView tv_loading;
    private int downloadedSize = 0;
    private int totalsize;
    /**
     * Created by showDownloadProgress when a quotation request starts; later steps reuse or
     * dismiss this same instance, and DownloadFileAsync needs it to exist before it runs.
     */
    private ProgressDialog mProgressDialog;

    static final String ARG_JOB_TITLE = "JobTitle";

    PopupWindow popupWindow;
    Context mContext;
    /**
     * The host activity, cast in onCreate; its support action bar custom view holds the More
     * button and title, and its fragment manager performs navigation.
     */
    AppCompatActivity mActivity;
    Bundle Args;
    Bundle mSavedInstanceState;
    /**
     * Sent as SearchText by FormMyContactUrl when the caller asks for search data.
     */
    String Str_SearchTerm = "";
    String Str_Job_Title;
    String Str_JobId;
    JobListAdapter _AdapterJobList;
    MoreMenuAdapter _AdapterMoreMenu;
    private FragmentManager mManager;
    int Tab_SelectIndex = 0;
    ArrayList<JobClass> Lst_Job;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    /**
     * Index of the first visible list row, updated on each scroll callback of the scroll listener.
     */
    int mSelectedPosition;
    private LinearLayout lytMain;
    private LinearLayout lytTaggedAssociatedQuotation;
    private TableRow tr1_tagimg;
    private TableRow tr2_assoc;
    /**
     * Set only by the offline path in onCreateView, where objJobOverview gets the same object; the
     * online path sets objJobOverview alone.
     */
    private JobOverviewClass jobOverviewClass;
    private TextView label_cname;
    private TextView tv_cname;
    private TextView label_ponum;
    private TextView tv_ponum;
    private TextView label_addr;
    private TextView tv_addr;
    private TextView label_reqby;
    private TextView tv_reqby;
    private TextView label_reqcont;
    private TextView tv_reqcont;
    private TextView label_jobdes;
    private TextView txt_jobdes;
    private EditText edit_jobdes;
    private TextView label_tagimg;
    private TextView label_associatquot;
    private ImageView imgv_tagimg;
    private ImageView imgv_associatquot;
    private TextView label_contact_name;
    private TextView tv_contact_name;
    private Button btnMap;
    Button Btn_More;
    Button BtnLoadMore;

    private LinearLayout lyt_save_and_sync;
    private Button btnSaveAndSyncOverview;

    private JobOverviewClass objJobOverview;

    private AppJobsHelper appJobsHelper;

    private Typeface tf_dosis_light;
    private Typeface tf_dosis_bold;

    /**
     * Only the keyboard search action resets paging state. Returning false in every case leaves
     * the action unhandled here, so the default editor behaviour still runs.
     */
    TextView.OnEditorActionListener _onSearchTextEdit=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ReInitializeValues();
                return false;
            }
            return false;
        }
    };

    /**
     * Dispatches a More menu pick by its title text, so the case strings must match the titles
     * built in LoadMoreMenu exactly; an unmatched title does nothing.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, final int position,
                                long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");

            try {
                MoreMenuModel item = (MoreMenuModel) parent.getAdapter().getItem(position);
                // The popup is closed before any navigation so it does not stay over the next
                // screen.
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                switch (item.getTitle()) {

                    case "Job Listing":

                        FragmentManager frg_manager = mActivity
                                .getSupportFragmentManager();
                        // popBackStack is asynchronous, so the count read next still includes this
                        // fragment's entry and index count - 2 is the entry beneath it. For
                        // example, with entries list, SearchJobListing and overview, count is 3
                        // and index 1 is SearchJobListing.
                        frg_manager.popBackStack();
                        int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
                        String last_fragment = mActivity.getSupportFragmentManager().getBackStackEntryAt(count - 2).getName();
                        int last_id = mActivity.getSupportFragmentManager().getBackStackEntryAt(count - 2).getId();
                        // Only an entry named SearchJobListing is popped as well, inclusively, so
                        // Back skips the search screen; any other name leaves the single pop. With
                        // fewer than two entries, getBackStackEntryAt throws, and the catch below
                        // logs and reports it.
                        if (last_fragment.equals("SearchJobListing")) {
                            frg_manager.popBackStack(last_id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        break;

                    case "Job Comments":

                        GotoJobCommentsView();

                        break;

                    case "Add Task":

                        GotoAddJobTaskView();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // Any failure in a menu action is logged and sent through the bug report utility
                // instead of propagating.
                e.printStackTrace();
                Log.e(MODULE, TAG+" Exception Occurs : "+ e);
                BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
            }
        }
    };
    /**
     * One click listener shared by the four views wired in SetListeners, chosen by view id.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.tv_reqcont:
                        // Dials the requester contact number exactly as displayed, via a tel: URI.
                        CallMobile(tv_reqcont.getText().toString());
                        break;

                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;

                    case R.id.btnSaveAndSync_overview:
                        UpdateJobFromOverview();
                        break;

                    case R.id.btn_map_job_overview:
                        // The map screen opens only when the network check passes; otherwise a
                        // short toast asks the user to connect.
                        if (AppUtils.isNetworkAvail(mContext)) {
                            GotoMapDirectionFragment();
                        } else {
                            Toast.makeText(mContext, "Please turn on your network " +
                                    "connection.", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
        }
    };
    /**
     * Paging state for list loads: the next record number, starting at 1, and the size of the last
     * page. ReInitializeValues puts them back to 1 and 0.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    AbsListView.OnScrollListener _OnScrollListener=new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            mSelectedPosition = firstVisibleItem;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);

        try {
            // Context and activity are the same host object, kept twice because helpers take one
            // type or the other.
            mContext = getActivity();
            // The cast requires the host to be an AppCompatActivity; a ClassCastException goes to
            // the catch below.
            mActivity = (AppCompatActivity) getActivity();
            mSavedInstanceState = savedInstanceState;
            mManager = mActivity.getSupportFragmentManager();
            Lst_Job = new ArrayList<JobClass>();

            _AdapterJobList = new JobListAdapter(mActivity, Lst_Job);

            Args = this.getArguments();
            // Without arguments, Str_JobId and Str_Job_Title stay null and are sent that way in
            // the requests built later.
            if (Args != null) {
                Str_JobId = Args.getString(ARG_JOB_ID);
                Str_Job_Title = Args.getString(ARG_JOB_TITLE);

                Log.d(MODULE, TAG + " JobId - " + Str_JobId + " JobTitle - " + Str_Job_Title);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TAG = "onCreateView:";
        Log.d(MODULE, TAG);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view_Main = inflater.inflate(R.layout.fragment_job_overview,
                container, false);

        // Both fonts are loaded before initUI runs, because initUI applies them to the labels and
        // values.
        tf_dosis_light=Typeface.createFromAsset(mContext.getAssets(),"font/Dosis-Light.ttf");
        tf_dosis_bold=Typeface.createFromAsset(mContext.getAssets(),"font/Dosis-Bold.ttf");

        try {
            setHasOptionsMenu(false);
            if (view_Main != null) {
                initUI(view_Main);
            }

            // Data is loaded only on a fresh creation; when the fragment is restored from saved
            // state, nothing is fetched here.
            if (savedInstanceState == null) {
                TAG = "onCreateView:";
                Log.d(MODULE, TAG + " savedInstanceState null");

                // Online, the overview is fetched on the thread pool with the JobId pair from
                // FormUrl, and the result arrives in onJobOverviewLoaded. Offline, it is read
                // synchronously from the local job table and shown at once.
                if (AppUtils.isOnline(mContext)) {
                    String url = AppUtils.G_SITE_URL
                            + "/api/Services/ProspectorService.svc/JobScheduleOverView";
                    LoadJobOverview taskLazyGetSchlList = new LoadJobOverview(mActivity,
                            this, FormUrl(), url);
                    taskLazyGetSchlList.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

                } else {
                    appJobsHelper = new AppJobsHelper(mContext);
                    jobOverviewClass = objJobOverview = appJobsHelper
                            .getJobOverView(Str_JobId);
                    LoadItems(jobOverviewClass);
                }
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

        }

        return view_Main;
    }

    /**
     * Binds the layout views to fields, styles them with the two fonts, and picks the read-only or
     * editable description by user type. A failed lookup is only logged, which leaves the later
     * fields null.
     */
    private void initUI(View view_Main) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            label_cname = (TextView) view_Main.findViewById(R.id.label_cname);
            tv_cname = (TextView) view_Main.findViewById(R.id.tv_cname);
            label_ponum = (TextView) view_Main.findViewById(R.id.label_ponum);
            tv_ponum = (TextView) view_Main.findViewById(R.id.tv_ponum);
            label_addr = (TextView) view_Main.findViewById(R.id.label_addr);
            tv_addr = (TextView) view_Main.findViewById(R.id.tv_addr);
            label_reqby = (TextView) view_Main.findViewById(R.id.label_reqby);
            tv_reqby = (TextView) view_Main.findViewById(R.id.tv_reqby);
            label_reqcont = (TextView) view_Main
                    .findViewById(R.id.label_reqcont);
            tv_reqcont = (TextView) view_Main.findViewById(R.id.tv_reqcont);
            label_jobdes = (TextView) view_Main.findViewById(R.id.label_jobdes);
            txt_jobdes = (TextView) view_Main.findViewById(R.id.txt_jobdes);
            // The editable field has the id tv_jobdes and the read-only one txt_jobdes; LoadItems
            // gives both the same text.
            edit_jobdes = (EditText) view_Main.findViewById(R.id.tv_jobdes);
            label_tagimg = (TextView) view_Main.findViewById(R.id.label_tagimg);
            label_associatquot = (TextView) view_Main.findViewById(R.id.label_associatquot);
            label_contact_name = (TextView) view_Main.findViewById(R.id.label_contact_name);
            tv_contact_name = (TextView) view_Main.findViewById(R.id.tv_contact_name);
            lytMain = (LinearLayout) view_Main.findViewById(R.id.lyt_main);

            lytTaggedAssociatedQuotation=(LinearLayout) view_Main.findViewById(R.id.lyt_tagged_associated_quotation);

            imgv_tagimg = (ImageView) view_Main.findViewById(R.id.imgv_tagimg);
            imgv_associatquot = (ImageView) view_Main
                    .findViewById(R.id.imgv_associatquot);

            tr1_tagimg = (TableRow) view_Main.findViewById(R.id.tableRow1);
            tr2_assoc = (TableRow) view_Main.findViewById(R.id.tableRow2);

            btnMap = (Button) view_Main
                    .findViewById(R.id.btn_map_job_overview);

            lyt_save_and_sync = (LinearLayout) view_Main.findViewById(R.id.save_and_sync_lyt);
            btnSaveAndSyncOverview = (Button) view_Main.findViewById(R.id.btnSaveAndSync_overview);

            // The More button lives in the activity's action bar custom view, not in this layout,
            // so it is shared with other screens and is made visible here.
            Btn_More = (Button) mActivity.getSupportActionBar()
                    .getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);

            BtnLoadMore = new Button(mActivity);
            mActivity.getSupportActionBar()
                    .getCustomView();

            label_cname.setTypeface(tf_dosis_light);
            tv_cname.setTypeface(tf_dosis_bold);
            label_ponum.setTypeface(tf_dosis_light);
            tv_ponum.setTypeface(tf_dosis_light);
            label_addr.setTypeface(tf_dosis_light);
            tv_addr.setTypeface(tf_dosis_light);
            label_reqby.setTypeface(tf_dosis_light);
            label_reqcont.setTypeface(tf_dosis_light);
            label_jobdes.setTypeface(tf_dosis_light);
            txt_jobdes.setTypeface(tf_dosis_light);
            edit_jobdes.setTypeface(tf_dosis_light);
            label_tagimg.setTypeface(tf_dosis_light);
            label_associatquot.setTypeface(tf_dosis_light);
            label_contact_name.setTypeface(tf_dosis_light);
            tv_contact_name.setTypeface(tf_dosis_light);
            tv_reqby.setTypeface(tf_dosis_light);
            tv_reqcont.setTypeface(tf_dosis_light);

            // Only user types 5 and 1 may edit the job description
            String UserType=AppUtils.getAppPreference().getString("Shared_UserType","");
            if (UserType.equals("5") || UserType.equals("1")) {
                edit_jobdes.setVisibility(View.VISIBLE);
                txt_jobdes.setVisibility(View.GONE);
                // The save and sync row appears only together with the editable field, because its
                // request sends the edited text.
                lyt_save_and_sync.setVisibility(View.VISIBLE);


            } else {
                edit_jobdes.setVisibility(View.GONE);
                txt_jobdes.setVisibility(View.VISIBLE);
                lyt_save_and_sync.setVisibility(View.GONE);



            }



        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

        // Called outside the try, so the title is still set if a view lookup above failed.
        setAppTitle();

    }

    /**
     * Sets the action bar title to Jobs Manager in the light font; a missing title view is only
     * logged.
     */
    private void setAppTitle() {
        TAG="setAppTitle";
        Log.d(MODULE,TAG);

        try{

            TextView textViewAppTitle=(TextView)mActivity.getSupportActionBar()
                    .getCustomView().findViewById(R.id.textViewAppTitle);
            textViewAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                    "font/Dosis-Light.ttf"));
            textViewAppTitle.setText("Jobs Manager");

        }catch (Exception e){
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:";
        Log.d(MODULE, TAG);

        try {
            // onStart runs on every start, so the More menu list and adapter are rebuilt and the
            // listeners reattached each time the fragment becomes visible again.
            mManager = mActivity.getSupportFragmentManager();
            LoadMoreMenu();

            SetListeners();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Attaches listeners to the fields bound in initUI, so it must run after initUI or these calls
     * throw on null views.
     */
    public  void SetListeners()
    {
        Btn_More.setOnClickListener(_OnClickListener);
        tv_reqcont.setOnClickListener(_OnClickListener);
        btnSaveAndSyncOverview.setOnClickListener(_OnClickListener);
        btnMap.setOnClickListener(_OnClickListener);

        // A touch on the tagged images row opens that screen; returning false leaves the event
        // unconsumed.
        tr1_tagimg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GotoTaggedImages();
                return false;
            }
        });

        // A touch on the quotation row first checks the local table for a quotation already known
        // for this job.
        tr2_assoc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                Context context = mContext;
                AssociatedQuotationHelper associatedQuotationHelper = new AssociatedQuotationHelper(context);

                if (associatedQuotationHelper.isAssociatedQuotationAvailable(Str_JobId)) {
                    // The stored file name is resolved inside the Quotation folder. It is opened
                    // only if its canonical path stays within that folder and the file exists, so
                    // a name such as ../x.doc is never opened.
                    String documentName = associatedQuotationHelper.getAssociatedQuotation(Str_JobId).getFilename();
                    _quotationPath = AppMediaUtil.APP_PATH + "/Quotation/" + documentName;
                    if (isInsideFolder(new File(AppMediaUtil.APP_PATH + "/Quotation/"), new File(_quotationPath))
                            && new File(_quotationPath).exists()) {

                        // Any dialog left over from an earlier request is closed before the viewer
                        // app starts.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        try {

                            // ActivityNotFoundException means no installed app handles the
                            // document intent, so an alert is shown instead.
                            startActivity(AppUtils.getWordFileIntent(_quotationPath));

                        } catch (ActivityNotFoundException e) {

                            AppUtils.showAlert(mActivity, "Associted Quotation", "No handler for this type of file.", Toast.LENGTH_SHORT);
                        }
                    } else {


                        // A missing or rejected local file shows the progress dialog and requests
                        // the quotation details by RecordID and EntityID. The answer arrives in
                        // onAssociatedQuotationLoaded, which reuses this dialog.
                        showDownloadProgress();
                        LoadAssociatedQuotationProcess taskget = new LoadAssociatedQuotationProcess(mActivity, FragmentJobOverview.this, FormUrl_associatQuot(), false);
                        taskget.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }

                } else {


                    // No local record yet, so the same request path as above is taken.
                    showDownloadProgress();
                    LoadAssociatedQuotationProcess taskget = new LoadAssociatedQuotationProcess(mActivity, FragmentJobOverview.this, FormUrl_associatQuot(), false);
                    taskget.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);


                }


                return false;
            }
        });




    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.main, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
    }

    /**
     * Resets list paging to the first record and swaps in a new empty job list. The adapter is
     * recreated first, over the list object that is then cleared.
     */
    public void ReInitializeValues() {
        TAG = "ReInitializeValues";
        Log.d(MODULE, TAG);

        try {
            _AdapterJobList = null;
            _AdapterJobList = new JobListAdapter(mActivity, Lst_Job);
            LastRecordNo = 1;
            LastListSize = 0;
            Lst_Job.clear();
            Lst_Job = null;
            Lst_Job = new ArrayList<JobClass>();
        } catch (Exception e) {
            Log.d(MODULE, TAG + " " + e.getMessage());
        }
    }

    /**
     * Posts the description in the background, and the result code comes back to
     * onJobOverviewSaveAndSyncLoaded. The parameters are read from the edit field at call time, so
     * the request sends the text on screen when the button is tapped.
     */
    public void UpdateJobFromOverview() {

        String url = AppUtils.G_SITE_URL
                + "/api/Services/ProspectorService.svc/UpdateJobFromOverview";

        LoadJobOverviewSaveAndSync taskSaveAndSync = new LoadJobOverviewSaveAndSync(mActivity,this, FormJobOverviewUrl(), url);
                taskSaveAndSync.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);


    }

    /**
     * Request parameters for the overview service as name/value pairs: only JobId. The capacity 2
     * is an initial size, not a limit.
     */
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);

        try {
            data.add(new Pair<String, String>("JobId", Str_JobId));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - "
                    + e.getMessage());
        }

        return data;
    }
    /**
     * Parameters for the quotation lookup: the job id goes as RecordID with the fixed EntityID
     * "5", the same value GotoJobCommentsView passes as EntityId.
     */
    public List<Pair<String, String>> FormUrl_associatQuot() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);

        try {
            data.add(new Pair<String, String>("RecordID", Str_JobId));
            data.add(new Pair<String, String>("EntityID", "5"));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - "
                    + e.getMessage());
        }

        return data;
    }

    /**
     * Parameters for the description update. The text is trimmed, so a description of only spaces
     * is sent as an empty string.
     */
    public List<Pair<String, String>> FormJobOverviewUrl() {
        TAG = "FormJobOverviewUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);

        try {

            data.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            data.add(new Pair<String, String>("JobID", Str_JobId));
            data.add(new Pair<String, String>("JobDescription", edit_jobdes.getText().toString().trim()));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - "
                    + e.getMessage());
        }

        return data;
    }

    /**
     * Paged list parameters: UserID always, CategoryId only when the global category differs from
     * the constant compared here, SearchText only when requested, and RecordNumber as a decimal
     * string, so recordNo 21 gives "21".
     */
    public List<Pair<String, String>> FormMyContactUrl(int recordNo,
                                                       boolean iscontainsearchdata) {
        TAG = "FormMyContactUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> data = new ArrayList<Pair<String, String>>();

        try {
            data.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            if (!AppUtils.G_CATEGORYID.equals("00000000-0000-0000-0000-000000000000"))
                data.add(new Pair<String, String>("CategoryId",
                        AppUtils.G_CATEGORYID));
            if (iscontainsearchdata)
                data.add(new Pair<String, String>("SearchText", Str_SearchTerm));
            data.add(new Pair<String, String>("RecordNumber", Integer
                    .toString(recordNo)));

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - "
                    + e.getMessage());
        }

        return data;
    }

    /**
     * Builds a fresh popup on each call holding a ListView over _AdapterMoreMenu, so LoadMoreMenu
     * must have run first; otherwise the getCount log throws and the catch only logs it.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);

        try {
            popupWindow = new PopupWindow(mActivity);
            Drawable backDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
            popupWindow.setBackgroundDrawable(backDrawable);

            ListView listViewSort = new ListView(mActivity);

            listViewSort.setAdapter(_AdapterMoreMenu);
            Log.d(MODULE, TAG + " Adapter More menu Size >>>>> "
                    + _AdapterMoreMenu.getCount());

            // Focusable, so the popup takes key and touch focus while it is shown.
            popupWindow.setFocusable(true);

            popupWindow.setContentView(listViewSort);

            listViewSort.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // measure(0, 0) measures with unspecified specs, so the list has a size before the
            // popup is shown.
            listViewSort.measure(0, 0);

            listViewSort.setOnItemClickListener(_OnMoreItemClickListener);
            // getDimension returns the more_menu_width dimension in pixels as a float, and the
            // cast truncates it; the height wraps the list.
            popupWindow
                    .setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            listViewSort.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

            // Anchored just below the action bar More button.
            popupWindow.showAsDropDown(Btn_More);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError o) {

        }
    }

    /**
     * Three entries in a fixed order. Their titles are the keys matched in
     * _OnMoreItemClickListener, so renaming one here needs the same change there.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);

        try {
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();

            Lst_MoreMenu = new ArrayList<MoreMenuModel>();

            Lst_MoreMenu.add(new MoreMenuModel("Job Listing",
                    R.drawable.job_listing_icon));

            Lst_MoreMenu.add(new MoreMenuModel("Add Task",
                    R.drawable.add_task_drop_down_icon));

            Lst_MoreMenu.add(new MoreMenuModel("Job Comments",
                    R.drawable.comments_drop_down_icon));

            _AdapterMoreMenu = new MoreMenuAdapter(mActivity,
                    Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Replaces the main content frame with the add task screen, passing the job id and title under
     * the shared keys; addToBackStack lets Back return here.
     */
    public void GotoAddJobTaskView() {
        TAG = "GotoAddTask";
        Log.d(MODULE, TAG);

        try {
            FRAGMENT_TITLE = "Jobs Manager";
            FragmentAddJobTask addTask = new FragmentAddJobTask();
            Bundle args = new Bundle();
            args.putString(ARG_JOB_ID, Str_JobId);
            args.putString(ARG_JOB_TITLE, Str_Job_Title);
            addTask.setArguments(args);
            FragmentTransaction fragTran = mManager.beginTransaction();
            fragTran.replace(R.id.content_frame, addTask, FRAGMENT_TITLE);
            fragTran.addToBackStack(FRAGMENT_TITLE);
            fragTran.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError o) {

        }
    }

    /**
     * Opens the job comments list with the job id and title, plus EntityId "5" and TaskFrom
     * JobsManager as extra arguments.
     */
    public void GotoJobCommentsView() {
        TAG = "GotoJobCommentsView";
        Log.d(MODULE, TAG);

        try {
            FRAGMENT_TITLE = "Job Comments";
            FragmentJobHistoryWallList jobCommentsFragment = new FragmentJobHistoryWallList();
            Bundle args = new Bundle();

            args.putString(ARG_JOB_ID, Str_JobId);
            args.putString(ARG_JOB_TITLE, Str_Job_Title);
            args.putString("EntityId", "5");
            args.putString("TaskFrom","JobsManager");

            jobCommentsFragment.setArguments(args);
            FragmentTransaction fragTran = mManager.beginTransaction();
            fragTran.replace(R.id.content_frame, jobCommentsFragment, FRAGMENT_TITLE);
            fragTran.addToBackStack(FRAGMENT_TITLE);
            fragTran.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError o) {

        }
    }

    /**
     * Opens the map screen in job_content_frame, not content_frame, passing the whole overview
     * object as a Parcelable. If no overview has been loaded yet, null is stored under the key.
     */
    protected void GotoMapDirectionFragment() {
        TAG = "GotoMapDirectionFragment";
        Log.d(MODULE, TAG);

        try {
            FRAGMENT_TITLE = "Mapview";
            Bundle args = new Bundle();

            args.putParcelable("J_JobOverviewObject", objJobOverview);
            FragmentJobDetailDirection mapView = new FragmentJobDetailDirection();

            mapView.setArguments(args);
            FragmentTransaction fragTran = mManager.beginTransaction();
            fragTran.replace(R.id.job_content_frame, mapView,
                    FRAGMENT_TITLE);
            fragTran.addToBackStack(FRAGMENT_TITLE);
            fragTran.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError o) {

        }
    }

    /**
     * Opens the tagged images screen for this job in the main content frame, with Back returning
     * here.
     */
    public void GotoTaggedImages() {
        TAG = "GotoTaggedImages";
        Log.d(MODULE, TAG);

        try {
            FRAGMENT_TITLE = "Jobs Manager";
            FragmentJobTagImages taggedImgFragment = new FragmentJobTagImages();
            Bundle args = new Bundle();
            args.putString(ARG_JOB_ID, Str_JobId);
            args.putString(ARG_JOB_TITLE, Str_Job_Title);
            taggedImgFragment.setArguments(args);
            FragmentTransaction fragTran = mManager.beginTransaction();
            fragTran.replace(R.id.content_frame, taggedImgFragment,
                    FRAGMENT_TITLE);
            fragTran.addToBackStack(FRAGMENT_TITLE);
            fragTran.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError o) {

        }
    }

    /**
     * Builds an ACTION_CALL intent for the given number. Any exception from starting it reaches
     * the click listener's catch, which logs and reports it.
     */
    public void CallMobile(String mobilenumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mobilenumber));
        mContext.startActivity(callIntent);
    }

    /**
     * Hides the soft keyboard using the window token of the fragment's root view. Before that view
     * exists getView returns null, and the exception is only printed.
     */
    public void HideKeyBoard() {
        try {
            TAG = "HideKeyBoard";
            Log.d(MODULE, TAG);
            InputMethodManager mgr = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each optional value that is non-null and non-empty, the label and value are made
     * visible; otherwise only the text is cleared and visibility stays as the layout set it. A
     * null overview throws on the first line and is only logged.
     */
    public void LoadItems(JobOverviewClass joboverview) {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);

        try {

            tv_cname.setText(joboverview.getCustomerName());
            if (joboverview.getPONumber() != null
                    && !joboverview.getPONumber().equals("")) {
                label_ponum.setVisibility(View.VISIBLE);
                tv_ponum.setVisibility(View.VISIBLE);
                tv_ponum.setText(joboverview.getPONumber());
            } else
                tv_ponum.setText("");
            if (joboverview.getAddress() != null
                    && !joboverview.getAddress().equals("")) {
                label_addr.setVisibility(View.VISIBLE);
                tv_addr.setVisibility(View.VISIBLE);
                tv_addr.setText(joboverview.getAddress());
            } else
                tv_addr.setText("");
            if (joboverview.getRequestedBy() != null
                    && !joboverview.getRequestedBy().equals("")) {
                label_reqby.setVisibility(View.VISIBLE);
                tv_reqby.setVisibility(View.VISIBLE);
                tv_reqby.setText(joboverview.getRequestedBy());
            } else
                tv_reqby.setText("");
            if (joboverview.getRequestedContactNo() != null
                    && !joboverview.getRequestedContactNo().equals("")) {
                label_reqcont.setVisibility(View.VISIBLE);
                tv_reqcont.setVisibility(View.VISIBLE);
                tv_reqcont.setText(joboverview.getRequestedContactNo());
            } else
                tv_reqcont.setText("");
            // The description fills both the read-only and the editable view, because initUI shows
            // only one of them depending on user type.
            if (joboverview.getJobDescription() != null
                    && !joboverview.getJobDescription().equals("")) {
                label_jobdes.setVisibility(View.VISIBLE);
                txt_jobdes.setText(joboverview.getJobDescription());
                edit_jobdes.setText(joboverview.getJobDescription());

            } else {
         edit_jobdes.setText("");
                txt_jobdes.setText("");
            }
            // The contact name row shows RequestedBy, the same value as the requested-by row.
            if (joboverview.getRequestedBy() != null
                    && !joboverview.getRequestedBy().equals("")) {
                label_contact_name.setVisibility(View.VISIBLE);
                tv_contact_name.setVisibility(View.VISIBLE);
                tv_contact_name.setText(joboverview.getRequestedBy());
            } else
                tv_contact_name.setText("");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError o) {

        }
    }

    /**
     * Only success with count 1 shows the overview. Otherwise count 2 only logs, 3 and 4 show a
     * network toast, 5 and 6 a load failure toast, and any other count does nothing, whether or
     * not iSuccess is set.
     */
    @Override
    public void onJobOverviewLoaded(boolean iSuccess, JobOverviewClass joboverview, int count) {
        TAG="onJobOverviewLoaded";
        Log.d(MODULE,TAG);

        if (iSuccess && count==1) {
            Log.d(MODULE, TAG+" Successfully loaded the JobOverview");

            // The main layout is revealed here, after a successful load.
            lytMain.setVisibility(View.VISIBLE);

            // objJobOverview is set here and by the offline branch of onCreateView;
            // GotoMapDirectionFragment passes it.
            this.objJobOverview=joboverview;
            LoadItems(joboverview);

        } else if (count == 2) {
            Log.d(MODULE, TAG+" Successfully loaded the JobOverview but size is");


        } else if (count == 3
                || count == 4){

            Toast.makeText(mContext,
                    " Turn on your network connection.",
                    Toast.LENGTH_SHORT).show();
        }

        else if (count == 5
                || count == 6) {

            Toast.makeText(
                    mContext,
                    " Sorry,could not load JobOverview.",
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Acts only when isSuccess is true: result codes "01", "04" and "02" each map to one alert,
     * and any other code shows nothing.
     */
    @Override
    public void onJobOverviewSaveAndSyncLoaded(boolean isSuccess, String ResultCode, String JobStatus, String JobDescription, int size) {

        if (isSuccess) {

            if (ResultCode.equals("01")) {

                AppUtils.showAlert(mActivity, "Job Overview", "Job Description Updated Successfully", Toast.LENGTH_SHORT);
            } else if (ResultCode.equals("04")) {

                AppUtils.showAlert(mActivity, "Job Overview", "Submission failed for unknown reasons. Please contact TK administrator.", Toast.LENGTH_SHORT);
            } else if (ResultCode.equals("02")) {
                AppUtils.showAlert(mActivity, "Job Overview", "Please enter Job Description ", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Acts only when isSuccess is true. Count 1 with a usable name opens or downloads the file,
     * count 2 reports no quotation, and 4 or any other count reports missing internet. Every path
     * except a started download dismisses the shared progress dialog; the download keeps it.
     */
    @Override
    public void onAssociatedQuotationLoaded(boolean isSuccess, AssociatedQuotationClass associatedquotationclass, int count) {
        TAG="onAssociatedQuotationLoaded";
        Log.d(MODULE,TAG);

        if (isSuccess) {

            if (count == 1) {

                // The document name must be non-empty and resolve inside the Quotation folder,
                // checked by the same canonical path test as the local open path, before anything
                // is stored or written.
                if (associatedquotationclass != null
                        && associatedquotationclass.getDocumentName() != null
                        && !associatedquotationclass.getDocumentName().equals("")
                        && isInsideFolder(new File(AppMediaUtil.APP_PATH + "/Quotation/"),
                        new File(AppMediaUtil.APP_PATH + "/Quotation/" + associatedquotationclass.getDocumentName()))) {

                    String documentName=associatedquotationclass.getDocumentName();
                    String quotationFolder= AppMediaUtil.APP_PATH+ "/Quotation/";
                    _quotationPath=AppMediaUtil.APP_PATH+ "/Quotation/"+documentName;
                    AssociatedQuotationHelper associatedQuotationHelper=new AssociatedQuotationHelper(mContext);
                    // The name is stored against this job in the local table, so the next tap on
                    // the row can open the file without a request.
                    associatedQuotationHelper.addAssociatedQuotation(new com.pelronix.tkrototherm.database.classes.AssociatedQuotationClass(Str_JobId,documentName),Str_JobId);
                    // Creates the folder chain before the download task creates the file inside
                    // it; mkdirs returns false if the folder already exists, and that result is
                    // ignored.
                    new File(quotationFolder).mkdirs();


                    if(new File(_quotationPath).exists()){

                        if(mProgressDialog!=null && mProgressDialog.isShowing()){
                            mProgressDialog.dismiss();
                        }
                        try{

                            startActivity(AppUtils.getWordFileIntent(_quotationPath));

                        }catch (ActivityNotFoundException e){

                            AppUtils.showAlert(mActivity,"Associted Quotation","No handler for this type of file.", Toast.LENGTH_SHORT);
                        }
                    } else {

                        // The storage location reported by the service picks the source: for the
                        // location compared here the document's own URL is downloaded, otherwise
                        // the job-based URL built in the no-argument startDownload.
                        if (associatedquotationclass.getStorageLocation().equalsIgnoreCase("Azure")) {
                            startDownload(associatedquotationclass.getDocumentURL());
                        } else {
                            startDownload();
                        }
                    }







                } else {
                    if(mProgressDialog!=null && mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                    AppUtils.showAlert(mActivity,"Associted Quotation Download", "No quotation available", Toast.LENGTH_SHORT);
                }

            } else if (count == 2) {

                if(mProgressDialog!=null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                AppUtils.showAlert(mActivity,"Associted Quotation Download", "No quotation available", Toast.LENGTH_SHORT);
            }
            else if(count==4){

                if(mProgressDialog!=null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                AppUtils.showAlert(mActivity,"Associted Quotation Download", "Internet is unavailable.Check your settings.", Toast.LENGTH_SHORT);
            }
            else {


                if(mProgressDialog!=null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                AppUtils.showAlert(mActivity,"Associted Quotation Download", "Internet is unavailable.Check your settings.", Toast.LENGTH_SHORT);
            }




        }

    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and adds a separator to the
     * folder so a sibling such as Quotation2 does not pass as a prefix. For example, folder
     * /app/Quotation and file /app/Quotation/../x.doc give base /app/Quotation/ and /app/x.doc, so
     * the result is false. An IOException also gives false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows a non-cancelable, indeterminate horizontal dialog with no number or percent text, and
     * keeps it in mProgressDialog for later steps to update or dismiss. Each call replaces the
     * field with a new dialog.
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

    private void startDownload(){
        TAG = "startDownload";
        Log.d(MODULE, TAG);

        String url = AppUtils.G_SITE_URL.replace("http://","https://")+ "/" + "api/Services/ProspectorService.svc/"
                +"/GetAssociatedQuotationByJobID/"+Str_JobId;
        new DownloadFileAsync().execute(url);
    }
    /**
     * Downloads from a URL supplied by the quotation record.
     */
    private void startDownload(String url){
        TAG = "startDownload";
        Log.d(MODULE, TAG);


        new DownloadFileAsync().execute(url);
    }

    /**
     * Downloads one URL into _quotationPath and then opens the file. execute() without an executor
     * runs on AsyncTask's serial executor. The result is null on success and "failed" on any
     * exception.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            TAG = "onPreExecute";
            Log.d(MODULE, TAG);

            super.onPreExecute();
            // Reuses the dialog from showDownloadProgress and only changes its message, so that
            // dialog must not be null here.
            mProgressDialog.setMessage("Downloading...");
            mProgressDialog.setIndeterminate(true);
        }

        @Override
        protected String doInBackground(String... aurl) {
            TAG = "doInBackground";
            Log.d(MODULE, TAG);
            try {


                // The target file is created empty first. createNewFile returns false if the file
                // already exists, which is ignored because the output stream overwrites it.
                File f = new File(_quotationPath);
                boolean isCreated = f.createNewFile();
                int count = 0;
                URL url = new URL(aurl[0]);
                // This first connection only reads and logs the content length, which is -1 when
                // the server gives none; the bytes come through a second stream opened by
                // openStream.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                // Copies at most 1024 bytes per read until read returns -1, and try-with-resources
                // closes both streams even on failure. A 2500-byte file read in full buffers is
                // written as 1024, 1024 and 452 bytes.
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(_quotationPath)) {
                byte data[] = new byte[1024];
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the partial file is deleted, so a later existence check does not
                // open a truncated document.
                new File(_quotationPath).delete();

                if(mProgressDialog!=null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                return "failed";
            }
            return null;
        }


        /**
         * The parameter is named unused, yet it decides the outcome: a non-null value means the
         * download failed, so an alert is shown instead of opening the file.
         */
        @Override
        protected void onPostExecute(String unused) {
            TAG = "onPostExecute";
            Log.d(MODULE, TAG);

            if(mProgressDialog!=null && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }

            if (unused != null) {
                AppUtils.showAlert(mActivity, "Associted Quotation Download", "Quotation could not be downloaded.", Toast.LENGTH_SHORT);
                return;
            }

            try{

                // On success the downloaded file goes to a viewer through the document intent; if
                // no app handles it, an alert is shown.
                startActivity(AppUtils.getWordFileIntent(_quotationPath));

            }catch (ActivityNotFoundException e){
                AppUtils.showAlert(mActivity, "Associted Quotation", "No handler for this type of file.", Toast.LENGTH_SHORT);
            }

        }
    }

}
