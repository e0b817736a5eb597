package com.pelronix.tkrototherm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.adapters.ChecklistCommentsAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistCoreAdpater;
import com.pelronix.tkrototherm.adapters.ChecklistSignAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableCheckListAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableDataLoggerCheckListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.database.AppChecklistCommentsHelper;
import com.pelronix.tkrototherm.database.AppChecklistCoreMultipleHelper;
import com.pelronix.tkrototherm.database.AppChecklistCoreValuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistEntryQuesHelper;
import com.pelronix.tkrototherm.database.AppDataLoggerChecklistEntryQuesHelper;
import com.pelronix.tkrototherm.listeners.ChecklistSignatureListener;
import com.pelronix.tkrototherm.listeners.DataLoggerChecklistLoadListener;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.pojo.CheckListComments;
import com.pelronix.tkrototherm.pojo.CheckListDLQuesAnswer;
import com.pelronix.tkrototherm.pojo.CheckListTaskCoreMultiple;
import com.pelronix.tkrototherm.pojo.ChecklistCoreValues;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;
import com.pelronix.tkrototherm.pojo.ChecklistFields;
import com.pelronix.tkrototherm.pojo.ChecklistSignatures;
import com.kbeanie.imagechooser.api.FileChooserListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Task checklist screen that validates and saves three parts of one task: core fields, checklist
 * questions (plain or data-logger) and signatures. Timestamps it writes use the text form
 * "Date(<epoch ms>)", for example Date(86400000) for one day after the epoch.
 */
public class FragmentTaskChecklist extends Fragment implements DataLoggerChecklistLoadListener, ChecklistSignatureListener,FileChooserListener,ExpandableCheckListAdapter.OnActionClickedListener,ExpandableDataLoggerCheckListAdapter.OnActionClickedListener,JobTaskCompletionListener, ChecklistCoreAdpater.OnMsgActionClickListener, ChecklistSignAdapter.OnActionClickListener, ChecklistCommentsAdapter.OnActionClickListener  {
    String Str_TaskId, Str_CheckListEntityID;
    String Str_ChecklistId;


    private Typeface tf_dosis_book;

    private List<ChecklistFields> lstCoreFields;
    private List<ChecklistSignatures> lstSignFields;

    private ChecklistCommentsAdapter CAdapter;

    private Bitmap bitmap;

    RadioButton rb_coredata1, rb_checklistdata1;

    List<ChecklistEntryQues> ListChecklistQues;
    List<CheckListDLQuesAnswer> ListDLChecklistQues;
    boolean IsSignRequired;
    boolean IsCompleted;

    AppCompatActivity mActivity;
    Context mContext;
    public static String TAG="FragmentTaskChecklist";

    ExpandableListView expListView;
    ExpandableCheckListAdapter listAdapter;
    List<ChecklistEntryHeader> listDataHeader;
    HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listDataChild;

    ExpandableListView expDLCheckListView;
    ExpandableDataLoggerCheckListAdapter listDataLoggerAdapter;
    HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> listDLDataChild;

    AppDataLoggerChecklistEntryQuesHelper objHelp1 = null;
    AppChecklistCoreMultipleHelper objMultiHelp = null;
    AppChecklistCoreValuesHelper objCoreHelp = null;
    AppChecklistEntryQuesHelper objHelpQues1 = null;
    private AlertDialog dialogComments;

