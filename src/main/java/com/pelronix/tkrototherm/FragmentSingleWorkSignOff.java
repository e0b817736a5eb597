/*
 * Signs off one time sheet event of a task. onCreate resolves the task id, onStart asks
 * LoadTaskTimeSheetList for the events, and onTimeSheetListLoaded lists those not yet signed off.
 * On Submit, SubmitSignOff validates the input and builds the options. It either posts at once or
 * first saves the signature bitmap, after which onUploadSignatureLoaded posts through
 * PostWorkSignOff. onWorkSignOffLoaded reports the outcome and leaves the screen on success.
 * IsNetworkSignOff, container and Str_SignatureName are set in SubmitSignOff and read again in the
 * upload callback, so they must not change between the two steps.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadTaskTimeSheetList;
import com.pelronix.tkrototherm.asyncprocesses.LoadWorkSignOffProcess;
import com.pelronix.tkrototherm.asyncprocesses.UploadSignatureProcess;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.JobTaskClass;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.AzureStorageInfoHelper;
import com.pelronix.tkrototherm.listeners.SignatureUploadListener;
import com.pelronix.tkrototherm.listeners.TimeSheetListListener;
import com.pelronix.tkrototherm.listeners.WorkSignOffListener;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Work sign-off of one event (time sheet entry) of a task. The task comes as "B_objTask" from the
 * task lists or "B_objJobTask" from the job task lists (else the task the lists stored in the
 * preferences). The user picks the event, names who authorises it and signs, or marks that no
 * signature is needed. The signature goes up with UploadSignatureProcess and the sign-off with
 * LoadWorkSignOffProcess; offline both are kept on the device for Sync.
 */
public class FragmentSingleWorkSignOff extends Fragment implements TimeSheetListListener, SignatureUploadListener, WorkSignOffListener {
	public static final String MODULE = "FragmentSingleWorkSignOff";
	/**
	 * Static and shared, overwritten by each method before logging, so it names the last method
	 * that ran.
	 */
	public static String TAG = "";

	static final String ARG_JOB_ID = "JobId";
	/**
	 * Ends with a slash, so a file name can be appended directly, as onUploadSignatureLoaded does.
	 */
	static final String SIGNATURE_FOLDER = Environment.getExternalStorageDirectory() + "/TeamKonnect/WorkSignOff/";

	AppCompatActivity mActivity;
	Context mContext;
	Bundle Args;
	Typeface tf_dosis_book;

	TextView lbl_Heading, lbl_Empty;
	ListView LV_Events;
	EditText Txt_AuthorisedBy;
	CheckBox Chk_SignatureNotRequired;
	RelativeLayout Lyt_SignPad;
	Button Btn_Clear, Btn_Submit;
	SignatureView mSignatureView;

	String Str_TaskId = "", Str_TaskTitle = "", Str_JobId = "";
	String Str_AuthorisedBy = "", Str_SignOffOptions = "", Str_SignatureName = "";
	/**
	 * Set again from connectivity on every submit. It decides whether the signature goes to blob
	 * storage or to the device folder, and which path is posted afterwards.
	 */
	boolean IsNetworkSignOff = true;
	/**
	 * Assigned only on the online path of SubmitSignOff; the offline path passes whatever value it
	 * already holds.
	 */
	CloudBlobContainer container = null;
	/**
	 * Row i of the list shows Lst_Events.get(i); both are rebuilt together in
	 * onTimeSheetListLoaded so positions stay aligned.
	 */
	ArrayList<ViewTimeSheetClass> Lst_Events = new ArrayList<>();

