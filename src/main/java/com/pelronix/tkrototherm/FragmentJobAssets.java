/*
 * Shows the documents attached to one job, read from the local asset database, and lets the user
 * narrow them by file-type filters chosen in a popup or by a search typed into the text box.
 * onCreate reads the job id and title from the arguments, onCreateView loads the fonts and finds
 * the views, and each onStart reloads the list, rebuilds the eight filter entries and wires the
 * listeners. The filter popup, the search box and the list share objLst, Lst_assetFilter and
 * selectedFilterList, which hold positions in Lst_assetFilter. Tapping a row opens the cached
 * local copy of the file or starts a download into the same path.
 */
package com.pelronix.tkrototherm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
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
import com.pelronix.tkrototherm.adapters.JobFileAdapter;
import com.pelronix.tkrototherm.adapters.TMMoreMenuBlueAdapter;
import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.DownloadJobFileAsync;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.AssetFilterclass;
import com.pelronix.tkrototherm.database.AppAssetsHelper;
import com.pelronix.tkrototherm.database.classes.TMMenuItemClass;
import com.pelronix.tkrototherm.pojo.AssetsClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the item-click listener for the document list itself, so a row tap lands in onItemClick
 * below.
 */
public class FragmentJobAssets extends Fragment implements AdapterView.OnItemClickListener {

    public static final String MODULE = "FragmentJobAssets";
    /**
     * Static and shared by every instance; each method overwrites it with its own name before
     * logging, so it only names the method that last set it.
     */
    public static String TAG = "";

    public static String FRAGMENT_TITLE = "";
    private TextView mTextViewEmpty;
    private ImageView chatAnim;
    Button BtnLoadMore;
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Reset to 1 and 0 on every onStart, before the list is reloaded.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    Context mContext;
    private ProgressBar progressBar_Search;

    AppCompatActivity mActivity;
    private Typeface tf_dosis_light, tf_dosis_book, tf_dosis_bold;

    private Bundle Args;
    static final String ARG_JOB_ID = "JobId";
    String Str_JobId = "";

    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";

    private ListView mListViewDocumets;
    private JobFileAdapter mAdapterDocuments;

    private FragmentManager mManager;

    private EditText mEditTextSearch;
    ImageView mBtnSearch;
    ArrayList<AssetsClass> objLst;


    ArrayList<TMMenuItemClass> Lst_MoreMenu;

    ArrayList<AssetFilterclass> Lst_assetFilter;

    CheckBox checkBox;
    AssetFilterAdapter _AssetFilterAdapter;
    /**
     * Holds indexes into Lst_assetFilter, not filter ids; index 3 means the entry whose id is "4".
     * It is created in onCreate, so it starts empty and survives later onStart calls.
     */
    ArrayList<Integer> selectedFilterList;
    TMMoreMenuBlueAdapter _AdapterMoreMenu;
    PopupWindow popupWindow;
    Button Btn_More;
    /**
     * Set to false on onStart and to true by the load-more listener before it reloads the list.
     */
    boolean lst_upflag = false;


    private TextView mTxtFilenameHeader, mTxtViewHeader, mTxtUploadeddateHeader, mTxtUploadedbyHeader;
    static final String ARG_JOB_TITLE = "JobTitle";
    String Str_Job_Title = "";

    int menuFilter = 0;

