/*
 * Works as a short pipeline: onCreate copies the arguments into fields, onActivityResult fills
 * mImage, and SendPicture fixes the entry id, file name and comment in fields before anything is
 * stored or sent. The online and offline branches, and both upload callbacks, then read those same
 * fields. Online, the work takes two asynchronous steps: the image upload reports to
 * onUploadSignatureLoaded, which starts InsertHistoryWall, and that reports to
 * onHistoryWallCommentsLoaded. CloseThis ends every successful path and chooses between dismissing
 * the dialog and popping the back stack. TAG is static, so every instance overwrites it, and it is
 * used only in log text.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadHistoryWallComments;
import com.pelronix.tkrototherm.asyncprocesses.UploadHWImageProcess;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppUpdateHistoryWallHelper;
import com.pelronix.tkrototherm.database.AzureStorageInfoHelper;
import com.pelronix.tkrototherm.database.classes.AzureStorageInfoClass;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.listeners.HistoryWallCommentsListener;
import com.pelronix.tkrototherm.listeners.SignatureUploadListener;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts a picture to a record's history wall ("JobId" with "EntityId"). The user takes a photo or
 * picks one, adds a comment and sends it. Online, UploadHWImageProcess stores the picture in the
 * history wall container and InsertHistoryWall records the entry; offline, or when the upload
 * fails, the picture is kept under the history wall folder and the entry goes into the local
 * tables, queued for Sync. It works as a screen in content_frame and, shown with show(), as a
 * dialog.
 */
public class FragmentJobHistoryWallImagePreview extends DialogFragment implements SignatureUploadListener, HistoryWallCommentsListener {
	/**
	 * Log tag for every message of this class; TAG adds the name of the current method.
	 */
	public static final String MODULE = "FragmentJobHWImagePreview";
	public static String TAG = "";

	/**
	 * Argument keys read in onCreate; a missing key leaves the matching field at "".
	 */
	static final String ARG_JOB_ID = "JobId";
	static final String ARG_JOB_TITLE = "JobTitle";
	static final String ARG_ENTITY_ID = "EntityId";
	static final String ARG_TASK_FROM = "TaskFrom";
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_GALLERY = 2;
	/**
	 * History wall action type of a posted picture.
	 */
	static final String ACTION_TYPE_PICTURE = "32";

	AppCompatActivity mActivity;
	Context mContext;
	Bundle Args;
	/**
	 * Bundle.getString with a default also returns "" when a key holds null, so these fields are
	 * never null.
	 */
	String strJobId = "", Str_Title = "", strEntityId = "", TaskFrom = "";
	/**
	 * When true, SendPicture refuses to post offline instead of queueing the picture.
	 */
	boolean isAllAccount = false;

	TextView lbl_Heading;
	ImageView Img_Preview;
	Button Btn_Camera, Btn_Gallery, Btn_Send;
	EditText Txt_Comments;

