/*
 * Shows one task's checklist and keeps it in step with the local database. On view creation it
 * reads the task's checklist entry and starts an async loader: the standard loader when the entity
 * id is "18", the data-logger loader otherwise. The loader calls back into onChecklistLoaded or
 * onDataLoggerChecklistLoaded, which store the core fields, notes, comments, signatures and
 * questions in fields and bind them to RecyclerView and ExpandableListView adapters. Adapter taps
 * come back through the listener interfaces this class implements, and the pickers and dialogs
 * they open write the user's choice straight into the shared pojo objects. Comments and notes
 * acceptance go to the database at once; everything else waits for SaveAllChecklist, started by
 * the save button, a validation dialog or the auto-save runnable that onStart posts and onStop
 * removes. Every save path, and every rg_tab1 tab except notes, is gated on IsNotesAccepted.
 */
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
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import java.util.concurrent.TimeUnit;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import com.pelronix.tkrototherm.asyncprocesses.LoadChecklists;
import com.pelronix.tkrototherm.asyncprocesses.LoadDataLoggerChecklists;
import com.pelronix.tkrototherm.database.AppChecklistEntryHelper;
import com.pelronix.tkrototherm.database.AppChecklistHelper;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.Window;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.AppChecklistCommentsHelper;
import java.io.ByteArrayOutputStream;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;
import java.util.Calendar;
import java.util.UUID;
import com.pelronix.tkrototherm.pojo.CheckListTaskCoreMultiple;
import com.pelronix.tkrototherm.pojo.ChecklistCoreValues;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import android.os.Environment;
import com.pelronix.tkrototherm.database.AppChecklistQuestionTypeValuesHelper;
import java.io.FileNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import androidx.core.content.FileProvider;
import com.pelronix.tkrototherm.apputil.ImageFilePath;
import com.pelronix.tkrototherm.apputil.ImageUtil;
import com.pelronix.tkrototherm.apputil.camera.BaseAlbumDirFactory;
import com.pelronix.tkrototherm.apputil.camera.FroyoAlbumDirFactory;
import com.kbeanie.imagechooser.api.ChosenFile;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobTaskCompletionProcess;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Implements the callbacks of both loaders, both expandable adapters, the core, signature and
 * comments adapters, the file chooser and the task-completion process. Each of those objects is
 * handed this fragment as its listener, so their events all land in methods of this class on the
 * fragment's shared state.
 */
