/*
 * Loads one data logger checklist entry from the local database helpers on a background thread and
 * hands the results to the fragment, which must implement DataLoggerChecklistLoadListener. The
 * constructor builds the helpers, onPreExecute shows a progress dialog, and doInBackground fills
 * the instance lists: entry headers grouped with their visible questions, four fixed core fields
 * followed by the task's own fields, notes, comments, and a signature list that combines pending
 * placeholders with stored signatures and their bitmaps. onPostExecute then dismisses the dialog
 * and passes every list to the listener. The static bitmap helpers scale an image while decoding
 * it from a file.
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
import com.pelronix.tkrototherm.database.AppChecklistFieldTypeValuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistFieldsHelper;
import com.pelronix.tkrototherm.database.AppChecklistHelper;
import com.pelronix.tkrototherm.database.AppChecklistNotesHelper;
import com.pelronix.tkrototherm.database.AppChecklistSignaturesHelper;
import com.pelronix.tkrototherm.database.AppDataLoggerChecklistEntryQuesHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppTaskSharesHelper;
import com.pelronix.tkrototherm.database.classes.TaskSharesClass;
import com.pelronix.tkrototherm.listeners.DataLoggerChecklistLoadListener;
import com.pelronix.tkrototherm.pojo.CheckListComments;
import com.pelronix.tkrototherm.pojo.CheckListDLQuesAnswer;
import com.pelronix.tkrototherm.pojo.CheckListNotes;
import com.pelronix.tkrototherm.pojo.Checklist;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;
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

/**
 * Takes no input, publishes no progress, and returns an Integer status that onPostExecute forwards
 * to the listener.
 */
public class LoadDataLoggerChecklists  extends AsyncTask<Void, Void, Integer> {


    public static final String MODULE = "LoadJobHistoryWall";
    public static String TAG = "";

    ProgressDialog mProgressDialog;
    String Str_Status = "";
    String Str_Code = "";
    String Str_ErrorMsg = "";
    String Str_Msg = "";
    String Str_Response = "";
    String Str_Url = "";
    /**
     * Set only when onPreExecute had an activity, so onPostExecute checks it for null before
     * dismissing it.
     */
    ProgressDialog dialog = null;
    /**
     * When false, a signature image with no local file is left without a bitmap instead of being
     * downloaded.
     */
    private boolean network_flag = true;
    /**
     * Must hold at least three pairs in this order: task id, checklist id, checklist entry id.
     * Only each pair's second value is read.
     */
    List<Pair<String, String>> params = new ArrayList<>(2);
    /**
     * Placeholders for users who must still sign: the assigned user and shared users with no
     * stored signature id.
     */
    ArrayList<ChecklistSignatures> ChecklistShareList = new ArrayList<ChecklistSignatures>();
    /**
     * Signatures already stored for this task and checklist. Their bitmaps are filled in by
     * doInBackground.
     */
    ArrayList<ChecklistSignatures> ChecklistSignList = new ArrayList<ChecklistSignatures>();
    /**
     * The list handed to the listener: pending placeholders first, then stored signatures.
     */
    ArrayList<ChecklistSignatures> ChecklistAllSignList = new ArrayList<ChecklistSignatures>();
    ArrayList<CheckListComments> ChecklistCommentsList = new ArrayList<CheckListComments>();
    ArrayList<CheckListNotes> ChecklistNotesList = new ArrayList<CheckListNotes>();
    /**
     * The four fixed read-only core fields come first, followed by the fields loaded for the task.
     */
    ArrayList<ChecklistFields> ChecklistCoreList = new ArrayList<ChecklistFields>();

    /**
     * Each header maps, through listDataChild, to its visible questions. ListChecklistQues keeps
     * every question of the entry, hidden ones included.
     */
    ArrayList<ChecklistEntryHeader> listDataHeader = new ArrayList<>();
    HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> listDataChild = new HashMap<>();
    ArrayList<CheckListDLQuesAnswer> ListChecklistQues = new ArrayList<>();

    boolean progress_flag = true;
    Activity mActivity;
    Fragment mFragment;
    DataLoggerChecklistLoadListener mCallBack;

