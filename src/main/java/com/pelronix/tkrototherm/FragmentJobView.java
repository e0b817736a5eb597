/*
 * Hosts a job screen whose radio-button tab bar swaps one child fragment at a time into
 * job_content_frame, and every child receives the job id and title that this fragment got in its
 * own arguments. onCreate reads those arguments and the app preferences, onCreateView inflates the
 * layout and binds the tab buttons and the action-bar More button, and onStart wires the listeners
 * and shows the child for whichever tab is checked. Changing tabs first pops certain named entries
 * off the back stack and then replaces the child; the details tab picks an editable or read-only
 * child from the stored user type. Most methods overwrite the static TAG and FRAGMENT_TITLE
 * fields, so all instances share them. List, search and paging state is reset by
 * ReInitializeValues and read by the parameter builders and LoadItems.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.JobListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import com.pelronix.tkrototherm.classes.JobOverviewClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.listeners.JobOverviewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements JobOverviewListener so that overview load results can be delivered to
 * onJobOverviewLoaded.
 */
public class FragmentJobView extends Fragment implements JobOverviewListener {

    /**
     * Fixed log tag passed as the first argument to every Log call in this class except the text
     * watcher's.
     */
    public static final String MODULE = "FragmentJobView";
    /**
     * Set to the current method's name at the start of most methods, so log lines and error
     * reports show where they came from; being static, one value is shared by all instances.
     */
    public static String TAG = "";
    /**
     * Written by each Goto method and used as the tag of the child placed in job_content_frame, so
     * it holds the title of the child shown most recently.
     */
    public static String FRAGMENT_TITLE = "";


    /**
     * Search box read by Search and by the text watcher's timer callback.
     */
    EditText Txt_Search;
    /**
     * Job list view, bound in initUI; LoadItems and ReInitializeValues set or clear its adapter.
     */
    ListView LV_JobList;
    TextView lbl_Empty;
    /**
     * Btn_More comes from the action bar's custom view, not from this fragment's layout;
     * BtnLoadMore is built in code in initUI.
     */
    Button BtnLoadMore , Btn_More;

    /**
     * Str_SearchTerm holds the last accepted search term and starts empty; the job id and title
     * come from the arguments and are copied into each child's arguments.
     */
    String Str_SearchTerm = "" , Str_JobId , Str_Job_Title;

    /**
     * Backing list for the job adapter; LoadItems and ReInitializeValues replace it with another
     * list object.
     */
    ArrayList<JobClass> Lst_Job;
    /**
     * Built over the empty Lst_Job in onCreate and rebuilt by ReInitializeValues and LoadItems.
     */
    JobListAdapter _AdapterJobList;

    /**
     * Both point to the host activity, cast once in onCreate; most UI work here depends on them
     * being set.
     */
    Context mContext;
    AppCompatActivity mActivity;
    /**
     * Args is this fragment's argument bundle; mSavedInstanceState keeps the bundle onCreate
     * received.
     */
    Bundle Args, mSavedInstanceState;
    /**
     * Preferences come from AppUtils; the editor is created once in onCreate and reused by
     * GotoJobTaskview and removebackFragments.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * The activity's support FragmentManager, fetched again in onStart; it places the children,
     * and the back-stack listener is added to it in SetListeners and removed in onStop.
     */
    private FragmentManager mManager;


    // >>>>>>> More Menu

    static final String ARG_JOB_TITLE = "JobTitle";
    /**
     * ARG_JOB_ID and ARG_JOB_TITLE are read from this fragment's arguments in onCreate and written
     * under the same keys into each child's arguments.
     */
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";
    static final String ARG_LAST_REC_NO = "lastRecordNo" ;
    static final String ARG_LAST_LIST_SIZE = "lastListSize" ;


