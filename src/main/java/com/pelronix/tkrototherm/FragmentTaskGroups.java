/*
 * Shows the user's task categories, fetched from a web service, and routes the user from them to
 * other task screens. onCreate caches the activity, its fragment manager and the app preferences.
 * onCreateView inflates the layout, and initUI binds the views and styles them. onStart clears the
 * search box, wires the listeners and starts a LoadTaskGroups task with this fragment as its
 * listener; onTaskGroupsLoaded then reorders and binds the list. A category click, a search, the
 * add button and the More popup each replace content_frame with another fragment on the back
 * stack. The static TAG is overwritten by each method for logging.
 */
package com.pelronix.tkrototherm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.adapters.TaskGroupListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadTaskGroups;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.TaskCategory;
import com.pelronix.tkrototherm.listeners.TaskGroupsListener;
import com.pelronix.tkrototherm.service.InvokeWebService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own TaskGroupsListener for the load result and as the item click listener for the
 * category list.
 */
public class FragmentTaskGroups extends Fragment implements TaskGroupsListener,
        AdapterView.OnItemClickListener {

    public static final String MODULE = "FragmentTaskGroups";
    /**
     * Static, so it is shared by every instance; catch blocks log whichever method last set it,
     * which need not be the one that failed.
     */
    public static String TAG = "";
    /**
     * Used both as the transaction tag and as the back stack entry name for the fragment being
     * opened.
     */
    public static String FRAGMENT_TITLE = "";
    AppCompatActivity mActivity;
    private Context mContext;
    private TextView lblTaskGroups;
    private FragmentManager mManager;
    private ListView mListTaskGroups;
    private Button btnMore;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    private MoreMenuAdapter _AdapterMoreMenu;
    private PopupWindow popupWindow;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private TaskGroupListAdapter taskGroupListAdapter;
    FloatingActionButton fab_add;
    private Typeface tf_dosis_book, tf_dosis_bold;
    private EditText Txt_Search;
    private InvokeWebService invokeWebService;

    /**
     * Rebuilds the menu adapter on each click before showing it, because ShowMoreMenu reads
     * _AdapterMoreMenu and has no try block of its own, so its failures land in this catch.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.btnMore){
                    LoadMoreMenu();
                    ShowMoreMenu();
                }
            }catch (Exception ex){
                ex.printStackTrace();
                Log.e(MODULE, FragmentTaskGroups.TAG  + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Dismisses the popup before acting and dispatches on the item title, so the "Add Task" case
     * must match the title string built in LoadMoreMenu exactly; any other title does nothing.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, final View view,
                                int position, long id) {

            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            HideKeyBoard();

            try {
                // Get the selected menu item from the ListView
                MoreMenuModel More = (MoreMenuModel) parent.getAdapter().getItem(position);
                // More PopUp Code
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                // More Menu PopUp Code Ends
                switch (More.getTitle()){
                    case "Add Task":
                        GotoAddTaskFragment();
                        break;
                    default:
                        break;
                }
            }catch (Exception ex){
                ex.printStackTrace();
                Log.e(MODULE, FragmentTaskGroups.TAG  + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }

        }
    };

    /**
     * Only IME_ACTION_SEARCH triggers Search; handled is false in both branches, so the action is
     * always reported as not consumed.
     */
    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionID, KeyEvent keyEvent) {

            boolean handled = false;

            if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                Search();
                handled = false;
            }

            return handled;
        }
    };

    /**
     * The fields are assigned before super.onCreate; getActivity is available here because the
     * fragment is attached by then, and the cast assumes the host is an AppCompatActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        mActivity = (AppCompatActivity) getActivity();
        mManager = mActivity.getSupportFragmentManager();
        mSharedPreferences = AppUtils.getAppPreference();
        mEditor = mSharedPreferences.edit();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_task_groups,
                container, false);

        // Fonts are loaded outside the try and before initUI, which applies them to the label and
        // search box.
        tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");

        try{
            setHasOptionsMenu(false);
            if (v != null) {
                initUI(v);
            }
        }catch (Exception ex){
            Log.e(MODULE, TAG  + ", Exception Occurs " + ex);
            ex.printStackTrace();

            Log.e(MODULE, TAG  + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
        return v;
    }

    /**
     * Runs each time the fragment becomes visible, including on return from the back stack, so the
     * search box is cleared and the categories are fetched again every time.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);

        try{

            Txt_Search.setText("");
            // Relies on initUI having found btnMore and Txt_Search; if either is null, the
            // exception is reported by the catch below.
            SetListeners();
            String ws_url = "/api/Services/ProspectorService.svc/ListTaskTypes";
            // The relative service path is prefixed with the global site URL.
            ws_url = AppUtils.G_SITE_URL+ws_url;
            // Call task category list service
            LoadTaskGroups lstTaskGroups = new LoadTaskGroups(mActivity,this,FormUrl(),ws_url, AppUtils.isOnline(mContext));
            // Uses the thread pool executor so this load runs in parallel rather than queued
            // behind other AsyncTasks on the serial default.
            lstTaskGroups.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }catch (Exception ex){
            ex.printStackTrace();
            Log.e(MODULE, FragmentTaskGroups.TAG  + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    /**
     * Looks up the layout views; the More button lives in the activity's action bar custom view
     * rather than in this layout, and it is hidden here.
     */
    private void initUI(View v){

        TAG = "initUI";
        Log.d(MODULE, TAG);

        try {

            mListTaskGroups = (ListView) v.findViewById(R.id.list_task_groups);
            lblTaskGroups = (TextView) v.findViewById(R.id.txt_task_group);
            Txt_Search=(EditText) v.findViewById(R.id.txt_TaskGroupSearch);
            fab_add = (FloatingActionButton)v.findViewById(R.id.fab_addTask);

            // More Menu Header

            btnMore = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            btnMore.setVisibility(View.GONE);

            lblTaskGroups.setTypeface(tf_dosis_bold);
            Txt_Search.setTypeface(tf_dosis_book);

            fab_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   GotoAddTaskFragment();
                }
            });

        }catch (Exception ex){
            // Failures are only logged, and the title is still set afterwards.
            Log.e(MODULE, TAG  + ", Exception Occurs " + ex);
        }
        // Set App Title
        setAppTitle();
    }

    /**
     * Writes the title into the action bar's custom view, with a font loaded on each call.
     */
    private void setAppTitle(){

        TAG = "setAppTitle";
        Log.d(MODULE, TAG);

        try{
            TextView tv=(TextView)mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            Typeface tf= Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tv.setTypeface(tf);
            tv.setText("Task Manager");
        }catch(Exception ex){
            Log.e(MODULE, TAG  + ", Exception Occurs " + ex);
        }

    }

    public void SetListeners(){
        btnMore.setOnClickListener(_OnClickListener);
        Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
    }

    /**
     * Builds a one-entry menu whose title is what _OnMoreItemClickListener matches on; the list
     * and adapter are replaced on every call.
     */
    public void LoadMoreMenu(){
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);

        try {
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            Lst_MoreMenu.add(new MoreMenuModel("Add Task", -1, true));
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        }catch (Exception ex){
            Log.d(MODULE, TAG  + " Exception Occurs " + ex);
        }
    }

    /**
     * Sends only the UserId; the request parameters go to LoadTaskGroups in onStart.
     */
    public List<Pair<String, String>> FormUrl() {

        TAG = "FormUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> urlParameters = new ArrayList<>(2);
        try {
            urlParameters.add(new Pair<String, String>("UserId",  AppUtils.G_USERID));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Task Groups - "+ e.getMessage());
        }
        return urlParameters;
    }

    /**
     * Returns three pairs despite the initial capacity of 2, which the ArrayList grows past; for
     * example, RecordNumber 10 and "pump" give UserId, then RecordNumber "10", then SearchText
     * "pump".
     */
    public List<Pair<String, String>> FormUrl_taskmgm_Search( int RecordNumber, String SearchText) {

        TAG = "FormUrl_taskmgm_Search";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> urlParameters = new ArrayList<>(2);
        try {

            urlParameters.add(new Pair<String, String>("UserId",  AppUtils.G_USERID));
            urlParameters.add(new Pair<String, String>("RecordNumber", String.valueOf(RecordNumber)));
            urlParameters.add(new Pair<String, String>("SearchText", SearchText));

        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }
        return urlParameters;
    }

    /**
     * Passes the clicked category's EntityId to FragmentTaskManager; because the transaction is
     * added to the back stack, pressing back returns here and onStart reloads the list.
     */
    public void GotoTaskListingsFragment(TaskCategory category){

        TAG = "GotoTaskListingsFragment";
        Log.d(MODULE, TAG);

        try{

            FRAGMENT_TITLE = "Task Manager List";
            FragmentTaskManager secondFrag = new FragmentTaskManager();
            Bundle args = new Bundle();
            args.putString("EntityId", category.getEntityId());
            secondFrag.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, secondFrag, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        }catch(Exception ex){
            Log.e(MODULE, TAG  + ", Exception Occurs " + ex);
        }catch (OutOfMemoryError ex){

        }
    }

    /**
     * Opens the search results screen with EntityId set to "0" alongside the search text, under
     * its own back stack name.
     */
    public void GotoTaskListingsSearchFragment(String SearchText){

        TAG = "GotoTaskListingsSearchFragment";
        Log.d(MODULE, TAG);

        try{

            FRAGMENT_TITLE = "Task Manager Search List";
            FragmentTaskManagerSearch secondFrag = new FragmentTaskManagerSearch();
            Bundle args = new Bundle();
            args.putString("EntityId", "0");
            args.putString("SearchText", SearchText);
            secondFrag.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, secondFrag, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        }catch(Exception ex){
            Log.e(MODULE, TAG  + ", Exception Occurs " + ex);
        }catch (OutOfMemoryError ex){

        }

    }

    /**
     * Hides the keyboard first, while this fragment's view still exists to supply a window token.
     */
    public void GotoAddTaskFragment(){

        TAG = "GotoAddTaskFragment";
        Log.d(MODULE, TAG);

        try{
            HideKeyBoard();
            FRAGMENT_TITLE = "BusinessDetailFragment";
            FragmentAddTaskMgrTask addTaskFragment = new FragmentAddTaskMgrTask();
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, addTaskFragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        }catch(Exception ex){
            Log.e(MODULE, TAG  + ", Exception Occurs " + ex);
        }catch (OutOfMemoryError ex){

        }
    }

    /**
     * Requires LoadMoreMenu to have run first: a null adapter or an empty list makes getItem(0)
     * throw. A new PopupWindow is created on each call and replaces the previous reference that
     * the item listener dismisses.
     */
    public void ShowMoreMenu(){

        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);

        // More PopUp Code
        popupWindow = new PopupWindow(mActivity);
        Drawable draw = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(draw);

        // layout of popup window
        ListView lv = new ListView(mActivity);
        lv.setAdapter(_AdapterMoreMenu);

        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());

        MoreMenuModel more = _AdapterMoreMenu.getItem(0);

        Log.d(MODULE, TAG + " Adapter First Menu >>>>> " + more.getTitle());

        // Focusable lets the popup take input focus so its list receives the click.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(lv);
        lv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Measures the list with unspecified bounds so it can size to its content; the width comes
        // from the more_menu_width dimension.
        lv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lv.setOnItemClickListener(_OnMoreItemClickListener);

        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        lv.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        // Anchors the popup just below the More button.
        popupWindow.showAsDropDown(btnMore);

        // More PopUp Code Ends
    }

    public void Search(){
        TAG = "Search";
        Log.d(MODULE, TAG);

        try{

            HideKeyBoard();
            // Trims the input, so "  pump " searches for "pump" and a blank or all-space entry
            // shows the toast instead.
            String searchtext=Txt_Search.getText().toString().trim();
            if(searchtext.length()>0)
            {
                GotoTaskListingsSearchFragment(searchtext);
            }
            else
            {
                Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
            }

        }catch(Exception ex){
            Log.d(MODULE, TAG + " " + ex.getMessage());
        }
    }

    public void HideKeyBoard(){
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);

        try{

            // getView is null before onCreateView or after the view is destroyed; the resulting
            // exception is caught and only printed.
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when result is false. loadType 1 with a non-empty list binds a fresh adapter;
     * an empty list leaves any earlier adapter in place. loadType 2 only logs, and 3 or 4 show the
     * network toast.
     */
    @Override
    public void onTaskGroupsLoaded(boolean result, ArrayList<TaskCategory> list, int loadType) {
        if (result) {
            if (loadType == 1) {
                if (list != null && list.size() > 0) {

                    // Move the task group with id 16 to the third position, or to the end of a shorter list
                    for (int i = 0; i < list.size(); i++) {
                        TaskCategory taskCategory=list.get(i);
                        String catID=list.get(i).getEntityId();
                        // IDs are compared as strings, so only an EntityId of exactly "16" moves.
                        if(catID.equals("16"))
                        {
                            list.remove(i);
                            // The index is taken after removal. With five items and "16" at index
                            // 4, the list shrinks to four and it is inserted at min(2, 4) = 2.
                            // With two items and "16" at index 1, the list shrinks to one and it
                            // goes to index 1, the end.
                            list.add(Math.min(2, list.size()),taskCategory);
                            // Stops after the first match, so later elements shifted by the
                            // removal are not rescanned and a duplicate "16" stays where it is.
                            break;
                        }
                    }

                    taskGroupListAdapter = new TaskGroupListAdapter(mActivity, list);
                    mListTaskGroups.setAdapter(taskGroupListAdapter);
                    // Registers this fragment so onItemClick below handles taps on a category.
                    mListTaskGroups.setOnItemClickListener(this);
                }
            } else if (loadType == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the Job list but size is - 0");
            } else if (loadType == 3
                    || loadType == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        HideKeyBoard();
        // The adapter item is cast to TaskCategory, which matches the list given to
        // TaskGroupListAdapter above.
        TaskCategory category = (TaskCategory) parent.getAdapter().getItem(position);
        GotoTaskListingsFragment(category);

    }

}
