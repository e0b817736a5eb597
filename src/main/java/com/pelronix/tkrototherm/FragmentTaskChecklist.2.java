package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.adapters.ChecklistCommentsAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistCoreAdpater;
import com.pelronix.tkrototherm.adapters.ChecklistSignAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableCheckListAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableDataLoggerCheckListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.camera.AlbumStorageDirFactory;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.database.AppChecklistCoreMultipleHelper;
import com.pelronix.tkrototherm.database.AppChecklistCoreValuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistEntryQuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistSignaturesHelper;
import com.pelronix.tkrototherm.database.AppDataLoggerChecklistEntryQuesHelper;
import com.pelronix.tkrototherm.listeners.ChecklistSignatureListener;
import com.pelronix.tkrototherm.listeners.DataLoggerChecklistLoadListener;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.kbeanie.imagechooser.api.FileChooserListener;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FragmentTaskChecklist extends Fragment implements DataLoggerChecklistLoadListener,
		ChecklistSignatureListener, FileChooserListener, ExpandableCheckListAdapter.OnActionClickedListener,
		ExpandableDataLoggerCheckListAdapter.OnActionClickedListener, JobTaskCompletionListener, ChecklistCoreAdpater.OnMsgActionClickListener,
		ChecklistSignAdapter.OnActionClickListener, ChecklistCommentsAdapter.OnActionClickListener {
	/**
	 * Reassigned by onCreate, onAttach, onCreateView and the listeners, so log lines name the
	 * current stage. Being static, the last assignment is shared by every instance.
	 */
	public static String TAG = "FragmentTaskChecklist";

	/**
	 * Empty until onCreate sets it to the app name. Being static, every instance shares it.
	 */
	public static String ALERT_TITLE = "";
	Context mContext;
	AppCompatActivity mActivity;
	AppDataLoggerChecklistEntryQuesHelper objHelp1 = null;
	AppChecklistCoreMultipleHelper objMultiHelp = null;
	AppChecklistCoreValuesHelper objCoreHelp = null;
	AppChecklistEntryQuesHelper objHelpQues1 = null;
	AppChecklistSignaturesHelper objHelpSign1 = null;
	private SharedPreferences mSharePreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * Question type codes kept as strings, so any comparison against them must use string
	 * equality, not ==.
	 */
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

	RadioButton rb_coredata, rb_checklistdata;
	RelativeLayout Ryt_Coredata, Ryt_Checklistdata, Ryt_Commentsdata, Ryt_NotesData, Ryt_DataLoggerChecklistdata;
	RadioButton rb_checklistdata1, rb_commentsdata1, rb_coredata1, rb_notesdata1;
	RelativeLayout Ryt_Signeddata;

	Bundle mSavedInstanceState;
	Bundle Args = new Bundle();

	/**
	 * Distinct codes so a returned result can be routed back to camera, gallery or file picking.
	 */
	private int REQUEST_CAMERA = 0, REQUEST_GALLERY = 1, REQUEST_FILE = 2;

	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	/**
	 * Both handlers bind to the Looper of the thread that constructs the fragment.
	 */
	Handler handler = new Handler();
	Handler mCheckListAutoSaveHandler = new Handler();

	private FragmentManager mManager;

	String Str_CompanyName = "Select";
	String Str_URLId = "", Str_EntityId = "",Str_TaskId="",Str_TaskTitle;
	String Str_RecordId = "", Str_CheckListEntityID;
	String Str_ChecklistId = "", Str_ChecklistName = "";

	private AlertDialog dialogComments= null;
	private AlertDialog dialogAttach = null;
	int w = 0, h = 0;
	String Str_Category = "", Str_AssignedTo = "", Str_ShareWith = "", Str_AssignedDateTime = "";
	String Str_DueDateTime = "", Str_Priority = "", Str_Status = "";

	String SignImageURL = "";
	boolean IsMyContact = false, IsSignEditFlag = false, IsCompleted = false, IsSignRequired = false, IsNotesAccepted=false;
	int mMenuType = 1;
	boolean isAllAccount = false, isNotesComment = false;

	String[] singleSelectArray = null;
	int selectedSinglePosition = 0;
	String[] multiSelectArray = null;
	boolean[] checkedItems = null;
	ArrayList<Integer> mSelectedWithItems = null;
	int selectQuesSignlePosition = 0;

	private OnCheckListSearchListener mOnCheckListSearchListener = null;

	public OnCheckListSearchListener getOnCheckListSearchListener() {
		return mOnCheckListSearchListener;
	}

	public void setOnCheckListSearchListener(
			OnCheckListSearchListener onLeaveSearchListener) {
		this.mOnCheckListSearchListener = onLeaveSearchListener;
	}

	/**
	 * Callback that receives search text typed against the checklist.
	 */
	public interface OnCheckListSearchListener {
		void OnCheckListSearch(String strText);
	}

	public FragmentTaskChecklist() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d("FragmentTaskChecklist", "onCreate");

		try {
			// The helpers below take this context, so they are tied to the hosting activity.
			mContext = this.getActivity();

		    objHelp1 = new AppDataLoggerChecklistEntryQuesHelper(mContext);
		    objMultiHelp = new AppChecklistCoreMultipleHelper(mContext);
			objCoreHelp = new AppChecklistCoreValuesHelper(mContext);
			objHelpQues1 = new AppChecklistEntryQuesHelper(mContext);
			objHelpSign1 = new AppChecklistSignaturesHelper(mContext);

			// Panning keeps the focused field visible without resizing the layout when the
			// keyboard opens.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			// The host must be an AppCompatActivity; otherwise the cast throws, the catch below
			// reports it and the rest of setup is skipped.
			mActivity = (AppCompatActivity)getActivity();
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			mManager = mActivity.getSupportFragmentManager();
			mSavedInstanceState = savedInstanceState;

			mSharePreferences = AppUtils.getAppPreference();
			mEditor = mSharePreferences.edit();
			isNotesComment = true;

			// The fragment is recreated on configuration change, so every field is rebuilt here
			// from the arguments.
			setRetainInstance(false);

			//Retrieving the arguments and setting up the Task Id
			Bundle args = getArguments();
			// Replaces the default empty bundle, so Args is null when the fragment was created
			// without arguments.
			Args = args;
			if (args != null) {
				// Without the key, isAllAccount stays false.
				if (args.containsKey("isAllAccount")) {
					isAllAccount = Args.getBoolean("isAllAccount");
				}
				// Any missing key leaves its field null, not empty. Str_CheckListEntityID in
				// particular is later called with equalsIgnoreCase.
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

			if (mSavedInstanceState != null) {
				if (mSavedInstanceState != null) {
					// Runs only when restoring from saved state; a fresh start leaves this work to
					// a later stage.
					PerformOnStartOperation();
				}
			}
		} catch (Exception e) {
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

		// Uses mContext from onCreate, which always runs before onCreateView. These calls sit
		// outside the try, so a missing font asset throws out of onCreateView.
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
			// The keyboard is hidden before any section change, including ones refused below.
			HideKeyBoard();
			try {
				// Each branch sets all six sections so exactly one is visible. The plain tab ids
				// switch at once. The ids ending in 1 switch only after the notes are accepted,
				// except the notes tab itself.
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

							// A null entity id throws here; the catch reports it and the sections
							// keep their earlier state.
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
							// On refusal the earlier section stays visible. The radio button stays
							// checked, because the check is not reverted here.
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

				// The notes tab is never gated, so the notes can always be opened for review and
				// acceptance.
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

	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {

					// Opens the dialog that adds a comment.
					case R.id.fab_addComment:
						AddComments();
						break;

					case R.id.imgView_Save:
						// A manual save needs both accepted notes and a passing
						// validateChecklist(). A failed validation returns without an alert here.
						if (IsNotesAccepted) {
							if (validateChecklist()) {
								// Manual save passes "1" and false, and the auto-save passes "2"
								// and true, so the two paths are told apart by these arguments.
								// execute() queues the task on AsyncTask's default serial
								// executor.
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
				// The thread pool executor lets the auto-save run alongside other AsyncTasks
				// instead of waiting behind them on the serial executor.
				new SaveAllChecklist("2", Str_CheckListEntityID, true)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			// Reposts on handler, not mCheckListAutoSaveHandler. The loop stops only when its
			// callbacks are removed from handler. Example: posted once, it fires at 10 s, 20 s, 30
			// s and onward.
			handler.postDelayed(this, TimeUnit.SECONDS.toMillis(10));
		}
	};
}
