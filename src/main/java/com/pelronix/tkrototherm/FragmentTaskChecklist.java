package com.pelronix.tkrototherm;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.adapters.ChecklistCommentsAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistCoreAdpater;
import com.pelronix.tkrototherm.adapters.ChecklistNotesAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistSignAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableCheckListAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableDataLoggerCheckListAdapter;
import com.pelronix.tkrototherm.apputil.camera.AlbumStorageDirFactory;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.ContactClass;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.AppChecklistCoreMultipleHelper;
import com.pelronix.tkrototherm.database.AppChecklistCoreValuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistEntryQuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistSignaturesHelper;
import com.pelronix.tkrototherm.database.AppDataLoggerChecklistEntryQuesHelper;
import com.pelronix.tkrototherm.listeners.ChecklistSignatureListener;
import com.pelronix.tkrototherm.listeners.DataLoggerChecklistLoadListener;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.pojo.CheckListComments;
import com.pelronix.tkrototherm.pojo.CheckListDLQuesAnswer;
import com.pelronix.tkrototherm.pojo.CheckListNotes;
import com.pelronix.tkrototherm.pojo.ChecklistEntry;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;
import com.pelronix.tkrototherm.pojo.ChecklistFields;
import com.pelronix.tkrototherm.pojo.ChecklistSignatures;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kbeanie.imagechooser.api.FileChooserListener;
import com.kbeanie.imagechooser.api.FileChooserManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This fragment is the callback target for its adapters, the data logger loader, signature
 * capture, the file chooser and job task completion. Each of these calls comes back into this
 * class.
 */
