/*
 * Shows the parts list for one job and lets the user save the job's "work completed" text. The job
 * id and title come from the fragment arguments in onCreate. onStart fetches the parts: when
 * online it runs the LoadJobParts task, whose result comes back through onJobPartsLoaded; when
 * offline it reads AppJobsHelper directly. Both paths end in LoadItems, which rebuilds the adapter
 * and sizes the list. The save button sends the text with LoadJobPartsSaveAndSync, and
 * onJobPartsSaveAndSyncLoaded reports the result. The activity's action-bar "more" button opens a
 * popup that pops back to the job listing or opens the task and comments fragments.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.JobPartsListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobParts;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobPartsSaveAndSync;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.JobPartsClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppJobsHelper;
import com.pelronix.tkrototherm.database.classes.JobParts;
import com.pelronix.tkrototherm.database.classes.ProductsClass;
import com.pelronix.tkrototherm.database.classes.QuotationItemsClass;
import com.pelronix.tkrototherm.listeners.JobPartsListener;
import com.pelronix.tkrototherm.listeners.JobPartsSaveAndSyncListener;
import com.pelronix.tkrototherm.offline.listeners.DownloadJobPartsListener;
import com.pelronix.tkrototherm.offline.listeners.DownloadProductsListener;
import com.pelronix.tkrototherm.offline.listeners.DownloadQuotationItemsListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienJobPartsListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienProductsListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienQuotationItemsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own load and save tasks. The offline and download callbacks it also
 * implements are left empty.
 */