	/**
	 * Built once, when the fragment object is created, from the site URL at that moment.
	 */
	String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateWorkSignOffDetails";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			Args = getArguments();
			if (Args != null) {
				Str_JobId = Args.getString(ARG_JOB_ID, "");
				// When both parcelables are present, B_objTask wins.
				if (Args.getParcelable("B_objTask") != null) {
					TaskClass objTask = Args.getParcelable("B_objTask");
					Str_TaskId = objTask.getTaskId();
					Str_TaskTitle = objTask.getTaskTitle();
				} else if (Args.getParcelable("B_objJobTask") != null) {
					JobTaskClass objJobTask = Args.getParcelable("B_objJobTask");
					Str_TaskId = objJobTask.getTaskId();
					Str_TaskTitle = objJobTask.getTaskTitle();
				}
			}
			// Also covers a task object whose id is null or empty, not only missing arguments.
			if (Str_TaskId == null || Str_TaskId.length() == 0) {
				// The lists store the tapped task before opening this screen.
				SharedPreferences mPreferences = AppUtils.getAppPreference();
				Str_TaskId = mPreferences.getBoolean("Is_Loading_Child_Task", false)
						? mPreferences.getString("Child_Task_Id", "") : mPreferences.getString("Task_ID", "");
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_work_sign_off, container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try {
			setHasOptionsMenu(false);
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			if (view != null) {
				initUI(view);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return view;
	}

	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			lbl_Heading = (TextView) view.findViewById(R.id.lblHeadingInWSO);
			lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInWSO);
			LV_Events = (ListView) view.findViewById(R.id.lvEventsInWSO);
			Txt_AuthorisedBy = (EditText) view.findViewById(R.id.txtAuthorisedByInWSO);
			Chk_SignatureNotRequired = (CheckBox) view.findViewById(R.id.chkSignatureNotRequiredInWSO);
			Lyt_SignPad = (RelativeLayout) view.findViewById(R.id.layoutSignPadInWSO);
			Btn_Clear = (Button) view.findViewById(R.id.btnClearInWSO);
			Btn_Submit = (Button) view.findViewById(R.id.btnSubmitInWSO);

			lbl_Heading.setTypeface(tf_dosis_book);
			lbl_Empty.setTypeface(tf_dosis_book);
			Txt_AuthorisedBy.setTypeface(tf_dosis_book);
			Chk_SignatureNotRequired.setTypeface(tf_dosis_book);
			Btn_Clear.setTypeface(tf_dosis_book);
			Btn_Submit.setTypeface(tf_dosis_book);

			lbl_Heading.setText(Str_TaskTitle);
			// Subclasses change the selection behaviour through GetChoiceMode and GetRowLayout.
			// The mode set here determines what getCheckedItemPositions reports in SubmitSignOff.
			LV_Events.setChoiceMode(GetChoiceMode());
			NewSignaturePad();
			setAppTitle();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			View customView = mActivity.getSupportActionBar().getCustomView();
			TextView txtTitle = (TextView) customView.findViewById(R.id.textViewAppTitle);
			txtTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			txtTitle.setText("Work Sign Off");
			Button Btn_More = (Button) customView.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * One event is signed off here; FragmentMultipleWorkSignOff signs several at once.
	 */
	protected int GetChoiceMode() {
		return ListView.CHOICE_MODE_SINGLE;
	}

	/**
	 * Must agree with GetChoiceMode, so each row shows the matching check control.
	 */
	protected int GetRowLayout() {
		return android.R.layout.simple_list_item_single_choice;
	}

	/**
	 * Puts an empty signature pad, the width of the screen and 200 dp high, into its frame.
	 */
	private void NewSignaturePad() {
		// Clear builds a fresh pad instead of erasing strokes, so the old view is removed first.
		Lyt_SignPad.removeAllViews();
		int w = mContext.getResources().getDisplayMetrics().widthPixels;
		// Converts 200 dp to pixels, rounding to the nearest pixel. For example, density 2.0 gives
		// 400.5, stored as 400, and density 1.5 gives 300.
		int h = (int) (200 * mContext.getResources().getDisplayMetrics().density + 0.5f);
		mSignatureView = new SignatureView(mContext, w, h);
		// Enables the drawing cache so SubmitSignOff can read the pad's strokes as a bitmap.
		mSignatureView.setDrawingCacheEnabled(true);
		Lyt_SignPad.addView(mSignatureView);
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try {
			Btn_Clear.setOnClickListener(_OnClickListener);
			Btn_Submit.setOnClickListener(_OnClickListener);
			// Started on every onStart, so the event list reloads whenever the screen comes back
			// to the front. The result arrives in onTimeSheetListLoaded.
			new LoadTaskTimeSheetList(mActivity, this, FormUrlTimeSheet(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	public List<Pair<String, String>> FormUrlTimeSheet() {
		TAG = "FormUrlTimeSheet";
		Log.d(MODULE, TAG);
		// The capacity is only an initial size; a single TaskId pair is sent.
		List<Pair<String, String>> postParam = new ArrayList<Pair<String, String>>(2);
		postParam.add(new Pair<String, String>("TaskId", Str_TaskId));
		return postParam;
	}

	/**
	 * Positional parameters read by LoadWorkSignOffProcess: 0 user, 1 task, 2 the signed events
	 * as "TSIID:status" joined by commas (status 1 when no signature is needed), 3 the signature
	 * image URL (a device path offline), 4 the name of the person signing off.
	 */
	public List<Pair<String, String>> FormWorkSignOffUrl(String signOffImageURL) {
		TAG = "FormWorkSignOffUrl";
		Log.d(MODULE, TAG);
		// The order of these pairs must match the positions listed above.
		List<Pair<String, String>> postParam = new ArrayList<Pair<String, String>>(5);
		postParam.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
		postParam.add(new Pair<String, String>("TaskID", Str_TaskId));
		postParam.add(new Pair<String, String>("SignOffOptions", Str_SignOffOptions));
		postParam.add(new Pair<String, String>("SignOffImageURL", signOffImageURL));
		postParam.add(new Pair<String, String>("AuthorisedByName", Str_AuthorisedBy));
		return postParam;
	}

	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TAG = "onClick";
			Log.d(MODULE, TAG);
			try {
				int id = v.getId();
				if (id == R.id.btnClearInWSO) {
					NewSignaturePad();
				} else if (id == R.id.btnSubmitInWSO) {
					SubmitSignOff();
				}
			} catch (Exception e) {
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	public void SubmitSignOff() {
		TAG = "SubmitSignOff";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		boolean signatureNotRequired = Chk_SignatureNotRequired.isChecked();
		String status = signatureNotRequired ? "1" : "0";
		StringBuilder options = new StringBuilder();
		// Positions are checked only up to Lst_Events.size(), and a null array selects nothing.
		// For example, with events 11 and 14 ticked and a signature needed, the options become
		// "11:0,14:0".
		SparseBooleanArray checked = LV_Events.getCheckedItemPositions();
		for (int i = 0; i < Lst_Events.size(); i++) {
			if (checked != null && checked.get(i)) {
				if (options.length() > 0) {
					options.append(",");
				}
				options.append(Lst_Events.get(i).getTSIID()).append(":").append(status);
			}
		}
		Str_SignOffOptions = options.toString();
		Str_AuthorisedBy = Txt_AuthorisedBy.getText().toString().trim();
		String title = mContext.getString(R.string.app_name);
		// The event is validated before the name, and the name is required only when a signature
		// is drawn.
		if (Str_SignOffOptions.length() == 0) {
			AppUtils.showAlert(mActivity, title, "Please select the event to sign off.", 0);
			return;
		}
		if (!signatureNotRequired && Str_AuthorisedBy.length() == 0) {
			AppUtils.showAlert(mActivity, title, "Please enter the name of the person signing off.", 0);
			Txt_AuthorisedBy.requestFocus();
			return;
		}
		// Connectivity is sampled once per submit, and the same value drives both the upload and
		// the post.
		IsNetworkSignOff = AppUtils.isOnline(mContext);
		if (signatureNotRequired) {
			// With no signature, the upload step is skipped and an empty image URL is posted.
			PostWorkSignOff("");
			return;
		}
		mSignatureView.buildDrawingCache(true);
		// Takes a bitmap of the pad as currently drawn, through the drawing cache enabled in
		// NewSignaturePad.
		Bitmap signature = Bitmap.createBitmap(mSignatureView.getDrawingCache());
		// The same unique name is used for the upload and again to build the URL in
		// onUploadSignatureLoaded.
		Str_SignatureName = AppUtils.createUniqueId() + ".png";
		if (IsNetworkSignOff) {
			// A null container means no storage details, and the submit stops before anything is
			// uploaded or posted.
			container = new AzureStorageInfoHelper(mContext).getContainerName(AppUtils.G_USERID, 1);
			if (container == null) {
				AppUtils.showAlert(mActivity, title, "Problem in getting azure storage credencials. Try again", 0);
				return;
			}
		} else {
			// The process also creates missing parent folders of this path.
			new File(SIGNATURE_FOLDER).mkdirs();
		}
		// The outcome arrives in onUploadSignatureLoaded, which continues the sign-off.
		new UploadSignatureProcess(mActivity, this, signature, Str_SignatureName, container, "", IsNetworkSignOff).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void PostWorkSignOff(String signOffImageURL) {
		TAG = "PostWorkSignOff";
		Log.d(MODULE, TAG);
		new LoadWorkSignOffProcess(mActivity, this, FormWorkSignOffUrl(signOffImageURL), Str_Url, IsNetworkSignOff).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onUploadSignatureLoaded(boolean isSuccess) {
		TAG = "onUploadSignatureLoaded";
		Log.d(MODULE, TAG + " " + isSuccess);
		try {
			if (isSuccess) {
				// Online the signature's blob URL is recorded; offline the device path, which Sync
				// uploads and replaces later.
				String signOffImageURL = IsNetworkSignOff ? container.getUri().toString() + "/" + Str_SignatureName
						: SIGNATURE_FOLDER + Str_SignatureName;
				PostWorkSignOff(signOffImageURL);
			} else {
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Sorry, the signature could not be saved. Please try again.", 0);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onWorkSignOffLoaded(boolean isSuccess, String statusCode, String userId, String taskId, String timeSheetId, int resultCode) {
		TAG = "onWorkSignOffLoaded";
		Log.d(MODULE, TAG + " " + statusCode + " " + resultCode);
		String title = mContext.getString(R.string.app_name);
		// Only status "01" counts as success. The back-stack pop then returns to the screen that
		// opened this one.
		if ("01".equals(statusCode)) {
			AppUtils.showAlert(mActivity, title, "Work signed off successfully.", 0);
			mActivity.getSupportFragmentManager().popBackStack();
		} else if (resultCode == 3 || resultCode == 4 || resultCode == 6) {
			AppUtils.showAlert(mActivity, title, "Internet is unavailable.Check your settings.", 0);
		} else {
			AppUtils.showAlert(mActivity, title, "Sorry, could not sign off the work. Please try again.", 0);
		}
	}

	@Override
	public void onTimeSheetListLoaded(boolean isSuccess, ArrayList<ViewTimeSheetClass> timeSheets, int resultCode, int listType) {
		TAG = "onTimeSheetListLoaded";
		Log.d(MODULE, TAG + " " + resultCode);
		try {
			// Both lists start empty, so on failure or a null result the empty label shows and no
			// stale rows remain.
			Lst_Events = new ArrayList<>();
			ArrayList<String> Lst_Rows = new ArrayList<>();
			if (isSuccess && timeSheets != null) {
				// Only events not yet signed off are offered.
				for (ViewTimeSheetClass event : timeSheets) {
					// The literal is compared first, so a null status is kept and offered for
					// sign-off.
					if (!"1".equals(event.getWorkSignOffStatus())) {
						Lst_Events.add(event);
						Lst_Rows.add(FormatEvent(event));
					}
				}
			}
			LV_Events.setAdapter(new ArrayAdapter<String>(mActivity, GetRowLayout(), Lst_Rows));
			lbl_Empty.setVisibility(Lst_Events.size() == 0 ? View.VISIBLE : View.GONE);
			LV_Events.setVisibility(Lst_Events.size() == 0 ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}

	/**
	 * "dd/MM/yyyy HH:mm - HH:mm comments", with the date taken from the "Date(<ms>)" value.
	 */
	private String FormatEvent(ViewTimeSheetClass event) {
		String date = event.getTSDate() == null ? "" : event.getTSDate();
		try {
			if (date.startsWith("Date(")) {
				// For example, "Date(1500000000000+0530)" is cut to "1500000000000+0530", then
				// split at the first sign to "1500000000000". A negative value leaves an empty
				// part, whose parse error is caught, and the raw text is kept.
				long ms = Long.parseLong(date.substring(5, date.indexOf(")")).split("[+-]", 2)[0]);
				date = new SimpleDateFormat("dd/MM/yyyy").format(new Date(ms));
			}
		} catch (Exception e) {
			Log.e(MODULE, "FormatEvent, Exception Occurs " + e);
		}
		String start = event.getStartTime() == null ? "" : event.getStartTime();
		String end = event.getEndTime() == null ? "" : event.getEndTime();
		// Trims "08:30:00" to "08:30"; values shorter than five characters are shown as they are.
		if (start.length() >= 5) {
			start = start.substring(0, 5);
		}
		if (end.length() >= 5) {
			end = end.substring(0, 5);
		}
		String comments = event.getComments() == null ? "" : event.getComments();
		return date + " " + start + " - " + end + "  " + comments;
	}

	public void HideKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getView is null when no view exists, and the resulting exception is caught and
			// printed.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
