package com.pelronix.tkrototherm;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.adapters.ChecklistCommentsAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistCoreAdpater;
import com.pelronix.tkrototherm.adapters.ChecklistSignAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableCheckListAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableDataLoggerCheckListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadChecklists;
import com.pelronix.tkrototherm.asyncprocesses.LoadDataLoggerChecklists;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.AppChecklistEntryHelper;
import com.pelronix.tkrototherm.database.AppChecklistHelper;
import com.pelronix.tkrototherm.listeners.ChecklistSignatureListener;
import com.pelronix.tkrototherm.listeners.DataLoggerChecklistLoadListener;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.pojo.ChecklistEntry;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kbeanie.imagechooser.api.FileChooserListener;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Fragment showing a task's checklist, with core data, checklist, sign-off, notes and comments
 * panels switched by radio tabs. It also receives the loader, signature, file chooser and adapter
 * action callbacks.
 */
public class FragmentTaskChecklist extends Fragment implements DataLoggerChecklistLoadListener, ChecklistSignatureListener, FileChooserListener, ExpandableCheckListAdapter.OnActionClickedListener, ExpandableDataLoggerCheckListAdapter.OnActionClickedListener, JobTaskCompletionListener, ChecklistCoreAdpater.OnMsgActionClickListener, ChecklistSignAdapter.OnActionClickListener, ChecklistCommentsAdapter.OnActionClickListener {

    Context mContext;

    AppCompatActivity mActivity;

    Bundle mSavedInstanceState;

    public static String TAG = "FragmentTaskChecklist";

    Button Btn_More;

    TextView lbl_Heading, lbl_QSerialNumber, lbl_QQuestionDescription, lbl_QYesNo, lbl_QPhotos,
            lbl_QComments, lbl_QFlagged, lbl_Questions, lbl_Signature, lbl_Comments, lbl_Notes;
    TextView lbl_DataLoggerQuestions,lbl_DataLoggerQSerialNumber,lbl_DataLoggerDescription,lbl_DataLoggerSensorno,lbl_DataLoggerLocation,lbl_DataLoggerLoc_Ref,lbl_DataLoggerHeight,lbl_DataLoggerLevel;
    TextView lbl_NoNotes, lbl_NoComments, lbl_NoSigns;

    private EditText et_chkListSearch;

    private Typeface tf_dosis_book;

    RadioGroup rg_tab,rg_tab1;

    RadioButton rb_checklistdata, rb_coredata, rb_signdata,rb_commentsdata1,rb_signdata1,rb_checklistdata1,rb_coredata1,rb_notesdata1;

    RelativeLayout Ryt_Coredata, Ryt_Checklistdata,Ryt_Signeddata, Ryt_NotesData, Ryt_Commentsdata,Ryt_DataLoggerChecklistdata;

    ViewTaskDetailClass objViewTaskDetailCls;

    String Str_TaskId, Str_ChecklistId, Str_ChecklistName,Str_CheckListEntityID;

    ChecklistEntry objChklistEntry;

    CheckBox Chk_Notes;

    ExpandableListView expListView,expDLCheckListView;

    LinearLayout Lyt_TaskChecklistDetails, Lyt_NotesAccept;

    boolean IsSignRequired, IsCompleted, IsNotesAccepted;

    boolean isNotesComment;

    String Str_ChecklistEntryId;

    private LinearLayout ll_chkListSearch;

    ExpandableDataLoggerCheckListAdapter listDataLoggerAdapter;

    private RecyclerView mRecyclerView, SRecyclerView,CRecyclerView,NRecyclerView;

    ImageView Img_save;

    FloatingActionButton fab_add;

    ProgressDialog progressDialog;

    private FragmentManager mManager;

    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener;

    View.OnClickListener _OnClickListener;

