/*
 * Shows the details of one video assist call, read from the local database by the call ID passed
 * in the fragment arguments, and opens the edit, comments and new-call screens from it. onCreate
 * keeps the activity, its fragment manager and the call ID. onCreateView loads the font, binds the
 * views and shows the More button from the activity's action bar custom view. onStart re-reads the
 * call record into the text views, rebuilds the two-entry More menu and attaches the More click
 * listener. Each navigation replaces content_frame and adds the transaction to the back stack.
 */
package com.pelronix.tkrototherm;

import android.content.Context;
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

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppVideoAssistSupportHelper;
import com.pelronix.tkrototherm.pojo.VideoAssistSupport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class FragmentViewVideoCall extends Fragment {
    public static final String MODULE = "FragmentViewVideoCall";
    /**
     * Key read in onCreate and written again when opening the edit screen, so that screen receives
     * the same call ID under the same key.
     */
    static final String ARG_CALL_ID = "arg_CallID";
    /**
     * Static, so every instance shares it; each method and listener overwrites it first, and the
     * value logged in a catch is whichever method set it last.
     */
    public static String TAG = "";
    /**
     * Static and set just before each navigation; it serves as both the transaction tag and the
     * back stack entry name.
     */
    public static String FRAGMENT_TITLE = "";
    PopupWindow popupWindow;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    TextView txtCallTitle, txtEngineer, txtCallDate, txtCallDuration, txtCustomerNotes;
    TextView lblEngineer, lblCustomerNotes;
    //-----------------Variables----------------
    Context mContext;
    /**
     * Stays null until loadCallData finds a record, and it is reset on every start; the Comments
     * menu item checks it before use.
     */
    VideoAssistSupport objCall = null;
    MoreMenuAdapter _AdapterMoreMenu;
    AppCompatActivity mActivity;
    Button Btn_More;
    Bundle Args;
    private FragmentManager mManager;
    private FloatingActionButton fab;
    /**
     * Empty unless the arguments carry ARG_CALL_ID, and passed unchanged to the database lookup.
     */
    private String Str_CallID = "";
    /**
     * Built in onCreateView before initUI runs, because initUI applies it to every label and value
     * view.
     */
    private Typeface tf_dosis_book;
    //==========================Click Listener of the More button============================
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            try {
                // Only the More button is handled; clicks from any other view fall through with no
                // effect.
                switch (v.getId()) {
                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };
    //==============OnItem Click listener for More Navigation listener=================================
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                // popupWindow is only assigned in ShowMoreMenu, the only place this listener is
                // attached, so it is set here; dismissing first keeps the popup from staying over
                // the replacement screen.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                // Positions follow the order entries are added in LoadMoreMenu (0 is Edit Call, 1
                // is Comments), so reordering the menu means changing both places together.
                switch (position) {
                    case 0:
                        GotoFragmentEditVideoCall();
                        break;
                    case 1:
                        // If the database had no record for the call ID, Comments does nothing.
                        if (objCall != null)
                            GotoJobCommentsView(objCall);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    public FragmentViewVideoCall() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle bundleSavedInstance) {
        super.onCreate(bundleSavedInstance);
        TAG = "onCreate";
        Log.d(MODULE, "onCreate");
        try {
            //----Store Context and Activity reference----
            mContext = getActivity();
            // The cast assumes the host is an AppCompatActivity; if it is not, the
            // ClassCastException is caught and reported and mManager stays null, so later
            // navigation fails inside its own catch.
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            //--------Get Bundle Arguments-----------
            Args = getArguments();
            // Arguments are read on every create, including a restore from saved state, since the
            // fragment keeps its arguments.
            if (Args != null) {
                // Without the key, Str_CallID keeps its empty default.
                if (Args.containsKey(ARG_CALL_ID)) {
                    Str_CallID = Args.getString(ARG_CALL_ID);
                }
                Log.d(MODULE, TAG + " Bundle Args : " + Str_CallID);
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_videocall, container, false);
        TAG = "onCreateView:";
        try {
            //--------Set Font for application------------------
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/" + "Dosis-Book.ttf");
            // This fragment adds no items to the options menu.
            setHasOptionsMenu(false);
            if (view != null) {
                initUI(view);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

        return view;
    }

    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            //--------Initializing controls-----
            lblEngineer = (TextView) view.findViewById(R.id.label_engineer);
            lblCustomerNotes = (TextView) view.findViewById(R.id.label_customernotes);
            txtEngineer = (TextView) view.findViewById(R.id.txt_engineer);
            txtCallTitle = (TextView) view.findViewById(R.id.txt_calltitle);
            txtCallDate = (TextView) view.findViewById(R.id.tv_call_date);
            txtCallDuration = (TextView) view.findViewById(R.id.tv_call_duration);
            txtCustomerNotes = (TextView) view.findViewById(R.id.txt_customernotes);
            //--------Set font for controls-----------
            lblEngineer.setTypeface(tf_dosis_book);
            lblCustomerNotes.setTypeface(tf_dosis_book);
            txtEngineer.setTypeface(tf_dosis_book);
            txtCallTitle.setTypeface(tf_dosis_book);
            txtCallDate.setTypeface(tf_dosis_book);
            txtCallDuration.setTypeface(tf_dosis_book);
            txtCustomerNotes.setTypeface(tf_dosis_book);

            fab = (FloatingActionButton) view.findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new-call screen is opened with an empty arguments bundle.
                    GotoFragmentVideoAssistCall();
                }
            });
            // The More button belongs to the activity's action bar custom view, not to this
            // layout, so it is shared with the activity and must be made visible here; with no
            // custom view this throws, the catch only logs, and Btn_More stays null.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            setAppTitle();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    //============================Setting the application page title==============
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            TextView tvAppTitle = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            tvAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
            // The title is a fixed literal, not taken from the call record.
            tvAppTitle.setText("Video Assist");
        } catch (Exception E) {
            Log.e(MODULE, TAG + ", Exception Occurs " + E);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        try {
            Log.d(MODULE, TAG);
            // Runs on every start, so the call data is re-read from the database each time the
            // fragment becomes visible, for example after going back from the edit screen. Order
            // matters: SetListeners needs Btn_More from initUI, and the adapter built by
            // LoadMoreMenu must exist before the button can show the menu.
            loadCallData();
            LoadMoreMenu();//----Load More Menu Data
            SetListeners();//Set the list Listeners
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    public void SetListeners() {
        // Throws if initUI could not find the button; onStart catches and reports it.
        Btn_More.setOnClickListener(_OnClickListener);
    }

    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            // A fresh list and adapter are built on every start, so ShowMoreMenu always uses the
            // adapter from the latest start.
            Lst_MoreMenu = new ArrayList<>();
            Lst_MoreMenu.add(new MoreMenuModel("Edit Call", R.drawable.ic_menu_videocall_edit));
            Lst_MoreMenu.add(new MoreMenuModel("Comments", R.drawable.ic_menu_comments));
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    public void GotoFragmentVideoAssistCall() {
        TAG = "GotoFragmentVideoAssistCall";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentVideoAssistCall";
            FragmentVideoAssistCall fragment_CreateTask = new FragmentVideoAssistCall();
            Bundle Args = new Bundle();
            fragment_CreateTask.setArguments(Args);
            FragmentTransaction t = mManager.beginTransaction();
            // Because of the back stack entry, pressing back returns to this fragment, which
            // rebuilds its view and runs onStart again.
            t.replace(R.id.content_frame, fragment_CreateTask, FRAGMENT_TITLE);
            t.addToBackStack(FRAGMENT_TITLE);
            t.commit();
        } catch (Exception E) {
            Log.e(MODULE, TAG + ", Exception Occurs " + E);
        } catch (OutOfMemoryError o) {
        }
    }

    public void GotoFragmentEditVideoCall() {
        TAG = "GotoFragmentEditVideoCall";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentEditVideoCall";
            FragmentEditVideoCall fragment_CreateTask = new FragmentEditVideoCall();
            Bundle Args = new Bundle();
            // Passes on the same call ID this screen loaded, so the edit screen opens the same
            // record.
            Args.putString(ARG_CALL_ID, Str_CallID);
            fragment_CreateTask.setArguments(Args);
            FragmentTransaction t = mManager.beginTransaction();
            t.replace(R.id.content_frame, fragment_CreateTask, FRAGMENT_TITLE);
            t.addToBackStack(FRAGMENT_TITLE);
            t.commit();
        } catch (Exception E) {
            Log.e(MODULE, TAG + ", Exception Occurs " + E);
        } catch (OutOfMemoryError o) {
        }
    }

    public void GotoJobCommentsView(VideoAssistSupport objVideoCall) {
        TAG = "GotoJobCommentsView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task Comments";
            FragmentJobHistoryWallList fragment_CreateTask = new FragmentJobHistoryWallList();
            Bundle Args = new Bundle();
            // The call ID and title are sent under task-style keys, with fixed values for the
            // entity, source and account flags.
            Args.putString("TaskId", objVideoCall.getCallID());
            Args.putString("JobTitle", objVideoCall.getCallTitle());
            Args.putString("EntityId", "15");
            Args.putString("TaskFrom", "Video Assist");
            Args.putBoolean("IsFromTaskManager", false);
            Args.putBoolean("isAllAccount", false);
            fragment_CreateTask.setArguments(Args);
            FragmentTransaction t = mManager.beginTransaction();
            t.replace(R.id.content_frame, fragment_CreateTask, FRAGMENT_TITLE);
            t.addToBackStack(FRAGMENT_TITLE);
            t.commit();
        } catch (Exception E) {
            Log.e(MODULE, TAG + ", Exception Occurs " + E);
        } catch (OutOfMemoryError o) {
        }
    }

    //============Display popup menu===============================================
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        // A new popup is created on each click and replaces the field, so the item listener
        // dismisses the one currently shown. This method has no catch of its own; exceptions reach
        // the click listener's catch, which reports them.
        popupWindow = new PopupWindow(mActivity);
        Drawable d = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(d);
        ListView list = new ListView(mActivity);
        // Uses the adapter built in LoadMoreMenu; if that has not run, the size log throws a
        // NullPointerException.
        list.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        // A focusable popup takes input focus while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(list);

        /************* size of more popup menu list  ***********************************/
        list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        list.setOnItemClickListener(_OnMoreItemClickListener);
        // The width comes from a fixed dimension resource, and the height wraps the list.
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        list.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        // The popup opens directly below the More button in the action bar.
        popupWindow.showAsDropDown(Btn_More);
    }

    /**
     * getView() is null before the view is created or after it is destroyed; the resulting
     * exception is caught and only printed.
     */
    public void HideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------Load Video Call Data--------------
    private void loadCallData() {
        TAG = "loadCallData:";
        Log.d(MODULE, TAG);
        try {
            AppVideoAssistSupportHelper objDbHelper = new AppVideoAssistSupportHelper(mContext);
            // Looks up the call by the ID read in onCreate, which is empty when none was passed.
            objCall = objDbHelper.getCallDetail(Str_CallID);
            if (objCall != null) {
                txtCallTitle.setText(objCall.getCallTitle());
                txtEngineer.setText(objCall.getEngineerName());
                txtCustomerNotes.setText(objCall.getCustomerComments());
                // The date is set only when an established-on value is present; a parse failure
                // leaves the previous text in place.
                if (objCall.getCallEstablishedOn() != null && !objCall.getCallEstablishedOn().isEmpty()) {
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                        // The time is formatted in GMT, not the device time zone, so 0 ms shows as
                        // "01/01/1970 00:00".
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // Milliseconds are taken from the wrapped value, skipping its 5-character prefix and closing character
                        long milliSeconds = Long.parseLong(objCall.getCallEstablishedOn().substring(5, objCall.getCallEstablishedOn().length() - 1));
                        String strDate = dateFormat.format(new Date(milliSeconds));
                        txtCallDate.setText(strDate);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    // Unlike the date, these values are not checked for null or empty; if either
                    // is missing or malformed, the exception is caught and the duration text is
                    // left unchanged. Both values have the same 5-character prefix and closing
                    // character stripped before parsing.
                    long callConnectedTime = Long.parseLong(objCall.getCallConnectedOn().substring(5, objCall.getCallConnectedOn().length() - 1));
                    long callDisconnectedTime = Long.parseLong(objCall.getCallEndedOn().substring(5, objCall.getCallEndedOn().length() - 1));
                    // Both parsed values are in milliseconds, so the difference is the call length
                    // in milliseconds.
                    long diff = callDisconnectedTime - callConnectedTime;

                    // Minutes are the whole minutes of the call and seconds are taken modulo 60, each
                    // printed with at least two digits.
                    // For example, a difference of 125,000 ms prints as "02 Minutes 05 Seconds".
                    String callDuration = String.format("%02d Minutes %02d Seconds", TimeUnit.MILLISECONDS.toMinutes(diff), TimeUnit.MILLISECONDS.toSeconds(diff) % TimeUnit.MINUTES.toSeconds(1));
                    txtCallDuration.setText(callDuration);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Catches database failures from the helper and the lookup; the screen then keeps
            // whatever text its views held before.
            Log.e(MODULE, TAG + " Exception aquirers - " + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
