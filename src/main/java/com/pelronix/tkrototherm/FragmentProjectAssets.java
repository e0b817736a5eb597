/*
 * Shows the files shared in one project's chats as a list. The user can narrow the list by asset
 * type or by a search word, and tapping a file opens it in a preview fragment. onCreate reads the
 * project id from the arguments, onCreateView builds the views and hooks into the action bar's
 * custom view, and onStart loads the stored list, rebuilds the filter choices and wires the
 * listeners. Each list shown is placed in the shared objLst field and drawn by LoadItems, whether
 * it comes from the local store, a filtered query or the server search. Filter choices persist
 * between popups as row positions in selectedFilterList, and a local broadcast receiver,
 * registered only while resumed, lights the chat icon and may play a sound when a message arrives.
 */
package com.pelronix.tkrototherm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.adapters.AssetFilterAdapter;
import com.pelronix.tkrototherm.adapters.ChatProjectFileAdapter;
import com.pelronix.tkrototherm.adapters.TMMoreMenuBlueAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.AssetFilterclass;
import com.pelronix.tkrototherm.database.AppChatFileProjects;
import com.pelronix.tkrototherm.database.AppChatHistoryProjects;
import com.pelronix.tkrototherm.database.AppProjectHelper;
import com.pelronix.tkrototherm.database.classes.TMMenuItemClass;
import com.pelronix.tkrototherm.pojo.AssetSearchRequest;
import com.pelronix.tkrototherm.pojo.ChatFileProjects;
import com.pelronix.tkrototherm.pojo.ItemMessage;
import com.pelronix.tkrototherm.retrofit.RestInterface;
import com.pelronix.tkrototherm.retrofit.RetrofitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own item listener for the document list, so onItemClick below handles taps on file
 * rows.
 */