    /**
     * Needs mActivity, mContext, tf_dosis_book, Str_TaskId, Str_ChecklistId, Str_CheckListEntityID
     * and isNotesComment set beforehand. Every step shares one try block, so any failure skips all
     * later steps, including the load and SetListeners.
     */
    private void initUI(View view) {
        // TAG is static and shared by every instance, and each method overwrites it with its own
        // name, so it only reflects the method entered last.
        TAG = "initUI";
        Log.d("FragmentTaskChecklist", "initUI");
        try {
            lbl_Heading = (TextView) view.findViewById(R.id.lblHeadingInET);

            lbl_QSerialNumber = (TextView) view
                    .findViewById(R.id.lbl_qserialNo);
            lbl_QQuestionDescription = (TextView) view
                    .findViewById(R.id.lbl_qquestionDescription);
            lbl_QYesNo = (TextView) view.findViewById(R.id.lbl_qyesno);
            lbl_QPhotos = (TextView) view.findViewById(R.id.lbl_qphotos);
            lbl_QComments = (TextView) view.findViewById(R.id.lbl_qcomments);
            lbl_QFlagged = (TextView) view.findViewById(R.id.lbl_qflagged);
            lbl_Questions = (TextView) view.findViewById(R.id.lbl_questions);
            lbl_Signature = (TextView) view.findViewById(R.id.lbl_signature);
            lbl_Comments = (TextView) view.findViewById(R.id.lbl_comments);
            lbl_Notes = (TextView) view.findViewById(R.id.lbl_notes);
            lbl_NoNotes = (TextView) view.findViewById(R.id.lblEmptyNotesList);
            lbl_NoComments = (TextView) view.findViewById(R.id.lblEmptyCommentsList);
            lbl_NoSigns = (TextView) view.findViewById(R.id.lblEmptySignList);
            lbl_DataLoggerQSerialNumber = (TextView) view.findViewById(R.id.lbl_dataloggerqserialNo);
            lbl_DataLoggerDescription = (TextView) view.findViewById(R.id.lbl_dataloggerDataLoggerDescription);
            lbl_DataLoggerSensorno = (TextView) view.findViewById(R.id.lbl_dataloggersensorno);
            lbl_DataLoggerLocation = (TextView) view.findViewById(R.id.lbl_dataloggerlocation);
            lbl_DataLoggerLoc_Ref = (TextView) view.findViewById(R.id.lbl_dataloggerloc_ref);
            lbl_DataLoggerHeight = (TextView) view.findViewById(R.id.lbl_dataloggerheight);
            lbl_DataLoggerLevel = (TextView) view.findViewById(R.id.lbl_dataloggerlevel);
            lbl_DataLoggerQuestions = (TextView) view.findViewById(R.id.lbl_dataloggerquestions);
            ll_chkListSearch = (LinearLayout) view.findViewById(R.id.ll_chkListSearch);
            et_chkListSearch = (EditText) view.findViewById(R.id.et_chkListSearch);
            rg_tab = (RadioGroup) view.findViewById(R.id.rg_tab);
            rb_checklistdata = (RadioButton) view.findViewById(R.id.rb_checklistdata);
            rb_coredata = (RadioButton) view.findViewById(R.id.rb_coredata);
            rb_signdata = (RadioButton) view.findViewById(R.id.rb_signoffdata);
            rg_tab1 = (RadioGroup) view.findViewById(R.id.rg_tab1);
            rb_checklistdata1 = (RadioButton) view.findViewById(R.id.rb_checklistdata1);
            rb_coredata1 = (RadioButton) view.findViewById(R.id.rb_coredata1);
            rb_signdata1 = (RadioButton) view.findViewById(R.id.rb_signoffdata1);
            rb_commentsdata1 = (RadioButton) view.findViewById(R.id.rb_commentsdata1);
            rb_notesdata1 = (RadioButton) view.findViewById(R.id.rb_notesdata1);
            Img_save = (ImageView) view.findViewById(R.id.imgView_Save);
            fab_add = (FloatingActionButton) view.findViewById(R.id.fab_addComment);
            Chk_Notes = (CheckBox) view.findViewById(R.id.chk_Notes);


            lbl_QSerialNumber.setTypeface(tf_dosis_book);
            lbl_QQuestionDescription.setTypeface(tf_dosis_book);
            lbl_QYesNo.setTypeface(tf_dosis_book);
            lbl_QPhotos.setTypeface(tf_dosis_book);
            lbl_QComments.setTypeface(tf_dosis_book);
            lbl_QFlagged.setTypeface(tf_dosis_book);
            lbl_Questions.setTypeface(tf_dosis_book);
            lbl_Signature.setTypeface(tf_dosis_book);
            lbl_Heading.setTypeface(tf_dosis_book);
            lbl_Comments.setTypeface(tf_dosis_book);
            lbl_Notes.setTypeface(tf_dosis_book);
            lbl_NoNotes.setTypeface(tf_dosis_book);
            lbl_NoComments.setTypeface(tf_dosis_book);
            lbl_NoSigns.setTypeface(tf_dosis_book);

            lbl_DataLoggerQuestions.setTypeface(tf_dosis_book);
            lbl_DataLoggerQSerialNumber.setTypeface(tf_dosis_book);
            lbl_DataLoggerDescription.setTypeface(tf_dosis_book);
            lbl_DataLoggerSensorno.setTypeface(tf_dosis_book);
            lbl_DataLoggerLocation.setTypeface(tf_dosis_book);
            lbl_DataLoggerLoc_Ref.setTypeface(tf_dosis_book);
            lbl_DataLoggerHeight.setTypeface(tf_dosis_book);
            lbl_DataLoggerLevel.setTypeface(tf_dosis_book);

            rb_checklistdata.setTypeface(tf_dosis_book);
            rb_coredata.setTypeface(tf_dosis_book);
            rb_signdata.setTypeface(tf_dosis_book);
            Chk_Notes.setTypeface(tf_dosis_book);

            Lyt_TaskChecklistDetails = (LinearLayout) view.findViewById(R.id.lyt_taskChecklistDetails);
            Lyt_NotesAccept = (LinearLayout) view.findViewById(R.id.lyt_NotesAccept);
            Ryt_Coredata = (RelativeLayout) view.findViewById(R.id.ryt_coredata);
            Ryt_Checklistdata = (RelativeLayout) view.findViewById(R.id.ryt_checklistdata);
            Ryt_DataLoggerChecklistdata = (RelativeLayout) view.findViewById(R.id.ryt_dataloggerchecklistdata);
            Ryt_Signeddata = (RelativeLayout) view.findViewById(R.id.ryt_signeddata);
            Ryt_Commentsdata = (RelativeLayout) view.findViewById(R.id.ryt_commentsdata);
            Ryt_NotesData = (RelativeLayout) view.findViewById(R.id.ryt_notesdata);
            expListView = (ExpandableListView) view.findViewById(R.id.ChecklistList);
            expDLCheckListView = (ExpandableListView) view.findViewById(R.id.dataloggerChecklistList);
            // The button lives in the activity's action bar custom view, not in this fragment's
            // layout. A missing action bar or custom view throws here and aborts the rest of
            // initUI.
            Btn_More = (Button) ((AppCompatActivity) mActivity).getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);

            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_Core);
            SRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_Sign);
            CRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_comments);
            NRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_notes);

            AppChecklistEntryHelper objEntryHelper = new AppChecklistEntryHelper(mContext);

            // The task must already have a checklist entry. A null result fails at
            // getCheckListEntryID below and ends initUI.
            objChklistEntry = objEntryHelper
                    .getChecklistEntryByTask(Str_TaskId);

            AppChecklistHelper clhelper = new AppChecklistHelper(mContext);

            // The signature requirement comes from the checklist definition, not from the task's
            // entry.
            IsSignRequired = stringToBool(clhelper.getChecklist(Str_ChecklistId).getIsSignatureRequired());

            Str_ChecklistEntryId = objChklistEntry.getCheckListEntryID();

            IsCompleted = stringToBool(objChklistEntry.getIsCompleted());

            IsNotesAccepted = stringToBool(objChklistEntry.getIsNotesAccepted());


            // isNotesComment picks the tab bar: rg_tab has three tabs, and rg_tab1 adds notes and
            // comments.
            if ((isNotesComment)) {
                rg_tab.setVisibility(View.GONE);
                rg_tab1.setVisibility(View.VISIBLE);
            } else {
                rg_tab1.setVisibility(View.GONE);
                rg_tab.setVisibility(View.VISIBLE);
            }

            // Panel visibility follows whichever tab is checked when the view is built, which
            // matters when the view is recreated.
            if (rb_coredata.isChecked()) {
                Ryt_Coredata.setVisibility(View.VISIBLE);
                Ryt_Checklistdata.setVisibility(View.GONE);
                Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
                Ryt_Signeddata.setVisibility(View.GONE);
                Ryt_NotesData.setVisibility(View.GONE);
                Ryt_Commentsdata.setVisibility(View.GONE);
            } else if (rb_checklistdata.isChecked()) {
                Ryt_Coredata.setVisibility(View.GONE);

                // Entity ID "24" shows the data logger panel and anything else shows the standard
                // list. The loader chosen below depends only on "18", so a value other than "18"
                // or "24" loads through the data logger loader but shows the standard panel.
                if (Str_CheckListEntityID.equalsIgnoreCase("24")) {
                    Ryt_DataLoggerChecklistdata.setVisibility(View.VISIBLE);
                    Ryt_Checklistdata.setVisibility(View.GONE);
                } else {
                    Ryt_Checklistdata.setVisibility(View.VISIBLE);
                    Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
                }

                Ryt_Signeddata.setVisibility(View.GONE);
                Ryt_NotesData.setVisibility(View.GONE);
                Ryt_Commentsdata.setVisibility(View.GONE);
            } else if (rb_signdata.isChecked()) {
                Ryt_Coredata.setVisibility(View.GONE);
                Ryt_Checklistdata.setVisibility(View.GONE);
                Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
                Ryt_Signeddata.setVisibility(View.VISIBLE);
                Ryt_NotesData.setVisibility(View.GONE);
                Ryt_Commentsdata.setVisibility(View.GONE);
            }

            // This group is checked after rg_tab, so if a button here is checked its panel
            // overrides whatever the first block chose.
            if (rb_coredata1.isChecked()) {
                Ryt_Coredata.setVisibility(View.VISIBLE);
                Ryt_Checklistdata.setVisibility(View.GONE);
                Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
                Ryt_Signeddata.setVisibility(View.GONE);
                Ryt_NotesData.setVisibility(View.GONE);
                Ryt_Commentsdata.setVisibility(View.GONE);
            } else if (rb_checklistdata1.isChecked()) {
                Ryt_Coredata.setVisibility(View.GONE);

                if (Str_CheckListEntityID.equalsIgnoreCase("24")) {
                    Ryt_DataLoggerChecklistdata.setVisibility(View.VISIBLE);
                    Ryt_Checklistdata.setVisibility(View.GONE);
                } else {
                    Ryt_Checklistdata.setVisibility(View.VISIBLE);
                    Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
                }

                Ryt_Signeddata.setVisibility(View.GONE);
                Ryt_NotesData.setVisibility(View.GONE);
                Ryt_Commentsdata.setVisibility(View.GONE);
            } else if (rb_signdata1.isChecked()) {
                Ryt_Coredata.setVisibility(View.GONE);
                Ryt_Checklistdata.setVisibility(View.GONE);
                Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
                Ryt_Signeddata.setVisibility(View.VISIBLE);
                Ryt_NotesData.setVisibility(View.GONE);
                Ryt_Commentsdata.setVisibility(View.GONE);
            } else if (rb_notesdata1.isChecked()) {
                Ryt_Coredata.setVisibility(View.GONE);
                Ryt_Checklistdata.setVisibility(View.GONE);
                Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
                Ryt_Signeddata.setVisibility(View.GONE);
                Ryt_NotesData.setVisibility(View.VISIBLE);
                Ryt_Commentsdata.setVisibility(View.GONE);
            } else if (rb_commentsdata1.isChecked()) {
                Ryt_Coredata.setVisibility(View.GONE);
                Ryt_Checklistdata.setVisibility(View.GONE);
                Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
                Ryt_Signeddata.setVisibility(View.GONE);
                Ryt_NotesData.setVisibility(View.GONE);
                Ryt_Commentsdata.setVisibility(View.VISIBLE);
            }
            // This runs before SetListeners attaches the checkbox listener, so restoring the
            // accepted state here does not write the entry again.
            if (IsNotesAccepted) {
                Chk_Notes.setChecked(true);
                Chk_Notes.setEnabled(false);
            }

            // A completed entry hides the save action.
            if (IsCompleted) {
                Img_save.setVisibility(View.GONE);
            }

            lbl_Heading.setText(Str_ChecklistName);

            // The dialog cannot be cancelled by the user, so it stays up until code dismisses it.
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading data...Please wait...");
            progressDialog.show();

            // Load the checklist
            if(Str_CheckListEntityID.trim().equalsIgnoreCase("18")) {
                ll_chkListSearch.setVisibility(View.GONE);
                // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of
                // queuing behind them on the serial default.
                new LoadChecklists(mActivity, this,
                        FormUrl(), AppUtils
                        .isNetworkAvail(mContext)).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ll_chkListSearch.setVisibility(View.VISIBLE);
                new LoadDataLoggerChecklists(mActivity,FragmentTaskChecklist.this,FormUrl(), AppUtils
                        .isNetworkAvail(mContext)).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // Listeners are attached only after the initial checkbox and tab state is set and the
            // load has started.
            SetListeners();

            setAppTitle();

        } catch (Exception ex) {
            Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        }
    }

    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d("FragmentTaskChecklist", "setAppTitle");

        try {
            // The title view also comes from the action bar custom view. Failures here are only
            // logged and do not affect initUI.
            TextView txtAppTitle = (TextView) ((AppCompatActivity) mActivity).getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);

            Typeface tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");

            txtAppTitle.setTypeface(tf_dosis_light);
        } catch (Exception ex) {
            Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d("FragmentTaskChecklist", "onStart");

        try {
            mManager = mActivity.getSupportFragmentManager();

            PerformOnStartOperation();

            // The saved task detail is restored only after PerformOnStartOperation has run, so
            // that call does not see the restored value.
            if (mSavedInstanceState != null) {
                //Restore the fragment's state here
                objViewTaskDetailCls = (ViewTaskDetailClass) mSavedInstanceState
                        .getParcelable("EViewTaskList");
            }

            et_chkListSearch.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override public void afterTextChanged(Editable s) {
                    // The search text is forwarded only when a search listener has been
                    // registered.
                    if (getOnCheckListSearchListener() != null) {
                        getOnCheckListSearchListener().OnCheckListSearch(s.toString());
                    }

                    // Groups are re-expanded after each search so filtered rows stay visible.
                    expandAllDataLogger();
                }
            });

            // Auto-save runs between onStart and onStop.
            startAutoSaveCheckList();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
            // Failures during start are reported as well as logged.
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override public void onStop() {
        super.onStop();
        // Stops the auto-save started in onStart.
        stopAutoSaveCheckList();
    }

    /**
     * This method is used to initialize listeners
     */
    public void SetListeners() {

        // _OnClickListener and _OnCheckedChangeListener must be assigned before this call;
        // otherwise these views get no handler.
        Img_save.setOnClickListener(_OnClickListener);

        fab_add.setOnClickListener(_OnClickListener);

        // Both tab groups share one handler, so it must handle buttons from either group.
        rg_tab.setOnCheckedChangeListener(_OnCheckedChangeListener);
        rg_tab1.setOnCheckedChangeListener(_OnCheckedChangeListener);

        // Expand List event
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override public void onGroupExpand(int groupPosition) {
            }
        });

        // Collapse List event
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override public void onGroupCollapse(int groupPosition) {
            }
        });

        // Acceptance is one-way: checking disables the box, so it cannot be unchecked, and
        // unchecking never writes anything.
        Chk_Notes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    IsNotesAccepted = true;
                    Chk_Notes.setEnabled(false);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                    // Stored as epoch milliseconds wrapped in text, e.g. 1234567890123 becomes
                    // "Date(1234567890123)". The formatter above is not applied to this value.
                    String CreatedOn = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";


                    AppChecklistEntryHelper objEntHelper = new AppChecklistEntryHelper(mActivity);

                    // A fresh entry carrying only the notes flag and modification fields, applied
                    // to the row identified by Str_ChecklistEntryId.
                    ChecklistEntry chklistentry = new ChecklistEntry();

                    chklistentry.setIsNotesAccepted("1");
                    chklistentry.setModifiedBy(AppUtils.G_USERID);
                    chklistentry.setModifiedOn(CreatedOn);

                    objEntHelper.updateChecklistEntryDetailsIsNotesAccepted(Str_ChecklistEntryId,chklistentry);
                }

            }
        });
    }

    /**
     * Called on every search edit. listDataLoggerAdapter must be set by then, because this call is
     * outside onStart's try block and nothing here guards it.
     */
    private void expandAllDataLogger() {
        final int groupCount = listDataLoggerAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            // The view may be null while the adapter exists, in which case nothing is expanded.
            if (expDLCheckListView != null) {
                expDLCheckListView.expandGroup(i);
            }
        }
    }

}
