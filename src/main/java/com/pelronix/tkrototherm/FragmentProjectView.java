/*
 * Hosts a project screen in which five radio tabs (Wall, Members, Assets, Tasks, Info) swap child
 * fragments into project_content_frame through the child fragment manager. The project ID comes
 * from the ARG_PROJECT_ID argument or later from the onSave callback, and until one exists only
 * Info is enabled. projectTab holds the open tab as a code "1" to "5". Each Goto method sets it,
 * onSaveInstanceState stores it, and onStart replays it to rebuild the same tab. The OnMenuClick
 * and OnTabChange callbacks declared by FragmentProjectWall toggle the tab bar and pass in a chat
 * ID and task count that decide whether Tasks opens a list or an editor for one task.
 */
package com.pelronix.tkrototherm;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.adapters.ProjectListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.pojo.Project;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class FragmentProjectView extends Fragment implements AdapterView.OnItemClickListener, FragmentProjectInfo.OnProjectSave, FragmentProjectWall.OnMenuClick, FragmentProjectWall.OnTabChange {
	public static final String MODULE = "FragmentProjectView";

	/**
	 * Static and shared, and each method overwrites it with its own name before logging, so log
	 * lines show the method that ran last rather than the caller.
	 */
	public static String TAG = "";
	/**
	 * Also static; each navigation method sets it and then uses it as the fragment tag, and the
	 * edit view also uses it as the back-stack entry name.
	 */
	public static String FRAGMENT_TITLE = "";

	static final String ARG_CHAT_ID = "chatID";
	static final String ARG_ENTITY_ID = "EntityId";
	static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";

	private Bundle Args;
	RadioGroup radioGroup_tab;
	RadioButton radioButton_Wall, radioButton_Members, radioButton_Assets, radioButton_Tasks, radioButton_Info;
	/**
	 * Tab codes are "1" Wall, "2" Members, "3" Assets, "4" Tasks and "5" Info; an empty string
	 * means no tab has been chosen yet, and onStart then picks one from the project ID.
	 */
	String projectTab = "";
	Context mContext;
	AppCompatActivity mActivity;
	private FragmentManager mManager;
	Button Btn_More;
	private Typeface tf_dosis_book;
	MoreMenuAdapter _AdapterMoreMenu;
	ArrayList<MoreMenuModel> Lst_MoreMenu;
	PopupWindow popupWindow;
	private FloatingActionButton fab;
	/**
	 * Forwarded to the Tasks tab as "chatID" and used in the edit-task lookup; every tab switch
	 * except Tasks resets it to this starting value.
	 */
	String Str_chatID="00000000-0000-0000-0000-000000000000";
	private ImageView chatAnim;
	/**
	 * Stored from onTabChange, where a count of exactly 1 sends the user to the single-task
	 * editor.
	 */
	int taskCount = 0;
	private ProjectListAdapter mAdapterProjects;
	ArrayList<Project> objLst;
	/**
	 * Empty means no project exists yet; each check is length() > 0, which gates both tab enabling
	 * and whether ARG_PROJECT_ID is passed on to child fragments.
	 */
	String Str_ProjectId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			// The cast requires an AppCompatActivity host because initUI and setAppTitle reach
			// into its support action bar; a failure here is caught and reported through BugUtils.
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			mManager = getChildFragmentManager();

			// A missing argument bundle or key leaves Str_ProjectId as "", which opens the screen
			// in new-project mode on the Info tab.
			Args = getArguments();
			if (Args != null) {
				if (Args.containsKey(ARG_PROJECT_ID)) {
					Str_ProjectId = Args.getString(ARG_PROJECT_ID);
				}
				Log.d(MODULE,TAG + " ProjectId - " + Str_ProjectId);
			}
		} catch (Exception se) {
			Log.e(MODULE, TAG + " Exception Occurs : " + se);
			se.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + se);
			BugUtils.sendErrorReport(mActivity, mContext, se,MyApplication.isActivityVisible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_project_view, container, false);
		TAG = "onCreateView:";
		try {
			// Loaded but not used anywhere in this class.
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");

			setHasOptionsMenu(false);

			if (v != null)
				initUI(v);
		} catch (Exception se) {
			Log.e(MODULE, TAG + ", Exception Occurs " + se);
			se.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + se);
			BugUtils.sendErrorReport(mActivity, mContext, se,MyApplication.isActivityVisible() );

		}

		// Read after initUI so the saved tab survives recreation; onStart, which runs later, turns
		// it back into a fragment and a checked button.
		if (savedInstanceState!=null){
			projectTab = savedInstanceState.getString("PROJECTTAB");
		}

		return v;
	}

	private void initUI(View v) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			radioGroup_tab = (RadioGroup) v.findViewById(R.id.radioGroup_tab);
			radioButton_Wall = (RadioButton) v.findViewById(R.id.radioButton_Wall);
			radioButton_Members = (RadioButton) v.findViewById(R.id.radioButton_Members);
			radioButton_Assets = (RadioButton) v.findViewById(R.id.radioButton_Assets);
			radioButton_Tasks = (RadioButton) v.findViewById(R.id.radioButton_Tasks);
			radioButton_Info = (RadioButton) v.findViewById(R.id.radioButton_Info);

			// The More button and chat animation live in the activity's shared action bar view,
			// not in this fragment's layout, so they are looked up there.
			View _view = mActivity.getSupportActionBar().getCustomView();
			Btn_More = (Button) _view.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.INVISIBLE);

			chatAnim = (ImageView) _view.findViewById(R.id.chatAnim);
			chatAnim.setImageResource(R.drawable.chat_anim);
			// The cast holds only while chat_anim is a frame animation drawable; otherwise the
			// exception is logged and the rest of initUI, including the title, is skipped.
			AnimationDrawable frameAnimation = (AnimationDrawable) chatAnim.getDrawable();
			frameAnimation.start();

			setAppTitle();

		}catch (Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs " + e);

		}
	}

	/**
	 * Overwrites the shared action bar title with a fixed string and the Dosis-Light font each
	 * time the view is built.
	 */
	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			View _view = mActivity.getSupportActionBar().getCustomView();
			TextView textViewAppTitle = (TextView) _view.findViewById(R.id.textViewAppTitle);
			textViewAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			textViewAppTitle.setText("Projects Listing");
		} catch (Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs " + e);

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);

		try{
			// Listeners are attached before any button is checked below, so these setChecked calls
			// also reach _OnCheckedChangeListener.
			LoadMoreMenu();
			SetListeners();

			// Without a project only Info stays enabled, because the other tabs all need a project
			// ID; onSave later enables the rest.
			if (Str_ProjectId.length() > 0) {

				radioButton_Wall.setEnabled(true);
				radioButton_Members.setEnabled(true);
				radioButton_Assets.setEnabled(true);
				radioButton_Tasks.setEnabled(true);
				radioButton_Info.setEnabled(true);

			} else {
				radioButton_Wall.setEnabled(false);
				radioButton_Members.setEnabled(false);
				radioButton_Assets.setEnabled(false);
				radioButton_Tasks.setEnabled(false);
				radioButton_Info.setEnabled(true);
			}


			// Example: after a rotation on Assets, projectTab is "3", so this chain calls
			// GotoProjectAssets and checks Assets; with no saved tab, Wall opens for an existing
			// project and Info for a new one.
			if (projectTab.isEmpty()){
				if (Str_ProjectId.length() > 0) {
					GotoProjectWall();
					radioButton_Wall.setChecked(true);

				} else {
					GotoProjectInfo();
					radioButton_Info.setChecked(true);
				}
			}else if (projectTab.equals("1")){
				Str_chatID = "00000000-0000-0000-0000-000000000000";
				GotoProjectWall();
				radioButton_Wall.setChecked(true);
			}else if (projectTab.equals("2")){
				Str_chatID = "00000000-0000-0000-0000-000000000000";
				GotoProjectMembers();
				radioButton_Members.setChecked(true);
			} else if (projectTab.equals("3")){
				Str_chatID = "00000000-0000-0000-0000-000000000000";
				GotoProjectAssets();
				radioButton_Assets.setChecked(true);
			}else if (projectTab.equals("4")){
				// Tasks is the only branch that keeps Str_chatID, so a chat ID set by onTabChange
				// still reaches the task list.
				GotoProjectTasks();
				radioButton_Tasks.setChecked(true);
			} else if (projectTab.equals("5")){
				Str_chatID = "00000000-0000-0000-0000-000000000000";
				GotoProjectInfo();
				radioButton_Info.setChecked(true);
			}

		}catch(Exception e){
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
		}

	}

	@Override
	public void onDetach() {
		TAG = "onDetach:\t";
		Log.d(MODULE, TAG);

		try{
			// The animation lives in the activity's action bar, which outlasts this fragment, so
			// it is hidden here or it would keep showing on other screens.
			chatAnim.setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
		}

		super.onDetach();

	}

	/**
	 * setOn... calls replace any earlier listener, so calling this on every onStart does not stack
	 * handlers.
	 */
	public void SetListeners() {
		Btn_More.setOnClickListener(_OnClickListener);
		radioGroup_tab.setOnCheckedChangeListener(_OnCheckedChangeListener);
	}

	public void LoadMoreMenu() {
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		try {
			// The list starts empty and nothing in this class adds to it, so the popup shows
			// whatever the adapter yields for an empty list.
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

		} catch (Exception e) {
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}

	public void GotoEditJobTaskView() {
		TAG = "GotoEditJobTaskView";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE=	"TaskEdit View";

			AppTaskHelper appTaskHelper  = new AppTaskHelper(mContext);

			// Finds the first non-deleted task tied to this project and the current chat ID, and
			// LIMIT 1 keeps a single result if several match.
			String str = " Select TaskID from Task WHERE RecordID = '"+Str_ProjectId+"' " +
					"AND ProjectChatHistoryID = '"+Str_chatID+"' " +
					"AND IsDeleted = 0  LIMIT 1 ";

			String taskId = appTaskHelper.getTaskIdFromChat(str);

			Log.d(MODULE, TAG + "  "+taskId);

			FragmentEditJobTask fragment = new FragmentEditJobTask();
			Bundle args = new Bundle();

			args.putString("RecordId",Str_ProjectId);
			args.putString("TaskId", taskId);
			args.putString("EntityId","16");
			args.putBoolean("isAllAccount",false);

			// Uses the activity's manager and content_frame, not the child manager, so the editor
			// replaces this whole screen instead of one tab.
			FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
			fragment.setArguments(args);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			// Being on the back stack lets Back return to this project screen; the tab swaps below
			// are never added, so Back does not step through tabs.
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError oe) {
		}
	}

	public void GotoProjectWall() {
		// projectTab is set before the try, so the code is recorded even if the transaction fails.
		projectTab = "1";
		TAG = "GotoProjectWall";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "FragmentProjectWall";

			FragmentProjectWall fragmentProjectWall = new FragmentProjectWall();

			Bundle args = new Bundle();

			// Child fragments get ARG_PROJECT_ID only when a project exists, so they see a missing
			// key, not an empty string, for a new project.
			if (Str_ProjectId.length() > 0) {

				args.putString(ARG_PROJECT_ID, Str_ProjectId);

			}
			fragmentProjectWall.setArguments(args);
			// Replacing in the single project_content_frame means only one tab fragment exists at
			// a time, and each switch rebuilds it from scratch.
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.project_content_frame, fragmentProjectWall, FRAGMENT_TITLE);

			transaction.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError oe) {
		}
	}

	public void GotoProjectMembers() {

		projectTab = "2";
		TAG = "GotoProjectMembers";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "FragmentProjectMembers";

			FragmentProjectMembers fragmentProjectMembers = new FragmentProjectMembers();

			Bundle args = new Bundle();

			if (Str_ProjectId.length() > 0) {

				args.putString(ARG_PROJECT_ID, Str_ProjectId);

			}
			fragmentProjectMembers.setArguments(args);
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.project_content_frame, fragmentProjectMembers, FRAGMENT_TITLE);

			transaction.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError oe) {
		}
	}

	public void GotoProjectAssets() {
		projectTab = "3";
		TAG = "GotoProjectAssets";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "FragmentProjectAssets";

			FragmentProjectAssets fragmentProjectAssets = new FragmentProjectAssets();

			Bundle args = new Bundle();

			if (Str_ProjectId.length() > 0) {

				args.putString(ARG_PROJECT_ID, Str_ProjectId);
			}
			fragmentProjectAssets.setArguments(args);
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.project_content_frame, fragmentProjectAssets, FRAGMENT_TITLE);

			transaction.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError oe) {
		}
	}

	public void GotoProjectTasks() {
		projectTab = "4";
		TAG = "GotoProjectTasks";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "FragmentProjectTasks";

			FragmentProjectTasks fragmentProjectJobTasks = new FragmentProjectTasks();

			Bundle args = new Bundle();
			if (Str_ProjectId.length() > 0) {
				args.putString(ARG_PROJECT_ID, Str_ProjectId);
			}
			// Besides the project ID, Tasks receives the same EntityId as the edit view and the
			// current chat ID.
			args.putString("EntityId","16");
			args.putString("chatID",Str_chatID);
			fragmentProjectJobTasks.setArguments(args);
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.project_content_frame, fragmentProjectJobTasks, FRAGMENT_TITLE);

			transaction.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError oe) {
		}
	}

	public void GotoProjectInfo() {
		projectTab = "5";
		TAG = "GotoProjectInfo";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "FragmentProjectInfo";

			FragmentProjectInfo fragmentProjectInfo = new FragmentProjectInfo();
			Bundle args = new Bundle();

			// Info without a project ID shows as a new project; its onSave reports the created ID
			// back to this fragment.
			if (Str_ProjectId.length() > 0) {
				args.putString(ARG_PROJECT_ID, Str_ProjectId);
			}
			fragmentProjectInfo.setArguments(args);
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.project_content_frame, fragmentProjectInfo, FRAGMENT_TITLE);

			transaction.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError oe) {
		}
	}

	public void ShowMoreMenu() {
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		popupWindow = new PopupWindow(mActivity);
		// The same panel drawable is applied to both the popup window and the list inside it.
		Drawable drawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
		popupWindow.setBackgroundDrawable(drawable);

		ListView popup = new ListView(mActivity);
		popup.setAdapter(_AdapterMoreMenu);
		Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popup);

		popup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Measuring here with UNSPECIFIED specs gives the list its natural size before the popup
		// is shown.
		popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		popup.setOnItemClickListener(_OnMoreItemClickListener);
		// Width comes from a dimension resource, while height wraps the list content; the popup is
		// anchored under Btn_More.
		popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
		popupWindow.showAsDropDown(Btn_More);

    }

	View.OnClickListener _OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TAG = "onClickListener";
			Log.d(MODULE, TAG);
			try {
				// Only the More button is routed here; initUI makes it INVISIBLE, so this runs
				// only if something else shows it again.
				if (v.getId() == R.id.btnMore)
					ShowMoreMenu();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}
		}

	};

	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);

			Log.d(MODULE, TAG + "More item Selected");
			try {

				// Picking an item only closes the popup and takes no other action; the isShowing
				// check avoids dismissing a popup already closed.
				if (popupWindow.isShowing())
					popupWindow.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}

		}
	};

	RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			TAG = "_OnCheckedChangeListener";
			Log.d(MODULE, TAG);
			// Runs before the switch so a keyboard opened by the previous tab, such as Info's
			// form, does not stay over the new one.
			HideKeyBoard();
			try {
				// Example: tapping Members resets Str_chatID and calls GotoProjectMembers, which
				// sets projectTab to "2" and swaps in FragmentProjectMembers.
				switch (checkedId) {
					case R.id.radioButton_Wall:
						Str_chatID = "00000000-0000-0000-0000-000000000000";
						GotoProjectWall();

						break;

					case R.id.radioButton_Info:
						Str_chatID = "00000000-0000-0000-0000-000000000000";
						GotoProjectInfo();
						break;

					case R.id.radioButton_Assets:
						Str_chatID = "00000000-0000-0000-0000-000000000000";
						GotoProjectAssets();

						break;

					case R.id.radioButton_Members:
						Str_chatID = "00000000-0000-0000-0000-000000000000";
						GotoProjectMembers();

						break;

					case R.id.radioButton_Tasks:
						GotoProjectTasks();
						break;

				}
			} catch (OutOfMemoryError oe) {
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}
		}
	};

	public void HideKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getView() is null before the view exists or after it is destroyed; the resulting
			// exception is only printed, and the keyboard is left as it was.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This class is registered as an item listener but does nothing on clicks; the popup uses
	 * _OnMoreItemClickListener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onSave(String projectId, String projectTab) {

		try {
			TAG = "onSave:";
			Log.d(MODULE, TAG + "projectId : " + projectId);
			// Called once Info has saved a project, which turns new-project mode into
			// existing-project mode by storing the ID and enabling every tab.
			Str_ProjectId = projectId;

			radioButton_Wall.setEnabled(true);
			radioButton_Members.setEnabled(true);
			radioButton_Assets.setEnabled(true);
			radioButton_Tasks.setEnabled(true);
			radioButton_Info.setEnabled(true);

			this.projectTab = projectTab;

			// Only codes "1" and "2" check a button here, and checking one fires
			// _OnCheckedChangeListener, which performs the fragment swap; any other code only
			// updates projectTab.
			if (projectTab.equals("1"))
				radioButton_Wall.setChecked(true);
			else if (projectTab.equals("2"))
				radioButton_Members.setChecked(true);

		}catch (Exception e){
			e.printStackTrace();

		}
	}

	@Override
	public void OnMenuClicked() {
		TAG = "OnMenuClicked:\t";
		Log.d(MODULE, TAG);

		// Each call flips the tab bar between VISIBLE and GONE, giving the wall fragment room when
		// hidden.
		if(radioGroup_tab.getVisibility()==View.VISIBLE){
			radioGroup_tab.setVisibility(View.GONE);
		}else{
			radioGroup_tab.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under "PROJECTTAB", the same key onCreateView reads back.
		outState.putString("PROJECTTAB",projectTab);

	}

	@Override
	public void onTabChange(String title, int taskCount, String chatId,String projectTab) {
		TAG = "onTabChange:\t";
		Log.d(MODULE, TAG);

		try {
			// All three values are stored before branching, so a later switch to Tasks forwards
			// this chat ID.
			this.projectTab = projectTab;
			this.Str_chatID = chatId;
			this.taskCount = taskCount;

			Log.d(MODULE, TAG + " projectTab : "+projectTab + " Str_chatID : "+chatId+" taskCount : "+taskCount);

			if (projectTab.equals("4")) {

				// A single task is opened directly for editing instead of showing the task list
				if (taskCount == 1) {
					// Resetting to "1" means that returning from the editor's back-stack entry
					// rebuilds the Wall tab, not Tasks.
					this.projectTab = "1";
					GotoEditJobTaskView();
				} else {
					// The tab bar may have been hidden by OnMenuClicked, so it is shown again
					// before Tasks is checked, and that check triggers GotoProjectTasks through
					// the listener.
					radioGroup_tab.setVisibility(View.VISIBLE);
					radioButton_Tasks.setChecked(true);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
