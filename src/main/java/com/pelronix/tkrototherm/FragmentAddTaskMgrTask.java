/*
 * Adds a task from the Task Manager by placing a type picker and a record picker in front of the
 * inherited job-task form; both pickers feed the inherited Str_EntityId, Str_URLId and
 * Str_RecordName. onCreateView nests the inherited form inside this screen's layout. Picking a
 * type clears the record and parent-task state. Picking a record in DialogFragmentRecordList sets
 * IsRecordChanged, and the next onStart then reloads the parent-task lists through LoadCommonList.
 * SetListeners sends the type, record, save and add views to one click listener, so saving goes
 * through SaveTask, which refuses until a record is chosen and the inherited checks pass.
 */
package com.pelronix.tkrototherm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.AddTaskFromDialogProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadCommonList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;

import java.util.ArrayList;

/**
 * Adds a task from the Task Manager. It is the task form of FragmentAddJobTask with two pickers
 * in front: the type of record the task belongs to (business, contact, job or project) and the
 * record itself, chosen in DialogFragmentRecordList. The task is saved through
 * AddTaskFromDialogProcess, online or into the local tables for Sync.
 */
public class FragmentAddTaskMgrTask extends FragmentAddJobTask implements DialogFragmentRecordList.SelectRecordDialogListener {
	/**
	 * Hides the inherited MODULE, so only the methods written here log under this name; inherited
	 * methods keep their own.
	 */
	public static final String MODULE = "FragmentAddTaskMgrTask";

	/**
	 * Record types offered, with their entity ids at the same index.
	 */
	static final String[] TASK_TYPES = {"Business", "Contact", "Job", "Project"};
	/**
	 * Paired by index with TASK_TYPES, so "Project" at index 3 maps to "16", which is the id
	 * LoadRecordLists tests for.
	 */
	static final String[] TASK_TYPE_ENTITY_IDS = {"1", "2", "5", "16"};

