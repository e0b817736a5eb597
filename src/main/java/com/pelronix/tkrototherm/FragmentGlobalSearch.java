/*
 * Runs an advanced search screen: the user types a keyword, may pick a category and a location
 * from two spinners, and is sent to a business listing fragment with those three values.
 * onCreateView fills the spinners from local tables; when a table is empty it starts a background
 * loader, whose result comes back through onCatListLoaded or onCountyListLoaded. onStart restores
 * any saved state, rebinds both spinners, builds the one-item "more" menu and attaches the
 * listeners last. The spinner listeners keep Str_CategoryId and Str_LocationId in step with the
 * selection. onDestroyView and onSaveInstanceState pack those ids, the keyword and both lists into
 * a bundle under the ARG_ keys, which PerformOnStartOperation reads back.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.CategoryListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadCategoryList;
import com.pelronix.tkrototherm.asyncprocesses.LoadCountyList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.County;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.database.AppCategoryHelper;
import com.pelronix.tkrototherm.database.AppCountyHelper;
import com.pelronix.tkrototherm.listeners.CatListListener;
import com.pelronix.tkrototherm.listeners.CountyListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both list listener interfaces so it can pass itself to LoadCategoryList and
 * LoadCountyList as the receiver of their results.
 */
public class FragmentGlobalSearch extends Fragment implements CatListListener, CountyListListener {
    public static final String MODULE = "FragmentGlobalSearch";
    /**
     * Static and shared by every instance; each method overwrites it with its own name on entry,
     * so a log line or error report carries whichever method last set it, not always the one
     * writing the line.
     */
    public static String TAG = "";
    /**
     * Used both as the fragment tag and as the back stack entry name by the two navigation
     * methods, which set it just before each transaction.
     */
    public static String FRAGMENT_TITLE = "";
    // Saved state keys
    static final String ARG_CAT_LIST = "AdvancedSearchCategoryList";
    /**
     * These keys, with ARG_CAT_LIST above, are written by getSavedState and onSaveInstanceState
     * and read by PerformOnStartOperation; a key renamed in one place must change in all three, or
     * the restored value comes back null.
     */
    static final String ARG_COUNTY_LIST = "AdvancedSearchCountyList";
    static final String ARG_CAT_ID = "AdvancedSearchCategoryId";
    static final String ARG_COUNTY_ID = "AdvancedSearchCountyId";
    static final String ARG_SEARCH_TEXT = "AdvancedSearchSearchText";
    static final String ARG_SAVED_STATE = "AdvancedSearchSavedState";
    Spinner Spinner_Location, Spinner_Category;
    /**
     * Btn_Search comes from this fragment's layout, while Btn_More is looked up in the action
     * bar's custom view in initUI.
     */
    Button Btn_Search, Btn_More;
    EditText Txt_Keyword;
    AppCompatActivity mActivity;
    Context mContext;
    private FragmentManager mManager;
    CategoryListAdapter _AdapterCatList;

    /**
     * Lists behind the two spinners; spinner position n maps to index n - 1 here, because position
     * 0 is treated as having no list entry. They start empty in onCreate and are later replaced by
     * a local table read, a loader callback or a restored bundle.
     */
    ArrayList<CategoryClass> Lst_Category;
    ArrayList<County> Lst_County;
    PopupWindow popupWindow;
    String Str_SearchTerm = "";
    /**
     * Reallocated as all false by ConverToArray on each call, so the multi-choice dialog opens
     * with no earlier ticks shown.
     */
    boolean[] checkedItems;
    /**
     * Indices of ticked dialog rows; it lives as long as the fragment and is not reset when
     * ShowPopup opens again, while checkedItems is.
     */
    ArrayList<Integer> mSelectedItems = new ArrayList<Integer>();
    /**
     * Both ids start at this value; the spinner listeners put it back whenever position 0 is
     * chosen, and a search passes it on unchanged when no row was picked.
     */
    String Str_CategoryId = "00000000-0000-0000-0000-000000000000",
            Str_LocationId = "00000000-0000-0000-0000-000000000000";
    /**
     * mSavedInstanceState holds either the bundle given to onCreate or, after onDestroyView, a
     * fresh one from getSavedState; onStart and PerformOnStartOperation restore from it whenever
     * it is non-null.
     */
    Bundle Args = new Bundle(), mSavedInstanceState;
    ArrayList<MoreMenuModel> Lst_MoreMenu;