    /**
     * Runs before any view exists, so it only captures the activity, the fragment manager and the
     * job id and title that later queries and the title depend on.
     */
    @Override
    public void onCreate(Bundle savedInstancedState) {
        super.onCreate(savedInstancedState);

        TAG = "onCreate";
        Log.d(MODULE, "onCreate");
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            // Kept for GotoSharePointPreview, which swaps fragments through this manager.
            mManager = mActivity.getSupportFragmentManager();
            selectedFilterList = new ArrayList<>();
            Args = getArguments();
            if (Args != null) {
                // Stays an empty string when no arguments were supplied, and every database query
                // below is keyed by it.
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

    /**
     * Inflates the layout and styles it; any failure is logged and reported, and the inflated view
     * is still returned so the fragment shows something.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancedState) {
        View v = inflater.inflate(R.layout.fragment_job_assets, container, false);
        TAG = "onCreateView:";
        try {
            // The typefaces must be loaded before initUI, which applies tf_dosis_book to the
            // header and search views.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            setHasOptionsMenu(false);
            if (v != null) {
                initUI(v);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

        return v;
    }

    /**
     * Binds the list, header, search and progress views, and also reaches into the activity's
     * custom action bar. Exceptions here are only logged, so a missing view leaves later fields
     * null.
     */
    private void initUI(View v) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            mListViewDocumets = v.findViewById(R.id.listView_job_documents);
            mTextViewEmpty = v.findViewById(R.id.lbl_empty);

            mTxtFilenameHeader = v.findViewById(R.id.lbl_filename_header);
            mTxtUploadedbyHeader = v.findViewById(R.id.lbl_uploadedby_header);
            mTxtUploadeddateHeader = v.findViewById(R.id.lbl_dateuploaded_header);
            mTxtViewHeader = v.findViewById(R.id.lbl_view_header);

            mEditTextSearch = v.findViewById(R.id.txt_Search);
            mBtnSearch = v.findViewById(R.id.btn_Search);
            progressBar_Search = v.findViewById(R.id.progressBar_Search);

            mTextViewEmpty.setTypeface(tf_dosis_book);
            mEditTextSearch.setTypeface(tf_dosis_book);
            mTxtFilenameHeader.setTypeface(tf_dosis_book);
            mTxtUploadedbyHeader.setTypeface(tf_dosis_book);
            mTxtUploadeddateHeader.setTypeface(tf_dosis_book);
            mTxtViewHeader.setTypeface(tf_dosis_book);

            // Depends on the host activity having set a custom action bar view that contains
            // btnMore, chatAnim and textViewAppTitle.
            View actionBar = mActivity.getSupportActionBar().getCustomView();
            Btn_More = actionBar.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            chatAnim = actionBar.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);
            // The cast holds only while chat_anim is an animation-list drawable; start() must run
            // after it is set as the image for the frames to play.
            AnimationDrawable chatAnimation = (AnimationDrawable) chatAnim.getDrawable();
            chatAnimation.start();

            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);

