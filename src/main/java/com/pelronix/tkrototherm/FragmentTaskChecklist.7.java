package com.pelronix.tkrototherm;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.adapters.ChecklistCommentsAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistCoreAdpater;
import com.pelronix.tkrototherm.adapters.ChecklistSignAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableCheckListAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableDataLoggerCheckListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.AppChecklistQuestionTypeValuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistSignaturesHelper;
import com.pelronix.tkrototherm.listeners.ChecklistSignatureListener;
import com.pelronix.tkrototherm.listeners.DataLoggerChecklistLoadListener;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.pojo.CheckListDLQuesAnswer;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;
import com.pelronix.tkrototherm.pojo.ChecklistSignatures;
import com.kbeanie.imagechooser.api.FileChooserListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Checklist screen that receives every row action from the checklist, data-logger, sign-off and
 * comment adapters. Several handlers store the row and group they act on in fields, so a later
 * callback can find them.
 */
public class FragmentTaskChecklist extends Fragment implements DataLoggerChecklistLoadListener,ChecklistSignatureListener , FileChooserListener, ExpandableCheckListAdapter.OnActionClickedListener,ExpandableDataLoggerCheckListAdapter.OnActionClickedListener, JobTaskCompletionListener, ChecklistCoreAdpater.OnMsgActionClickListener, ChecklistSignAdapter.OnActionClickListener, ChecklistCommentsAdapter.OnActionClickListener{

	public static String TAG = "FragmentTaskChecklist";
	List<ChecklistEntryHeader> listDataHeader;
	List<ChecklistEntryQues> ListChecklistQues;
	HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listDataChild;
	Context mContext;
	ExpandableListView expListView;
	AppCompatActivity mActivity;
	ExpandableCheckListAdapter listAdapter;
	ExpandableDataLoggerCheckListAdapter listDataLoggerAdapter;

	AppChecklistSignaturesHelper objHelpSign1 = null;
	ChecklistEntryQues objChecklistEntryQues;
	CheckListDLQuesAnswer objCheckListDLQuesAnswer;

	String SignImageURL;
	int groupPos;
	boolean IsCompleted;
	int selectQuesSignlePosition;
	private List<ChecklistSignatures> lstSignFields;

