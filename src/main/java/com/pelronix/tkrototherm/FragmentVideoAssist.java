/*
 * Shows a paged list of calls read through AppVideoAssistSupportHelper, with a "Load More" footer
 * button, a floating button that opens FragmentVideoAssistCall, and item taps that open
 * FragmentViewVideoCall for the tapped call. onCreate captures the host activity and its fragment
 * manager, onCreateView inflates the layout and wires the views, and onStart resets the paging
 * state and loads the first page. Paging is driven by LastRecordNo, the next start record passed
 * to getCallList, and by lst_upflag, which chooses between replacing objLst and appending to it.
 * The action bar's More button is hidden, but it still gets a listener that opens a popup built
 * from the more-menu adapter.
 */
package com.pelronix.tkrototherm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.CallListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppVideoAssistSupportHelper;
import com.pelronix.tkrototherm.pojo.CallList;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class FragmentVideoAssist extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * mContext and mActivity both hold the host activity, set in onCreate; later methods use them
     * for assets, the database helper, popups and the action bar, so they must be set before
     * onCreateView runs.
     */
    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    private FloatingActionButton fab;
    private CallListAdapter callAdabt;
    private TextView txtEmptyList;
    private ListView lstCall;

    /**
     * Btn_More is found in the action bar's custom view, while BtnLoadMore is created in code and
     * used only as the list's footer view.
     */
    Button Btn_More,BtnLoadMore;
    /**
     * Lst_MoreMenu backs _AdapterMoreMenu for the popup; LoadMoreMenu creates it empty and nothing
     * in this class adds entries.
     */
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;
    PopupWindow popupWindow;

    /**
     * LastRecordNo starts at 1 and grows by each page's size, so it is always the start record for
     * the next getCallList call; LastListSize is the size of the page last fetched.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;

    /**
     * On a fresh load objLst is the very list the helper returned, and later pages are appended
     * into that same object.
     */
    ArrayList<CallList> objLst;

    private Typeface tf_dosis_book;
    /**
     * Static, so it holds the tag of whichever fragment either navigation method opened last,
     * shared by all instances.
     */
    public static String FRAGMENT_TITLE = "";

    /**
     * false means the next load replaces the list and adapter; true means rows are appended and
     * the existing adapter is only notified.
     */
    boolean lst_upflag = false ;
    public static final String MODULE = "FragmentVideoAssist";
    /**
     * Static and overwritten at the start of most methods, so log and error lines name the method
     * that ran last.
     */
    public static String TAG = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG  = "onCreate";
        Log.d(MODULE,"onCreate");

        try{
            // The cast to AppCompatActivity throws if the host is not one; the catch then reports
            // the error with mActivity still null.
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            // This fragment manager is used by both navigation methods to replace content_frame.
            mManager  = mActivity.getSupportFragmentManager();
        }catch (Exception e){
            Log.e(MODULE,TAG+" Exception Occurs : "+e);
            e.printStackTrace();
            Log.e(MODULE,TAG+" Exception Occurs : "+e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_videoassist, container, false);

        TAG = "onCreateView:";
        try {
            // The font must be loaded before initUI, which applies it to the empty-list label and
            // to the load-more button.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets() , "font/Dosis-Book.ttf");
            setHasOptionsMenu(false);

            if (rootView != null) {
                initUI(rootView);
            }
        }catch (Exception e){
            Log.e(MODULE,""+TAG+", Exception Occurs "+e);
            e.printStackTrace();
            Log.e(MODULE,TAG+" Exception Occurs : "+e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    /**
     * Method to initialize view and component
     */
    private void initUI(View rootView) {

        TAG = "initUI";
        Log.d(MODULE, "initUI");
        try {

            lstCall = (ListView) rootView.findViewById(R.id.lst_call);
            txtEmptyList = (TextView) rootView.findViewById(R.id.lbl_empty);
            txtEmptyList.setTypeface(tf_dosis_book);

            fab = (FloatingActionButton)rootView.findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoFragmentVideoAssistCall();
                }
            });

            // The More button belongs to the host's action bar custom view, not to this fragment's
            // layout; it is hidden here, yet SetListeners still attaches a click listener to it.
            View mCustomView = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) mCustomView.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.INVISIBLE);

            // Created once per view; AddLoadMoreButton attaches it as a footer only when a page is
            // full.
            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);

            setAppTitle();

        }catch (Exception e){
            Log.e(MODULE,""+TAG+", Exception Occurs "+e);
        }
    }

    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, "setAppTitle");
        try {
            View mCustomView = mActivity.getSupportActionBar().getCustomView();
            TextView textViewAppTitle = (TextView) mCustomView.findViewById(R.id.textViewAppTitle);
            textViewAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
            textViewAppTitle.setText("Video Assist");
        }catch (Exception e){
            Log.e(MODULE,""+TAG+", Exception Occurs "+e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        TAG = "onStart";
        Log.d(MODULE,"onStart");
        try {

            // Resetting paging on every start means coming back from a pushed fragment reloads
            // from record 1 and replaces the list instead of appending.
            lst_upflag = false;
            LastRecordNo = 1;
            LastListSize = 0;
            // Order matters: loadCallList needs lstCall from initUI, and LoadMoreMenu must build
            // _AdapterMoreMenu before the More button can open the popup.
            loadCallList();
            LoadMoreMenu();
            SetListeners();

        }catch (Exception e){
            e.printStackTrace();
            Log.e(MODULE,TAG+" Exception Occurs : "+e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Runs on every onStart; setting a listener again replaces the previous one, so handlers do
     * not pile up.
     */
    public void SetListeners() {
        Btn_More.setOnClickListener(_OnClickListener);
        lstCall.setOnItemClickListener(this);
    }

    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE , "LoadMoreMenu");
        try {
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        }catch (Exception e){
            Log.d(MODULE,TAG+" Exception Occurs "+e);
        }
    }

    /**
     * A page of 20 or more rows shows the footer and a shorter page removes it; e.g. 20 rows keeps
     * "Load More", 7 rows drops it. When a footer already exists it is removed and re-added, so
     * the list never holds two copies of BtnLoadMore.
     */
    public void AddLoadMoreButton(int ListSize) {
        TAG = "LoadMoreButton";
        Log.d(MODULE , "LoadMoreButton");
        BtnLoadMore.setText ("Load More");
        if (ListSize >= 20){
            Log.d(MODULE , TAG+" Items are greater than  >>> "+ListSize );
            if(lstCall.getFooterViewsCount() == 0){
                Log.d(MODULE , TAG+" IF Count 0 Executed Footer View Count Is  >>> "+ lstCall.getFooterViewsCount() );
                lstCall.addFooterView(BtnLoadMore);
            }else if (lstCall.getFooterViewsCount() > 0) {
                Log.d(MODULE , TAG+" Else If Count > 0 Executed."
                        + "Footer View Count Is  >>> "+ lstCall.getFooterViewsCount() );
                lstCall.removeFooterView(BtnLoadMore);
                lstCall.addFooterView(BtnLoadMore);
            }
        }
        else if (ListSize < 20){
            if(lstCall.getFooterViewsCount() > 0) {
                Log.d(MODULE , TAG+" Footer view count >>> "+ lstCall.getFooterViewsCount() );
                lstCall.removeFooterView(BtnLoadMore);
            }
        }
        // Styling and the click listener are applied on every call, whichever branch ran.
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
    }

    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            TAG = "onClickListener";
            Log.d(MODULE , TAG);
            try {

                // Only the More button's id is handled; clicks from any other view fall through
                // without action.
                int nId = view.getId();
                if (nId == R.id.btnMore)
                {
                    ShowMoreMenu();
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e(MODULE,TAG+" Exception Occurs : "+e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Replaces content_frame with a new FragmentVideoAssistCall carrying an empty bundle and adds
     * it to the back stack, so Back returns here and onStart reloads the first page.
     */
    public void GotoFragmentVideoAssistCall(){
        TAG = "GotoFragmentVideoAssistCall";
        Log.d(MODULE, "GotoFragmentVideoAssistCall");
        try {

            FRAGMENT_TITLE = "FragmentVideoAssistCall";
            Fragment fragment = new FragmentVideoAssistCall();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            FragmentTransaction mFragTransaction = mManager.beginTransaction();
            mFragTransaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            mFragTransaction.addToBackStack(FRAGMENT_TITLE);
            mFragTransaction.commit();

        }catch (Exception e){
            Log.e(MODULE,""+TAG+", Exception Occurs "+e);
        }catch (OutOfMemoryError e){}
    }

    public void GotoFragmentViewVideoCall(CallList mCallList){
        TAG = "GotoFragmentViewVideoCall";
        Log.d(MODULE, "GotoFragmentViewVideoCall");
        try {
            FRAGMENT_TITLE = "GotoFragmentViewVideoCall";
            Fragment mFragmentViewVideoCall = new FragmentViewVideoCall();
            Bundle args = new Bundle();
            // Only the call id is passed to the detail fragment, under the key "arg_CallID".
            args.putString("arg_CallID" ,  mCallList.getCallID() );
            mFragmentViewVideoCall.setArguments(args);
            FragmentTransaction mFragTransaction = mManager.beginTransaction();
            mFragTransaction.replace(R.id.content_frame , mFragmentViewVideoCall, FRAGMENT_TITLE);
            mFragTransaction.addToBackStack(FRAGMENT_TITLE);
            mFragTransaction.commit();
        }catch (Exception e) {
            Log.e(MODULE, "" + TAG + ", Exception Occurs " + e);
        }catch (OutOfMemoryError e){}
    }


    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, "ShowMoreMenu");

        // A new popup and list are built on each tap, reusing the shared _AdapterMoreMenu.
        popupWindow = new PopupWindow(mActivity);

        Drawable mDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(mDrawable);

        ListView listViewMoreMenu = new ListView(mActivity);
        listViewMoreMenu.setAdapter(_AdapterMoreMenu);

        Log.d(MODULE, TAG+" Adapter More menu Size >>>>> "+ _AdapterMoreMenu.getCount());

        // Focusable lets the popup take key events, including Back, while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listViewMoreMenu);

        listViewMoreMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Measuring with UNSPECIFIED sizes the list to its content before showing; the popup width
        // comes from the more_menu_width dimension and its height wraps.
        listViewMoreMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        listViewMoreMenu.setOnItemClickListener(_OnMoreItemClickListener);

        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        listViewMoreMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);
    }

    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            // A selection only dismisses the popup; the chosen position is not used.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };

    public void HideKeyBoard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the fragment's root view window token; any exception, such as getView returning
            // null, is printed and ignored.
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Setting lst_upflag before loading makes the next page append to the current list
            // rather than replace it.
            HideKeyBoard();
            lst_upflag = true;
            loadCallList();

        }
    };

    /**
     * Method to load the next page of calls from the database
     */
    private void loadCallList() {
        TAG = "LoadItems";
        Log.d(MODULE, "LoadItems");

        try {

            // A new helper is made per load, and getCallList is asked for rows starting at
            // LastRecordNo.
            AppVideoAssistSupportHelper support_helper = new AppVideoAssistSupportHelper(mContext);
            ArrayList<CallList> call_list = support_helper.getCallList(LastRecordNo);
            LastListSize = call_list.size();

            // Without a list view the page is fetched but not shown, and LastRecordNo is not
            // advanced.
            if (lstCall != null) {
                // Appending into objLst changes the list the current adapter was built with, which
                // is why LoadLimitItems only needs notifyDataSetChanged in this mode.
                if (lst_upflag) {
                    for (CallList mCallList : call_list) {
                        objLst.add(mCallList);
                    }
                } else {
                    objLst = call_list;
                }
                // Worked example: first page of 20 rows moves LastRecordNo from 1 to 21 and shows
                // the footer; a second page of 5 moves it to 26 and removes the footer.
                LastRecordNo = LastRecordNo + LastListSize;
                AddLoadMoreButton(LastListSize);
                LoadLimitItems();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Method to load call items into listview
     */
    public void LoadItems() {

        TAG = "LoadItems";
        Log.d(MODULE, "LoadItems");

        callAdabt = new CallListAdapter(mActivity, objLst);
        callAdabt.notifyDataSetChanged();

        if (callAdabt.getCount() == 0) {
            lstCall.setVisibility(View.GONE);
            txtEmptyList.setVisibility(View.VISIBLE);
        } else if (callAdabt.getCount() > 0) {
            lstCall.setAdapter(callAdabt);
            txtEmptyList.setVisibility(View.GONE);
            lstCall.setVisibility(View.VISIBLE);
            lstCall.setOnItemClickListener(this);
        }
    }

    /**
     * On the first load callAdabt is null and a new adapter is built; afterwards an append only
     * notifies the existing adapter, while a fresh load builds a new one. With zero rows the
     * adapter is not attached, the list is hidden and the empty label shown.
     */
    public void LoadLimitItems() {

        TAG = "LoadLimitItems:";
        Log.d(MODULE,"LoadLimitItems:");

        try{
            if (callAdabt != null) {
                Log.d(MODULE,TAG+"callAdabt not null");
                if (lst_upflag){
                    callAdabt.notifyDataSetChanged();
                }
                else{
                    callAdabt = new CallListAdapter(mActivity, objLst);
                    if (callAdabt.getCount() == 0) {
                        lstCall.setVisibility(View.GONE);
                        txtEmptyList.setVisibility(View.VISIBLE);
                    } else if (callAdabt.getCount() > 0) {
                        lstCall.setAdapter(callAdabt);
                        txtEmptyList.setVisibility(View.GONE);
                        lstCall.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Log.d(MODULE,TAG+"callAdabt is null");
                callAdabt = new CallListAdapter(mActivity, objLst);
                if (callAdabt.getCount() == 0) {
                    lstCall.setVisibility(View.GONE);
                    txtEmptyList.setVisibility(View.VISIBLE);
                } else if (callAdabt.getCount() > 0) {
                    lstCall.setAdapter(callAdabt);
                    txtEmptyList.setVisibility(View.GONE);
                    lstCall.setVisibility(View.VISIBLE);
                }
            }

        }catch (Exception e){
            // Any exception while binding shows an alert dialog to the user, then the trace is
            // printed.
            AppUtils.showAlert(mActivity, "TeamKonnect", "Error occurred!", 0);
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's CallList is read back from the list's adapter at that position and
        // passed to GotoFragmentViewVideoCall.
        GotoFragmentViewVideoCall((CallList) parent.getAdapter().getItem(position));
    }
}