public class FragmentTaskChecklist extends Fragment implements DataLoggerChecklistLoadListener, ChecklistSignatureListener, FileChooserListener, ExpandableCheckListAdapter.OnActionClickedListener,
        ExpandableDataLoggerCheckListAdapter.OnActionClickedListener, JobTaskCompletionListener, ChecklistCoreAdpater.OnMsgActionClickListener, ChecklistSignAdapter.OnActionClickListener, ChecklistCommentsAdapter.OnActionClickListener {

    public static final String MODULE = "FragmentTaskChecklist";
    /**
     * Unlike MODULE this is static and not final, so an assignment anywhere changes it for every
     * instance of this fragment.
     */
    public static String TAG = "FragmentTaskChecklist";
    /**
     * Static and mutable, so a title set by one instance stays in place for the next instance
     * until it is overwritten.
     */
    public static String ALERT_TITLE = "";
    public static String FRAGMENT_TITLE = "";
    public static String BTN_CAT_TEXT = "Select Categories";

    public static String SHEET_OPEN = "OPEN";
    public static String SHEET_CLOSE = "CLOSE";
    /**
     * Shared static state that holds neither SHEET_OPEN nor SHEET_CLOSE until it is set. Every
     * instance of this fragment sees the last value written.
     */
    public static String SHEET_STATUS = "";


    /**
     * These strings are the keys into the argument and saved-state bundles. Whoever writes and
     * whoever reads a bundle must use the same constant, whatever its name suggests.
     */
    static final String ARG_ViewTaskDetail = "EViewTaskList";
    static final String ARG_TaskDetail = "ECDeptList";
    static final String ARG_SAVED_STATE = "EditContactSavedState";
    TaskClass objTask;
    ViewTaskDetailClass objViewTaskDetailCls;
    ContactClass objContactCls;
    BusinessListClass objBusListCls;

    Context mContext;
    AppCompatActivity mActivity;

    private EditText et_chkListSearch;
    private LinearLayout ll_chkListSearch;

    TextView lbl_Questions, lbl_Notes, lbl_Signature, lbl_Comments, lbl_DataLoggerQuestions, lbl_DataLoggerLoc_Ref, lbl_DataLoggerSensorno, lbl_DataLoggerLevel, lbl_DataLoggerHeight, lbl_DataLoggerLocation, lbl_DataLoggerDescription, lbl_DataLoggerQSerialNumber, lbl_QQuestionDescription, lbl_QSerialNumber, lbl_QYesNo, lbl_QFlagged, lbl_QPhotos, lbl_QComments;
    TextView lbl_Heading, lbl_NoComments, lbl_NoNotes, lbl_NoSigns;
    RelativeLayout Ryt_Coredata, Ryt_DataLoggerChecklistdata, Ryt_Checklistdata, Ryt_NotesData, Ryt_Commentsdata, Ryt_Signeddata;

    RadioGroup rg_tab, rg_tab1;
    RadioButton rb_checklistdata, rb_coredata, rb_checklistdata1, rb_coredata1, rb_notesdata1, rb_signdata1, rb_commentsdata1, rb_signdata;
    LinearLayout Lyt_NotesAccept, Lyt_TaskChecklistDetails;

    ImageView Img_AssignedToSign, Img_save;

    FloatingActionButton fab_add;

    // The database helper class
    AppDataLoggerChecklistEntryQuesHelper objHelp1 = null;
    /**
     * Each helper stays null until it is created, so every use must come after that point.
     */
    AppChecklistCoreMultipleHelper objMultiHelp = null;
    AppChecklistCoreValuesHelper objCoreHelp = null;
    AppChecklistEntryQuesHelper objHelpQues1 = null;
    AppChecklistSignaturesHelper objHelpSign1 = null;

    /**
     * This dialog is kept apart from progressDialog below. Dismissing one does not dismiss the
     * other.
     */
    ProgressDialog dialogProgress;

    private SharedPreferences mSharePreferences;
    private SharedPreferences.Editor mEditor;
    private FragmentManager mManager;

    Handler handler;

    String Str_URLId, Str_CompanyName, Str_EntityId;

    String Str_ChecklistId, Str_ChecklistName, Str_ChecklistEntryId, Str_CheckListEntityID, Str_TaskDetails, Str_TaskTitle, Str_RecordId, Str_AssignedToId, Str_AssignedToName, Str_TaskId;

    private SignatureView mView;

    private Button mClear, mSave, mCancel;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mPaint;
    private Bitmap bitmap;
    int w, h;
    private RelativeLayout mSignatureLayout;
    private Paint mBitmapPaint;

    private List<ChecklistFields> lstStaticFields;
    private List<ChecklistFields> lstCoreFields;
    private List<CheckListNotes> lstNotestFields;
    private List<ChecklistSignatures> lstSignFields;
    private List<CheckListComments> lstCommentFields;

    private RecyclerView mRecyclerView;
    private RecyclerView CRecyclerView;
    private RecyclerView NRecyclerView;
    private RecyclerView SRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ChecklistCoreAdpater mAdapter;
    private ChecklistCommentsAdapter CAdapter;
    private ChecklistNotesAdapter NAdapter;
    private ChecklistSignAdapter SAdapter;
    private DisplayMetrics metrics;

    private Typeface tf_dosis_light;
    private Typeface tf_dosis_book;
    private Typeface tf_dosis_bold;
    Button Btn_More;
    private FileChooserManager fm;

    ExpandableListView expDLCheckListView,expListView;

    List<ChecklistEntryQues> ListChecklistQues;
    List<CheckListDLQuesAnswer> ListDLChecklistQues;
    ArrayList<ViewTimeSheetClass> Lst_TimeSheet;
    /**
     * Children are found by header object. Unless ChecklistEntryHeader overrides equals and
     * hashCode, only the same instances held in listDataHeader will find their lists.
     */
    HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listDataChild;

    List<ChecklistEntryHeader> listDataHeader;
    ExpandableCheckListAdapter listAdapter;

    /**
     * Keyed the same way as listDataChild, so a lookup here must also use the header instances
     * held in listDataHeader.
     */
    HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> listDLDataChild;


    ExpandableDataLoggerCheckListAdapter listDataLoggerAdapter;

    ChecklistEntryQues objChecklistEntryQues;

    CheckListDLQuesAnswer objCheckListDLQuesAnswer;

    ChecklistEntry objChklistEntry;

    String Str_Category, Str_AssignedTo, Str_ShareWith, Str_AssignedDateTime, Str_DueDateTime, Str_Priority, Str_Status;

    String SignImageURL;

    boolean IsMyContact, isNotesComment, isAllAccount, IsSignRequired, IsSignEditFlag, IsNotesAccepted, IsCompleted;


    //for save values constant
    private final String NUMERIC;
    private final String SINGLETEXT;
    private final String MULTILINE;
    private final String SINGLESELECTION;
    private final String MULTISELECTION;
    private final String DATE;
    private final String DATETIME;
    private final String SWITCH;
    private final String LEVEL;
    private final String NOTAPPLICABLE;

    int groupPos;

    int mMenuType;

    String[] singleSelectArray;

    int selectedSinglePosition;

    String[] multiSelectArray;
    boolean[] checkedItems;
    /**
     * This list holds Integer, so remove(int) removes by index. To remove a value, pass
     * Integer.valueOf.
     */
    ArrayList<Integer> mSelectedWithItems;


    View.OnClickListener _OnClickListener;
    PopupWindow popupWindow;

    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener;

    private Dialog dialog;
    TextView Txt_Heading, txt_Notes;

    int selectQuesSignlePosition;

    /**
     * Holds the state bundle so that restoring can happen after the creation callback has
     * returned.
     */
    Bundle mSavedInstanceState;
    Bundle Args;

    ProgressDialog progressDialog;

    CheckBox Chk_Notes;

    //Auto Save Note Editing
    Handler mCheckListAutoSaveHandler;
    /**
     * While this runnable is posted on mCheckListAutoSaveHandler, the queue keeps a reference to
     * it, and so to this fragment, until it runs or is removed.
     */
    Runnable checkListAutoSaveRunnable;

    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    String mCurrentPhotoPath;
    /**
     * As instance fields these all start at 0. They tell camera, gallery and file results apart
     * only once each is given its own value.
     */
    private int REQUEST_CAMERA, REQUEST_GALLERY, REQUEST_FILE;
    private AlertDialog dialogComments, dialogAttach;
    private OnCheckListSearchListener mOnCheckListSearchListener;

    private AlbumStorageDirFactory mAlbumStorageDirFactory;



    /**
     * The host receives the search type as a plain string. Implementers must handle any value this
     * fragment passes.
     */
    public interface OnCheckListSearchListener {
        public void OnCheckListSearch(String type);
    }

}
