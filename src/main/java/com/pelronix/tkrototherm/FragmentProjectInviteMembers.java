/*
 * Lets the user pick users and groups to invite to one project, whose id comes from the
 * ARG_PROJECT_ID argument, and then uploads the result. onCreate caches the host activity and
 * project id, and initUI fills two RecyclerViews from local database helpers: users in the first,
 * groups in the second. A tap toggles the selection flag on an item in lst1 or lst2. A search
 * button, the keyboard search action or a one-second pause in typing swaps both lists for filtered
 * results. The invite button writes membership rows for the selected items, then chains two
 * Retrofit uploads behind a progress dialog. Between onResume and onPause a local broadcast
 * receiver lights the action-bar chat icon and may play a sound for incoming chat messages.
 */
package com.pelronix.tkrototherm;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.adapters.ProjectInviteMemberAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.database.AppChatHistoryProjects;
import com.pelronix.tkrototherm.database.AppGroupsHelper;
import com.pelronix.tkrototherm.database.AppProjectGroups;
import com.pelronix.tkrototherm.database.AppProjectHelper;
import com.pelronix.tkrototherm.database.AppProjectMembers;
import com.pelronix.tkrototherm.database.AppUserGroupsHelper;
import com.pelronix.tkrototherm.pojo.ItemInviteMember;
import com.pelronix.tkrototherm.pojo.ItemMessage;
import com.pelronix.tkrototherm.pojo.PostServiceResponse;
import com.pelronix.tkrototherm.pojo.ProjectGroups;
import com.pelronix.tkrototherm.pojo.ProjectMembers;
import com.pelronix.tkrototherm.pojo.UserGroups;
import com.pelronix.tkrototherm.retrofit.RestInterface;
import com.pelronix.tkrototherm.retrofit.RetrofitUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentProjectInviteMembers extends Fragment {

    /**
     * Log tag for every Log call here. TAG is static and each method overwrites it with its own
     * name, so a log line shows whichever method ran most recently, across all instances.
     */
    public static final String MODULE = "FragmentProjectMembers";
    public static String TAG ="";
    /**
     * Set by GotoFragmentProjectListing and used there as both the fragment tag and the back-stack
     * entry name.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Argument key for the project id. If the argument is missing, Str_ProjectId keeps its initial
     * empty string and every helper query and inserted row uses that value.
     */
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    /**
     * Extra key under which the broadcast carries an ItemMessage parcelable.
     */
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    private RecyclerView mRecyclerView1,mRecyclerView2;
    private FragmentManager mManager;
    private Bundle Args;
    private   Typeface tf_dosis_book;
    private ImageView chatAnim;
    private SharedPreferences mSharedPreferences;
    private int LastRecordNo = 1;
    private int  LastListSize = 0;
    /**
     * lst1 holds the user candidates and lst2 the group candidates shown in the two lists. Each
     * reload or search replaces them, and the touch listeners and addInviteMembers read the
     * selection flags from whatever lists these fields hold at that moment.
     */
    List<ItemInviteMember> lst1,lst2;
    boolean lst_upflag = false;
    Button Btn_More,BtnLoadMore;
    PopupWindow popupWindow;
    AppCompatActivity mActivity;
    Context mContext;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;
    String Str_ProjectId="";
    private EditText mEditTextSearch;
    ImageView mBtnSearch;
    private Button btnInvite;
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Handles only the "tkproject.action.message" action. It is registered in onResume and
     * unregistered in onPause, so messages that arrive while the fragment is not resumed are never
     * seen here.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("tkproject.action.message")) {
                ItemMessage _item = intent.getParcelableExtra(ARGUMENT_MESSAGE);
                // User types "1" and "5" always get the chat icon, and the sound plays only if the
                // message's project exists locally. Every other user type gets both the icon and
                // the sound only when getMyProjectList returns at least one row for that project.
                if (AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5")) {
                    chatAnim.setVisibility(View.VISIBLE);
                    AppProjectHelper projectHelper = new AppProjectHelper(mContext);
                    boolean isProjectExist = projectHelper.isProjectAvailable(_item.getProjectID());
                    if(isProjectExist) {
                        try {
                            // The preference defaults to true, so the sound plays unless
                            // "notification_alert" was explicitly stored as false. Any exception
                            // from the ringtone lookup or playback is caught, so a failed sound
                            // does not break message handling.
                            boolean notificationSound = AppUtils.getAppPreference().getBoolean("notification_alert", true);
                            if (notificationSound) {
                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Ringtone r = RingtoneManager.getRingtone(mContext, notification);
                                r.play();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }else{
                    AppProjectHelper projectHelper = new AppProjectHelper(mContext);
                    // Here the icon is also gated, so messages for projects outside the user's own
                    // list cause no visible change.
                    if(projectHelper.getMyProjectList(_item.getProjectID()).size() > 0) {
                        chatAnim.setVisibility(View.VISIBLE);
                        try {
                            boolean notificationSound = AppUtils.getAppPreference().getBoolean("notification_alert", true);
                            if (notificationSound) {
                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Ringtone r = RingtoneManager.getRingtone(mContext, notification);
                                r.play();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        }
    };



    public FragmentProjectInviteMembers() {}

    /**
     * Must run before onCreateView, because mContext, mActivity and mManager are used from there
     * on. The cast to AppCompatActivity throws if the host is another activity type; that
     * exception is caught and reported, and the fields stay unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, "onCreate");
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            mSharedPreferences =AppUtils.getAppPreference();
            Args = this.getArguments();
            if(Args != null)
            {
                if(Args.containsKey(ARG_PROJECT_ID))
                    Str_ProjectId = Args.getString(ARG_PROJECT_ID);
                Log.d(MODULE, TAG + " ProjectId - " + Str_ProjectId);
            }
        }catch(Exception e)
        {
            Log.e(MODULE,TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE,TAG + " Exception Occurs : " + e);
            // Errors go to BugUtils together with whether the app's activity is currently visible.
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

    }

    /**
     * Always returns the inflated view, even when initUI fails; failures are logged and reported
     * instead of rethrown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_invite_members, container, false);
        this.TAG = "onCreateView:";
        try {
            // The font is loaded before initUI because initUI applies tf_dosis_book to several
            // views.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            setHasOptionsMenu(false);
            if(rootView != null)
                initUI(rootView);
        }catch(Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE,TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    /**
     * Needs the support action bar to have a custom view containing btnMore, chatAnim and
     * textViewAppTitle. If it lacks them, the exception is only logged, and fields set after the
     * failing line stay null for later callers such as SetListeners.
     */
    private void initUI(View rootView)
    {
        this.TAG = "initUI";
        Log.d(MODULE, "initUI");
        try{
            mRecyclerView1 = (RecyclerView) rootView.findViewById(R.id.recycler_view1);
            setUpRecyclerView1();
            mRecyclerView2 = (RecyclerView) rootView.findViewById(R.id.recycler_view2);
            setUpRecyclerView2();
            btnInvite = (Button) rootView.findViewById(R.id.btn_Invite);

            // The overflow button lives in the shared action-bar view, so it is hidden here for
            // this screen.
            View _View = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) _View.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);
            chatAnim = (ImageView) _View.findViewById(R.id.chatAnim);
            // The drawable must be set before getDrawable is cast to AnimationDrawable, or the
            // cast fails.
            chatAnim.setImageResource(R.drawable.chat_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) chatAnim.getDrawable();
            frameAnimation.start();
            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);
            mEditTextSearch = (EditText) rootView.findViewById(R.id.txt_Search);
            mBtnSearch = (ImageView) rootView.findViewById(R.id.btn_Search);
            mEditTextSearch.setTypeface(tf_dosis_book);
            btnInvite.setTypeface(tf_dosis_book);

            // Tapping the animated chat icon leaves this screen for the project listing.
            chatAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoFragmentProjectListing();
                }
            });

			setAppTitle();
        }catch(Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

	/**
	 * Writes a fixed title into the shared action-bar TextView, using a different font from the
	 * list views.
	 */
	private void setAppTitle() {
        this.TAG = "setAppTitle";
        Log.d(MODULE, "setAppTitle");
        try {
			View _View = mActivity.getSupportActionBar().getCustomView();
			TextView txtAppTitle = (TextView) _View.findViewById(R.id.textViewAppTitle);
			Typeface _TypeFace = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
			txtAppTitle.setTypeface(_TypeFace);
			txtAppTitle.setText( "Project Members" );
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * onStart runs every time the fragment becomes visible again, so everything called here must
     * tolerate being repeated.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, "onStart");
        try{
            InputMethodManager imgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT only asks for the keyboard; the system may ignore the request.
            imgr.showSoftInput(mEditTextSearch, InputMethodManager.SHOW_IMPLICIT);

            LoadMoreMenu();
            SetListeners();
            checkOtherProjectHasUnread();
        }catch(Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Can only make the chat icon visible, never hide it, so a visible icon stays until something
     * else changes it.
     */
    private void checkOtherProjectHasUnread() {
        AppChatHistoryProjects appHistoryProjects = new AppChatHistoryProjects(mContext);
        boolean isUnreadChatExist = appHistoryProjects.isUnReadChatInMyProjects();
        if(isUnreadChatExist)
            chatAnim.setVisibility(View.VISIBLE);
    }

    /**
     * The unregister must pair with the register in onResume; the try block absorbs the error when
     * the receiver is not registered.
     */
    @Override
    public void onPause() {
        try {
            if (mBroadcastReceiver != null) {
                mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();

    }

    /**
     * A fresh filter and registration on every resume, matched by the unregister in onPause.
     */
    @Override
    public void onResume() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tkproject.action.message");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver,
                intentFilter);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        this.TAG = "onDestroy:\t";
        Log.d(MODULE, TAG);
        super.onDestroy();
    }


    /**
     * Btn_More shares _OnClickListener, but the switch there handles only the invite and search
     * ids, so taps on it take no action.
     */
    public void SetListeners()
    {
        Btn_More.setOnClickListener(_OnClickListener);
        btnInvite.setOnClickListener(_OnClickListener);
        mEditTextSearch.setOnEditorActionListener(_onSearchTextEdit);
        // Removing the watcher first keeps repeated onStart calls from stacking several watchers,
        // each of which would schedule its own search timer.
        mEditTextSearch.removeTextChangedListener(_OnTextWatcherTextEdit);
        mEditTextSearch.addTextChangedListener(_OnTextWatcherTextEdit);
        mBtnSearch.setOnClickListener(_OnClickListener);
    }

    /**
     * Dispatches on the view id; ids not listed in the switch are ignored.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            try{
                switch (v.getId())
                {
                    case R.id.btn_Invite :
                        addInviteMembers();
                        break;
                    case R.id.btn_Search:
                        // A keyword that is empty after trimming shows a toast instead of querying
                        // the helpers.
                        if(mEditTextSearch.getText().toString().trim().length() > 0)
                            searchInviteMemberandGroupList(mEditTextSearch.getText().toString().trim());
                        else
                            Toast.makeText(mActivity, "Please enter search keyword", Toast.LENGTH_LONG).show();
                        break;
                }
            }catch(Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Builds the one-entry menu list and adapter that ShowMoreMenu displays; it has to run before
     * ShowMoreMenu.
     */
    public void LoadMoreMenu()
    {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            Lst_MoreMenu.add(new MoreMenuModel("Invite Members", R.drawable.addbusiness_nor_640));
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        }catch(Exception e)
        {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Shows _AdapterMoreMenu in a popup anchored below Btn_More, with its width taken from the
     * more_menu_width dimension and its height wrapping the list.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        popupWindow = new PopupWindow(mActivity);
        Drawable gradient = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(gradient);
        ListView listViewMore = new ListView(mActivity);
        listViewMore.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listViewMore);
        listViewMore.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED lets the list report its natural size before the popup is
        // sized and shown.
        listViewMore.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        listViewMore.setOnItemClickListener(_OnMoreItemClickListener);
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listViewMore.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);
    }

    /**
     * Uses the fragment root's window token; if there is no view yet, the exception is caught and
     * the keyboard stays as it is.
     */
    public void HideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selecting a menu entry only closes the popup; no item-specific action follows.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }catch(Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Only IME_ACTION_SEARCH triggers a search. Returning false lets the default editor-action
     * handling continue.
     */
    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    if (mEditTextSearch.getText().toString().trim().length() > 0)
                        searchInviteMemberandGroupList(mEditTextSearch.getText().toString().trim());
                    else
                        Toast.makeText(mActivity, "Please enter search keyword", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                }
            }
            return false;
        }

    };

    long startTime = System.currentTimeMillis();
    /**
     * Set in beforeTextChanged on every edit and read by the timer task to decide whether typing
     * has stopped.
     */
    private Date _lastTypeTime =null;
    /**
     * At most one pending search timer: each text change cancels the previous one before creating
     * the next.
     */
    private Timer mSearchTimer = null;
    private RecyclerTouchListener mTouchListener1 = null, mTouchListener2 = null;

    /**
     * Debounces typing. For example, with keystrokes at 0 ms and 400 ms, the first timer is
     * cancelled at 400 ms. The second fires at 1400 ms, and because the last edit time is 400 and
     * 400 + 1000 <= 1400, it runs the search.
     */
    TextWatcher _OnTextWatcherTextEdit = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mSearchTimer != null)
                mSearchTimer.cancel();
            // A new Timer is needed each time, because a cancelled Timer cannot schedule more
            // tasks.
            mSearchTimer = new java.util.Timer();
            mSearchTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Get Current time.
                    Date now = new Date();
                    // Timer tasks run on a background thread, so the view work is posted to the UI
                    // thread through runOnUiThread.
                    if (_lastTypeTime.getTime() + 1000 <= now.getTime()) {
                        // No further typing for a second: refresh the lists on the UI thread
                        mActivity
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("<tag>", "typing finished!!!");

                                        // Trimmed text that is not empty filters both lists.
                                        // Cleared text reloads the full lists, which also
                                        // reinstalls the touch listeners.
                                        if(mEditTextSearch.getText().toString().trim().length() > 0)
                                            searchInviteMemberandGroupList(mEditTextSearch.getText().toString().trim());
                                        else
                                        { setUpRecyclerView1();
                                            setUpRecyclerView2();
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
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            // Called just before onTextChanged, so the stamp is always set before the timer for
            // the same edit is scheduled.
            _lastTypeTime = new Date();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Replaces lst1 and lst2 with filtered helper results and gives each view a new adapter,
     * without touching the touch listeners. Those listeners read the lst fields at tap time, so
     * taps act on the search results. A null result leaves that view's current adapter in place.
     */
    private void searchInviteMemberandGroupList(String title)
    {
        this.TAG = "searchProjectList";
        Log.d(MODULE,TAG);
        try
        {
            Log.d(MODULE,TAG);
            AppAllUsersHelper userHelper = new AppAllUsersHelper(mContext);
            lst1 = userHelper.getInviteMembersByUserSearch(Str_ProjectId, title);
            // The layout manager from setUpRecyclerView1 is reused, so only the adapter is swapped
            // here.
            if(lst1 != null)
            {
                Log.d(MODULE,TAG + "lst1");
                ProjectInviteMemberAdapter projectMemberAdapter = new ProjectInviteMemberAdapter(getActivity(), lst1);
                mRecyclerView1.setAdapter(projectMemberAdapter);
                mRecyclerView1.setHasFixedSize(true);
            }

            AppGroupsHelper groupsHelper = new AppGroupsHelper(mContext);
            lst2 = groupsHelper.getAllGroupsByUserSearch(Str_ProjectId,title);
            if(lst2 != null)
            {
                Log.d(MODULE,TAG + "lst2");
                ProjectInviteMemberAdapter projectMemberAdapter = new ProjectInviteMemberAdapter(getActivity(), lst2);
                mRecyclerView2.setAdapter(projectMemberAdapter);
                mRecyclerView2.setHasFixedSize(true);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads the project's invite candidates from AppAllUsersHelper into the first list and builds
     * a fresh adapter. Any selections made in the previous lst1 are lost.
     */
    private void setUpRecyclerView1() {
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(mContext));
        AppAllUsersHelper userHelper = new AppAllUsersHelper(mContext);
        lst1 = userHelper.getInviteMembersByUser(Str_ProjectId);
        if(lst1 != null)
        {
            ProjectInviteMemberAdapter projectMemberAdapter = new ProjectInviteMemberAdapter(getActivity(), lst1);
            mRecyclerView1.setAdapter(projectMemberAdapter);
            mRecyclerView1.setHasFixedSize(true);


            // Removes the old listener first. With two listeners attached, one tap would toggle an
            // item twice and leave it unchanged.
            if (mTouchListener1 != null)
                mRecyclerView1.removeOnItemTouchListener(mTouchListener1);
            mTouchListener1 = new RecyclerTouchListener(mContext, mRecyclerView1, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Toggle the selection of the tapped member
                    Log.d("ItemClick", position + " - " + lst1.get(position).getUserName());
                    // The tapped position indexes lst1 directly, so the adapter must be showing
                    // lst1 in the same order.
                    ItemInviteMember inviteMember = lst1.get(position);
                    inviteMember.setSelected(!inviteMember.isSelected());
                    mRecyclerView1.getAdapter().notifyItemChanged(position);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            });
            mRecyclerView1.addOnItemTouchListener(mTouchListener1);
        }
    }

    /**
     * Same steps as setUpRecyclerView1 for groups. Group items reuse ItemInviteMember, and
     * addInviteMembers reads the group id through getUserID.
     */
    private void setUpRecyclerView2() {
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
        AppGroupsHelper groupsHelper = new AppGroupsHelper(mContext);
        lst2 = groupsHelper.getAllGroupsByUser(Str_ProjectId);
        if(lst2 != null)
        {
            ProjectInviteMemberAdapter projectMemberAdapter = new ProjectInviteMemberAdapter(getActivity(), lst2);
            mRecyclerView2.setAdapter(projectMemberAdapter);
            mRecyclerView2.setHasFixedSize(true);


            if (mTouchListener2 != null)
                mRecyclerView2.removeOnItemTouchListener(mTouchListener2);
            // Old listener removed above for the same reason as in the user list: a second
            // listener would undo each toggle.
            mTouchListener2 = new RecyclerTouchListener(mContext, mRecyclerView2, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Toggle the selection of the tapped group
                    Log.d("ItemClick", position + " - " + lst2.get(position).getUserName());
                    ItemInviteMember inviteMember = lst2.get(position);
                    inviteMember.setSelected(!inviteMember.isSelected());
                    mRecyclerView2.getAdapter().notifyItemChanged(position);
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            });
            mRecyclerView2.addOnItemTouchListener(mTouchListener2);
        }
    }

    /**
     * Writes local rows for the current selections and then starts the upload. Each selected user
     * gets a ProjectMembers row. Each selected group gets a ProjectGroups row plus a
     * ProjectMembers row for every group member the helper does not report as already in the
     * project. isvalid becomes true if anything in either list was selected.
     */
    private void addInviteMembers() {

        Boolean isvalid = false;

        for(ItemInviteMember _items : lst1)
        {
            System.out.println("Name - " + _items.getUserName());
            System.out.println("isselcted - " + _items.isSelected());
            if(_items.isSelected() )
            {
                isvalid = true;
                AppProjectMembers projectMembersHelper = new AppProjectMembers(mContext);
                Boolean isAvailable = projectMembersHelper.getProjectMembersAvailableForProject(Str_ProjectId, _items.getUserID());
                 // Every row gets a new random UUID as its id, so selecting the same user twice
                 // across calls yields distinct rows.
                 String  _TempFormStatusId = UUID.randomUUID().toString();
                 ProjectMembers itemProjectMembers = new ProjectMembers();
                 itemProjectMembers.setProjectMemberID(_TempFormStatusId);
                 itemProjectMembers.setProjectID(Str_ProjectId);
                 itemProjectMembers.setUserID(_items.getUserID());
                 // Status flags are strings: "1" invited, with accepted, declined and deleted at
                 // "0" and their dates empty.
                 itemProjectMembers.setIsInvited("1");
                 itemProjectMembers.setIsAccepted("0");
                 itemProjectMembers.setAcceptedDate("");
                 itemProjectMembers.setIsDeclined("0");
                 itemProjectMembers.setDeclinedDate("");
                 itemProjectMembers.setIsDeleted("0");
                 itemProjectMembers.setCreatedBy(AppUtils.G_USERID);
                 itemProjectMembers.setCreatedDate(AppUtils.GetDateTime_Sqlite());
                 itemProjectMembers.setModifiedBy("");
                 itemProjectMembers.setModifiedDate(AppUtils.GetDateTime_Sqlite());
                 projectMembersHelper.addProjectMembers(itemProjectMembers);
            }
        }
        for(ItemInviteMember _items : lst2)
        {
            System.out.println("Name - " + _items.getUserName());
            System.out.println("isselcted - " + _items.isSelected());
            if(_items.isSelected())
            {
                isvalid = true;
                String  _TempFormStatusId = UUID.randomUUID().toString();
                ProjectGroups itProjectGroups = new ProjectGroups();
                itProjectGroups.setProjectUserGroupID(_TempFormStatusId);
                itProjectGroups.setProjectID(Str_ProjectId);
                // The group id is read through getUserID, because group items share the
                // ItemInviteMember type.
                itProjectGroups.setGroupID(_items.getUserID());
                itProjectGroups.setIsDeleted("0");
                itProjectGroups.setCreatedBy(AppUtils.G_USERID);
                itProjectGroups.setCreatedDate(AppUtils.GetDateTime_Sqlite());
                itProjectGroups.setModifiedBy("");
                itProjectGroups.setModifiedDate(AppUtils.GetDateTime_Sqlite());
                AppProjectGroups projectGroupsHelper = new AppProjectGroups(mContext);
                projectGroupsHelper.addProjectGroups(itProjectGroups);
                AppUserGroupsHelper userGroupsHelper = new AppUserGroupsHelper(mContext);
                // Fetches the users belonging to the selected group for this project so they can
                // be invited individually.
                List<UserGroups> Lst_groupsMember = userGroupsHelper.getMemberinUserGroup(_items.getUserID(), Str_ProjectId);
                Log.d(MODULE,TAG + "Project group member size " + Lst_groupsMember.size());
                for(UserGroups groupMemberId : Lst_groupsMember)
                {
                    AppProjectMembers projectMembersHelper = new AppProjectMembers(mContext);
                    Boolean isAvailable = projectMembersHelper.getProjectMembersAvailableForProject(Str_ProjectId, groupMemberId.getUserID());
                    // Skips users the helper already reports as project members, so a group invite
                    // does not add a second row for them.
                    if(!isAvailable)
                    {
                        String  _TempFormStatusId1 = UUID.randomUUID().toString();
                        ProjectMembers itemProjectMembers = new ProjectMembers();
                        itemProjectMembers.setProjectMemberID(_TempFormStatusId1);
                        itemProjectMembers.setProjectID(Str_ProjectId);
                        itemProjectMembers.setUserID(groupMemberId.getUserID());
                        itemProjectMembers.setIsInvited("1");
                        itemProjectMembers.setIsAccepted("0");
                        itemProjectMembers.setAcceptedDate("");
                        itemProjectMembers.setIsDeclined("0");
                        itemProjectMembers.setDeclinedDate("");
                        itemProjectMembers.setIsDeleted("0");
                        itemProjectMembers.setCreatedBy(AppUtils.G_USERID);
                        itemProjectMembers.setCreatedDate(AppUtils.GetDateTime_Sqlite());
                        itemProjectMembers.setModifiedBy("");
                        itemProjectMembers.setModifiedDate(AppUtils.GetDateTime_Sqlite());
                        projectMembersHelper.addProjectMembers(itemProjectMembers);
                    }
                }
            }
        }

        // With a selection, the user sees a confirmation, both lists are reloaded from the
        // database and the fragment is popped. Without one, only a prompt is shown.
        if(isvalid)
        {
            AppUtils.showDialog(mContext, "Invitation sent");
            setUpRecyclerView1();
            setUpRecyclerView2();
            // popBackStack is asynchronous, so the code after this line still runs while this
            // fragment is still attached.
            mManager.popBackStack();
        }
        else
        {
            AppUtils.showDialog(mContext, "Please select Members/Groups to Invite");
        }
        // This check is independent of isvalid: with a network, the upload starts even when
        // nothing was selected.
        if(AppUtils.isNetworkAvail(mContext))
            postProject();
    }

    /**
     * Turns raw touches into item taps and long presses without consuming them, so the
     * RecyclerView still scrolls normally.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            // onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true for the up
            // event of a single tap, and that result is what triggers onClick.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The child under the touch point is resolved on every event, but onClick fires only
            // when the detector recognises a tap, not on scrolls or long presses.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never intercepts, so child views and scrolling still receive the
            // events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback that RecyclerTouchListener uses to pass the tapped view and its position back to
     * the fragment.
     */
    interface ClickListener {
        void onClick(View view,int position);

        void onLongClick(View view, int position);
    }

    /**
     * Replaces content_frame with a FragmentProjects that has empty arguments. The transaction is
     * added to the back stack, so Back returns to this screen.
     */
    public void GotoFragmentProjectListing()
    {
        TAG = "GotoFragmentProjectListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentProjectListing";
            FragmentProjects frag = new FragmentProjects();
            Bundle frag_args = new Bundle();
            frag.setArguments(frag_args);
            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, frag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            mTransaction.commit();
        }catch(Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }catch(OutOfMemoryError e)
        {
        }

    }
    /**
     * Shared by postProject, which creates it, and dismissDialog, which both upload steps call to
     * close it.
     */
    private ProgressDialog pDialog = null;
    private void dismissDialog() {
        try {
            if ((pDialog != null) && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
    /**
     * First upload step. It shows an indeterminate progress dialog and posts the projects changed
     * locally. Any HTTP response leads on to postProjectMember, which dismisses the dialog. A
     * transport failure dismisses the dialog, shows "Sync failed." and skips the member step.
     */
    private void postProject() {

        TAG = "postProject:\t";
        Log.d(MODULE, TAG);

        final RestInterface ri = RetrofitUtil.getRetrofit().create(RestInterface.class);
        pDialog = ProgressDialog.show(mContext, "", "Please wait...", true);
        final AppProjectHelper updtHelperObj = new AppProjectHelper(mContext);
        // The list is captured as final, so exactly the rows that were posted are the ones marked
        // synced, not rows changed while the request was in flight.
        final ArrayList unSynchedProjectList = updtHelperObj.getUpdatedProjectList();
        Call<PostServiceResponse> call = ri.postProject(unSynchedProjectList, AppUtils.G_USERID, "1", "M", AppUtils.getAndroidId(mContext));
        call.enqueue(new Callback<PostServiceResponse>() {
            @Override
            public void onResponse(Call<PostServiceResponse> call, Response<PostServiceResponse> response) {
                int code = response.code();
                PostServiceResponse postServiceResponse = response.body();
                Log.d("PostServiceResponse", response.raw().toString());

                // Retrofit calls onResponse for any HTTP status. The list is marked synced
                // only when the server answers with a success code.
                if (response.isSuccessful() && (unSynchedProjectList != null) && unSynchedProjectList.size() > 0) {
                    updtHelperObj.updateSynchedProjectDetails(unSynchedProjectList);
                }

                // Runs after every HTTP response, successful or not, so members are posted even
                // when the project post was rejected.
                postProjectMember();
            }

            // No member upload happens on this path, and the project list stays unmarked.
            @Override
            public void onFailure(Call<PostServiceResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                dismissDialog();
                AppUtils.showDialog(mContext, "Sync failed.");
            }
        });

    }

    /**
     * Second step of the upload. It posts changed project members and marks exactly that list as
     * synced once the server answers with a success code.
     */
    private void postProjectMember() {

        TAG = "postProjectMember:\t";
        Log.d(MODULE, TAG);

        final RestInterface ri = RetrofitUtil.getRetrofit().create(RestInterface.class);
        final AppProjectMembers updtMemberHelperObj = new AppProjectMembers(mContext);
        // Captured as final for the same reason as the project list: only the posted rows are
        // marked synced.
        final ArrayList unSynchedProjectMembersList = updtMemberHelperObj.getUpdatedProjectMembersList();
        Call<PostServiceResponse> call = ri.postProjectMembers(unSynchedProjectMembersList, AppUtils.G_USERID, "1", "M", AppUtils.getAndroidId(mContext));
        call.enqueue(new Callback<PostServiceResponse>() {
            @Override
            public void onResponse(Call<PostServiceResponse> call, Response<PostServiceResponse> response) {
                int code = response.code();
                PostServiceResponse postServiceResponse = response.body();
                Log.d("PostServiceResponse", response.raw().toString());
                if (response.isSuccessful() && (unSynchedProjectMembersList != null) && unSynchedProjectMembersList.size() > 0) {
                    updtMemberHelperObj.updateSynchedProjectMemberDetails(unSynchedProjectMembersList);
                }
                // Every HTTP response ends the chain here by closing the progress dialog shown in
                // postProject.
                dismissDialog();
            }

            @Override
            public void onFailure(Call<PostServiceResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                dismissDialog();
                AppUtils.showDialog(mContext, "Sync failed.");
            }
        });

    }

}
