/*
 * Shows a list of projects read from the local database and lets the user open one, search, or
 * accept or decline an invitation. onStart clears the search box, starts a background load into
 * objLst and then wires the listeners; LoadItems wraps objLst in a new ProjectListAdapter whenever
 * the rows change. Typing in the search box is debounced by one-second timers, which then run
 * either a keyword search or a full reload. While the fragment is resumed, a local broadcast
 * receiver marks rows that have new chat messages. Accept and decline update the local tables
 * first; when the network is available they post the member rows and then pull the project's full
 * data into many local tables.
 */
package com.pelronix.tkrototherm;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.adapters.ProjectListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.database.AppChatFileProjects;
import com.pelronix.tkrototherm.database.AppChatHistoryProjects;
import com.pelronix.tkrototherm.database.AppCompanyVisitDetailsHelper;
import com.pelronix.tkrototherm.database.AppCompanyVisitsHelper;
import com.pelronix.tkrototherm.database.AppGroupsHelper;
import com.pelronix.tkrototherm.database.AppProjectGroups;
import com.pelronix.tkrototherm.database.AppProjectHelper;
import com.pelronix.tkrototherm.database.AppProjectMembers;
import com.pelronix.tkrototherm.database.AppTaskCategoriesHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppTaskSharesHelper;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUserGroupsHelper;
import com.pelronix.tkrototherm.pojo.ItemMessage;
import com.pelronix.tkrototherm.pojo.PostServiceResponse;
import com.pelronix.tkrototherm.pojo.ProjectAllData;
import com.pelronix.tkrototherm.pojo.ProjectList;
import com.pelronix.tkrototherm.retrofit.RestInterface;
import com.pelronix.tkrototherm.retrofit.RetrofitUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the list's item-click listener and as the adapter's accept and decline callback, so
 * every row action comes back to this fragment.
 */
public class FragmentProjects extends Fragment implements AdapterView.OnItemClickListener, ProjectListAdapter.OnActionClickedListener{