public class FragmentTaskChecklist extends Fragment implements DataLoggerChecklistLoadListener, ChecklistSignatureListener, FileChooserListener, ExpandableCheckListAdapter.OnActionClickedListener,
        ExpandableDataLoggerCheckListAdapter.OnActionClickedListener, JobTaskCompletionListener, ChecklistCoreAdpater.OnMsgActionClickListener, ChecklistSignAdapter.OnActionClickListener, ChecklistCommentsAdapter.OnActionClickListener {

    public static final String MODULE = "FragmentTaskChecklist";
    /**
     * TAG is static and most methods overwrite it with their own name before logging. Its value
     * therefore reflects the last method that ran in any instance of this fragment, not a fixed
     * tag, and log lines built from it can carry a name from another method.
     */
    public static String TAG = "FragmentTaskChecklist";
    /**
     * Filled in onCreate with the app name from resources and used as the title of every alert
     * this fragment shows; being static, it is shared by all instances.
     */
    public static String ALERT_TITLE = "";
    public static String FRAGMENT_TITLE = "";
    public static String BTN_CAT_TEXT = "Select Categories";

    public static String SHEET_OPEN = "OPEN";
    public static String SHEET_CLOSE = "CLOSE";
    public static String SHEET_STATUS = "";


    /**
     * These key values equal the literal strings that getSavedState and onSaveInstanceState write
     * and that onStart reads back ("EViewTaskList"), so a change to one side must be matched on
     * the other.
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
    private TextWatcher mChkListSearchWatcher;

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
     * Created once in onCreate. saveCoreFieldsData, saveChecklistData and SaveSignatureDetails
     * replace their helpers with fresh instances on every save, while saveDLChecklistData keeps
     * using objHelp1 from onCreate.
     */
    AppChecklistCoreMultipleHelper objMultiHelp = null;
    AppChecklistCoreValuesHelper objCoreHelp = null;
    AppChecklistEntryQuesHelper objHelpQues1 = null;
    AppChecklistSignaturesHelper objHelpSign1 = null;

    ProgressDialog dialogProgress;

    private SharedPreferences mSharePreferences;
    private SharedPreferences.Editor mEditor;
    private FragmentManager mManager;

    /**
     * Str_ChecklistEntryId is set in initUI from the task's entry and is then used by FormUrl, by
     * the notes-acceptance update and by the completion update in onJobTaskCompletionLoaded.
     */
    String Str_ChecklistEntryId, Str_TaskDetails, Str_AssignedToId, Str_AssignedToName;

    private SignatureView mView;

    private Button mClear, mSave, mCancel;
    /**
     * mBitmap, mCanvas and mPath are assigned by each SignatureView constructor and read by the
     * dialog's clear button. They therefore always belong to the most recently opened signature
     * pad, never to an earlier one.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mPaint;
    /**
     * Holds the last signature image captured by the dialog's save button; setImage overwrites it
     * with the decoded copy before passing it to the signature pojo.
     */
    private Bitmap bitmap;
    private RelativeLayout mSignatureLayout;
    private Paint mBitmapPaint;

    /**
     * The load callbacks first replace each list with an empty one, then with the loader's list
     * when that is non-empty. validateChecklist and the save methods loop over these lists, so
     * after a failed load they find empty lists rather than null.
     */
    private List<ChecklistFields> lstStaticFields;
    private List<ChecklistFields> lstCoreFields;
    private List<CheckListNotes> lstNotestFields;
    private List<ChecklistSignatures> lstSignFields;
    private List<CheckListComments> lstCommentFields;
    private LinearLayoutManager mLayoutManager;
    private ChecklistCoreAdpater mAdapter;
    private ChecklistCommentsAdapter CAdapter;
    private ChecklistNotesAdapter NAdapter;
    private ChecklistSignAdapter SAdapter;
    private DisplayMetrics metrics;
    Button Btn_More;
    /**
     * Created by pickFile, or lazily in onActivityResult when the chooser result arrives and no
     * manager exists in this instance.
     */
    private FileChooserManager fm;

    ExpandableListView expDLCheckListView,expListView;

    /**
     * ListChecklistQues is the flat list of every standard question, and questionSwitchClicked
     * uses row numbers directly as indexes into it. validateChecklist and saveChecklistData walk
     * this list, not the per-header map, so hidden questions are validated and saved too.
     */
    List<ChecklistEntryQues> ListChecklistQues;
    List<CheckListDLQuesAnswer> ListDLChecklistQues;
    ArrayList<ViewTimeSheetClass> Lst_TimeSheet;
    /**
     * Maps each header to the questions shown under it. questionSwitchClicked rebuilds it from
     * ListChecklistQues, keeping only questions whose hidden flag is "false" or "0".
     */
    HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listDataChild;

    List<ChecklistEntryHeader> listDataHeader;
    ExpandableCheckListAdapter listAdapter;

    /**
     * The data-logger counterpart of listDataChild, filled only by onDataLoggerChecklistLoaded.
     */
    HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> listDLDataChild;


    ExpandableDataLoggerCheckListAdapter listDataLoggerAdapter;

    /**
     * The question whose image icon was tapped last. popupAttachment writes the picked photo path
     * into this object, or into objCheckListDLQuesAnswer for entity "24", so the picker result
     * reaches the right question.
     */
    ChecklistEntryQues objChecklistEntryQues;

    CheckListDLQuesAnswer objCheckListDLQuesAnswer;

    ChecklistEntry objChklistEntry;

    int groupPos;
    PopupWindow popupWindow;

    private Dialog dialog;
    TextView Txt_Heading, txt_Notes;

    Bundle mSavedInstanceState;

    ProgressDialog progressDialog;

    CheckBox Chk_Notes;

    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    String mCurrentPhotoPath;
	private final String NUMERIC  = "4";
	private final String SINGLETEXT  = "5";
	private final String MULTILINE  = "6";
	private final String SINGLESELECTION = "7";
	private final String MULTISELECTION = "8";
	private final String DATE = "9";
	private final String DATETIME = "10";
	private final String SWITCH = "2";
	private final String LEVEL = "3";
	private final String NOTAPPLICABLE = "1";

	private Typeface tf_dosis_bold, tf_dosis_book, tf_dosis_light;
	Bundle Args = new Bundle();

	/**
	 * Request codes for onActivityResult. Requests started by the file chooser come back with code
	 * 500, which has its own branch there.
	 */
	private int REQUEST_CAMERA = 0, REQUEST_GALLERY = 1, REQUEST_FILE = 2;

	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	/**
	 * handler is created with the fragment and runs both the auto-save runnable and the
	 * file-chosen callback. startAutoSaveCheckList and stopAutoSaveCheckList must use this same
	 * instance for removeCallbacks to find the posted runnable.
	 */
	Handler handler = new Handler();
	Handler mCheckListAutoSaveHandler = new Handler();

	String Str_CompanyName = "Select";
	String Str_URLId = "", Str_EntityId = "",Str_TaskId="",Str_TaskTitle;
	String Str_RecordId = "", Str_CheckListEntityID;
	String Str_ChecklistId = "", Str_ChecklistName = "";

	private AlertDialog dialogComments= null;
	private AlertDialog dialogAttach = null;
	int w = 0, h = 0;
	String Str_Category = "", Str_AssignedTo = "", Str_ShareWith = "", Str_AssignedDateTime = "";
	String Str_DueDateTime = "", Str_Priority = "", Str_Status = "";

	/**
	 * Overwritten by SaveSignatureDetails with the file path of each edited signature in turn, so
	 * after a save it holds the path of the last one written.
	 */
	String SignImageURL = "";
	/**
	 * IsCompleted, IsSignRequired and IsNotesAccepted come from the database in initUI.
	 * IsCompleted is handed to every adapter and hides the save controls; IsNotesAccepted gates
	 * the tabs, the save button and the auto-save.
	 */
	boolean IsMyContact = false, IsSignEditFlag = false, IsCompleted = false, IsSignRequired = false, IsNotesAccepted=false;
	int mMenuType = 1;
	/**
	 * isNotesComment is set to true in onCreate before initUI reads it, so rg_tab1 (the group with
	 * notes and comments tabs) is the one shown and rg_tab is hidden.
	 */
	boolean isAllAccount = false, isNotesComment = false;

	/**
	 * Selection state shared by every single- and multi-select popup. Each popup resets the part
	 * it uses when it opens and its OK button reads it back, so a second popup opened over the
	 * first would overwrite the first one's state.
	 */
	String[] singleSelectArray = null;
	int selectedSinglePosition = 0;
	String[] multiSelectArray = null;
	boolean[] checkedItems = null;
	ArrayList<Integer> mSelectedWithItems = null;
	int selectQuesSignlePosition = 0;

	/**
	 * Optional listener; when it is null, search edits only re-expand the data-logger groups.
	 */
	private OnCheckListSearchListener mOnCheckListSearchListener = null;

	public OnCheckListSearchListener getOnCheckListSearchListener() {
		return mOnCheckListSearchListener;
	}

	public void setOnCheckListSearchListener(
			OnCheckListSearchListener onLeaveSearchListener) {
		this.mOnCheckListSearchListener = onLeaveSearchListener;
	}

	/**
	 * Receives the full search box text after every edit. The watcher added in onStart calls it
	 * before re-expanding the data-logger groups.
	 */
	public interface OnCheckListSearchListener {
		void OnCheckListSearch(String strText);
	}

	public FragmentTaskChecklist() {
		// Required empty public constructor
	}

	/**
	 * Reads the task and checklist ids from the arguments and creates the database helpers. initUI
	 * runs later from onCreateView and calls methods on Str_CheckListEntityID with no null check,
	 * so the "CheckListEntityID" argument must be present.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d("FragmentTaskChecklist", "onCreate");

		try {
			mContext = this.getActivity();

		    objHelp1 = new AppDataLoggerChecklistEntryQuesHelper(mContext);
		    objMultiHelp = new AppChecklistCoreMultipleHelper(mContext);
			objCoreHelp = new AppChecklistCoreValuesHelper(mContext);
			objHelpQues1 = new AppChecklistEntryQuesHelper(mContext);
			objHelpSign1 = new AppChecklistSignaturesHelper(mContext);

			// Sets the host activity's window so the soft keyboard pans the content rather than
			// resizing it. The setting belongs to the activity's window, not to this fragment.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			mActivity = (AppCompatActivity)getActivity();
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			mManager = mActivity.getSupportFragmentManager();
			mSavedInstanceState = savedInstanceState;

			// The preference editor is used by the signature dialog to pass the captured image,
			// Base64-encoded, under the key "checksignimage".
			mSharePreferences = AppUtils.getAppPreference();
			mEditor = mSharePreferences.edit();
			isNotesComment = true;

			setRetainInstance(false);

			//Retrieving the arguments and setting up the Task Id
			Bundle args = getArguments();
			Args = args;
			// Without arguments every id keeps its initial value ("" or null), and initUI's later
			// calls on Str_CheckListEntityID then throw into its catch.
			if (args != null) {
				// isAllAccount changes only when the key is present; otherwise it stays false.
				if (args.containsKey("isAllAccount")) {
					isAllAccount = Args.getBoolean("isAllAccount");
				}
				Str_TaskId = Args.getString("TaskId");
				Str_EntityId = Args.getString("EntityId");
				Str_RecordId = Args.getString("RecordId");
				Str_ChecklistId = Args.getString("ChecklistId");
				Str_ChecklistName = Args.getString("ChecklistName");
				Str_TaskTitle = Args.getString("TaskTitle");
				Str_CheckListEntityID = Args.getString("CheckListEntityID");
				Log.d("FragmentTaskChecklist", TAG + " " + Str_TaskId + " " + Str_EntityId
						+ " " + Str_RecordId);
			}

			// PerformOnStartOperation only logs, so this branch has no effect on state.
			if (mSavedInstanceState != null) {
				if (mSavedInstanceState != null) {
					PerformOnStartOperation();
				}
			}
		} catch (Exception e) {
			// Every failure in onCreate is logged and sent through BugUtils. The fragment keeps
			// running with whatever fields were set before the exception.
			Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d("FragmentTaskChecklist", "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_task_checklist,
				container, false);
		TAG = "CreateView";
		Log.d("FragmentTaskChecklist", "CreateView");

		// The typefaces must exist before initUI runs, because initUI applies tf_dosis_book to
		// every label. mContext, used here, was set in onCreate.
		tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Book.ttf");
		tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Light.ttf");
		tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Bold.ttf");

		try {
			setHasOptionsMenu(false);
			if (view != null) {
				initUI(view);
			}
		} catch (Exception e) {
			Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return view;
	}

	// Switches the visible section when a tab radio button is checked
	RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			TAG = "_OnCheckedChangeListener";
			Log.d("FragmentTaskChecklist", TAG);
			HideKeyBoard();
			try {
				// The rg_tab ids switch panels directly. The rg_tab1 ids other than notes first
				// require IsNotesAccepted; a refused switch only shows an alert, and the radio
				// button stays checked while the panel does not change.
				switch (checkedId) {
				case R.id.rb_coredata:
					try {
						Ryt_Coredata.setVisibility(View.VISIBLE);
						Ryt_Checklistdata.setVisibility(View.GONE);
						Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
						Ryt_Signeddata.setVisibility(View.GONE);
						Ryt_NotesData.setVisibility(View.GONE);
						Ryt_Commentsdata.setVisibility(View.GONE);
						
					} catch (Exception e) {
						Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + e);
						e.printStackTrace();
						Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
						BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
					} catch (OutOfMemoryError e) {
					}
					break;
				case R.id.rb_checklistdata:
					try {
							Ryt_Coredata.setVisibility(View.GONE);

							// Entity "24" shows the data-logger question panel; any other entity
							// id shows the standard question panel. A null id throws here and is
							// caught below.
							if (Str_CheckListEntityID.equalsIgnoreCase("24")) { //Data logger
								Ryt_Checklistdata.setVisibility(View.GONE);
								Ryt_DataLoggerChecklistdata.setVisibility(View.VISIBLE);
							} else {
								Ryt_Checklistdata.setVisibility(View.VISIBLE);
								Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
							}

							Ryt_Signeddata.setVisibility(View.GONE);
							Ryt_NotesData.setVisibility(View.GONE);
							Ryt_Commentsdata.setVisibility(View.GONE);

					} catch (Exception e) {
						Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + e);
						e.printStackTrace();
						Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
						BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
					} catch (OutOfMemoryError e) {
					}
					break;

				// The same panel layout as rb_coredata, but only after the notes have been
				// accepted.
				case R.id.rb_coredata1:
					try {
						if (IsNotesAccepted) {
							Ryt_Coredata.setVisibility(View.VISIBLE);
							Ryt_Checklistdata.setVisibility(View.GONE);
							Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
							Ryt_Signeddata.setVisibility(View.GONE);
							Ryt_NotesData.setVisibility(View.GONE);
							Ryt_Commentsdata.setVisibility(View.GONE);

						} else {
							AppUtils.showAlert(mActivity, ALERT_TITLE, "Please review and accept the notes.", 0);
						}
					} catch (Exception e) {
						Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + e);
						e.printStackTrace();
						Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
						BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
					}
					catch (OutOfMemoryError e){}

					break;

				case R.id.rb_checklistdata1:
					try {
						if (IsNotesAccepted) {
							Ryt_Coredata.setVisibility(View.GONE);

							if (Str_CheckListEntityID.equalsIgnoreCase("24")) { //Data logger
								Ryt_Checklistdata.setVisibility(View.GONE);
								Ryt_DataLoggerChecklistdata.setVisibility(View.VISIBLE);
							} else {
								Ryt_Checklistdata.setVisibility(View.VISIBLE);
								Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
							}

							Ryt_Signeddata.setVisibility(View.GONE);
							Ryt_NotesData.setVisibility(View.GONE);
							Ryt_Commentsdata.setVisibility(View.GONE);

						} else {
							AppUtils.showAlert(mActivity, ALERT_TITLE, "Please review and accept the notes.", 0);
						}
					} catch (Exception e) {
						Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + e);
						e.printStackTrace();
						Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
						BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
					}
					catch (OutOfMemoryError e){}

					break;

					case R.id.rb_commentsdata1:
					try {
						if (IsNotesAccepted) {
							Ryt_Coredata.setVisibility(View.GONE);
							Ryt_Checklistdata.setVisibility(View.GONE);
							Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
							Ryt_Signeddata.setVisibility(View.GONE);
							Ryt_NotesData.setVisibility(View.GONE);
							Ryt_Commentsdata.setVisibility(View.VISIBLE);

						} else {
							AppUtils.showAlert(mActivity, ALERT_TITLE, "Please review and accept the notes.", 0);
						}
					} catch (Exception e) {
						Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + e);
						e.printStackTrace();
						Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
						BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
					}
					catch (OutOfMemoryError e){}

					break;

				case R.id.rb_notesdata1:
					try {

						Ryt_Coredata.setVisibility(View.GONE);
						Ryt_Checklistdata.setVisibility(View.GONE);
						Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
						Ryt_Signeddata.setVisibility(View.GONE);
						Ryt_NotesData.setVisibility(View.VISIBLE);
						Ryt_Commentsdata.setVisibility(View.GONE);

					} catch (Exception e) {
						Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + e);
						e.printStackTrace();
						Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
						BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
					}
					catch (OutOfMemoryError e){}

					break;
				case R.id.rb_signoffdata:
					try {
							Ryt_Coredata.setVisibility(View.GONE);
							Ryt_Checklistdata.setVisibility(View.GONE);
							Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
							Ryt_Signeddata.setVisibility(View.VISIBLE);
							Ryt_NotesData.setVisibility(View.GONE);
							Ryt_Commentsdata.setVisibility(View.GONE);

					} catch (Exception e) {
						Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + e);
						e.printStackTrace();
						Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
						BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
					} catch (OutOfMemoryError e) {
					}
					break;
					case R.id.rb_signoffdata1:
					try {
						if (IsNotesAccepted) {
							Ryt_Coredata.setVisibility(View.GONE);
							Ryt_Checklistdata.setVisibility(View.GONE);
							Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
							Ryt_Signeddata.setVisibility(View.VISIBLE);
							Ryt_NotesData.setVisibility(View.GONE);
							Ryt_Commentsdata.setVisibility(View.GONE);
						} else {
							AppUtils.showAlert(mActivity, ALERT_TITLE, "Please review and accept the notes.", 0);
						}
					} catch (Exception e) {
						Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + e);
						e.printStackTrace();
						Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
						BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
					} catch (OutOfMemoryError e) {
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + e);
				e.printStackTrace();
				Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	/**
	 * Handles the add-comment button and the save icon. Saving needs accepted notes and a passing
	 * validateChecklist.
	 */
	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {

					case R.id.fab_addComment:
						AddComments();
						break;

					case R.id.imgView_Save:
						if (IsNotesAccepted) {
							// When validation fails, validateChecklist has already shown its own
							// dialog, and that dialog's save button can still save with type "2".
							if (validateChecklist()) {
								// Type "1" makes SaveAllChecklist open the task-completion
								// confirmation once the save succeeds; false marks it as a manual
								// save, which shows a progress dialog.
								new SaveAllChecklist("1", Str_CheckListEntityID, false).execute();
							}
						}else {
							AppUtils.showAlert(mActivity, ALERT_TITLE,
									"Please review and accept the notes.",
									0);
						}
						break;
					}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	// Saves the checklist every 10 seconds once the notes are accepted
	Runnable checkListAutoSaveRunnable = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "auto save check list called");
			if (IsNotesAccepted) {
				// The default serial executor queues the auto-save behind any save already
				// running, so two saves never run at once.
				new SaveAllChecklist("2", Str_CheckListEntityID, true)
						.execute();
			}

			// The runnable reposts itself whether or not a save was started, so the loop runs
			// until stopAutoSaveCheckList removes it. The first run happens at once, because
			// startAutoSaveCheckList uses post rather than postDelayed.
			handler.postDelayed(this, TimeUnit.SECONDS.toMillis(10));
		}
	};

    private RecyclerView mRecyclerView, SRecyclerView,CRecyclerView,NRecyclerView;

    /**
     * Binds the views, reads the task's checklist entry to set IsSignRequired, IsCompleted and
     * IsNotesAccepted, picks the visible panel, shows a blocking progress dialog and starts the
     * loader. If any flag is neither "1" nor "0", stringToBool throws and the catch skips the rest
     * of setup, including the loader and SetListeners.
     */
    private void initUI(View view) {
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
            // The More button lives in the activity's custom action bar view and is hidden while
            // this screen is shown; a missing custom view throws into the catch.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);

            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_Core);
            SRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_Sign);
            CRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_comments);
            NRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_notes);

            AppChecklistEntryHelper objEntryHelper = new AppChecklistEntryHelper(mContext);

            // The entry must exist for the task: its id, completion flag and notes flag are read
            // on the next lines without a null check.
            objChklistEntry = objEntryHelper
                    .getChecklistEntryByTask(Str_TaskId);

            AppChecklistHelper clhelper = new AppChecklistHelper(mContext);

            IsSignRequired = stringToBool(clhelper.getChecklist(Str_ChecklistId).getIsSignatureRequired());

            Str_ChecklistEntryId = objChklistEntry.getCheckListEntryID();

            IsCompleted = stringToBool(objChklistEntry.getIsCompleted());

            IsNotesAccepted = stringToBool(objChklistEntry.getIsNotesAccepted());


            // isNotesComment is always true by this point, so only rg_tab1 is visible.
            if ((isNotesComment)) {
                rg_tab.setVisibility(View.GONE);
                rg_tab1.setVisibility(View.VISIBLE);
            } else {
                rg_tab1.setVisibility(View.GONE);
                rg_tab.setVisibility(View.VISIBLE);
            }

            if (rb_coredata.isChecked()) {
                Ryt_Coredata.setVisibility(View.VISIBLE);
                Ryt_Checklistdata.setVisibility(View.GONE);
                Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
                Ryt_Signeddata.setVisibility(View.GONE);
                Ryt_NotesData.setVisibility(View.GONE);
                Ryt_Commentsdata.setVisibility(View.GONE);
            } else if (rb_checklistdata.isChecked()) {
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
            } else if (rb_signdata.isChecked()) {
                Ryt_Coredata.setVisibility(View.GONE);
                Ryt_Checklistdata.setVisibility(View.GONE);
                Ryt_DataLoggerChecklistdata.setVisibility(View.GONE);
                Ryt_Signeddata.setVisibility(View.VISIBLE);
                Ryt_NotesData.setVisibility(View.GONE);
                Ryt_Commentsdata.setVisibility(View.GONE);
            }

            // This block runs after the rg_tab block, so when both groups have a checked button,
            // rg_tab1's choice decides the final panel.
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
            // Notes accepted earlier stay checked and locked, so acceptance cannot be withdrawn
            // from this screen.
            if (IsNotesAccepted) {
                Chk_Notes.setChecked(true);
                Chk_Notes.setEnabled(false);
            }

            // A completed checklist loses its save icon; the adapters receive IsCompleted
            // separately and use it themselves.
            if (IsCompleted) {
                Img_save.setVisibility(View.GONE);
            }

            lbl_Heading.setText(Str_ChecklistName);

            // Dismissed by whichever load callback runs. It is not cancelable, so the screen stays
            // blocked until the loader calls back.
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading data...Please wait...");
            progressDialog.show();

            // Load the checklist
            if(Str_CheckListEntityID.trim().equalsIgnoreCase("18")) {
                // Entity "18" uses the standard loader and hides the search box; every other
                // entity id uses the data-logger loader with the search box shown. Both run on the
                // thread pool and report back through this fragment's callbacks.
                ll_chkListSearch.setVisibility(View.GONE);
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

            SetListeners();

            setAppTitle();

        } catch (Exception ex) {
            Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Restyles the action bar title with a freshly created light typeface; failures are only
     * logged.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d("FragmentTaskChecklist", "setAppTitle");

        try {
            TextView txtAppTitle = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);

            Typeface tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");

            txtAppTitle.setTypeface(tf_dosis_light);
        } catch (Exception ex) {
            Log.e("FragmentTaskChecklist", TAG + ", Exception Occurs " + ex);
        }
    }

    /**
     * Pairs with onStop: the search watcher and the auto-save loop are added here and removed
     * there, so each started period has exactly one of each.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d("FragmentTaskChecklist", "onStart");

        try {
            mManager = mActivity.getSupportFragmentManager();

            PerformOnStartOperation();

            // mSavedInstanceState comes from onCreate and is replaced in onDestroyView by
            // getSavedState's bundle. After the view is recreated it therefore holds that bundle
            // rather than the system one.
            if (mSavedInstanceState != null) {
                //Restore the fragment's state here
                objViewTaskDetailCls = (ViewTaskDetailClass) mSavedInstanceState
                        .getParcelable("EViewTaskList");
            }

            // A new watcher is made on each start, and the field keeps it so that onStop can
            // remove this exact instance.
            mChkListSearchWatcher = new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Forwards the text to the search listener when one is set, then expands every
                // data-logger group.
                @Override public void afterTextChanged(Editable s) {
                    if (getOnCheckListSearchListener() != null) {
                        getOnCheckListSearchListener().OnCheckListSearch(s.toString());
                    }

                    expandAllDataLogger();
                }
            };
            et_chkListSearch.addTextChangedListener(mChkListSearchWatcher);

            // The first auto-save run is immediate, but it saves only once IsNotesAccepted is
            // true.
            startAutoSaveCheckList();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FragmentTaskChecklist", TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override public void onStop() {
        super.onStop();
        // Stops the auto-save and removes the search watcher added in onStart.
        stopAutoSaveCheckList();
        if (et_chkListSearch != null) {
            et_chkListSearch.removeTextChangedListener(mChkListSearchWatcher);
        }
    }

    /**
     * This method is used to initialize listeners
     */
    public void SetListeners() {

        // The save icon and the add-comment button share _OnClickListener, which tells them apart
        // by view id.
        Img_save.setOnClickListener(_OnClickListener);

        fab_add.setOnClickListener(_OnClickListener);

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

        // Checking writes IsNotesAccepted "1" to the entry at once, outside SaveAllChecklist, and
        // disables the box so acceptance cannot be undone. Unchecking does nothing, and the
        // in-memory flag also lets the auto-save start saving.
        Chk_Notes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    IsNotesAccepted = true;
                    Chk_Notes.setEnabled(false);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                    // Timestamps are stored as "Date(" plus the current epoch milliseconds plus
                    // ")", the same form used for every modified and created stamp in this class.
                    String CreatedOn = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";


                    AppChecklistEntryHelper objEntHelper = new AppChecklistEntryHelper(mActivity);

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
     * Called on every search edit. Nothing is expanded until a load has set
     * listDataLoggerAdapter.
     */
    private void expandAllDataLogger() {
        if (listDataLoggerAdapter == null) {
            return;
        }
        // The group count is read once, before the loop starts.
        final int groupCount = listDataLoggerAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (expDLCheckListView != null) {
                expDLCheckListView.expandGroup(i);
            }
        }
    }

    /*Load Comments Data*/

    private void LoadComments() {
        // Binds the comments already held in lstCommentFields; an empty or null list only shows
        // the empty label and leaves any earlier adapter in place.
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
     * Re-reads the comments for the task from the database rather than from memory, so a comment
     * just added by AddComments appears at once. With isAdd true it scrolls to the last item; with
     * 5 comments it scrolls to position 4.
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
        // An empty or null notes list counts as accepted: IsNotesAccepted becomes true and the
        // accept row is hidden. That acceptance is kept in memory only and is not written to the
        // entry the way the checkbox does.
        if (lstNotestFields != null && lstNotestFields.size() > 0) {
            NRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            NAdapter = new ChecklistNotesAdapter(mActivity, lstNotestFields);
            NRecyclerView.setAdapter(NAdapter);
        } else {
            lbl_NoNotes.setVisibility(View.VISIBLE);

            /*If Notes not available then by default Notes will Accepted*/
            IsNotesAccepted = true;
            Lyt_NotesAccept.setVisibility(View.GONE);
            rb_coredata1.setChecked(true);
        }

        // Checking a radio button fires _OnCheckedChangeListener, which does the panel switch:
        // accepted notes open the core tab, unaccepted ones the notes tab.
        if (IsNotesAccepted){
            rb_coredata1.setChecked(true);
        }else {
            rb_notesdata1.setChecked(true);
        }
    }

    /*Load Signature Data*/

    private void LoadSignatures() {
        // Passing IsCompleted lets the adapter treat a completed checklist's signatures as
        // read-only; taps come back through onSignClick.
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

    /**
     * Opens a signature pad dialog. Each call creates a new SignatureView, whose constructor
     * replaces the shared mBitmap, mCanvas and mPath, and a new mPaint for the strokes.
     */
    public void showSignatureDialog(int Position, ChecklistSignatures objSign) {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.signature_dialog);
        dialog.show();

        metrics = mContext.getResources().getDisplayMetrics();

        w = metrics.widthPixels;
        h = metrics.heightPixels;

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
        // Converts 300 dp to pixels, rounding to nearest; at density 2.0 this is 300 × 2.0 + 0.5 =
        // 600.5, truncated to 600 px for the dialog height, while the width is the full screen
        // width.
        int pixels = (int) (dpHeight * getContext().getResources().getDisplayMetrics().density + 0.5f);
        dialog.getWindow().setLayout(w, (pixels));

        mSave = (Button) dialog.findViewById(R.id.getsign);
        mClear = (Button) dialog.findViewById(R.id.clear);
        mCancel = (Button) dialog.findViewById(R.id.btnCancel);

        mSave.setTypeface(tf_dosis_book);
        mClear.setTypeface(tf_dosis_book);
        mCancel.setTypeface(tf_dosis_book);

        // Captures the pad as a PNG, stores it Base64-encoded in preferences under
        // "checksignimage", and then setImage decodes it back into a Bitmap for the signature
        // pojo. The last signature stays in preferences after the dialog closes.
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.setDrawingCacheEnabled(true);
                // Measuring with UNSPECIFIED specs before building the drawing cache gives the
                // view a measured size for the cache.
                mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mView.buildDrawingCache(true);
                bitmap = Bitmap.createBitmap(mView.getDrawingCache());
                mView.setDrawingCacheEnabled(false);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 0 has no effect on the stored image.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                byte[] b = baos.toByteArray();
                String temp = Base64.encodeToString(b, Base64.DEFAULT);
                mEditor.putString("checksignimage", temp);
                mEditor.apply();
                setImage();

                dialog.dismiss();
            }

            // Marks the signature as edited ("1") so that SaveSignatureDetails writes the image to
            // a file on the next save. The bitmap and the signature date are set in memory only
            // until then.
            private void setImage() {

                String img_str = mSharePreferences.getString("checksignimage", null);
                if (!img_str.equals("") && img_str.length() > 0) {

                    try {
                        byte[] encodeByte = Base64.decode(img_str, Base64.DEFAULT);
                        int bitmap_size = encodeByte.length;
                        bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, bitmap_size);

                        String strDateTime = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";

                        objSign.setSignBitmap(bitmap);
                        objSign.setIsSignEditFlg("1");
                        objSign.setSignatureDate(strDateTime);

                        // The pojo is passed as the payload so that only this row is redrawn.
                        SAdapter.notifyItemChanged(Position, objSign);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        // Erases the shared bitmap and path, which belong to the pad most recently opened.
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The adapter gets IsCompleted and this fragment as listener, so date, time and selection
        // taps on core fields arrive in the onDateClick to onMultiSelectClick methods below.
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ChecklistCoreAdpater(mActivity, lstCoreFields, IsCompleted);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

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

    /*get Selected With Names*/

    public String getSelectedWithNames(ArrayList<CommonClass> lstCommonClass) {
        // Joins the names of the options whose indexes are in mSelectedWithItems, in selection
        // order, with ", ", and substring(2) cuts the leading separator; indexes [2, 0] over
        // options A, B, C give "C, A". There is no null check, so a multi-select popup must have
        // set mSelectedWithItems first.
        int size = mSelectedWithItems.size();
        String SelectedIds = "";
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                SelectedIds = SelectedIds + ", " + lstCommonClass.get(mSelectedWithItems.get(i)).getObjName();
                Log.d("FragmentTaskChecklist", TAG + " Test Lst_SharedWithTo getObjName Str " + SelectedIds);
            }
            return SelectedIds.substring(2, SelectedIds.length());
        } else {
            return "";
        }
    }

    /*get Selected With Ids*/

    public String getSelectedWithIds(ArrayList<CommonClass> lstCommonClass) {
        // Builds the same join with object ids and "," and no space, trimming the leading comma
        // with substring(1); indexes [2, 0] over ids x, y, z give "z,x". A null or empty selection
        // gives "".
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
            return SelectedIds.substring(1, SelectedIds.length());
        } else {
            return "";
        }
    }

    /*Single Selection PopUp*/

    public void ShowSingleSelectionPopup(final int position, final ChecklistFields objMsg) {
        TAG = "ShowAssignedToPopup";
        Log.d("FragmentTaskChecklist", TAG);
        selectedSinglePosition = -1;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        if (objMsg.getLstSingleSelection() != null && objMsg.getLstSingleSelection().size() > 0) {
            singleSelectArray = new String[objMsg.getLstSingleSelection().size()];

            if (objMsg.getCoreValue() != null && !objMsg.getCoreValue().equals("")) {
                // The helper's position is reduced by 1 to get the list index; a value that gives
                // -1 leaves no option pre-checked.
                selectedSinglePosition = AppUtils.GetCommonClsSelectedPosition(objMsg.getLstSingleSelection(), objMsg.getCoreValue()) - 1;
            }

            for (int i = 0; i < objMsg.getLstSingleSelection().size(); i++) {
                singleSelectArray[i] = objMsg.getLstSingleSelection().get(i).getObjName();
            }

            builder.setTitle("Select")
                    .setSingleChoiceItems(singleSelectArray, selectedSinglePosition, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            selectedSinglePosition = i;
                        }
                    })

                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (selectedSinglePosition != -1) {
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

        // Every list is reset to empty first, so after a failed load (isSuccess false or result
        // not 1) validation and saving find empty lists rather than stale or null ones.
        this.listDataHeader = new ArrayList<>();
        this.listDLDataChild = new HashMap<>();
        this.ListDLChecklistQues = new ArrayList<>();
        this.lstCoreFields = new ArrayList<>();
        this.lstCommentFields = new ArrayList<>();
        this.lstNotestFields = new ArrayList<>();
        this.lstSignFields = new ArrayList<>();

        // Each non-empty list is stored and bound. Empty comments or signatures only show their
        // empty labels.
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

            // Notes are always handed to LoadNotes, even when null, because LoadNotes treats an
            // empty list as accepted and picks the starting tab.
            this.lstNotestFields = lstNotestFields;
            LoadNotes();

            if (lstSignFields != null && lstSignFields.size() > 0) {
                this.lstSignFields = lstSignFields;
                LoadSignatures();
            } else {
                lbl_NoSigns.setVisibility(View.VISIBLE);
            }

            // The header list and child map are taken only together with a non-empty flat question
            // list.
            if (lstChecklistQues != null && lstChecklistQues.size() > 0) {
                this.listDataHeader = listDataHeader;
                this.listDLDataChild = listDLDataChild;
                this.ListDLChecklistQues = lstChecklistQues;
                LoadDataLoggerChecklist();
            }
        } else if (result == 2) {
            // Result 2 is only logged; the lists stay empty.
            Log.d("FragmentTaskChecklist", TAG + " result : " + result);
        }

        // The progress dialog from initUI is dismissed in every outcome.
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
        // The same flow as onDataLoggerChecklistLoaded, filling ListChecklistQues and
        // listDataChild for the standard expandable list instead of the data-logger ones.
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

    /**
     * Rebuilds mSelectedWithItems and checkedItems from the comma-separated ids in
     * getMultiSelectId, matching each option's trimmed id case-insensitively. A stored "3, 5" with
     * option ids 5, 3, 9 checks indexes 0 and 1 and starts the selection as [0, 1]. Done writes
     * the joined names into the core value and the joined ids into the multi-select id.
     */
    @SuppressLint("LongLogTag")
    public void ShowMultiSelectionPopup(final int pos, final ChecklistFields objMsg) {
        TAG = "ShowSharedWithPopup";
        Log.d("FragmentTaskChecklist", "ShowSharedWithPopup");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        mSelectedWithItems = new ArrayList<>();
        if ((objMsg.getLstMultiSelection() != null) && (objMsg.getLstMultiSelection().size() > 0)) {
            multiSelectArray = new String[objMsg.getLstMultiSelection().size()];
            checkedItems = new boolean[objMsg.getLstMultiSelection().size()];
            for (int i = 0; i < objMsg.getLstMultiSelection().size(); i++) {
                multiSelectArray[i] = objMsg.getLstMultiSelection().get(i).getObjName();  // Add Array Items Here
                String objId = objMsg.getLstMultiSelection().get(i).getObjectId().trim();
                Boolean isCommaSeparatedTPLocationFound = false;
                if ((objMsg.getMultiSelectId() != null && objMsg.getMultiSelectId().length() > 0) && (!objMsg.getMultiSelectId().equals(""))) {
                    String[] result = objMsg.getMultiSelectId().split(",");
                    if (result.length > 0) {
                        for (int x = 0; x < result.length; x++) {
                            if (objId.equalsIgnoreCase(result[x].trim())) {
                                // An id that appears twice in the stored string adds the same
                                // index twice, so its name and id then appear twice in the joined
                                // results.
                                mSelectedWithItems.add(i);
                                checkedItems[i] = true;
                                isCommaSeparatedTPLocationFound = true;
                                Log.d("FragmentTaskChecklist", TAG + " Str_SharedWith Are >>> " + objMsg.getLstMultiSelection().get(i).getObjName());
                            }
                        }
                    }
                }
                if (!isCommaSeparatedTPLocationFound) {
                    checkedItems[i] = false;
                }
            }

            builder.setTitle("Select")
                    .setMultiChoiceItems(multiSelectArray, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Integer.valueOf makes remove drop the value which, rather than the
                            // element at position which.
                            if (isChecked) {
                                // If the user checked the item, add it to the selected items
                                mSelectedWithItems.add(which);
                            } else if (mSelectedWithItems.contains(which)) {
                                // Else, if the item is already in the array, remove it
                                mSelectedWithItems.remove(Integer.valueOf(which));
                            }
                        }
                    });

            // Add Done Button Of Alert Dialog
            builder.setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TAG = "ShowPopup-Positive Button";
                    Log.d("FragmentTaskChecklist", TAG + " Selected Items Are " + mSelectedWithItems);

                    objMsg.setCoreValue(getSelectedWithNames(objMsg.getLstMultiSelection()));
                    objMsg.setMultiSelectId(getSelectedWithIds(objMsg.getLstMultiSelection()));
                    mAdapter.notifyItemChanged(pos, objMsg);
                }
            })
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // User cancelled the dialog
                        }
                    });

            builder.show();
        }
    }

    /**
     * Opens on today unless getDatetype already holds a yyyy-MM-dd value, which is split on "-" to
     * seed the picker. The chosen date is stored twice: as dd/MM/yyyy for display and as
     * yyyy-MM-dd in Datetype, which saveCoreFieldsData later converts.
     */
    @SuppressLint("LongLogTag")
    protected void showDatePcikerDialog(final int position, final ChecklistFields objMsg) {
        TAG = "showDatePcikerDialog";
        Log.d("FragmentTaskChecklist", "showDatePcikerDialog");
        HideKeyBoard();
        int mYear, mMonth, mDay;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                String strdate = "";
                String strMnth = "";
                if (d < 10) {
                    strdate = "0" + d;
                } else {
                    strdate = "" + d;
                }
                if ((m + 1) < 10) {
                    strMnth = "0" + (m + 1);
                } else {
                    strMnth = "" + (m + 1);
                }

                // Both parts are zero-padded and the picker's zero-based month is raised by one;
                // day 7 with month index 1 gives "07/02/" followed by the year.
                String strPrint = strdate + "/" + strMnth + "/" + y;
                objMsg.setFieldDate(strPrint);
                objMsg.setDatetype(y + "-" + strMnth + "-" + strdate); // 2013-02-07
                mAdapter.notifyItemChanged(position, objMsg);
            }
        }, mYear, mMonth, mDay);

        // The month is lowered by one again because the picker counts months from 0. A value
        // without three numeric parts throws here.
        if (objMsg.getDatetype() != null && objMsg.getDatetype().length() > 0) {
            String[] result = objMsg.getDatetype().split("-");
            datePickerDialog.updateDate(Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1, Integer.parseInt(result[2]));
        } else {
            datePickerDialog.setTitle("Select Date");
        }
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    /**
     * Sets only the date of a date-time field. The time comes from showTimePcikerDialog, and
     * saveCoreFieldsData needs both parts before it stores a value.
     */
    @SuppressLint("LongLogTag")
    protected void showDateTimePcikerDialog(final int position, final ChecklistFields objMsg) {
        TAG = "showDatePcikerDialog";
        Log.d("FragmentTaskChecklist", "showDatePcikerDialog");
        HideKeyBoard();
        int mYear, mMonth, mDay;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                String strdate = "";
                String strMnth = "";
                if (d < 10) {
                    strdate = "0" + d;
                } else {
                    strdate = "" + d;
                }
                if ((m + 1) < 10) {
                    strMnth = "0" + (m + 1);
                } else {
                    strMnth = "" + (m + 1);
                }

                String strPrint = strdate + "/" + strMnth + "/" + y;
                objMsg.setFieldDate(strPrint);
                objMsg.setDatetype(y + "-" + strMnth + "-" + strdate); // 2013-02-07
                mAdapter.notifyItemChanged(position, objMsg);
            }
        }, mYear, mMonth, mDay);

        if (objMsg.getDatetype() != null && objMsg.getDatetype().length() > 0) {
            String[] result = objMsg.getDatetype().split("-");
            datePickerDialog.updateDate(Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1, Integer.parseInt(result[2]));
        } else {
            datePickerDialog.setTitle("Select Date");
        }
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    /**
     * Always opens at the current time in 24-hour mode, not at a stored time. Hours and minutes
     * are zero-padded, so 9 and 5 give "09:05".
     */
    @SuppressLint("LongLogTag")
    protected void showTimePcikerDialog(final int position, final ChecklistFields objMsg) {
        TAG = "showTimePcikerDialog";
        Log.d("FragmentTaskChecklist", "showTimePcikerDialog");
        HideKeyBoard();
        int mHour, mMinute;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinute = cal.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String strMinute, strHour = "";
                if (hour < 10) {
                    strHour = "0" + hour;
                } else {
                    strHour = "" + hour;
                }

                if (minute < 10) {
                    strMinute = "0" + minute;
                } else {
                    strMinute = "" + minute;
                }

                String StrPrint = strHour + ":" + strMinute;
                objMsg.setFieldTime(StrPrint);
                mAdapter.notifyItemChanged(position, objMsg);
            }
        }, mHour, mMinute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();

    }

    /**
     * Uses the same formats as showDatePcikerDialog, but for a question. The answer object is
     * edited in place, so the whole expandable list is refreshed with notifyDataSetChanged.
     */
    @SuppressLint("LongLogTag")
    protected void showDatePcikerDialogChecklist(final int groupPosition, final int childPosition, final ChecklistEntryQues objMsg) {
        TAG = "showDatePcikerDialogChecklist";
        Log.d("FragmentTaskChecklist", "showDatePcikerDialogChecklist");
        HideKeyBoard();
        int mYear, mMonth, mDay;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                String strdate = "";
                String strMnth = "";
                if (d < 10) {
                    strdate = "0" + d;
                } else {
                    strdate = "" + d;
                }
                if ((m + 1) < 10) {
                    strMnth = "0" + (m + 1);
                } else {
                    strMnth = "" + (m + 1);
                }

                String strPrint = strdate + "/" + strMnth + "/" + y;
                objMsg.setFieldDate(strPrint);
                objMsg.setDatetype(y + "-" + strMnth + "-" + strdate); // 2013-02-07
                if(listAdapter!=null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }, mYear, mMonth, mDay);

        if (objMsg.getDatetype() != null && objMsg.getDatetype().length() > 0) {
            String[] result = objMsg.getDatetype().split("-");
            datePickerDialog.updateDate(Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1, Integer.parseInt(result[2]));
        } else {
            datePickerDialog.setTitle("Select Date");
        }
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * The date half of a date-time question; validateChecklist checks only FieldDate for question
     * types "9" and "10".
     */
    @SuppressLint("LongLogTag")
    protected void showDateTimePcikerDialogChecklist(final int groupPosition, final int childPosition, final ChecklistEntryQues objMsg) {
        TAG = "showDateTimePcikerDialogChecklist";
        Log.d("FragmentTaskChecklist", "showDateTimePcikerDialogChecklist");
        HideKeyBoard();
        int mYear, mMonth, mDay;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                String strdate = "";
                String strMnth = "";
                if (d < 10) {
                    strdate = "0" + d;
                } else {
                    strdate = "" + d;
                }
                if ((m + 1) < 10) {
                    strMnth = "0" + (m + 1);
                } else {
                    strMnth = "" + (m + 1);
                }

                String strPrint = strdate + "/" + strMnth + "/" + y;
                objMsg.setFieldDate(strPrint);
                objMsg.setDatetype(y + "-" + strMnth + "-" + strdate); // 2013-02-07
                if(listAdapter!=null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }, mYear, mMonth, mDay);

        if (objMsg.getDatetype() != null && objMsg.getDatetype().length() > 0) {
            String[] result = objMsg.getDatetype().split("-");
            datePickerDialog.updateDate(Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1, Integer.parseInt(result[2]));
        } else {
            datePickerDialog.setTitle("Select Date");
        }
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    /**
     * Writes HH:mm into the question's FieldTime and refreshes the whole list.
     */
    @SuppressLint("LongLogTag")
    protected void showTimePcikerDialogChecklist(final int groupPosition, final int childPosition,final ChecklistEntryQues objMsg) {
        TAG = "showTimePcikerDialogChecklist";
        Log.d("FragmentTaskChecklist", "showTimePcikerDialogChecklist");
        HideKeyBoard();
        int mHour, mMinute;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinute = cal.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String strMinute, strHour = "";
                if (hour < 10) {
                    strHour = "0" + hour;
                } else {
                    strHour = "" + hour;
                }

                if (minute < 10) {
                    strMinute = "0" + minute;
                } else {
                    strMinute = "" + minute;
                }

                String StrPrint = strHour + ":" + strMinute;
                objMsg.setFieldTime(StrPrint);
                if(listAdapter!=null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }, mHour, mMinute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
    }

    /**
     * Stores the chosen option's object id as the answer. ShowSingleSelectionQuestionPopup, by
     * contrast, stores the option name.
     */
    @SuppressLint("LongLogTag")
    public void ShowSingleSelectionPopupCheckList(final int groupPosition, final int childPosition,final ChecklistEntryQues objMsg) {
        // setup up alert builder
        TAG = "ShowSingleSelectionPopupCheckList";
        Log.d("FragmentTaskChecklist", "ShowSingleSelectionPopupCheckList");
        selectedSinglePosition = -1;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        if ((objMsg.getLstSingleSelection() != null) && (objMsg.getLstSingleSelection().size() > 0)) {
            singleSelectArray = new String[objMsg.getLstSingleSelection().size()];
            if (objMsg.getAnswer() != null && !objMsg.getAnswer().equals("")) {
                // The helper's result is reduced by 1 to get the list index, as in
                // ShowSingleSelectionPopup.
                selectedSinglePosition = AppUtils.GetCommonClsSelectedPosition(objMsg.getLstSingleSelection(), objMsg.getAnswer());
                selectedSinglePosition = selectedSinglePosition - 1;
            }

            for (int i = 0; i < objMsg.getLstSingleSelection().size(); i++) {
                singleSelectArray[i] = objMsg.getLstSingleSelection().get(i).getObjName();  // Add Array Items Here
            }
            builder.setTitle("Select")
                    .setSingleChoiceItems(singleSelectArray, selectedSinglePosition, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int position) {
                            selectedSinglePosition = position;
                        }
                    });

            // Add OK Button Of Alert Dialog
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (selectedSinglePosition != -1) {
                        objMsg.setAnswer(objMsg.getLstSingleSelection().get(selectedSinglePosition).getObjectId());
                        if(listAdapter!=null) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    /**
     * Works like ShowMultiSelectionPopup, but writes the joined names into the question's answer
     * instead of a core value.
     */
    @SuppressLint("LongLogTag")
    public  void ShowMultiSelectionPopupCheckList(final int groupPosition, final int childPosition, final ChecklistEntryQues objMsg) {
        TAG = "ShowMultiSelectionPopupCheckList";
        Log.d("FragmentTaskChecklist", "ShowMultiSelectionPopupCheckList");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        mSelectedWithItems = new ArrayList<>();
        if ((objMsg.getLstMultiSelection() != null) && (objMsg.getLstMultiSelection().size() > 0)) {
            multiSelectArray = new String[objMsg.getLstMultiSelection().size()];
            checkedItems = new boolean[objMsg.getLstMultiSelection().size()];
            for (int i = 0; i < objMsg.getLstMultiSelection().size(); i++) {
                multiSelectArray[i] = objMsg.getLstMultiSelection().get(i).getObjName();  // Add Array Items Here
                String objId = objMsg.getLstMultiSelection().get(i).getObjectId().trim();
                Boolean isCommaSeparatedTPLocationFound = false;
                if ((objMsg.getMultiSelectId() != null && objMsg.getMultiSelectId().length() > 0) && (!objMsg.getMultiSelectId().equals(""))) {
                    String[] result = objMsg.getMultiSelectId().split(",");
                    if (result.length > 0) {
                        for (int x = 0; x < result.length; x++) {
                            if (objId.equalsIgnoreCase(result[x].trim())) {
                                mSelectedWithItems.add(i);
                                checkedItems[i] = true;
                                isCommaSeparatedTPLocationFound = true;
                                Log.d("FragmentTaskChecklist", TAG + " Str_SharedWith Are >>> " + objMsg.getLstMultiSelection().get(i).getObjName());
                            }
                        }
                    }
                }
                if (!isCommaSeparatedTPLocationFound) {
                    checkedItems[i] = false;
                }
            }

            builder.setTitle("Select")
                    .setMultiChoiceItems(multiSelectArray, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            if (isChecked) {
                                // If the user checked the item, add it to the selected items
                                mSelectedWithItems.add(which);
                            } else if (mSelectedWithItems.contains(which)) {
                                // Else, if the item is already in the array, remove it
                                mSelectedWithItems.remove(Integer.valueOf(which));
                            }
                        }
                    });

            // Add Done Button Of Alert Dialog
            builder.setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TAG = "ShowPopup-Positive Button";
                    Log.d("FragmentTaskChecklist", TAG + " Selected Items Are " + mSelectedWithItems);

                    objMsg.setAnswer(getSelectedWithNames(objMsg.getLstMultiSelection()));
                    objMsg.setMultiSelectId(getSelectedWithIds(objMsg.getLstMultiSelection()));
                    if(listAdapter!=null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            })
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // User cancelled the dialog
                        }
                    });

            builder.show();
        }
    }


    /**
     * Save dismisses the dialog, and only non-empty text is stored; whitespace-only text counts as
     * non-empty. A new comment with a random UUID id and IsUpdated "1" goes into SQLite at once,
     * not through SaveAllChecklist, and LoadComments(true) re-reads the list and scrolls to the
     * new comment.
     */
    public  void AddComments() {
        final AppChecklistCommentsHelper appChkCmtHelper = new AppChecklistCommentsHelper(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View vw = inflater.inflate(R.layout.popup_checklist_comments, null);
        builder.setView(vw);

        TextView txtTitle = (TextView) vw.findViewById(R.id.txtTitle);
        ImageView imgView_Close = (ImageView) vw.findViewById(R.id.imgView_Close);
        ImageView imgView_Save = (ImageView) vw.findViewById(R.id.imgView_Save);
        TextView txt_AddComment = (TextView) vw.findViewById(R.id.label_AddComment);
        final EditText txt_Comment = (EditText) vw.findViewById(R.id.txt_Comment);

        txtTitle.setTypeface(tf_dosis_book);
        txt_AddComment.setTypeface(tf_dosis_book);
        txt_Comment.setTypeface(tf_dosis_book);

        imgView_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogComments != null) {
                    dialogComments.dismiss();
                }
            }
        });

        imgView_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogComments is shared by AddComments, EditComments and popupComments, so the
                // buttons act on whichever of these dialogs was created last.
                if (dialogComments != null) {
                    dialogComments.dismiss();
                    String strDate = "Date(" + System.currentTimeMillis() + ")";
                    if ((txt_Comment.getText().toString().length() > 0) && (!txt_Comment.getText().toString().equals(""))) {
                        UUID uniquekey = UUID.randomUUID();
                        CheckListComments objChkComments = new CheckListComments();
                        {
                            objChkComments.setCheckListCommentsID("" + uniquekey);
                            objChkComments.setCheckListID(Str_ChecklistId);
                            objChkComments.setComments(txt_Comment.getText().toString());
                            objChkComments.setTaskID(Str_TaskId);
                            objChkComments.setIsDeleted("0");
                            objChkComments.setCreatedBy(AppUtils.G_USERID);
                            objChkComments.setCreatedOn(strDate);
                            objChkComments.setModifiedBy(AppUtils.G_USERID);
                            objChkComments.setModifiedOn(strDate);
                            objChkComments.setIsUpdated("1");
                            appChkCmtHelper.addCheckListComment(objChkComments); // Add To Sqlite
                            LoadComments(true);
                        }
                    }
                }
            }
        });

        dialogComments = builder.create();
        dialogComments.show();
    }

    /**
     * Edits a comment in place and writes it to the database at once. Empty text closes the dialog
     * and leaves the comment unchanged.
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
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialogComments!=null){
                    dialogComments.dismiss();
                    String NewDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                    // Only this row of the comments adapter is redrawn, using the same object as
                    // the payload.
                    if(txtComment.getText().toString().length()>0 && !txtComment.getText().toString().equals("")){
                        objcmts.setComments(txtComment.getText().toString());
                        objcmts.setModifiedBy(AppUtils.G_USERID);
                        objcmts.setModifiedOn(NewDate);
                        objcmts.setIsUpdated("1");
                        appChkCmtHelper.UpdateChecklistComments(objcmts.getCheckListCommentsID(), objcmts);
                        CAdapter.notifyItemChanged(position, objcmts);
                    }
                }
            }
        });
        dialogComments = dialogBuilder.create();
        dialogComments.show();
    }

    /**
     * A new adapter collapses every group, so each group is expanded again after it is set.
     */
    private void LoadChecklist() {
        listAdapter = new ExpandableCheckListAdapter(mContext, listDataHeader, listDataChild, IsCompleted, this);
        expListView.setAdapter(listAdapter);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            expListView.expandGroup(i);
        }
    }
    /**
     * Same as LoadChecklist, for the data-logger list and its adapter.
     */
    private void LoadDataLoggerChecklist() {
        listDataLoggerAdapter = new ExpandableDataLoggerCheckListAdapter(mContext, this, listDataHeader, listDLDataChild, IsCompleted, this);
        expDLCheckListView.setAdapter(listDataLoggerAdapter);
        for (int i = 0; i < listDataLoggerAdapter.getGroupCount(); i++) {
            expDLCheckListView.expandGroup(i);
        }
    }

    /**
     * Checks core fields, then the questions (entity "18" only), then the signatures when
     * IsSignRequired. Any failure makes the result false, but only one dialog is shown, chosen in
     * the order core, questions, signatures. Before the dialog, the matching tab is checked.
     */
    public Boolean validateChecklist(){
        Boolean status = true;
        String MessageChkList = "";
        String MessageCoreData = "";
        String MessageSign = "";

        for (int k = 0; k < lstCoreFields.size(); k++) {
            final ChecklistFields Core = lstCoreFields.get(k);

            // Field ids "1" to "4" are skipped. For mandatory fields, type "6" needs FieldDate,
            // type "7" needs FieldDate and FieldTime, and any other type needs a core value. The
            // loop stops at the first core failure.
            if (!Core.getCheckListFieldID().equals("1") && !Core.getCheckListFieldID().equals("2") && !Core.getCheckListFieldID().equals("3") && !Core.getCheckListFieldID().equals("4")) {
                //Validate Date
                if (Core.getIsMandatory().equals("1") && Core.getDataTypeId().equals("6") && (Core.getFieldDate() == null || Core.getFieldDate().equals("")))
                {
                    MessageCoreData = "Please answer mandatory fields, Do you want to continue checklist?";
                    status = false;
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
                    // The number check is reached only when none of the mandatory checks fired. A
                    // lone "-", "." or "-." is rejected.
                    if (Core.getCoreValue() != null && (Core.getCoreValue().equals("-") || Core.getCoreValue().equals(".") || Core.getCoreValue().equals("-."))) {
                        MessageCoreData = "Please Enter Valid Number";
                        status = false;
                        break;
                    }
                }
            }
            TAG = "Validate ChecklistCoreFields:\t";
        }

        // Every question is checked, hidden ones included, and each missing piece appends "
        // row-Answer,", " row-Photo," or " row-Comment,".
        if(Str_CheckListEntityID.trim().equalsIgnoreCase("18")){
            for (int k = 0; k < ListChecklistQues.size(); k++) {
                final ChecklistEntryQues cQues = ListChecklistQues.get(k);
                Boolean IsMandatory = cQues.getAnswerIsMandatory().equals("1");
                // Answer-type mandatory questions (control types "3" to "8") need a non-empty
                // answer; types "9" and "10" need FieldDate instead.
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

                // A mandatory photo is satisfied by either a temporary or a saved photo location.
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
                // An invalid number in a type "4" answer replaces all collected text with "Please
                // Enter Valid Number" and ends the loop.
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

        // Any signature without a bitmap fails the check, and the message is set once however many
        // are missing.
        if (IsSignRequired) {
            for (int k = 0; k < lstSignFields.size(); k++) {
                ChecklistSignatures Sign = lstSignFields.get(k);
                if(Sign.getSignBitmap()==null){
                    MessageSign = "Signature is required, Do you want to continue checklist?";
                    status = false;
                }
            }
        }

        // Core messages win over question messages. The invalid-number message gets the
        // continue-only dialog, so no save can start from it; the other messages offer a save as
        // well.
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
                // The last comma is removed; rows 3 and 5 missing an answer and a photo give
                // "Questions #( 3-Answer, 5-Photo) are mandatory, ...".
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
     * Converts each editable core field (ids other than "1" to "4") to its stored form and upserts
     * it by task and field id. setCoreValue overwrites the in-memory field, so after any save,
     * auto-save included, a date field's core value holds the "Date(...)" form while FieldDate and
     * Datetype keep what was picked.
     */
    public void saveCoreFieldsData(){
        String strCoreid = "";
        objMultiHelp = new AppChecklistCoreMultipleHelper(mContext);
        objCoreHelp = new AppChecklistCoreValuesHelper(mContext);

        // One timestamp serves every row written by this call.
        String NewDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
        for (int k = 0; k < lstCoreFields.size(); k++) {
            final ChecklistFields Core = lstCoreFields.get(k);
            if(!Core.getCheckListFieldID().equals("1") && !Core.getCheckListFieldID().equals("2") && !Core.getCheckListFieldID().equals("3") && !Core.getCheckListFieldID().equals("4")) {
                // Type "6" parses yyyy-MM-dd as midnight GMT. The day after the epoch becomes
                // "Date(86400000)". A value that cannot be parsed is logged and leaves the core
                // value as it was.
                if (Core.getDataTypeId().equals("6")) {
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
                    // Type "7" needs both date and time, parsed together as "yyyy-MM-dd HH:mm" in
                    // GMT. If either part is missing, the stored value becomes "".
                    if (Core.getDatetype() != null && !Core.getDatetype().equals("") && Core.getDatetype().length() > 0 && Core.getFieldTime()!=null && !Core.getFieldTime().equals("") && Core.getFieldTime().length()>0) {
                        try {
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
                    // An empty type "8" value is stored as "0"; an empty value of any other type
                    // is stored as "".
                    if (Core.getCoreValue() == null || Core.getCoreValue().equals("") || Core.getCoreValue().length()==0) {
                        Core.setCoreValue("0");
                    }
                }
                else {
                    if (Core.getCoreValue() == null || Core.getCoreValue().equals("") || Core.getCoreValue().length()==0) {
                        Core.setCoreValue("");
                    }
                }

                // An existing core row for this task and field is updated; otherwise a new one is
                // inserted under a fresh UUID, which strCoreid also takes so the multiple rows
                // below attach to it.
                strCoreid = objCoreHelp.getCoreFieldAvailableId(Str_TaskId, Core.getCheckListFieldID());
                if (strCoreid != null && !strCoreid.equals("")) {
                    ChecklistCoreValues Values = new ChecklistCoreValues();
                    // Type "5" rows keep an empty core value, and their selections are stored as
                    // separate multiple rows below.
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

                // The old selections are always deleted first, so each save replaces the whole
                // set. An empty multi-select id leaves none.
                if(Core.getDataTypeId().equals("5")) {
                    if (Core.getMultiSelectId() == null || Core.getMultiSelectId().equals("")) {
                        objMultiHelp.deleteCoreMultiple(strCoreid);
                    }
                    else {
                        objMultiHelp.deleteCoreMultiple(strCoreid);
                        // Selected ids are stored with their option's name; the joined names are
                        // split on ", " only for an id missing from the option list
                        final String[] arraySelId = Core.getMultiSelectId().split(",");
                        final String[] arraySelVal = Core.getCoreValue().split(", ");

                        ArrayList<CheckListTaskCoreMultiple> listCheckListTaskCoreMultiple = new ArrayList<>();
                        for (int m = 0; m < arraySelId.length; m++) {
                            UUID umid = UUID.randomUUID();
                            CheckListTaskCoreMultiple objMultiValue = new CheckListTaskCoreMultiple();
                            objMultiValue.setCheckListTaskCoreMultipleID(umid + "");
                            objMultiValue.setCheckListTaskCoreID(strCoreid);
                            objMultiValue.setCoreValue(arraySelId[m]);

                            objMultiValue.setCoreValueDescription(CommonClass.nameOf(Core.getLstMultiSelection(),
                                    arraySelId[m], m < arraySelVal.length ? arraySelVal[m] : ""));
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
     * Copies each question's temporary photo into the app's Checklist folder on external storage
     * as a JPEG under a new unique name, records that path as PhotoLocation, and then stamps and
     * writes every question. TempPhotoLocation is not cleared here, so the copy is made again on
     * every save while it stays set.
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

                // The path is recorded only after the file has been written.
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                try {
                    bmp = BitmapFactory.decodeFile(cQues.getTempPhotoLocation());
                    if (bmp != null){
                        // Images over 1024 px on either side are scaled to fit 1024×1024 with
                        // their aspect kept; 4000×3000 becomes 1024×768.
                        if ((bmp.getWidth() > 1024) || (bmp.getHeight() > 1024)) {
                            bmp = getResizedBitmap(bmp, 1024, 1024);
                        }
                    }
                } catch (OutOfMemoryError e) {
                    // When the full decode runs out of memory, a sampled decode aimed at 1000×1000
                    // is used instead and is not resized any further.
                    bmp = decodeSampledBitmapFromFile(cQues.getTempPhotoLocation(), 1000, 1000);
                }

                File file = new File(storedir + strSignPath);
                try
                {
                    if (bmp != null) {
                        file.createNewFile();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG at quality 70. PhotoLocation changes only after the bytes have been
                        // written, and a failed decode leaves it untouched.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                        byte[] byteArray = stream.toByteArray();
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(byteArray);
                        fos.close();
                        cQues.setPhotoLocation(storedir + strSignPath);
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String NewDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
            cQues.setModifiedBy(AppUtils.G_USERID);
            cQues.setModifiedOn(NewDate);
            cQues.setIsUpdated("1");

            // Each question is written by its entry-question id with IsUpdated "1", whether or not
            // it changed.
            objHelpQues1 = new AppChecklistEntryQuesHelper(mContext);
            objHelpQues1.updateCheklistEntryQues(cQues.getCLEntryQuestionID(), cQues);
            TAG = "saveChecklistDataClicked:\t";
        }
    }

    /**
     * The data-logger version of saveChecklistData: the same photo copy, then each answer is
     * written by its answer id through objHelp1.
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
                    if (bmp != null) {
                        file.createNewFile();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                        byte[] byteArray = stream.toByteArray();
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(byteArray);
                        fos.close();
                        cQues.setPhotoLocation(storedir + strSignPath);
                    }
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

	/**
	 * Edited signatures (flag "1" or "true") are written as PNG files to the ChecklistSignOff
	 * folder on external storage under fresh names, and that path is stored with them. Unedited
	 * signatures that have an id only get a new modified stamp; unedited ones without an id are
	 * skipped.
	 */
	public void SaveSignatureDetails() {
		for (int i = 0; i < lstSignFields.size(); i++) {

			ChecklistSignatures signPojo = lstSignFields.get(i);
			// The edit flag is not reset after a save, so an edited signature is written to a new
			// file on every later save too.
			if (signPojo.getIsSignEditFlg() != null && (signPojo.getIsSignEditFlg().equalsIgnoreCase("true") || signPojo.getIsSignEditFlg().equalsIgnoreCase("1"))) {
				TAG = "Saving Signature Image in Sdcard";
				File imagePath1 = null;
				String signDirPath = Environment.getExternalStorageDirectory() + "/TeamKonnect/ChecklistSignOff/";
				String Imagingpath = signDirPath + generateSignatureName() + ".png";
				SignImageURL = Imagingpath;
				try {
					File file = new File(signDirPath);
					if (!file.exists()) {
						file.mkdirs();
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

				String strDateCurrent = "Date(" + System.currentTimeMillis() + ")";

				//Save or update the data into db.
				objHelpSign1 = new AppChecklistSignaturesHelper(mContext);
				// A signature with an id updates its row. One without an id gets a new UUID,
				// creation stamps and IsDeleted "0" and is inserted, and the pojo keeps the new id
				// for later saves.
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
	 * Builds a unique base name as a random UUID, "_", and a local yyyyMMddHHmmss timestamp (the
	 * dashes and space of the pattern are stripped, leaving 14 digits). The UUID keeps names apart
	 * even within the same second.
	 */
	public String generateSignatureName() {
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
		String postfix = timeStamp.replace("-", "").replace(" ", "");

		return UUID.randomUUID().toString()+"_"+postfix;
	}


	/**
	 * Remembers the question so that a later camera, gallery or file result reaches it through
	 * popupAttachment. The preview prefers the temporary photo, then the saved one, else shows the
	 * placeholder.
	 */
	@Override
	public void questionImageClicked(int groupPosition, int childPosition, final ChecklistEntryQues objMsg) {
		TAG = "questionImageClicked:\t";
		Log.d("FragmentTaskChecklist", "questionImageClicked:\t");
		File file = new File("");
		this.objChecklistEntryQues = objMsg;
		this.groupPos = groupPosition;
		if (objChecklistEntryQues.getTempPhotoLocation() != null && !objChecklistEntryQues.getTempPhotoLocation().equals(""))
		{
			popupAttach(objChecklistEntryQues.getTempPhotoLocation(), objChecklistEntryQues, null);
		}
		else if (objChecklistEntryQues.getPhotoLocation() != null && !objChecklistEntryQues.getPhotoLocation().equals(""))
			popupAttach( objChecklistEntryQues.getPhotoLocation(), objChecklistEntryQues, null);
		else
			popupAttach( "", objChecklistEntryQues, null);
	}


	/**
	 * Opens the comment editor prefilled with the question's current entry comment.
	 */
	@Override
	public void questionCommentClicked(int groupPosition, int childPosition,final ChecklistEntryQues objMsg ){

		TAG = "questionCommentClicked:\t";
		Log.d("FragmentTaskChecklist", "questionCommentClicked:\t");
		this.groupPos = groupPosition;
		popupComments(objMsg.getEntryComments(), objMsg);
	}

	/**
	 * Opens the option list whose choice is stored as the option name.
	 */
	@Override
	public void questionDropdownClicked( int groupPosition, int childPosition,final ChecklistEntryQues objMsg){

		TAG = "questionDropdownClicked:\t";
		Log.d("FragmentTaskChecklist", "questionDropdownClicked:\t");
		ShowSingleSelectionQuestionPopup(objMsg);

	}

	/**
	 * Sets the answer to "true" or "false". When the question has a rule value other than "0", the
	 * rows between it and the rule row depend on it: checking hides them and unchecking shows
	 * them. In both cases, rows in that range that are themselves "true" with a rule hide their
	 * own range again. The visible tree is then rebuilt from scratch.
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

					idleRule = Integer.parseInt((objMsg.getRowNo()));
					toRule = Integer.parseInt((objMsg.getRulesVaue()));
					// Row numbers are used as list indexes. Row 3 with rule 7 visits indexes 3, 4
					// and 5, which are rows 4 to 6 when row n sits at index n-1.
					for(int i=idleRule ; i < toRule -1; i++){
						ChecklistEntryQues objFilterChklstSubFields=ListChecklistQues.get(i);
						objFilterChklstSubFields.setIsHidden("1");
					}
					// Keep hidden the rows that nested "true" answers hide themselves
					for(int i=idleRule ; i < toRule -1; i++){
						ChecklistEntryQues objFilterChklstSubFields=ListChecklistQues.get(i);
						// A null answer on a row in the range would throw here; the catch at the
						// end reports it.
						if(objFilterChklstSubFields.getAnswer().equalsIgnoreCase("true") && objFilterChklstSubFields.getRulesVaue() != null && !objFilterChklstSubFields.getRulesVaue().equals("0")){
							fromRule = Integer.parseInt((objFilterChklstSubFields.getRowNo()));
							subToRule = Integer.parseInt((objFilterChklstSubFields.getRulesVaue()));
							for(int j=fromRule; j< subToRule-1;j++) {
								ChecklistEntryQues objHareafterFilterChklstSubFields=ListChecklistQues.get(j);
								objHareafterFilterChklstSubFields.setIsHidden("1");
							}
						}
					}
					// The helper reloads the option list for every type "3" question while the map
					// is rebuilt.
					AppChecklistQuestionTypeValuesHelper objChecklistQuestionTypeValuesHelper = new AppChecklistQuestionTypeValuesHelper(mContext);
					// Header id, child data
					listDataChild = new HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>>();
					// Adding child data
					for (int i = 0; i < listDataHeader.size(); i++) {
						// Only questions whose hidden flag is "false" or "0" go into the visible
						// list of their header.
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
					// The new adapter starts collapsed, so every group is expanded and the list
					// returns to the tapped group.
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
			else
			{
				// Unchecking clears the hidden flag across the range, then re-hides the ranges of
				// nested rows still answered "true".
				objMsg.setAnswer("false");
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

			// Reached only when the question has no rule (null or "0"); the list is just redrawn.
			if(listAdapter != null){
				listAdapter.notifyDataSetChanged();
			}

		}
		catch (Exception e){
			// Bad row or rule numbers, or indexes outside the list, end here and are logged and
			// reported.
			Log.e(FragmentTaskChecklist.class.getSimpleName(), TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(FragmentTaskChecklist.class.getSimpleName(), TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * The data-logger version of questionImageClicked: it remembers the answer object for
	 * popupAttachment and previews its temporary photo, then its saved one.
	 */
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

	/**
	 * Stores "true" or "false" in IsChecked without redrawing the list; the value reaches the
	 * database on the next save.
	 */
	@Override
	public void onDataLoggerquestionSwitchClicked(int groupPosition, int childPosition, final CheckListDLQuesAnswer answer, Boolean checked){

		if (checked)
		{
			answer.setIsChecked("true");
		}
		else
		{
			answer.setIsChecked("false");
		}
	}

	/**
	 * The field type is matched without regard to case, and an unknown type is ignored. The value
	 * stays in memory until saveDLChecklistData writes it.
	 */
	@Override
	public void onDataLoggerDetailsChange(int groupPosition, int childPosition, final CheckListDLQuesAnswer answer, String detailVal, String fieldType){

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
	 * Pre-selects by matching the stored answer against option names, and OK stores the chosen
	 * option's name. Cancel, or no choice, leaves the answer unchanged.
	 */
	public void ShowSingleSelectionQuestionPopup(final ChecklistEntryQues objMsg) {
		TAG = "ShowAssignedToPopup";
		Log.d("FragmentTaskChecklist", "ShowAssignedToPopup");

		selectQuesSignlePosition = -1;
		android.app.AlertDialog.Builder checkBuilder = new android.app.AlertDialog.Builder(getActivity());

		if (objMsg.getLstSingleSelection() != null && objMsg.getLstSingleSelection().size() > 0) {
			String[] stateArray = new String[objMsg.getLstSingleSelection().size()];
			if (objMsg.getAnswer() != null && !objMsg.getAnswer().equals("")) {
				// The helper's position is reduced by 1 to get the list index; -1 leaves nothing
				// pre-checked.
				selectQuesSignlePosition = (AppUtils.GetCommonClsSelectedPositionObjectName(
						objMsg.getLstSingleSelection(), objMsg.getAnswer())) - 1;
			}

			for (int i = 0; i < objMsg.getLstSingleSelection().size(); i++) {
				stateArray[i] = objMsg.getLstSingleSelection().get(i).getObjName();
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
								objMsg.setAnswer(
										objMsg.getLstSingleSelection()
												.get(selectQuesSignlePosition)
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
	 * OK stores the chosen level's object id in Level and its name in LevelValue, then redraws the
	 * data-logger list.
	 */
	public void ShowLevelSelectionQuestionPopup(final CheckListDLQuesAnswer objMsg) {
		TAG = "ShowAssignedToPopup";
		Log.d("FragmentTaskChecklist", "ShowAssignedToPopup");

		selectQuesSignlePosition = -1;
		android.app.AlertDialog.Builder checkBuilder = new android.app.AlertDialog.Builder(getActivity());

		if (objMsg.getLstLevelSelection() != null && objMsg.getLstLevelSelection().size() > 0) {
			String[] stateArray = new String[objMsg.getLstLevelSelection().size()];
			if (objMsg.getLevel() != null && !objMsg.getLevel().equals("")) {
				selectQuesSignlePosition = (AppUtils.GetCommonClsSelectedPositionObjectName(
						objMsg.getLstLevelSelection(), objMsg.getLevel())) - 1;
			}

			for (int i = 0; i < objMsg.getLstLevelSelection().size(); i++) {
				stateArray[i] = objMsg.getLstLevelSelection().get(i).getObjName();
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
										objMsg.getLstLevelSelection()
												.get(selectQuesSignlePosition)
												.getObjectId());
								objMsg.setLevelValue(
										objMsg.getLstLevelSelection()
												.get(selectQuesSignlePosition)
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
	 * Index 5 with length 2 removes items 5, 4 and 3 and stops when the index reaches 2. Each item
	 * is marked invisible before removal, and removing from the highest index down keeps the lower
	 * indexes valid.
	 */
	public void removeObjectsFromList(int index, int outerIndex, int length) {
		// Removes at least the item at index, then walks down while above length
		do {
			listDataChild.get(listDataHeader.get(outerIndex)).get(index).setVisible("false");
			listDataChild.get(listDataHeader.get(outerIndex)).remove(index);

		} while (--index > length);
	}


	/**
	 * Stores "1" or "0" as the flag and redraws the standard list.
	 */
	@Override
	public void questionFlagClicked( int groupPosition, int childPosition,final ChecklistEntryQues objMsg,Boolean checked){

		TAG = "questionFlagClicked:\t";
		Log.d("FragmentTaskChecklist", "questionFlagClicked:\t");
		if(checked){
			objMsg.setIsFlag("1");
		}
		else{
			objMsg.setIsFlag("0");
		}
		if(listAdapter != null)
			listAdapter.notifyDataSetChanged();

	}

	/**
	 * Core fields and questions share these method names; the group and child positions pick these
	 * overloads.
	 */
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

	/**
	 * Shows the question's options and stores the chosen option id.
	 */
	@Override
	public void onSingleSelectClick(int position, int childPosition, ChecklistEntryQues objCheckListQuesAnswer){
		ShowSingleSelectionPopupCheckList(position, childPosition, objCheckListQuesAnswer);
	}

	@Override
	public void onMultiSelectClick(int position, int childPosition, ChecklistEntryQues objCheckListQuesAnswer){
		ShowMultiSelectionPopupCheckList(position, childPosition, objCheckListQuesAnswer);
	}

	/**
	 * Stores the typed text as the answer without redrawing the list.
	 */
	@Override
	public void onTextChangeEditText(int position, int childPosition, ChecklistEntryQues objCheckListQuesAnswer, String TextValue){
		objCheckListQuesAnswer.setAnswer(TextValue);
	}


	/**
	 * Edits the question's entry comment in memory; it reaches the database with the next save. A
	 * completed checklist opens read-only, without the save icon.
	 */
	public void popupComments(String QuesComment, ChecklistEntryQues objectChecklistEntryQues) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		LayoutInflater li = mActivity.getLayoutInflater();
		View promptsView = li.inflate(R.layout.popup_checklist_comments, null);

		alertDialogBuilder.setView(promptsView);
		TextView txtTitle = (TextView) promptsView.findViewById(R.id.txtTitle);

		ImageView img_close = (ImageView) promptsView.findViewById(R.id.imgView_Close);
		ImageView img_save = (ImageView) promptsView.findViewById(R.id.imgView_Save);
		TextView label_AddComment = (TextView) promptsView.findViewById(R.id.label_AddComment);

		final EditText txt_Comment = (EditText) promptsView.findViewById(R.id.txt_Comment);

        if (IsCompleted) {
            img_save.setVisibility(View.GONE);
            txt_Comment.setEnabled(false);
        }

		txtTitle.setTypeface(tf_dosis_book);

		label_AddComment.setTypeface(tf_dosis_book);
		txt_Comment.setTypeface(tf_dosis_book);
		txt_Comment.setText(QuesComment);

		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogComments != null) {
					dialogComments.dismiss();
				}
			}
		});

		img_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogComments != null) {
					dialogComments.dismiss();


					// Unlike EditComments, empty text is accepted here, so clearing the box clears
					// the comment.
					objectChecklistEntryQues.setEntryComments(txt_Comment.getText().toString());

					// Does the below to refresh the LIstView
					if(listAdapter != null){
						listAdapter.notifyDataSetChanged();
					}
				}
			}
		});


		// create alert dialog
		dialogComments = alertDialogBuilder.create();
		dialogComments.show();

	}


    /**
     * Previews a question's photo and offers to choose another. Entity "24" decides which of the
     * two question objects is read, so the other one may be null. The save icon only closes the
     * dialog; a new photo is attached through the choose button and popupAttachment.
     */
    public void popupAttach(String FilePath,ChecklistEntryQues objectChecklistEntryQues, CheckListDLQuesAnswer objectCheckListDLQuesAnswer) {


		String QuesTempPhotoLocation = "",QuesPhotoLocation = "";

		if (Str_CheckListEntityID.trim().equalsIgnoreCase("24")) {

			QuesTempPhotoLocation = objectCheckListDLQuesAnswer.getTempPhotoLocation();

			QuesPhotoLocation = objectCheckListDLQuesAnswer.getPhotoLocation();

		}
		else {

			QuesTempPhotoLocation = objectChecklistEntryQues.getTempPhotoLocation();

			QuesPhotoLocation = objectChecklistEntryQues.getPhotoLocation();
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		LayoutInflater li = mActivity.getLayoutInflater();
		View promptsView = li.inflate(R.layout.popup_cheklist_image, null);

		alertDialogBuilder.setView(promptsView);
		TextView txtTitle = (TextView) promptsView.findViewById(R.id.txtTitle);

		ImageView img_close = (ImageView) promptsView.findViewById(R.id.imgView_Close);
		ImageView img_save = (ImageView) promptsView.findViewById(R.id.imgView_Save);
		ImageView imgView_ChoosePhoto = (ImageView) promptsView.findViewById(R.id.imgView_ChoosePhoto);

		ImageView imgView_Preview = (ImageView) promptsView.findViewById(R.id.imgView_Preview);


		// if checklist is completed do not allow the editing
        if (IsCompleted) {
            imgView_ChoosePhoto.setVisibility(View.GONE);
            img_save.setVisibility(View.GONE);
        }

		txtTitle.setTypeface(tf_dosis_book);

		if (FilePath != null && !FilePath.equals("")) {

            // A temporary photo is a local file and is shown straight from FilePath.
            if (QuesTempPhotoLocation != null && !QuesTempPhotoLocation.equals("")) {

				// if tempPhotoLocation is there means file is in the device
				File imgFile = new File(FilePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap photoforuse = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
				imgView_Preview.setImageBitmap(photoforuse);
			}
            else if (QuesPhotoLocation != null && !QuesPhotoLocation.equals("")) {


				//check if file exists in sdcard
				String fname = AppUtils.getFileNameFromURL(FilePath);

				// A saved photo is looked up by its URL's file name in the app's Checklist folder
				// on external storage, where ChecklistImageDownloader stores downloads. If it is
				// absent, it is downloaded while a loading animation plays.
				File file = new File(Environment.getExternalStorageDirectory() + "/" + "TeamKonnect" + "/" + "Checklist" + "/", fname);
				if (file.exists()) {

					//show image from sdcard
					BitmapFactory.Options options = new BitmapFactory.Options();
					Bitmap photoforuse = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
					imgView_Preview.setImageBitmap(photoforuse);

				} else {

					// means file is not there need to be downloaded from the server
					// file will be saved in the sdcard and then this file will be displayed

					//show gif loader
                    imgView_Preview.setImageResource(R.drawable.hw_loading);
					// The hw_loading drawable must be an AnimationDrawable for this cast to
					// succeed.
					AnimationDrawable frameAnimation = (AnimationDrawable) imgView_Preview.getDrawable();
					frameAnimation.start();

					new ChecklistImageDownloader(imgView_Preview, fname).execute(FilePath);

				}
			}

		} else {
            imgView_Preview.setImageResource(R.drawable.photodefault);
		}

		imgView_ChoosePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogAttach != null) {
					dialogAttach.dismiss();
				}

                // The photo source menu opens after this dialog is dismissed; its result later
                // arrives in onActivityResult.
                selectImage();
			}
		});

		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogAttach != null) {
					dialogAttach.dismiss();
				}
			}
		});

		img_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogAttach != null) {
					dialogAttach.dismiss();
				}
			}
		});


		// create alert dialog
		dialogAttach = alertDialogBuilder.create();
		dialogAttach.show();

	}

	/**
	 * Shows a picked or captured file. Save writes its path into the question remembered by the
	 * last image tap (the data-logger answer for entity "24", else the standard question); close
	 * clears that question's temporary path, dropping any photo attached earlier. Either way, the
	 * file is copied into the app folder only on the next save.
	 */
	public void popupAttachment(final String filepath) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		LayoutInflater li = mActivity.getLayoutInflater();
		View promptsView = li.inflate(R.layout.popup_cheklist_image, null);

		alertDialogBuilder.setView(promptsView);
		TextView txtTitle = (TextView) promptsView.findViewById(R.id.txtTitle);

		ImageView img_close = (ImageView) promptsView.findViewById(R.id.imgView_Close);
		ImageView img_save = (ImageView) promptsView.findViewById(R.id.imgView_Save);
		ImageView imgView_ChoosePhoto = (ImageView) promptsView.findViewById(R.id.imgView_ChoosePhoto);
		ImageView imgView_Preview = (ImageView) promptsView.findViewById(R.id.imgView_Preview);


		// if checklist is completed do not allow the editing
        if (IsCompleted) {
            imgView_ChoosePhoto.setVisibility(View.GONE);
            img_save.setVisibility(View.GONE);
        }

		txtTitle.setTypeface(tf_dosis_book);

		if (filepath != null && !filepath.equals("")) {

			File imgFile = new File(filepath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap photoforuse = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
			imgView_Preview.setImageBitmap(photoforuse);
		} else {
			imgView_Preview.setImageResource(R.drawable.photodefault);
		}

		imgView_ChoosePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogAttach != null) {
					dialogAttach.dismiss();
				}

                selectImage();
			}
		});

		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The entity id decides which remembered object is changed, so the matching image
				// tap must have happened first.
				if(Str_CheckListEntityID.equalsIgnoreCase("24")){
					objCheckListDLQuesAnswer.setTempPhotoLocation("");
					// adapters Data Logger CheckList
					if(listDataLoggerAdapter != null){
						listDataLoggerAdapter.notifyDataSetChanged();
					}
				}
				else{
					objChecklistEntryQues.setTempPhotoLocation("");
					// Does the below to refresh the LIstView
					if(listAdapter != null){
						listAdapter.notifyDataSetChanged();
					}
				}


				if (dialogAttach != null) {
					dialogAttach.dismiss();
				}
			}
		});

		img_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(Str_CheckListEntityID.equalsIgnoreCase("24")){
					objCheckListDLQuesAnswer.setTempPhotoLocation(filepath);
					// adapters Data Logger CheckList
					if(listDataLoggerAdapter != null){
						listDataLoggerAdapter.notifyDataSetChanged();
					}
				}
				else{
					objChecklistEntryQues.setTempPhotoLocation(filepath);
					// Does the below to refresh the LIstView
					if(listAdapter != null){
						listAdapter.notifyDataSetChanged();
					}
				}

				if (dialogAttach != null) {
					dialogAttach.dismiss();
				}
			}
		});


		// create alert dialog
		dialogAttach = alertDialogBuilder.create();
		dialogAttach.show();

	}

    /**
     * Items are matched by their label text, so a label changed in the array must also be changed
     * in the checks.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take photo", "Choose from Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take photo")) {
                    dispatchTakePictureIntent();
                } else if (items[item].equals("Choose from Gallery")) {
                    galleryIntent();
                } else if (items[item].equals("Pick a file")) {
                    pickFile();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

	/**
	 * Asks any app for an image. onActivityResult resolves the returned URI to a file path with
	 * ImageFilePath.
	 */
	private void galleryIntent() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);
	}

	/**
	 * Acts only when a camera app resolves the intent. The output file path is remembered in
	 * mCurrentPhotoPath, because onActivityResult needs it to find the photo.
	 */
	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = setUpPhotoFile();
				mCurrentPhotoPath = photoFile.getAbsolutePath();

				Uri photoURI;
				// From API 24, file URIs cannot be passed to other apps, so the FileProvider
				// authority is used there; older versions get a plain file URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					photoURI = FileProvider.getUriForFile(mContext,
							"com.pelronix.tkrototherm.provider",
							photoFile);
				} else {
					photoURI = Uri.fromFile(photoFile);
				}

				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(takePictureIntent, REQUEST_CAMERA);
			} catch (IOException e) {
				e.printStackTrace();
				mCurrentPhotoPath = null;
			}
		}
	}

	/**
	 * Results other than RESULT_OK are ignored. Every accepted branch ends in popupAttachment,
	 * which shows the file and lets the user attach it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_GALLERY) {

				String str_dest_file_path = ImageFilePath.getPath(mContext, data.getData());

				Log.i(TAG,"onActivityResult: REQUEST_GALLERY file path : "+str_dest_file_path);
				popupAttachment(str_dest_file_path);
			} else if (requestCode == REQUEST_CAMERA) {
				// ImageUtil is applied to the captured file before the preview, and the preview
				// shows the file at that same path.
				if (mCurrentPhotoPath != null) {
					File imgFile = new File(mCurrentPhotoPath);
					try {
						ImageUtil.handleSamplingAndRotationBitmap(mContext, imgFile.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}

					popupAttachment(imgFile.getAbsolutePath());

				}
			} else if (requestCode == REQUEST_FILE) {
				String str_dest_file_path = ImageFilePath.getPath(mContext, data.getData());
				if (str_dest_file_path != null && !str_dest_file_path.isEmpty()) {
					File file = new File(str_dest_file_path);
					Log.i(TAG,"onActivityResult: REQUEST_FILE file path : "+file.getAbsolutePath());
					popupAttachment(file.getAbsolutePath());
				}
			} else if (requestCode == 500) {
				// result of the file chooser started by pickFile()
				if (fm == null) {
					// The manager is created here when pickFile has not made one in this instance;
					// submit then delivers the result to onFileChosen or onError.
					fm = new FileChooserManager(this);
					fm.setFileChooserListener(this);
				}
				Log.i(TAG,"Probable file size: "+fm.queryProbableFileSize(data.getData(), mContext));
				fm.submit(requestCode, data);
			}
		}
	}

    /**
     * Starts the library's file chooser, whose result arrives in onActivityResult under code 500.
     */
    public void pickFile() {
        fm = new FileChooserManager(this);
        fm.setFileChooserListener(this);
        try {
            fm.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onFileChosen(final ChosenFile file) {
		Log.d("FragmentTaskChecklist", "File Pick - " + file.getFilePath());
		// Posted to handler so that popupAttachment, which builds a dialog, runs on the handler's
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				popupAttachment(file.getFilePath());
			}
		});
	}

	@Override
	public void onError(String s) {

		Log.d("FragmentTaskChecklist", "Failed File Pick - " + s);
	}

	/**
	 * Returns the new photo file and records its path for the camera result.
	 */
	private File setUpPhotoFile() throws IOException {
		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();
		return f;
	}

	/**
	 * Only the path is made here; the file itself is written by the camera app. The name is "IMG_"
	 * plus a 17-digit local timestamp down to milliseconds, plus ".jpg".
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		String imageFileName = "IMG_" + timeStamp + ".jpg";
		File albumF = getAlbumDir();
		return new File(albumF, imageFileName);
	}

	/**
	 * Picks the album factory by API level and builds the "Capture" album folder. mkdirs returns
	 * false for a directory that already exists, so failure counts only when the folder is still
	 * missing afterwards. It returns null then, or when external storage is not mounted.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	/**
	 * Stores getSavedState's bundle so that onStart can restore from it when the view is created
	 * again.
	 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();
		mSavedInstanceState = getSavedState();
	}

	/**
	 * Only logs; it is called from onStart and, with saved state, from onCreate.
	 */
	public void PerformOnStartOperation(){

		TAG = "PerformOnStartOperation";

		Log.d("FragmentTaskChecklist","PerformOnStartOperation");

	}

	// alert with a "continue" button and a "save" button that saves all checklist entries
	protected final void onCreateDialog(String message) {
		// Shows a message with a continue button and a save button that saves with type "2".
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Html.fromHtml renders the title as a heading and treats the trailing newlines as
		// ordinary whitespace.
		builder.setMessage(Html.fromHtml("<h5> " + ALERT_TITLE + " </h5> " + message + "\n\n"))
				.setCancelable(false)
				.setPositiveButton("continue", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("save", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Type "2" saves without asking about task completion and ends with the
						// "Updated Successfully" alert.
						new SaveAllChecklist("2", Str_CheckListEntityID, false).execute();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

		// The message view and buttons exist only after show(), so they are styled after it.
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		messageText.setTypeface(tf_dosis_book);

		Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveButton.setTextColor(Color.parseColor("#3579DA"));
		positiveButton.setTypeface(null, Typeface.BOLD);

		alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#3579DA"));
	}

	/**
	 * Like onCreateDialog but with only a continue button, so the dialog offers no way to save.
	 */
	protected final void onCreateDialogOkOnly(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(Html.fromHtml("<h5> " + ALERT_TITLE + " </h5> " + message + "\n\n"))
				.setCancelable(false)
				.setPositiveButton("continue", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		messageText.setTypeface(tf_dosis_book);

		Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveButton.setTextColor(Color.parseColor("#3579DA"));
		positiveButton.setTypeface(null, Typeface.BOLD);

		alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#3579DA"));
	}

	/********************************************************************************

	 * Asks whether the task and its checklist are to be set as completed

	 ********************************************************************************/
	public void confirmationDialog(final TaskClass oTaskClass)
	{

		// Offers to complete the task after a successful manual save. Complete checks the local
		// child-task and sign-off states before calling the server; the other button only confirms
		// that the checklist was saved.
		android.app.AlertDialog.Builder updateTask = new android.app.AlertDialog.Builder(mContext);
		updateTask.setMessage(Html.fromHtml("<h5>Confirmation</h5>Task \"" + oTaskClass.getTaskTitle() + "\" and checklist to be set as completed?\n\n"));
		updateTask.setPositiveButton("complete", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				Context context = mContext;
				AppTaskHelper oTaskHelper = new AppTaskHelper(context);

				// A child-task status of "1" blocks completion with the child-task message.
				if (!oTaskHelper.getChildTaskCompletedStatus(Str_TaskId).isEmpty() && oTaskHelper.getChildTaskCompletedStatus(Str_TaskId).equals("1"))
				{
					AppUtils.showAlert(mActivity, ALERT_TITLE, "This task still has uncompleted child tasks. Please complete all child tasks to complete the task.", 0);
				}else if(Integer.parseInt(oTaskHelper.getSignedOffStatus(Str_TaskId)) > 0){
					AppUtils.showAlert(mActivity, ALERT_TITLE, "This task still has unsigned events. Please sign off all events to complete the task.", 0);
				} else
				{
					// The server result comes back in onJobTaskCompletionLoaded.
					String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateCompletedTaskStatusByID";
					new LoadJobTaskCompletionProcess(mActivity,FragmentTaskChecklist.this, FormJobTaskCompletionUrl(oTaskClass), oTaskClass, url, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

			}
		});
		updateTask.setNegativeButton("save", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The data was already stored by SaveAllChecklist, so this button only shows the
				// alert.
				AppUtils.showAlert(mActivity, ALERT_TITLE, "Checklist Details Updated Successfully.", 2);
			}
		});

		updateTask.setCancelable(false);
		android.app.AlertDialog alertDialog = updateTask.show();
		TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
		
		messageText.setGravity(Gravity.CENTER);
		messageText.setTypeface(tf_dosis_book);
		Button btn_yes = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		btn_yes.setTextColor(Color.parseColor("#3579DA"));
		btn_yes.setTypeface(null, Typeface.BOLD);
		Button btn_no = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		btn_no.setTextColor(Color.parseColor("#3579DA"));
	}

	/**
	 * Method for Forming the Parameters
	 * **/
	public List<Pair<String, String>> FormJobTaskCompletionUrl(TaskClass objJobTaskClass)
	{
		// Sends four pairs: the task id, status "C", the current user and the local completion
		// time from getDate. The initial capacity of 2 only sizes the list, which grows as needed.
		TAG = "FormJobTaskCompletionUrl";

		Log.d("FragmentTaskChecklist", "FormJobTaskCompletionUrl");
		List<Pair<String, String>> queryPairs = new ArrayList<Pair<String, String>>(2);

		try
		{
			queryPairs.add(new Pair("TaskID", objJobTaskClass.getTaskId()));
			queryPairs.add(new Pair("Status", "C"));
			queryPairs.add(new Pair("UserID", AppUtils.G_USERID));
			queryPairs.add(new Pair("CompletedOn", getDate()));
		}
		catch (Exception e)
		{
			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return queryPairs;
	}

	/**
	 * Local time zone as yyyy-MM-dd HH:mm:ss, unlike the GMT-based "Date(millis)" stamps stored
	 * elsewhere.
	 */
	public String getDate()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
	
	/**
	 * Every branch sits under isError being true. Code "01" writes the completion to the local
	 * entry and reports success, while "07", "09" and "08" only show messages. Any other code, or
	 * isError false, shows nothing.
	 */
	@Override
	public void onJobTaskCompletionLoaded(boolean isError, String sStatusCode, String jsonString, String tag, int maxCountAfterUpdated)
	{
		if (isError)
		{
			// The completed entry gets list status "1", IsCompleted "1" and the current user and
			// time as completer and modifier.
			if (sStatusCode.equals("01"))
			{
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				Long timeInGMT = System.currentTimeMillis();
				String formattedata = "Date(" + timeInGMT.toString() + ")";

				AppChecklistEntryHelper oMapsHelper = new AppChecklistEntryHelper(mActivity);
            	ChecklistEntry obj = new ChecklistEntry();
            	obj.setListStatus("1");
            	obj.setIsCompleted("1");
            	obj.setCompletedBy(AppUtils.G_USERID);
            	obj.setCompletedOn(formattedata);
            	obj.setModifiedBy(AppUtils.G_USERID);
            	obj.setModifiedOn(formattedata);
            	oMapsHelper.updateChecklistEntryDetailsCompleted(Str_ChecklistEntryId, obj);

				AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task and Checklist Completed Successfully", 2);
			}else if (sStatusCode.equals("07"))
			{
				AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task already marked as Completed", 0);
			}else if (sStatusCode.equals("09"))
			{
				AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "This task still has unsigned events. Please sign off all events to complete the task", 0);
			}
			else if (sStatusCode.equals("08"))
			{
				AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Details submission failed for unknown reasons. Please Contact TK administrator", 0);
			}
		}
	}

	/**
	 * Called before each picker opens; getView() may be null before the view exists, and the
	 * exception is caught.
	 */
	public void HideKeyBoard()
	{
		TAG = "HideKeyBoard";
		try
		{
			Log.d("FragmentTaskChecklist", "HideKeyBoard");
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);//Hiding the Keyboard

			// Uses the fragment's root view window token, so it hides the keyboard for the whole
			// window.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Pairs for both loaders: the task, checklist and entry ids. initUI sets Str_ChecklistEntryId
	 * before calling this.
	 */
	public List<Pair<String, String>> FormUrl()
	{
		TAG = "FormUrl";
		Log.d("FragmentTaskChecklist", "FormUrl");
		List<Pair<String, String>> queryPairs = new ArrayList<Pair<String, String>>(3);

		try
		{
			queryPairs.add(new Pair("TaskId", Str_TaskId));
			queryPairs.add(new Pair("ChecklistId", Str_ChecklistId));
			queryPairs.add(new Pair("ChecklistEntryId", Str_ChecklistEntryId));
			
		}
		catch (Exception e)
		{
			System.out.println("Error Occured At FormUrl - " + e.getMessage());		}
		return queryPairs;
	}

    public List<Pair<String, String>> FormUrlTimeSheet()
	{
		TAG = "FormUrl";
		Log.d("FragmentTaskChecklist", "FormUrl");
		List<Pair<String, String>> queryPairs = new ArrayList<Pair<String, String>>(2);

		try
		{
			queryPairs.add(new Pair("TaskId", Str_URLId));

		}
		catch (Exception e)
		{
			System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
		}
		return queryPairs;
	}

	/**
	 * Puts the same two parcelables under the same keys as onSaveInstanceState.
	 */
	public Bundle getSavedState()
	{
		Bundle savedState = new Bundle();
		TAG = "getSavedState";
		Log.d("FragmentTaskChecklist", "getSavedState");
		savedState.putParcelable("ECDeptList", objTask);
		savedState.putParcelable("EViewTaskList", objViewTaskDetailCls);

		return savedState;
	}

	/**
	 * onStart reads "EViewTaskList" back from the saved bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle oBundle)
	{
		super.onSaveInstanceState(oBundle);

		TAG = "onCatListLoaded";
		Log.d("FragmentTaskChecklist", "onCatListLoaded");
		oBundle.putParcelable("ECDeptList", objTask);
		oBundle.putParcelable("EViewTaskList", objViewTaskDetailCls);
	}
	

	/**
	 * Uses post, not postDelayed, so the first auto-save check runs immediately and then every 10
	 * seconds.
	 */
	private void startAutoSaveCheckList() {
		try {
			handler.post(checkListAutoSaveRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the pending run; a save already executing finishes on its own.
	 */
	private void stopAutoSaveCheckList() {
		try {
			handler.removeCallbacks(checkListAutoSaveRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Scales to fit inside the target box with the aspect ratio kept (ScaleToFit.CENTER).
     * 4000×3000 into 1024×1024 uses the smaller factor, 0.256, giving 1024×768; a smaller source
     * is scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, newWidth, newHeight), Matrix.ScaleToFit.CENTER);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
                bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * Doubles the sample size while both halved sides stay above the request. For 4000×3000 with
     * 1000×1000 the halves are 2000×1500: size 2 gives 1000×750, which is not above 1000, so the
     * result is 2 and the decode is 2000×1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // largest power of two that keeps both halves above the requested size
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                // Powers of two are used because the decoder samples by powers of two.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Two passes: the first reads only the bounds, and the second decodes with the computed sample
     * size.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        // first pass reads only the bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }



    /**
     * CHECKLIST ATTACHED IMAGE download process*************************************************************************
     ***************************************************************************
     */

    class ChecklistImageDownloader extends AsyncTask<String, Void, Bitmap>
    {
        /**
         * bmImage is the preview view that receives the result, and imgName is the file name it is
         * stored under.
         */
        Animation SequentialAnimation;
        ImageView bmImage;
        String imgName;

        public ChecklistImageDownloader(ImageView img,String Imagename)
        {
            this.bmImage = img;
            this.imgName = Imagename;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... urls)
        {
            // Downloads and decodes the image on a background thread. Any failure returns null,
            // and the preview then shows the default photo.
            String urldisplay = urls[0];
            System.out.println("down img url-" + urldisplay);
            Bitmap mIcon11 = null;
            InputStream in = null;
            HttpURLConnection conn = null;
            try
            {
                BitmapFactory.Options o;

                java.net.URL aURL = new java.net.URL(urldisplay);
                conn = (HttpURLConnection) aURL.openConnection();

                conn.setDoInput(true);    // for input streaming
                conn.connect();

                in = conn.getInputStream();
                o = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory,
                // and sample size 1 keeps full resolution.
                o.inPreferredConfig = Bitmap.Config.RGB_565;
                o.inSampleSize = 1;
                mIcon11 = BitmapFactory.decodeStream(in, null, o);
            }
            catch (Exception e)
            {
                Log.e("Error", e.getMessage());
            }
            finally
            {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            // Stores the download under imgName in the app's Checklist folder so popupAttach finds
            // it locally next time. Anything over 2000 px on either side is scaled to fit
            // 2000×2000 first, and the image is then shown.
            if (result != null) {

                String storeImagePath = Environment.getExternalStorageDirectory()
                        + "/TeamKonnect/Checklist/";

                File dir_image = new File(Environment.getExternalStorageDirectory()
                        + "/TeamKonnect/Checklist/");
                // When the folder exists, mkdirs returns false, so the else-if branch below is the
                // normal path. The first branch runs only when the folder had to be created.
                if (!dir_image.exists()) {
                    if (dir_image.mkdirs()) {
                        // directory is created;
                        File file = new File(storeImagePath + imgName);
                        try
                        {
                            file.createNewFile();

                            if (result.getWidth() > 2000 || result.getHeight() > 2000) {
                                result = getResizedBitmap(result, 2000, 2000);
                            }
                            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                            result.compress(Bitmap.CompressFormat.PNG, 75 /*ignored for PNG*/, bytearrayoutputstream);
                            byte[] bitmapdata = bytearrayoutputstream.toByteArray();

                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(bitmapdata);
                            fos.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } else if (!dir_image.mkdirs()) {
                    // directory already exists
                    File file = new File(storeImagePath + imgName);
                    try {
                        file.createNewFile();

                        if (result.getWidth() > 2000 || result.getHeight() > 2000) {
                            result = getResizedBitmap(result, 2000, 2000);
                        }

                        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                        result.compress(Bitmap.CompressFormat.PNG, 75 /*ignored for PNG*/, bytearrayoutputstream);
                        byte[] bitmapdata = bytearrayoutputstream.toByteArray();

                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(bitmapdata);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (result != null) {
                    bmImage.setImageBitmap(result);
                }
            }
            else
            {
                // A failed download shows the placeholder image instead of leaving the loading
                // animation running.
                Bitmap bMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.photodefault);
                bmImage.setImageBitmap(bMap);
            }
        }
    }

    /**
     * Accepts only exactly "1" or "0". Any other text, "true" included, throws
     * IllegalArgumentException, and null throws on the equals call.
     */
    public static boolean stringToBool(String s) {
        if (s.equals("1")) {
            return true;
        }
        else if (s.equals("0")) {
            return false;
        }
        else {
            throw new IllegalArgumentException(s + " is not a bool. Only 1 and 0 are.");
        }
    }

	/**
	 * Saves core fields, questions and signatures off the main thread. Type "1" leads to the
	 * completion confirmation, type "2" to a success alert, and an auto-save only shows a toast.
	 */
	class SaveAllChecklist extends AsyncTask<String, Void, String> {

		String Type,ChecklistentityID;
		boolean isAutoSave =  false;
		
		public SaveAllChecklist(String type,String entityId,boolean isAutoSave) {
			this.Type = type;
			this.ChecklistentityID = entityId;
			this.isAutoSave = isAutoSave;
			// Manual saves show a blocking progress dialog from the constructor, on the thread
			// that creates the task, and it replaces the progressDialog field.
			if(!isAutoSave)
	        {
				progressDialog = new ProgressDialog(mActivity);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Saving data...Please wait...");
				progressDialog.show();
	        }       
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// Core fields first, then the question set matching the entity id ("24" for data
				// logger), then the signatures.
				saveCoreFieldsData();
				if(ChecklistentityID.equalsIgnoreCase("24")) saveDLChecklistData();
				else saveChecklistData();
				SaveSignatureDetails();
				final Runtime runtime = Runtime.getRuntime();
				runtime.gc();
				final long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) ;
				System.out.println("Used memory is bytes: " + usedMemInMB);
				System.gc();
			} catch (Exception e) {
				// Any exception turns the result into "0"; onPostExecute then only dismisses the
				// dialog and shows nothing.
				e.printStackTrace();
				return "0";
			}

			// The result is "1" only when every save step completed, so onPostExecute takes the
			// success branch only then.
			return "1";
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Dismisses whatever dialog the shared field holds at this point.
			if(progressDialog != null)
			{
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}    	   
			}

			if(result.equals("1"))
			{
				if(isAutoSave)
				{
					Log.d(TAG, "Checklist Details Auto Updated Successfully.");
					Toast.makeText(mContext, mContext.getResources().getString(R.string.autosave_checklist), Toast.LENGTH_LONG).show();
				}
				else
				{
					// Builds a minimal task from the stored id and title for the confirmation
					// dialog.
					if (Type.equals("1"))
					{
						TaskClass objTaskClass = new TaskClass();
						objTaskClass.setTaskId(Str_TaskId);
						objTaskClass.setTaskTitle(Str_TaskTitle);
						confirmationDialog(objTaskClass);
					} else if (Type.equals("2"))
					{
						AppUtils.showAlert(mActivity, ALERT_TITLE, "Checklist Details Updated Successfully.");
					}
				}
			}
		}
	}

	/**
	 * Draws into the fragment's shared mBitmap. Strokes in progress live in mPath until the finger
	 * lifts, and then they are painted onto the bitmap.
	 */
	public class SignatureView extends View {

		/**
		 * Movements smaller than 5 px on both axes are ignored, which smooths jitter.
		 */
		private static final float TOUCH_TOLERANCE = 5;

		private float mX, mY;

		public SignatureView(Context c, int w, int h) {
			super(c);

			// ARGB_4444 uses 2 bytes per pixel; a 1080×1920 screen gives about 4.1 MB for the pad.
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			mCanvas = new Canvas(mBitmap);
			mPath = new Path();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// A new canvas is created over the same bitmap; the bitmap itself keeps the size given
			// to the constructor.
			mCanvas = new Canvas(mBitmap);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The committed strokes are drawn first, with the current stroke drawn on top.
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath(mPath, mPaint);
		}

		private void touch_start(float x, float y) {
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
		}

		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// A quadratic curve runs through the midpoint of the last point and the new one;
				// from (0,0) to (10,4) it curves to (5,2) with (0,0) as control.
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
		}

		private void touch_up() {
			// The stroke is finished to the last point, painted onto the bitmap, and the path
			// reset so it is not drawn twice.
			mPath.lineTo(mX, mY);
			// commit the path to our offscreen
			mCanvas.drawPath(mPath, mPaint);
			// kill this so we don't double draw
			mPath.reset();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touch_start(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(x, y);
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					touch_up();
					invalidate();
					break;
			}
			// Returning true claims the gesture, so the move and up events keep arriving here.
			return true;
		}
	}

    /**
     * The album folder name handed to the album directory factory in getAlbumDir.
     */
    private String getAlbumName() {
        return "Capture";
    }
}