    /**
     * Opens a dialog to edit one existing comment; position must be the row of objcmts in CAdapter
     * so only that row is redrawn.
     */
    public void EditComments(int position, CheckListComments objcmts){

        //CheckList Comments
        AppChecklistCommentsHelper appChkCmtHelper = new AppChecklistCommentsHelper(mContext);
        TextView basictitle,addcomment;
        EditText txtComment;
        ImageView imgClose, imgSave;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_checklist_comments, null);
        dialogBuilder.setView(dialogView);
        basictitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        imgClose = (ImageView) dialogView.findViewById(R.id.imgView_Close);
        imgSave = (ImageView) dialogView.findViewById(R.id.imgView_Save);
        addcomment = (TextView) dialogView.findViewById(R.id.label_AddComment);
        txtComment = (EditText) dialogView.findViewById(R.id.txt_Comment);
        basictitle.setTypeface(tf_dosis_book);
        addcomment.setTypeface(tf_dosis_book);
        txtComment.setTypeface(tf_dosis_book);
        addcomment.setText("Edit Comment");
        // A null or empty comment leaves the field blank instead of showing "null".
        if(objcmts.getComments()!=null && !objcmts.getComments().equals("")){
            txtComment.setText(objcmts.getComments());
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialogComments!=null){
                    dialogComments.dismiss();
                }
            }
        });
        // Saving always dismisses the dialog, but the record is written only when the text is
        // non-empty, so clearing the text keeps the old comment.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialogComments!=null){
                    dialogComments.dismiss();
                    String NewDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                    if(txtComment.getText().toString().length()>0 && !txtComment.getText().toString().equals("")){
                        objcmts.setComments(txtComment.getText().toString());
                        objcmts.setModifiedBy(AppUtils.G_USERID);
                        objcmts.setModifiedOn(NewDate);
                        // IsUpdated "1" marks the row as changed locally, the same flag every save
                        // path here sets.
                        objcmts.setIsUpdated("1");
                        appChkCmtHelper.UpdateChecklistComments(objcmts.getCheckListCommentsID(), objcmts);
                        CAdapter.notifyItemChanged(position, objcmts);
                    }
                }
            }
        });
        // The dialog is kept in a field so the close and save handlers above can dismiss the
        // instance created here.
        dialogComments = dialogBuilder.create();
        dialogComments.show();
    }

    /**
     * Rebuilds the adapter from the current headers and children, then expands every group so all
     * questions are visible without tapping.
     */
    private void LoadChecklist() {
        listAdapter = new ExpandableCheckListAdapter(mContext, listDataHeader, listDataChild, IsCompleted, this);
        expListView.setAdapter(listAdapter);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            expListView.expandGroup(i);
        }
    }
    /**
     * Same as LoadChecklist, but for data-logger answers; both adapters share listDataHeader.
     */
    private void LoadDataLoggerChecklist() {
        listDataLoggerAdapter = new ExpandableDataLoggerCheckListAdapter(mContext, this, listDataHeader, listDLDataChild, IsCompleted, this);
        expDLCheckListView.setAdapter(listDataLoggerAdapter);
        for (int i = 0; i < listDataLoggerAdapter.getGroupCount(); i++) {
            expDLCheckListView.expandGroup(i);
        }
    }

    /**
     * Returns false if anything required is missing. It shows at most one dialog, with priority
     * core data, then checklist questions, then signatures, and switches to the matching tab with
     * the radio buttons. The caller still gets the status after the dialog is shown.
     */
    public Boolean validateChecklist(){
        Boolean status = true;
        String MessageChkList = "";
        String MessageCoreData = "";
        String MessageSign = "";

        for (int k = 0; k < lstCoreFields.size(); k++) {
            final ChecklistFields Core = lstCoreFields.get(k);

            // Field ids "1" to "4" are never validated or saved by this screen.
            if (!Core.getCheckListFieldID().equals("1") && !Core.getCheckListFieldID().equals("2") && !Core.getCheckListFieldID().equals("3") && !Core.getCheckListFieldID().equals("4")) {
                //Validate Date
                if (Core.getIsMandatory().equals("1") && Core.getDataTypeId().equals("6") && (Core.getFieldDate() == null || Core.getFieldDate().equals("")))
                {
                    MessageCoreData = "Please answer mandatory fields, Do you want to continue checklist?";
                    status = false;
                    // The core loop stops at the first failure, so only one core message is ever
                    // set.
                    break;
                }
                else if (Core.getIsMandatory().equals("1") && Core.getDataTypeId().equals("7") && (Core.getFieldDate() == null || Core.getFieldDate().equals("")))
                {
                    MessageCoreData = "Please answer mandatory fields, Do you want to continue checklist?";
                    status = false;
                    break;
                }
                else if (Core.getIsMandatory().equals("1") && Core.getDataTypeId().equals("7") &&  (Core.getFieldTime() == null || Core.getFieldTime().equals("")))
                {
                    MessageCoreData = "Please answer mandatory fields, Do you want to continue checklist?";
                    status = false;
                    break;
                }
                else if (Core.getIsMandatory().equals("1") && (!Core.getDataTypeId().equals("6")) && (!Core.getDataTypeId().equals("7")) && (Core.getCoreValue() == null || Core.getCoreValue().equals("")))
                {
                    MessageCoreData = "Please answer mandatory fields, Do you want to continue checklist?";
                    status = false;
                    break;
                }

                else if (Core.getDataTypeId().equals("1")) {
                    if (Core.getCoreValue() != null && (Core.getCoreValue().equals("-") || Core.getCoreValue().equals(".") || Core.getCoreValue().equals("-."))) {
                        MessageCoreData = "Please Enter Valid Number";
                        status = false;
                        break;
                    }
                }
            }
            TAG = "Validate ChecklistCoreFields:\t";
        }

        // Questions are validated only for this entity id. Photo and comment checks below run
        // regardless of whether an answer was given.
        if(Str_CheckListEntityID.trim().equalsIgnoreCase("18")){
            for (int k = 0; k < ListChecklistQues.size(); k++) {
                final ChecklistEntryQues cQues = ListChecklistQues.get(k);
                Boolean IsMandatory = cQues.getAnswerIsMandatory().equals("1");
                // Control types "3" to "8" are judged by the answer text, "9" and "10" by the
                // field date.
                if (IsMandatory && (cQues.getQuestionControlTypeID().equals("3") || cQues.getQuestionControlTypeID().equals("4") || cQues.getQuestionControlTypeID().equals("5") || cQues.getQuestionControlTypeID().equals("6") || cQues.getQuestionControlTypeID().equals("7") || cQues.getQuestionControlTypeID().equals("8")) && (cQues.getAnswer() == null || cQues.getAnswer().equals(""))) {
                    String AppendText = " " + cQues.getRowNo() + "-Answer,";
                    MessageChkList += AppendText;
                    status = false;
                }
                else if (cQues.getAnswerIsMandatory().equals("1") && (cQues.getQuestionControlTypeID().equals("9") || cQues.getQuestionControlTypeID().equals("10")) && (cQues.getFieldDate() == null || cQues.getFieldDate().equals("")) ) {
                    String AppendText = " " + cQues.getRowNo() + "-Answer,";
                    MessageChkList += AppendText;
                    status = false;
                }

                // A photo counts if either a newly taken temp photo or an already saved photo path
                // exists.
                if (cQues.getPhotoIsMandatory().equals("1") && (cQues.getTempPhotoLocation() == null || cQues.getTempPhotoLocation().equals("")) && (cQues.getPhotoLocation() == null || cQues.getPhotoLocation().equals("")) ) {
                    String AppendText = " " + cQues.getRowNo() + "-Photo,";
                    MessageChkList += AppendText;
                    status = false;
                }
                if (cQues.getCommentIsMandatory().equals("1") && (cQues.getEntryComments() == null || cQues.getEntryComments().equals(""))) {
                    String AppendText = " " + cQues.getRowNo() + "-Comment,";
                    MessageChkList += AppendText;
                    status = false;
                }
                // An invalid number replaces the accumulated list and stops the loop, so that
                // message is shown alone with an OK-only dialog.
                if (cQues.getQuestionControlTypeID().equals("4")) {
                    if (cQues.getAnswer() != null && (cQues.getAnswer().equals("-") || cQues.getAnswer().equals(".") || cQues.getAnswer().equals("-."))) {
                        MessageChkList = "Please Enter Valid Number";
                        status = false;
                        break;
                    }
                }
                TAG = "Validate ChecklistDataClicked:\t";
            }
        }

        // Every signature slot must hold a bitmap. The message is the same however many are
        // missing.
        if (IsSignRequired) {
            for (int k = 0; k < lstSignFields.size(); k++) {
                ChecklistSignatures Sign = lstSignFields.get(k);
                if(Sign.getSignBitmap()==null){
                    MessageSign = "Signature is required, Do you want to continue checklist?";
                    status = false;
                }
            }
        }

        if (MessageCoreData.length() > 0) {
            rb_coredata1.setChecked(true);
            if (MessageCoreData.trim().equalsIgnoreCase("Please Enter Valid Number")) {
                onCreateDialogOkOnly(MessageCoreData);
            } else {
                onCreateDialog(MessageCoreData);
            }
        }
        else if (MessageChkList.length() > 0) {
            rb_checklistdata1.setChecked(true);
            if (MessageChkList.trim().equalsIgnoreCase("Please Enter Valid Number")) {
                onCreateDialogOkOnly(MessageChkList);
            } else {
                // Each entry ends in a comma, so the last one is dropped. For example " 3-Answer,
                // 5-Photo," becomes " 3-Answer, 5-Photo".
                MessageChkList = MessageChkList.substring(0, MessageChkList.length() - 1);
                onCreateDialog("Questions #("+MessageChkList+") are mandatory, Do you want to continue checklist?");
            }
        }
        else if (MessageSign.length() > 0) {
            onCreateDialog(MessageSign);
        }
        return status;
    }

    /**
     * Writes every core field except ids "1" to "4", inserting a row when the task has none for
     * that field and updating it otherwise. All rows in one call share one timestamp.
     */
    public void saveCoreFieldsData(){
        String strCoreid = "";
        objMultiHelp = new AppChecklistCoreMultipleHelper(mContext);
        objCoreHelp = new AppChecklistCoreValuesHelper(mContext);

        String NewDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
        for (int k = 0; k < lstCoreFields.size(); k++) {
            final ChecklistFields Core = lstCoreFields.get(k);
            if(!Core.getCheckListFieldID().equals("1") && !Core.getCheckListFieldID().equals("2") && !Core.getCheckListFieldID().equals("3") && !Core.getCheckListFieldID().equals("4")) {
                if (Core.getDataTypeId().equals("6")) {
                    // The date is parsed in GMT so the stored millis do not shift with the device
                    // zone. "yyyy-MM-dd" one day after the epoch gives Date(86400000).
                    if (Core.getDatetype() != null && !Core.getDatetype().equals("") && Core.getDatetype().length() > 0) {
                        try {
                            String TransdatevalDOB = Core.getDatetype();
                            SimpleDateFormat simpFormat = new SimpleDateFormat("yyyy-MM-dd");
                            simpFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date returndate = simpFormat.parse(TransdatevalDOB);
                            Long timeMilliseconds = Long.valueOf(returndate.getTime());
                            String ConvertedUTCDate = "Date(" + timeMilliseconds.toString() + ")";
                            Core.setCoreValue(ConvertedUTCDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Core.setCoreValue("");
                    }
                }
                else if (Core.getDataTypeId().equals("7")) {
                    if (Core.getDatetype() != null && !Core.getDatetype().equals("") && Core.getDatetype().length() > 0 && Core.getFieldTime()!=null && !Core.getFieldTime().equals("") && Core.getFieldTime().length()>0) {
                        try {
                            // Date and time are joined with one space to match "yyyy-MM-dd HH:mm".
                            // Adding "10:30" to the example above gives Date(123000000).
                            String TransdatevalDOB = Core.getDatetype()+" "+Core.getFieldTime();
                            SimpleDateFormat simpFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            simpFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date returndate = simpFormat.parse(TransdatevalDOB);
                            Long timeMilliseconds = Long.valueOf(returndate.getTime());
                            String ConvertedUTCDate = "Date(" + timeMilliseconds.toString() + ")";
                            Core.setCoreValue(ConvertedUTCDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Core.setCoreValue("");
                    }
                }
                else if (Core.getDataTypeId().equals("8")) {
                    if (Core.getCoreValue() == null || Core.getCoreValue().equals("") || Core.getCoreValue().length()==0) {
                        Core.setCoreValue("0");
                    }
                }
                else {
                    if (Core.getCoreValue() == null || Core.getCoreValue().equals("") || Core.getCoreValue().length()==0) {
                        Core.setCoreValue("");
                    }
                }

                // An empty or null id means no stored row yet. strCoreid then becomes the new UUID
                // so the multi-select rows below link to the right parent.
                strCoreid = objCoreHelp.getCoreFieldAvailableId(Str_TaskId, Core.getCheckListFieldID());
                if (strCoreid != null && !strCoreid.equals("")) {
                    ChecklistCoreValues Values = new ChecklistCoreValues();
                    // Type "5" keeps an empty core value; its selections are stored as separate
                    // rows below.
                    if(Core.getDataTypeId().equals("5")){
                        Values.setCoreValue("");
                    }
                    else {
                        Values.setCoreValue(Core.getCoreValue());
                    }
                    Values.setModifiedBy(AppUtils.G_USERID);
                    Values.setModifiedOn(NewDate);
                    Values.setIsUpdated("1");
                    objCoreHelp.UpdateCoreFieldDetail(strCoreid, Values);
                } else {
                    UUID uuid = UUID.randomUUID();
                    ChecklistCoreValues objCQuesVal = new ChecklistCoreValues();
                    strCoreid =   uuid + "";
                    objCQuesVal.setCheckListTaskCoreID(uuid + "");
                    objCQuesVal.setCheckListID(Str_ChecklistId);
                    objCQuesVal.setCheckListFieldID(Core.getCheckListFieldID());
                    if(Core.getDataTypeId().equals("5")){
                        objCQuesVal.setCoreValue("");
                    }
                    else {
                        objCQuesVal.setCoreValue(Core.getCoreValue());
                    }
                    objCQuesVal.setTaskID(Str_TaskId);
                    objCQuesVal.setIsDeleted("0");
                    objCQuesVal.setCreatedBy(AppUtils.G_USERID);
                    objCQuesVal.setCreatedOn(NewDate);
                    objCQuesVal.setModifiedBy(AppUtils.G_USERID);
                    objCQuesVal.setModifiedOn(NewDate);
                    objCQuesVal.setFieldDataTypeID(Core.getDataTypeId());
                    objCQuesVal.setIsUpdated("1");
                    objCoreHelp.addChecklistTaskCoreValue(objCQuesVal);
                }

                // Old selection rows are always deleted first, so a re-save replaces them instead
                // of adding duplicates, and an empty selection clears them.
                if(Core.getDataTypeId().equals("5")) {
                    if (Core.getMultiSelectId() == null || Core.getMultiSelectId().equals("")) {
                        objMultiHelp.deleteCoreMultiple(strCoreid);
                    }
                    else {
                        objMultiHelp.deleteCoreMultiple(strCoreid);
                        // Selected ids and their descriptions are stored as parallel lists
                        final String[] arraySelId = Core.getMultiSelectId().split(",");
                        final String[] arraySelVal = Core.getCoreValue().split(", ");

                        ArrayList<CheckListTaskCoreMultiple> listCheckListTaskCoreMultiple = new ArrayList<>();
                        for (int m = 0; m < arraySelId.length; m++) {
                            UUID umid = UUID.randomUUID();
                            CheckListTaskCoreMultiple objMultiValue = new CheckListTaskCoreMultiple();
                            objMultiValue.setCheckListTaskCoreMultipleID(umid + "");
                            objMultiValue.setCheckListTaskCoreID(strCoreid);
                            objMultiValue.setCoreValue(arraySelId[m]);

                            objMultiValue.setCoreValueDescription(arraySelVal[m]);
                            objMultiValue.setCreatedBy(AppUtils.G_USERID);
                            objMultiValue.setCreatedOn(NewDate);
                            objMultiValue.setIsDeleted("0");
                            objMultiValue.setIsUpdated("1");
                            listCheckListTaskCoreMultiple.add(objMultiValue);
                        }
                        objMultiHelp.addCheckListTaskCoreMultiple(listCheckListTaskCoreMultiple);
                    }
                }
                TAG = "Save ChecklistCoreFields:\t";
            }
        }
    }

    /**
     * Updates every question, changed or not. A question with a temp photo gets a new JPEG copy
     * under external storage, and its PhotoLocation points at that copy.
     */
    public void saveChecklistData(){
        for (int k = 0; k < ListChecklistQues.size(); k++) {
            final ChecklistEntryQues cQues = ListChecklistQues.get(k);
            if (cQues.getTempPhotoLocation() != null && !cQues.getTempPhotoLocation().equals("")) {
                String strSignPath = "";
                Bitmap bmp = null;
                String storedir = android.os.Environment.getExternalStorageDirectory() + "/TeamKonnect/Checklist/";
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/TeamKonnect/Checklist/");
                strSignPath = generateSignatureName() + ".jpg";

                // The path is set before the file is written, so it is recorded even if writing
                // fails.
                cQues.setPhotoLocation(storedir + strSignPath);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                try {
                    bmp = BitmapFactory.decodeFile(cQues.getTempPhotoLocation());
                    if (bmp != null){
                        // Images wider or taller than 1024 px are scaled before compressing.
                        if ((bmp.getWidth() > 1024) || (bmp.getHeight() > 1024)) {
                            bmp = getResizedBitmap(bmp, 1024, 1024);
                        }
                    }
                } catch (OutOfMemoryError e) {
                    bmp = decodeSampledBitmapFromFile(cQues.getTempPhotoLocation(), 1000, 1000);
                }

                File file = new File(storedir + strSignPath);
                try
                {
                    file.createNewFile();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // JPEG quality 70 is the size/quality trade-off used for every checklist
                    // photo.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                    byte[] byteArray = stream.toByteArray();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(byteArray);
                    fos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Each question gets its own timestamp, taken after any photo work for it.
            String NewDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
            cQues.setModifiedBy(AppUtils.G_USERID);
            cQues.setModifiedOn(NewDate);
            cQues.setIsUpdated("1");

            objHelpQues1 = new AppChecklistEntryQuesHelper(mContext);
            objHelpQues1.updateCheklistEntryQues(cQues.getCLEntryQuestionID(), cQues);
            TAG = "saveChecklistDataClicked:\t";
        }
    }

    /**
     * Same photo copy and update as saveChecklistData, for data-logger answers. objHelp1 must
     * already be set, since this method never creates it.
     */
    public void saveDLChecklistData(){
        for (int k = 0; k < ListDLChecklistQues.size(); k++) {
            final CheckListDLQuesAnswer cQues = ListDLChecklistQues.get(k);
            if (cQues.getTempPhotoLocation() != null && !cQues.getTempPhotoLocation().equals("")) {
                String strSignPath = "";
                Bitmap bmp = null;
                String storedir = android.os.Environment.getExternalStorageDirectory() + "/TeamKonnect/Checklist/";
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/TeamKonnect/Checklist/");
                strSignPath = generateSignatureName() + ".jpg";

                cQues.setPhotoLocation(storedir + strSignPath);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                try {
                    bmp = BitmapFactory.decodeFile(cQues.getTempPhotoLocation());
                    if (bmp != null){
                        if ((bmp.getWidth() > 1024) || (bmp.getHeight() > 1024)) {
                            bmp = getResizedBitmap(bmp, 1024, 1024);
                        }
                    }
                } catch (OutOfMemoryError e) {
                    bmp = decodeSampledBitmapFromFile(cQues.getTempPhotoLocation(), 1000, 1000);
                }

                File file = new File(storedir + strSignPath);
                try
                {
                    file.createNewFile();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                    byte[] byteArray = stream.toByteArray();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(byteArray);
                    fos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String NewDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
            cQues.setModifiedBy(AppUtils.G_USERID);
            cQues.setModifiedOn(NewDate);
            cQues.setIsUpdated("1");

            objHelp1.updateDLCheklistEntryQues(cQues.getCheckListDLAnswerID(), cQues);
            TAG = "saveDLChecklistDataClicked:\t";
        }
    }
}