    AppChecklistSignaturesHelper appChecklistSignaturesHelper;
    AppChecklistCommentsHelper appChecklistCommentsHelper;
    AppChecklistNotesHelper appChecklistNotesHelper;
    AppChecklistFieldsHelper appChecklistFieldsHelper;
    AppChecklistFieldTypeValuesHelper appChecklistFieldTypeValuesHelper;
    AppChecklistCoreMultipleHelper appChecklistCoreMultipleHelper;
    AppChecklistHelper appChecklistHelper;
    AppChecklistEntryHeaderHelper appChecklistEntryHeaderHelper;
    AppDataLoggerChecklistEntryQuesHelper appDataLoggerChecklistEntryQuesHelper;
    AppTaskHelper apptaskhelper;
    AppTaskSharesHelper appTaskSharesHelper;

    /**
     * Must run on the UI thread, as AsyncTask requires, and before execute() is called, because
     * doInBackground uses the helpers created here.
     */
    public LoadDataLoggerChecklists(Activity activity, Fragment fragment, List<Pair<String, String>> params1, boolean network_flag) {

        mActivity = activity;
        mFragment = fragment;
        params = params1;
        this.network_flag = network_flag;
        // The fragment must implement DataLoggerChecklistLoadListener, or this cast throws
        // ClassCastException while the task is being built.
        mCallBack = (DataLoggerChecklistLoadListener) mFragment;

        appChecklistSignaturesHelper = new AppChecklistSignaturesHelper(mActivity);
        appChecklistCommentsHelper = new AppChecklistCommentsHelper(mActivity);
        appChecklistNotesHelper = new AppChecklistNotesHelper(mActivity);
        appChecklistFieldsHelper = new AppChecklistFieldsHelper(mActivity);
        appChecklistFieldTypeValuesHelper = new AppChecklistFieldTypeValuesHelper(mActivity);
        appChecklistCoreMultipleHelper = new AppChecklistCoreMultipleHelper(mActivity);
        appChecklistHelper = new AppChecklistHelper(mActivity);
        appChecklistEntryHeaderHelper = new AppChecklistEntryHeaderHelper(mActivity);
        appDataLoggerChecklistEntryQuesHelper = new AppDataLoggerChecklistEntryQuesHelper(mActivity);
        apptaskhelper = new AppTaskHelper(activity);
        appTaskSharesHelper = new AppTaskSharesHelper(mActivity);

    }


    @Override
    protected void onPreExecute() {
        if (progress_flag) {
            if (mActivity != null) {
                // The dialog is indeterminate, and passing true makes it cancelable. Cancelling it
                // only dismisses the dialog; the task keeps running.
                dialog = ProgressDialog.show(mActivity, "", "Loading data...Please wait...", true);
            }
        }
    }


    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";

        // Fewer than three params makes get() throw before the try block, so doInBackground fails
        // without reaching the callback.
        Pair<String, String> param = params.get(0);
        Pair<String, String> param1 = params.get(1);
        Pair<String, String> param2 = params.get(2);

        String TaskId = param.second;
        String ChecklistId = param1.second;
        String ChecklistEntryId = param2.second;

        Log.d(MODULE, TAG + " : Task id " + TaskId);
        Log.d(MODULE, TAG + " : checklist id " + ChecklistId);
        Log.d(MODULE, TAG + " : checklistEntry id " + ChecklistEntryId);

        ArrayList<ChecklistFields> ChecklistFieldslist = new ArrayList<ChecklistFields>();
        ArrayList<ChecklistFields> ChecklistCorelist = new ArrayList<ChecklistFields>();

