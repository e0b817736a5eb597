/*
 * Shows a paged list of jobs for the current user, filtered by a status code chosen from radio
 * buttons or a popup menu, or narrowed by a search term. Every reload builds request pairs with
 * FormUrl and runs LoadJobList on the thread pool. The result comes back through onJobListLoaded,
 * which moves the paging counter with AddLoadMoreButton and then redraws with LoadItems. A search
 * from the plain listing pushes a second instance of this class that carries the term as an
 * argument. The instances and the job view pass search mode, search text and the chosen status
 * code through AppUtils globals, which onStart reads and then resets. onStart resets paging and
 * reloads on every start, so a return from another screen always begins again at record 1.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import com.pelronix.tkrototherm.asyncprocesses.LoadJobList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.listeners.JobLstListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentJobListing extends Fragment implements JobLstListener {

    /**
     * Static, so all instances share it. Each navigation method overwrites it and uses it as both
     * the transaction tag and the back-stack name. onStart compares the top back-stack name
     * against the value GotoJobSearchListing writes here.
     */
    public static String FRAGMENT_TITLE = "Jobs Manager";
    AppCompatActivity mActivity;
    private TextView lblAppHeaderView;
    private Typeface tf_dosis_light, tf_dosis_bold;
    public static final String MODULE = "FragmentJobListing";
    /**
     * Static, so all instances share one label. Most methods overwrite it on entry, and the log
     * lines and error reports that follow use whichever value was set last.
     */
    public static String TAG = "";
    Context mContext;
    TextView lbl_Empty, lbl_Selected_Title, tv_legend1, tv_legend2;
    EditText Txt_Search;
    RadioGroup rg_filter;
    RadioButton rb_today, rb_thisweek, rb_overdue;
    Button BtnLoadMore, Btn_More;
    /**
     * Heading shown in lbl_Selected_Title. LoadItems writes it on every result, so a change shows
     * on the next load unless setJobTitle is called first.
     */
    String selected_Title = "Today's Jobs";
    static final String ARG_LAST_REC_NO = "lastRecordNo";
    static final String ARG_LAST_LIST_SIZE = "lastListSize";
    static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";
    private FragmentManager mManager;
    Bundle mSavedInstanceState, Args;
    /**
     * Last clicked row or, while the scroll listener is attached, the first visible row. LoadItems
     * only logs it.
     */
    int mSelectedPosition;
    /**
     * Term from the B_SearchTerm argument. A non-empty value makes onStart open this instance as a
     * search page.
     */
    String Str_SearchTerm = "";
    /**
     * True only on an instance that onStart put into search mode. It decides whether Search
     * reloads in place or pushes a new search page, and whether a popup choice reloads here or
     * pops back.
     */
    boolean isSearchedPage = false;
    /**
     * Set only by the Load More click and cleared by the next LoadItems call, so just one result
     * after Load More is appended instead of replacing the rows.
     */
    boolean lst_upflag = false;
    /**
     * Status code of the current filter: T, W, O, C, L or -1, as set by the popup, the radio
     * buttons or onStart. It is empty on a fresh instance until onStart sets it.
     */
    private String selected_job_type = "";
    int Tab_SelectIndex = 0;
    /**
     * LastRecordNo is the 1-based number of the next record to request. AddLoadMoreButton advances
     * it by each full page and puts it back to 1 after a short page, and every new filter resets
     * it. LastListSize keeps the size of the last page.
     */
    private int LastRecordNo = 1, LastListSize = 0;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    PopupWindow popupWindow;
    ListView LV_JobList;
    /**
     * The rows on screen. LoadItems replaces it with each loaded list and, after Load More, copies
     * it in front of the new page.
     */
    ArrayList<JobClass> Lst_Job;
    JobListAdapter _AdapterJobList;
    MoreMenuAdapter _AdapterMoreMenu;

    /**
     * Reacts only to the keyboard's search action. Returning false leaves the action unconsumed,
     * so the editor's default handling still runs.
     */
    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionID, KeyEvent keyEvent) {
            if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    // Paging and the list are reset before searching a non-empty term, so results
                    // start from record 1.
                    if (Txt_Search.getText().toString().trim().length() > 0)
                        ReInitializeValues();
                    // For a blank box nothing is reset, and Search only shows a prompt.
                    Search();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                    BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
                }
            }
            return false;
        }
    };

    /**
     * Before a job is opened, this listener records in AppUtils how the list was being shown, so
     * that onStart can rebuild it when the job view is popped.
     */
    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try {
                HideKeyBoard();
                mSelectedPosition = position;
                // Clearing the term means that, on return, onStart takes search mode only from
                // G_JOBLIST_SEARCH, which is set below. On a search page the text goes through
                // G_JOBLIST_SEARCH_TEXT instead.
                Str_SearchTerm = "";
                // The clicked position is used directly as the adapter index to read the job id
                // and title.
                String _jobId = _AdapterJobList.getItem(position).getJobId();
                String _jobTitle = _AdapterJobList.getItem(position).getJobTitle();
                // Remember where to return to after the job view is closed
                if (isSearchedPage) {
                    AppUtils.G_JOBLIST_SEARCH = "Search";
                    AppUtils.G_JOBLIST_SEARCH_TEXT = Txt_Search.getText().toString().trim();
                } else {
                    AppUtils.G_JOBLIST_SEARCH = "List";
                    AppUtils.G_JOBLIST_SEARCH_TEXT = "";
                    AppUtils.G_JOBLIST_SELECTED_JOB_TYPE = selected_job_type;
                }
                GotoJobView(_jobId, _jobTitle);
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            } catch (OutOfMemoryError e) {
            }

        }

    };

    /**
     * Positions 0 to 5 follow the order of the entries built in LoadMoreMenu, so the two must
     * change together.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                // The popup is closed before any reload or navigation starts.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Another list starts from its first record.
                LastRecordNo = 1;
                switch (position) {
                    case 0:
                        // On a search page the choice is not loaded here. The code is left in
                        // G_JOBLIST_SELECTED_JOB_TYPE and the search page is popped. The plain
                        // listing's onStart then picks the code up, sets its title through
                        // getSelectedJobType and clears the global. On the plain listing the title
                        // is set at once and the list reloads as service type 1.
                        if (isSearchedPage) {
                            AppUtils.G_JOBLIST_SELECTED_JOB_TYPE = "T";
                            mActivity.getSupportFragmentManager().popBackStack();
                        } else {
                            selected_Title = "Today's Jobs";
                            selected_job_type = "T";
                            setJobTitle();
                            LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl(selected_job_type, LastRecordNo), 1, AppUtils.isOnline(mContext));
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    case 1:
                        if (isSearchedPage) {
                            AppUtils.G_JOBLIST_SELECTED_JOB_TYPE = "W";
                            mActivity.getSupportFragmentManager().popBackStack();
                        } else {
                            selected_Title = "This Week Jobs";
                            selected_job_type = "W";
                            setJobTitle();
                            LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl(selected_job_type, LastRecordNo), 1, AppUtils.isOnline(mContext));
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    case 2:
                        if (isSearchedPage) {
                            AppUtils.G_JOBLIST_SELECTED_JOB_TYPE = "O";
                            mActivity.getSupportFragmentManager().popBackStack();
                        } else {
                            selected_Title = "Overdue Jobs";
                            selected_job_type = "O";
                            setJobTitle();
                            LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl(selected_job_type, LastRecordNo), 1, AppUtils.isOnline(mContext));
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    case 3:
                        if (isSearchedPage) {
                            AppUtils.G_JOBLIST_SELECTED_JOB_TYPE = "C";
                            mActivity.getSupportFragmentManager().popBackStack();
                        } else {
                            selected_Title = "Completed Jobs";
                            selected_job_type = "C";
                            setJobTitle();
                            LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl(selected_job_type, LastRecordNo), 1, AppUtils.isOnline(mContext));
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    case 4:
                        if (isSearchedPage) {
                            AppUtils.G_JOBLIST_SELECTED_JOB_TYPE = "L";
                            mActivity.getSupportFragmentManager().popBackStack();
                        } else {
                            selected_Title = "Cancelled Jobs";
                            selected_job_type = "L";
                            setJobTitle();
                            LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl(selected_job_type, LastRecordNo), 1, AppUtils.isOnline(mContext));
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    case 5:
                        if (isSearchedPage) {
                            AppUtils.G_JOBLIST_SELECTED_JOB_TYPE = "-1";
                            mActivity.getSupportFragmentManager().popBackStack();
                        } else {
                            selected_Title = "All Jobs";
                            selected_job_type = "-1";
                            setJobTitle();
                            String Category_ID = AppUtils.G_USERID;
                            // For All Jobs the request is built with an empty code, which FormUrl
                            // sends as an empty Status. selected_job_type keeps -1 for the title
                            // and for the item click's saved state.
                            LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl("", LastRecordNo), 1, AppUtils.isOnline(mContext));
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception exception) {
                exception.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + exception);
                BugUtils.sendErrorReport(mActivity, mContext, exception, MyApplication.isActivityVisible());
            }
        }

    };

    /**
     * Only the popup button in the action bar is routed here; any other view id is ignored.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };

    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //Load more
            HideKeyBoard();
            try {
                // While offline a click does nothing. AppUtils.isOnline is asked again for the
                // task's last argument.
                if (AppUtils.isOnline(mContext)) {
                    // The flag is set before the task starts so that LoadItems appends the page.
                    // The request starts at LastRecordNo, which AddLoadMoreButton has already
                    // moved past the rows shown. For example, after a first page of 20 the request
                    // asks for record 21.
                    lst_upflag = true;
                    // This request passes service type 4 to the task, where the other loads pass
                    // 1.
                    LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl(selected_job_type, LastRecordNo), 4, AppUtils.isOnline(mContext));
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };

    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Another list starts from its first record.
            LastRecordNo = 1;
            // An id not listed here, such as the -1 given when the group is cleared, still resets
            // LastRecordNo but loads nothing.
            switch (checkedId) {
                case R.id.rb_today:
                    try {
                        // The radio filters pass their code straight in. They change
                        // selected_job_type but not the title.
                        selected_job_type = "T";
                        LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl("T", LastRecordNo), 1, AppUtils.isOnline(mContext));
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception ex) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        ex.printStackTrace();
                        Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                        BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
                    } catch (OutOfMemoryError e) {
                    }
                    break;
                case R.id.rb_thisweek:
                    try {
                        selected_job_type = "W";
                        LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl("W", LastRecordNo), 1, AppUtils.isOnline(mContext));
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception ex) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        ex.printStackTrace();
                        Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                        BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
                    } catch (OutOfMemoryError e) {
                    }
                    break;
                case R.id.rb_overdue:
                    try {
                        selected_job_type = "O";
                        LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl("O", LastRecordNo), 1, AppUtils.isOnline(mContext));
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception ex) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        ex.printStackTrace();
                        Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                        BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
                    } catch (OutOfMemoryError e) {
                    }
                    break;
            }
        }
    };

    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only the scroll position is tracked; state changes are ignored.
            mSelectedPosition = firstVisibleItem;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter is created here so that LoadItems and ReInitializeValues always have one to
        // clear.
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mSavedInstanceState = savedInstanceState;
            mManager = mActivity.getSupportFragmentManager();
            Lst_Job = new ArrayList<JobClass>();
            _AdapterJobList = new JobListAdapter(mActivity, Lst_Job);
            Args = getArguments();
            // On a first creation the term comes from the arguments. After a restore nothing is
            // read, so the fields keep their defaults and onStart treats the instance as a plain
            // listing unless the AppUtils search globals say otherwise. Arguments without
            // B_SearchTerm also leave the term empty.
            if (savedInstanceState == null) {
                if (Args != null) {
                    if (Args.containsKey("B_SearchTerm")) {
                        Str_SearchTerm = Args.getString("B_SearchTerm");
                    }
                } else {
                    Str_SearchTerm = "";
                    isSearchedPage = false;
                }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView:";
        Log.d(MODULE, TAG);
        View v;
        v = inflater.inflate(R.layout.fragment_job_listing, container, false);
        // The fonts are loaded before initUI because initUI applies them to the views it finds.
        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
        try {
            // The fragment adds no items to the options menu.
            setHasOptionsMenu(false);
            if (v != null) {
                initUI(v);
            }
            if (savedInstanceState == null) {
                TAG = "onCreateView:";
                Log.d(MODULE, TAG + " savedInstanceState null");
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
        return v;
    }

    /**
     * To inflate UI Components
     *
     * @param v
     */

    private void initUI(View v) {
        // Btn_More and the app title live in the activity's action bar custom view, not in this
        // layout, so they are shared with other screens. Btn_More is made visible here.
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            LV_JobList = (ListView) v.findViewById(R.id.lvJobList);
            lbl_Selected_Title = (TextView) v.findViewById(R.id.txt_selected_title);
            lbl_Empty = (TextView) v.findViewById(R.id.lblEmptyInJobList);
            rg_filter = (RadioGroup) v.findViewById(R.id.rg_filter);
            rb_today = (RadioButton) v.findViewById(R.id.rb_today);
            rb_thisweek = (RadioButton) v.findViewById(R.id.rb_thisweek);
            rb_overdue = (RadioButton) v.findViewById(R.id.rb_overdue);
            tv_legend1 = (TextView) v.findViewById(R.id.tv_legend1);
            tv_legend2 = (TextView) v.findViewById(R.id.tv_legend2);

            Txt_Search = (EditText) v.findViewById(R.id.txt_CatListSearch);
            Btn_More = mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            // The Load More button is created in code, not inflated. AddLoadMoreButton styles it
            // and attaches it as the list footer.
            BtnLoadMore = new Button(mActivity);
            lblAppHeaderView = mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            lbl_Empty.setTypeface(tf_dosis_light);
            rb_today.setTypeface(tf_dosis_light);
            rb_thisweek.setTypeface(tf_dosis_light);
            rb_overdue.setTypeface(tf_dosis_light);
            Txt_Search.setTypeface(tf_dosis_light);
            tv_legend1.setTypeface(tf_dosis_light);
            tv_legend2.setTypeface(tf_dosis_light);
            lbl_Selected_Title.setTypeface(tf_dosis_bold);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        // Runs even when a lookup above failed, since that catch only logs.
        setAppTitle();
    }

    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            // The title view is looked up again instead of reusing lblAppHeaderView, and gets its
            // font and fixed text on each call.
            TextView lblAppTitle = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            lblAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
            lblAppTitle.setText("Jobs Manager");
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    @Override
    public void onStart() {
        // Paging, the popup menu and the listeners are set up again on every start, including
        // returns from the job view or a search page, so the list is always reloaded from record
        // 1.
        super.onStart();
        TAG = "onStart:";
        Log.d(MODULE, TAG);
        try {
            mManager = mActivity.getSupportFragmentManager();
            LastRecordNo = 1;
            LastListSize = 0;
            LoadMoreMenu();
            // The box is cleared before the mode is chosen; the search branch fills it in again.
            Txt_Search.setText("");
            SetListeners();
            // Reads the top back-stack entry, so this expects at least one entry. With an empty
            // stack the index is -1, and the catch ends the method with nothing loaded.
            int lastStackIndex = mActivity.getSupportFragmentManager().getBackStackEntryCount() - 1;
            String strFragmentTag = mActivity.getSupportFragmentManager().getBackStackEntryAt(lastStackIndex).getName();
            int strFragmentId = mActivity.getSupportFragmentManager().getBackStackEntryAt(lastStackIndex).getId();
            // Search mode comes from a term in the arguments, or from a search page that was left
            // for a job view. In plain mode a top entry named SearchJobListing is popped with flag
            // 1, which is FragmentManager.POP_BACK_STACK_INCLUSIVE, so that entry itself is
            // removed too. A filter saved in G_JOBLIST_SELECTED_JOB_TYPE is then restored, with T
            // as the default.
            if ((Str_SearchTerm != null && !Str_SearchTerm.equals("")) || AppUtils.G_JOBLIST_SEARCH.equals("Search")) {
                isSearchedPage = true;
                selected_Title = "Search Result";
                lbl_Selected_Title.setText(selected_Title);
                // Saved text from a job-view round trip takes priority over the argument term.
                if (!AppUtils.G_JOBLIST_SEARCH_TEXT.equals(""))
                    Str_SearchTerm = AppUtils.G_JOBLIST_SEARCH_TEXT;
                // The text is written into the box before FormUrl runs, because the -1 code makes
                // FormUrl read SearchText from the box.
                Txt_Search.setText(Str_SearchTerm);
                // The globals are reset so that a later start does not go back into search mode
                // from a stale value.
                AppUtils.G_JOBLIST_SEARCH = "List";
                AppUtils.G_JOBLIST_SEARCH_TEXT = "";
                LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl("-1", LastRecordNo), 1, AppUtils.isOnline(mContext));
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Drop a leftover search page when returning to the plain listing
                if (strFragmentTag.equals("SearchJobListing"))
                    mManager.popBackStack(strFragmentId, 1);
                selected_Title = "Today's Jobs";
                selected_job_type = "T";
                // A saved code is used once and then cleared. An unknown code still becomes
                // selected_job_type, but the title stays Today's Jobs.
                if (!AppUtils.G_JOBLIST_SELECTED_JOB_TYPE.equals("")){
                    selected_job_type = AppUtils.G_JOBLIST_SELECTED_JOB_TYPE;
                    getSelectedJobType(AppUtils.G_JOBLIST_SELECTED_JOB_TYPE);
                    AppUtils.G_JOBLIST_SELECTED_JOB_TYPE = "";
                }
                isSearchedPage = false;
                AppUtils.G_JOBLIST_SEARCH = "List";
                AppUtils.G_JOBLIST_SEARCH_TEXT = "";
                LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl(selected_job_type, LastRecordNo), 1, AppUtils.isOnline(mContext));
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Maps a status code to its heading. Any other code leaves selected_Title unchanged.
     */
    private void getSelectedJobType(String type) {
        if(type.equals("T")){
            selected_Title = "Today's Jobs";
        }else if(type.equals("W")){
            selected_Title = "This Week Jobs";
        }else if(type.equals("O")){
            selected_Title = "Overdue Jobs";
        }else if(type.equals("C")){
            selected_Title = "Completed Jobs";
        }else if(type.equals("L")){
            selected_Title = "Cancelled Jobs";
        }else if(type.equals("-1")){
            selected_Title = "All Jobs";
        }
    }

    /**
     * To set listeners
     */

    public void SetListeners() {
        // Registered on each start on the views of the current layout. Btn_More belongs to the
        // action bar, so this instance's handler replaces whatever was set on it before.
        LV_JobList.setOnItemClickListener(_OnItemClickListener);
        rg_filter.setOnCheckedChangeListener(_OnCheckedChangeListener);
        Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
        Btn_More.setOnClickListener(_OnClickListener);
    }

    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            // Rebuilt on each start. ShowMoreMenu needs this adapter, so the popup only works
            // after onStart.
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            // The order of these six entries gives the positions that _OnMoreItemClickListener
            // switches on.
            Lst_MoreMenu.add(new MoreMenuModel("  Today's Jobs", -1));
            Lst_MoreMenu.add(new MoreMenuModel("  This Week Jobs", -1));
            Lst_MoreMenu.add(new MoreMenuModel("  Overdue Jobs", -1));
            Lst_MoreMenu.add(new MoreMenuModel("  Completed Jobs", -1));
            Lst_MoreMenu.add(new MoreMenuModel("  Cancelled Jobs", -1));
            Lst_MoreMenu.add(new MoreMenuModel("  All Jobs", -1));
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception ex) {
            Log.d(MODULE, TAG + " Exception Occurs " + ex);
        }
    }

    /**
     * To reinitialize values
     */

    public void ReInitializeValues() {
        // Detaches the adapter and resets paging, so the old rows disappear until the next
        // LoadItems sets a new adapter. Callers follow it with a search, which then loads from
        // record 1.
        TAG = "ReInitializeValues";
        Log.d(MODULE, TAG);
        try {
            _AdapterJobList = null;
            _AdapterJobList = new JobListAdapter(mActivity, Lst_Job);
            LV_JobList.setAdapter(null);
            LastRecordNo = 1;
            LastListSize = 0;
            Lst_Job.clear();
            Lst_Job = null;
            Lst_Job = new ArrayList<JobClass>();
        } catch (Exception ex) {
            Log.d(MODULE, TAG + " " + ex.getMessage());
        }
    }

    public void setJobTitle() {
        // Shows selected_Title at once instead of waiting for the load to finish.
        lbl_Selected_Title.setText(selected_Title);
    }


    /**
     * To navigate into item view
     *
     * @param Strbusinessid   job id
     * @param Strbusinessname job title
     */
    public void GotoJobView(String Strbusinessid, String Strbusinessname) {
        // Replaces content_frame with the job view, with JobId and JobTitle as arguments. Going
        // back restarts this fragment, and its onStart reloads the list using the globals the item
        // click set.
        TAG = "GotoJobView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Jobs Manager";
            FragmentJobView fragJobView = new FragmentJobView();
            Bundle bundle = new Bundle();
            bundle.putString("JobId", Strbusinessid);
            bundle.putString("JobTitle", Strbusinessname);
            fragJobView.setArguments(bundle);
            FragmentTransaction fragTransaction = mManager.beginTransaction();
            fragTransaction.replace(R.id.content_frame, fragJobView, FRAGMENT_TITLE);
            fragTransaction.addToBackStack(FRAGMENT_TITLE);
            fragTransaction.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * To navigate to business listing
     *
     * @param businessid
     * @param businessName
     */
    public void GotoBusinessListing(String businessid, String businessName) {
        // B_IsMyAccount is true only when the checked radio id is radbtnMyAc. The id and name go
        // in as B_CategoryId and B_CategoryName.
        TAG = "GotoBusinessListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "BusinessList";
            FragmentBusinessList fragBusinessList = new FragmentBusinessList();
            Bundle bundle = new Bundle();
            if (rg_filter.getCheckedRadioButtonId() == R.id.radbtnMyAc)
                bundle.putBoolean("B_IsMyAccount", true);
            else
                bundle.putBoolean("B_IsMyAccount", false);
            bundle.putString("B_CategoryId", businessid);
            bundle.putString("B_CategoryName", businessName);
            fragBusinessList.setArguments(bundle);
            FragmentTransaction fragTransaction = mManager.beginTransaction();
            fragTransaction.replace(R.id.content_frame, fragBusinessList, FRAGMENT_TITLE);
            fragTransaction.addToBackStack(FRAGMENT_TITLE);
            fragTransaction.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * To navigate to contact detail
     *
     * @param businessObject
     */

    protected void GoToContactDetail(MyContactClass businessObject) {
        // Hides the keyboard, then opens the contact list with the contact passed as a Parcelable
        // and IsMyContact set to true.
        TAG = "GoToContactDetail";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            FRAGMENT_TITLE = "Contacts";
            Bundle bundle = new Bundle();
            bundle.putParcelable("B_BusinessObject", businessObject);
            bundle.putBoolean("IsMyContact", true);
            FragmentContactList fragContactList = new FragmentContactList();
            fragContactList.setArguments(bundle);
            FragmentTransaction fragTransaction = mManager.beginTransaction();
            fragTransaction.replace(R.id.content_frame, fragContactList, FRAGMENT_TITLE);
            fragTransaction.addToBackStack(FRAGMENT_TITLE);
            fragTransaction.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }

    }

    /**
     * A blank box only shows a toast. The plain listing pushes a new search page, while a search
     * page reloads itself with code -1 so that FormUrl sends the box text. Exceptions are only
     * logged.
     */
    public void Search() {
        TAG = "Search";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            if (Txt_Search.getText().toString().trim().length() > 0) {
                if (isSearchedPage == false)
                    GotoJobSearchListing();
                else {
                    LoadJobList task = new LoadJobList(mActivity, FragmentJobListing.this, FormUrl("-1", LastRecordNo), 1, AppUtils.isOnline(mContext));
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Log.d(MODULE, TAG + " " + ex.getMessage());
        }
    }

    public void GotoJobSearchListing() {
        TAG = "GotoJobSearchListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "SearchJobListing";
            // The current code is stored so that, when the search page is popped, the listing's
            // onStart restores the same filter.
            AppUtils.G_JOBLIST_SELECTED_JOB_TYPE = selected_job_type;
            FragmentJobListing fragBusinessList = new FragmentJobListing();
            Bundle bundle = new Bundle();
            // The new instance of this class gets the trimmed term as B_SearchTerm. The back-stack
            // name SearchJobListing is what onStart looks for.
            bundle.putString("B_SearchTerm", Txt_Search.getText().toString().trim());
            fragBusinessList.setArguments(bundle);
            FragmentTransaction fragTransaction = mManager.beginTransaction();
            fragTransaction.replace(R.id.content_frame, fragBusinessList, FRAGMENT_TITLE);
            fragTransaction.addToBackStack(FRAGMENT_TITLE);
            fragTransaction.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * To form url parameters
     */
    public List<Pair<String, String>> FormUrl(String selected_jobtype, int LastRecordNo) {
        // The second parameter shadows the field of the same name, so callers choose the record
        // number. UserID and RecordNumber always come first, then one more pair. For example,
        // FormUrl("O", 21) gives UserID, RecordNumber 21 and Status O. FormUrl("", 1) gives an
        // empty Status. FormUrl("-1", 1) gives SearchText with the trimmed box text in place of
        // Status. A null code throws after the first two pairs, and the catch returns just those.
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> Result = new ArrayList<Pair<String, String>>(2);
        try {
            Result.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            Result.add(new Pair<String, String>("RecordNumber", String.valueOf(LastRecordNo)));
            if (!selected_jobtype.equals("") && !selected_jobtype.equals("-1")) {
                Result.add(new Pair<String, String>("Status", selected_jobtype));
            } else if (selected_jobtype.equals("") && !selected_jobtype.equals("-1")) {
                Result.add(new Pair<String, String>("Status", selected_jobtype));
            } else if (selected_jobtype.equals("-1")) {
                Result.add(new Pair<String, String>("SearchText", Txt_Search.getText().toString().trim()));
            }
        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Registration  - "
                    + ex.getMessage());
        }
        return Result;
    }

    public List<Pair<String, String>> FormMyContactUrl(int lastRecordNo,
                                                       boolean isSearchedPage) {
        // Builds pairs in this order: UserID, CategoryId when it passes the check below,
        // SearchText on a search page, then RecordNumber. The isSearchedPage parameter shadows the
        // field.
        TAG = "FormMyContactUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> Result = new ArrayList<Pair<String, String>>();
        try {
            Result.add(new Pair<String, String>("UserID",
                    AppUtils.G_USERID));
            if (!AppUtils.G_CATEGORYID.equals("00000000-0000-0000-0000-000000000000"))
                Result.add(new Pair<String, String>("CategoryId",
                        AppUtils.G_CATEGORYID));
            if (isSearchedPage) {
                // The text comes from Str_SearchTerm, not from the search box as in FormUrl.
                Result.add(new Pair<String, String>("SearchText", Str_SearchTerm));
            }
            Result.add(new Pair<String, String>("RecordNumber", Integer
                    .toString(lastRecordNo)));

        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Registration  - "
                    + ex.getMessage());
        }
        return Result;
    }

    /**
     * To hide keyboard
     */

    public void HideKeyBoard() {
        // Uses the window token of the fragment's view. When there is no view, getView() returns
        // null and the exception is only printed.
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the loaded jobs, or the empty label when there are none
     *
     * @param list loaded jobs
     */
    public void LoadItems(ArrayList<JobClass> list) {
        // Every call clears lst_upflag, even when the list is null.
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        // After Load More the new page follows the rows already shown.
        if (lst_upflag && list != null) {
            // Example: with 20 rows shown, a Load More page of 20 gives 40 rows. The copy goes
            // into a new list and is made before the adapter built on Lst_Job is cleared below.
            ArrayList<JobClass> shown = new ArrayList<JobClass>(Lst_Job);
            shown.addAll(list);
            list = shown;
        }
        lst_upflag = false;
        // The old rows are emptied before the new adapter is built, so a failure further down
        // leaves the list blank.
        _AdapterJobList.clear();
        _AdapterJobList.notifyDataSetChanged();
        try {
            if (LV_JobList != null && list != null) {
                // The loaded list (with the earlier pages after Load More) replaces the one
                // shown and gets a fresh adapter. A null list or an empty one shows the empty
                // label and hides the list.
                Lst_Job = list;
                _AdapterJobList = new JobListAdapter(mActivity, list);
                if (_AdapterJobList.getCount() == 0) {
                    lbl_Empty.setVisibility(TextView.VISIBLE);
                    LV_JobList.setVisibility(ListView.GONE);
                    lbl_Selected_Title.setText(selected_Title);
                } else if (_AdapterJobList.getCount() > 0) {
                    LV_JobList.setAdapter(_AdapterJobList);
                    Log.d(MODULE, TAG + " Selected List Position >>>> " + mSelectedPosition);

                    lbl_Empty.setVisibility(TextView.GONE);
                    LV_JobList.setVisibility(ListView.VISIBLE);
                    lbl_Selected_Title.setText(selected_Title);
                }
            } else {
                lbl_Empty.setVisibility(TextView.VISIBLE);
                LV_JobList.setVisibility(ListView.GONE);
                lbl_Selected_Title.setText(selected_Title);
            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }


    /**
     * To add load more button
     *
     * @param listSize current list size
     */
    public void AddLoadMoreButton(int listSize) {
        // A page of 20 or more counts as full. Example: with LastRecordNo 1, a page of 20 moves it
        // to 21 and shows the footer. Another 20 moves it to 41. A page of 12 removes the footer
        // and puts it back to 1. onJobListLoaded calls this before LoadItems, and only for service
        // type 1.
        TAG = "LoadMoreButton";
        Log.d(MODULE, TAG);

        BtnLoadMore.setText("Load More");
        if (listSize >= 20) {
            LastListSize = listSize;
            LastRecordNo += listSize;
            Log.d(MODULE, TAG + " Items are greater than  >>> " + listSize);
            // When a footer is already present, it is removed and added again instead of being
            // added a second time.
            if (LV_JobList.getFooterViewsCount() == 0) {
                Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + LV_JobList.getFooterViewsCount());
                LV_JobList.addFooterView(BtnLoadMore);
            } else {
                Log.d(MODULE, TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + LV_JobList.getFooterViewsCount());
                LV_JobList.removeFooterView(BtnLoadMore);
                LV_JobList.addFooterView(BtnLoadMore);
            }
        } else if (listSize < 20) {
            if (LV_JobList.getFooterViewsCount() > 0) {
                Log.d(MODULE, TAG + " Footer view count >>> " + LV_JobList.getFooterViewsCount());
                LV_JobList.removeFooterView(BtnLoadMore);
            }
            LastListSize = listSize;
            LastRecordNo = 1;
        }
        // Style and click handler are applied again on each call.
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
    }

    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        try {
            // A new popup is built on every call. It is filled from the adapter made in
            // LoadMoreMenu and anchored below Btn_More.
            popupWindow = new PopupWindow(mActivity);
            Drawable mDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
            popupWindow.setBackgroundDrawable(mDrawable);
            ListView popupListView = new ListView(mActivity);
            popupListView.setAdapter(_AdapterMoreMenu);
            Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
            // Focusable, so the popup's list takes input focus while it is shown.
            popupWindow.setFocusable(true);
            popupWindow.setContentView(popupListView);
            popupListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            popupListView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupListView.setOnItemClickListener(_OnMoreItemClickListener);
            // The width comes from the more_menu_width dimension; the height wraps the list.
            popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupListView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
            popupWindow.showAsDropDown(Btn_More);
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    // ======================================================
    // Load Job List Events
    // ======================================================

    @Override
    public void onJobListLoaded(boolean isSuccess, ArrayList<JobClass> loadedJobs, int loadingServiceType) {
        // A successful type 1 moves the counter and then shows the rows. Types 2 to 6 redraw
        // whatever isSuccess is, with a network toast for 3 and 4 and a failure toast for 5 and 6.
        // Type 0 redraws only when isSuccess is false. Any other pair, such as a failed type 1,
        // changes nothing.
        TAG = "onJobListLoaded";
        Log.d(MODULE, TAG);
        try {
            if (isSuccess && loadingServiceType == 1) {
                Log.d(MODULE, TAG + " Successfully loaded the Job list size is - " + loadedJobs.size());
                AddLoadMoreButton(loadedJobs.size());
                LoadItems(loadedJobs);
            } else if (loadingServiceType == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the Job list but size is - " + loadedJobs.size());
                LoadItems(loadedJobs);
            } else if (loadingServiceType == 3 || loadingServiceType == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                LoadItems(loadedJobs);
            } else if (loadingServiceType == 5 || loadingServiceType == 6) {
                Toast.makeText(mContext, " Sorry,could not load Job list.", Toast.LENGTH_SHORT).show();
                LoadItems(loadedJobs);
            } else if (!isSuccess && loadingServiceType == 0) {
                LoadItems(loadedJobs);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    @Override
    public void onJobDetailLoaded(boolean isSuccess, JobClass loadedJob, int loadingServiceType) {

    }

    /**
     * Time of the latest keystroke. beforeTextChanged writes it and the timers below read it.
     */
    private Date _lastTypeTime = null;

    // Runs the search once typing has paused for a second
    TextWatcher _OnTextWatcherTextEdit = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change schedules its own one-shot timer, and only the timer of the last
            // keystroke finds a full second since _lastTypeTime. Example: keys at 0 ms and 400 ms.
            // The first timer fires at 1000 ms, sees 400 + 1000 > 1000 and logs Canceled. The
            // second fires at 1400 ms and goes on.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer is cancelled inside its own task so that its thread ends after
                    // this one run.
                    timer.cancel();
                    Date now = new Date();
                    if (_lastTypeTime.getTime() + 1000 <= now.getTime()) {
                        // Timer tasks run off the main thread, so the view work is posted to the
                        // UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Searches only when the box text differs from Str_SearchTerm.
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

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Stamped before each change, so it holds the time of the newest keystroke when the
            // timers compare.
            _lastTypeTime = new Date();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    long startTime = System.currentTimeMillis();


}
