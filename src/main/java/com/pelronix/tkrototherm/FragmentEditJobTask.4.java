package com.pelronix.tkrototherm;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.AddEditTaskProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadCommonList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.AddEditContactsListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;
import com.pelronix.tkrototherm.listeners.TaskArrivedLeftOnSiteListener;
import com.pelronix.tkrototherm.listeners.TimeSheetListListener;
import com.pelronix.tkrototherm.offline.listeners.DownloadHistoryWallListListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienHistoryWallListListener;

/**
 * Fragment for editing one job task. The lists and task detail it needs are loaded asynchronously
 * from onStart and delivered back through the listener interfaces it implements.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener,
		CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener, 
		OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener,
		LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener,NotificationDetailListener,NotificationCountListener {
	// General Info View
	AppCompatActivity mActivity;
	Context mContext;
	/**
	 * These static strings are shared by all instances of the fragment. FRAGMENT_TITLE is used as
	 * both the transaction tag and the back-stack name in GoToTaskReplyComments.
	 */
	public static String FRAGMENT_TITLE = "";
	public static String ALERT_TITLE = "";
	public static String TAG = "";
	private String Str_heading = null;
	String Str_TaskId = "";
	String Str_EntityId = "";
	private FragmentManager mManager;
	boolean isAllAccount = false;
	TaskDetailClass objTaskDetailCls;
	private Typeface tf_dosis_book;
	Button Btn_More;
	private TextView lblAppHeaderView;
	// UI Elements
	ImageView Img_ToggleArrow;
	TextView Txt_Heading, Txt_SubHeading, Txt_ParrentTaskSelect, Txt_CategorySelect, Txt_AssignedTo, Txt_Status;
	TextView Txt_SharedWithSelect, Txt_AssignedDate, Txt_AssignedTime, Txt_CompleteDate, Txt_CompleteTime;
	TextView Txt_Priority, Txt_DueDate, Txt_DueTime;
	TextView Txt_NotifyToSelect, Txt_SignUsers;

	EditText Txt_TaskDetail, Txt_TaskTitle;
	LinearLayout Lyt_TimeSheet, Lyt_ShowChildTasks, Lyt_TimeSheetToggle, Lyt_TimeSheetContainer, Lyt_ViewChecklist;

	CheckBox Chk_Flagged, Chk_AssignedTo, Chk_Sharedwith;
	Button Btn_Save, Btn_checklist;
	ImageView imgView_Save;
	// Label's for Font styling
	TextView Label_Parent_Task, Label_Task_Title, Label_Category, Label_Assigned_To, Label_Shared_With,
			Label_Assigned_Date_Time;
	TextView Label_Due_Date_Time, Label_Priority, Label_Status, Label_Completed_Date, Label_Latest_Task_Details;
	TextView Label_TotalHours, Label_TotalHoursValue;
	TextView Label_Checklist_Name,Label_Notify_To,Label_Sign_Users,Label_Taskcomments;
	TextView Btn_reply;
	EditText Txt_TaskComments;
	ImageView imageView_arrived,imageView_left;

	/* Binds the view widgets and applies the font to them */
	private void initUI(View view) {
		// TAG is static and rewritten on entry to each method, so it is shared by every instance
		// and names only the most recently entered method in the exception log.
		TAG = "initUI";
		Log.d("FragmentEditJobTask", "initUI");
		try {
			// UI Elements
			Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInET);
			Txt_SubHeading = (TextView) view.findViewById(R.id.lblSubHeading);
			Txt_ParrentTaskSelect = (TextView) view.findViewById(R.id.btnParentTaskSelectInET);
			Txt_CategorySelect = (TextView) view.findViewById(R.id.btnCategorySelectInET);
			Txt_AssignedTo = (TextView) view.findViewById(R.id.btnAssignedToSelectInET);
			Txt_Status = (TextView) view.findViewById(R.id.btnStatusSelectInET);
			Txt_SharedWithSelect = (TextView) view.findViewById(R.id.btnSharedWithSelectInET);
			Txt_AssignedDate = (TextView) view.findViewById(R.id.btnAssignedDateInET);
			Txt_AssignedTime = (TextView) view.findViewById(R.id.btnAssignedTimeInET);
			Txt_Priority = (TextView) view.findViewById(R.id.btnPrioritySelectInET);
			Txt_DueDate = (TextView) view.findViewById(R.id.btnDueDateInET);
			Txt_DueTime = (TextView) view.findViewById(R.id.btnDueTimeInET);
			Txt_NotifyToSelect = (TextView) view.findViewById(R.id.btnNotifyToSelectInET);
			Txt_SignUsers = (TextView) view.findViewById(R.id.btnSignWithSelectInET);
			Txt_TaskDetail = (EditText) view.findViewById(R.id.txtLatestTaskInET);
			Txt_TaskTitle = (EditText) view.findViewById(R.id.txtTaskTitleInET);

			Txt_CompleteDate = (TextView) view.findViewById(R.id.btnCompleteDateInET);
			Txt_CompleteTime = (TextView) view.findViewById(R.id.btnCompleteTimeInET);

			Chk_Flagged = (CheckBox) view.findViewById(R.id.chk_flagged);
			Chk_AssignedTo = (CheckBox) view.findViewById(R.id.chk_AssignedTo);
			Chk_Sharedwith = (CheckBox) view.findViewById(R.id.chk_SharedWith);
			Btn_Save = (Button) view.findViewById(R.id.btnSaveInET);
			Btn_checklist = (Button) view.findViewById(R.id.btnChecklist);
			imgView_Save = (ImageView) view.findViewById(R.id.imgView_Save);

			Label_Parent_Task = (TextView) view.findViewById(R.id.label_parent_task);
			Label_Task_Title = (TextView) view.findViewById(R.id.label_task_title);
			Label_Category = (TextView) view.findViewById(R.id.label_category);
			Label_Assigned_To = (TextView) view.findViewById(R.id.label_assigned_to);

			Label_Shared_With = (TextView) view.findViewById(R.id.label_shared_with);
			Label_Assigned_Date_Time = (TextView) view.findViewById(R.id.label_assigned_date_time);
			Label_Due_Date_Time = (TextView) view.findViewById(R.id.label_due_date_time);
			Label_Priority = (TextView) view.findViewById(R.id.label_priority);
			Label_Status = (TextView) view.findViewById(R.id.label_status);
			Label_Completed_Date = (TextView) view.findViewById(R.id.label_completed_date);
			Label_Latest_Task_Details = (TextView) view.findViewById(R.id.label_latest_details);

			Label_TotalHours = (TextView) view.findViewById(R.id.label_TotalHoursInVT);
			Label_TotalHoursValue = (TextView) view.findViewById(R.id.lblTotalHoursInVT);
			Label_Checklist_Name = (TextView) view.findViewById(R.id.label_checklist_name);

			Label_Notify_To = (TextView) view.findViewById(R.id.label_notify_to);
			Label_Sign_Users = (TextView) view.findViewById(R.id.label_sign_users);

			imageView_arrived = (ImageView) view.findViewById(R.id.imageView_arrived);
			imageView_left = (ImageView) view.findViewById(R.id.imageView_left);

			Lyt_ShowChildTasks = (LinearLayout) view.findViewById(R.id.linearLayoutShowChildTaskInVT);
			Lyt_ViewChecklist = (LinearLayout) view.findViewById(R.id.viewChecklist);
			Lyt_TimeSheetToggle = (LinearLayout) view.findViewById(R.id.linearLayoutToggleTimeSheetInVT);
			Img_ToggleArrow = (ImageView) view.findViewById(R.id.imageViewToggleArrowInVT);

			Lyt_TimeSheetContainer = (LinearLayout) view.findViewById(R.id.linearLayoutTimeSheetContainerInVT);

			Lyt_TimeSheet = (LinearLayout) view.findViewById(R.id.lyt_timeSheet);

			// The More button and app title come from the activity's action bar custom view, not
			// from the fragment layout. If the activity has no action bar or custom view this
			// throws, and the remaining widgets stay unbound.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);
			lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView()
					.findViewById(R.id.textViewAppTitle);
			Txt_TaskComments = (EditText) view.findViewById(R.id.txtLatestTaskComments);
			Label_Taskcomments = (TextView) view.findViewById(R.id.label_Taskcomments);
			Btn_reply = (TextView) view.findViewById(R.id.Btn_reply);

			// Font Styling
			Txt_Heading.setTypeface(tf_dosis_book);
			Txt_SubHeading.setTypeface(tf_dosis_book);
			Txt_ParrentTaskSelect.setTypeface(tf_dosis_book);
			Txt_CategorySelect.setTypeface(tf_dosis_book);
			Txt_SharedWithSelect.setTypeface(tf_dosis_book);
			Txt_AssignedTo.setTypeface(tf_dosis_book);
			Txt_AssignedDate.setTypeface(tf_dosis_book);
			Txt_AssignedTime.setTypeface(tf_dosis_book);
			Txt_Priority.setTypeface(tf_dosis_book);
			Txt_DueDate.setTypeface(tf_dosis_book);
			Txt_DueTime.setTypeface(tf_dosis_book);
			Txt_Status.setTypeface(tf_dosis_book);
			Txt_TaskDetail.setTypeface(tf_dosis_book);
			Txt_TaskTitle.setTypeface(tf_dosis_book);
			Chk_Flagged.setTypeface(tf_dosis_book);
			Chk_AssignedTo.setTypeface(tf_dosis_book);
			Chk_Sharedwith.setTypeface(tf_dosis_book);
			Btn_Save.setTypeface(tf_dosis_book);

			Txt_CompleteDate.setTypeface(tf_dosis_book);
			Txt_CompleteTime.setTypeface(tf_dosis_book);

			Txt_NotifyToSelect.setTypeface(tf_dosis_book);
			Txt_SignUsers.setTypeface(tf_dosis_book);
			Btn_checklist.setTypeface(tf_dosis_book);

			Label_TotalHours.setTypeface(tf_dosis_book);
			Label_TotalHoursValue.setTypeface(tf_dosis_book);

			Label_Parent_Task.setTypeface(tf_dosis_book);
			Label_Task_Title.setTypeface(tf_dosis_book);
			Label_Category.setTypeface(tf_dosis_book);
			Label_Assigned_To.setTypeface(tf_dosis_book);
			Label_Shared_With.setTypeface(tf_dosis_book);
			Label_Assigned_Date_Time.setTypeface(tf_dosis_book);
			Label_Due_Date_Time.setTypeface(tf_dosis_book);
			Label_Priority.setTypeface(tf_dosis_book);
			Label_Status.setTypeface(tf_dosis_book);
			Label_Completed_Date.setTypeface(tf_dosis_book);
			Label_Latest_Task_Details.setTypeface(tf_dosis_book);
			Label_Taskcomments.setTypeface(tf_dosis_book);
			Txt_TaskComments.setTypeface(tf_dosis_book);
			Btn_reply.setTypeface(tf_dosis_book);
			Label_Checklist_Name.setTypeface(tf_dosis_book);
			Label_Notify_To.setTypeface(tf_dosis_book);
			Label_Sign_Users.setTypeface(tf_dosis_book);

		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d("FragmentEditJobTask", "setAppTitle");
		try {
			TextView txtHeaderTitle = (TextView) mActivity.getSupportActionBar().getCustomView()
					.findViewById(R.id.textViewAppTitle);
			// Set App Title:
			Typeface font = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
			txtHeaderTitle.setTypeface(font);
			// A null heading leaves whatever title text the action bar already shows.
			if (Str_heading != null)
				txtHeaderTitle.setText(Str_heading);
		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d("FragmentEditJobTask", "onStart");
		try {
			// mManager is only set here, so GoToTaskReplyComments must not run before onStart.
			mManager = mActivity.getSupportFragmentManager();
			// Asynchronous calls to fetch the lists used by the edit form
			new LoadCommonList(mActivity, this, null, 5, AppUtils.isOnline(mContext))
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			new LoadCommonList(mActivity, this, null, 6, AppUtils.isOnline(mContext))
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			new LoadCommonList(mActivity, this, null, 7, AppUtils.isOnline(mContext))
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			// For entity id "16", lists 8, 4, 9 and 13 are requested with the parent task URL; for
			// any other id only list 14 gets it. List 4 is requested again below together with
			// Str_TaskId, so with "16" it is started twice.
			if (Str_EntityId.equals("16")) {
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 8, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 9, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 13, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 14, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new LoadCommonList(mActivity, this, null, 8, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, null, 9, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, null, 13, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 14, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			// With isAllAccount set, the parent task list and task detail load only while the
			// network is available. Otherwise only an alert is shown and neither load starts, but
			// the menu, listeners and title below are still set up.
			if (isAllAccount) {
				if (AppUtils.isNetworkAvail(mContext)) {
					new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isNetworkAvail(mContext),
							Str_TaskId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					new AddEditTaskProcess(mActivity, this, FormUrl(), 2, AppUtils.isNetworkAvail(mContext))
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					AppUtils.showAlert(mActivity, ALERT_TITLE,
							"Internet connection unavailable! Please check your settings.",0);
				}
			} else {
				// Without isAllAccount the current online state is passed through as is, and the
				// loads start whether or not the device is connected.
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isOnline(mContext), Str_TaskId)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new AddEditTaskProcess(mActivity, this, FormUrl(), 2, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			LoadMoreMenu();
			SetListeners();
			setAppTitle();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * Set All Event-Action Listeners Over UI Elements.
	 */
	public void SetListeners() {
		// Needs initUI to have bound every widget. One unbound field throws here and is caught by
		// the handler in onStart, leaving all later widgets without listeners.
		Txt_ParrentTaskSelect.setOnClickListener(_OnClickListener);
		Txt_SharedWithSelect.setOnClickListener(_OnClickListener);
		Txt_AssignedTo.setOnClickListener(_OnClickListener);
		Txt_AssignedDate.setOnClickListener(_OnClickListener);
		Txt_AssignedTime.setOnClickListener(_OnClickListener);
		Txt_Priority.setOnClickListener(_OnClickListener);
		Txt_DueDate.setOnClickListener(_OnClickListener);
		Txt_DueTime.setOnClickListener(_OnClickListener);
		Txt_Status.setOnClickListener(_OnClickListener);
		Txt_CompleteDate.setOnClickListener(_OnClickListener);
		Txt_CompleteTime.setOnClickListener(_OnClickListener);

		Chk_Flagged.setOnCheckedChangeListener(this);
		Btn_Save.setOnClickListener(_OnClickListener);
		imgView_Save.setOnClickListener(_OnClickListener);

		Btn_reply.setOnClickListener(_OnClickListener);
		imageView_left.setOnClickListener(_OnClickListener);
		imageView_arrived.setOnClickListener(_OnClickListener);
		Lyt_TimeSheetToggle.setOnClickListener(_OnClickListener);
		Lyt_ShowChildTasks.setOnClickListener(_OnClickListener);
		Lyt_ViewChecklist.setOnClickListener(_OnClickListener);
		Btn_More.setOnClickListener(_OnClickListener);
		Btn_checklist.setOnClickListener(_OnClickListener);
		// The category, notify and sign selectors react to touch rather than click, and the two
		// checkboxes below get both a touch listener and the checked-change listener.
		Txt_CategorySelect.setOnTouchListener(_OnTouchListener);
		Txt_NotifyToSelect.setOnTouchListener(_OnTouchListener);
		Txt_SignUsers.setOnTouchListener(_OnTouchListener);
		Chk_AssignedTo.setOnTouchListener(_OnTouchListener);
		Chk_Sharedwith.setOnTouchListener(_OnTouchListener);

		Chk_AssignedTo.setOnCheckedChangeListener(this);
		Chk_Sharedwith.setOnCheckedChangeListener(this);
		Txt_TaskTitle.setOnEditorActionListener(_onTaskTitleActionListener);


	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	/* Move To TaskComments Reply Screen */
	private void GoToTaskReplyComments()
	{
		TAG = "GoToTaskReplyComments";
		Log.d("FragmentEditJobTask", "GoToTaskReplyComments");
		FragmentTaskCommentsReply fragmentTaskCommentsReply = new FragmentTaskCommentsReply();
		Bundle bundle = new Bundle();
		// The reply screen receives the task detail under the key "TaskDetailClass"; a null
		// objTaskDetailCls is passed on as is.
		bundle.putParcelable("TaskDetailClass", objTaskDetailCls);
		fragmentTaskCommentsReply.setArguments(bundle);
		FragmentTransaction ft = mManager.beginTransaction();
		ft.replace(R.id.content_frame, fragmentTaskCommentsReply, FRAGMENT_TITLE);
		// Added to the back stack so Back returns to this edit screen.
		ft.addToBackStack(FRAGMENT_TITLE);
		ft.commit();

	}



}