	/**
	 * Writes each sign-off to storage and the database. Only entries whose edit flag is "true" or
	 * "1" get a new PNG file. Other entries that already have an ID only get their modified fields
	 * and update marker refreshed. Entries with neither are left alone.
	 */
	public void SaveSignatureDetails() {
		for (int i = 0; i < lstSignFields.size(); i++) {

			ChecklistSignatures signPojo = lstSignFields.get(i);
			if (signPojo.getIsSignEditFlg() != null && (signPojo.getIsSignEditFlg().equalsIgnoreCase("true") || signPojo.getIsSignEditFlg().equalsIgnoreCase("1"))) {
				TAG = "Saving Signature Image in Sdcard";
				File imagePath1 = null;
				// mkdir creates only the last directory of this path, so the folders above it must
				// already exist.
				String signDirPath = Environment.getExternalStorageDirectory() + "/TeamKonnect/ChecklistSignOff/";
				// Every save gets a fresh, unique file name, so an edited signature never
				// overwrites its earlier image.
				String Imagingpath = signDirPath + generateSignatureName() + ".png";
				SignImageURL = Imagingpath;
				try {
					File file = new File(signDirPath);
					if (!file.exists()) {
						file.mkdir();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				imagePath1 = new File(Imagingpath);
				try {
					imagePath1.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				Bitmap bitmap = signPojo.getSignBitmap();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bytes);
				byte[] bitmapdata = bytes.toByteArray();
				try {
					FileOutputStream out = new FileOutputStream(imagePath1);
					out.write(bitmapdata);
					out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Stored as "Date(" + epoch millis + ")", e.g. "Date(1700000000000)".
				String strDateCurrent = "Date(" + System.currentTimeMillis() + ")";

				//Save or update the data into db.
				objHelpSign1 = new AppChecklistSignaturesHelper(mContext);
				// A non-empty ID means the row already exists and is updated. Otherwise a new UUID
				// is assigned and every created, modified and flag field is filled before insert.
				if (null != signPojo.getCheckListSignID() && !signPojo.getCheckListSignID().equals("")) {
					signPojo.setSignatureImageURL(SignImageURL);
					signPojo.setModifiedBy(AppUtils.G_USERID);
					signPojo.setModifiedOn(strDateCurrent);
					signPojo.setIsUpdated("1");
					Log.e("Android", "Sign name...SignImageURL.123...." + SignImageURL);
					objHelpSign1.UpdateChecklistSigantureDetail(signPojo.getCheckListSignID(), signPojo);
				} else {
					signPojo.setCheckListSignID(UUID.randomUUID().toString());
					signPojo.setSignatureImageURL(SignImageURL);
					signPojo.setSignatureDate(strDateCurrent);
					signPojo.setCreatedBy(AppUtils.G_USERID);
					signPojo.setCreatedOn(strDateCurrent);
					signPojo.setModifiedBy(AppUtils.G_USERID);
					signPojo.setModifiedOn(strDateCurrent);
					signPojo.setIsUpdated("1");
					signPojo.setIsDeleted("0");
					objHelpSign1.addChecklistSignature(signPojo);
				}
			} else {
				String strDateCurrent = "Date(" + System.currentTimeMillis() + ")";

				//Save or update the data into db.
				objHelpSign1 = new AppChecklistSignaturesHelper(mContext);
				if (null != signPojo.getCheckListSignID() && !signPojo.getCheckListSignID().equals("")) {
					signPojo.setModifiedBy(AppUtils.G_USERID);
					signPojo.setModifiedOn(strDateCurrent);
					signPojo.setIsUpdated("1");
					objHelpSign1.UpdateChecklistSigantureDetailIsUpdated(signPojo.getCheckListSignID(), signPojo);
				}
			}
			TAG = "saveChecklistSignature:\t";


		}
	}
	/**
	 * Random UUID plus a compact timestamp. The pattern "yyyy-MM-dd HH-mm-ss" loses its dashes and
	 * space, leaving 14 digits in yyyyMMddHHmmss order.
	 */
	public String generateSignatureName() {
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
		String postfix = timeStamp.replace("-", "").replace(" ", "");

		return UUID.randomUUID().toString()+"_"+postfix;
	}


	@Override
	public void questionImageClicked(int groupPosition, int childPosition, final ChecklistEntryQues objMsg) {
		TAG = "questionImageClicked:\t";
		Log.d("FragmentTaskChecklist", "questionImageClicked:\t");
		File file = new File("");
		this.objChecklistEntryQues = objMsg;
		this.groupPos = groupPosition;
		// A temp photo wins over the saved one. An empty path is passed when neither is set.
		if (objChecklistEntryQues.getTempPhotoLocation() != null && !objChecklistEntryQues.getTempPhotoLocation().equals(""))
		{
			popupAttach(objChecklistEntryQues.getTempPhotoLocation(), objChecklistEntryQues, null);
		}
		else if (objChecklistEntryQues.getPhotoLocation() != null && !objChecklistEntryQues.getPhotoLocation().equals(""))
			popupAttach( objChecklistEntryQues.getPhotoLocation(), objChecklistEntryQues, null);
		else
			popupAttach( "", objChecklistEntryQues, null);
	}


	@Override
	public void questionCommentClicked(int groupPosition, int childPosition,final ChecklistEntryQues objMsg ){

		TAG = "questionCommentClicked:\t";
		Log.d("FragmentTaskChecklist", "questionCommentClicked:\t");
		this.groupPos = groupPosition;
		popupComments(objMsg.getEntryComments(), objMsg);
	}

	@Override
	public void questionDropdownClicked( int groupPosition, int childPosition,final ChecklistEntryQues objMsg){

		TAG = "questionDropdownClicked:\t";
		Log.d("FragmentTaskChecklist", "questionDropdownClicked:\t");
		ShowSingleSelectionQuestionPopup(objMsg);

	}

	/**
	 * Switch rows with a non-"0" RulesVaue control a range of later rows. Checking hides the range
	 * and unchecking shows it again. In both cases, nested rows that are themselves checked keep
	 * their own ranges hidden. Rows without a rule just refresh.
	 */
	@Override
	public void questionSwitchClicked( int groupPosition, int childPosition,final ChecklistEntryQues objMsg,Boolean checked){

		TAG = "questionSwitchClicked:\t";
		Log.d("FragmentTaskChecklist", "questionSwitchClicked:\t");
		int idleRule;
		int fromRule;
		int toRule;
		int subToRule;
		try {
			boolean bChecked = checked;
			if (bChecked)
			{
				objMsg.setAnswer("true");
				if(objMsg.getRulesVaue() != null && !objMsg.getRulesVaue().equals("0")){

					// RowNo and RulesVaue are used as list indexes. For RowNo "3" and RulesVaue
					// "7", indexes 3, 4 and 5 are touched (up to RulesVaue - 2). A non-numeric
					// value or an index past the list end goes to the catch below.
					idleRule = Integer.parseInt((objMsg.getRowNo()));
					toRule = Integer.parseInt((objMsg.getRulesVaue()));
					for(int i=idleRule ; i < toRule -1; i++){
						ChecklistEntryQues objFilterChklstSubFields=ListChecklistQues.get(i);
						objFilterChklstSubFields.setIsHidden("1");
					}
					// Keep hidden the rows that nested "true" answers hide themselves
					for(int i=idleRule ; i < toRule -1; i++){
						ChecklistEntryQues objFilterChklstSubFields=ListChecklistQues.get(i);
						if(objFilterChklstSubFields.getAnswer().equalsIgnoreCase("true") && objFilterChklstSubFields.getRulesVaue() != null && !objFilterChklstSubFields.getRulesVaue().equals("0")){
							fromRule = Integer.parseInt((objFilterChklstSubFields.getRowNo()));
							subToRule = Integer.parseInt((objFilterChklstSubFields.getRulesVaue()));
							for(int j=fromRule; j< subToRule-1;j++) {
								ChecklistEntryQues objHareafterFilterChklstSubFields=ListChecklistQues.get(j);
								objHareafterFilterChklstSubFields.setIsHidden("1");
							}
						}
					}
					AppChecklistQuestionTypeValuesHelper objChecklistQuestionTypeValuesHelper = new AppChecklistQuestionTypeValuesHelper(mContext);
					// Header id, child data
					listDataChild = new HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>>();
					// Adding child data
					for (int i = 0; i < listDataHeader.size(); i++) {
						List<ChecklistEntryQues> listChecklistQues = new ArrayList<ChecklistEntryQues>();
						for (int j = 0; j < ListChecklistQues.size(); j++) {
							if (listDataHeader.get(i).getCheckListEntryHeaderID().equals(ListChecklistQues.get(j).getChecklistEntryHeaderID()))
							{
								if (ListChecklistQues.get(j).getQuestionControlTypeID().equals("3")){

									ListChecklistQues.get(j).setLstSingleSelection(objChecklistQuestionTypeValuesHelper.getChecklistQuestionTypeValuesListById("3"));
								}
								if (ListChecklistQues.get(j).getIsHidden().equalsIgnoreCase("false") || ListChecklistQues.get(j).getIsHidden().equalsIgnoreCase("0"))
									listChecklistQues.add(ListChecklistQues.get(j));
							}
						}
						listDataChild.put(listDataHeader.get(i), listChecklistQues);
					}
					// A new adapter replaces the old one, so every group is expanded again and the
					// list is scrolled back to the group that was tapped.
					listAdapter = new ExpandableCheckListAdapter(mContext, listDataHeader, listDataChild, IsCompleted,this);
					// Adapter set
					expListView.setAdapter(listAdapter);
					for (int i = 0; i < listAdapter.getGroupCount(); i++) {
						expListView.expandGroup(i);
					}
					expListView.setSelectedGroup(groupPosition);
					// Both rule branches return here, so the refresh below runs only for rows with
					// no rule.
					return;
				}

			}
			else
			{
				objMsg.setAnswer("false");
				// Same range logic as the checked branch, but it first un-hides the range.
				if(objMsg.getRulesVaue() != null && !objMsg.getRulesVaue().equals("0")){

					idleRule = Integer.parseInt((objMsg.getRowNo()));
					toRule = Integer.parseInt((objMsg.getRulesVaue()));
					for(int i=idleRule ; i < toRule -1; i++){
						ChecklistEntryQues objFilterChklstSubFields=ListChecklistQues.get(i);
						objFilterChklstSubFields.setIsHidden("0");
					}
					// Keep hidden the rows that nested "true" answers hide themselves
					for(int i=idleRule ; i < toRule -1; i++){
						ChecklistEntryQues objFilterChklstSubFields=ListChecklistQues.get(i);
						if(objFilterChklstSubFields.getAnswer().equalsIgnoreCase("true") && objFilterChklstSubFields.getRulesVaue() != null && !objFilterChklstSubFields.getRulesVaue().equals("0")){
							fromRule = Integer.parseInt((objFilterChklstSubFields.getRowNo()));
							subToRule = Integer.parseInt((objFilterChklstSubFields.getRulesVaue()));
							for(int j=fromRule; j< subToRule-1;j++) {
								ChecklistEntryQues objHareafterFilterChklstSubFields=ListChecklistQues.get(j);
								objHareafterFilterChklstSubFields.setIsHidden("1");
							}
						}
					}

					AppChecklistQuestionTypeValuesHelper objChecklistQuestionTypeValuesHelper = new AppChecklistQuestionTypeValuesHelper(mContext);
					// Header id, child data
					listDataChild = new HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>>();
					// Adding child data
					for (int i = 0; i < listDataHeader.size(); i++) {
						List<ChecklistEntryQues> listChecklistQues = new ArrayList<ChecklistEntryQues>();
						for (int j = 0; j < ListChecklistQues.size(); j++) {
							if (listDataHeader.get(i).getCheckListEntryHeaderID().equals(ListChecklistQues.get(j).getChecklistEntryHeaderID()))
							{
								if (ListChecklistQues.get(j).getQuestionControlTypeID().equals("3")){

									ListChecklistQues.get(j).setLstSingleSelection(objChecklistQuestionTypeValuesHelper.getChecklistQuestionTypeValuesListById("3"));
								}
								if (ListChecklistQues.get(j).getIsHidden().equalsIgnoreCase("false") || ListChecklistQues.get(j).getIsHidden().equalsIgnoreCase("0"))
									listChecklistQues.add(ListChecklistQues.get(j));
							}
						}
						listDataChild.put(listDataHeader.get(i), listChecklistQues);
					}
					listAdapter = new ExpandableCheckListAdapter(mContext, listDataHeader, listDataChild, IsCompleted,this);
					// Adapter set
					expListView.setAdapter(listAdapter);
					for (int i = 0; i < listAdapter.getGroupCount(); i++) {
						expListView.expandGroup(i);
					}
					expListView.setSelectedGroup(groupPosition);
					return;



				}
			}

			// Only rows without a rule reach this. An adapter refresh is enough because no row was
			// hidden or shown.
			if(listAdapter != null){
				listAdapter.notifyDataSetChanged();
			}

		}
		catch (Exception e){
			Log.e(FragmentTaskChecklist.class.getSimpleName(), TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(FragmentTaskChecklist.class.getSimpleName(), TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onDataLoggerquestionImageClicked(int groupPosition, int childPosition, CheckListDLQuesAnswer objCheckListDLQuesAnswer){

		TAG = "onDataLoggerquestionImageClicked:\t";
		Log.d("FragmentTaskChecklist", "onDataLoggerquestionImageClicked:\t");
		File file = new File("");
		this.objCheckListDLQuesAnswer = objCheckListDLQuesAnswer;
		this.groupPos = groupPosition;
		if (objCheckListDLQuesAnswer.getTempPhotoLocation() != null && !objCheckListDLQuesAnswer.getTempPhotoLocation().equals(""))
		{
			popupAttach(objCheckListDLQuesAnswer.getTempPhotoLocation(), null, objCheckListDLQuesAnswer);
		}
		else if (objCheckListDLQuesAnswer.getPhotoLocation() != null && !objCheckListDLQuesAnswer.getPhotoLocation().equals(""))
			popupAttach( objCheckListDLQuesAnswer.getPhotoLocation(), null, objCheckListDLQuesAnswer);
		else
			popupAttach( "", null, objCheckListDLQuesAnswer);

	}

	@Override
	public void onDataLoggerquestionSwitchClicked(int groupPosition, int childPosition, final CheckListDLQuesAnswer answer, Boolean checked){

		// Stores the state only. The list is not refreshed.
		if (checked)
		{
			answer.setIsChecked("true");
		}
		else
		{
			answer.setIsChecked("false");
		}
	}

	@Override
	public void onDataLoggerDetailsChange(int groupPosition, int childPosition, final CheckListDLQuesAnswer answer, String detailVal, String fieldType){

		// Matching is case-insensitive, and an unknown fieldType changes nothing.
		if(fieldType.equalsIgnoreCase("Location")){
			answer.setLocation(detailVal);
		}else if(fieldType.equalsIgnoreCase("LocationRef")){
			answer.setLocRef(detailVal);
		}else if(fieldType.equalsIgnoreCase("Height")){
			answer.setHeight(detailVal);
		}else if(fieldType.equalsIgnoreCase("Level")){
			answer.setLevel(detailVal);
		}
	}

	@Override
	public void onLevelDropdownClicked(int groupPosition, int childPosition,final CheckListDLQuesAnswer answer){

		TAG = "questionDropdownClicked:\t";
		Log.d("FragmentTaskChecklist", "questionDropdownClicked:\t");
		ShowLevelSelectionQuestionPopup(answer);
	}

	/**
	 * Single-choice dialog for a dropdown question. It shows nothing when the question has no
	 * selection values. The chosen item's name becomes the answer.
	 */
	public void ShowSingleSelectionQuestionPopup(final ChecklistEntryQues objMsg) {
		TAG = "ShowAssignedToPopup";
		Log.d("FragmentTaskChecklist", "ShowAssignedToPopup");

		// Field shared with the level popup. It is reset on every open, so a stale choice is never
		// applied. -1 means nothing is checked.
		selectQuesSignlePosition = -1;
		android.app.AlertDialog.Builder checkBuilder = new android.app.AlertDialog.Builder(getActivity());

		if (objMsg.getLstSingleSelection() != null && objMsg.getLstSingleSelection().size() > 0) {
			String[] stateArray = new String[objMsg.getLstSingleSelection().size()];
			if (objMsg.getAnswer() != null && !objMsg.getAnswer().equals("")) {
				// The helper result minus one is used as the dialog's checked index, with the
				// current answer matched by name.
				selectQuesSignlePosition = (AppUtils.GetCommonClsSelectedPositionObjectName(
						objMsg.getLstSingleSelection(), objMsg.getAnswer())) - 1;
			}

			for (int i = 0; i < objMsg.getLstSingleSelection().size(); i++) {
				stateArray[i] = ((CommonClass) objMsg.getLstSingleSelection().get(i)).getObjName();
			}
			checkBuilder
					.setTitle("Select")
					.setSingleChoiceItems(stateArray, selectQuesSignlePosition,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									selectQuesSignlePosition = which;
								}
							})

					// Set the action buttons
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// OK without a pick leaves the answer unchanged. Cancel never changes
							// it.
							if (selectQuesSignlePosition != -1) {
								objMsg.setAnswer(
										((CommonClass) objMsg.getLstSingleSelection()
												.get(selectQuesSignlePosition))
												.getObjName());
								if (listAdapter != null)
									listAdapter.notifyDataSetChanged();
							}
						}
					})

					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			checkBuilder.show();
		}
	}
	/**
	 * Same dialog for data-logger levels. Level receives the chosen object's ID and LevelValue
	 * receives its name.
	 */
	public void ShowLevelSelectionQuestionPopup(final CheckListDLQuesAnswer objMsg) {
		TAG = "ShowAssignedToPopup";
		Log.d("FragmentTaskChecklist", "ShowAssignedToPopup");

		selectQuesSignlePosition = -1;
		android.app.AlertDialog.Builder checkBuilder = new android.app.AlertDialog.Builder(getActivity());

		if (objMsg.getLstLevelSelection() != null && objMsg.getLstLevelSelection().size() > 0) {
			String[] stateArray = new String[objMsg.getLstLevelSelection().size()];
			if (objMsg.getLevel() != null && !objMsg.getLevel().equals("")) {
				// The current Level is passed to the same name-matching helper to find the
				// preselected index.
				selectQuesSignlePosition = (AppUtils.GetCommonClsSelectedPositionObjectName(
						objMsg.getLstLevelSelection(), objMsg.getLevel())) - 1;
			}

			for (int i = 0; i < objMsg.getLstLevelSelection().size(); i++) {
				stateArray[i] = ((CommonClass) objMsg.getLstLevelSelection().get(i)).getObjName();
			}
			checkBuilder
					.setTitle("Select")
					.setSingleChoiceItems(stateArray, selectQuesSignlePosition,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									selectQuesSignlePosition = which;
								}
							})

					// Set the action buttons
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							if (selectQuesSignlePosition != -1) {
								objMsg.setLevel(
										((CommonClass) objMsg.getLstLevelSelection()
												.get(selectQuesSignlePosition))
												.getObjectId());
								objMsg.setLevelValue(
										((CommonClass) objMsg.getLstLevelSelection()
												.get(selectQuesSignlePosition))
												.getObjName());
								if (listDataLoggerAdapter != null)
									listDataLoggerAdapter.notifyDataSetChanged();
							}
						}
					})

					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			checkBuilder.show();
		}
	}


	/**
	 * Always removes the item at index first. It then keeps removing at index - 1 while that stays
	 * above length. For index 5 and length 2, items 5, 4 and 3 are removed. Going downward keeps
	 * the lower indexes valid while removing.
	 */
	public void removeObjectsFromList(int index, int outerIndex, int length) {
		// Removes at least the item at index, then walks down while above length
		do {
			// Marked invisible before removal, so anything else holding the object sees the
			// change.
			listDataChild.get(listDataHeader.get(outerIndex)).get(index).setVisible("false");
			listDataChild.get(listDataHeader.get(outerIndex)).remove(index);

		} while (--index > length);
	}


	@Override
	public void questionFlagClicked( int groupPosition, int childPosition,final ChecklistEntryQues objMsg,Boolean checked){

		TAG = "questionFlagClicked:\t";
		Log.d("FragmentTaskChecklist", "questionFlagClicked:\t");
		// Flag is stored as "1" or "0", not as "true" or "false".
		if(checked){
			objMsg.setIsFlag("1");
		}
		else{
			objMsg.setIsFlag("0");
		}
		if(listAdapter != null)
			listAdapter.notifyDataSetChanged();

	}

	@Override
	public void onDateClick(int groupPos, int childPos, ChecklistEntryQues objMsg) {
		showDatePcikerDialogChecklist(groupPos, childPos, objMsg);
	}


	@Override
	public void onDateTimeClick(int groupPos, int childPos, ChecklistEntryQues objMsg) {
		showDateTimePcikerDialogChecklist(groupPos, childPos, objMsg);
	}

	@Override
	public void onTimeClick(int groupPos, int childPos, ChecklistEntryQues objMsg) {
		showTimePcikerDialogChecklist(groupPos, childPos, objMsg);
	}
}