public class FragmentJobParts extends Fragment
        implements JobPartsListener, JobPartsSaveAndSyncListener,
        AdapterView.OnItemClickListener, OfflienJobPartsListener, DownloadJobPartsListener,
        OfflienQuotationItemsListener, DownloadQuotationItemsListener,
        OfflienProductsListener, DownloadProductsListener {
    public static final String MODULE = "FragmentJobParts";
    /**
     * Static, so it is shared by every instance. Each method overwrites it before logging, and the
     * catch blocks print whatever value was set last.
     */
    public static String TAG = "";
    /**
     * Static as well. The two navigation methods set it and use it as both the fragment tag and
     * the back-stack entry name.
     */
    public static String FRAGMENT_TITLE = "";
    AppCompatActivity mActivity;
    Context mContext;
    /**
     * Backs the parts adapter. LoadItems, onStart and onJobPartsLoaded replace the whole list
     * instead of changing it in place, so any adapter built on the old list keeps the old data.
     */
    ArrayList<JobPartsClass> Lst_Job_Parts;
    Bundle mSavedInstanceState;
    AppJobsHelper appJobsHelper;
    JobPartsListAdapter _AdapterPartsAdapter;
    MoreMenuAdapter _AdapterMoreMenu;
    /**
     * Found in the activity's action-bar custom view rather than in this fragment's layout, so it
     * is shared with the activity and stays set to VISIBLE after this fragment leaves.
     */
    Button Btn_More;
    PopupWindow popupWindow;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    String Str_SearchTerm = "";
    int Tab_SelectIndex = 0;
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_JOB_TITLE = "JobTitle";
    String Str_JobId, Str_Job_Title;
    Button BtnLoadMore;
    static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";
    static final String ARG_LAST_REC_NO = "lastRecordNo";
    static final String ARG_LAST_LIST_SIZE = "lastListSize";
    Bundle Args;
    private TextView label_job_parts_title;
    private Typeface tf_dosis_bold, tf_dosis_light;
    private TextView topic_serial_no;
    private TextView topic_items;
    private TextView tpoic_qty;
    private TextView topic_view;
    private TextView work_completed;
    private TextView txt_work_completed;
    private TextView txt_no_job_parts;
    private RelativeLayout lytJobParts;
    int mSelectedPosition;
    private ListView listJobParts;
    private List<JobPartsClass> jobPartsClasses;
    private int listviewPosition;
    private FragmentManager mManager;
    private Button btnSaveAndSync;

    /**
     * Acts only on the keyboard's search action, which resets the paging state. It returns false
     * so the editor's default handling still runs.
     */
    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ReInitializeValues();
            }
            return false;
        }
    };

    public FragmentJobParts() {
    }

    public void parseJsonData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, "onCreate");

        try {

            // onCreateView later loads fonts through mContext, so this must be set before the view
            // is inflated; the fragment lifecycle calls onCreate before onCreateView.
            mContext = getActivity();
            // The cast needs a host that is an AppCompatActivity. The action bar and the support
            // fragment manager used throughout come from it.
            mActivity = (AppCompatActivity) getActivity();

            mSavedInstanceState = savedInstanceState;
            mManager = mActivity.getSupportFragmentManager();

            Lst_Job_Parts = new ArrayList<JobPartsClass>();
            _AdapterPartsAdapter = new JobPartsListAdapter(mActivity, Lst_Job_Parts);
            Args = getArguments();

            // Without arguments the job id and title stay null, and FormUrl then sends a null
            // JobId.
            if (Args != null) {
                Str_JobId = Args.getString(ARG_JOB_ID);
                Str_Job_Title = Args.getString(ARG_JOB_TITLE);
                Log.d(MODULE, TAG + " JobId - " + Str_JobId);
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
        Log.d(MODULE, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        TAG = "onCreateView:";
        Log.d(MODULE, "onCreateView:");
        View rootView = inflater.inflate(R.layout.fragment_job_parts, container, false);

        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");

        try {
            // Options menu callbacks are not requested, so onCreateOptionsMenu below is not
            // reached while this stays false.
            setHasOptionsMenu(false);

            if (rootView != null) {
                initUI(rootView);
            }

            if (savedInstanceState == null) {
                TAG = "onCreateView:";
                Log.d(MODULE, TAG + " savedInstanceState null");
            }


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    /**
     * Posts the user id, job id and trimmed text to the work-completed endpoint on the shared
     * thread pool. The outcome arrives later in onJobPartsSaveAndSyncLoaded.
     */
    public void uploadJobPartsWorkComplete(String workCompleted) {
        String Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateWorkCompletedFromJobPartsByJobId";
        LoadJobPartsSaveAndSync _JobPartsSaveAndSync = new LoadJobPartsSaveAndSync(
                mActivity, this
                , FormUploadPartsWorkCompletedUrl(workCompleted), Url);
        _JobPartsSaveAndSync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Binds the layout views and applies the light font to all of them. If any lookup fails, the
     * catch only logs it, and setAppTitle still runs afterwards.
     */
    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE, "initUI");

        try {

            label_job_parts_title = (TextView) rootView.findViewById(R.id.label_job_parts_title);
            topic_serial_no = (TextView) rootView.findViewById(R.id.topic_serial_no);
            topic_items = (TextView) rootView.findViewById(R.id.topic_items);
            tpoic_qty = (TextView) rootView.findViewById(R.id.tpoic_qty);
            topic_view = (TextView) rootView.findViewById(R.id.topic_view);
            work_completed = (TextView) rootView.findViewById(R.id.work_completed);
            txt_work_completed = (TextView) rootView.findViewById(R.id.txt_work_completed);
            txt_no_job_parts = (TextView) rootView.findViewById(R.id.txt_no_job_parts);

            lytJobParts = (RelativeLayout) rootView.findViewById(R.id.lyt_job_parts);
            listJobParts = (ListView) rootView.findViewById(R.id.list_job_parts);
            btnSaveAndSync = (Button) rootView.findViewById(R.id.btnSaveAndSync);

            // getSupportActionBar() must return a bar that has a custom view containing btnMore;
            // otherwise the lookup throws and the fonts below are not applied.
            View view = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) view.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);

            BtnLoadMore = new Button(mActivity);
            view = mActivity.getSupportActionBar().getCustomView();

            label_job_parts_title.setTypeface(tf_dosis_light);
            topic_serial_no.setTypeface(tf_dosis_light);
            topic_items.setTypeface(tf_dosis_light);
            tpoic_qty.setTypeface(tf_dosis_light);
            topic_view.setTypeface(tf_dosis_light);
            work_completed.setTypeface(tf_dosis_light);
            txt_work_completed.setTypeface(tf_dosis_light);
            txt_no_job_parts.setTypeface(tf_dosis_light);
            btnSaveAndSync.setTypeface(tf_dosis_light);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

        setAppTitle();
    }

    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, "setAppTitle");

        try {
            View view = mActivity.getSupportActionBar().getCustomView();
            TextView AppTitle = (TextView) view.findViewById(R.id.textViewAppTitle);
            // Loads the font again from assets instead of reusing the one onCreateView already
            // loaded.
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            AppTitle.setTypeface(tf);
            AppTitle.setText("Jobs Manager");

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:";
        Log.d(MODULE, "onStart:");

        try {

            // Everything below needs the views bound in initUI, which runs during onCreateView
            // before onStart. The popup menu and click listeners are rebuilt on every start.
            mManager = mActivity.getSupportFragmentManager();
            LoadMoreMenu();
            SetListeners();

            // Online mode runs asynchronously and the list is filled when onJobPartsLoaded is
            // called. Offline mode fills it right away on the calling thread.
            if (AppUtils.isOnline(mContext) == true) {
                String Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/JobScheduleParts";
                LoadJobParts _LoadParts = new LoadJobParts(mActivity, this, FormUrl(), Url);
                _LoadParts.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                appJobsHelper = new AppJobsHelper(mContext);
                Lst_Job_Parts = appJobsHelper.getJobParts(Str_JobId);
                // A null result from the helper means there is nothing stored for the job, so the
                // list is hidden and the empty label is shown without calling LoadItems.
                if (Lst_Job_Parts != null) {
                    LoadItems();
                } else {

                    listJobParts.setVisibility(View.GONE);
                    txt_no_job_parts.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

    }

    /**
     * Both buttons share one listener, which tells them apart by view id.
     */
    public void SetListeners() {
        Btn_More.setOnClickListener(_OnClickListener);
        btnSaveAndSync.setOnClickListener(_OnClickListener);

    }

    /**
     * The titles here must match the switch in _OnMoreItemClickListener exactly, because items are
     * dispatched by title string.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";

        Log.d(MODULE, "LoadMoreMenu");
        try {

                Lst_MoreMenu = new ArrayList<MoreMenuModel>();
                Lst_MoreMenu.add(new MoreMenuModel("Job Listing", R.drawable.job_listing_icon));
                Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon));
                Lst_MoreMenu.add(new MoreMenuModel("Job Comments", R.drawable.comments_drop_down_icon));

                _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Resets the paging counters to their starting values (record 1, size 0) and swaps in a fresh
     * empty parts list. The adapter is rebuilt before the list is cleared, so it is bound to the
     * old list object and not to the new one.
     */
    public void ReInitializeValues() {
        TAG = "ReInitializeValues";

        Log.d(MODULE, "ReInitializeValues");
        try {

            _AdapterPartsAdapter = null;
            _AdapterPartsAdapter = new JobPartsListAdapter(mActivity, Lst_Job_Parts);

            LastRecordNo = 1;
            LastListSize = 0;

            Lst_Job_Parts.clear();
            Lst_Job_Parts = null;
            Lst_Job_Parts = new ArrayList<JobPartsClass>();
        } catch (Exception e) {
            Log.d(MODULE, TAG + " " + e.getMessage());
        }
    }

    /**
     * Measures every adapter row at the list's current width and sets the list height to their
     * sum, plus one divider per row, plus 3 pixels per record. Example: 3 rows of 40px with 2px
     * dividers and norecords 3 give 120 + 6 + 9 = 135. Any result under 10 becomes 200. When the
     * list has no adapter, its height is left unchanged.
     */
    private void setListViewHeight(ListView listView, int selectedIndex, int norecords) {
        ListAdapter mAdapter = listView.getAdapter();
        if (null != mAdapter) {
            int totalHeight = 0;
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View mView = mAdapter.getView(i, null, listView);
                mView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += mView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int setheight = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount()));
            params.height = (setheight + (3 * norecords));
            if (params.height < 10) {
                params.height = 200;
            }
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * Builds the request for the parts endpoint: a single JobId pair taken from the fragment
     * arguments.
     */
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, "FormUrl");
        List<Pair<String, String>> _Url = new ArrayList<Pair<String, String>>(2);
        try {
            _Url.add(new Pair<String, String>("JobId", Str_JobId));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return _Url;
    }

    /**
     * Pairs are added in the order UserID, JobID, WorkCompleted. The list's starting capacity of 2
     * simply grows to hold the third pair.
     */
    public List<Pair<String, String>> FormUploadPartsWorkCompletedUrl(String workCompleted) {
        TAG = "FormUploadJobStatusUrl";
        Log.d(MODULE, "FormUploadJobStatusUrl");
        List<Pair<String, String>> _Url = new ArrayList<Pair<String, String>>(2);
        try {
            _Url.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            _Url.add(new Pair<String, String>("JobID", Str_JobId));
            _Url.add(new Pair<String, String>("WorkCompleted", workCompleted));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return _Url;
    }

    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
            TAG = "OnItemClickListener";

            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");

            try {

                // Reads the tapped item from the popup list's adapter, which is _AdapterMoreMenu.
                MoreMenuModel selectedFromList = (MoreMenuModel) (myAdapter.getAdapter().getItem(myItemInt));

                // The popup is closed before navigating, so it is not left showing over the next
                // screen.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }


                    switch (selectedFromList.getTitle()) {

                        case "Job Listing": {

                            String mPopBackFragmentName = "SearchJobListing";

                            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
                            // popBackStack is asynchronous, so the count read next still includes
                            // the entry being popped, and count - 2 names the entry just below it.
                            // Example: with the stack [A, SearchJobListing, JobParts], count is 3
                            // and index 1 is SearchJobListing, so that entry is also popped
                            // inclusively, leaving A.
                            fragmentManager.popBackStack();

                            int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
                            // Needs at least two back-stack entries; with fewer, the index is
                            // negative, the call throws, and the catch below reports the error.
                            String name = mActivity.getSupportFragmentManager().getBackStackEntryAt(count - 2).getName();
                            int id = mActivity.getSupportFragmentManager().getBackStackEntryAt(count - 2).getId();

                            if (name.equals(mPopBackFragmentName) == true) {
                                fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        }
                        break;
                        case "Add Task":
                            GotoAddJobTaskView();
                            break;
                        case "Job Comments":
                            GotoJobCommentsView();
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
     * Save first hides the keyboard, then sends the trimmed text from txt_work_completed, even
     * when that text is empty. How an empty value is handled depends on the reply's status code.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            try {

                switch (view.getId()) {
                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;

                    case R.id.btnSaveAndSync:
                        HideKeyBoard();
                        String workCompleted = txt_work_completed.getText().toString().trim();
                        uploadJobPartsWorkComplete(workCompleted);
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
     * Replaces the content frame with the add-task fragment and passes the same JobId and JobTitle
     * keys this fragment reads. The transaction goes on the back stack, so Back returns here.
     * OutOfMemoryError is caught and ignored.
     */
    public void GotoAddJobTaskView() {

        TAG = "GotoAddTask";

        Log.d(MODULE, "GotoAddTask");

        try {

            FRAGMENT_TITLE = "Jobs Manager";

            FragmentAddJobTask mGotoAddTask = new FragmentAddJobTask();

            Bundle args = new Bundle();
            args.putString("JobId", Str_JobId);
            args.putString("JobTitle", Str_Job_Title);
            mGotoAddTask.setArguments(args);

            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, mGotoAddTask, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    public void GotoJobCommentsView() {
        TAG = "GotoJobCommentsView";

        Log.d(MODULE, "GotoJobCommentsView");
        try {

            // The back-stack name "Job Comments" is also the tag, so a later lookup by that name
            // finds this transaction.
            FRAGMENT_TITLE = "Job Comments";
            FragmentJobHistoryWallList _Job_history_wall_list = new FragmentJobHistoryWallList();
            Bundle args = new Bundle();
            args.putString("JobId", Str_JobId);
            args.putString("JobTitle", Str_Job_Title);
            args.putString("EntityId", "5");
            args.putString("TaskFrom", "JobsManager");
            _Job_history_wall_list.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, _Job_history_wall_list, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Paging counters. They are set only by ReInitializeValues within this code.
     */
    private int LastRecordNo = 1, LastListSize = 0;
    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        public void onCheckedChanged(RadioGroup group, int checkedId) {

        }

    };

    /**
     * Records the first visible row into mSelectedPosition on every scroll callback.
     */
    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mSelectedPosition = firstVisibleItem;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };

    /**
     * Builds paged request pairs in this order: UserID, then CategoryId when G_CATEGORYID differs
     * from the constant compared, then SearchText when requested, then RecordNumber as a decimal
     * string. Example: pager 3 with search gives a final pair ("RecordNumber", "3").
     */
    public List<Pair<String, String>> FormMyContactUrl(int pager, boolean with_searchText) {
        TAG = "FormMyContactUrl";
        Log.d(MODULE, "FormMyContactUrl");
        List<Pair<String, String>> _Url = new ArrayList<Pair<String, String>>();
        try {
            _Url.add(new Pair<String, String>("UserID", AppUtils.G_USERID));

            if (AppUtils.G_CATEGORYID.equals("00000000-0000-0000-0000-000000000000") == false) {
                _Url.add(new Pair<String, String>("CategoryId", AppUtils.G_CATEGORYID));
            }
            if (with_searchText == true) {
                _Url.add(new Pair<String, String>("SearchText", Str_SearchTerm));
            }
            _Url.add(new Pair<String, String>("RecordNumber", Integer.toString(pager)));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return _Url;
    }

    public void HideKeyBoard() {
        try {
            TAG = "HideKeyBoard";
            Log.d(MODULE, "HideKeyBoard");
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getView() is null when there is no view. The resulting exception is only printed, so
            // a failed hide has no other effect.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, so the selection does not pass on to other handlers.
        item.getItemId();
        return true;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, "onSaveInstanceState");

    }

    /**
     * Needs Lst_Job_Parts to be non-null; the callers either check it or assign a list just before
     * calling. The row shown in the text box comes from the first part only.
     */
    public void LoadItems() {

        TAG = "LoadItems";
        Log.d(MODULE, "LoadItems");
        TAG = "LoadItems";
        Log.d(MODULE, "LoadItems");

        // The first visible position is captured before the adapter is replaced; this code does
        // not restore it.
        listviewPosition = listJobParts.getFirstVisiblePosition();

        _AdapterPartsAdapter = new JobPartsListAdapter(mActivity, Lst_Job_Parts);

        String workCompleted = Lst_Job_Parts.size() > 0 ? Lst_Job_Parts.get(0).getWorkCompleted() : "";
        txt_work_completed.setText(workCompleted);

        // A single row with no description counts as "no parts". In that case the label is shown
        // and the list keeps whatever adapter it already had.
        if ((_AdapterPartsAdapter.getCount() == 0) ||
                (_AdapterPartsAdapter.getCount() == 1 && (Lst_Job_Parts.get(0).getItemDescription() == null ||
                        Lst_Job_Parts.get(0).getItemDescription().equals("")))) {
            txt_no_job_parts.setVisibility(View.VISIBLE);
        } else {

            if (_AdapterPartsAdapter.getCount() > 0) {
                if (Lst_Job_Parts.size() > 0) {
                    String jobParstId = Lst_Job_Parts.get(0).getJobPartId();
                    // The adapter is attached only when the first part has a non-empty id. If that
                    // id is null, the check throws here, since LoadItems has no catch.
                    if (jobParstId.equals("") == false) {
                        listJobParts.setAdapter(_AdapterPartsAdapter);
                    }
                }
                txt_no_job_parts.setVisibility(View.GONE);
                listJobParts.setVisibility(View.VISIBLE);
                listJobParts.setOnItemClickListener(this);
            }
        }
        // Runs on both branches and sizes the list from its attached adapter, with the list size
        // as the per-record padding count.
        setListViewHeight(listJobParts, 0, Lst_Job_Parts.size());

    }

    /**
     * Builds a new popup on each tap, with the more-menu adapter and a width taken from the
     * more_menu_width dimension, and shows it below Btn_More. Focusable lets the popup take input
     * focus. measure(0, 0) measures the list with unspecified bounds before it is shown.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, "ShowMoreMenu");
        try {
            popupWindow = new PopupWindow(mActivity);
            Drawable mPopupWindowDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
            popupWindow.setBackgroundDrawable(mPopupWindowDrawable);
            ListView mListView = new ListView(mActivity);
            mListView.setAdapter(_AdapterMoreMenu);
            Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
            popupWindow.setFocusable(true);
            popupWindow.setContentView(mListView);
            mListView
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            mListView.measure(0, 0);
            mListView
                    .setOnItemClickListener(_OnMoreItemClickListener);
            popupWindow.setWidth((int) getResources().getDimension(
                    R.dimen.more_menu_width));
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            mListView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
            popupWindow.showAsDropDown(Btn_More);// Without An Arrow
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onJobPartsLoaded(boolean successfullyLoaded, ArrayList<JobPartsClass> mDataList, int Status) {
        TAG = "onJobPartsLoaded";
        Log.d(MODULE, "onJobPartsLoaded");

        // Only status 1 together with a success flag replaces the list and redraws it. Status 2
        // shows the empty label. Statuses 3 and 4 show a network message, and 5 and 6 show a load
        // failure. Any other status is ignored.
        if (successfullyLoaded == true && Status == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the JobParts");
            Lst_Job_Parts = mDataList;
            LoadItems();
        } else if (Status == 2) {
            Log.d(MODULE, TAG + " Successfully loaded the JobParts but size is");
            txt_no_job_parts.setVisibility(View.VISIBLE);
        } else if (Status == 3 || Status == 4) {
            Toast.makeText(mContext, " Turn on your network connection." + "",
                    Toast.LENGTH_SHORT).show();
        } else if (Status == 5 || Status == 6) {
            Toast.makeText(mContext, " Sorry,could not load JobParts.", Toast.LENGTH_SHORT)
                    .show();

        }
    }

    @Override
    public void onJobPartsSaveAndSyncLoaded(boolean successfullyLoaded, String statusCode,
                                            String statusMessage, String workCompleted, int resultCode) {
        // Acts only when the task succeeded: "01" shows a success alert and "02" asks for the
        // text. Other codes and failures produce no message.
        if (successfullyLoaded == true) {
            if (statusCode.equals("01")) {
                AppUtils.showAlert(mActivity, "Job Parts",
                        " Work Completed Details Updated Successfully. ", 0);
            } else if (statusCode.equals("02")) {
                Toast.makeText(mContext, " Please enter Work Completed. ",
                        Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    /**
     * Callbacks for the offline and download interfaces. All six are empty in this fragment.
     */
    @Override
    public void onOfflienJobPartsLoaded(boolean success, ArrayList<JobParts> jobParts, int statusCode) {

    }

    @Override
    public void onDownloadJobPartsLoaded(boolean success) {

    }

    @Override
    public void onOfflienQuotationItemsLoaded(boolean success, ArrayList<QuotationItemsClass> quotationItems, int statusCode) {

    }

    @Override
    public void onDownloadQuotationItemsList(boolean success) {

    }

    @Override
    public void onOfflienProductsLoaded(boolean success, ArrayList<ProductsClass> products, int statusCode) {

    }

    @Override
    public void onDownloadProducts(boolean success) {

    }
}