            setAppTitle();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Loads its own Light typeface instead of reusing tf_dosis_light, then puts a fixed title in
     * the shared action bar.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            TextView txtTitle = mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            txtTitle.setTypeface(tf);
            txtTitle.setText("Job Documentations");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }

    /**
     * Runs on every return to the foreground, so the list is re-queried each time with whatever
     * filter indexes selectedFilterList still holds.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        try {
            Log.d(MODULE, TAG);
            lst_upflag = false;
            LastRecordNo = 1;
            LastListSize = 0;
            // The first call in onCreate order uses the empty selectedFilterList, so the first
            // load asks for the job's files with no type filter.
            loadDocumentsList();
            // Rebuilds Lst_assetFilter with all entries unchecked; showPop re-checks them from
            // selectedFilterList, so the applied filter is not lost.
            LoadMoreMenu();
            SetListeners();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        TAG = "onDestroy:\t";
        Log.d(MODULE, TAG);
        super.onDestroy();
    }

    /**
     * Must run after initUI has found these views; a null view here throws, and onStart reports
     * it.
     */
    public void SetListeners() {
        Btn_More.setOnClickListener(_OnClickListener);

        mListViewDocumets.setOnItemClickListener(this);

        mEditTextSearch.setOnEditorActionListener(_onSearchTextEdit);
        mEditTextSearch.addTextChangedListener(_OnTextWatcherTextEdit);
        mBtnSearch.setOnClickListener(_OnClickListener);
    }

    /**
     * Shared by the More button and the search button, told apart by view id.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            try {
                switch (view.getId()) {
                    case R.id.btnMore:
                        showPop();
                        break;
                    case R.id.btn_Search:
                        // Searches only with a non-blank trimmed keyword; a blank box shows a
                        // toast and leaves the list as it is.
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

    /**
     * Attached only to the list built in ShowMoreMenu. It looks up a select-all checkbox in the
     * tapped row and checks it when every filter is checked; for example, with all 8 of 8 checked
     * the count matches the adapter size and the box is ticked.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                checkBox = view.findViewById(R.id.checkBox_selectAll);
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


    /**
     * Reloads the same filtered query rather than appending records, after hiding the keyboard.
     */
    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HideKeyBoard();
            try {
                lst_upflag = true;
                loadDocumentsList();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Handles the keyboard's search action with the same blank-text rule as the search button.
     */
    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView textView, int actionId,
                                      KeyEvent keyEvent) {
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
            // Returning false leaves the action unconsumed, so the system's default handling for
            // the search key still runs.
            return false;
        }
    };

    long startTime = System.currentTimeMillis();
    /**
     * Stamped in beforeTextChanged at each edit, and read by every pending debounce timer to see
     * whether a newer edit came later.
     */
    private Date _lastTypeTime = null;

    /**
     * Each edit starts its own one-shot Timer, and only the timer that finds no newer edit acts.
     * Example: edits at 0 ms and 400 ms; the first timer fires at 1000 ms and sees 400+1000 >
     * 1000, so it cancels; the second fires at 1400 ms, sees 1400 <= 1400 and runs the search.
     */
    TextWatcher _OnTextWatcherTextEdit = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Debounce: run the search only once typing has paused for a second
            final Timer timer = new Timer();
            // The task runs on the Timer's background thread, so its view work is posted to the UI
            // thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling the one-shot Timer inside its task ends its thread once this run
                    // completes.
                    timer.cancel();
                    Date now = new Date(); // java.util.Date, NOT java.sql.Date or java.sql.Timestamp!
                    if (_lastTypeTime.getTime() + 1000 <= now.getTime()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("<tag>", "typing finished!!!");

                                // Once the box is emptied, the pause reloads the full list under
                                // the current type filter instead of searching.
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


            // Stamped before the change is applied, which is still before onTextChanged schedules
            // the timer that compares against it.
            _lastTypeTime = new Date();
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Filter order matters: each entry's position in Lst_assetFilter is the index stored in
     * selectedFilterList, and its id string runs from "1" to "8". Every entry starts unchecked.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);

        try {
            Lst_assetFilter = new ArrayList<AssetFilterclass>();

            Lst_assetFilter.add(0, new AssetFilterclass("1", "Documents ", false));
            Lst_assetFilter.add(1, new AssetFilterclass("2", "Spreadsheets", false));
            Lst_assetFilter.add(2, new AssetFilterclass("3", "Presentations", false));
            Lst_assetFilter.add(3, new AssetFilterclass("4", "PDFs", false));
            Lst_assetFilter.add(4, new AssetFilterclass("5", "Emails", false));
            Lst_assetFilter.add(5, new AssetFilterclass("6", "Images", false));
            Lst_assetFilter.add(6, new AssetFilterclass("7", "Videos", false));
            Lst_assetFilter.add(7, new AssetFilterclass("8", "Audios", false));

            _AdapterMoreMenu = new TMMoreMenuBlueAdapter(mActivity, Lst_MoreMenu);

        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Counts checked filter entries in a linear pass; an empty list gives 0.
     */
    private int getCheckedItemCount() {
        int cnt = 0;
        for (int i = 0; i < Lst_assetFilter.size(); i++) {
            if (Lst_assetFilter.get(i).isChecked()) {
                cnt = cnt + 1;
            }
        }
        return cnt;
    }

    /**
     * Builds a dropdown list on each call and anchors it under Btn_More. The list is measured with
     * UNSPECIFIED specs so it sizes to its content before the popup takes a fixed width from
     * more_menu_width.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);


        popupWindow = new PopupWindow(mActivity);

        Drawable drw = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(drw);

        ListView lv = new ListView(mActivity);

        lv.setAdapter(_AdapterMoreMenu);

        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());

        popupWindow.setFocusable(true);

        popupWindow.setContentView(lv);
        lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        lv.setOnItemClickListener(_OnMoreItemClickListener);

        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        lv.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);

    }

    /**
     * getView() is null once the fragment's view is gone, so the call then throws and is caught
     * with the keyboard left as it is.
     */
    public void HideKeyBoard() {
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a fresh filter popup. It clears every checked flag, re-checks the entries
     * whose indexes are in selectedFilterList, and only applies the result when the popup is
     * dismissed.
     */
    public void showPop() {
        try {
            TAG = "showPop";
            Log.d(TAG, MODULE + ":");
            PopupWindow popWindow = new PopupWindow(mActivity);
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View popup_view = layoutInflater.inflate(R.layout.pop_assetfilter, null);
            popWindow.setContentView(popup_view);
            popWindow.setOutsideTouchable(false);
            popWindow.setFocusable(true);
            TextView textView_selectAll = popup_view.findViewById(R.id.textView_selectAll);
            textView_selectAll.setTypeface(tf_dosis_book);
            checkBox = popup_view.findViewById(R.id.checkBox_selectAll);
            RecyclerView recyclerView = popup_view.findViewById(R.id.recyclerview_popup);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            recyclerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            for (AssetFilterclass assetFilterclass : Lst_assetFilter) {
                assetFilterclass.setChecked(false);
            }
            if (selectedFilterList != null && !selectedFilterList.isEmpty()) {
                for (Integer filter : selectedFilterList) {
                    Log.i("selectedFilterList", "" + filter);
                    // The Integer is unboxed and used as a list position, so each stored index
                    // must lie between 0 and 7.
                    AssetFilterclass assetFilterclass = Lst_assetFilter.get(filter);
                    assetFilterclass.setChecked(true);
                }
            }
            _AssetFilterAdapter = new AssetFilterAdapter(mActivity, Lst_assetFilter);

            recyclerView.setAdapter(_AssetFilterAdapter);

            // The initial state is set before the change listener below is attached, so opening
            // the popup does not check or uncheck every adapter item.
            checkBox.setChecked(checkSeleted());

            // Tapping the label flips the checkbox, which routes through the same change listener
            // as tapping the box itself.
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

            // Ticking select-all checks every filter in the adapter, and unticking clears every
            // one, whatever was checked before.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        _AssetFilterAdapter.setChecked();
                    } else {
                        _AssetFilterAdapter.setUnChecked();
                    }
                }
            });


            // Dismissal is the only place a popup choice takes effect: the checked positions
            // become the new selectedFilterList. For example, with Images and Videos checked it
            // becomes [5, 6].
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    selectedFilterList = new ArrayList<>();
                    if (Lst_assetFilter != null && !Lst_assetFilter.isEmpty()) {
                        for (int i = 0; i < Lst_assetFilter.size(); i++) {
                            AssetFilterclass assetFilterclass = Lst_assetFilter.get(i);
                            if (assetFilterclass.isChecked()) {

                                if (!selectedFilterList.contains(i)) {
                                    selectedFilterList.add(i);
                                }

                            } else {
                                if (selectedFilterList.contains(i)) {
                                    selectedFilterList.remove(i);
                                }
                            }
                        }
                        // Clearing the search box also fires the text watcher, which after its
                        // one-second pause reloads once more with the same filter.
                        mEditTextSearch.setText("");
                    }
                    loadDocumentsList();
                }
            });

            popWindow.setWidth((int) this.getResources().getDimension(R.dimen.more_menu_width));

            popWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popWindow.showAsDropDown(Btn_More);
        } catch (Exception e) {
            Log.d(TAG, MODULE + " Exception :" + e);
        }
    }


    /**
     * Returns true only when the list is non-empty and every entry is checked, and stops at the
     * first unchecked one. With 8 entries and 7 checked it returns false, and an empty list also
     * gives false.
     */
    public boolean checkSeleted() {
        TAG = "checkSeleted";
        boolean flag = false;
        try {
            for (AssetFilterclass assetFilterclass : Lst_assetFilter) {
                if (assetFilterclass.isChecked()) {
                    flag = true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, MODULE + " " + e);
        }
        return flag;
    }

    /**
     * Queries the job's files for the selected type indexes and redraws the list. On an exception
     * only the stack trace is printed, so objLst and the screen keep the previous result.
     */
    private void loadDocumentsList() {
        TAG = "loadProjectList";
        Log.d(MODULE, TAG);
        try {

            objLst = new AppAssetsHelper(mContext).getJobFileListByProject(Str_JobId, selectedFilterList);

            LoadItems();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searching drops any type filter, clearing both the checked flags and the selected indexes,
     * so the search covers all file types. A later reload after the search therefore starts
     * unfiltered too.
     */
    private void searchDocumentsList(String strSearch) {
        TAG = "searchProjectList";
        Log.d(MODULE, TAG);
        try {

            if (Lst_assetFilter != null && !Lst_assetFilter.isEmpty()) {
                for (AssetFilterclass assetFilterclass : Lst_assetFilter) {
                    assetFilterclass.setChecked(false);
                }
            }

            if (selectedFilterList != null && !selectedFilterList.isEmpty()) {
                selectedFilterList.clear();
            }

            objLst = new AppAssetsHelper(mContext).getJobFileListByJobSearch(Str_JobId, strSearch);

            LoadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a new adapter on each load. With zero rows that adapter is never attached: the list
     * is hidden and the empty label is shown instead.
     */
    public void LoadItems() {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);


        mAdapterDocuments = new JobFileAdapter(mActivity, objLst);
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
     * Files are cached under APP_JOB_DOC_PATH by file name. An existing non-empty file is opened
     * through an intent, while a missing or zero-length file is downloaded to that same path.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AssetsClass objLstcls = (AssetsClass) parent.getAdapter().getItem(position);

        try {

            File folder = new File(AppMediaUtil.APP_JOB_DOC_PATH);
            if (!folder.exists()) {
                // Creates the cache folder and any missing parents, so both the exists check and
                // the later download have a folder to use.
                folder.mkdirs();
            }

            String fullPath = AppMediaUtil.APP_JOB_DOC_PATH + "/" + objLstcls.getFileName();
            File _SharePointFile = new File(fullPath);
            if (_SharePointFile.exists() && _SharePointFile.length() > 0) {
                try {
                    Intent intent = AppUtils.getAllFileIntent(fullPath);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Shown when no installed app can handle the intent built for this file.
                    AppUtils.showAlert(mActivity, "Job Document", "No handler for this type of file.", 0);
                }
            } else {
                // The URL is the site base, the service path, the asset id, the user id, a literal
                // 1 and the device's ANDROID_ID, joined with slashes.
                String strWebURL = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/DownloadAssetsByID" + "/" + objLstcls.getAssetID() + "/" + AppUtils.G_USERID + "/1/" + Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
                startDownload(fullPath, strWebURL,objLstcls.getStorageType(),objLstcls.getFileURL());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * A storage type of "1", after trimming and ignoring case, downloads from the service URL
     * built in onItemClick. Any other value downloads from the asset's own file URL, and both
     * write to the same local path.
     */
    private void startDownload(String fullandroidFilePath, String strWebURL,String fileStorageType ,String fileUrl) {
        TAG = "startDownload";
        Log.d(MODULE, TAG);
        if( fileStorageType.trim().equalsIgnoreCase("1"))
        {
            new DownloadJobFileAsync(mContext, mActivity, fullandroidFilePath,fileStorageType).execute(strWebURL);
        }
        else {

            new DownloadJobFileAsync(mContext, mActivity, fullandroidFilePath,fileStorageType).execute(fileUrl);
        }

    }

    /**
     * Replaces content_frame with the preview fragment, passing the path under the "ARG_URL" key.
     * The transaction is added to the back stack, so Back returns to this list.
     */
    public void GotoSharePointPreview(String filePath) {
        try {
            FragmentSharePointPreview fragment = new FragmentSharePointPreview();
            Bundle args = new Bundle();
            args.putString("ARG_URL", filePath);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment, "FragmentSharePointPreview");
            fragmentTransaction.addToBackStack("FragmentSharePointPreview");
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("GotoSharePointPreview", "Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

}
