package com.pelronix.tkrototherm;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.adapters.ChecklistCommentsAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistCoreAdpater;
import com.pelronix.tkrototherm.adapters.ChecklistNotesAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistSignAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableCheckListAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableDataLoggerCheckListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.AppChecklistCommentsHelper;
import com.pelronix.tkrototherm.listeners.ChecklistSignatureListener;
import com.pelronix.tkrototherm.listeners.DataLoggerChecklistLoadListener;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.pojo.CheckListComments;
import com.pelronix.tkrototherm.pojo.CheckListDLQuesAnswer;
import com.pelronix.tkrototherm.pojo.CheckListNotes;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;
import com.pelronix.tkrototherm.pojo.ChecklistFields;
import com.pelronix.tkrototherm.pojo.ChecklistSignatures;
import com.kbeanie.imagechooser.api.FileChooserListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that shows one task's checklist as core fields, comments, notes and signatures, plus a
 * question list. The question list comes either as a normal checklist or as a data-logger
 * checklist, depending on which load callback fires.
 */
public class FragmentTaskChecklist extends Fragment implements DataLoggerChecklistLoadListener, ChecklistSignatureListener, FileChooserListener,
        ExpandableCheckListAdapter.OnActionClickedListener,
        ExpandableDataLoggerCheckListAdapter.OnActionClickedListener,
        JobTaskCompletionListener,
        ChecklistCoreAdpater.OnMsgActionClickListener,
        ChecklistSignAdapter.OnActionClickListener,
        ChecklistCommentsAdapter.OnActionClickListener {
    public static String TAG = "FragmentTaskChecklist";
    AppCompatActivity mActivity;
    String Str_TaskId;
    Context mContext;
    RadioButton rb_coredata1, rb_notesdata1;
    private RelativeLayout mSignatureLayout;
    boolean IsCompleted, IsNotesAccepted;
    /*Core Fields*/
    private ChecklistCoreAdpater mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<ChecklistFields> lstCoreFields;
    /*Bitmap*/
    private Bitmap mBitmap;

    /*Comments Fields*/
    private ChecklistCommentsAdapter CAdapter;
    private RecyclerView CRecyclerView;
    private List<CheckListComments> lstCommentFields;
    /*Note Fields*/
    private ChecklistNotesAdapter NAdapter;
    private RecyclerView NRecyclerView;
    private List<CheckListNotes> lstNotestFields;
    /*Sign Fields*/
    private ChecklistSignAdapter SAdapter;
    private RecyclerView SRecyclerView;
    private List<ChecklistSignatures> lstSignFields;

    private Typeface tf_dosis_book;

    private DisplayMetrics metrics;
    int w, h;

    private SignatureView mView;
    private Paint mPaint;
    private Path mPath;

    private Bitmap bitmap;
    private Dialog dialog;
    private Button mClear, mSave, mCancel;

    private SharedPreferences mSharePreferences;
    private SharedPreferences.Editor mEditor;

    List<ChecklistEntryQues> ListChecklistQues;
    List<CheckListDLQuesAnswer> ListDLChecklistQues;

    HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listDataChild;
    List<ChecklistEntryHeader> listDataHeader;
    HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> listDLDataChild;

    ProgressDialog progressDialog;
    TextView lbl_NoComments, lbl_NoNotes, lbl_NoSigns;
    LinearLayout Lyt_NotesAccept;

    /*Load Comments Data*/

    private void LoadComments() {
        // An empty or null list only shows the "no comments" label. Any adapter already on the
        // list stays in place.
        if (lstCommentFields != null && lstCommentFields.size() > 0) {
            lbl_NoComments.setVisibility(View.GONE);
            CRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            CAdapter = new ChecklistCommentsAdapter(mActivity, lstCommentFields);
            CAdapter.setOnItemClickListener(this);
            CRecyclerView.setAdapter(CAdapter);
        } else {
            lbl_NoComments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads the comments for Str_TaskId from the database instead of using the list passed to a
     * load callback.
     */
    private void LoadComments(Boolean isAdd) {
        AppChecklistCommentsHelper helper;
        helper = new AppChecklistCommentsHelper(mContext);

        lstCommentFields = helper.getCheckListCommentsListTaskId(Str_TaskId);

        if (lstCommentFields != null && lstCommentFields.size() > 0) {
            lbl_NoComments.setVisibility(View.GONE);
            CRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            CAdapter = new ChecklistCommentsAdapter(mActivity, lstCommentFields);
            CAdapter.setOnItemClickListener(this);
            CRecyclerView.setAdapter(CAdapter);

            // After an add, this scrolls to the last row so the newest entry in the reloaded list
            // is visible.
            if (isAdd){
                CRecyclerView.scrollToPosition(lstCommentFields.size()-1);
            }
        } else {
            lbl_NoComments.setVisibility(View.VISIBLE);
        }
    }

    /*Edit Comments*/
    @Override
    public void onEditCommentsClick(int Position, CheckListComments objCmts) {
        EditComments(Position, objCmts);

    }

    /*Load Notes Data*/

    private void LoadNotes() {
        if (lstNotestFields != null && lstNotestFields.size() > 0) {
            NRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            NAdapter = new ChecklistNotesAdapter(mActivity, lstNotestFields);
            NRecyclerView.setAdapter(NAdapter);
        } else {
            // With no notes there is nothing to accept. Notes count as accepted, the accept row is
            // hidden and the core tab is selected.
            lbl_NoNotes.setVisibility(View.VISIBLE);

            /*If Notes not available then by default Notes will Accepted*/
            IsNotesAccepted = true;
            Lyt_NotesAccept.setVisibility(View.GONE);
            rb_coredata1.setChecked(true);
        }

        // The selected radio follows IsNotesAccepted. The core tab shows once notes are accepted;
        // otherwise the notes tab is forced.
        if (IsNotesAccepted){
            rb_coredata1.setChecked(true);
        }else {
            rb_notesdata1.setChecked(true);
        }
    }

    /*Load Signature Data*/

    private void LoadSignatures() {
        SRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SAdapter = new ChecklistSignAdapter(mActivity, lstSignFields, IsCompleted);
        SAdapter.setOnItemClickListener(this);
        SRecyclerView.setAdapter(SAdapter);
    }

    /*Signature on Click*/
    @Override
    public void onSignClick(int Position, ChecklistSignatures objSign) {
        showSignatureDialog(Position, objSign);
    }

    public void showSignatureDialog(int Position, ChecklistSignatures objSign) {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.signature_dialog);
        dialog.show();

        metrics = mContext.getResources().getDisplayMetrics();

        w = metrics.widthPixels;
        h = metrics.heightPixels;

        // The signature view gets the full display size in pixels, not the smaller dialog size set
        // below.
        mView = new SignatureView(mContext, w, h);

        mView.setDrawingCacheEnabled(true);

        // Initialize a Paint to set drawing preference
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(10);
        mPaint.setLinearText(true);
        mSignatureLayout = (RelativeLayout) dialog.findViewById(R.id.sign_pad);
        mSignatureLayout.addView(mView);

        float dpHeight = 300;
        // Converts 300 dp to pixels, with +0.5f so the cast rounds instead of truncating. At
        // density 2.0 this is 600.5, giving 600 px. At density 1.5 it is 450.5, giving 450 px.
        int pixels = (int) (dpHeight * getContext().getResources().getDisplayMetrics().density + 0.5f);
        // The dialog spans the full screen width and is a fixed 300 dp tall.
        dialog.getWindow().setLayout(w, (pixels));

        mSave = (Button) dialog.findViewById(R.id.getsign);
        mClear = (Button) dialog.findViewById(R.id.clear);
        mCancel = (Button) dialog.findViewById(R.id.btnCancel);

        mSave.setTypeface(tf_dosis_book);
        mClear.setTypeface(tf_dosis_book);
        mCancel.setTypeface(tf_dosis_book);

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.setDrawingCacheEnabled(true);
                mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mView.buildDrawingCache(true);
                // The drawing cache is copied before it is disabled on the next line, so the saved
                // bitmap does not depend on the cache staying alive.
                bitmap = Bitmap.createBitmap(mView.getDrawingCache());
                mView.setDrawingCacheEnabled(false);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 0 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                byte[] b = baos.toByteArray();
                // DEFAULT Base64 can insert line breaks. The matching DEFAULT decode in setImage
                // accepts them.
                String temp = Base64.encodeToString(b, Base64.DEFAULT);
                // Every save writes to the same preference key, so only the most recent signature
                // image is kept there.
                mEditor.putString("checksignimage", temp);
                mEditor.apply();
                // setImage reads the value back right away. This works because apply() updates the
                // in-memory preferences before it returns, even though the disk write happens
                // later.
                setImage();

                dialog.dismiss();
            }

            private void setImage() {

                String img_str = mSharePreferences.getString("checksignimage", null);
                // Only a non-empty stored string is decoded. Otherwise the signature row is left
                // as it was.
                if (!img_str.equals("") && img_str.length() > 0) {

                    try {
                        byte[] encodeByte = Base64.decode(img_str, Base64.DEFAULT);
                        int bitmap_size = encodeByte.length;
                        bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, bitmap_size);

                        // The timestamp is epoch milliseconds wrapped as "Date(<millis>)". For
                        // example, 1000 ms becomes "Date(1000)".
                        String strDateTime = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";

                        objSign.setSignBitmap(bitmap);
                        // "1" marks this signature as edited, alongside the new bitmap and date.
                        objSign.setIsSignEditFlg("1");
                        objSign.setSignatureDate(strDateTime);

                        // Passing objSign as the payload lets the adapter do a partial rebind of
                        // just this row.
                        SAdapter.notifyItemChanged(Position, objSign);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear wipes the drawn pixels and the stroke path, then redraws the empty pad.
                // The dialog stays open.
                mBitmap.eraseColor(Color.TRANSPARENT);
                mPath.reset();
                mView.invalidate();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /*Load Core Data*/

    private void LoadCoreFields() {
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ChecklistCoreAdpater(mActivity, lstCoreFields, IsCompleted);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    String[] singleSelectArray;

    /*Core Fields on Click*/

    @Override
    public void onDateClick(final int position, final ChecklistFields objMsg) {
        showDatePcikerDialog(position, objMsg);
    }

    @Override
    public void onDateTimeClick(int position, ChecklistFields objMsg) {
        showDateTimePcikerDialog(position, objMsg);
    }

    @Override
    public void onTimeClick(final int position, final ChecklistFields objMsg) {
        showTimePcikerDialog(position, objMsg);
    }

    @Override
    public void onSingleSelectClick(final int position, final ChecklistFields objMsg) {
        ShowSingleSelectionPopup(position, objMsg);
    }

    @Override
    public void onMultiSelectClick(int position, ChecklistFields objMsg) {
        ShowMultiSelectionPopup(position, objMsg);
    }

    int selectedSinglePosition;
    ArrayList<Integer> mSelectedWithItems;

    /*get Selected With Names*/

    public String getSelectedWithNames(ArrayList<CommonClass> lstCommonClass) {
        // Each entry of mSelectedWithItems is an index into lstCommonClass, so every stored index
        // must be within that list.
        int size = mSelectedWithItems.size();
        String SelectedIds = "";
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                SelectedIds = SelectedIds + ", " + lstCommonClass.get(mSelectedWithItems.get(i)).getObjName();
                Log.d("FragmentTaskChecklist", TAG + " Test Lst_SharedWithTo getObjName Str " + SelectedIds);
            }
            // Drops the leading ", " separator. Picks "A" and "B" build ", A, B", which returns
            // "A, B".
            return SelectedIds.substring(2, SelectedIds.length());
        } else {
            return "";
        }
    }

    /*get Selected With Ids*/

    public String getSelectedWithIds(ArrayList<CommonClass> lstCommonClass) {
        // No selection returns an empty string before any list lookup.
        if (mSelectedWithItems == null || mSelectedWithItems.isEmpty()) {
            return "";
        }
        int size = mSelectedWithItems.size();
        String SelectedIds = "";
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                SelectedIds = SelectedIds + "," + lstCommonClass.get(mSelectedWithItems.get(i)).getObjectId();
                Log.d("FragmentTaskChecklist", TAG + " Test Lst_SharedWithTo getObjectId Str " + SelectedIds);
            }
            // Drops the single leading comma. Ids 4 and 7 build ",4,7", which returns "4,7". Ids
            // are joined without spaces, unlike names.
            return SelectedIds.substring(1, SelectedIds.length());
        } else {
            return "";
        }
    }

    /*Single Selection PopUp*/

    public void ShowSingleSelectionPopup(final int position, final ChecklistFields objMsg) {
        // TAG is static, so this rename changes the tag seen by every later log call in every
        // instance.
        TAG = "ShowAssignedToPopup";
        Log.d("FragmentTaskChecklist", TAG);
        // Reset to -1 on every open. With no stored value, OK without a tap then leaves the core
        // value untouched.
        selectedSinglePosition = -1;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        // With no options, no dialog is shown at all.
        if (objMsg.getLstSingleSelection() != null && objMsg.getLstSingleSelection().size() > 0) {
            singleSelectArray = new String[objMsg.getLstSingleSelection().size()];

            if (objMsg.getCoreValue() != null && !objMsg.getCoreValue().equals("")) {
                // The preselected row is the helper's result minus one. A result of -1 means no
                // row is checked when the dialog opens.
                selectedSinglePosition = AppUtils.GetCommonClsSelectedPosition(objMsg.getLstSingleSelection(), objMsg.getCoreValue()) - 1;
            }

            for (int i = 0; i < objMsg.getLstSingleSelection().size(); i++) {
                singleSelectArray[i] = objMsg.getLstSingleSelection().get(i).getObjName();
            }

            builder.setTitle("Select")
                    .setSingleChoiceItems(singleSelectArray, selectedSinglePosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // A tap only records the choice. Nothing is written until OK.
                            selectedSinglePosition = i;
                        }
                    })

                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The write happens only when a row is checked, either by a tap or by
                            // preselection. OK with an unchanged preselection rewrites the same
                            // value.
                            if (selectedSinglePosition != -1) {
                                // The object id is stored, not the display name. The preselection
                                // above matches the stored core value against the options using
                                // that value.
                                objMsg.setCoreValue(objMsg.getLstSingleSelection().get(selectedSinglePosition).getObjectId());
                                mAdapter.notifyItemChanged(position, objMsg);
                            }
                        }
                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            builder.show();
        }
    }

    /*Load DataLogger Checklist*/
    @Override
    public void onDataLoggerChecklistLoaded(boolean isSuccess, ArrayList<ChecklistSignatures> lstSignFields,
                                            ArrayList<ChecklistFields> lstCoreFields,
                                            ArrayList<CheckListComments> lstCommentFields,
                                            ArrayList<CheckListNotes> lstNotestFields,
                                            ArrayList<ChecklistEntryHeader> listDataHeader,
                                            HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> listDLDataChild,
                                            ArrayList<CheckListDLQuesAnswer> lstChecklistQues,
                                            int result) {
        TAG = "onDataLoggerChecklistLoaded";
        Log.d("FragmentTaskChecklist", "onDataLoggerChecklistLoaded");

        // Every list is reset to a new empty list first. A failed or partial load then leaves
        // empty lists rather than a previous task's data.
        this.listDataHeader = new ArrayList<>();
        this.listDLDataChild = new HashMap<>();
        this.ListDLChecklistQues = new ArrayList<>();
        this.lstCoreFields = new ArrayList<>();
        this.lstCommentFields = new ArrayList<>();
        this.lstNotestFields = new ArrayList<>();
        this.lstSignFields = new ArrayList<>();

        // Sections are filled only when isSuccess is true and result is 1. Result 2 is only
        // logged, and any other result leaves everything empty.
        if (isSuccess && result == 1) {
            if (lstCoreFields != null && lstCoreFields.size() > 0) {
                this.lstCoreFields = lstCoreFields;
                LoadCoreFields();
            }

            if (lstCommentFields != null && lstCommentFields.size() > 0) {
                this.lstCommentFields = lstCommentFields;
                LoadComments();
            } else {
                lbl_NoComments.setVisibility(View.VISIBLE);
            }

            // Notes are assigned without an empty check. LoadNotes itself treats null or empty as
            // accepted.
            this.lstNotestFields = lstNotestFields;
            LoadNotes();

            if (lstSignFields != null && lstSignFields.size() > 0) {
                this.lstSignFields = lstSignFields;
                LoadSignatures();
            } else {
                lbl_NoSigns.setVisibility(View.VISIBLE);
            }

            // Headers and the child map are taken only when questions exist. Otherwise they stay
            // empty.
            if (lstChecklistQues != null && lstChecklistQues.size() > 0) {
                this.listDataHeader = listDataHeader;
                this.listDLDataChild = listDLDataChild;
                this.ListDLChecklistQues = lstChecklistQues;
                LoadDataLoggerChecklist();
            }
        } else if (result == 2) {
            Log.d("FragmentTaskChecklist", TAG + " result : " + result);
        }

        // The progress dialog is dismissed on every outcome, including failure.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /*Load Normal Checklist*/
    @Override
    public void onChecklistLoaded(boolean isSuccess, ArrayList<ChecklistSignatures> lstSignFields,
                                  ArrayList<ChecklistFields> lstCoreFields,
                                  ArrayList<CheckListComments> lstCommentFields,
                                  ArrayList<CheckListNotes> lstNotestFields,
                                  ArrayList<ChecklistEntryHeader> listDataHeader,
                                  HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listDataChild,
                                  ArrayList<ChecklistEntryQues> lstChecklistQues,
                                  int result) {
        TAG = "onChecklistLoaded";
        Log.d("FragmentTaskChecklist", "onChecklistLoaded");
        // Same reset-then-fill order as the data-logger callback, using the normal question types.
        this.listDataHeader = new ArrayList<>();
        this.listDataChild = new HashMap<>();
        this.ListChecklistQues = new ArrayList<>();
        this.lstCoreFields = new ArrayList<>();
        this.lstCommentFields = new ArrayList<>();
        this.lstNotestFields = new ArrayList<>();
        this.lstSignFields = new ArrayList<>();

        if (isSuccess && result == 1) {

            if (lstCoreFields != null && lstCoreFields.size() > 0) {
                this.lstCoreFields = lstCoreFields;
                LoadCoreFields();
            }

            if (lstCommentFields != null && lstCommentFields.size() > 0) {
                this.lstCommentFields = lstCommentFields;
                LoadComments();
            } else {
                lbl_NoComments.setVisibility(View.VISIBLE);
            }

            // Same as above: LoadNotes handles null or empty notes by marking them accepted.
            this.lstNotestFields = lstNotestFields;
            LoadNotes();

            if (lstSignFields != null && lstSignFields.size() > 0) {
                this.lstSignFields = lstSignFields;
                LoadSignatures();
            } else {
                lbl_NoSigns.setVisibility(View.VISIBLE);
            }

            if (lstChecklistQues != null && lstChecklistQues.size() > 0) {
                this.listDataHeader = listDataHeader;
                this.listDataChild = listDataChild;
                this.ListChecklistQues = lstChecklistQues;
                LoadChecklist();
            }
        } else if (result == 2) {
            Log.d("FragmentTaskChecklist", TAG + " result : " + result);
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