    /**
     * Built anew by each ShowMoreMenu call and dismissed by the More item click listener.
     */
    PopupWindow popupWindow;
    /**
     * Filled by no shown code; LoadMoreMenu creates it empty and hands it to _AdapterMoreMenu.
     */
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    /**
     * Updated by the scroll listener with the first visible row and logged in LoadItems.
     */
    int mSelectedPosition;
    MoreMenuAdapter _AdapterMoreMenu;

    // <<<<<<
    private TextView lblAppHeaderView;

    /**
     * The tab bar; the checked button decides which child onStart shows, and its change listener
     * switches children.
     */
    RadioGroup rg_tab;
    RadioButton rb_overview, rb_details, rb_parts, rb_tasks, rb_documentation;

    int Tab_SelectIndex = 0;
    /**
     * Paging counters that ReInitializeValues resets to record 1 and size 0.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;

    /**
     * Loaded from assets in onCreateView before initUI, which needs them for the tab buttons.
     */
    private Typeface tf_dosis_light;
    private Typeface tf_dosis_bold;

    /**
     * Caches the host activity as both Context and AppCompatActivity, gets the preferences and an
     * editor, creates an empty job list with its adapter, and reads the job id and title from the
     * arguments. Any failure is logged and sent through BugUtils. With no arguments, Str_JobId and
     * Str_Job_Title stay null, and every child later receives null for them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";

        Log.d(MODULE, TAG);
        try {
            mContext = (Context) getActivity();
            // The cast requires the host to be an AppCompatActivity; otherwise the
            // ClassCastException goes to the catch and mActivity stays null.
            mActivity = (AppCompatActivity) getActivity();
            mSharedPreferences = AppUtils.getAppPreference();
            mEditor = mSharedPreferences.edit();


            mSavedInstanceState = savedInstanceState;
            // Children are placed through the activity's manager rather than this fragment's child
            // manager, even though job_content_frame is looked up by that manager.
            mManager = mActivity.getSupportFragmentManager();

            Lst_Job = new ArrayList<JobClass>();
            _AdapterJobList = new JobListAdapter(mActivity, Lst_Job);


            Args = this.getArguments();
            if (Args != null) {
                Str_JobId = Args.getString(ARG_JOB_ID);
                Log.d(MODULE, TAG + " JobId - " + Str_JobId);

                Str_Job_Title = Args.getString(ARG_JOB_TITLE);
                Log.d(MODULE, TAG + " Job Title - " + Str_Job_Title);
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

    /**
     * Inflates the layout without attaching it to the container, loads the two typefaces and binds
     * the views through initUI. The typefaces are loaded outside the try, so this must run after
     * onCreate has set mContext.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        TAG = "onCreateView:";
        Log.d(MODULE, TAG);
        View FragmentView = inflater.inflate(R.layout.fragment_job_view, container, false);
        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
        try {
            // With false here, the framework does not call onCreateOptionsMenu for this fragment.
            setHasOptionsMenu(false);
            if (FragmentView != null) {
                initUI(FragmentView);
            }
            if (savedInstanceState == null) {
                TAG = "onCreateView:";
                Log.d(MODULE, TAG + " savedInstanceState null");
                String siteUrl = AppUtils.G_SITE_URL;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return FragmentView;
    }

    // Initialize and Reference UI,Views
    private void initUI(View v) {
        // Finds the list, empty label and tab buttons in the inflated view, and the More button
        // and title label in the action bar's custom view, which must already be set on the host
        // activity. A failed lookup is only logged and leaves later fields null; setAppTitle still
        // runs because it comes after the try.
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            LV_JobList = (ListView) v.findViewById(R.id.lvJobList);
            lbl_Empty = (TextView) v.findViewById(R.id.lblEmptyInJobList);

            rg_tab = (RadioGroup) v.findViewById(R.id.rg_tab);
            rb_overview = (RadioButton) v.findViewById(R.id.rb_overview);
            rb_details = (RadioButton) v.findViewById(R.id.rb_details);
            rb_parts = (RadioButton) v.findViewById(R.id.rb_parts);
            rb_tasks = (RadioButton) v.findViewById(R.id.rb_tasks);
            rb_documentation = (RadioButton) v.findViewById(R.id.rb_documentation);

            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            // Hidden on entry; SetListeners still attaches the click handler that opens the More
            // popup.
            Btn_More.setVisibility(View.GONE);
            BtnLoadMore = new Button(mActivity);
            lblAppHeaderView =  mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);


            // The five tabs use the light typeface loaded in onCreateView.
            rb_overview.setTypeface(tf_dosis_light);
            rb_details.setTypeface(tf_dosis_light);
            rb_parts.setTypeface(tf_dosis_light);
            rb_tasks.setTypeface(tf_dosis_light);
            rb_documentation.setTypeface(tf_dosis_light);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

        setAppTitle();
    }
    /*Set app title */
    private void setAppTitle() {
        // Writes a fixed label into the action bar title with the light font, loading that
        // typeface from assets again on each call; errors are only logged.
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            TextView lblAppTitle =  (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            lblAppTitle.setTypeface(Typeface.createFromAsset(mContext
                    .getAssets(), "font/Dosis-Light.ttf"));
            lblAppTitle.setText("Jobs Manager");

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }

    /**
     * Fetches the manager again, builds the More menu, attaches the listeners, then shows the
     * child for the checked tab. onStart adds the back-stack listener and onStop removes it, so a
     * start/stop pair leaves one registration at a time. If no tab is checked, no child is placed.
     * Failures are logged and reported through BugUtils.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:";
        Log.d(MODULE, TAG);
        try {

            mManager = mActivity.getSupportFragmentManager();
            LoadMoreMenu();

            SetListeners();
            // In a RadioGroup at most one button is checked, so the first matching branch is the
            // only one taken.
            if (rb_overview.isChecked()) {
                GotoJobOverview(Str_JobId);
            } else if (rb_details.isChecked()) {

                // The stored user type picks the details child: "5" or "1" gives the editable one;
                // any other value, including the empty default when the key is missing, gives the
                // read-only one. For example, "3" leads to GotoJobDetailsView.
                String Str_User_Type = mSharedPreferences.getString("Shared_UserType", "");
                if (Str_User_Type.equals("5") || Str_User_Type.equals("1")) {
                    GotoJobDetailsEditableView(Str_JobId);
                }else{
                    GotoJobDetailsView(Str_JobId);
                }


            } else if (rb_parts.isChecked()) {
                GotoJobPartsView(Str_JobId);
            } else if (rb_tasks.isChecked()) {
                GotoJobTaskview(Str_JobId);
            } else if (rb_documentation.isChecked()) {
                GotoJobDocList(Str_JobId);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

    }

    /**
     * Removes the back-stack listener added in SetListeners, so a stopped fragment logs no
     * changes; the null check covers an onCreate that failed before mManager was set.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mManager != null) {
            mManager.removeOnBackStackChangedListener(_OnBackStackChangedListener);
        }
    }

    /**
     * Must run after initUI has bound rg_tab and Btn_More and after mManager is set; a null view
     * throws here, which onStart's catch handles.
     */
    public void SetListeners() {
        rg_tab.setOnCheckedChangeListener(_OnCheckedChangeListener);
        Btn_More.setOnClickListener(_OnClickListener);
        mManager.addOnBackStackChangedListener(_OnBackStackChangedListener);
    }

    /**
     * Builds a new, empty item list and adapter on each onStart, so the popup has no rows unless
     * items are added elsewhere; errors are only logged.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();

            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    // Initialize values and Clears list
    public void ReInitializeValues() {
        // Clears the list view's adapter, resets paging to record 1 with size 0, then empties the
        // old job list and assigns a new empty one. The search action and the text watcher call
        // this before Search so that results start from scratch.
        TAG = "ReInitializeValues";
        Log.d(MODULE, TAG);
        try {
            _AdapterJobList = null;
            _AdapterJobList = new JobListAdapter(mActivity, Lst_Job);
            // With a null adapter the list shows nothing until LoadItems sets a new one.
            LV_JobList.setAdapter(null);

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
     * Looks at the top back-stack entry and moves downward, popping an entry inclusively when its
     * name matches the next name in a fixed order: SiteMapView, EditSiteVisitsView,
     * AddEditTimeSheetFragment, Job Task View, Job Site Visit View, then Task List or Mapview.
     * Each name is checked once, so entries are only popped when they sit top-down in that order.
     * The count is read once because popBackStack is queued, not run at once, so the stack keeps
     * its indices while this method runs.
     */
    private void removebackFragments() {
        AppUtils.G_JOBLIST_SEARCH.equals("Search");
        // Extra entries to skip for the screens already popped
        int extraOffset = 0;
            int backStackCount = mActivity.getSupportFragmentManager().getBackStackEntryCount();
            String BackFragmentName = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1).getName();
            int bId_1 = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1).getId();
        if (BackFragmentName.equals("SiteMapView")) {
            // Popping by id with POP_BACK_STACK_INCLUSIVE removes this entry and any above it once
            // the queued pop runs.
            mManager.popBackStack(bId_1, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            BackFragmentName = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - 2).getName();
            bId_1 = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - 2).getId();
            extraOffset = 1;
        }
        if (BackFragmentName.equals("EditSiteVisitsView")) {

            mManager.popBackStack(bId_1, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // Example with count n and a stack ending in Job Task View, SiteMapView: index n-1 is
            // SiteMapView and is popped, index n-2 is read and extraOffset becomes 1;
            // EditSiteVisitsView and AddEditTimeSheetFragment do not match, Job Task View does, so
            // it is popped and index n-(1+2) = n-3 is read next.
            BackFragmentName = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - (extraOffset + 2)).getName();
            bId_1 = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - (extraOffset + 2)).getId();
            extraOffset = extraOffset + 1;
        }

        if (BackFragmentName.equals("AddEditTimeSheetFragment")) {

            mManager.popBackStack(bId_1, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            BackFragmentName = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - (extraOffset + 2)).getName();
            bId_1 = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - (extraOffset + 2)).getId();
            extraOffset = extraOffset + 1;
        }
        if (BackFragmentName.equals("Job Task View")) {

            mManager.popBackStack(bId_1, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            BackFragmentName = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - (extraOffset + 2)).getName();
            bId_1 = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - (extraOffset + 2)).getId();
            extraOffset = extraOffset + 1;
        }

        if (BackFragmentName.equals("Job Site Visit View")) {

            mManager.popBackStack(bId_1, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            BackFragmentName = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - (extraOffset + 2)).getName();
            // extraOffset is not raised here because no later step reads a further entry.
            bId_1 = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - (extraOffset + 2)).getId();
        }

       // Last check: popping Task List or Mapview also clears the stored Child_Task_ID, written
       // with apply so the save happens in the background.
       if (BackFragmentName.equals("Task List") || BackFragmentName.equals("Mapview")) {


            mManager.popBackStack(bId_1, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mEditor.putString("Child_Task_ID","");
            mEditor.apply();
        }
    }

    // Go to JobOverview
    public void GotoJobOverview(String Str_JobId) {
        // Creates an overview child with job id and title arguments and replaces whatever is in
        // job_content_frame, tagged with FRAGMENT_TITLE. The transaction is not added to the back
        // stack, so switching tabs creates no entries. commit runs later on the main thread, and
        // throws IllegalStateException if the activity state has already been saved, which the
        // catch logs.
        TAG = "GotoJobOverview";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Job Overview";

            FragmentJobOverview Frag_JobOverview = new FragmentJobOverview();
            Bundle _args = new Bundle();
            _args.putString(ARG_JOB_ID, Str_JobId);
            _args.putString(ARG_JOB_TITLE,Str_Job_Title);
            Frag_JobOverview.setArguments(_args);

            FragmentTransaction Fragment_Trans = mManager.beginTransaction();
            Fragment_Trans.replace(R.id.job_content_frame,  Frag_JobOverview, FRAGMENT_TITLE);
            Fragment_Trans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } catch (OutOfMemoryError e) {

        }
    }

    // Go to Job documentation list
    public void GotoJobDocList(String Str_JobId) {
        // Same replace as GotoJobOverview, but the child is FragmentJobAssets, shown for the
        // documentation tab.
        TAG = "GotoJobDocList";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Job Documentations";

            FragmentJobAssets Frag_JobAsset = new FragmentJobAssets();
            Bundle _args = new Bundle();
            _args.putString(ARG_JOB_ID, Str_JobId);
            _args.putString(ARG_JOB_TITLE,Str_Job_Title);
            Frag_JobAsset.setArguments(_args);

            FragmentTransaction Fragment_Trans = mManager.beginTransaction();
            Fragment_Trans.replace(R.id.job_content_frame,  Frag_JobAsset, FRAGMENT_TITLE);
            Fragment_Trans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } catch (OutOfMemoryError e) {

        }
    }

    // Go to JobDetails
    public void GotoJobDetailsView(String Str_JobId) {
        // Read-only details child, chosen when the stored user type is neither "5" nor "1".
        TAG = "GotoJobDetails";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Job Details";

            FragmentJobDetails Frag_JobDetails = new FragmentJobDetails();
            Bundle _args = new Bundle();
            _args.putString(ARG_JOB_ID, Str_JobId);
            _args.putString(ARG_JOB_TITLE,Str_Job_Title);
            Frag_JobDetails.setArguments(_args);

            FragmentTransaction Fragment_Trans = mManager.beginTransaction();
            Fragment_Trans.replace(R.id.job_content_frame,  Frag_JobDetails, FRAGMENT_TITLE);
            Fragment_Trans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } catch (OutOfMemoryError e) {

        }
    }

    // Go to JobDetails Editable
    public void GotoJobDetailsEditableView(String Str_JobId) {
        // Editable details child, chosen when the stored user type is "5" or "1"; it gets the same
        // arguments as the read-only one.
        TAG = "GotoJobDetailsEditable";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Job Details Editable";

            FragmentJobDetailsEditable Frag_JobDetails = new FragmentJobDetailsEditable();
            Bundle _args = new Bundle();
            _args.putString(ARG_JOB_ID, Str_JobId);
            _args.putString(ARG_JOB_TITLE,Str_Job_Title);
            Frag_JobDetails.setArguments(_args);

            FragmentTransaction Fragment_Trans = mManager.beginTransaction();
            Fragment_Trans.replace(R.id.job_content_frame,  Frag_JobDetails, FRAGMENT_TITLE);
            Fragment_Trans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } catch (OutOfMemoryError e) {

        }
    }

    // Go to Jobs Parts View
    public void GotoJobPartsView(String Str_JobId) {
        // Same replace as GotoJobOverview, with FragmentJobParts as the child.
        TAG = "GotoJobParts";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Job parts";

            FragmentJobParts Frag_JobParts = new FragmentJobParts();
            Bundle _args = new Bundle();
            _args.putString(ARG_JOB_ID, Str_JobId);
            _args.putString(ARG_JOB_TITLE,Str_Job_Title);
            Frag_JobParts.setArguments(_args);

            FragmentTransaction Fragment_Trans = mManager.beginTransaction();
            Fragment_Trans.replace(R.id.job_content_frame,  Frag_JobParts, FRAGMENT_TITLE);
            Fragment_Trans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } catch (OutOfMemoryError e) {

        }
    }

    // Go to JobTaskView
    public void GotoJobTaskview(String Str_JobId) {
        // Stores the job id under selected_job_id with commit, a synchronous write, before the
        // try, so the value is saved even if the fragment swap then fails. The child also gets the
        // job title under a second key, TaskTitle.
        TAG = "GotoJobView";
        Log.d(MODULE, TAG);
        mEditor.putString("selected_job_id",Str_JobId);
        mEditor.commit();
        try {
            FRAGMENT_TITLE = "Job Tasks";

            FragmentViewJobTaskList Frag_JobTask = new FragmentViewJobTaskList();
            Bundle _args = new Bundle();
            _args.putString(ARG_JOB_ID, Str_JobId);
            _args.putString("TaskTitle",Str_Job_Title);
            _args.putString(ARG_JOB_TITLE,Str_Job_Title);

            Frag_JobTask.setArguments(_args);

            FragmentTransaction Fragment_Trans = mManager.beginTransaction();
            Fragment_Trans.replace(R.id.job_content_frame,  Frag_JobTask, FRAGMENT_TITLE);
            Fragment_Trans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Hides the keyboard and trims the box text; a non-empty result becomes Str_SearchTerm, while
     * an empty one keeps the previous term and shows a toast. For example, "  pump " is stored as
     * "pump". It only records the term, which FormMyContactUrl reads when isSearch is true.
     */
    public void Search() {
        TAG = "Search";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            String Issues_searchText = Txt_Search.getText().toString().trim();
            if (Issues_searchText.length() > 0) {
                Str_SearchTerm = Issues_searchText;
            } else {
                Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Log.d(MODULE, TAG + " " + e.getMessage());
        }
    }

    // Form Url parameters
    public List<Pair<String, String>> FormUrl() {
        // Returns a single pair, JobId mapped to Str_JobId, which may be null if no arguments were
        // given; the capacity of 2 only sizes the list.
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(
                2);
        try {
            params.add(new Pair<String, String>("JobId", Str_JobId));
           } catch (Exception e) {
            System.out
                    .println("Error Occured At Form Url Registration  - "
                            + e.getMessage());
        }
        return params;
    }

    /**
     * Builds pairs in this order: UserID, CategoryId only when the category check passes,
     * SearchText only when isSearch is true, then RecordNumber as a decimal string. For example,
     * (21, true) with term "pump" ends with SearchText=pump and RecordNumber="21". Errors are
     * printed and the pairs added so far are returned.
     */
    public List<Pair<String, String>> FormMyContactUrl(int RecordNumber, boolean isSearch) {
        TAG = "FormMyContactUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        try {
            params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            if (!AppUtils.G_CATEGORYID.equals("00000000-0000-0000-0000-000000000000")) {
                params.add(new Pair<String, String>("CategoryId", AppUtils.G_CATEGORYID));
            }
            if (isSearch) {
                params.add(new Pair<String, String>("SearchText", Str_SearchTerm));
                }
            params.add(new Pair<String, String>("RecordNumber", Integer.toString(RecordNumber)));
        } catch (Exception e) {
            System.out
                    .println("Error Occured At Form Url Registration  - "
                            + e.getMessage());
        }
        return params;
    }

    /**
     * Hides the soft keyboard using the window token of this fragment's root view; before
     * onCreateView or after the view is destroyed, getView() is null and the exception is only
     * printed.
     */
    public void HideKeyBoard() {
        TAG = "HideKeyBoard";

        Log.d(MODULE, TAG);
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /***
     * Function description : To Load Items into Listview
     *
     * @param MyContactTableList - Job list
     */
    public void LoadItems(ArrayList<JobClass> MyContactTableList) {
        // Takes the given list as Lst_Job and wraps it in a new adapter. An empty list shows the
        // empty label and hides the list without attaching the adapter; a non-empty one attaches
        // the adapter and does the opposite. Nothing happens if the list view was never bound.
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        try {
            if (LV_JobList != null) {
                Lst_Job = MyContactTableList;
                _AdapterJobList = new JobListAdapter(mActivity, MyContactTableList);

                if (_AdapterJobList.getCount() == 0) {
                    lbl_Empty.setVisibility(View.VISIBLE);
                    LV_JobList.setVisibility(View.GONE);
                } else if (_AdapterJobList.getCount() > 0) {
                    LV_JobList.setAdapter(_AdapterJobList);

                    Log.d(MODULE, TAG + " Selected List Position >>>> " + mSelectedPosition);
                    lbl_Empty.setVisibility(View.GONE);
                    LV_JobList.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Inflates the main menu into the options menu, but setHasOptionsMenu(false) in onCreateView
     * keeps the framework from calling it for this fragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Returns true for any item, so any selection reaching this fragment counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return true;
    }

    //Set Listener for Edit Action Done Key on Search text
    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        // Only IME_ACTION_SEARCH resets the list state and runs Search; returning false lets the
        // framework still apply its default handling for the action.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    ReInitializeValues();
                    Search();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    // Set Listener For Back Stack Changed Listener
    FragmentManager.OnBackStackChangedListener _OnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        // Listen for changes in the back stack
        public void onBackStackChanged() {
            // Logs the manager's current fragments on each back-stack change; this listener is
            // added in SetListeners and removed in onStop, and errors are reported through
            // BugUtils.
            TAG = "onBackStackChanged:";
            Log.d(MODULE, TAG);
            try {

                List<Fragment> allFragments = mManager.getFragments();
                Log.d(MODULE, TAG + allFragments.toString());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /***
     * Function description : Set ItemClick Listener for the more menu list.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        // Only dismisses the popup; the clicked position is not used. popupWindow is set by
        // ShowMoreMenu before this listener is attached.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long selectedId) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }

        }
    };

    // Listener for All Views
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        // Dispatches by view id; only btnMore has an action, which opens the More popup, and other
        // ids are ignored.
        @Override
        public void onClick(View v) {

            try {
                switch (v.getId()) {
                    case R.id.btnMore:
                        ShowMoreMenu();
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


    /**
     * On a tab change, hides the keyboard, pops the known screens with removebackFragments, then
     * shows that tab's child; details again choose by the stored user type. Each case has its own
     * try, so if removebackFragments throws, that case's Goto call is skipped and the error is
     * reported through BugUtils.
     */
    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            TAG = "_OnCheckedChangeListener";
            Log.d(MODULE, TAG);
            HideKeyBoard();
            switch (checkedId) {
                case R.id.rb_overview:

                    try {
                        removebackFragments();

                        GotoJobOverview(Str_JobId);

                    } catch (Exception e) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        e.printStackTrace();
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                        BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                    } catch (OutOfMemoryError e) {

                    }
                    break;
                case R.id.rb_details:
                    try {
                        removebackFragments();
                        String Str_User_Type = mSharedPreferences.getString("Shared_UserType", "");

                        if (Str_User_Type.equals("5") || Str_User_Type.equals("1")) {
                            GotoJobDetailsEditableView(Str_JobId);
                        }else{
                            GotoJobDetailsView(Str_JobId);
                        }

                    } catch (Exception e) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        e.printStackTrace();
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                        BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                    } catch (OutOfMemoryError e) {

                    }
                    break;
                case R.id.rb_parts:

                    try {
                        removebackFragments();
                        GotoJobPartsView(Str_JobId);
                    } catch (Exception e) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        e.printStackTrace();
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                        BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                    } catch (OutOfMemoryError e) {

                    }
                    break;

                case R.id.rb_tasks:

                    try {
                        removebackFragments();
                        GotoJobTaskview(Str_JobId);
                    } catch (Exception e) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        e.printStackTrace();
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                        BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                    } catch (OutOfMemoryError e) {

                    }
                    break;

                case R.id.rb_documentation:

                    try {
                        removebackFragments();

                        GotoJobDocList(Str_JobId);
                    } catch (Exception e) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        e.printStackTrace();
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                        BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                    } catch (OutOfMemoryError e) {

                    }
                    break;
            }
        }
    };

    /**
     * Records the first visible row in mSelectedPosition on each scroll; scroll state changes are
     * ignored.
     */
    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            mSelectedPosition = firstVisibleItem;

        }


    };
    long startTime = System.currentTimeMillis();

    // Save instance state
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds nothing to outState, so the search term, job list and paging counters start again
        // after recreation; the job id returns through the fragment arguments.
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);

    }

    /**
     * Builds a new focusable PopupWindow holding a ListView over _AdapterMoreMenu, measures the
     * list with no size limits, sets the width from more_menu_width and the height to wrap
     * content, and anchors it below Btn_More. Being focusable with a background set, it takes key
     * focus and closes on an outside touch. Errors are only logged.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        try {
            popupWindow = new PopupWindow(mActivity);
            Drawable d = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
            popupWindow.setBackgroundDrawable(d);
            ListView listView = new ListView(mActivity);
            listView.setAdapter(_AdapterMoreMenu);

            Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());

            popupWindow.setFocusable(true);
            popupWindow.setContentView(listView);
            listView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            listView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            //setting the ItemClick on ListView
            listView.setOnItemClickListener(_OnMoreItemClickListener);

            popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

            popupWindow.showAsDropDown(Btn_More);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Handles an overview load result by the WhichService code: true DataStatus with code 1 is
     * only logged; otherwise code 2 is logged, 3 or 4 show the network toast, 5 or 6 show the
     * load-failure toast, and other codes do nothing. For example, false with code 1 reaches the
     * else branch, matches none of 2 to 6, and shows nothing.
     */
    @Override
    public void onJobOverviewLoaded(boolean DataStatus, JobOverviewClass OverviewClass, int WhichService) {
        TAG = "onJobOverviewLoaded";
        Log.d(MODULE, TAG);

        if (DataStatus && WhichService == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the JobOverview");
        } else {
            if (WhichService == 2)
                Log.d(MODULE, TAG + " Successfully loaded the JobOverview but size is");
            else if (WhichService == 3 || WhichService == 4)
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            else if (WhichService == 5 || WhichService == 6)
                Toast.makeText(mContext, " Sorry,could not load JobOverview.", Toast.LENGTH_SHORT).show();
        }
    }


    // Runs the search once typing has paused for a second
    TextWatcher _OnTextWatcherTextEdit = new TextWatcher() {
        // Each key change sets _lastTypeTime in beforeTextChanged and starts a one-shot 1000 ms
        // Timer in onTextChanged. A timer proceeds only if 1000 ms have passed since the latest
        // change. Example: changes at 0 and 400 ms; the first timer fires at 1000, finds 400+1000
        // > 1000 and logs Canceled, and the second fires at 1400 and goes on.
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            _lastTypeTime = new Date();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                public void run() {
                    // Cancelling from inside the task lets this run finish and then ends the
                    // Timer's background thread, since each Timer runs only this one task.
                    t.cancel();
                    Date tmp = new Date();
                    if (_lastTypeTime.getTime() + 1000 <= tmp.getTime()) {
                        // The search touches views, so it is posted to the UI thread instead of
                        // running on the timer thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Compares the last accepted term with the raw, untrimmed text, so
                                // "pump" against a box holding "pump " still differs and triggers
                                // a reset and a new search.
                                if (!Str_SearchTerm.equals(Txt_Search.getText().toString())) {
                                    Log.d("<tag>", "typing finished!!!");
                                    ReInitializeValues();
                                    Search();
                                }
                            }
                        });
                    } else {
                        Log.d("<tag>", "Canceled");
                    }
                }
            }, 1000);
        }
    };
    /**
     * Starts null; beforeTextChanged sets it before onTextChanged schedules a timer, so the timer
     * task always reads a value.
     */
    private Date _lastTypeTime = null;
}