public class FragmentProjectAssets extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so every instance shares it; each method overwrites it with its own name before
     * logging, and catch blocks log whichever label was set last.
     */
    public static String TAG = "";
    public final static String MODULE = "FragmentProjectAssets";
    /**
     * Static and reused as both the fragment tag and the back stack name by the navigation
     * methods; it holds whatever the last navigation set.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Key of the parcelable ItemMessage extra read by the broadcast receiver.
     */
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    private FragmentManager mManager;
    private TextView MTextProjectName;
    private ImageView chatAnim;
    /**
     * Reset to 1 and 0 in onStart each time the fragment starts.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    /**
     * Set by the load-more listener; when true, LoadLimitItems only refreshes the current adapter
     * instead of building a new one. onStart clears it.
     */
    boolean lst_upflag = false;
    private Typeface tf_dosis_book, tf_dosis_light, tf_dosis_bold;
    private ListView mListViewDocumets;
    ArrayList<TMMenuItemClass> Lst_MoreMenu;
    private ProgressBar progressBar_Search;
    AppCompatActivity mActivity;
    Context mContext;
    Button Btn_More;
    LocalBroadcastManager mLocalBroadcastManager;
    TMMoreMenuBlueAdapter _AdapterMoreMenu;
    ArrayList<AssetFilterclass> Lst_assetFilter;
    AssetFilterAdapter _AssetFilterAdapter;
    ArrayList<ChatFileProjects> objLst;
    private Bundle Args;
    private ChatProjectFileAdapter mAdapterDocuments;
    private EditText mEditTextSearch;
    PopupWindow popupWindow;
    /**
     * Argument key for the project id; GotoFragmentProjectHome also passes it on to
     * FragmentProjectView.
     */
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    CheckBox checkBox;
    /**
     * Positions (0 to 7) in Lst_assetFilter of the ticked asset types. It is created once in
     * onCreate, so the choice outlives the filter list rebuilt in each onStart, and
     * loadDocumentsList passes it to the local query.
     */
    ArrayList<Integer> selectedFilterList;
    /**
     * Both stay empty when no project id argument is given, and the list queries then run with an
     * empty id.
     */
    String Str_ProjectId = "", Str_ProjetName = "";
    ImageView mBtnSearch;
    Button BtnLoadMore;
    private TextView mTextViewEmpty;
    int menuFilter = 0;
    public FragmentProjectAssets() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            selectedFilterList = new ArrayList<>();
            Args = getArguments();
            if (Args != null) {
                if (Args.containsKey(ARG_PROJECT_ID)) {
                    Str_ProjectId = Args.getString(ARG_PROJECT_ID);
                    // Looks up the project name for the header text set later in initUI; a failed
                    // lookup lands in the catch below and leaves the name empty.
                    Str_ProjetName = new AppProjectHelper(mContext).getProject(Str_ProjectId).getProjectName();
                }
                Log.d(MODULE, TAG + " ProjectId - " + Str_ProjectId);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated outside the try so the view is still returned if the setup below throws.
        View rootView = inflater.inflate(R.layout.fragment_project_assets, container, false);
        TAG = "onCreateView:";
        try {
            // Fonts are loaded before initUI because initUI applies them to the views it finds.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            setHasOptionsMenu(false);
            if (rootView != null) {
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

    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            mListViewDocumets = view.findViewById(R.id.listView_documents);
            mTextViewEmpty = view.findViewById(R.id.lbl_empty);
            mEditTextSearch = view.findViewById(R.id.txt_Search);
            mBtnSearch = view.findViewById(R.id.btn_Search);
            MTextProjectName = view.findViewById(R.id.txt_ProjectName);
            progressBar_Search = view.findViewById(R.id.progressBar_Search);
            mTextViewEmpty.setTypeface(tf_dosis_book);
            mEditTextSearch.setTypeface(tf_dosis_book);
            MTextProjectName.setTypeface(tf_dosis_bold);
            MTextProjectName.setText(Str_ProjetName);
            // The more button, chat icon and title live in the action bar's custom view, so the
            // activity must have set one with these ids; otherwise the catch below only logs the
            // failure.
            View customNav = mActivity.getSupportActionBar().getCustomView();
            Btn_More = customNav.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            chatAnim = customNav.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);

            // The cast holds only if chat_anim is a frame animation; its frames start running as
            // soon as it is set.
            AnimationDrawable frameAnimation =
                    (AnimationDrawable) chatAnim.getDrawable();
            frameAnimation.start();

            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);
            chatAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the animated chat icon leaves this screen for the project list.
                    GotoFragmentProjectListing();
                }
            });

            setAppTitle();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }

    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            // Replaces the shared action bar title with this screen's name each time the view is
            // built.
            TextView textViewTitle = mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            textViewTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
            textViewTitle.setText("Project Assets");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";

        try {
            Log.d(MODULE, TAG);
            // Each start returns to the first page and to full-replace mode before loading. The
            // filter list is then rebuilt, so earlier ticks survive only through
            // selectedFilterList.
            lst_upflag = false;
            LastRecordNo = 1;
            LastListSize = 0;
            loadDocumentsList();
            LoadMoreMenu();
            SetListeners();
            checkOtherProjectHasUnread();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    private void checkOtherProjectHasUnread() {
        /*Check any chat in MyProjects*/
        AppChatHistoryProjects mChatHistoryProjects = new AppChatHistoryProjects(mContext);
        // Only turns the icon on; nothing here hides it.
        if (mChatHistoryProjects.isUnReadChatInMyProjects()) {
            chatAnim.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {

        // Registered here and unregistered in onPause, so messages are handled only while the
        // fragment is resumed.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter mIntentFilter = new IntentFilter();
        // The receiver below checks for this same action string.
        mIntentFilter.addAction("tkproject.action.message");

        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver,
                mIntentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            if (mBroadcastReceiver != null) {
                // A failure while unregistering is printed and ignored, so super.onPause still
                // runs.
                mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent messageIntent) {
            if (messageIntent.getAction().equals("tkproject.action.message")) {
                ItemMessage objMsg = messageIntent.getParcelableExtra(ARGUMENT_MESSAGE);
                // User types "1" and "5" see the chat icon for every message, and hear a sound
                // only when the message's project is available locally. Other types get the icon
                // and the sound only when getMyProjectList returns at least one entry for that
                // project.
                if (AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5")) {
                    chatAnim.setVisibility(View.VISIBLE);
                    if (new AppProjectHelper(mContext).isProjectAvailable(objMsg.getProjectID())) {
                        try {
                            // The sound plays unless the notification_alert preference is off; a
                            // missing preference counts as on, and any ringtone error is printed
                            // and skipped.
                            if (AppUtils.getAppPreference().getBoolean("notification_alert", true)) {
                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Ringtone r = RingtoneManager.getRingtone(mContext, notification);
                                r.play();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    if (new AppProjectHelper(mContext).getMyProjectList(objMsg.getProjectID()).size() > 0) {
                        chatAnim.setVisibility(View.VISIBLE);
                        try {
                            if (AppUtils.getAppPreference().getBoolean("notification_alert", true)) {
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

    @Override
    public void onDestroy() {
        TAG = "onDestroy:\t";
        Log.d(MODULE, TAG);
        super.onDestroy();

    }

    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);

            try {
                // One listener serves both the more button, which opens the asset filter popup,
                // and the search icon.
                switch (v.getId()) {
                    case R.id.btnMore:
                        showPop();
                        break;
                    case R.id.btn_Search:
                        // Blank or whitespace-only input shows a toast instead of searching; the
                        // trimmed text is what gets searched.
                        if (mEditTextSearch.getText().toString().trim().length() > 0) {
                            searchDocumentsList(mEditTextSearch.getText().toString().trim());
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

    public void SetListeners() {
        // These listeners go on views found in initUI, so this must run after onCreateView.
        Btn_More.setOnClickListener(_OnClickListener);
        mListViewDocumets.setOnItemClickListener(this);
        mEditTextSearch.setOnEditorActionListener(_onSearchTextEdit);
        // SetListeners runs on every start, so the watcher is removed before it is added to keep
        // repeated starts from stacking watchers.
        mEditTextSearch.removeTextChangedListener(_OnTextWatcherTextEdit);
        mEditTextSearch.addTextChangedListener(_OnTextWatcherTextEdit);
        mBtnSearch.setOnClickListener(_OnClickListener);
    }

    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {

                // Looks for the select-all checkbox inside the tapped row and ticks it only when
                // every filter row is ticked: 8 of 8 ticks it, 7 of 8 clears it. This relies on
                // _AssetFilterAdapter having been set by showPop.
                checkBox = (CheckBox) v.findViewById(R.id.checkBox_selectAll);
                int count = getCheckedItemCount();
                if (_AssetFilterAdapter.getItemCount() == count) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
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
            HideKeyBoard();

            try {
                // Switches LoadLimitItems to refresh mode before reloading from the local store.
                lst_upflag = true;
                loadDocumentsList();

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }

        }
    };


    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            // Rebuilt on each start with every entry unticked. Positions 0 to 7 pair with ids "1"
            // to "8", and those positions are what selectedFilterList stores; for example, ticking
            // PDFs and Images gives [3, 5].
            Lst_assetFilter = new ArrayList<>();
            Lst_assetFilter.add(0, new AssetFilterclass("1", "Documents ", false));
            Lst_assetFilter.add(1, new AssetFilterclass("2", "Spreadsheets", false));
            Lst_assetFilter.add(2, new AssetFilterclass("3", "Presentations", false));
            Lst_assetFilter.add(3, new AssetFilterclass("4", "PDFs", false));
            Lst_assetFilter.add(4, new AssetFilterclass("5", "Emails", false));
            Lst_assetFilter.add(5, new AssetFilterclass("6", "Images", false));
            Lst_assetFilter.add(6, new AssetFilterclass("7", "Videos", false));
            Lst_assetFilter.add(7, new AssetFilterclass("8", "Audios", false));

            // Built from Lst_MoreMenu rather than from the asset filters; ShowMoreMenu puts this
            // adapter in its popup list.
            _AdapterMoreMenu = new TMMoreMenuBlueAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }


    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action triggers a search; returning false lets the
            // editor's default action handling run as well.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    if (mEditTextSearch.getText().toString().trim().length() > 0) {
                        searchDocumentsList(mEditTextSearch.getText().toString().trim());
                    } else {
                        Toast.makeText(mActivity, "Please enter search keyword", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                }
            }
            return false;
        }
    };

    /**
     * Counts the ticked rows in Lst_assetFilter to decide the select-all state.
     */
    private int getCheckedItemCount() {
        int cnt = 0;
        for (int i = 0; i < Lst_assetFilter.size(); i++) {
            if (Lst_assetFilter.get(i).isChecked()) {
                cnt++;
            }
        }
        return cnt;
    }


    public void GotoFragmentProjectHome(String project_id) {
        TAG = "GotoFragmentProjectHome";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentProjectHome";
            FragmentProjectView fragment = new FragmentProjectView();
            Bundle bundle = new Bundle();
            // Opens the project view for the given id and keeps this screen on the back stack, so
            // Back returns here.
            bundle.putString(ARG_PROJECT_ID, project_id);
            fragment.setArguments(bundle);
            final FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    public void GotoFragmentProjectView() {
        TAG = "GotoFragmentProjectView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentProjectView";
            FragmentProjectView fragment = new FragmentProjectView();
            Bundle bundle = new Bundle();
            // Same as GotoFragmentProjectHome but with empty arguments, so no project id is
            // passed.
            fragment.setArguments(bundle);
            final FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }


    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        popupWindow = new PopupWindow(mActivity);
        // The popup lists the _AdapterMoreMenu entries below the more button. Measuring with
        // UNSPECIFIED lets the list size itself before the popup width is fixed from the
        // more_menu_width dimension.
        Drawable mDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);

        popupWindow.setBackgroundDrawable(mDrawable);
        ListView listView = new ListView(mActivity);

        listView.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        // Focusable so the popup list takes touch and key input.
        popupWindow.setFocusable(true);

        popupWindow.setContentView(listView);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(parms);
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        listView.setOnItemClickListener(_OnMoreItemClickListener);

        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

        popupWindow.showAsDropDown(Btn_More);


    }

    public void HideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the fragment's root view for the window token; if there is no view yet, the
            // exception is printed and the keyboard stays up.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPop() {
        try {
            TAG = "showPop";
            Log.d("showPop", "FragmentProjectAssets:");
            PopupWindow popup = new PopupWindow(mActivity);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.pop_assetfilter, null);
            popup.setContentView(layout);

            popup.setOutsideTouchable(false);
            // Focusable so it takes input; however the popup is dismissed, the dismiss listener
            // below applies the choices.
            popup.setFocusable(true);
            TextView textView_selectAll = (TextView) layout.findViewById(R.id.textView_selectAll);
            textView_selectAll.setTypeface(tf_dosis_book);
            checkBox = (CheckBox) layout.findViewById(R.id.checkBox_selectAll);


            RecyclerView recyclerview_popup = (RecyclerView) layout.findViewById(R.id.recyclerview_popup);
            //Setting the LinearLayoutManager for the Recycler view.
            recyclerview_popup.setLayoutManager(new LinearLayoutManager(mActivity));


            LinearLayout.LayoutParams rv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            recyclerview_popup.setLayoutParams(rv_params);
            recyclerview_popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);


            // Clears every tick, then re-ticks the rows saved at the last dismissal, so the popup
            // reopens with the previous choice even though LoadMoreMenu rebuilt the list.
            for (AssetFilterclass objAssetFilter : Lst_assetFilter) {
                objAssetFilter.setChecked(false);
            }
            if (null != selectedFilterList && !selectedFilterList.isEmpty()) {
                for (Integer index : selectedFilterList) {
                    Log.i("selectedFilterList", "" + index);
                    Lst_assetFilter.get(index).setChecked(true);
                }
            }
            _AssetFilterAdapter = new AssetFilterAdapter(mActivity, Lst_assetFilter);
            recyclerview_popup.setAdapter(_AssetFilterAdapter);
            // Starts ticked only when every filter is ticked, as checkSeleted decides.
            checkBox.setChecked(checkSeleted());
            // Tapping the label toggles the checkbox, which fires the change listener below.
            textView_selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            });
            // Registered after the initial setChecked above, so opening the popup does not call
            // setChecked or setUnChecked on the adapter.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        _AssetFilterAdapter.setChecked();
                    } else {
                        _AssetFilterAdapter.setUnChecked();
                    }
                }
            });
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Rebuilds the saved choice from scratch as positions of ticked rows in
                    // ascending order; ticks on Documents and Videos give [0, 6].
                    selectedFilterList = new ArrayList<>();
                    if (null != Lst_assetFilter && !Lst_assetFilter.isEmpty()) {
                        for (int i = 0; i < Lst_assetFilter.size(); i++) {
                            if (Lst_assetFilter.get(i).isChecked()) {
                                if (!selectedFilterList.contains(i)) {
                                    selectedFilterList.add(i);
                                }
                            } else if (selectedFilterList.contains(i)) {
                                selectedFilterList.remove(i);
                            }
                        }
                        // Filtering and text search are exclusive, so the search box is cleared;
                        // setText also goes through the text watcher.
                        mEditTextSearch.setText("");
                    }
                    // Reloads from the local store with the new positions; this runs even when the
                    // filter list is null or empty.
                    loadDocumentsList();

                }
            });
            popup.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.showAsDropDown(Btn_More);
        } catch (Exception e) {
            Log.d(TAG, MODULE + " Exception :" + e);
        }

    }

    /**
     * True only when every filter row is ticked, because the loop stops at the first unticked row.
     * An empty list or an error gives false; 8 ticked rows give true while 7 give false.
     */
    public boolean checkSeleted() {
        boolean return_val = false;
        TAG = "checkSeleted";
        try {
            for (AssetFilterclass orderList : Lst_assetFilter) {
                if (orderList.isChecked()) {
                    return_val = true;
                } else {
                    return_val = false;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, MODULE + " " + e);
        }

        return return_val;
    }

    private void loadDocumentsList() {
        TAG = "loadProjectList";
        Log.d(MODULE, TAG);
        try {
            // Reads this project's files from the local store, narrowed by the positions in
            // selectedFilterList; an exception leaves objLst and the views as they were.
            AppChatFileProjects mChatFileProjects = new AppChatFileProjects(mContext);
            objLst = mChatFileProjects.getChatFileProjectsListByProject(Str_ProjectId, selectedFilterList);
            LoadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void searchDocumentsList(String searchKey) {
        TAG = "searchProjectList";
        Log.d(MODULE, TAG);
        try {
            // A text search drops any asset filter: ticks and saved positions are cleared, so the
            // next popup opens with nothing ticked.
            if (null != Lst_assetFilter && !Lst_assetFilter.isEmpty()) {
                for (AssetFilterclass objAssetFilter : Lst_assetFilter) {
                    objAssetFilter.setChecked(false);
                }
            }
            if (null != selectedFilterList && !selectedFilterList.isEmpty()) {
                selectedFilterList.clear();
            }
            // Online, the server search fills objLst later in its callback; offline, the local
            // store is searched right away.
            if (AppUtils.isNetworkAvail(mContext)) {
                searchAssets(searchKey);
            } else {
                AppChatFileProjects mChatFileProjects = new AppChatFileProjects(mContext);
                objLst = mChatFileProjects.getChatFileProjectsListByProjectSearch(Str_ProjectId, searchKey);
            }
            // Runs at once in both cases, so when online it first shows the current objLst, and
            // the server result replaces it when the response arrives.
            LoadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void LoadItems() {

        TAG = "LoadItems";
        Log.d(MODULE, TAG);

        // A fresh adapter is made on each call from the current objLst. When it is empty the list
        // is hidden, and the previous adapter stays attached behind the empty label.
        mAdapterDocuments = new ChatProjectFileAdapter(mActivity, objLst);
        mAdapterDocuments.notifyDataSetChanged();


        if (mAdapterDocuments.getCount() == 0) {
            mListViewDocumets.setVisibility(View.GONE);
            mTextViewEmpty.setVisibility(View.VISIBLE);
        } else if (mAdapterDocuments.getCount() > 0) {

            mListViewDocumets.setAdapter(mAdapterDocuments);
            mTextViewEmpty.setVisibility(View.GONE);
            mListViewDocumets.setVisibility(View.VISIBLE);
            mListViewDocumets.setOnItemClickListener(this);
        }


    }


    /**
     * Two modes: with lst_upflag set and an adapter present, it only calls notifyDataSetChanged;
     * otherwise it builds a new adapter from objLst and toggles the list and empty label as
     * LoadItems does.
     */
    public void LoadLimitItems() {
        TAG = "LoadLimitItems:";
        Log.d(MODULE, TAG);

        try {
            if (mAdapterDocuments != null) {

                Log.d(MODULE, TAG + "mAdapterProjects not null");

                if (lst_upflag) {
                    mAdapterDocuments.notifyDataSetChanged();

                } else {
                    mAdapterDocuments = new ChatProjectFileAdapter(mActivity, objLst);
                    if (mAdapterDocuments.getCount() == 0) {
                        mListViewDocumets.setVisibility(View.GONE);
                        mTextViewEmpty.setVisibility(View.VISIBLE);
                    } else if (mAdapterDocuments.getCount() > 0) {
                        mListViewDocumets.setAdapter(mAdapterDocuments);
                        mTextViewEmpty.setVisibility(View.GONE);
                        mListViewDocumets.setVisibility(View.VISIBLE);

                    }

                }


            } else {
                Log.d(MODULE, TAG + "mAdapterProjects is null");
                mAdapterDocuments = new ChatProjectFileAdapter(mActivity, objLst);
                if (mAdapterDocuments.getCount() == 0) {
                    mListViewDocumets.setVisibility(View.GONE);
                    mTextViewEmpty.setVisibility(View.VISIBLE);
                } else if (mAdapterDocuments.getCount() > 0) {

                    mListViewDocumets.setAdapter(mAdapterDocuments);
                    mTextViewEmpty.setVisibility(View.GONE);
                    mListViewDocumets.setVisibility(View.VISIBLE);

                }

            }

        } catch (Exception e) {
            // Any error here shows a generic alert to the user.
            AppUtils.showAlert(mActivity, "TeamKonnect", "Error occurred!", 0);
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows are ChatFileProjects items, and tapping one opens its preview URL inside the app.
        ChatFileProjects builder = (ChatFileProjects) parent.getAdapter().getItem(position);
        GotoSharePointPreview(builder.getFilePreviewURL());
    }

    public void GotoSharePointPreview(String url) {
        try {
            FragmentSharePointPreview fragment = new FragmentSharePointPreview();
            Bundle args = new Bundle();
            // FragmentSharePointPreview reads the address from the ARG_URL key.
            args.putString("ARG_URL", url);
            fragment.setArguments(args);
            final FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, "FragmentSharePointPreview");
            ft.addToBackStack("FragmentSharePointPreview");
            ft.commit();

        } catch (Exception e) {
            Log.e("GotoSharePointPreview", "Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }

    }

    public void GotoBrowser(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Started from the application context, which is not an activity, so the new-task flag is
        // required.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse(url));
        MyApplication.getAppContext().startActivity(i);
    }

    public void GotoFragmentProjectListing() {
        TAG = "GotoFragmentProjectListing";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "GotoFragmentProjectListing";
            // Replaces the current screen with the project list and keeps this screen on the back
            // stack.
            FragmentProjects fragment = new FragmentProjects();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            final FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    private void searchAssets(String keyWord) {
        TAG = "searchAssets:\t";
        Log.d(MODULE, TAG);
        RestInterface apiService =
                RetrofitUtil.getRetrofit().create(RestInterface.class);
        // Shown while the request runs; each callback path below hides it again.
        progressBar_Search.setVisibility(View.VISIBLE);
        AssetSearchRequest request = new AssetSearchRequest();
        request.setProjectId(Str_ProjectId);
        request.setSearchText(keyWord);
        // Sends the project id and search text as the body, with the user id, two fixed values and
        // the device's Android id as the remaining arguments.
        Call<ArrayList<ChatFileProjects>> objCall = apiService.postAssetsSearch(request,
                AppUtils.G_USERID,
                "1",
                "M",
                AppUtils.getAndroidId(mContext));
        // enqueue runs the call in the background, and Retrofit delivers these callbacks on the
        // main thread on Android, so they update views directly.
        objCall.enqueue(new Callback<ArrayList<ChatFileProjects>>() {
            @Override
            public void onResponse(Call<ArrayList<ChatFileProjects>> call, Response<ArrayList<ChatFileProjects>> response) {
                response.code();
                // An empty body leaves objLst and the list as they were.
                if (response.body() == null) {
                    progressBar_Search.setVisibility(View.GONE);
                    return;
                }
                objLst = response.body();
                Log.d("List<ChatFileProjects>", objLst.toString());
                // Dates are formatted in GMT rather than the device zone; for example, a parsed
                // value of 0 becomes 1970-01-01 00:00:00.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                for (ChatFileProjects objChatFileProjects : objLst
                ) {
                    if (null != objChatFileProjects.getCreatedDate() && !objChatFileProjects.getCreatedDate().equals("") && objChatFileProjects.getCreatedDate().length() > 0) {
                        // created date arrives as a wrapped epoch-millis value
                        String SubString = objChatFileProjects.getCreatedDate().substring(5, objChatFileProjects.getCreatedDate().length() - 1);
                        long createdDate = Long.parseLong(SubString);
                        String FormattedDate = sdf.format(new Date(createdDate));
                        objChatFileProjects.setCreatedDate(FormattedDate);
                    }


                }
                LoadItems();
                progressBar_Search.setVisibility(View.GONE);

            }


            @Override
            public void onFailure(Call<ArrayList<ChatFileProjects>> call, Throwable t) {
                Log.e(TAG, t.toString());
                // A failed call only shows a toast; the list keeps whatever LoadItems showed when
                // the search started.
                Toast.makeText(mContext, "Connection Failed! Please check your network connection.", Toast.LENGTH_SHORT).show();
                progressBar_Search.setVisibility(View.GONE);
            }
        });
    }

    long startTime = System.currentTimeMillis();
    /**
     * Set in beforeTextChanged on every edit; the timers compare against it to tell whether typing
     * has stopped.
     */
    private Date _lastTypeTime = null;
    // runs the search once typing has paused for a second
    TextWatcher _OnTextWatcherTextEdit=new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each edit starts its own one-shot timer with a 1000 ms delay; run cancels that timer
            // so its thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    Date now = new Date();
                    // Only the timer of the latest edit passes this check. With keys at 0 ms and
                    // 400 ms, the first timer fires at 1000 ms, sees 1400 > 1000 and gives up; the
                    // second fires at 1400 ms, and 1400 <= 1400 lets it search.
                    if ((_lastTypeTime.getTime() + 1000) <= now.getTime()) {
                        // Timer tasks run on a background thread, so the view work is handed to
                        // the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("<tag>", "typing finished!!!");
                                // A non-blank box runs a search; an emptied box restores the
                                // locally stored list.
                                if (mEditTextSearch.getText().toString().trim().length() > 0) {
                                    searchDocumentsList(mEditTextSearch.getText().toString().trim());
                                } else {
                                    loadDocumentsList();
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
}