	TextView Txt_TaskType, Txt_Record, Label_TaskType, Label_Record;
	/**
	 * Set when a record is picked, so that onStart loads that record's parent tasks (and, for a
	 * project, its members) once the form is shown again.
	 */
	boolean IsRecordChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		// The task group's entity id only preselects the type here. It is taken out of the
		// arguments because FragmentAddJobTask would otherwise read it as a project record.
		String Str_GroupEntityId = "";
		Bundle Arguments = getArguments();
		if (Arguments != null && Arguments.containsKey("EntityId")) {
			Str_GroupEntityId = Arguments.getString("EntityId");
			Arguments.remove("EntityId");
		}
		// The id is removed above before this call, because the superclass reads the arguments
		// here.
		super.onCreate(savedInstanceState);
		// Only one of the four known ids is kept: "5" preselects Job, while any other id leaves
		// Str_EntityId as the superclass set it.
		for (String entityId : TASK_TYPE_ENTITY_IDS) {
			if (entityId.equals(Str_GroupEntityId)) {
				Str_EntityId = Str_GroupEntityId;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass builds its own form first; that form is then placed inside
		// frameTaskFormInAMT of this layout, and the combined view is returned.
		View taskForm = super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_add_task_mgr_task, container, false);
		TAG = "CreateView";
		Log.d(MODULE, TAG);
		try {
			FrameLayout Lyt_TaskForm = (FrameLayout) view.findViewById(R.id.frameTaskFormInAMT);
			Lyt_TaskForm.addView(taskForm);
			initTypeUI(view);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return view;
	}

	private void initTypeUI(View view) {
		TAG = "initTypeUI";
		Log.d(MODULE, TAG);
		try {
			Typeface tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
			Label_TaskType = (TextView) view.findViewById(R.id.lblTaskTypeInAMT);
			Label_Record = (TextView) view.findViewById(R.id.lblRecordInAMT);
			Txt_TaskType = (TextView) view.findViewById(R.id.btnTaskTypeSelectInAMT);
			Txt_Record = (TextView) view.findViewById(R.id.btnRecordSelectInAMT);
			Label_TaskType.setTypeface(tf_dosis_light);
			Label_Record.setTypeface(tf_dosis_light);
			Txt_TaskType.setTypeface(tf_dosis_light);
			Txt_Record.setTypeface(tf_dosis_light);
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
			int typePos = GetTypePosition();
			// With no known type, GetTypePosition gives -1 and the placeholder text is shown
			// instead.
			Txt_TaskType.setText(typePos >= 0 ? TASK_TYPES[typePos] : BTN_CAT_TEXT);
			Txt_Record.setText((Str_URLId != null && Str_URLId.length() > 0) ? Str_RecordName : BTN_CAT_TEXT);
			TextView lblAppHeader = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			lblAppHeader.setText("Task Manager");
			// The flag is cleared before loading, so later starts, such as coming back from
			// another screen, do not reload the lists.
			if (IsRecordChanged) {
				IsRecordChanged = false;
				LoadRecordLists();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void SetListeners() {
		super.SetListeners();
		Txt_TaskType.setOnClickListener(_OnTypeClickListener);
		Txt_Record.setOnClickListener(_OnTypeClickListener);
		// These replace the listeners the superclass just set, so both the save icon and the add
		// button go to SaveTask.
		imgView_Save.setOnClickListener(_OnTypeClickListener);
		Btn_Add.setOnClickListener(_OnTypeClickListener);
	}

	/**
	 * Linear lookup of Str_EntityId, for example "16" gives 3; it returns -1 when the id is none
	 * of the four.
	 */
	private int GetTypePosition() {
		for (int i = 0; i < TASK_TYPE_ENTITY_IDS.length; i++) {
			if (TASK_TYPE_ENTITY_IDS[i].equals(Str_EntityId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Parent tasks of the chosen record; for a project also the members it can be assigned to
	 * and shared with, as FragmentAddJobTask loads them for a project record.
	 */
	private void LoadRecordLists() {
		TAG = "LoadRecordLists";
		Log.d(MODULE, TAG);
		// The online state is read at call time to choose the source, and results return to this
		// fragment as the listener.
		new LoadCommonList(mActivity, this, FormUrl(), 4, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		if (Str_EntityId.equals("16")) {
			new LoadCommonList(mActivity, this, FormUrl(), 8, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			new LoadCommonList(mActivity, this, FormUrl(), 9, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	public void ShowTaskTypePopup() {
		TAG = "ShowTaskTypePopup";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("Select Type");
		// The current position is passed as the checked item; -1 leaves no item checked.
		builder.setSingleChoiceItems(TASK_TYPES, GetTypePosition(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A new type drops the record and the parent tasks picked for the old one.
				if (!TASK_TYPE_ENTITY_IDS[which].equals(Str_EntityId)) {
					Str_EntityId = TASK_TYPE_ENTITY_IDS[which];
					Str_URLId = "";
					Str_RecordName = "";
					Str_ParentTaskId = Str_NoId;
					Lst_ParentTask = new ArrayList<>();
					parentTasks = null;
					Txt_Record.setText(BTN_CAT_TEXT);
					Txt_SubHeading.setText("");
				}
				Txt_TaskType.setText(TASK_TYPES[which]);
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void GotoDialogRecordListFragment() {
		TAG = "GotoDialogRecordListFragment";
		Log.d(MODULE, TAG);
		try {
			HideKeyBoard();
			// The record list is filtered by type, so it cannot open without one.
			if (GetTypePosition() < 0) {
				AppUtils.showAlert(mActivity, ALERT_TITLE, "Please select the type.", 0);
				return;
			}
			// Used below both as the fragment tag and as the back-stack name.
			FRAGMENT_TITLE = "DialogRecordListFragment";
			DialogFragmentRecordList mRecordList = new DialogFragmentRecordList();
			Bundle args = new Bundle();
			args.putString("EntityId", Str_EntityId);
			mRecordList.setArguments(args);
			// The picked record comes back through onFinishSelect.
			mRecordList.setTargetFragment(FragmentAddTaskMgrTask.this, 1234);
			FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
			// This fragment's view is destroyed but the instance stays on the back stack; when the
			// list pops, onCreateView and onStart run again, and onStart acts on IsRecordChanged.
			ft.replace(R.id.content_frame, mRecordList, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	public void onFinishSelect(String objectId, String objectName) {
		TAG = "onFinishSelect";
		Log.d(MODULE, TAG + " Record Id " + objectId);
		// Called while this fragment is off screen, so it only records the choice and leaves
		// loading to onStart; the old parent task is reset because it belonged to the previous
		// record.
		Str_URLId = objectId;
		Str_RecordName = objectName;
		Str_ParentTaskId = Str_NoId;
		IsRecordChanged = true;
	}

	public void SaveTask() {
		TAG = "SaveTask";
		Log.d(MODULE, TAG);
		// Checks run in order: the record first, then the inherited IsValid, then the network for
		// all-account records.
		if (Str_URLId == null || Str_URLId.length() == 0) {
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please select the record.", 0);
			return;
		}
		if (!IsValid()) {
			return;
		}
		// All-account records are kept on the server only, so they need the network.
		if (isAllAccount && !AppUtils.isNetworkAvail(mContext)) {
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
			return;
		}
		// The result message is shown in every case; the screen closes only on success with result
		// code 1 and a non-empty record id.
		new AddTaskFromDialogProcess(mActivity, new AddEditBusinessListener() {
			@Override
			public void onAddEditBussinessExecuted(boolean isSuccess, int resultCode, String message, String recordId) {
				AppUtils.showAlert(mActivity, ALERT_TITLE, message, 0);
				if (isSuccess && resultCode == 1 && !recordId.equals("")) {
					mActivity.getSupportFragmentManager().popBackStack();
				}
			}

			@Override
			public void onEditTaskDetailFetched(boolean isSuccess, int resultCode, String message, TaskDetailClass taskDetail) {
			}

			@Override
			public void onViewTaskDetailFetched(boolean isSuccess, int resultCode, String message, ViewTaskDetailClass viewTaskDetail) {
			}
		}, FormAddTaskUrl(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	View.OnClickListener _OnTypeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				int id = v.getId();
				if (id == R.id.btnTaskTypeSelectInAMT) {
					ShowTaskTypePopup();
				} else if (id == R.id.btnRecordSelectInAMT) {
					GotoDialogRecordListFragment();
				} else if (id == R.id.imgView_Save || id == R.id.btnAddInAT) {
					SaveTask();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
}