        try {

            // Groups questions under headers by matching ids: every header is scanned against
            // every question, so the cost is headers times questions.
            listDataHeader = appChecklistEntryHeaderHelper.getChecklistEntryHeaderListbyEntryid(ChecklistEntryId);
            ListChecklistQues = appDataLoggerChecklistEntryQuesHelper.getCheckListDLQuesAnswerList(ChecklistEntryId);

            for (int i = 0; i < listDataHeader.size(); i++) {

                ArrayList<CheckListDLQuesAnswer> ListChecklistQues12 = new ArrayList<>();
                for (int j = 0; j < ListChecklistQues.size(); j++) {

                    if (listDataHeader.get(i).getCheckListEntryHeaderID().equals(ListChecklistQues.get(j).getCheckListHeaderID())) {
                        // Only a question whose IsHidden is "false" or "0", in any case, is kept;
                        // any other value hides it from the grouped view.
                        if (ListChecklistQues.get(j).getIsHidden().equalsIgnoreCase("false") || ListChecklistQues.get(j).getIsHidden().equalsIgnoreCase("0")) {
                            ListChecklistQues12.add(ListChecklistQues.get(j));
                        }
                    }
                }

                // The count stored on the header is the number of visible questions, not the
                // total. For example, 5 matching questions with 2 hidden give a count of 3.
                listDataHeader.get(i).setQuestionCount(ListChecklistQues12.size());
                listDataChild.put(listDataHeader.get(i), ListChecklistQues12);
            }

        } catch (Exception e) {
            // Any exception ends the grouping here, so the headers after the failing one get no
            // entry in listDataChild, but loading of the remaining data goes on.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }

        // The checklist row supplies the values for the four fixed core fields built below.
        Checklist checklistdetail = appChecklistHelper.getChecklist(ChecklistId);

        ArrayList<ChecklistFields> ChecklistFieldslist12 = new ArrayList<ChecklistFields>();

        // The fixed fields use ids "1" to "4" and are never editable or mandatory. Their values
        // come from the checklist, not from the task.
        ChecklistFields CL = new ChecklistFields();
        CL.setCheckListFieldID("1");
        CL.setCheckListID(ChecklistId);
        CL.setFieldLabel("List Number");
        CL.setIsEditable("0");
        CL.setIsMandatory("0");
        CL.setDataTypeId("2");
        CL.setCoreValue(checklistdetail.getListNumber());
        ChecklistFieldslist12.add(CL);

        CL = new ChecklistFields();
        CL.setCheckListFieldID("2");
        CL.setCheckListID(ChecklistId);
        CL.setFieldLabel("List Name");
        CL.setIsEditable("0");
        CL.setIsMandatory("0");
        CL.setDataTypeId("2");
        CL.setCoreValue(checklistdetail.getListName());
        ChecklistFieldslist12.add(CL);

        CL = new ChecklistFields();
        CL.setCheckListFieldID("3");
        CL.setCheckListID(ChecklistId);
        CL.setFieldLabel("Version No");
        CL.setIsEditable("0");
        CL.setIsMandatory("0");
        CL.setDataTypeId("2");
        CL.setCoreValue(checklistdetail.getVersion());
        ChecklistFieldslist12.add(CL);

        CL = new ChecklistFields();
        CL.setCheckListFieldID("4");
        CL.setCheckListID(ChecklistId);
        CL.setFieldLabel("Description");
        CL.setIsEditable("0");
        CL.setIsMandatory("0");
        // Description is the only fixed field with data type "3"; the other three use "2".
        CL.setDataTypeId("3");
        CL.setCoreValue(checklistdetail.getListDescription());
        ChecklistFieldslist12.add(CL);

        // ChecklistCoreList receives these fields later, ahead of the task fields, so the four
        // fixed fields always appear first.
        ChecklistCorelist.addAll(ChecklistFieldslist12);

        // A null result is allowed; it skips the enrichment loop and the second addAll.
        ChecklistFieldslist = appChecklistFieldsHelper.getChecklistFieldsListForTask(ChecklistId, TaskId);
        String datevalue="";
        String datetimevalue="";
        // Both formatters use GMT, so the date and time strings come from the raw milliseconds
        // with no device zone offset. convertdateTime yields dd/MM/yyyy for display, and
        // convertdate yields yyyy-MM-dd.
        SimpleDateFormat convertdateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        convertdateTime.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat convertdate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        convertdate.setTimeZone(TimeZone.getTimeZone("GMT"));

        if (ChecklistFieldslist != null) {
            try{
                for (int i = 0; i < ChecklistFieldslist.size(); i++) {
                    ChecklistFields ChecklistField = ChecklistFieldslist.get(i);
                    // Type "4" gets its list of single-selection choices, loaded by the field's
                    // id.
                    if(ChecklistField.getDataTypeId().equals("4") ){

                        ChecklistField.setLstSingleSelection(appChecklistFieldTypeValuesHelper.getChecklistFieldTypeValuesListById(ChecklistField.getCheckListFieldID()));
                    }
                    if(ChecklistField.getDataTypeId().equals("5")){
                        ChecklistField.setLstMultiSelection(appChecklistFieldTypeValuesHelper.getChecklistFieldTypeValuesListById(ChecklistField.getCheckListFieldID()));
                        // For type "5", both the chosen ids and the shown value are read by the
                        // field's core id, so the stored core value is replaced by the
                        // multiple-value text.
                        ChecklistField.setMultiSelectId(appChecklistCoreMultipleHelper.getChecklistFieldTypeMultipleId(ChecklistField.getCoreId()));
                        ChecklistField.setCoreValue(appChecklistCoreMultipleHelper.getChecklistFieldTypeMultipleValues(ChecklistField.getCoreId()));
                    }
                    if(ChecklistField.getDataTypeId().equals("6"))
                    {
                        // Types "6" and "7" share the same parsing; only type "7" also stores a
                        // time.
                        if(ChecklistField.getCoreValue()!=null && !ChecklistField.getCoreValue().equals("") && ChecklistField.getCoreValue().length()>0)
                        {
                            // Drops the first five characters and the last one, and the rest must
                            // parse as epoch milliseconds. For example, inner digits of "0" give
                            // "01/01/1970 00:00" and "1970-01-01 00:00". A shorter or non-numeric
                            // value throws and ends the loop.
                            String mystring = ChecklistField.getCoreValue().substring(5,ChecklistField.getCoreValue().length()-1);
                            Long timeStamp = Long.parseLong(mystring);
                            datetimevalue = convertdateTime.format(new Date(timeStamp));
                            datevalue = convertdate.format(new Date(timeStamp));
                            String[] parts = datetimevalue.split(" ");
                            String[] datepart = datevalue.split(" ");
                            String datefield = datepart[0];
                            // Datetype keeps the yyyy-MM-dd part ("1970-01-01" in the example
                            // above), while FieldDate keeps the dd/MM/yyyy part ("01/01/1970").
                            ChecklistField.setDatetype(datefield);
                            ChecklistField.setFieldDate(parts[0]);
                        }
                    }
                    if(ChecklistField.getDataTypeId().equals("7"))
                    {
                        if(ChecklistField.getCoreValue()!=null && !ChecklistField.getCoreValue().equals("") && ChecklistField.getCoreValue().length()>0)
                        {
                            String mystring = ChecklistField.getCoreValue().substring(5,ChecklistField.getCoreValue().length()-1);
                            Long timeStamp = Long.parseLong(mystring);
                            datetimevalue = convertdateTime.format(new Date(timeStamp));
                            datevalue = convertdate.format(new Date(timeStamp));
                            String[] parts = datetimevalue.split(" ");
                            String[] datepart = datevalue.split(" ");
                            String datefield = datepart[0];
                            ChecklistField.setDatetype(datefield);
                            ChecklistField.setFieldDate(parts[0]);
                            // parts[1] is the HH:mm part, "00:00" in the example above.
                            ChecklistField.setFieldTime(parts[1]);
                        }
                    }
                }//for ends here
            } catch (Exception e){
                // a field that fails to load stops processing of the remaining fields
            }
        }// if ends here
        // Fields already handled before an exception in the loop keep their changes, and all
        // fields are still added here.
        ChecklistCoreList.addAll(ChecklistCorelist);

        if(ChecklistFieldslist != null) {
            ChecklistCoreList.addAll(ChecklistFieldslist);
        }

        // Notes are read by checklist id but comments by task id.
        ChecklistNotesList = appChecklistNotesHelper.getCheckListNotesListChecklistId(ChecklistId);
        ChecklistCommentsList = appChecklistCommentsHelper.getCheckListCommentsListTaskId(TaskId);

        // The task row decides which users still need to sign. A flag counts as set when it is
        // "true" or "1", in any case.
        TaskDetailClass tasksigndetail = apptaskhelper.getTaskSignDetails(TaskId);

        if (tasksigndetail.getIsAssignedUserSignRequired().equalsIgnoreCase("true") || tasksigndetail.getIsAssignedUserSignRequired().equalsIgnoreCase("1")) {

            String signatureavail = appChecklistSignaturesHelper.getSignatureAvailableId(TaskId, tasksigndetail.getAssignedTo());
            // A null or empty signature id means the assigned user has not signed yet, so a
            // placeholder with sign type "1" is queued.
            if (signatureavail == null || signatureavail.equals("")) {
                ChecklistSignatures chstatus1 = new ChecklistSignatures();
                chstatus1.setCheckListID(ChecklistId);
                chstatus1.setTaskID(TaskId);
                chstatus1.setUserID(tasksigndetail.getAssignedTo());
                chstatus1.setSignatureByName(tasksigndetail.getAssignToName());
                chstatus1.setSignTypeId("1");
                ChecklistShareList.add(chstatus1);
            }
        }

        if (tasksigndetail.getIsSharedUserSignRequired().equalsIgnoreCase("true") || tasksigndetail.getIsSharedUserSignRequired().equalsIgnoreCase("1")) {
            ArrayList<TaskSharesClass> taskSharelist = new ArrayList<>();
            taskSharelist = appTaskSharesHelper.getTaskSharesListSigns(TaskId);

            for (int i = 0; i < taskSharelist.size(); i++) {

                TaskSharesClass CLS = taskSharelist.get(i);
                String signatureavail = appChecklistSignaturesHelper.getSignatureAvailableId(TaskId, CLS.getUserID());
                // A shared user who is also the assigned user is skipped, so that user gets at
                // most one placeholder from these two blocks.
                if ((signatureavail == null || signatureavail.equals("")) && !tasksigndetail.getAssignedTo().equals(CLS.getUserID())) {
                    ChecklistSignatures chstatus1 = new ChecklistSignatures();
                    chstatus1.setCheckListID(ChecklistId);
                    chstatus1.setTaskID(TaskId);
                    chstatus1.setUserID(CLS.getUserID());
                    chstatus1.setSignatureByName(CLS.getTaskshareName());
                    // Shared-user placeholders use sign type "2", which separates them from the
                    // assigned user's type "1".
                    chstatus1.setSignTypeId("2");
                    ChecklistShareList.add(chstatus1);
                }
            }
        }

        ChecklistSignList = appChecklistSignaturesHelper.getChecklistSignaturesListByTaskId(TaskId, ChecklistId);

            for (int i = 0; i < ChecklistSignList.size(); i++) {

                ChecklistSignatures checklistSign = ChecklistSignList.get(i);
                // A signature image is looked up first in the ChecklistSignOff folder on external
                // storage, under the URL's file name with a .png extension, as saved below. It is
                // downloaded only when that file is missing and network_flag is set.
                if (checklistSign.getSignatureImageURL() != null && !checklistSign.getSignatureImageURL().equals("")) {
                    String filename = AppUtils.getFileNameFromURL(checklistSign.getSignatureImageURL());

                    // The local name keeps the text before the first dot of the URL's file name
                    // and adds ".png". For example, "sign.jpg" becomes "sign.png", and a name with
                    // no dot keeps its whole text.
                    File fileWithinMyDir = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/ChecklistSignOff/", filename.split("\\.")[0].concat(".png")); //Getting a file within the dir.

                    if (fileWithinMyDir.exists()) {
                        String path = fileWithinMyDir.getAbsolutePath();
                        Bitmap bmp = BitmapFactory.decodeFile(path);
                        checklistSign.setSignBitmap(bmp);
                    } else {
                        Bitmap bmp = null;
                        String SignImgURL = checklistSign.getSignatureImageURL();
                        try {
                            // The image is fetched with a plain URL stream on this background
                            // thread, and the stream is closed even when decoding throws.
                            if (network_flag) {
                                URL url = new URL(SignImgURL);
                                InputStream is = url.openStream();
                                try {
                                    bmp = BitmapFactory.decodeStream(is);
                                } finally {
                                    is.close();
                                }
                                File mydir1 = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/ChecklistSignOff/");
                                String storagepath1 = Environment.getExternalStorageDirectory() + "/TeamKonnect/ChecklistSignOff/";
                                // A stream that cannot be decoded leaves bmp null, so nothing is
                                // written and no bitmap is set.
                                if (bmp != null) {
                                    if (!mydir1.exists()) {
                                        boolean res = mydir1.mkdirs();
                                        // The file is written here only when mkdirs actually
                                        // created the missing folder.
                                        if (res) {
                                            String[] parts1 = filename.split("\\.");
                                            String filename3 = parts1[0];
                                            filename3 = filename3 + ".png";
                                            File file1 = new File(storagepath1 + filename3);

                                            try {
                                                file1.createNewFile();
                                                if (bmp.getWidth() > 2000 || bmp.getHeight() > 2000) {
                                                    // Keeps the aspect ratio within 2000 by 2000. For
                                                    // example, 4000 by 1000 scales by 0.5 to 2000 by
                                                    // 500, and the smaller bitmap is also the one set on
                                                    // the signature below.
                                                    bmp = getResizedBitmap(bmp, 2000, 2000);
                                                }
                                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                // PNG is lossless, so the quality value of 0 is
                                                // ignored and the full image is written.
                                                bmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
                                                byte[] bitmapdata = bos.toByteArray();
                                                FileOutputStream fos = new FileOutputStream(file1);
                                                try {
                                                    fos.write(bitmapdata);
                                                } finally {
                                                    fos.close();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // mkdirs returns false when the folder already exists, so
                                        // this branch writes the file into the existing folder.
                                        if (!mydir1.mkdirs()) {
                                            String[] parts1 = filename.split("\\.");
                                            String filename3 = parts1[0];
                                            filename3 = filename3 + ".png";
                                            File file1 = new File(storagepath1 + filename3);

                                            try {
                                                file1.createNewFile();
                                                if (bmp.getWidth() > 2000 || bmp.getHeight() > 2000) {
                                                    bmp = getResizedBitmap(bmp, 2000, 2000);
                                                }
                                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                bmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
                                                byte[] bitmapdata = bos.toByteArray();
                                                FileOutputStream fos = new FileOutputStream(file1);
                                                try {
                                                    fos.write(bitmapdata);
                                                } finally {
                                                    fos.close();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // The bitmap is set even when saving the file failed, since
                                // IOException is caught inside the save.
                                if (bmp != null) {
                                    checklistSign.setSignBitmap(bmp);
                                }
                            }
                        } catch (Exception e1) {
                            // Any failure in the download or save, including a malformed URL, ends
                            // only this signature's handling, and the loop goes on to the next
                            // one.
                            String msg = e1.getMessage();
                            Log.e("Error", msg);
                        }
                    }
                }
            } // for ends here

        // Placeholders go in before stored signatures, so pending signers are listed first.
        if (ChecklistShareList.size() > 0) {
            ChecklistAllSignList.addAll(ChecklistShareList);
        }

        if (ChecklistSignList.size() > 0) {
            ChecklistAllSignList.addAll(ChecklistSignList);
        }

        // The shown code always returns 1, even when exceptions were caught above.
        return 1;
    } //doinbackground ends here



    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        System.out.println("result : " + result);
        // dialog is null when no activity was given, and it may already have been dismissed by a
        // cancel.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (result == 1) {

            // Every list is passed as built, including ones left partly filled by caught
            // exceptions, and the result value goes along with them.
            mCallBack.onDataLoggerChecklistLoaded(true,ChecklistAllSignList,ChecklistCoreList,ChecklistCommentsList,ChecklistNotesList,listDataHeader,listDataChild,ListChecklistQues, result);

        } else {

            mCallBack.onDataLoggerChecklistLoaded(true,ChecklistAllSignList,ChecklistCoreList,ChecklistCommentsList,ChecklistNotesList,listDataHeader,listDataChild,ListChecklistQues, result);

        }
    }

    /*** Resize Bitmap ***/
    public Bitmap getResizedBitmap(Bitmap image, int maxWidth, int maxHeight) {
        // Scales the whole source bitmap by one factor so it fits inside maxWidth by maxHeight.
        int width = image.getWidth();
        int height = image.getHeight();

        Matrix matrix = new Matrix();
        // CENTER uses the smaller of the two ratios, so the aspect ratio is kept, and it scales up
        // as well as down. For example, a 500 by 500 image asked to fit 2000 by 2000 becomes 2000
        // by 2000.
        matrix.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, maxWidth, maxHeight), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within both limits keep a sample size of 1 and are decoded at full size.
        if (height > maxHeight || width > maxWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > maxHeight
                    && (halfWidth / inSampleSize) > maxWidth) {
                // For example, 4000 by 3000 with limits 1000 by 1000 gives halves of 2000 by 1500.
                // At 1 both exceed the limits, so the size doubles. At 2, 2000/2 is 1000, which is
                // not above 1000, so 2 is returned.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes the file twice: once for its size only, then for the pixels at the chosen sample
     * size.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int maxWidth, int maxHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // The decoded size is the original divided by inSampleSize, so 4000 by 3000 with a sample
        // size of 2 gives 2000 by 1500, which can still exceed the limits.
        return BitmapFactory.decodeFile(path, options);
    }

}