    /**
     * Tag and back-stack name of the next fragment transaction; each navigation method overwrites
     * it just before committing.
     */
    public static String FRAGMENT_TITLE ="";
    /**
     * Extra key under which the broadcast intent carries its ItemMessage parcelable.
     */
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    /**
     * Argument key under which GotoFragmentProjectHome passes the chosen project id to
     * FragmentProjectView.
     */
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    public static final String MODULE = "FragmentProjects";
    /**
     * Static log prefix that most methods set to their own name on entry. Because it is shared, a
     * log line written after a nested call carries the callee's name: onStart sets "onStart",
     * loadProjectList then sets "loadProjectList", and a later exception in onStart logs with that
     * second name.
     */
    public static String TAG ="";
    AppCompatActivity mActivity;
    /**
     * Rows behind the current adapter. loadProjectList and searchProjectList replace it with a
     * whole new list, and declineClicked removes one entry from it.
     */
    ArrayList<ProjectList> objLst = new ArrayList<ProjectList>();
    Bundle Args;
    Context mContext;
    private Typeface tf_dosis_book;
    private ListView mListViewProjects;
    private ProjectListAdapter mAdapterProjects;
    private EditText mEditTextSearch;
    private FragmentManager mManager;
    private TextView mTextViewEmpty;
    private FloatingActionButton fab;
    private ImageView chatAnim;
    ImageView mBtnSearch;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;
    PopupWindow popupWindow;
    Button  Btn_More;
    Button BtnLoadMore;
    /**
     * Progress dialog for the accept/decline sync chain. postProjectMember shows it and
     * dismissDialog closes it when the download or either request ends.
     */
    private ProgressDialog pDialog = null;
    /**
     * onStart resets these paging counters to 1 and 0 each time the fragment starts.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    /**
     * Set to true by the Load More button and to false by onStart. LoadLimitItems reads it to
     * choose between refreshing the existing adapter and building a new one.
     */
    boolean lst_upflag = false;
    /**
     * Keeps onResume from registering the receiver twice; onPause clears it after unregistering.
     */
    boolean isRegistered = false;
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Holds the thread started by the latest broadcast; each new message replaces the reference.
     */
    Thread t;
    /**
     * For each "tkproject.action.message" broadcast, it may play the default notification sound,
     * then marks the rows for the message's project as unread on a worker thread.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("tkproject.action.message")) {
                final ItemMessage objMsg = intent.getParcelableExtra(ARGUMENT_MESSAGE);
                // The sound only plays when getMyProjectList returns at least one row for the
                // message's project id.
                if (new AppProjectHelper(mContext).getMyProjectList(objMsg.getProjectID()).size() > 0) {
                    try {
                        // The "notification_alert" preference defaults to true, so the sound plays
                        // unless the user turned it off. Errors from the ringtone are printed and
                        // do not stop the unread marking below.
                        boolean isEnableAlert = AppUtils.getAppPreference().getBoolean("notification_alert", true);
                        if (isEnableAlert) {
                            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone r = RingtoneManager.getRingtone(mContext, notification);
                            r.play();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The worker iterates a shallow copy, so replacing or shortening objLst on the UI
                // thread cannot change the loop. The ProjectList objects themselves are shared, so
                // setHasUnReadMessage changes the very rows the adapter shows.
                final ArrayList<ProjectList> snapshot = new ArrayList<ProjectList>(objLst);
                t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (ProjectList obt : snapshot) {
                            if (obt.getProjectID().equals(objMsg.getProjectID())) {
                                Log.d("NotifyThread", obt.getProjectName());
                                obt.setHasUnReadMessage(true);
                                // Adapter refreshes must run on the UI thread, so each matching
                                // row posts one; three matching rows post three refreshes.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mAdapterProjects != null) {
                                            mAdapterProjects.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                t.start();
            }
        }
    };

    /**
     * The fragment framework re-creates fragments through a public no-argument constructor, so
     * this one must stay.
     */
    public FragmentProjects()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE,TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            Args = this.getArguments();
        }catch(Exception ex)
        {
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_projects, container, false);
        TAG = "onCreateView:";
        Log.d(MODULE,TAG);
        try {
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            setHasOptionsMenu(false); // Disable the default Option menu.
            if (rootView != null){
                initUI(rootView);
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
     * Finds the list, empty label, search box and search icon, applies the font, and sets up the
     * shared action-bar controls. Errors here are only logged, with no bug report.
     */
    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE,TAG);
        try{
            mListViewProjects = (ListView) rootView.findViewById(R.id.listView_Projects);
            mTextViewEmpty = (TextView) rootView.findViewById(R.id.lbl_empty);
            mEditTextSearch = (EditText) rootView.findViewById(R.id.txt_Search);
            mBtnSearch = (ImageView) rootView.findViewById(R.id.btn_Search);
            mTextViewEmpty.setTypeface(tf_dosis_book);
            mEditTextSearch.setTypeface(tf_dosis_book);

            fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
            // The FAB opens FragmentProjectView with an empty bundle, so that fragment gets no
            // ARG_PROJECT_ID.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoFragmentProjectView();
                }
            });
            // These views belong to the activity's custom action bar, not to this fragment's
            // layout. The fragment hides the More button and the chat animation there.
            View actionBarView = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) actionBarView.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.INVISIBLE);
            chatAnim = (ImageView) actionBarView.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);
            // The frame animation is started and then hidden with GONE, so it is ready to run if
            // something else makes it visible.
            AnimationDrawable frameAnimation = (AnimationDrawable) chatAnim.getDrawable();
            frameAnimation.start();
            chatAnim.setVisibility(View.GONE);
            // The Load More button is built in code, not in the layout; AddLoadMoreButton attaches
            // it to the list as a footer.
            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);
            setAppTitle();
            // The FAB appears only when the access flag for AppUtils.G_USERID equals "1"; any
            // other value hides it.
            if(new AppAllUsersHelper(mContext).getIsSharePointAccess(AppUtils.G_USERID).equals("1"))
            {
                fab.setVisibility(View.VISIBLE);
            }
            else
            {
                fab.setVisibility(View.GONE);
            }

        }catch(Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

    }
    /**
     * Sets the action-bar title text and gives it the Dosis-Light font. Failures are only logged.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE,TAG);
        try{
            TextView txtViewAppTitle = (TextView)mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            txtViewAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
            txtViewAppTitle.setText("Projects Listing");

        }catch(Exception ex)
        {

            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE,TAG);
        try  {
            HideKeyBoard();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            // The watcher is detached before the box is cleared, so setText("") does not schedule
            // a debounced reload. SetListeners attaches it again at the end, and detaching first
            // keeps repeated starts from stacking two watchers.
            mEditTextSearch.removeTextChangedListener(_OnTextWatcherTextEdit);
            mEditTextSearch.setText("");
            lst_upflag = false;
            LastRecordNo = 1;
            LastListSize = 0;
            Log.d(MODULE, TAG + "  loadProjectList");
            // loadProjectList is asynchronous, so LoadMoreMenu and SetListeners run before the
            // rows arrive.
            loadProjectList();
            LoadMoreMenu();
            SetListeners();
        }catch(Exception ex)
        {
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }
    @Override
    public void onAttach(Context context) {
        TAG = "onAttach:	";
        Log.d(MODULE,TAG);
        super.onAttach(context);

    }
    @Override
    public void onResume() {
        TAG = "onResume:	";
        Log.d(MODULE,TAG);
        if (!isRegistered) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("tkproject.action.message");
            mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
            isRegistered = true;
        }
        super.onResume();

    }
    @Override
    public void onPause() {
        TAG = "onPause:	";
        Log.d(MODULE,TAG);
        try{
            if (mBroadcastReceiver!=null){
                mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);}
            isRegistered = false;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        super.onPause();
    }
    @Override
    public void onStop() {
        TAG = "onStop:	";
        Log.d(MODULE,TAG);
        super.onStop();
    }
    @Override
    public void onDetach() {
        TAG = "onDetach:	";
        Log.d(MODULE,TAG);
        super.onDetach();
    }
    @Override
    public void onDestroyView() {
        TAG = "onDestroyView:	";
        Log.d(MODULE,TAG);
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        TAG = "onDestroy:	";
        Log.d(MODULE,TAG);
        super.onDestroy();
    }
    /**
     * The More button and the search icon share _OnClickListener, which branches on the clicked
     * view's id.
     */
    public void SetListeners() {
        Btn_More.setOnClickListener(_OnClickListener);
        mListViewProjects.setOnItemClickListener(this);
        mEditTextSearch.setOnEditorActionListener(_onSearchTextEdit);
        mEditTextSearch.addTextChangedListener(_OnTextWatcherTextEdit);
        mBtnSearch.setOnClickListener(_OnClickListener);
        HideKeyBoard();
    }

    /**
     * Builds an empty menu list and an adapter over it. ShowMoreMenu displays this adapter, so the
     * popup shows whatever Lst_MoreMenu holds at that moment.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE,TAG);
        try{
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        }catch(Exception ex){ Log.d(MODULE,TAG + " Exception Occurs " + ex);}
    }

    /**
     * Shows the Load More footer only for lists of 20 or more rows: 25 rows attach it, 12 rows
     * remove it. When a footer is already present, the button is removed and added again rather
     * than added a second time.
     */
    public void AddLoadMoreButton(int ListSize) {
        TAG = "LoadMoreButton";
        Log.d(MODULE,TAG);
        BtnLoadMore.setText("Load More");
        if (ListSize >= 20) {
            Log.d(MODULE, TAG + " Items are greater than  >>> " + ListSize);
            if (mListViewProjects.getFooterViewsCount() == 0) {
                Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + mListViewProjects.getFooterViewsCount());
                mListViewProjects.addFooterView(BtnLoadMore);
            } else {
                Log.d(MODULE, TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + mListViewProjects.getFooterViewsCount());
                mListViewProjects.removeFooterView(BtnLoadMore);
                mListViewProjects.addFooterView(BtnLoadMore);
            }
        } else if (ListSize < 20) {
            if(mListViewProjects.getFooterViewsCount()>0)
            {
                Log.d(MODULE, TAG + " Footer view count >>> " + mListViewProjects.getFooterViewsCount());
                mListViewProjects.removeFooterView(BtnLoadMore);
            }
        }
        // Styling and the click handler are applied on every call. A click sets lst_upflag and
        // runs loadProjectList again.
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
        try{
            HideKeyBoard();
        }catch (Exception e){e.printStackTrace();};
    }
    /**
     * Replaces content_frame with FragmentProjectView and passes the project id. The transaction
     * goes on the back stack, so Back returns here and onStart reloads the list.
     */
    public void GotoFragmentProjectHome(String Project_Id) {
        TAG = "GotoFragmentProjectHome";
        Log.d(MODULE,TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentProjectHome";
            FragmentProjectView fragment = new FragmentProjectView();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_PROJECT_ID, Project_Id);//To Pass Id of Selected Project
            fragment.setArguments(bundle);
            FragmentTransaction transaction = null;
            transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        }catch( Exception e){Log.e(MODULE,TAG + ", Exception Occurs " + e);}
        catch(OutOfMemoryError e){}

    }
    /**
     * Same navigation as GotoFragmentProjectHome, but with a different tag and no project id in
     * the bundle.
     */
    public void GotoFragmentProjectView() {
        TAG = "GotoFragmentProjectView";
        Log.d(MODULE,TAG);
        try {
            FRAGMENT_TITLE = "FragmentProjectView";
            FragmentProjectView fragment = new FragmentProjectView();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = null;
            transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        }catch( Exception e){Log.e(MODULE,TAG + ", Exception Occurs " + e);}
        catch(OutOfMemoryError e){}

    }

    /**
     * Builds a new PopupWindow on each call and shows it under Btn_More. Making it focusable lets
     * it receive key events such as Back.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE,TAG);
        popupWindow = new PopupWindow(mActivity);
        Drawable d = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(d);
        final ListView listViewSort = new ListView(mActivity);
        listViewSort.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE,TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listViewSort);
        listViewSort.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED lets the list report its natural size; the popup's width then
        // comes from the more_menu_width dimension, and its height wraps the content.
        listViewSort.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        listViewSort.setOnItemClickListener(_OnMoreItemClickListener);
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listViewSort.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);

    }
    /**
     * Hides the soft keyboard using the window token of this fragment's root view. Before
     * onCreateView or after the view is destroyed, getView() is null; the exception is caught and
     * printed.
     */
    public void HideKeyBoard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }catch(Exception e)
        {e.printStackTrace();}
    }
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int IDButton = v.getId();
                switch (IDButton) {

                    case R.id.btnMore://more
                        ShowMoreMenu();
                        break;

                    case R.id.btn_Search:
                        HideKeyBoard();
                        // The keyword is trimmed, so a box holding only spaces shows the toast
                        // instead of running a search.
                        if (mEditTextSearch.getText().toString().trim().length() > 0) {
                            searchProjectList(mEditTextSearch.getText().toString().trim());
                        } else {
                            Toast.makeText(mActivity, "Please enter search keyword", Toast.LENGTH_LONG).show();
                        }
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
     * Selecting any More-menu row only closes the popup; the selected position is not used.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try {
                Log.d(MODULE, TAG + "More item Selected");

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };
    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentProjects.this.HideKeyBoard();
            try {
                lst_upflag=true;
                TAG = "_OnLoadMoreClickListener";
                Log.d(MODULE, TAG + "  loadProjectList");
                loadProjectList();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Reacts only to the keyboard's search action. Returning false tells the framework the action
     * was not consumed, so its default handling still runs.
     */
    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            try {
                TAG = "_onSearchTextEdit";
                Log.d(MODULE, "" + TAG);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEditTextSearch.getText().toString().trim().length() > 0) {
                        searchProjectList(mEditTextSearch.getText().toString().trim());
                    } else {
                        Toast.makeText(mActivity, "Please enter search keyword", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
            return false;
        }
    };
    long startTime = System.currentTimeMillis();
    /**
     * Time of the latest keystroke, set in beforeTextChanged. Each debounce timer compares against
     * it to decide whether typing has stopped.
     */
    private Date _lastTypeTime = null;
    /**
     * Each text change starts its own one-shot timer that fires 1000 ms later. Only the timer
     * whose keystroke was the last one within a second passes the check. With keys at 0, 300 and
     * 700 ms, timers fire at 1000, 1300 and 1700 ms. The first two see a last typing time of 700
     * ms and cancel (700 + 1000 > 1300). Only the 1700 ms timer runs the search.
     */
    TextWatcher _OnTextWatcherTextEdit = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            TAG = "_ONTextWatcher";
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    final Date now = new Date();
                    // The comparison is inclusive, so a check that fires exactly 1000 ms after the
                    // last keystroke still runs. Each keystroke creates its own Timer, whose
                    // thread ends once this check has run.
                    if (_lastTypeTime.getTime() + 1000 <= now.getTime()) {
                        // The timer runs on its own thread, so the search and the view updates are
                        // posted to the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // update UI
                                Log.d("<tag>", "typing finished!!!");
                                // If the box is empty once typing stops, the full list is
                                // reloaded, so clearing the search brings back every project.
                                if (mEditTextSearch.getText().toString().trim().length() > 0) {
                                    searchProjectList(mEditTextSearch.getText().toString().trim());
                                } else {
                                    Log.d(MODULE, TAG + "  loadProjectList");
                                    loadProjectList();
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            _lastTypeTime = new Date();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Loads the rows on AsyncTask's parallel thread pool. onPreExecute shows a dialog on the UI
     * thread, doInBackground reads the database, and onPostExecute swaps objLst and rebuilds the
     * adapter. Calls that overlap each run with their own dialog, and whichever finishes last sets
     * objLst.
     */
    private void loadProjectList() {
        TAG = "loadProjectList";
        Log.d(MODULE, TAG);
        try {
            AsyncTask<Void, Void, Void> LoadList = new AsyncTask<Void, Void, Void>() {
                ProgressDialog progressDialog = null;
                ArrayList<ProjectList> loaded = null;

                @Override
                protected void onPreExecute() {
                    progressDialog = ProgressDialog.show(mContext, "", "Loading...Please wait...", true);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    dismissLoadProject(progressDialog);
                    // objLst is replaced only on the UI thread, after the background read has
                    // finished.
                    objLst = loaded;
                    LoadItems();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    AppProjectHelper mProjectObjHelper = new AppProjectHelper(mContext);
                    // Invited projects come first, with the other-invite list appended after them.
                    // For example, 3 invited rows and 5 others give an 8-row list in that order.
                    loaded = mProjectObjHelper.getProjectListInvited();
                    ArrayList<ProjectList> obj = mProjectObjHelper.getProjectListOtherInvite();
                    loaded.addAll(obj);
                    return null;
                }
            };
            LoadList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the keyword query on the calling UI thread with no progress dialog, then rebuilds the
     * adapter through LoadItems.
     */
    private void searchProjectList(String strSrchCriteria) {
        HideKeyBoard();
        FragmentProjects.TAG = "searchProjectList";
        Log.d(MODULE, TAG);
        try {
            objLst = new AppProjectHelper(mContext).getProjectListInviteSearch(strSrchCriteria);
            LoadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over objLst on every call. When it has no rows, the list is hidden and
     * the empty label shown without attaching the new adapter, so the previous adapter stays
     * attached but hidden.
     */
    public void LoadItems() {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        mAdapterProjects = new ProjectListAdapter(mActivity, objLst,this);
        mAdapterProjects.notifyDataSetChanged();
        if (mAdapterProjects.getCount() == 0) {
            mListViewProjects.setVisibility(View.GONE);
            mTextViewEmpty.setVisibility(View.VISIBLE);
        } else if (mAdapterProjects.getCount() > 0) {
            mListViewProjects.setAdapter(mAdapterProjects);
            mTextViewEmpty.setVisibility(View.GONE);
            mListViewProjects.setVisibility(View.VISIBLE);
            // The item-click listener is set again whenever rows are attached.
            mListViewProjects.setOnItemClickListener(this);
        }
    }

    /**
     * When an adapter exists and lst_upflag is true, this only notifies the current adapter.
     * Otherwise it builds a new adapter over objLst and switches between the list and the empty
     * label, as LoadItems does.
     */
    public void LoadLimitItems() {
        TAG = "LoadLimitItems:";
        Log.d(MODULE, TAG);
        try{
            if (mAdapterProjects != null) {
                Log.d(MODULE,TAG+"mAdapterProjects not null");
                if (lst_upflag) {
                    mAdapterProjects.notifyDataSetChanged();
                } else {
                    mAdapterProjects = new ProjectListAdapter(mActivity, objLst,this);
                    if (mAdapterProjects.getCount() == 0) {
                        mListViewProjects.setVisibility(View.GONE);
                        mTextViewEmpty.setVisibility(View.VISIBLE);
                    } else if (mAdapterProjects.getCount() > 0) {
                        mListViewProjects.setAdapter(mAdapterProjects);
                        mTextViewEmpty.setVisibility(View.GONE);
                        mListViewProjects.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Log.d(MODULE,TAG + "mAdapterProjects is null");
                mAdapterProjects = new ProjectListAdapter(mActivity, objLst,this);
                if (mAdapterProjects.getCount() == 0) {
                    mListViewProjects.setVisibility(View.GONE);
                    mTextViewEmpty.setVisibility(View.VISIBLE);
                } else if (mAdapterProjects.getCount() > 0) {
                    mListViewProjects.setAdapter(mAdapterProjects);
                    mTextViewEmpty.setVisibility(View.GONE);
                    mListViewProjects.setVisibility(View.VISIBLE);
                }
            }
        }catch(Exception e){
            // Any failure here is shown to the user as an "Error occurred!" alert.
            AppUtils.showAlert(mActivity, "TeamKonnect", "Error occurred!", 0);
            e.printStackTrace();}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the clicked list's own adapter at the clicked position, not from
        // objLst.
        ProjectList obj = (ProjectList) parent.getAdapter().getItem(position);
        if(obj.getIsAccepted()==null || obj.getIsInvited() == null || obj.getIsDeclined() == null){
            GotoFragmentProjectHome(obj.getProjectID());
        }
        else {
            if (obj.getIsAccepted().equals("1")) {
                GotoFragmentProjectHome(obj.getProjectID());
            } else {
                if (obj.getIsInvited().equals("1") && obj.getIsDeclined().equals("0")) {
                    return;
                } else {
                    GotoFragmentProjectHome(obj.getProjectID());
                }
            }
        }


    }

    @Override
    public void acceptClicked(int position, ProjectList obj) {
        TAG = "acceptClicked:	";
        Log.d(MODULE,TAG);
        obj.setIsAccepted("1");
        AppProjectMembers mAcceptObjProjectdMembersHelper = new AppProjectMembers(MyApplication.getAppContext());
        mAcceptObjProjectdMembersHelper.updateProjectMembersDetailAccepted(obj.getProjectMemberId());
        if(mAdapterProjects!=null){
            mAdapterProjects.notifyDataSetChanged();
        }
        if (AppUtils.isNetworkAvail(mContext)) {
            postProjectMember(obj.getProjectID(),obj.getProjectMemberId());
        }


    }

    @Override
    public void declineClicked(int position, ProjectList obj) {
        TAG = "declineClicked:	";
        Log.d(MODULE,TAG);
        obj.setIsDeclined("1");
        objLst.remove(position);
        AppProjectMembers mAcceptObjProjectdMembersHelper = new AppProjectMembers(MyApplication.getAppContext());
        mAcceptObjProjectdMembersHelper.updateProjectMembersDetailDeclined(obj.getProjectMemberId());
        if(mAdapterProjects!=null){
            mAdapterProjects.notifyDataSetChanged();
        }

        if (AppUtils.isNetworkAvail(mContext)) {
            postProjectMember(obj.getProjectID(),obj.getProjectMemberId());
        }

    }

    /**
     * Shows pDialog and sends the unsynced member rows for this member id. Retrofit calls
     * onResponse for any HTTP status; the rows are marked synced only on a successful status.
     * The dialog stays up until downProjectsData finishes or fails.
     */
    private void postProjectMember(final String proId,String ProjectTaskMemberId) {
        TAG = "postProjectMember:	";
        Log.d(MODULE,TAG);

        // The dialog is shown before the request is queued and stays up across this call and the
        // download that follows.
        RestInterface restInterface = RetrofitUtil.getRetrofit().create(RestInterface.class);
        pDialog = ProgressDialog.show(mContext, "", "Please wait...", true);
        final ArrayList unSynchedProjectMembersList;
        final AppProjectMembers updtMemberHelperObj = new AppProjectMembers(mContext);
        // The exact list sent to the server is kept and later handed to
        // updateSynchedProjectMemberDetails, so only the rows that were posted get marked as
        // synced.
        unSynchedProjectMembersList = updtMemberHelperObj.getUpdatedProjectMembersList(ProjectTaskMemberId);

        // The user id and the device's Android id go along with the rows; the two constant string
        // arguments match those in downProjectsData.
        Call<PostServiceResponse> call = restInterface.postProjectMembers(
                unSynchedProjectMembersList,
                AppUtils.G_USERID,
                "1", "M",
                AppUtils.getAndroidId(mContext));
        call.enqueue(new Callback<PostServiceResponse>() {
            @Override
            public void onResponse(Call<PostServiceResponse> call, Response<PostServiceResponse> response) {
                int statusCode = response.code();
                PostServiceResponse data = response.body();
                Log.d("PostServiceResponse", response.raw().toString());

                // Update synchronized project members details.
                if (response.isSuccessful() && (unSynchedProjectMembersList != null) && (unSynchedProjectMembersList.size() > 0)) {
                    updtMemberHelperObj.updateSynchedProjectMemberDetails(unSynchedProjectMembersList);
                }
                // The download runs after any HTTP response, successful or not, and it is what
                // finally closes pDialog.
                downProjectsData(proId);
            }
            @Override
            public void onFailure(Call<PostServiceResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                dismissDialog();
                AppUtils.showDialog(mContext, "Sync failed.");

            }
        });

    }

    /**
     * Fetches all data for one project and writes each list into its local table through the
     * matching helper's bulk add. The order is chat files, chat history, project details, project
     * groups, members, groups, user groups, tasks, task shares, timesheets, site visits, visit
     * details and task categories.
     */
    private void downProjectsData(String proId) {
        TAG = "downProjectsData:	";
        Log.d(MODULE,TAG);
        RestInterface restInterface = RetrofitUtil.getRetrofit().create(RestInterface.class);
        Call<ProjectAllData> call = restInterface.getAllProjectData(proId,
                AppUtils.G_USERID,
                "1", "M",
                AppUtils.getAndroidId(mContext));
        call.enqueue(new Callback<ProjectAllData>() {
            @Override
            public void onResponse(Call<ProjectAllData> call, Response<ProjectAllData> response) {
                int statusCode = response.code();
                ProjectAllData data = response.body();
                Log.d("ProjectAllData", response.raw().toString());

                // Retrofit's body() is null for unsuccessful statuses. In that case nothing is
                // written and no message is shown; only the dialog is dismissed.
                if (data != null) {
                    AppChatFileProjects chatfileObjProj = new AppChatFileProjects(mContext);
                    chatfileObjProj.addChatFileProjects_bulk(data.getLstChatFilesProjects());

                    AppChatHistoryProjects chatHistObjProj = new AppChatHistoryProjects(mContext);
                    chatHistObjProj.addChatHistoryProjects_bulk(data.getLstChatHistoryProjects());

                    AppProjectHelper projObjHelper = new AppProjectHelper(mContext);
                    projObjHelper.addProject_bulk(data.getLstProjectDetails());

                    AppProjectGroups prjGrpObjHelper = new AppProjectGroups(mContext);
                    prjGrpObjHelper.addProjectGroups_bulk(data.getLstProjectGroups());


                    AppProjectMembers projectobjHelper = new AppProjectMembers(mContext);
                    projectobjHelper.addProjectMembers_bulk(data.getLstProjectMembers());
                    AppGroupsHelper objHelper = new AppGroupsHelper(mContext);
                    objHelper.addGroups_bulk(data.getLstGroups());

                    AppUserGroupsHelper userGroupsObjHelper = new AppUserGroupsHelper(mContext);
                    userGroupsObjHelper.addUserGroups_bulk(data.getLstUserGroups());

                    AppTaskHelper prTaskObjHelper = new AppTaskHelper(mContext);
                    prTaskObjHelper.addTask_bulk(data.getLstProjectTask());

                    AppTaskSharesHelper taskSharesObjHelper = new AppTaskSharesHelper(mContext);
                    taskSharesObjHelper.addTaskShares_bulk(data.getLstProjectTaskShares());

                    AppTaskTimeSheetHelper taskSheetObjHelper = new AppTaskTimeSheetHelper(mContext);
                    taskSheetObjHelper.addTaskTimeSheet_bulk(data.getLstProjectTaskTimeSheet());

                    AppCompanyVisitsHelper sitVstObjHelper = new AppCompanyVisitsHelper(mContext);
                    sitVstObjHelper.addSiteVisits_bulk(data.getLstProjectTaskSiteVisits());

                    AppCompanyVisitDetailsHelper sitVstDetailObjHelper = new AppCompanyVisitDetailsHelper(mContext);
                    sitVstDetailObjHelper.addCompanyVisitDetails_bulk(data.getLstProjectTaskSiteVisitDetails());
                    AppTaskCategoriesHelper taskCategoryObjHelper = new AppTaskCategoriesHelper(mContext);
                    taskCategoryObjHelper.addTaskCategories_bulk(data.getLstProjectTaskCategories());
                }
                // The dialog closes after all writes finish. The list on screen is not reloaded
                // here.
                dismissDialog();

            }
            @Override
            public void onFailure(Call<ProjectAllData> call, Throwable t) {
                Log.e(TAG, t.toString());
                dismissDialog();
                AppUtils.showDialog(mContext, "Sync failed.");

            }
        });

    }

    /**
     * The null and isShowing checks let both success and failure paths call this safely, and
     * calling it again after the dialog is gone does nothing.
     */
    private void dismissDialog(){
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }catch(Exception e)
        {e.printStackTrace();
        }
    }
    /**
     * Closes the per-load dialog that loadProjectList created. Exceptions, for example when its
     * window is already gone, are printed rather than thrown into onPostExecute.
     */
    private void dismissLoadProject(ProgressDialog progressDialog)
    {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