	/**
	 * The picture to send. It stays null until the camera or gallery returns one, and it outlives
	 * the view, so onStart can show it again.
	 */
	Bitmap mImage;
	/**
	 * Set together in SendPicture so that the upload, the server request and any offline save of
	 * one send all use the same id and file name.
	 */
	String Str_HistoryWallId = "", Str_DocumentName = "", Str_Comments = "";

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
			// The cast fails for a host that is not an AppCompatActivity; the catch below then
			// reports the error, and mActivity stays null.
			mActivity = (AppCompatActivity) getActivity();
			Args = getArguments();
			if (Args != null) {
				strJobId = Args.getString(ARG_JOB_ID, "");
				Str_Title = Args.getString(ARG_JOB_TITLE, "");
				strEntityId = Args.getString(ARG_ENTITY_ID, "");
				TaskFrom = Args.getString(ARG_TASK_FROM, "");
				isAllAccount = Args.getBoolean("isAllAccount", false);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_job_history_wall_image_preview, container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try {
			setHasOptionsMenu(false);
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
			// The font is loaded from assets each time the view is built.
			Typeface tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			lbl_Heading = (TextView) view.findViewById(R.id.lblHeadingInHWIP);
			Img_Preview = (ImageView) view.findViewById(R.id.imgPreviewInHWIP);
			Btn_Camera = (Button) view.findViewById(R.id.btnCameraInHWIP);
			Btn_Gallery = (Button) view.findViewById(R.id.btnGalleryInHWIP);
			Btn_Send = (Button) view.findViewById(R.id.btnSendInHWIP);
			Txt_Comments = (EditText) view.findViewById(R.id.txtCommentsInHWIP);
			lbl_Heading.setTypeface(tf_dosis_book);
			Btn_Camera.setTypeface(tf_dosis_book);
			Btn_Gallery.setTypeface(tf_dosis_book);
			Btn_Send.setTypeface(tf_dosis_book);
			Txt_Comments.setTypeface(tf_dosis_book);
			lbl_Heading.setText(Str_Title);
			// In a dialog the action bar belongs to the screen underneath, so it is left alone.
			if (!getShowsDialog()) {
				setAppTitle();
			}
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
			// With no "TaskFrom" argument the bar shows "History Wall".
			txtTitle.setText(TaskFrom.length() > 0 ? TaskFrom : "History Wall");
			Button Btn_More = (Button) customView.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try {
			// A rebuilt view has lost its bitmap, so the kept picture is put back here.
			if (mImage != null) {
				Img_Preview.setImageBitmap(mImage);
			}
			Btn_Camera.setOnClickListener(_OnClickListener);
			Btn_Gallery.setOnClickListener(_OnClickListener);
			Btn_Send.setOnClickListener(_OnClickListener);
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * One listener serves all three buttons and picks the action by view id.
	 */
	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TAG = "onClick";
			Log.d(MODULE, TAG);
			try {
				int id = v.getId();
				if (id == R.id.btnCameraInHWIP) {
					// Without EXTRA_OUTPUT the camera app returns only a small bitmap in the
					// "data" extra, and that bitmap is what gets sent.
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
				} else if (id == R.id.btnGalleryInHWIP) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY);
				} else if (id == R.id.btnSendInHWIP) {
					SendPicture();
				}
			} catch (Exception e) {
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				// An ActivityNotFoundException, raised when no app handles the camera or gallery
				// intent, ends up here.
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "No application can provide a picture.", 0);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TAG = "onActivityResult";
		Log.d(MODULE, TAG + " " + requestCode + " " + resultCode);
		// Cancelling or an empty result keeps whatever picture was already chosen.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
				mImage = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
				Uri imageUri = data.getData();
				// decodeStream returns null for data it cannot decode, which leaves mImage null,
				// so SendPicture asks for a picture again.
				InputStream input = mContext.getContentResolver().openInputStream(imageUri);
				mImage = BitmapFactory.decodeStream(input);
				input.close();
			}
			// Img_Preview is null if a result arrives before the view exists; onStart shows the
			// picture later.
			if (mImage != null && Img_Preview != null) {
				Img_Preview.setImageBitmap(mImage);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	public void SendPicture() {
		TAG = "SendPicture";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		// The check runs before any id is made, so a refused send leaves no trace.
		if (mImage == null) {
			AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please take or choose a picture.", 0);
			return;
		}
		Str_Comments = Txt_Comments.getText().toString().trim();
		// Each press of Send makes a new id, so pressing twice creates two separate entries.
		Str_HistoryWallId = AppUtils.createUniqueId();
		// The id prefix ties the file to its wall entry; the time part keeps the file names apart.
		Str_DocumentName = Str_HistoryWallId + "_" + AppUtils.GetDateTime_filename() + ".jpg";
		// UploadHWImageProcess writes into this folder but does not create it.
		new File(AppMediaUtil.APP_HW_PATH).mkdirs();

		// There are three outcomes: upload now, refuse when offline in the all-accounts view, or
		// keep the picture locally for Sync.
		if (AppUtils.isNetworkAvail(mContext)) {
			AzureStorageInfoHelper azureInfo = new AzureStorageInfoHelper(mContext);
			CloudBlobContainer container = azureInfo.getContainerName(AppUtils.G_USERID, 2);
			// The history wall path is "<container>/<folder>": the picture goes into that folder,
			// where the history wall's document URLs point.
			AzureStorageInfoClass storage = azureInfo.getAzureStorageInfo(AppUtils.G_USERID);
			// Keeps everything after the first "/" of the images path. For example, "wall/pics"
			// gives "pics" and "a/b/c" gives "b/c"; a path without "/", or no storage info, gives
			// "".
			String folder = storage == null || !storage.getHistoryWallImagesPath().contains("/") ? ""
					: storage.getHistoryWallImagesPath().substring(storage.getHistoryWallImagesPath().indexOf("/") + 1);
			// The upload runs on the thread pool and reports through onUploadSignatureLoaded,
			// since this class is its SignatureUploadListener.
			new UploadHWImageProcess(mActivity, this, AppMediaUtil.APP_HW_PATH, mImage, Str_DocumentName, container, true, folder, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (isAllAccount) {
			AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Internet connection unavailable! Please check your settings.", 0);
		} else {
			// The file is written before the rows are added, so the queued entry names a picture
			// that is already on disk.
			SaveImageFile();
			SaveHistoryWallOffline();
			AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "The picture will be posted at the next sync.", 0);
			CloseThis();
		}
	}

	/**
	 * Keeps the picture under the history wall folder, where Sync finds it to upload.
	 */
	private void SaveImageFile() {
		TAG = "SaveImageFile";
		Log.d(MODULE, TAG);
		try {
			FileOutputStream fos = new FileOutputStream(new File(AppMediaUtil.APP_HW_PATH, Str_DocumentName));
			// Saved as JPEG at quality 75. A failure is only logged, and the rows are still added
			// afterwards.
			mImage.compress(Bitmap.CompressFormat.JPEG, 75, fos);
			fos.close();
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}

	/**
	 * Adds the entry to the local history wall and queues it. IsUpdated 1 marks a picture that
	 * still has to be uploaded.
	 */
	private void SaveHistoryWallOffline() {
		TAG = "SaveHistoryWallOffline";
		Log.d(MODULE, TAG);
		// The creation time is stored as "Date(<epoch ms>)"; for example, 1000 ms gives
		// "Date(1000)".
		String createdDate = "Date(" + System.currentTimeMillis() + ")";
		HistoryWallClass historyWall = new HistoryWallClass(Str_HistoryWallId, strEntityId, strJobId, "", ACTION_TYPE_PICTURE, Str_Comments,
				Str_DocumentName, AppUtils.G_USERID, createdDate, "", "", "0", 1);
		// The same object goes into both tables: the history wall table, which shows the entry,
		// and the update table, which holds it for Sync.
		new AppHistoryWallHelper(mContext).addHistoryWall(historyWall);
		new AppUpdateHistoryWallHelper(mContext).addUpdateHistoryWall(historyWall);
	}

	public List<Pair<String, String>> FormUploadHistoryWallUrl() {
		TAG = "FormUploadHistoryWallUrl";
		Log.d(MODULE, TAG);
		// The 2 is only an initial capacity; the list grows to six pairs.
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
		try {
			// Field names of the InsertHistoryWall request; the job id is sent as RecordId.
			params.add(new Pair<String, String>("RecordId", strJobId));
			params.add(new Pair<String, String>("EntityId", strEntityId));
			params.add(new Pair<String, String>("ActionComments", Str_Comments));
			params.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
			params.add(new Pair<String, String>("ActionType", ACTION_TYPE_PICTURE));
			params.add(new Pair<String, String>("DocumentName", Str_DocumentName));
		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return params;
	}

	@Override
	public void onUploadSignatureLoaded(boolean isSuccess) {
		TAG = "onUploadSignatureLoaded";
		Log.d(MODULE, TAG + " " + isSuccess);
		try {
			// A failed upload falls back to the offline save instead of losing the post.
			if (isSuccess) {
				String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/InsertHistoryWall";
				// The entry is posted only after the picture is stored, so the server record names
				// an uploaded document. The reply arrives in onHistoryWallCommentsLoaded.
				new LoadHistoryWallComments(mActivity, this, FormUploadHistoryWallUrl(), url, false, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				// The process has already written the picture to the history wall folder.
				SaveHistoryWallOffline();
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "The picture could not be uploaded now; it will be posted at the next sync.", 0);
				CloseThis();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onHistoryWallCommentsLoaded(boolean isSuccess, String statusCode, String response, int resultCode) {
		TAG = "onHistoryWallCommentsLoaded";
		Log.d(MODULE, TAG + " " + statusCode);
		// Only success with status "01" closes the screen. Otherwise the screen stays open, and a
		// new Send makes a new id and uploads again.
		if (isSuccess && "01".equals(statusCode)) {
			CloseThis();
		} else {
			AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "History wall details failed to save. Please try again.", 0);
		}
	}

	public void CloseThis() {
		HideKeyBoard();
		// As a dialog the screen is dismissed; as a screen in content_frame it leaves through the
		// back stack.
		if (getShowsDialog()) {
			dismiss();
		} else {
			mActivity.getSupportFragmentManager().popBackStack();
		}
	}

	public void HideKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getView() is null once the view is gone; the resulting exception is caught and
			// printed.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
