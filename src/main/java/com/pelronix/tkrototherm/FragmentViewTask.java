/*
 * Shows one task's details inside a host activity that has an action bar with a custom view, and
 * lets the user open related screens from a popup menu. The launch arguments supply the task and
 * either a contact or a business record. onStart fills the labels from that task, then gets full
 * details either online through AddEditTaskProcess, which answers in onViewTaskDetailFetched, or
 * offline through a local SQL query. Both paths end in SetData, which also picks which menu
 * entries LoadMoreMenu builds. Tapping the time-sheet header starts LoadTaskTimeSheetList, whose
 * answer arrives in onTimeSheetListLoaded. The open/closed tag on that header decides whether a
 * late result is drawn.
 */
package com.pelronix.tkrototherm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.AddEditTaskProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadTaskTimeSheetList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.ContactClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.TimeSheetListListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FragmentViewTask extends Fragment implements
		AddEditBusinessListener ,TimeSheetListListener {

	/**
	 * Fixed log tag used as the first argument of every Log call here.
	 */
	public final static String MODULE = "FragmentViewTask";
	/**
	 * Static and rewritten by most methods before they log, so one value is shared by all
	 * instances. An exception message shows whichever method set it last, which may be a callee
	 * rather than the method that failed.
	 */
	public static String TAG = "";
	Button Btn_More;

	/**
	 * FRAGMENT_TITLE is static and serves as both the transaction tag and the back-stack name; it
	 * changes only in the edit-task and time-sheet navigations. SHEET_OPEN and SHEET_CLOSE are the
	 * values stored as the time-sheet header's view tag.
	 */
	public static String FRAGMENT_TITLE = "",  ALERT_TITLE = "", BTN_CAT_TEXT = "Select Categories",
			SHEET_STATUS="",SHEET_OPEN="OPEN",SHEET_CLOSE="CLOSE" ;
	/**
	 * Set in onCreate from getActivity(); the fonts, toasts, database helper and async tasks need
	 * these, so nothing that uses them may run before onCreate.
	 */
	AppCompatActivity mActivity;
	private FragmentManager mManager;
	/**
	 * Holds either the bundle the system passed in or the snapshot taken in onDestroyView. onStart
	 * uses it to redraw the cached details before refetching.
	 */
	Bundle mSavedInstanceState;
	/**
	 * Bundle keys. ARG_TaskDetail holds the TaskClass and ARG_ViewTaskDetail holds the fetched
	 * ViewTaskDetailClass, in both getSavedState and onSaveInstanceState.
	 */
	static final String ARG_SAVED_STATE = "EditContactSavedState";
	static final String ARG_TaskDetail = "ECDeptList";
	static final String ARG_ViewTaskDetail = "EViewTaskList";

	/**
	 * Working copies of the task's display values. FillData fills Str_URLId and Str_EntityId, and
	 * those two also drive the request parameters and the offline query.
	 */
	String Str_CompanyName = "Select", Str_URLId = "", Str_EntityId = "",
			Str_TaskTitle = "", Str_Category = "", Str_AssignedTo = "",
			Str_ShareWith = "", Str_AssignedDateTime = "", Str_DueDateTime = "",
			Str_Priority = "", Str_Status = "", Str_TaskDetails = "";

	Context mContext;
	TextView Txt_Heading, Txt_TaskTitle, Txt_Category, Txt_AssignedTo,
			Txt_ShareWith, Txt_AssignedDateTime, Txt_DueDateTime, Txt_Priority,
			Txt_Status, Txt_TaskDetails;
	TextView lbl_assigndate, lbl_assignto, lbl_category, lbl_duedate,
			lbl_priority, lbl_sharedwith, lbl_showchildtask, lbl_status,
			lbl_taskdetails, lbl_timesheet, lbl_title;
	LinearLayout Lyt_ShowChildTasks, Lyt_TimeSheetToggle,
			Lyt_TimeSheetContainer;
	ImageView Img_ToggleArrow;
	/**
	 * Loaded from assets on each onCreateView; only the book face is applied to views.
	 */
	private Typeface tf_dosis_book, tf_dosis_light, tf_dosis_bold;
	TaskClass objTask;
	ViewTaskDetailClass objViewTaskDetailCls;
	/**
	 * Replaced in onCreate by getArguments(), which can be null; FillData then does nothing.
	 */
	Bundle Args = new Bundle();
	BusinessListClass objBusListCls;
	ContactClass objContactCls;

	/**
	 * Read from the arguments in FillData. It decides whether objContactCls or objBusListCls is
	 * filled, and it is passed on to the child-task, edit and comments screens.
	 */
	boolean IsMyContact = false;

	/**
	 * One listener shared by the More button and the two header layouts. It dispatches by view id,
	 * and any exception is logged and sent as a bug report instead of crashing the click.
	 */
	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				int id = v.getId();
				if (id == R.id.btnMore) {
					ShowMoreMenu();
				} else if (id == R.id.linearLayoutShowChildTaskInVT) {
					GotoViewChildTasListkFragment();
				} else if (id == R.id.linearLayoutToggleTimeSheetInVT) {
					ToggleTimeSheetViewList();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext,e, MyApplication.isActivityVisible());
			}
		}
	};

	/**
	 * Caches the activity, context and fragment manager, and reads the launch arguments. Display
	 * work is left to onStart, because the views do not exist yet.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try
		{
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);

			mManager = mActivity.getSupportFragmentManager();
			mSavedInstanceState = savedInstanceState;
			// Not retained, so a configuration change rebuilds the fragment; the detail object
			// then comes back only through onSaveInstanceState.
			setRetainInstance(false);
			Args = this.getArguments();

			if (mSavedInstanceState != null && mSavedInstanceState != null) {
				PerformOnStartOperation();
			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext,e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, TAG);
	}

	/**
	 * Inflates the layout and binds its views. mContext must already be set by onCreate for the
	 * font loading that runs before the try block.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_viewtask, container,
				false);
		TAG = "CreateView";
		Log.d(MODULE, TAG);
		tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Book.ttf");
		tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Light.ttf");
		tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Bold.ttf");

		try {
			// This fragment has no options menu of its own
			setHasOptionsMenu(false);
			if (view != null) {
				initUI(view);
			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext,e, MyApplication.isActivityVisible());
		}
		return view;
	}

	/**
	 * Looks up every label and value view and applies the book font. Btn_More comes from the
	 * activity's action-bar custom view rather than this layout, so this fragment shows a button
	 * the activity owns. Any failed lookup is only logged, which leaves later fields null.
	 */
	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, TAG);

		try {
			Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInAT);
			Txt_TaskTitle = (TextView) view.findViewById(R.id.lblTaskTitleInVT);
			Txt_Category = (TextView) view.findViewById(R.id.lblCategoryInVT);
			Txt_AssignedTo = (TextView) view.findViewById(R.id.lblAssignedInVT);
			Txt_ShareWith = (TextView) view.findViewById(R.id.lblSharedWithInVT);
			Txt_AssignedDateTime = (TextView) view
					.findViewById(R.id.lblAssignedDateTimeInVT);
			Txt_DueDateTime = (TextView) view.findViewById(R.id.lblDueToInVT);
			Txt_Priority = (TextView) view.findViewById(R.id.lblPriorityInVT);
			Txt_Status = (TextView) view.findViewById(R.id.lblStatusInVT);
			Txt_TaskDetails = (TextView) view.findViewById(R.id.lblTaskDetailsInVT);

			lbl_title = (TextView) view.findViewById(R.id.lbl_title);
			lbl_assigndate = (TextView) view.findViewById(R.id.lbl_assigndate);
			lbl_assignto = (TextView) view.findViewById(R.id.lbl_assignto);
			lbl_category = (TextView) view.findViewById(R.id.lbl_category);
			lbl_duedate = (TextView) view.findViewById(R.id.lbl_duedate);
			lbl_priority = (TextView) view.findViewById(R.id.lbl_priority);
			lbl_sharedwith = (TextView) view.findViewById(R.id.lbl_sharedwith);
			lbl_showchildtask = (TextView) view.findViewById(R.id.lbl_showchildtask);
			lbl_status = (TextView) view.findViewById(R.id.lbl_status);
			lbl_taskdetails = (TextView) view.findViewById(R.id.lbl_taskdetails);
			lbl_timesheet = (TextView) view.findViewById(R.id.lbl_timesheet);
			Lyt_ShowChildTasks= (LinearLayout) view
					.findViewById(R.id.linearLayoutShowChildTaskInVT);

			Lyt_TimeSheetToggle= (LinearLayout) view
					.findViewById(R.id.linearLayoutToggleTimeSheetInVT);
			Img_ToggleArrow= (ImageView) view
					.findViewById(R.id.imageViewToggleArrowInVT);
			Lyt_TimeSheetContainer= (LinearLayout) view
					.findViewById(R.id.linearLayoutTimeSheetContainerInVT);
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView()
					.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);
			lbl_assigndate.setTypeface(tf_dosis_book);
			lbl_assignto.setTypeface(tf_dosis_book);
			lbl_category.setTypeface(tf_dosis_book);
			lbl_priority.setTypeface(tf_dosis_book);
			lbl_duedate.setTypeface(tf_dosis_book);
			lbl_sharedwith.setTypeface(tf_dosis_book);
			lbl_showchildtask.setTypeface(tf_dosis_book);
			lbl_status.setTypeface(tf_dosis_book);
			lbl_taskdetails.setTypeface(tf_dosis_book);
			lbl_timesheet.setTypeface(tf_dosis_book);
			lbl_title.setTypeface(tf_dosis_book);
			Txt_Heading.setTypeface(tf_dosis_book);
			Txt_TaskTitle.setTypeface(tf_dosis_book);
			Txt_Category.setTypeface(tf_dosis_book);
			Txt_AssignedTo.setTypeface(tf_dosis_book);
			Txt_ShareWith.setTypeface(tf_dosis_book);
			Txt_AssignedDateTime.setTypeface(tf_dosis_book);
			Txt_DueDateTime.setTypeface(tf_dosis_book);
			Txt_Priority.setTypeface(tf_dosis_book);
			Txt_Status.setTypeface(tf_dosis_book);
			Txt_TaskDetails.setTypeface(tf_dosis_book);
			// Runs last, so the action-bar title is set only if every lookup and font call above
			// succeeded.
			setAppTitle();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * Puts the light font and the fixed text "Business Listings" on the action-bar title view. A
	 * failure, such as a missing custom view, is only logged.
	 */
	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			TextView TitleTextView = (TextView) mActivity.getSupportActionBar()
					.getCustomView().findViewById(R.id.textViewAppTitle);
			TitleTextView
					.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
							"font/Dosis-Light.ttf"));
			TitleTextView.setText("Business Listings");
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * Redraws on every start, including a return from the back stack. Cached details go on screen
	 * first, then FillData refetches and overwrites them, and listeners and the menu are built
	 * last.
	 */
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);

		try {
			mManager = mActivity.getSupportFragmentManager();

			PerformOnStartOperation();
			// Non-null after onDestroyView or a system restore; the parcel under
			// ARG_ViewTaskDetail may still be null, and SetData then fails inside its own catch.
			if (mSavedInstanceState != null) {
				objViewTaskDetailCls = mSavedInstanceState
						.getParcelable(ARG_ViewTaskDetail);
				SetData();
			}
			// When offline, FillData runs SetData synchronously, which can change mMenuType before
			// LoadMoreMenu below runs. When online, SetData runs later and calls LoadMoreMenu
			// again itself.
			FillData();
			SetListeners();
			LoadMoreMenu();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext,e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * Needs initUI to have succeeded. A null view throws here, and onStart's catch reports it.
	 */
	public void SetListeners()
	{
		Btn_More.setOnClickListener(_OnClickListener);
		Lyt_TimeSheetToggle.setOnClickListener(_OnClickListener);
		Lyt_ShowChildTasks.setOnClickListener(_OnClickListener);
	}

	/**
	 * Chooses the menu layout. 1 gives four entries, 2 gives Edit Task and Comments, 3 gives only
	 * Comments. SetData lowers it, and nothing here sets it back to 1.
	 */
	int mMenuType=1;
	/**
	 * Rebuilds the entry list and a new adapter from mMenuType. Entry order must match the
	 * positions handled in _OnMoreItemClickListener. Example: with type 2, position 1 is Comments
	 * in both places.
	 */
	public void LoadMoreMenu() {
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		try {
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();

			if(mMenuType == 1)
			{
				Lst_MoreMenu.add(new MoreMenuModel("Add Event",
						R.drawable.mn_addevent_640));
				Lst_MoreMenu.add(new MoreMenuModel("View Events",
						R.drawable.mn_viewtasks_nor_640));
				Lst_MoreMenu.add(new MoreMenuModel(" Edit Task",
						R.drawable.mn_edit_task_640));
				Lst_MoreMenu.add(new MoreMenuModel(" Comments",
						R.drawable.mn_comments_640));
			}
			else if(mMenuType == 2)
			{
				Lst_MoreMenu.add(new MoreMenuModel(" Edit Task",
						R.drawable.mn_edit_task_640));
				Lst_MoreMenu.add(new MoreMenuModel(" Comments",
						R.drawable.mn_comments_640));

			}
			else if(mMenuType == 3)
			{
				Lst_MoreMenu.add(new MoreMenuModel(" Comments",
						R.drawable.mn_comments_640));
			}

			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
		} catch (Exception e) {
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Snapshot of the task and detail objects, so a later onStart for the same instance, such
		// as a return from the back stack, can redraw before the refetch.
		mSavedInstanceState = getSavedState();
	}

	public void PerformOnStartOperation() {
		TAG = "PerformOnStartOperation";
		Log.d(MODULE, TAG);

	}

	/**
	 * Reads the record and task from the arguments and shows the fields TaskClass already has. It
	 * then asks for full details: a network request when online, otherwise a local query whose
	 * result goes straight to SetData. It is not wrapped in its own try, so an exception, such as
	 * a missing B_TaskObject, reaches onStart's catch, and the remaining setup steps are skipped.
	 */
	public void FillData() {
		TAG = "FillData";
		Log.d(MODULE, TAG);
		if (Args != null) {

			// Uses the current field value as the default, so a missing key keeps the previous
			// choice (false on a new instance).
			IsMyContact = Args.getBoolean("IsMyContact", IsMyContact);
			if (IsMyContact)
			{
				objContactCls = Args.getParcelable("B_ContactObject");
			} else
			{
				objBusListCls = Args.getParcelable("B_BusinessObject");
			}

			objTask = Args.getParcelable("B_TaskObject");

			Str_CompanyName = objTask.getRecordName();
			Str_URLId = objTask.getTaskId();
			Str_EntityId = objTask.getEntityId();
			Str_TaskTitle = objTask.getTaskTitle();
			// These fields are cleared here and filled only later by SetData from the fetched
			// details, so the checks below leave the layout's own text in place for them.
			Str_Category = "";
			Str_AssignedTo = "";
			Str_ShareWith = "";
			Str_AssignedDateTime = "";
			Str_DueDateTime = "";
			Str_Priority = objTask.getPriority();
			Str_Status = "";
			Str_TaskDetails = "";

			// The heading is the ViewTask string resource, a space, then the record name from the
			// task.
			Txt_Heading.setText(mContext.getResources().getString(
					R.string.lbl_ViewTask)
					+ " " + Str_CompanyName);
			if (!Str_TaskTitle.equals("")) {
				Txt_TaskTitle.setText(Str_TaskTitle);
			}
			if (!Str_Category.equals("")) {
				Txt_Category.setText(Str_Category);
			}
			if (!Str_AssignedTo.equals("")) {
				Txt_AssignedTo.setText(Str_AssignedTo);
			}
			if (!Str_ShareWith.equals("")) {
				Txt_ShareWith.setText(Str_ShareWith);
			}
			if (!Str_AssignedDateTime.equals("")) {
				Txt_AssignedDateTime.setText(Str_AssignedDateTime);
			}
			if (!Str_DueDateTime.equals("")) {
				Txt_DueDateTime.setText(Str_DueDateTime);
			}
			if (!Str_Priority.equals("")) {
				Txt_Priority.setText(Str_Priority);
			}
			if (!Str_Status.equals("")) {
				Txt_Status.setText(Str_Status);
			}
			if (!Str_TaskDetails.equals("")) {
				Txt_TaskDetails.setText(Str_TaskDetails);
			}

			// Mode 3 is passed to AddEditTaskProcess, and its result comes back through
			// onViewTaskDetailFetched on this listener.
			if (AppUtils.isOnline(mContext)) {
				new AddEditTaskProcess(mActivity, this, FormUrl(), 3)
						.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {

				// Offline path. The query text depends on Str_EntityId, which was set just above.
				AppTaskHelper appTaskHelper = new AppTaskHelper(mContext);
				objViewTaskDetailCls = appTaskHelper
						.getOfflineTaskViewDetailByQuery(Form_qry_viewtaskdetails());
				SetData();
			}
		}
	}

    /**
     * @Descr This method is used to load and navigate to FragmentViewTaskList
     *         for showing the child tasks of the selected Task.
     *
     * @return void. Nothing
     */
    protected void GotoViewChildTasListkFragment()
    {
        TAG = "GotoViewChildTasListkFragment";
        Log.d(MODULE, TAG);
        try {

            // Builds the arguments for FragmentViewTaskList from the fetched detail object, plus
            // whichever record matches IsMyContact. It replaces the content frame and goes on the
            // back stack under the current FRAGMENT_TITLE.
            Bundle arguments = new Bundle();

            arguments.putParcelable("B_ViewTaskDetail", objViewTaskDetailCls);
            arguments.putBoolean("IsMyContact", IsMyContact);
            if(IsMyContact)
            {
                arguments.putParcelable("B_ContactObject", objContactCls);

            } else {

                arguments.putParcelable("B_BusinessObject", objBusListCls);
            }
            // Throws if details were never fetched; the exception is logged and the navigation is
            // skipped.
            Log.d(MODULE, TAG +  " getParentTaskID is  " + objViewTaskDetailCls.getParentTaskID());
            Log.d(MODULE, TAG +  " getTaskID is  " + objViewTaskDetailCls.getTaskID());
            FragmentViewTaskList fragmentChildTaskList = new FragmentViewTaskList();

            fragmentChildTaskList.setArguments(arguments);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragmentChildTaskList, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        }
        catch (Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError e)
        { }
    }

	/**
	 * Built by LoadMoreMenu and read by ShowMoreMenu. If LoadMoreMenu has not run yet, it is null
	 * and the menu cannot open.
	 */
	MoreMenuAdapter _AdapterMoreMenu;
	ArrayList<MoreMenuModel> Lst_MoreMenu;
	/**
	 * Kept as a field so the item listener can dismiss the same popup that was shown.
	 */
	PopupWindow popupWindow;

	/**
	 * Creates a new focusable popup on every tap, holding a list of the current menu entries, and
	 * drops it below the More button. Because it is focusable with a background set, a touch
	 * outside or the back key dismisses it.
	 */
	public void ShowMoreMenu() {
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		try {
			popupWindow = new PopupWindow(mActivity);
			Drawable newBackground = AppUtils.GetDrawable(
					R.drawable.menu_dropdown_panel_example, mActivity);
			popupWindow.setBackgroundDrawable(newBackground);

			ListView listViewMore = new ListView(mActivity);
			listViewMore.setAdapter(_AdapterMoreMenu);
			Log.d(MODULE, TAG  + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());

			popupWindow.setFocusable(true);

			popupWindow.setContentView(listViewMore);
			listViewMore.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Measured with no limits so the list computes its natural size; the width is then
			// fixed to the more_menu_width dimension and the height wraps.
			listViewMore.measure(
					android.view.View.MeasureSpec.UNSPECIFIED,
					android.view.View.MeasureSpec.UNSPECIFIED);

			listViewMore
					.setOnItemClickListener(_OnMoreItemClickListener);
			popupWindow
					.setWidth((int) (getResources().getDimension(R.dimen.more_menu_width)));
			popupWindow
					.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			listViewMore
					.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

			popupWindow.showAsDropDown(Btn_More);

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {

		}
	}

	/**
	 * Maps the tapped position to an action according to mMenuType. The mapping must match the
	 * order used in LoadMoreMenu, and a position with no case does nothing.
	 */
	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
								int position, long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);

			try {
				Log.d(MODULE, TAG + "More item Selected");

				// Closes the menu before navigating, so it does not stay open over the next
				// screen.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				if(mMenuType == 1) {
					switch (position) {
						case 0: //ADD EVENT:
							GotoAddEditTimeSheetFragment(null);
							break;
						case 1: //VIEW EVENTS:
							ToggleTimeSheetViewList();
							break;
						case 2: //EDIT TASK:
							GotoEditTaskFragment();
							break;
						case 3: //COMMENTS
							GotoCommentsFragment();
							break;

					}
				}
				else if(mMenuType == 2) {
					switch (position) {
						case 0: //EDIT TASK:
							GotoEditTaskFragment();
							break;
						case 1: //COMMENTS:
							GotoCommentsFragment();
							break;
					}
				}
				else if(mMenuType == 3) {
					switch (position) {
						case 0: //COMMENTS:
							GotoCommentsFragment();
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext,e, MyApplication.isActivityVisible());
			}

		}
	};

	/**
	 * The last successful time-sheet result. The row click handlers read it by index when tapped.
	 */
	ArrayList<ViewTimeSheetClass> Lst_TimeSheet;
	/**
	 * Flips the time-sheet section using the header's tag. From closed, it marks the section open
	 * and starts the load, and rows appear only when onTimeSheetListLoaded runs. From any other
	 * tag value it closes and empties the section. A null tag throws inside the try, and the
	 * section does not change.
	 */
	protected void ToggleTimeSheetViewList()
	{
		TAG = "ToggleTimeSheetViewList";
		Log.d(MODULE, TAG);
		try
		{
			if(Lyt_TimeSheetToggle.getTag().toString().equalsIgnoreCase(SHEET_CLOSE))
			{
				// The tag flips to open before the load finishes, so a second tap during loading
				// closes the list and the late result is then ignored.
				Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
				Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
				new LoadTaskTimeSheetList(mActivity, FragmentViewTask.this,
							FormUrlTimeSheet(), 1, AppUtils.isOnline(mContext))
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
			else {
				Lyt_TimeSheetToggle.setTag(SHEET_CLOSE);
				Img_ToggleArrow.setImageResource(R.drawable.arrow_down);
				// Drops the inflated rows, so reopening always reloads the list instead of showing
				// old rows.
				Lyt_TimeSheetContainer.removeAllViewsInLayout();
				Lyt_TimeSheetContainer.setVisibility(View.GONE);
				// Moves focus back to the title so the view does not keep focus on a row that was
				// removed.
				Txt_TaskTitle.requestFocusFromTouch();
			}

		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{}
	}

	/**
	 * Opens FragmentEditTask for this task. Before the transaction, it stores the snapshot in the
	 * argument bundle and sets FRAGMENT_TITLE, which later navigations reuse.
	 */
	public void GotoEditTaskFragment() {
		TAG = "GotoEditTaskFragment";
		Log.d(MODULE, TAG);
		try {
			HideKeyBoard();

			mSavedInstanceState = getSavedState();
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

			FRAGMENT_TITLE = "AddContactFragment";

			Bundle arguments = new Bundle();
			arguments.putBoolean("IsMyContact", IsMyContact);
			// Sets the shared objTask's record id in place to the contact or company id, so the
			// edit screen gets the owning record. A null record leaves the id unchanged.
			if (IsMyContact)
			{
				if (objContactCls != null)
				{
					objTask.setRecordId(objContactCls.getContactID());
				}
			}
			else
			{

				if (objBusListCls != null)
				{
					objTask.setRecordId(objBusListCls.getCompanyID());
				}
			}
			arguments.putParcelable("B_TaskObject", objTask);

			Log.d(MODULE, TAG + " Company Id is Befor Passed "
					+ objTask.getRecordId());

			FragmentEditTask fragmentEditTask = new FragmentEditTask();

			fragmentEditTask.setArguments(arguments);

			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, fragmentEditTask, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {

		}
	}

	/**
	 * Opens the time-sheet editor for objTask. A null vTimesheet, as sent by the Add Event entry,
	 * means a new entry; a row's object means that row is being edited.
	 */
	public void GotoAddEditTimeSheetFragment(ViewTimeSheetClass vTimesheet)
	{
		TAG = "GotoAddEditTimeSheetFragment";
		Log.d(MODULE, TAG);
		try
		{
			HideKeyBoard();

			mSavedInstanceState = getSavedState();
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

			FRAGMENT_TITLE = "AddEditTimeSheetFragment";

			Bundle arguments = new Bundle();
			arguments.putParcelable("B_TaskObject", objTask);
			arguments.putParcelable("B_TimeSheetObject", vTimesheet);

			Log.d(MODULE, TAG + " Company Id is Befor Passed "
					+ objTask.getRecordId());

			FragmentAddEditTimeSheet fragmentAddEditTimeSheet = new FragmentAddEditTimeSheet();

			fragmentAddEditTimeSheet.setArguments(arguments);

			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, fragmentAddEditTimeSheet, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {

		}
	}
	/**
	 * Opens the comment list for the task. It passes the fixed EntityId value 6 and does not
	 * change FRAGMENT_TITLE.
	 */
	protected void GotoCommentsFragment()
	{
		TAG = "GotoCommentsFragment";
		Log.d(MODULE, TAG);
		try {

			Bundle arguments = new Bundle();

			arguments.putParcelable("B_TaskObject", objTask);
			arguments.putBoolean("IsMyContact", IsMyContact);
			arguments.putInt("EntityId", 6);

			Log.d(MODULE, TAG + " Company Id is Befor Passed "
					+ objTask.getRecordId());

			FragmentCommentList fragmentCommentList = new FragmentCommentList();

			fragmentCommentList.setArguments(arguments);

			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, fragmentCommentList, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {

		}
	}
	/**
	 * Hides the soft keyboard through this fragment's root view window token. A null root view
	 * throws, and the exception is only printed.
	 */
	public void HideKeyBoard() {
		TAG = "HideKeyBoard";
		try {
			Log.d(MODULE, TAG);
			InputMethodManager inputManager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getView()
					.getWindowToken(), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request parameters for the detail fetch: Taskid and EntityId, in that order and with that
	 * key spelling.
	 */
	public List<Pair<String, String>> FormUrl() {
		TAG = "FormUrl";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> urlParameter = new ArrayList<Pair<String, String>>(
				2);
		try {

			urlParameter.add(new Pair<String, String>("Taskid", Str_URLId));
			urlParameter.add(new Pair<String, String>("EntityId", Str_EntityId));

		} catch (Exception e) {
			System.out.println("Error Occured At FormUrl - " + e.getMessage());

		}
		return urlParameter;
	}

	/**
	 * Request parameters for the time-sheet load. Its one key is spelled TaskId, with a capital I,
	 * unlike FormUrl.
	 */
	public List<Pair<String, String>> FormUrlTimeSheet() {
		TAG = "FormUrl";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> urlParameter = new ArrayList<Pair<String, String>>(
				2);
		try
		{

			urlParameter.add(new Pair<String, String>("TaskId", Str_URLId));
		}
		catch (Exception e)
		{
			System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
		}
		return urlParameter;
	}

	/**
	 * Builds the offline detail query for Str_URLId. Entity id "1" and "2" produce the same text,
	 * and any other value, including empty, returns an empty string.
	 */
	public String Form_qry_viewtaskdetails() {
		String Query = "";
		if (Str_EntityId.equals("1"))
		{
			// One row per task. Comment and child counts come from grouped subqueries and default
			// to 0 through IFNULL. Category ids, category names and share names are each joined
			// with GROUP_CONCAT. The task id is quoted by sqlEscapeString, which wraps it in
			// single quotes and doubles any embedded quote.
			Query = "SELECT IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount,"
					+ "T.AssignTo as AssignedToId,(Select ALLU.FirstName || ' '|| ALLU.Surname as value from assignto ALLU Where ALLU.UserID=T.AssignTo) as AssignedTovalue, "
					+ "T.CompletedOn as CompletedOn, T.AssignedOn as CraetedOn, T.DueOn as DueOn,EntityID,T.Flagged as Flagged,"
					+ "T.ParentTaskID,T.Priority,TP.Priority as PriortiyName,"
					+ "T.RecordID,"
					+ "(Select CompanyName From company Where CompanyID=T.RecordID)  as RecordName,"
					+ "TS.TaskStatus as Status,"
					+ "(Select GROUP_CONCAT(ID) as CategoryID From TaskCategories TCS Left Join TaskCategory TC On (TCS.CategoryID=TC.ID) Where TaskID=T.TaskID) as TaskCategoryId,"
					+ "(Select GROUP_CONCAT(TC.CategoryName) as CategoryID From TaskCategories TCS Left Join TaskCategory TC On (TCS.CategoryID=TC.ID) Where TaskID=T.TaskID) as CategoryName, "
					+ "Details as TaskDescription,T.TaskID,(Select GROUP_CONCAT(ALLU.UserID) as ID from assignto ALLU left join TaskShares TS on ALLU.UserID=TS.UserID Where taskid=T.TaskID) as TaskShareUserId,"
					+ "(Select GROUP_CONCAT(ALLU.FirstName || ' '|| ALLU.Surname) as ID from assignto ALLU left join TaskShares TS on ALLU.UserID=TS.UserID Where taskid=T.TaskID ) AS TaskShareName,"
					+ "TaskTitle From Task T "
					+ " Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId"
					+ " Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId "
					+ "Left Join user AL On (UserID=T.AssignTo) Left Join TaskPriority TP On (TP.ID=T.Priority) Left Join TaskStatus TS On(TS.ID=T.Status) "
					+ "Where T.TaskID= " + DatabaseUtils.sqlEscapeString(String.valueOf(Str_URLId));
		}
		else if (Str_EntityId.equals("2"))
		{
			Query = "SELECT IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount,"
					+ "T.AssignTo as AssignedToId,(Select ALLU.FirstName || ' '|| ALLU.Surname as value from assignto ALLU Where ALLU.UserID=T.AssignTo) as AssignedTovalue, "
					+ "T.CompletedOn as CompletedOn, T.AssignedOn as CraetedOn, T.DueOn as DueOn,EntityID,T.Flagged as Flagged,"
					+ "T.ParentTaskID,T.Priority,TP.Priority as PriortiyName,"
					+ "T.RecordID,"
					+ "(Select CompanyName From company Where CompanyID=T.RecordID)  as RecordName,"
					+ "TS.TaskStatus as Status,"
					+ "(Select GROUP_CONCAT(ID) as CategoryID From TaskCategories TCS Left Join TaskCategory TC On (TCS.CategoryID=TC.ID) Where TaskID=T.TaskID) as TaskCategoryId,"
					+ "(Select GROUP_CONCAT(TC.CategoryName) as CategoryID From TaskCategories TCS Left Join TaskCategory TC On (TCS.CategoryID=TC.ID) Where TaskID=T.TaskID) as CategoryName, "
					+ "Details as TaskDescription,T.TaskID,(Select GROUP_CONCAT(ALLU.UserID) as ID from assignto ALLU left join TaskShares TS on ALLU.UserID=TS.UserID Where taskid=T.TaskID) as TaskShareUserId,"
					+ "(Select GROUP_CONCAT(ALLU.FirstName || ' '|| ALLU.Surname) as ID from assignto ALLU left join TaskShares TS on ALLU.UserID=TS.UserID Where taskid=T.TaskID ) AS TaskShareName,"
					+ "TaskTitle From Task T "
					+ " Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId"
					+ " Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId "
					+ "Left Join user AL On (UserID=T.AssignTo) Left Join TaskPriority TP On (TP.ID=T.Priority) Left Join TaskStatus TS On(TS.ID=T.Status) "
					+ "Where T.TaskID= " + DatabaseUtils.sqlEscapeString(String.valueOf(Str_URLId));
		}
		return Query;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);

	}

	/**
	 * Marks every item as handled without acting on it, so no menu choice reaches the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return true;
	}

	/**
	 * Empty callbacks required by AddEditBusinessListener; this screen ignores business saves and
	 * edit-detail results.
	 */
	@Override
	public void onAddEditBussinessExecuted(boolean result, int errorCode,
			String message, String empfName) {

	}


	@Override
	public void onEditTaskDetailFetched(boolean result, int errorCode,
			String message, TaskDetailClass obTask) {

	}

	/**
	 * Builds a new bundle holding the current task and detail objects under the same keys that
	 * onSaveInstanceState uses, so onStart can read either kind of bundle.
	 */
	public Bundle getSavedState()
	{
		Bundle args = new Bundle();
		TAG = "getSavedState";
		Log.d(MODULE, TAG);
		args.putParcelable(ARG_TaskDetail, objTask);
		args.putParcelable(ARG_ViewTaskDetail, objViewTaskDetailCls);

		return args;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		TAG = "onCatListLoaded";
		Log.d(MODULE, TAG);
		outState.putParcelable(ARG_TaskDetail, objTask);
		outState.putParcelable(ARG_ViewTaskDetail, objViewTaskDetailCls);
	}
	/**
	 * Result of the online detail fetch. On success it stores the object and redraws. For error
	 * codes 2 to 6 it shows a toast and redraws from an empty ViewTaskDetailClass. Any other
	 * failure code leaves the current object and screen as they are.
	 */
	@Override
	public void onViewTaskDetailFetched(boolean result, int errorCode,
			String message, ViewTaskDetailClass obViewTask) {
		TAG = "onViewTaskDetailFetched";
		Log.d(MODULE, TAG);
		if (result)
		{
			objViewTaskDetailCls = obViewTask;
			SetData();
		}
		else
		{

			if (errorCode == 2)
			{
				Toast.makeText(mContext,
						" Turn on your network connection.",
						Toast.LENGTH_SHORT).show();
				objViewTaskDetailCls = new ViewTaskDetailClass();
				SetData();
			}
			else if (errorCode == 3 || errorCode == 4)
			{
				Toast.makeText(mContext,
						" Turn on your network connection.",
						Toast.LENGTH_SHORT).show();
				objViewTaskDetailCls = new ViewTaskDetailClass();
				SetData();
			}

			else if (errorCode == 5 || errorCode == 6)
			{
				Toast.makeText(mContext,
						" Sorry,could not load user profile.",
						Toast.LENGTH_SHORT).show();
				objViewTaskDetailCls = new ViewTaskDetailClass();
				SetData();
			}
		}
	}

	/**
	 * Copies the detail object onto the labels, skipping empty values so earlier text stays. It
	 * then picks the menu type and whether the child-task row is shown. Any exception stops the
	 * remaining steps, so an early failure, such as a null title or a malformed date, also skips
	 * the menu and child-row logic below.
	 */
	@SuppressLint("SimpleDateFormat")
	private void SetData()
	{
		TAG = "SetData";
		Log.d(MODULE, TAG);
		try
		{

			if (!objViewTaskDetailCls.getTaskTitle().equals(""))
			{
				Txt_TaskTitle
						.setText(objViewTaskDetailCls.getTaskTitle());
			}
			if (!(objViewTaskDetailCls.getCategoryName() == null)
					&& !objViewTaskDetailCls.getCategoryName().equals(""))
			{
				Txt_Category.setText(objViewTaskDetailCls
						.getCategoryName());
			}
			if (!(objViewTaskDetailCls.getAssignedTovalue() == null)
					&& !objViewTaskDetailCls.getAssignedTovalue().equals(""))
			{
				Txt_AssignedTo.setText(objViewTaskDetailCls
						.getAssignedTovalue());
			}
			if (!(objViewTaskDetailCls.getTaskShareName() == null) && !objViewTaskDetailCls.getTaskShareName().equals(""))
			{
				Txt_ShareWith.setText(objViewTaskDetailCls
						.getTaskShareName());
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd/MM/yyyy HH:mm");
			// Formats in GMT, so the shown times do not move with the device time zone.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			if (objViewTaskDetailCls.getCraetedOn().length() > 0)
			{

				// Drops the first five characters and the last one, then reads the rest as epoch
				// milliseconds. Example: a 20-character value yields its 14 middle characters. If
				// those are not all digits, parseLong throws, and the rest of SetData is skipped.
				long createTimeStamp = Long.parseLong(objViewTaskDetailCls
						.getCraetedOn().substring(
								5,
								objViewTaskDetailCls.getCraetedOn()
										.length() - 1));
				String createdDate = dateFormat
						.format(new Date(createTimeStamp));
				Txt_AssignedDateTime.setText(createdDate);
			}
			if (objViewTaskDetailCls.getDueOn().length() > 0) {
				long duedateTimestamp = Long.parseLong(objViewTaskDetailCls
						.getDueOn().substring(
								5,
								objViewTaskDetailCls.getDueOn()
										.length() - 1));
				String dueDate = dateFormat.format(new Date(duedateTimestamp));
				Txt_DueDateTime.setText(dueDate);
			}

			if (!objViewTaskDetailCls.getPriortiyName().equals(""))
			{
				Txt_Priority.setText(objViewTaskDetailCls
						.getPriortiyName());
			}
			if (!objViewTaskDetailCls.getStatusText().equals(""))
			{
				Txt_Status.setText(objViewTaskDetailCls
						.getStatusText());
			}
			if (!(objViewTaskDetailCls.getTaskDescription() == null)
					&& !objViewTaskDetailCls.getTaskDescription().equals(""))
			{
				Txt_TaskDetails.setText(objViewTaskDetailCls
						.getTaskDescription());
			}

			// Any status text containing "Complet" limits the menu to Comments and rebuilds it
			// immediately.
			if(objViewTaskDetailCls.getStatusText().contains("Complet"))
			{
				mMenuType = 3;
				LoadMoreMenu();
			}

			// A child count of "0" hides the child-task row. A non-zero count shows it only when
			// this task has no parent id, which also moves the menu to type 2 unless it is already
			// type 3. In any other case the row keeps its current visibility.
			if (objViewTaskDetailCls.getIsChildTaskExist().equals("0")) {
				Lyt_ShowChildTasks.setVisibility(View.GONE);
			}
			else  if(objViewTaskDetailCls.getParentTaskID().equals(""))
			{
				if(mMenuType != 3)
				{mMenuType = 2;	}
				LoadMoreMenu();
				Lyt_ShowChildTasks.setVisibility(View.VISIBLE);
			}


		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{

		}
	}

	/**
	 * Time-sheet load result. It is ignored if the section was closed while loading. On success it
	 * draws the rows. For error codes 2 to 6 it shows a toast and keeps the section marked open
	 * with the up arrow, while the container stays hidden.
	 */
	@Override
	public void onTimeSheetListLoaded(boolean result,
									  ArrayList<ViewTimeSheetClass> TimeSheets, int errorCode, int status)
	{
		TAG = "onTimeSheetListLoaded";
		Log.d(MODULE, TAG);

		if (SHEET_CLOSE.equalsIgnoreCase(String.valueOf(Lyt_TimeSheetToggle.getTag())))
		{
			return;
		}

		if (result)
		{
			try
			{
				Lst_TimeSheet = TimeSheets;
				addTimeSheetLst();

			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			} catch (OutOfMemoryError e)
			{

			}
		}
		else
		{
			try
			{
				if (errorCode == 2)
				{
					Toast.makeText(mContext,
							"Currently No TimeSheet Available.",
							Toast.LENGTH_SHORT).show();
					Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
					Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
				}
				else if (errorCode == 3 || errorCode == 4)
				{
					Toast.makeText(mContext,
							"Currently No TimeSheet Available.",
							Toast.LENGTH_SHORT).show();
					Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
					Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
				}

				else if (errorCode == 5 || errorCode == 6)
				{
					Toast.makeText(mContext,
							"Currently No TimeSheet Available.",
							Toast.LENGTH_SHORT).show();
					Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
					Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
				}
			}

			catch (Exception e)
			{
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
			catch (OutOfMemoryError e)
			{}
		}
	}
	/**
	 * Index of the row whose edit icon was tapped last, read back from that icon's tag.
	 */
	int TSIndex=-1;
	/**
	 * Rebuilds the container with one inflated row per entry, showing date, start time, end time
	 * and comments. A null or empty list empties and hides the container. If one row fails, the
	 * catch stops the loop and keeps the rows already added.
	 */
	private  void addTimeSheetLst()
	{
		TAG = "addTimeSheetLst";
		Log.d(MODULE, TAG);
		try
		{
			if(Lst_TimeSheet!=null && Lst_TimeSheet.size() > 0)
			{
				Lyt_TimeSheetContainer.removeAllViewsInLayout();

				for (int i = 0; i < Lst_TimeSheet.size(); i++) {
					View view = mActivity.getLayoutInflater().inflate(R.layout.item_view_time_sheet, null);

					TextView lblDate = (TextView) view
							.findViewById(R.id.lblDateInITS);
					lblDate.setTypeface(tf_dosis_book);
					// Uses the default time zone, unlike the GMT formatter in SetData. The date
					// text has the same five-leading and one-trailing characters stripped.
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					long createTimeStamp = Long.parseLong(Lst_TimeSheet.get(i)
							.getTSDate().substring(5, Lst_TimeSheet.get(i).getTSDate().length() - 1));
					lblDate.setText(dateFormat.format(new Date(createTimeStamp)));

					final ImageView Img_EditEfforts = (ImageView) view
							.findViewById(R.id.imageViewEditEffortsInITS);

					// The row's position goes on its edit icon as a tag, so the shared click code
					// can find its entry in Lst_TimeSheet.
					Img_EditEfforts.setTag(i);
					Img_EditEfforts
							.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// The index is looked up in Lst_TimeSheet when tapped. Rows
									// are rebuilt on each load, so the index always matches the
									// list that drew them.
									TSIndex = Integer.parseInt(Img_EditEfforts.getTag().toString());
									GotoAddEditTimeSheetFragment(Lst_TimeSheet.get(TSIndex));
								}

							});

					TextView lblStartTime = (TextView) view
							.findViewById(R.id.lblStartTimeInITS);
					lblStartTime.setTypeface(tf_dosis_book);
					// Keeps the first five characters, so "09:30:00" shows as "09:30". A value
					// shorter than five characters throws and stops the loop.
					lblStartTime.setText(Lst_TimeSheet.get(i).getStartTime().substring(0,5));

					TextView lblEndTime = (TextView) view
							.findViewById(R.id.lblEndTimeInITS);
					lblEndTime.setTypeface(tf_dosis_book);
					lblEndTime.setText(Lst_TimeSheet.get(i).getEndTime().substring(0, 5));

					TextView lblEfforts = (TextView) view
							.findViewById(R.id.lblCommentsInITS);
					lblEfforts.setTypeface(tf_dosis_book);
					lblEfforts.setText(Lst_TimeSheet.get(i).getComments());
					lblEfforts.requestFocus();
					Lyt_TimeSheetContainer.addView(view);
					// Runs inside the loop, so the container becomes visible as soon as the first
					// row is added.
					Lyt_TimeSheetContainer.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				Lyt_TimeSheetContainer.removeAllViewsInLayout();
				Lyt_TimeSheetContainer.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
		} catch (OutOfMemoryError e)
		{}
	}
}
