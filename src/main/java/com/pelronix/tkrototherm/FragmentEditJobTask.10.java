package com.pelronix.tkrototherm;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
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
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * This is the edit screen for a single task. It also acts as the callback target for the dialogs
 * and data loaders listed in its interfaces.
 */
public class FragmentEditJobTask extends Fragment implements
		DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener,
		AddEditContactsListener, AddEditBusinessListener,
		CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener,
		DownloadHistoryWallListListener, TimeSheetListListener,
		LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener,
		NotificationDetailListener, NotificationCountListener {

	public static String TAG = "";

	boolean checkEditFlag = false;
	boolean isChecklistTask=false;
	private String userType = "";

	AppAllUsersHelper appAllUsersHelper;
	private String strTotalHours;
	Button Btn_checklist;

	EditText Txt_TaskComments, Txt_TaskTitle, Txt_TaskDetail;
	String Str_ChecklistId, Str_ChecklistEntryId;

	TextView Label_Checklist_Name,Txt_AssignedTo, Txt_CategorySelect, Txt_SharedWithSelect,
			Txt_Priority, Txt_Status, Txt_Heading, Txt_SubHeading,
			Label_Taskcomments, Label_TotalHoursValue, Txt_DueDate,
			Txt_DueTime, Txt_AssignedDate, Txt_AssignedTime, Txt_CompleteDate,
			Txt_CompleteTime, Txt_ParrentTaskSelect, Btn_reply;

	TextView Label_Parent_Task;

	LinearLayout Lyt_TimeSheet, Lyt_ShowChildTasks;

	String Str_Priority = "", Str_ParentTask = "";
	/**
	 * The all-zero id marks "nothing selected" for every selector.
	 */
	String Str_CategoryId = "00000000-0000-0000-0000-000000000000",
			Str_PriorityId = "00000000-0000-0000-0000-000000000000",
			Str_ParentTaskId = "00000000-0000-0000-0000-000000000000",
			Str_StatusId = "00000000-0000-0000-0000-000000000000",
			Str_AssignedToId = "00000000-0000-0000-0000-000000000000",
			Str_SharedWithId = "00000000-0000-0000-0000-000000000000";
	String Str_NotifyToId = "00000000-0000-0000-0000-000000000000",
	Str_SignUsersId = "00000000-0000-0000-0000-000000000000";
	String Str_SharedWithSignId="00000000-0000-0000-0000-000000000000",Str_SignedUsersSignId="00000000-0000-0000-0000-000000000000";
	String Str_CompanyName = "Select", Str_TaskId = "", Str_EntityId = "",
			Str_RecordId = "", Str_AssignedDate = "", Str_DueDate = "",
			Str_CompleteDate = "", Str_AssignedTime = "", Str_DueTime = "",
			Str_CompleteTime = "", Str_Flagged = "", Str_ChkAssignedTo = "",
			Str_ChkSharedWith = "", Str_TaskTitle = "", Str_TaskDetail = "";
	int selectedParentTaskPosition = 0, selectedAssignedToPosition = 0,
			selectedPriorityPosition = 0, selectedStatusPosition = 0;

	CheckBox Chk_Flagged, Chk_AssignedTo, Chk_Sharedwith;
	String[] priority, status, assignedTo, parentTasks;
	Context mContext;

	TaskClass objTaskCls;
	ArrayList<CommonClass> Lst_Category, Lst_AssignedTo,
			Lst_Priority, Lst_Status, Lst_ParentTask;

	ArrayList<MoreMenuModel> Lst_MoreMenu;
	boolean[] checkedCategoryItems;
	boolean isTaskDetailFilled = false;

	TaskDetailClass objTaskDetailCls;
	ImageView imgView_Save, imageView_arrived, imageView_left;
	LinearLayout Lyt_ViewChecklist;
	TextView Label_Notify_To,Label_Sign_Users,Txt_NotifyToSelect,Txt_SignUsers;
	ArrayList<Integer> mSelectedCategoryItems = new ArrayList<Integer>();
	ArrayList<Integer> mSelectedSharedWithItems = new ArrayList<Integer>();
	ArrayList<Integer> mSelectedSignSharedWithItems = new ArrayList<Integer>();
	ArrayList<Integer> mSelectedNotifyToItems = new ArrayList<Integer>();
	ArrayList<Integer> mSelectedSignedUserItems = new ArrayList<Integer>();
	ArrayList<Integer> mSelectedSignedSignUserItems = new ArrayList<Integer>();

	String[] CategoryItems;

	/*
	 * Fills the task edit screen from the loaded task details: header,
	 * checklist and sign-user fields, parent task, assignee, category,
	 * priority, status, dates, flags, more-menu options, total hours,
	 * latest comment and the enabled state of the controls.
	 */
	private void SetData() {
		TAG = "SetData";
		Log.d("FragmentEditJobTask", TAG);

		try {
			Str_TaskId = objTaskDetailCls.getTaskID();
			Str_EntityId = objTaskDetailCls.getEntityId();
			Str_ParentTaskId = objTaskDetailCls.getParentTaskID();
			Str_ChecklistEntryId = objTaskDetailCls.getChecklistEntryId();
			Str_ChecklistId = objTaskDetailCls.getTaskChecklistId();
			Log.d("FragmentEditJobTask", TAG + " " + Str_ParentTaskId);
			Str_CompanyName = objTaskDetailCls.getRecordName();
			Str_RecordId = objTaskDetailCls.getRecordId();

			objTaskCls = new TaskClass();
			objTaskCls.setRecordId(Str_RecordId);
			objTaskCls.setRecordName(Str_CompanyName);
			objTaskCls.setEntityId(Str_EntityId);
			objTaskCls.setTaskId(Str_TaskId);

			// Checklist and sign flags count as set for "true" or "1" in any case. When the
			// checklist flag is null, isChecklistTask keeps its previous value and the checklist
			// block is skipped.
			if(objTaskDetailCls.getIsChecklistTask()!=null){
				if(objTaskDetailCls.getIsChecklistTask().equalsIgnoreCase("true") || objTaskDetailCls.getIsChecklistTask().equalsIgnoreCase("1")){
					isChecklistTask = true;
				}else{
					isChecklistTask =false;
				}
				
            if(isChecklistTask){
            	
                Label_Notify_To.setVisibility(View.VISIBLE);
                Txt_NotifyToSelect.setVisibility(View.VISIBLE);
                
                Lyt_ViewChecklist.setVisibility(View.VISIBLE);
                Label_Checklist_Name.setVisibility(View.VISIBLE);
                
                Label_Sign_Users.setVisibility(View.VISIBLE);
                Txt_SignUsers.setVisibility(View.VISIBLE);
                
                Chk_AssignedTo.setVisibility(View.VISIBLE);
                Chk_Sharedwith.setVisibility(View.VISIBLE);
                // A signed assignee or shared user locks the matching sign checkbox.
                if(objTaskDetailCls.getIsAssignSigned()!=null){
                	if(objTaskDetailCls.getIsAssignSigned().equalsIgnoreCase("true") || objTaskDetailCls.getIsAssignSigned().equalsIgnoreCase("1")){
                		Chk_AssignedTo.setEnabled(false);
                		Chk_AssignedTo.setClickable(false);
                	}
                }
                
                
                if(objTaskDetailCls.getIsShareSigned()!=null){
                	if(objTaskDetailCls.getIsShareSigned().equalsIgnoreCase("true") || objTaskDetailCls.getIsShareSigned().equalsIgnoreCase("1")){
                		Chk_Sharedwith.setEnabled(false);
                		Chk_Sharedwith.setClickable(false);
                	}
                }
                
                Str_SharedWithSignId = "00000000-0000-0000-0000-000000000000";
				// Each selection list is replaced with an empty one and its id is loaded before
				// the matching CheckAndSet call runs.
				mSelectedSignSharedWithItems = new ArrayList<Integer>();
                Str_SharedWithSignId = objTaskDetailCls.getIsSignedSharedIds();
               
                Str_NotifyToId = "00000000-0000-0000-0000-000000000000";
                
                mSelectedNotifyToItems = new ArrayList<Integer>();
                Str_NotifyToId = objTaskDetailCls.getTaskNotifyUserId();
               
                CheckAndSetNotifyTos();
                
                // The checklist button keeps its current text unless the task has a non-empty
                // checklist name.
                if(objTaskDetailCls.getTaskChecklistName()!=null && objTaskDetailCls.getTaskChecklistName().length()>0 && !objTaskDetailCls.getTaskChecklistName().equals("")){
                Btn_checklist.setText(objTaskDetailCls.getTaskChecklistName());
                }
                
                Str_SignUsersId = "00000000-0000-0000-0000-000000000000";
                
                mSelectedSignedUserItems = new ArrayList<Integer>();
                Str_SignUsersId = objTaskDetailCls.getSignUserId();
                
                Str_SignedUsersSignId = "00000000-0000-0000-0000-000000000000";
                
                 mSelectedSignedSignUserItems = new ArrayList<Integer>();
                 Str_SignedUsersSignId = objTaskDetailCls.getIsSignedSignIds();
               
                CheckAndSetSignUsers();
               
            }
			}
            
            
			// Only entity ids 1, 2, 5, 11, 16 and 20 get a labelled subheading. Any other id
			// leaves the subheading unchanged.
			if (Str_CompanyName != null && !Str_CompanyName.equals("")) {
				if (Str_EntityId.equals("1"))
					Txt_SubHeading.setText("Business" + " - "
							+ Str_CompanyName);
				else if (Str_EntityId.equals("2"))
					Txt_SubHeading
							.setText("Contact" + " - " + Str_CompanyName);
				else if (Str_EntityId.equals("5"))
					Txt_SubHeading.setText("Job" + " - " + Str_CompanyName);
				else if (Str_EntityId.equals("11"))
					Txt_SubHeading.setText("Property" + " - "
							+ Str_CompanyName);
				else if (Str_EntityId.equals("16"))
					Txt_SubHeading
							.setText("Project" + " - " + Str_CompanyName);
				else if (Str_EntityId.equals("20"))
					Txt_SubHeading
							.setText("Vehicle" + " - " + Str_CompanyName);
			}
			// When the task has child tasks, the parent selector and timesheet are hidden and the
			// child-task list is shown. A count that is not a number throws here.
			String childTaskCount = objTaskDetailCls.getIsChildTaskExist();
			if (childTaskCount != null && !childTaskCount.equals("") && childTaskCount.length() > 0) {
				if (Integer.parseInt(childTaskCount) > 0) {
					Label_Parent_Task.setVisibility(View.GONE);
					Txt_ParrentTaskSelect.setVisibility(View.GONE);
					// This parent value is reset to the all-zero id because a task with children
					// is not shown with a parent selector.
					Str_ParentTask = "00000000-0000-0000-0000-000000000000";
					Lyt_ShowChildTasks.setVisibility(View.VISIBLE);
					Lyt_TimeSheet.setVisibility(View.GONE);
				} else {
					Label_Parent_Task.setVisibility(View.VISIBLE);
					Txt_ParrentTaskSelect.setVisibility(View.VISIBLE);
					Lyt_TimeSheet.setVisibility(View.VISIBLE);
					Lyt_ShowChildTasks.setVisibility(View.GONE);
				}
			}
			Str_ParentTaskId = objTaskDetailCls.getParentTaskID();

			if (Lst_ParentTask != null && Lst_ParentTask.size() > 0) {
				parentTasks = new String[Lst_ParentTask.size()];
				// Subtracting one turns the helper's result into a list index, and a result of -1
				// is treated as no match.
				selectedParentTaskPosition = AppUtils
						.GetCommonClsSelectedPosition(Lst_ParentTask,
								Str_ParentTaskId) - 1;
				for (int i = 0; i < Lst_ParentTask.size(); i++) {
					parentTasks[i] = Lst_ParentTask.get(i).getObjName();
				}
				// When there is no match, the parent selector shows "Select" and the id goes back
				// to the all-zero value, so it holds either that value or an id from
				// Lst_ParentTask.
				if (selectedParentTaskPosition == -1) {
					Txt_ParrentTaskSelect.setText("Select");
					Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
				} else {
					Txt_ParrentTaskSelect.setText(Lst_ParentTask.get(
							selectedParentTaskPosition).getObjName());
					Str_ParentTaskId = Lst_ParentTask.get(
							selectedParentTaskPosition).getObjectId();
				}
			}
			Str_AssignedToId = objTaskDetailCls.getAssignedTo();
			Txt_AssignedTo.setText(appAllUsersHelper
					.getUserNameFull(Str_AssignedToId));

			Log.i("Str_AssignedToId", " " + Str_AssignedToId + " , "
					+ appAllUsersHelper.getUserNameFull(Str_AssignedToId));
			if (Lst_AssignedTo != null && Lst_AssignedTo.size() > 0) {
				assignedTo = new String[Lst_AssignedTo.size()];
				selectedAssignedToPosition = AppUtils
						.GetCommonClsSelectedPosition(Lst_AssignedTo,
								Str_AssignedToId) - 1;
				for (int i = 0; i < Lst_AssignedTo.size(); i++) {
					assignedTo[i] = Lst_AssignedTo.get(i).getObjName();
				}

			}

			System.out.println("TaskTitle-" + objTaskDetailCls.getTaskTitle());
			Str_TaskTitle = objTaskDetailCls.getTaskTitle();
			Txt_TaskTitle.setText(Str_TaskTitle);
			Txt_Heading.setText(mContext.getResources().getString(
					R.string.lbl_EditTask)
					+ " " + Str_TaskTitle);

				Str_CategoryId = objTaskDetailCls.getTaskCategoryId();
			if (Str_CategoryId != null && Str_CategoryId.length()>0) {
				String[] catIds = Str_CategoryId.split(",");
				
				mSelectedCategoryItems = new ArrayList<Integer>();
				
				// Each comma-separated category id marks its list position in
				// mSelectedCategoryItems, CategoryItems and checkedCategoryItems. Both arrays must
				// be at least as long as Lst_Category. A repeated or unknown id adds another entry
				// for the same index.
				for (int c = 0; c < catIds.length; c++) {
					// an id not found in the category list falls back to index 0
					int indCat = 0;
					for (int k = 0; k < Lst_Category.size(); k++) {
						if (Lst_Category.get(k).getObjectId()
								.equalsIgnoreCase(catIds[c])) {
							indCat = k;
							break;
						}
					}
					Log.v("FragmentEditJobTask", TAG + " Test indCat "
							+ indCat);
					mSelectedCategoryItems.add(indCat);
					CategoryItems[indCat] = Lst_Category
							.get(indCat).getObjName();
					checkedCategoryItems[indCat] = true;

				}
				if (Lst_Category != null && Lst_Category.size() > 0) {
					Log.d("FragmentEditJobTask", TAG
							+ " Selected Items Are " + mSelectedCategoryItems);
					Txt_CategorySelect.setText(getSelectedCategoryNames());
				}
			}
			Str_SharedWithId = "00000000-0000-0000-0000-000000000000";
            mSelectedSharedWithItems = new ArrayList<Integer>();
            Str_SharedWithId = objTaskDetailCls.getTaskShareUserId();
            CheckAndSetSharedWiths();

			Str_PriorityId = objTaskDetailCls.getPriority();
			Str_Priority = objTaskDetailCls.getPriortiyName();
			if (Lst_Priority != null && Lst_Priority.size() > 0) {
				AppUtils.GetCommonClsSelectedPosition(
						Lst_Priority, Str_PriorityId);
				priority = new String[Lst_Priority.size()];
				selectedPriorityPosition = AppUtils
						.GetCommonClsSelectedPosition(Lst_Priority,
								Str_PriorityId) - 1;
				for (int i = 0; i < Lst_Priority.size(); i++) {
					priority[i] = Lst_Priority.get(i).getObjName();
				}
				// An unmatched priority falls back to the first list entry instead of leaving the
				// field blank.
				if (selectedPriorityPosition == -1)
					selectedPriorityPosition = 0;
				Txt_Priority.setText(Lst_Priority
						.get(selectedPriorityPosition).getObjName());
			}
			Str_StatusId = objTaskDetailCls.getStatus();
			if (Lst_Status != null && Lst_Status.size() > 0) {
				if (objTaskDetailCls.getStatus() != null) {
					AppUtils.GetCommonClsSelectedPosition(
							Lst_Status, Str_StatusId);
					status = new String[Lst_Status.size()];
					selectedStatusPosition = AppUtils
							.GetCommonClsSelectedPosition(Lst_Status,
									Str_StatusId) - 1;
					for (int i = 0; i < Lst_Status.size(); i++) {
						status[i] = Lst_Status.get(i).getObjName();
					}
					// An unmatched status falls back to the first list entry.
					if (selectedStatusPosition == -1)
						selectedStatusPosition = 0;
					Txt_Status.setText(Lst_Status.get(selectedStatusPosition)
							.getObjName());
				}
			}

			Str_TaskDetail = objTaskDetailCls.getDetails();
			// URL decoding turns '+' into a space and %XX escapes into characters. A null detail
			// or a malformed escape throws, and the catch skips the remaining fields.
			Str_TaskDetail = URLDecoder.decode(Str_TaskDetail, "UTF-8");
			Txt_TaskDetail.setText(Str_TaskDetail);

			// DateFormat
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			// Both formats use GMT, so the dates and times shown and stored follow GMT rather than
			// the device time zone.
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			// format2 gives the yyyy-MM-dd date and HH:mm time kept in the Str_* fields, while
			// format gives the dd/MM/yyyy text shown on screen.
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			format2.setTimeZone(TimeZone.getTimeZone("GMT"));

				if (objTaskDetailCls.getCraetedOn() != null
						&& !objTaskDetailCls.getCraetedOn().equals("") && objTaskDetailCls.getCraetedOn().length() > 0) {
					// The value loses its first five characters and its last one, and what remains
					// must be a plain millisecond count for Long.parseLong. For a 20-character
					// value, characters 5 to 18 are parsed. Any other shape throws, and the catch
					// at the end skips every later step.
					long dateMillis = Long.parseLong(objTaskDetailCls
							.getCraetedOn().substring(5,
									objTaskDetailCls.getCraetedOn().length() - 1));
					String dateFull = format.format(new Date(dateMillis));
					String dateFull2 = format2.format(new Date(dateMillis));

					String[] arrDate = dateFull.split(" ");
					String[] arrDate2 = dateFull2.split(" ");

					Str_AssignedDate = arrDate2[0];
					Str_AssignedTime = arrDate2[1];

					Txt_AssignedDate.setText(arrDate[0]);
					String[] arrTime = arrDate[1].split(":");
					// The shown assigned time is rounded down to the half hour. The first check
					// always passes, and the second overwrites it for minutes 30 to 59, so 14:47
					// shows as 14:30 and 14:12 as 14:00.
					if (Integer.parseInt(arrTime[1]) >= 0) {
						Txt_AssignedTime.setText(arrTime[0] + ":00");
					}
					if (Integer.parseInt(arrTime[1]) >= 30) {
						Txt_AssignedTime.setText(arrTime[0] + ":30");
					}
				}

				if (objTaskDetailCls.getDueOn() != null
						&& !objTaskDetailCls.getDueOn().equals("") && objTaskDetailCls.getDueOn().length() > 0) {
					long dateMillis_Due = Long.parseLong(objTaskDetailCls
							.getDueOn().substring(5,
									objTaskDetailCls.getDueOn().length() - 1));
					String dateFull_Due = format.format(new Date(dateMillis_Due));
					String dateFull2_Due = format2.format(new Date(dateMillis_Due));

					String[] arrDate_Due = dateFull_Due.split(" ");
					String[] arrDate2_Due = dateFull2_Due.split(" ");

					Str_DueDate = arrDate2_Due[0];
					Str_DueTime = arrDate2_Due[1];

					Txt_DueDate.setText(arrDate_Due[0]);
					String[] arrTime_Due = arrDate_Due[1].split(":");
					// The due time is rounded down to the half hour in the same way, for example
					// 09:55 to 09:30. Str_DueTime keeps the unrounded minutes.
					if (Integer.parseInt(arrTime_Due[1]) >= 0
							&& Integer.parseInt(arrTime_Due[1]) < 30) {
						Txt_DueTime.setText(arrTime_Due[0] + ":00");
					} else if (Integer.parseInt(arrTime_Due[1]) >= 30) {
						Txt_DueTime.setText(arrTime_Due[0] + ":30");
					}
				}

				if (objTaskDetailCls.getCompletedOn() != null
						&& !objTaskDetailCls.getCompletedOn().equals("") && objTaskDetailCls.getCompletedOn().length() > 0) {
					long dateMillis_Completed = Long.parseLong(objTaskDetailCls
							.getCompletedOn().substring(5,
									objTaskDetailCls.getCompletedOn().length() - 1));
					String dateFull_Completed = format.format(new Date(
							dateMillis_Completed));
					String dateFull2_Completed = format2.format(new Date(
							dateMillis_Completed));

					String[] arrDate_Completed = dateFull_Completed
							.split(" ");
					String[] arrDate2_Completed = dateFull2_Completed.split(" ");

					Str_CompleteDate = arrDate2_Completed[0];
					Str_CompleteTime = arrDate2_Completed[1];

					Txt_CompleteDate.setText(arrDate_Completed[0]);
					// The completed time is shown unrounded, unlike the assigned and due times.
					Txt_CompleteTime.setText(arrDate_Completed[1]);
				}
			// The flagged and sign-required values are read without a null check, so a null value
			// throws and ends SetData at that point.
			if ((objTaskDetailCls.getFlagged()
                    .equalsIgnoreCase("true"))||(objTaskDetailCls.getFlagged()
                    .equalsIgnoreCase("1"))) {
				Chk_Flagged.setChecked(true);
				Str_Flagged = "1";
			} else {
				Chk_Flagged.setChecked(false);
				Str_Flagged = "0";
			}
			if (  (objTaskDetailCls.getIsAssignedUserSignRequired()
                    .equalsIgnoreCase("true"))||(objTaskDetailCls.getIsAssignedUserSignRequired()
                    .equalsIgnoreCase("1"))) {
				Chk_AssignedTo.setChecked(true);
				Str_ChkAssignedTo = "1";
			} else {
				Chk_AssignedTo.setChecked(false);
				Str_ChkAssignedTo = "0";
			}
			if (  (objTaskDetailCls.getIsSharedUserSignRequired()
                    .equalsIgnoreCase("true"))||(objTaskDetailCls.getIsSharedUserSignRequired()
                    .equalsIgnoreCase("1"))) {
				Chk_Sharedwith.setChecked(true);
				Str_ChkSharedWith = "1";
			} else {
				Chk_Sharedwith.setChecked(false);
				Str_ChkSharedWith = "0";
			}

			// This is set before the menu and enabled-state steps, so it stays true even if one of
			// them throws.
			isTaskDetailFilled = true;
			// The more-menu depends on the task's place in the tree. A top-level task with no
			// children gets event entries. A top-level task with children gets none. A subtask
			// always gets them. "Add Event" appears only in edit mode.
			if (Str_ParentTaskId != null) {
				if (Str_ParentTaskId.equals("")
						|| Str_ParentTaskId
								.equals("00000000-0000-0000-0000-000000000000")) {
					// childTaskCount is parsed again here without a null check. A null or
					// non-numeric count throws, and the catch skips the menu, hours, comments and
					// enabled-state steps below.
					if (Integer.parseInt(childTaskCount) == 0) {
						Lst_MoreMenu.clear();
						if (checkEditFlag)
							Lst_MoreMenu.add(new MoreMenuModel("Add Event",
									R.drawable.add_event_drop_down_icon));
						Lst_MoreMenu.add(new MoreMenuModel("View Events",
								R.drawable.view_event_drop_down_icon));
						// "Site Visits" is offered only when userType is "5".
						if(userType.equals("5")){
						Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
								R.drawable.sitevisits_dropdown));
						}
						if(isChecklistTask){
						Lst_MoreMenu.add(new MoreMenuModel(" Task Checklist",
								R.drawable.ic_chklist_menu_white));
						}

						Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
								R.drawable.comments_drop_down_icon));

					}else if (Integer.parseInt(childTaskCount) > 0) {
						Lst_MoreMenu.clear();
						if(userType.equals("5")){
						Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
								R.drawable.sitevisits_dropdown));
						}
						if(isChecklistTask){
						Lst_MoreMenu.add(new MoreMenuModel(" Task Checklist",
								R.drawable.ic_chklist_menu_white));
						}
						Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
								R.drawable.comments_drop_down_icon));
					}

				} else {
					Lst_MoreMenu.clear();
					if (checkEditFlag)
						Lst_MoreMenu.add(new MoreMenuModel("Add Event",
								R.drawable.add_event_drop_down_icon));
					Lst_MoreMenu.add(new MoreMenuModel("View Events",
							R.drawable.view_event_drop_down_icon));
					if(userType.equals("5")){
					Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
							R.drawable.sitevisits_dropdown));
					}
					if(isChecklistTask){
					Lst_MoreMenu.add(new MoreMenuModel(" Task Checklist",
							R.drawable.sitevisits_dropdown));
					}
					Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
							R.drawable.comments_drop_down_icon));

				}
			}
			if (objTaskDetailCls.getTotalTimeSpentHours() != null) {
				strTotalHours = objTaskDetailCls.getTotalTimeSpentHours();
				Label_TotalHoursValue.setText(strTotalHours);
			}

			if (objTaskDetailCls.getEventId() != null
					&& !objTaskDetailCls.getEventId().equals("")) {
				long createdOnMillis = Long.parseLong(objTaskDetailCls
						.getEventDate().substring(5,
								objTaskDetailCls.getEventDate().length() - 1));
				String createdOn = format.format(new Date(createdOnMillis));
				String[] dt = createdOn.split(" ");
				Label_Taskcomments.setText("Latest Task Comments by \n "
						+ objTaskDetailCls.getEventUserName() + " - " + dt[0]);
				Txt_TaskComments.setText(objTaskDetailCls.getEventComments());
				// A latest comment written by the current user offers "Add Entry", while a comment
				// from anyone else offers "Reply".
				if (objTaskDetailCls.getEventUserId().equals(
						AppUtils.G_USERID)) {
					Btn_reply.setText("Add Entry");
				} else {
					Btn_reply.setText("Reply");
				}
			} else {
				// With no latest event, the reply button is hidden.
				Btn_reply.setVisibility(View.GONE);
			}
			// checkEditFlag decides whether every input is editable and whether the save, arrived
			// and left icons are shown.
			if (checkEditFlag == true) {
				Txt_ParrentTaskSelect.setEnabled(true);
				Txt_TaskTitle.setEnabled(true);
				Txt_TaskDetail.setEnabled(true);
				Txt_AssignedTo.setEnabled(true);
				Txt_AssignedTime.setEnabled(true);
				Txt_AssignedDate.setEnabled(true);
				Txt_DueDate.setEnabled(true);
				Txt_DueTime.setEnabled(true);
				Txt_Priority.setEnabled(true);
				Txt_Status.setEnabled(true);
				Txt_CategorySelect.setEnabled(true);
				Txt_SharedWithSelect.setEnabled(true);
				Txt_CompleteDate.setEnabled(true);
				Txt_CompleteTime.setEnabled(true);
				Chk_Flagged.setEnabled(true);
				Btn_checklist.setClickable(true);
				Txt_NotifyToSelect.setEnabled(true);
				// In edit mode, setEnabled(true) re-enables both sign checkboxes, including ones
				// disabled above for a signed user. The setClickable(false) from that step still
				// stands.
				Chk_AssignedTo.setEnabled(true);
				Chk_Sharedwith.setEnabled(true);
				Txt_SignUsers.setEnabled(true);
				if (objTaskDetailCls.getEventId() != null
						&& !objTaskDetailCls.getEventId().equals("")) {
					if (objTaskDetailCls.getEventUserId().equals(
							AppUtils.G_USERID)) {
						Btn_reply.setVisibility(View.VISIBLE);
						Btn_reply.setText("Add Entry");
						// The comment text is editable only when the latest comment belongs to the
						// current user.
						Txt_TaskComments.setEnabled(true);

					} else {
						Btn_reply.setVisibility(View.VISIBLE);
						Txt_TaskComments.setEnabled(false);
						Btn_reply.setText("Reply");
					}
				}

				imgView_Save.setVisibility(View.VISIBLE);
				imageView_arrived.setVisibility(View.VISIBLE);
				imageView_left.setVisibility(View.VISIBLE);

			} else {
				Txt_ParrentTaskSelect.setEnabled(false);
				Txt_TaskTitle.setEnabled(false);
				Txt_TaskDetail.setEnabled(false);
				Txt_AssignedTo.setEnabled(false);
				Txt_AssignedTime.setEnabled(false);
				Txt_AssignedDate.setEnabled(false);
				Txt_DueDate.setEnabled(false);
				Txt_DueTime.setEnabled(false);
				Txt_Priority.setEnabled(false);
				Txt_Status.setEnabled(false);
				Txt_CategorySelect.setEnabled(false);
				Txt_SharedWithSelect.setEnabled(false);
				Txt_CompleteDate.setEnabled(false);
				Txt_CompleteTime.setEnabled(false);
				Chk_Flagged.setEnabled(false);
				Txt_TaskComments.setEnabled(false);
				Btn_reply.setEnabled(false);

				imgView_Save.setVisibility(View.GONE);
				imageView_arrived.setVisibility(View.GONE);
				imageView_left.setVisibility(View.GONE);
				Btn_checklist.setClickable(false);
				Txt_NotifyToSelect.setEnabled(false);
				Chk_AssignedTo.setEnabled(false);
				Chk_Sharedwith.setEnabled(false);
				Txt_SignUsers.setEnabled(false);
			}

		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}
}