    private MoreMenuAdapter _AdapterMoreMenu;

    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action triggers Search; other editor actions fall through
            // untouched.
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    Search();
                    break;

                default:

                    break;
            }
            // Returning false reports the action as not consumed, so the system's default handling
            // for it still runs.
            return false;
        }
    };

    /**
     * Shared by Btn_Search and Btn_More and told apart by view id; any exception, including one
     * from building or showing the popup, is logged and reported instead of escaping the click.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int Id = v.getId();

                if (Id == R.id.btnMore) {
                    ShowMoreMenu();
                } else if (Id == R.id.btnSearchInAdvancedSearch) {
                    Search();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e,
                        MyApplication.isActivityVisible());
            }
        }
    };

    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                // popupWindow is set here because this listener is only attached to the list that
                // ShowMoreMenu creates right after assigning the popup.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Positions follow the order of Lst_MoreMenu in LoadMoreMenu, where "Add Business"
                // is the single entry, at position 0.
                switch (position) {

                    case 0:
                        GotoAddBusinessFragment();
                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e,
                        MyApplication.isActivityVisible());
            }
        }
    };
    /**
     * Spinner may also report the initial selection once an adapter is attached, so this can run
     * without a user tap and reset Str_CategoryId at position 0.
     */
    AdapterView.OnItemSelectedListener _OnCategoryItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);

            try {
                // Hiding the keyboard here covers a user who moves from typing the keyword
                // straight to a spinner.
                HideKeyBoard();

                // Example: with three categories loaded, picking spinner position 2 reads
                // Lst_Category.get(1), and position 0 restores the default id. If the list holds
                // fewer items than the position implies, get throws; the catch reports it and the
                // previous id stays.
                if (position != 0) {
                    Str_CategoryId = Lst_Category.get(position - 1).getCategoryId();
                } else {
                    Str_CategoryId = "00000000-0000-0000-0000-000000000000";
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e,
                        MyApplication.isActivityVisible());
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    AdapterView.OnItemSelectedListener _OnLocationItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try {
                HideKeyBoard();

                // Same mapping as the category listener, against Lst_County: position 1 reads
                // Lst_County.get(0).
                if (position != 0) {
                    Str_LocationId = Lst_County.get(position - 1).getCountyId();
                } else {
                    Str_LocationId = "00000000-0000-0000-0000-000000000000";
                }


            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e,
                        MyApplication.isActivityVisible());
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * onCreate init all basic data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            // The cast requires an AppCompatActivity host; mManager taken from it is fetched again
            // in onStart.
            mActivity = (AppCompatActivity) getActivity();

            mManager = mActivity.getSupportFragmentManager();

            // Kept so onStart can restore from it; onDestroyView may later replace it with a
            // bundle of its own.
            mSavedInstanceState = savedInstanceState;

            // Fresh empty lists give the spinner adapters and getSavedState a list to use before
            // any data arrives.
            Lst_Category = new ArrayList<CategoryClass>();
            Lst_County = new ArrayList<County>();

            // Replaced by the fragment's arguments, which may be null; in this class Args is only
            // printed by a log line in PerformOnStartOperation.
            Args = getArguments();

        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e,
                    MyApplication.isActivityVisible());

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);
    }

    /**
     * Inflates the layout and loads the category and location lists
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_globalsearch, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);

        try {

            // With this flag false, the framework does not call onCreateOptionsMenu for this
            // fragment.
            setHasOptionsMenu(false);

            if (mView != null) {
                initUI(mView);
            }

            // A null bundle means the framework has nothing to restore, so both lists are read
            // from local tables first.
            if (savedInstanceState == null) {
                AppCategoryHelper appCategoryHelper = new AppCategoryHelper(mContext);
                ArrayList<CategoryClass> catList = null;
                // Get category list from local table

                catList = appCategoryHelper.getCategoryListForSpinner("Select * from category");
                // The local list is adopted only if it has rows and the spinner was found; a null
                // or empty result starts a background load instead.
                if (catList != null && catList.size() > 0) {
                    if (Spinner_Category != null) {
                        Lst_Category = catList;
                        Spinner_Category.setAdapter(AppUtils.SetSpinnerCategoryClass(mActivity, catList));
                    }
                } else {
                    // If category list is not found in local table then load it
                    // asynchronously
                    LoadCategoryList mLoadCategoryList = new LoadCategoryList(
                            mActivity, this, false, true, null);
                    // The loader gets this fragment as its listener, so its result arrives in
                    // onCatListLoaded; THREAD_POOL_EXECUTOR lets it run alongside the county
                    // loader instead of queuing behind it on AsyncTask's default serial executor.
                    mLoadCategoryList
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // Get Location list from local table
                AppCountyHelper appCountyHelper = new AppCountyHelper(mContext);
                ArrayList<County> loactionList = null;
                loactionList = appCountyHelper.getCountyList("Select * from county");
                if (loactionList != null && loactionList.size() > 0) {
                    if (Spinner_Location != null) {
                        Lst_County = loactionList;
                        Spinner_Location.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, loactionList));
                    }
                } else {
                    // If location list is not found in local data base
                    // load it asynchronously
                    LoadCountyList mLoadCountyList = new LoadCountyList(
                            mActivity, this, null,
                            "Loading categories & locations...Please wait...");
                    // Result arrives in onCountyListLoaded, on the same thread pool as the
                    // category load.
                    mLoadCountyList
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }


            } else if (savedInstanceState != null) {
                // Restore Instance State
                PerformOnStartOperation();
            }


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e,
                    MyApplication.isActivityVisible());

        }
        // Returned even when setup failed partway, so the layout still shows with whatever was set
        // up.
        return mView;

    }

    /**
     * A failure is only logged, so views found before it stay assigned and the later ones stay
     * null; if the action bar or its custom view is missing, Btn_More stays null.
     */
    private void initUI(View mView) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            Spinner_Location = (Spinner) mView.findViewById(R.id.spinnerLocationInAdvancedSearch);
            Txt_Keyword = (EditText) mView.findViewById(R.id.txtKeywordInAdvancedSearch);
            Spinner_Category = (Spinner) mView.findViewById(R.id.spinnerCategoryInAdvancedSearch);
            Btn_Search = (Button) mView.findViewById(R.id.btnSearchInAdvancedSearch);
            // Btn_More belongs to the host activity's action bar, not to this fragment's layout,
            // so it is made visible from here.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);

        try {
            mManager = mActivity.getSupportFragmentManager();
            // Restores ids, keyword and lists first, so the adapters and selections below use the
            // restored values; when onCreateView already called it, this second call reads the
            // same bundle again and yields the same values.
            PerformOnStartOperation();
            if (mSavedInstanceState != null) {
                // Restore Instance State
                Txt_Keyword.setText(Str_SearchTerm);
                // setSelection follows setAdapter because a position only has meaning against the
                // adapter now attached, and both lookups use the same restored lists.
                Spinner_Category.setAdapter(AppUtils.SetSpinnerCategoryClass(mActivity, Lst_Category));
                Spinner_Location.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
                Spinner_Category.setSelection(AppUtils.GetCategorySelectedPosition(Lst_Category, Str_CategoryId));
                Spinner_Location.setSelection(AppUtils.GetCountySelectedPosition(Lst_County, Str_LocationId));

            } else {
                // Without saved state the adapters are rebound from the current lists, which may
                // still be empty if a background load has not called back yet; the callbacks
                // replace them when it does.
                Spinner_Category.setAdapter(AppUtils.SetSpinnerCategoryClass(mActivity, Lst_Category));
                Spinner_Location.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
            }
            // Must run before listeners are attached, since a Btn_More click leads to
            // ShowMoreMenu, which reads _AdapterMoreMenu.
            LoadMoreMenu();
            // Listeners are attached after the adapters and selections above are in place.
            SetListeners();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e,
                    MyApplication.isActivityVisible());
        }

    }

    /**
     * Each setter replaces the earlier listener, so calling this on every onStart does not stack
     * handlers.
     */
    public void SetListeners() {
        Btn_Search.setOnClickListener(_OnClickListener);
        Spinner_Category.setOnItemSelectedListener(_OnCategoryItemSelectedListener);
        Spinner_Location.setOnItemSelectedListener(_OnLocationItemSelectedListener);
        Txt_Keyword.setOnEditorActionListener(_onSearchTextEdit);
        Btn_More.setOnClickListener(_OnClickListener);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is going but the fragment may live on, for example on the back stack after a
        // navigation; the current keyword, ids and lists are captured here so the next onStart can
        // rebuild the screen from them.
        mSavedInstanceState = getSavedState();
    }

    /**
     * Rebuilt on every onStart; the adapter made here is what ShowMoreMenu displays, and the order
     * of items sets the positions _OnItemClickListener switches on.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {

            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            Lst_MoreMenu.add(new MoreMenuModel("Add Business", R.drawable.addbusiness_nor_640));

            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }

    }


    /**
     * Copies the five saved values into the fields and does nothing when mSavedInstanceState is
     * null; a key missing from the bundle sets its field to null.
     */
    public void PerformOnStartOperation() {
        TAG = "PerformOnStartOperation";
        Log.d(MODULE, TAG);

        // Restore saved state
        if (mSavedInstanceState != null) {
            Log.d(MODULE, TAG + "Saved Instance State is " + Args);

            Lst_Category = mSavedInstanceState.getParcelableArrayList(ARG_CAT_LIST);
            Lst_County = mSavedInstanceState.getParcelableArrayList(ARG_COUNTY_LIST);
            Str_CategoryId = mSavedInstanceState.getString(ARG_CAT_ID);
            Str_LocationId = mSavedInstanceState.getString(ARG_COUNTY_ID);
            Str_SearchTerm = mSavedInstanceState.getString(ARG_SEARCH_TEXT);
            Log.d(MODULE, TAG + " Saved Location Id Is" + Str_LocationId);
        }
    }

    /**
     * Hides the keyboard, then puts a new FragmentAddBusiness in content_frame and adds the swap
     * to the back stack so Back returns here.
     */
    public void GotoAddBusinessFragment() {
        TAG = "GotoAddBusinessFragment";
        Log.d(MODULE, TAG);
        HideKeyBoard();
        FRAGMENT_TITLE = "AddBusinessFragment";
        FragmentAddBusiness mFragment = new FragmentAddBusiness();

        FragmentTransaction mB = mManager.beginTransaction();

        mB.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
        mB.addToBackStack(FRAGMENT_TITLE);
        mB.commit();
    }


    /**
     * Hands the three search values to FragmentSearchBusinessList under the B_ keys, with
     * B_IsAdvancedSearch set true. Replace plus addToBackStack lets Back bring this fragment back,
     * and the bundle from onDestroyView then restores its screen.
     */
    public void GotoSearchBusinessListing() {
        TAG = "GotoSearchBusinessListing";
        Log.d(MODULE, TAG);
        FRAGMENT_TITLE = "SearchBusinessList";
        FragmentSearchBusinessList mFragment = new FragmentSearchBusinessList();
        Bundle bundle = new Bundle();
        bundle.putString("B_CategoryId", Str_CategoryId);
        bundle.putString("B_CountyId", Str_LocationId);
        bundle.putString("B_SearchTerm", Str_SearchTerm);
        bundle.putBoolean("B_IsAdvancedSearch", true);
        Log.d(MODULE, TAG + " Search Term is " + Str_SearchTerm);
        mFragment.setArguments(bundle);
        FragmentTransaction mB = mManager.beginTransaction();
        mB.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
        mB.addToBackStack(FRAGMENT_TITLE);
        mB.commit();
    }


    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try {
            // getView() is null before onCreateView and after onDestroyView; the resulting
            // exception is caught and only printed, so a call at those times has no visible
            // effect.
            InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(getView()
                    .getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds request arguments as name-value pairs, holding only a UserID pair from
     * AppUtils.G_USERID; the initial capacity of 2 is only a sizing hint, and on failure the
     * returned list may be empty.
     */
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> mArgs = new ArrayList<Pair<String, String>>(2);
        try {
            Pair<String, String> p = new Pair<String, String>("UserID", AppUtils.G_USERID);
            mArgs.add(p);
        } catch (Exception e) {
            System.out
                    .println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return mArgs;
    }

    /**
     * Shows a multi-choice dialog over the category names; ticks add or remove indices in
     * mSelectedItems, Done only logs them, and Cancel does nothing.
     */
    public void ShowPopup() {
        TAG = "ShowPopup";
        Log.d(MODULE, TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        // ConverToArray is evaluated before checkedItems is read as the next argument, so the
        // dialog gets the freshly reset array, sized to Lst_Category.
        builder.setTitle(R.string.app_name)
                .setMultiChoiceItems(ConverToArray(Lst_Category), checkedItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which, boolean isChecked) {
                                // Unticking removes the index as a value through Integer.valueOf;
                                // passing the int directly would call remove(int index), so for
                                // which = 3 it would drop whatever sits at list position 3.
                                if (isChecked) {
                                    // If the user checked the item, add it to
                                    // the selected items
                                    mSelectedItems.add(which);
                                } else if (mSelectedItems.contains(which)) {
                                    // Else, if the item is already in the
                                    // array, remove it
                                    mSelectedItems.remove(Integer.valueOf(which));
                                }
                            }
                        })
                // Set the action buttons
                .setPositiveButton(R.string.btn_done,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Only logs the selection; nothing else in this class reads
                                // mSelectedItems.
                                TAG = "ShowPopup-" + "Positive Button";
                                Log.d(MODULE, TAG + " Selected Items Are "
                                        + mSelectedItems);
                            }
                        })
                .setNegativeButton(R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {

                            }
                        });
        builder.show();
    }

    /**
     * Returns the category names in list order and, as a side effect, replaces checkedItems with
     * an all-false array of the same length; a list of 5 gives two 5-slot arrays, and an empty
     * list gives two empty ones.
     */
    public String[] ConverToArray(ArrayList<CategoryClass> list) {

        String[] categories = new String[list.size()];
        checkedItems = new boolean[list.size()];

        int i = 0;
        for (CategoryClass s : list) {
            categories[i] = s.getCategoryName();
            checkedItems[i] = false;
            i++;
        }
        return categories;

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reached only if the options menu flag set false in onCreateView is turned on.
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {

            default:
                break;
        }

        return true;
    }


    /**
     * Trimming makes whitespace-only input count as empty: "  pump  " searches "pump", while "   "
     * shows the toast and stays on this screen. The keyword is stored in Str_SearchTerm before
     * navigating, so getSavedState picks it up when this view is destroyed.
     */
    public void Search() {
        HideKeyBoard();
        Str_SearchTerm = Txt_Keyword.getText().toString().trim();

        if (Str_SearchTerm.length() > 0) {
            GotoSearchBusinessListing();
        } else {
            Toast.makeText(mActivity, "Please enter search keyword",
                    Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Builds a new bundle with the same five keys that onSaveInstanceState writes, for
     * onDestroyView; putParcelableArrayList requires CategoryClass and County to be Parcelable.
     */
    public Bundle getSavedState() {
        Bundle mBundle = new Bundle();
        TAG = "getSavedState";
        Log.d(MODULE, TAG);
        mBundle.putString(ARG_SEARCH_TEXT, Str_SearchTerm);
        mBundle.putString(ARG_CAT_ID, Str_CategoryId);
        mBundle.putString(ARG_COUNTY_ID, Str_LocationId);
        mBundle.putParcelableArrayList(ARG_CAT_LIST, Lst_Category);
        mBundle.putParcelableArrayList(ARG_COUNTY_LIST, Lst_County);

        Log.d(MODULE, TAG + " Category Id Saved " + Str_CategoryId);
        Log.d(MODULE, TAG + " County Id Saved " + Str_LocationId);
        Log.d(MODULE, TAG + " Category List Saved " + Lst_Category);
        Log.d(MODULE, TAG + " County List Saved " + Lst_County);
        Log.d(MODULE, TAG + " Search Text Saved " + Str_SearchTerm);

        return mBundle;

    }

    /**
     * On success the loaded list replaces Lst_Category and the spinner adapter. On failure, code 2
     * rebinds the spinner from the current Lst_Category, leaving its content as it was. Codes 3 or
     * 4 and 5 or 6 only show a toast, and any other code changes nothing.
     */
    @Override
    public void onCatListLoaded(boolean success,
                                ArrayList<CategoryClass> catList, int ReturnCode) {
        TAG = "onCatListLoaded";
        Log.d(MODULE, TAG);
        if (success) {
            Log.d(MODULE, TAG
                    + " Successfully loaded the Category list size is - "
                    + catList.size());
            Lst_Category = catList;
            Spinner_Category.setAdapter(AppUtils.SetSpinnerCategoryClass(mActivity, catList));

        } else {
            if (ReturnCode == 2) {
                Log.d(MODULE, TAG
                        + " Successfully loaded the Category list but size is - "
                        + catList.size());

                Spinner_Category.setAdapter(AppUtils.SetSpinnerCategoryClass(mActivity, Lst_Category));
            } else if (ReturnCode == 3 || ReturnCode == 4) {
                Toast.makeText(mContext, " Turn on your network connection.",
                        Toast.LENGTH_SHORT).show();
            } else if (ReturnCode == 5 || ReturnCode == 6) {
                {
                    Toast.makeText(mContext, " Sorry,could not load category list.",
                            Toast.LENGTH_SHORT).show();

                }

            }

        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onCatListLoaded";
        Log.d(MODULE, TAG);
        outState.putString(ARG_SEARCH_TEXT, Str_SearchTerm);
        outState.putString(ARG_CAT_ID, Str_CategoryId);
        outState.putString(ARG_COUNTY_ID, Str_LocationId);
        outState.putParcelableArrayList(ARG_CAT_LIST, Lst_Category);
        outState.putParcelableArrayList(ARG_COUNTY_LIST, Lst_County);

        Log.d(MODULE, TAG + " Category Id Saved " + Str_CategoryId);
        Log.d(MODULE, TAG + " County Id Saved " + Str_LocationId);
        Log.d(MODULE, TAG + " Category List Saved " + Lst_Category);
        Log.d(MODULE, TAG + " County List Saved " + Lst_County);
        Log.d(MODULE, TAG + " Search Text Saved " + Str_SearchTerm);

    }

    @Override
    public void onCountyListLoaded(boolean success,
                                   ArrayList<County> countyList, int ReturnCode) {
        TAG = "onCountyListLoaded";
        Log.d(MODULE, TAG);
        if (success) {
            Log.d(MODULE, TAG
                    + " Successfully loaded the County list size is - "
                    + countyList.size());
            Lst_County = countyList;
            Spinner_Location.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, countyList));

        } else {
            if (ReturnCode == 2) {
                Log.d(MODULE, TAG
                        + " Successfully loaded the County list but size is - "
                        + countyList.size());

                Lst_County = countyList;
                Spinner_Location.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, countyList));
            } else if (ReturnCode == 3 || ReturnCode == 4) {
                Toast.makeText(mContext, " Turn on your network connection.",
                        Toast.LENGTH_SHORT).show();
                Lst_County = countyList;
                Spinner_Location.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, countyList));
            } else if (ReturnCode == 5 || ReturnCode == 6) {
                {
                    Toast.makeText(mContext, " Sorry,could not load category list.",
                            Toast.LENGTH_SHORT).show();
                    Lst_County = countyList;
                    Spinner_Location.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, countyList));
                }

            }

        }
    }


    /**
     * Builds a new popup on each call and anchors it below Btn_More; it reads _AdapterMoreMenu
     * from LoadMoreMenu, which onStart builds before the click listener is attached.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        popupWindow = new PopupWindow(mActivity);
        Drawable background = AppUtils.GetDrawable(
                R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(background);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        popupWindow.setFocusable(true);

        popupWindow.setContentView(listView);

        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Measuring with UNSPECIFIED lets the list work out its own size; the popup width is still
        // fixed by the more_menu_width dimension, while its height wraps the content.
        listView.measure(ListView.MeasureSpec.UNSPECIFIED,
                ListView.MeasureSpec.UNSPECIFIED);

        listView.setOnItemClickListener(_OnItemClickListener);

        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

        // The popup is kept in popupWindow so _OnItemClickListener can dismiss it after a pick.
        popupWindow.showAsDropDown(Btn_More);

    }


    @Override
    public void onContListLoaded(boolean success,
                                 ArrayList<MyContactClass> contactList, int ReturnCode) {


    }


}
