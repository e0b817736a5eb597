/*
 * Loads one checklist entry for a task from the local database on a background thread, assembles
 * everything a checklist screen needs, and hands it to the fragment's listener. The constructor
 * takes the activity (used for every database helper and for the progress dialog), a fragment that
 * must also be a ChecklistSignatureListener, a list of three parameter pairs, and a flag that
 * allows network downloads. onPreExecute shows a dialog. doInBackground fills the instance fields:
 * section headers with their visible questions, core and custom fields, notes, comments, and one
 * combined signature list. onPostExecute dismisses the dialog and passes those fields to
 * onChecklistLoaded, while signature images come from a PNG cache in external storage or are
 * downloaded and then written into that cache.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.database.AppChecklistCommentsHelper;
import com.pelronix.tkrototherm.database.AppChecklistCoreMultipleHelper;
import com.pelronix.tkrototherm.database.AppChecklistEntryHeaderHelper;
import com.pelronix.tkrototherm.database.AppChecklistEntryQuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistEntryQuesMultipleHelper;
import com.pelronix.tkrototherm.database.AppChecklistFieldTypeValuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistFieldsHelper;
import com.pelronix.tkrototherm.database.AppChecklistHelper;
import com.pelronix.tkrototherm.database.AppChecklistNotesHelper;
import com.pelronix.tkrototherm.database.AppChecklistQuestionTypeValuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistSignaturesHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppTaskSharesHelper;
import com.pelronix.tkrototherm.database.classes.TaskSharesClass;
import com.pelronix.tkrototherm.listeners.ChecklistSignatureListener;
import com.pelronix.tkrototherm.pojo.CheckListComments;
import com.pelronix.tkrototherm.pojo.CheckListNotes;
import com.pelronix.tkrototherm.pojo.Checklist;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;
import com.pelronix.tkrototherm.pojo.ChecklistFields;
import com.pelronix.tkrototherm.pojo.ChecklistSignatures;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class LoadChecklists extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadJobHistoryWall";
    /**
     * Static, so every instance shares this value; doInBackground overwrites it before it logs
     * anything.
     */
    public static String TAG = "";
    ProgressDialog mProgressDialog;

    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "";

    String Str_Response = "", Str_Url = "";

    /**
     * Set only when onPreExecute shows a dialog, and dismissed in onPostExecute.
     */
    ProgressDialog dialog = null;
    /**
     * When false, a signature whose image is not cached locally is never downloaded, and its
     * bitmap stays unset.
     */
    private boolean network_flag = true;

    /**
     * Replaced by the caller's list in the constructor. Positions 0, 1 and 2 must hold the task,
     * checklist and checklist-entry pairs, and only the second value of each pair is read.
     */
    List<Pair<String, String>> params = new ArrayList<>(2);
    /**
     * Pending sign-offs built in doInBackground for users who still have no stored signature.
     */
    ArrayList<ChecklistSignatures> ChecklistShareList = new ArrayList<>();
    /**
     * Signatures already stored for this task and checklist, with a bitmap attached wherever one
     * could be loaded.
     */
    ArrayList<ChecklistSignatures> ChecklistSignList = new ArrayList<>();
    /**
     * The two lists above joined together, pending entries first; this is the list handed to the
     * callback.
     */
    ArrayList<ChecklistSignatures> ChecklistAllSignList = new ArrayList<>();


    ArrayList<CheckListComments> ChecklistCommentsList = new ArrayList<>();
    ArrayList<CheckListNotes> ChecklistNotesList = new ArrayList<>();
    ArrayList<ChecklistFields> ChecklistCoreList = new ArrayList<>();
    ArrayList<ChecklistEntryHeader> listDataHeader = new ArrayList<ChecklistEntryHeader>();

    /**
     * Maps each header to its visible questions. It is keyed by the header object itself, so
     * lookups depend on the equals and hashCode of ChecklistEntryHeader.
     */
    HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listDataChild = new HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>>();
    /**
     * Holds every question of the entry, hidden or not, as returned by the helper. Only questions
     * that match a header are enriched in place.
     */
    ArrayList<ChecklistEntryQues> ListChecklistQues = new ArrayList<>();



    AppChecklistSignaturesHelper appChecklistSignaturesHelper;
    AppChecklistCommentsHelper appChecklistCommentsHelper;
    AppChecklistNotesHelper appChecklistNotesHelper;
    AppChecklistFieldsHelper appChecklistFieldsHelper;
    AppChecklistFieldTypeValuesHelper appChecklistFieldTypeValuesHelper;
    AppChecklistCoreMultipleHelper appChecklistCoreMultipleHelper;
    AppChecklistEntryQuesMultipleHelper appChecklistEntryQuesMultipleHelper;

    AppChecklistHelper appChecklistHelper;
    AppChecklistEntryHeaderHelper appChecklistEntryHeaderHelper;

    AppChecklistEntryQuesHelper appChecklistEntryQuesHelper;

    AppTaskHelper apptaskhelper;
    AppTaskSharesHelper appTaskSharesHelper;

    AppChecklistQuestionTypeValuesHelper appChecklistQuestionTypeValuesHelper;

    /**
     * When true and an activity is present, onPreExecute shows a blocking progress dialog.
     */
    boolean progress_flag = true;
    /**
     * Control-type IDs compared with a question's QuestionControlTypeID and with a custom field's
     * DataTypeId. They decide which extra values are loaded and which stored value is parsed as a
     * timestamp.
     */
    private final String NUMERIC = "4";
    private final String SINGLETEXT = "5";
    private final String MULTILINE = "6";
    private final String SINGLESELECTION = "7";
    private final String MULTISELECTION = "8";
    private final String DATE = "9";
    private final String DATETIME = "10";
    private final String SWITCH = "2";
    private final String LEVEL = "3";
    private final String NOTAPPLICABLE = "1";




    Activity mActivity;
    Fragment mFragment;
    ChecklistSignatureListener mCallBack;

    public LoadChecklists(Activity Activity, Fragment fragment, List<Pair<String, String>> params, boolean network_flag) {
        this.mActivity = Activity;
        this.mFragment = fragment;
        this.params = params;
        this.network_flag = network_flag;

        // The fragment must implement ChecklistSignatureListener. Otherwise this cast throws
        // ClassCastException while the task is being built, before anything runs.
        mCallBack = (ChecklistSignatureListener) mFragment;
        appChecklistSignaturesHelper = new AppChecklistSignaturesHelper(Activity);
        appChecklistCommentsHelper = new AppChecklistCommentsHelper(Activity);
        appChecklistNotesHelper = new AppChecklistNotesHelper(Activity);
        appChecklistFieldsHelper =new AppChecklistFieldsHelper(Activity);
        appChecklistFieldTypeValuesHelper = new AppChecklistFieldTypeValuesHelper(Activity);
        appChecklistCoreMultipleHelper = new AppChecklistCoreMultipleHelper(Activity);

        appChecklistEntryQuesMultipleHelper = new AppChecklistEntryQuesMultipleHelper(Activity);
        appChecklistHelper = new AppChecklistHelper(Activity);
        appChecklistEntryHeaderHelper = new AppChecklistEntryHeaderHelper(Activity);
        appChecklistEntryQuesHelper = new AppChecklistEntryQuesHelper(Activity);
        apptaskhelper = new AppTaskHelper(Activity);
        appTaskSharesHelper = new AppTaskSharesHelper(Activity);
        appChecklistQuestionTypeValuesHelper = new AppChecklistQuestionTypeValuesHelper(Activity);
    }


    @Override
    protected void onPreExecute() {
        // With a null activity the task runs without any dialog. The dialog shown here is
        // indeterminate and has an empty title.
        if (progress_flag && mActivity != null) {
            dialog = ProgressDialog.show(mActivity,
                    "", "Loading data...Please wait...", true);
        }
    }

    /**
     * Runs the whole load on the worker thread. A failure inside the question loop is logged and
     * leaves the header map partly filled, while every later step still runs.
     */
    @Override
    protected Integer doInBackground(Void... params) {

        TAG = "doInBackground";

        // Throws IndexOutOfBoundsException if fewer than three pairs were passed; the pair keys
        // are ignored.
        Pair<String, String> PairTaskOwnerID = this.params.get(0);
        Pair<String, String> checklistID = this.params.get(1);
        Pair<String, String> checklistEntryID = this.params.get(2);


        String TaskOwnerID = PairTaskOwnerID.second;
        String checklist_id = checklistID.second;
        String checklistentry_id = checklistEntryID.second;
        Log.d("LoadJobHistoryWall", TAG + " : Task id " + TaskOwnerID);
        Log.d("LoadJobHistoryWall", TAG + " : checklist id " + checklist_id);
        Log.d("LoadJobHistoryWall", TAG + " : checklistEntry id " + checklistentry_id);

        // Both formatters use GMT, so a stored value of 0 ms becomes "01/01/1970 00:00" here and
        // "1970-01-01" below, whatever the device time zone. Splitting this formatter's output on
        // its single space gives the display date and the display time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat simpleDateFormatCon = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        simpleDateFormatCon.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            // Questions are loaded once for the whole entry and then matched to headers by ID, so
            // the work grows with headers times questions.
            listDataHeader = appChecklistEntryHeaderHelper.getChecklistEntryHeaderListbyEntryid(checklistentry_id);
            ListChecklistQues = appChecklistEntryQuesHelper.getChecklistEntryQuesList(checklistentry_id);

            for (int i = 0; i < listDataHeader.size(); i++) {

                ArrayList<ChecklistEntryQues> arrList = new ArrayList<>();
                for (int j = 0; j < ListChecklistQues.size(); j++) {

                    // Enrichment happens only inside this match. A question whose header ID
                    // matches no header stays unenriched, is missing from the map, but is still
                    // passed to the callback in ListChecklistQues.
                    if (listDataHeader.get(i).getCheckListEntryHeaderID().equals(ListChecklistQues.get(j).getChecklistEntryHeaderID())) {

                        // These checks are separate ifs, but a question has one control type, so
                        // at most one of them applies. A LEVEL question gets the shared value list
                        // for the LEVEL type, not a list for its own field.
                        if(ListChecklistQues.get(j).getQuestionControlTypeID().equals(LEVEL))
                        {
                            ListChecklistQues.get(j).setLstSingleSelection(appChecklistQuestionTypeValuesHelper.
                                    getChecklistQuestionTypeValuesListById(LEVEL));
                        }
                        if(ListChecklistQues.get(j).getQuestionControlTypeID().equals(SINGLESELECTION))
                        {
                            ListChecklistQues.get(j).setLstSingleSelection(appChecklistFieldTypeValuesHelper.
                                    getChecklistFieldTypeValuesListById(ListChecklistQues.get(j).getCheckListFieldID()));
                        }
                        // A multi-selection question gets three things: the field's option list,
                        // the IDs already chosen for this entry question, and an answer rebuilt
                        // from the stored multiple values. That rebuilt answer replaces whatever
                        // answer the question carried.
                        if(ListChecklistQues.get(j).getQuestionControlTypeID().equals(MULTISELECTION))
                        {
                            ListChecklistQues.get(j).setLstMultiSelection(appChecklistFieldTypeValuesHelper.
                                    getChecklistFieldTypeValuesListById(ListChecklistQues.get(j).getCheckListFieldID()));

                            ListChecklistQues.get(j).setMultiSelectId(appChecklistEntryQuesMultipleHelper.
                                    getChecklistFieldTypeMultipleId(ListChecklistQues.get(j).getCLEntryQuestionID()));
                            ListChecklistQues.get(j).setAnswer(appChecklistEntryQuesMultipleHelper.
                                    getChecklistFieldTypeMultipleValues(ListChecklistQues.get(j).getCLEntryQuestionID()));

                        }
                        if(ListChecklistQues.get(j).getQuestionControlTypeID().equals(DATE))
                        {
                            if( ListChecklistQues.get(j).getAnswer() != null && ! ListChecklistQues.get(j).getAnswer().equals("") &&
                                    ListChecklistQues.get(j).getAnswer().length() > 0
                            )
                            {
                                // The answer is read as epoch milliseconds by dropping its first
                                // five characters and its last one; for a 20-character answer,
                                // characters 5 to 18 are parsed. An answer of any other shape
                                // throws, which ends the whole question loop through the outer
                                // catch.
                                Long timeInMilliSec = Long.parseLong(ListChecklistQues.get(j).getAnswer().substring(5, ListChecklistQues.get(j).getAnswer().length() - 1));
                                // datetime[0] is the dd/MM/yyyy display date, and datetimeCon[0]
                                // is the yyyy-MM-dd form kept in Datetype.
                                String[] datetime = simpleDateFormat.format(new Date(timeInMilliSec)).split(" ");
                                String[] datetimeCon = simpleDateFormatCon.format(new Date(timeInMilliSec)).split(" ");
                                ListChecklistQues.get(j).setDatetype(datetimeCon[0]);
                                ListChecklistQues.get(j).setFieldDate(datetime[0]);
                            }

                        }
                        // Same parsing as the DATE case, except the HH:mm part from the display
                        // formatter is also stored as FieldTime.
                        if(ListChecklistQues.get(j).getQuestionControlTypeID().equals(DATETIME))
                        {
                            if( ListChecklistQues.get(j).getAnswer() != null && ! ListChecklistQues.get(j).getAnswer().equals("") &&
                                    ListChecklistQues.get(j).getAnswer().length() > 0
                            )
                            {
                                Long timeInMilliSec = Long.parseLong(ListChecklistQues.get(j).getAnswer().substring(5, ListChecklistQues.get(j).getAnswer().length() - 1));
                                String[] datetime = simpleDateFormat.format(new Date(timeInMilliSec)).split(" ");
                                String[] datetimeCon = simpleDateFormatCon.format(new Date(timeInMilliSec)).split(" ");
                                ListChecklistQues.get(j).setDatetype(datetimeCon[0]);
                                ListChecklistQues.get(j).setFieldDate(datetime[0]);
                                ListChecklistQues.get(j).setFieldTime(datetime[1]);
                            }

                        }

                        // Only questions whose IsHidden reads false or 0, in any case, reach the
                        // header's list. Any other value, including an empty string, hides the
                        // question, and a null IsHidden throws here.
                        if(ListChecklistQues.get(j).getIsHidden().equalsIgnoreCase("false") ||
                                ListChecklistQues.get(j).getIsHidden().equalsIgnoreCase("0"))
                        arrList.add(ListChecklistQues.get(j));
                    }
                }

                // QuestionCount counts visible questions only. A header with none still gets a map
                // entry pointing to an empty list.
                listDataHeader.get(i).setQuestionCount(arrList.size());
                listDataChild.put(listDataHeader.get(i), arrList);

            }

        } catch (Exception e) {
            // Processing stops at the first failing header or question. Headers handled before it
            // keep their lists; the failing header and all later ones are absent from the map.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }

        // Read outside the try above, so the core fields below are built even when the question
        // loop failed.
        Checklist Checklist = appChecklistHelper.getChecklist(checklist_id);

        ArrayList<ChecklistFields> coreFields = new ArrayList<>();
        // Four read-only core fields are built from the checklist record with fixed IDs 1 to 4,
        // none of them editable or mandatory. Description uses data type 3 and the other three use
        // data type 2.
        ChecklistFields listNumberField = new ChecklistFields();
        listNumberField.setCheckListFieldID("1");
        listNumberField.setCheckListID(checklist_id);
        listNumberField.setFieldLabel("List Number");
        listNumberField.setIsEditable("0");
        listNumberField.setIsMandatory("0");
        listNumberField.setDataTypeId("2");
        listNumberField.setCoreValue(Checklist.getListNumber());


        ChecklistFields listNameField = new ChecklistFields();
        listNameField.setCheckListFieldID("2");
        listNameField.setCheckListID(checklist_id);
        listNameField.setFieldLabel("List Name");
        listNameField.setIsEditable("0");
        listNameField.setIsMandatory("0");
        listNameField.setDataTypeId("2");
        listNameField.setCoreValue(Checklist.getListName());


        ChecklistFields listVersionField = new ChecklistFields();
        listVersionField.setCheckListFieldID("3");
        listVersionField.setCheckListID(checklist_id);
        listVersionField.setFieldLabel("Version No");
        listVersionField.setIsEditable("0");
        listVersionField.setIsMandatory("0");
        listVersionField.setDataTypeId("2");
        listVersionField.setCoreValue(Checklist.getVersion());

        ChecklistFields listDescriptionField = new ChecklistFields();
        listDescriptionField.setCheckListFieldID("4");
        listDescriptionField.setCheckListID(checklist_id);
        listDescriptionField.setFieldLabel("Description");
        listDescriptionField.setIsEditable("0");
        listDescriptionField.setIsMandatory("0");
        listDescriptionField.setDataTypeId("3");
        listDescriptionField.setCoreValue(Checklist.getListDescription());

        // Added first, so ChecklistCoreList begins with these four in this order, followed by the
        // task's custom fields.
        coreFields.add(listNumberField);
        coreFields.add(listNameField);
        coreFields.add(listVersionField);
        coreFields.add(listDescriptionField);

        ArrayList<ChecklistFields> coreAddFields = new ArrayList<>();
        ArrayList<ChecklistFields> coreFields_NACheck = new ArrayList<>();
        // Custom fields for this checklist and task. A null result skips enrichment and adds
        // nothing to the core list.
        List<ChecklistFields> checklistFieldsList = appChecklistFieldsHelper.getChecklistFieldsListForTask(checklist_id,TaskOwnerID);
        if (checklistFieldsList!= null )
        {
            try {
                for (int i = 0; i < checklistFieldsList.size(); i++) {

                    ChecklistFields checklistFieldsInfo = checklistFieldsList.get(i);

                    // Each field is enriched in place according to its DataTypeId. NUMERIC fields
                    // receive their option list as a single-selection list.
                    if(checklistFieldsInfo.getDataTypeId().equals(NUMERIC))
                    {
                        checklistFieldsInfo.setLstSingleSelection(appChecklistFieldTypeValuesHelper.
                                getChecklistFieldTypeValuesListById(checklistFieldsInfo.getCheckListFieldID()));
                    }
                    // A SINGLETEXT field receives three things: its option list as a
                    // multi-selection list, the chosen IDs, and a value rebuilt from the
                    // core-multiple table keyed by CoreId. That value replaces CoreValue.
                    if(checklistFieldsInfo.getDataTypeId().equals(SINGLETEXT))
                    {
                        checklistFieldsInfo.setLstMultiSelection(appChecklistFieldTypeValuesHelper.
                                getChecklistFieldTypeValuesListById(checklistFieldsInfo.getCheckListFieldID()));
                        checklistFieldsInfo.setMultiSelectId(appChecklistCoreMultipleHelper.getChecklistFieldTypeMultipleId(checklistFieldsInfo.getCoreId()));
                        checklistFieldsInfo.setCoreValue(appChecklistCoreMultipleHelper.getChecklistFieldTypeMultipleValues(checklistFieldsInfo.getCoreId()));
                    }
                    // A MULTILINE field with a non-empty CoreValue has it parsed as epoch
                    // milliseconds, the same way as question answers, and stores only the date
                    // forms.
                    if(checklistFieldsInfo.getDataTypeId().equals(MULTILINE))
                    {
                        if( checklistFieldsInfo.getCoreValue() != null && ! checklistFieldsInfo.getCoreValue().equals("") &&
                                checklistFieldsInfo.getCoreValue().length() > 0)
                        {
                            Long timeInMilliSec = Long.parseLong(checklistFieldsInfo.getCoreValue().substring(5, checklistFieldsInfo.getCoreValue().length() - 1));
                            String[] datetime = simpleDateFormat.format(new Date(timeInMilliSec)).split(" ");
                            String[] datetimeCon = simpleDateFormatCon.format(new Date(timeInMilliSec)).split(" ");
                            checklistFieldsInfo.setDatetype(datetimeCon[0]);
                            checklistFieldsInfo.setFieldDate(datetime[0]);
                        }

                    }

                    // Same parsing for SINGLESELECTION fields, which also store the HH:mm time.
                    if(checklistFieldsInfo.getDataTypeId().equals(SINGLESELECTION))
                    {
                        if( checklistFieldsInfo.getCoreValue() != null && ! checklistFieldsInfo.getCoreValue().equals("") && checklistFieldsInfo.getCoreValue().length() > 0
                        )
                        {
                            Long timeInMilliSec = Long.parseLong(checklistFieldsInfo.getCoreValue().substring(5, checklistFieldsInfo.getCoreValue().length() - 1));
                            String[] datetime = simpleDateFormat.format(new Date(timeInMilliSec)).split(" ");
                            String[] datetimeCon = simpleDateFormatCon.format(new Date(timeInMilliSec)).split(" ");
                            checklistFieldsInfo.setDatetype(datetimeCon[0]);
                            checklistFieldsInfo.setFieldDate(datetime[0]);
                            checklistFieldsInfo.setFieldTime(datetime[1]);
                        }
                    }
                }
            } catch (Exception e) {
                // a field that fails to load stops processing of the remaining fields
            }
        }

        // Fields enriched before an exception keep their changes, and every field is still added
        // here, because enrichment changes the list's own objects.
        ChecklistCoreList.addAll(coreFields);
        if (checklistFieldsList!= null ) {
            ChecklistCoreList.addAll(checklistFieldsList);
        }

        // Notes are fetched per checklist and comments per task; both replace the empty lists from
        // field initialization.
        ChecklistNotesList =  appChecklistNotesHelper.getCheckListNotesListChecklistId(checklist_id);
        ChecklistCommentsList = appChecklistCommentsHelper.getCheckListCommentsListTaskId(TaskOwnerID);

        // Assign Task master signature
        TaskDetailClass taskSignDetailsclass = apptaskhelper.getTaskSignDetails(TaskOwnerID);
        // A requirement flag counts as set when it reads true or 1, ignoring case. A null flag or
        // a null task detail throws, and nothing catches that exception.
        if (taskSignDetailsclass.getIsAssignedUserSignRequired().equalsIgnoreCase("true") ||
                taskSignDetailsclass.getIsAssignedUserSignRequired().equalsIgnoreCase("1")) {
            // A non-empty result means the assigned user already has a signature for this task, so
            // no pending entry is added for them.
            String name = appChecklistSignaturesHelper.getSignatureAvailableId(TaskOwnerID,
                    taskSignDetailsclass.getAssignedTo());
            if (name == null || name.equals("")) {
                ChecklistSignatures ChecklistSignaturesclassinfo = new ChecklistSignatures();
                ChecklistSignaturesclassinfo.setCheckListID(checklist_id);
                ChecklistSignaturesclassinfo.setTaskID(TaskOwnerID);
                ChecklistSignaturesclassinfo.setUserID(taskSignDetailsclass.getAssignedTo());
                ChecklistSignaturesclassinfo.setSignatureByName(taskSignDetailsclass.getAssignToName());
                // Sign type 1 marks the assigned user's pending entry; sharers get type 2 below.
                ChecklistSignaturesclassinfo.setSignTypeId("1");
                ChecklistShareList.add(ChecklistSignaturesclassinfo);
            }

        }

        // Task Sharer sign off
        if (taskSignDetailsclass.getIsSharedUserSignRequired().equalsIgnoreCase("true") ||
                taskSignDetailsclass.getIsSharedUserSignRequired().equalsIgnoreCase("1")) {

            ArrayList<TaskSharesClass> taskSharesClassList = new ArrayList<>();
            // The empty list created on the line above is replaced at once by the helper's result.
            taskSharesClassList = appTaskSharesHelper.getTaskSharesListSigns(TaskOwnerID);

            for(int i = 0 ; i < taskSharesClassList.size();i++)
            {
                TaskSharesClass taskSharesClassInfo = taskSharesClassList.get(i);

                String name = appChecklistSignaturesHelper.getSignatureAvailableId(TaskOwnerID,
                        taskSharesClassInfo.getUserID());
                // A sharer gets a pending entry only if they have no signature yet and are not the
                // assigned user. The assignee is therefore never added as a sharer, even when also
                // listed as one.
                if ((name == null || name.equals(""))
                        && !taskSignDetailsclass.getAssignedTo().equals(taskSharesClassInfo.getUserID()))
                {
                    ChecklistSignatures ChecklistSignaturesclassinfo = new ChecklistSignatures();
                    ChecklistSignaturesclassinfo.setCheckListID(checklist_id);
                    ChecklistSignaturesclassinfo.setTaskID(TaskOwnerID);
                    ChecklistSignaturesclassinfo.setUserID(taskSharesClassInfo.getUserID());
                    ChecklistSignaturesclassinfo.setSignatureByName(taskSharesClassInfo.getTaskshareName());
                    ChecklistSignaturesclassinfo.setSignTypeId("2");
                    ChecklistShareList.add(ChecklistSignaturesclassinfo);
                }
            }
        }
        // Stored signatures come from the database. Each one with an image URL then gets its
        // bitmap from the local cache or from a download.
        ChecklistSignList = appChecklistSignaturesHelper.getChecklistSignaturesListByTaskId(TaskOwnerID,checklist_id);

        for(int i = 0 ; i < ChecklistSignList.size();i++)
        {
            ChecklistSignatures storedSignature = ChecklistSignList.get(i);
            if(storedSignature.getSignatureImageURL() != null &&
                    ! storedSignature.getSignatureImageURL().equals("")) {
                // The cache file is the URL's file name cut at its first dot, with .png added; for
                // sig.v2.jpg the file is sig.png.
                String fileName = AppUtils.getFileNameFromURL(storedSignature.getSignatureImageURL());// get file name
                File myImageFile = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/ChecklistSignOff/", fileName.split("\\.")[0].concat(".png"));
                // A cached file is decoded at full size with no download, even when network_flag
                // is false.
                if (myImageFile.exists()) {
                    storedSignature.setSignBitmap(BitmapFactory.decodeFile(myImageFile.getAbsolutePath()));
                } else {

                    String signatureURL = storedSignature.getSignatureImageURL();

                    try {
                        Bitmap bmp = null;
                        // Without network permission bmp stays null, nothing is written, and the
                        // signature keeps no bitmap.
                        if (network_flag) {
                            InputStream signatureStream = new URL(signatureURL).openStream();
                            try {
                                bmp = BitmapFactory.decodeStream(signatureStream);
                            } finally {
                                signatureStream.close();
                            }
                        }

                        // ScanFolderpath and file1 both name the same cache directory used by the
                        // lookup above.
                        String ScanFolderpath = Environment.getExternalStorageDirectory() + "/TeamKonnect/ChecklistSignOff/";
                        File file1 = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/ChecklistSignOff/");
                        if (bmp != null) {
                            // Both branches write the same PNG. A missing directory is created
                            // first, and the file is written only if creation succeeds.
                            if(!file1.exists()){
                                if (file1.mkdirs()) {
                                    String[] Arr = fileName.split("\\.");
                                    String s = Arr[0];
                                    s = s.concat(".png");
                                    File targetFile = new File(ScanFolderpath + s);
                                    try {
                                        targetFile.createNewFile();
                                        // A bitmap larger than 2000 px on either side is scaled to
                                        // fit 2000x2000 before saving. The scaled copy is also the
                                        // one attached to the signature below.
                                        if (bmp.getWidth() > 2000 || bmp.getHeight() > 2000)
                                            bmp=getResizedBitmap(bmp,  2000, 2000);
                                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                        bmp.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                                        byte[] bitmapdata = bos.toByteArray();
                                        FileOutputStream fos = new FileOutputStream(targetFile);
                                        fos.write(bitmapdata);
                                        fos.close();
                                    }
                                    catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else{
                                // mkdirs returns false for a directory that already exists, so the
                                // file is written in the else branch.
                                if (file1.mkdirs()){

                                }else{
                                    String[] Arr = fileName.split("\\.");
                                    String s = Arr[0];
                                    s = s.concat(".png");
                                    File targetFile = new File(ScanFolderpath + s);
                                    try {
                                        targetFile.createNewFile();
                                        if (bmp.getWidth() > 2000 || bmp.getHeight() > 2000)
                                            bmp=getResizedBitmap(bmp,  2000, 2000);

                                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                        bmp.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                                        byte[] bitmapdata = bos.toByteArray();
                                        FileOutputStream fos = new FileOutputStream(targetFile);
                                        fos.write(bitmapdata);
                                        fos.close();
                                    }
                                    catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }

                        // Set after the write attempts, so a failed write still leaves the
                        // downloaded image attached.
                        if (bmp != null) {
                            storedSignature.setSignBitmap(bmp);
                        }
                    } catch (Exception e1) {
                        // A failed download or decode is only logged; the signature stays in the
                        // list without a bitmap.
                        Log.e("Error", e1.getMessage());
                    }
                }
            }
        }

        // pending sign-offs first, then the existing signatures
        if(ChecklistShareList.size() > 0)
            ChecklistAllSignList.addAll(ChecklistShareList);

        if(ChecklistSignList.size() > 0)
            ChecklistAllSignList.addAll(ChecklistSignList);




        // The only value this method returns. Failures above are logged rather than turned into a
        // different result code.
        return 1;
    }

    /**
     * Runs on the main thread after doInBackground. It passes every collected list, the header map
     * and the full question list to the fragment's callback, always with true as the first
     * argument.
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        System.out.println("result : " + result);

        // Skips dismissal when no dialog was shown, as when the activity was null.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();


        // Both branches make the same callback, so the result only travels through as the last
        // argument.
        if(result == 1)
        {
            mCallBack.onChecklistLoaded(true,ChecklistAllSignList,ChecklistCoreList,ChecklistCommentsList,ChecklistNotesList,listDataHeader,listDataChild , ListChecklistQues,result);
        }else{
            mCallBack.onChecklistLoaded(true,ChecklistAllSignList,ChecklistCoreList,ChecklistCommentsList,ChecklistNotesList,listDataHeader,listDataChild , ListChecklistQues,result);
        }

    }
    /**
     * Maps the bitmap's bounds onto the target rectangle with CENTER scaling. This keeps the
     * aspect ratio and uses the smaller of the two scale factors, so a 4000x1000 bitmap becomes
     * 2000x500. Filtering is on, and a new bitmap is built from the full source.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        //set rect
        matrix.setRectToRect(new RectF(0f, 0f, width, height),
                new RectF(0f, 0f, newWidth, newHeight),
                Matrix.ScaleToFit.CENTER);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
                bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }
    /**
     * Finds a power-of-two sampling factor by halving both sides, then doubling the factor while
     * both halves divided by it stay above the request. For 4000x3000 bounds and a 1000x1000
     * request, the halves are 2000x1500: factor 2 passes the test, but 1000 is not above 1000, so
     * the result is 2. An image already within the request gives 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
    /**
     * Decodes the file in two passes. The first pass, with inJustDecodeBounds set, only fills
     * outWidth and outHeight; the second decodes the pixels, downsampled by the computed factor.
     * The 4000x3000 example above therefore loads as a 2000x1500 bitmap.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imgPath, int reqWidth, int reqHeight) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

        // only decode metadata
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, bmpFactoryOptions);

        // Uses the bounds read by the first pass. If the file could not be read, those sizes are
        // not above the request, the factor is 1, and the second decode returns null.
        bmpFactoryOptions.inSampleSize = calculateInSampleSize(bmpFactoryOptions, reqWidth, reqHeight);

        bmpFactoryOptions.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imgPath, bmpFactoryOptions);
    }

}
