package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.adapters.ChecklistCommentsAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistCoreAdpater;
import com.pelronix.tkrototherm.adapters.ChecklistSignAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableCheckListAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableDataLoggerCheckListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ImageFilePath;
import com.pelronix.tkrototherm.apputil.ImageUtil;
import com.pelronix.tkrototherm.apputil.camera.AlbumStorageDirFactory;
import com.pelronix.tkrototherm.apputil.camera.BaseAlbumDirFactory;
import com.pelronix.tkrototherm.apputil.camera.FroyoAlbumDirFactory;
import com.pelronix.tkrototherm.listeners.ChecklistSignatureListener;
import com.pelronix.tkrototherm.listeners.DataLoggerChecklistLoadListener;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.pojo.CheckListDLQuesAnswer;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;
import com.kbeanie.imagechooser.api.ChosenFile;
import com.kbeanie.imagechooser.api.FileChooserListener;
import com.kbeanie.imagechooser.api.FileChooserManager;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This fragment shows a checklist and answers callbacks from its list adapters, signatures, the
 * file chooser and task completion. The popups need mContext, mActivity and Str_CheckListEntityID
 * set before they open.
 */
public class FragmentTaskChecklist extends Fragment implements
		DataLoggerChecklistLoadListener,
		ChecklistSignatureListener,
		FileChooserListener,
		ExpandableCheckListAdapter.OnActionClickedListener,
		ExpandableDataLoggerCheckListAdapter.OnActionClickedListener,
		JobTaskCompletionListener,
		ChecklistCoreAdpater.OnMsgActionClickListener,
		ChecklistSignAdapter.OnActionClickListener,
		ChecklistCommentsAdapter.OnActionClickListener
	{

	private int REQUEST_CAMERA, REQUEST_GALLERY;
	private int REQUEST_FILE;

	private FileChooserManager fm;
	String mCurrentPhotoPath;
	private AlbumStorageDirFactory mAlbumStorageDirFactory;

	ChecklistEntryQues objChecklistEntryQues;

	public static String TAG = "FragmentTaskChecklist";

	AppCompatActivity mActivity;
	Context mContext;

	private AlertDialog dialogComments, dialogAttach;

	// fragment variables
	private Typeface tf_dosis_book;

	// saved instance variables
	Bundle mSavedInstanceState;

	Handler handler;

	/**
	 * This title is static and shared by every instance. Setting it for one dialog changes it for
	 * all later ones.
	 */
	public static String ALERT_TITLE = "";

	String Str_CheckListEntityID;

	// ExpandableListView variables Core CheckList
	ExpandableCheckListAdapter listAdapter;

	boolean IsCompleted;

	// adapters Data Logger CheckList
	ExpandableDataLoggerCheckListAdapter listDataLoggerAdapter;
	CheckListDLQuesAnswer objCheckListDLQuesAnswer;

	@Override
	public void onSingleSelectClick(int position, int childPosition, ChecklistEntryQues objCheckListQuesAnswer){
		ShowSingleSelectionPopupCheckList(position, childPosition, objCheckListQuesAnswer);
	}

	@Override
	public void onMultiSelectClick(int position, int childPosition, ChecklistEntryQues objCheckListQuesAnswer){
		ShowMultiSelectionPopupCheckList(position, childPosition, objCheckListQuesAnswer);
	}

	@Override
	public void onTextChangeEditText(int position, int childPosition, ChecklistEntryQues objCheckListQuesAnswer, String TextValue){
		// Each text change goes straight into the model with no list refresh. Editing the answer
		// does not redraw the row.
		objCheckListQuesAnswer.setAnswer(TextValue);
	}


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

        // A completed checklist only hides saving and locks the text. Close still works, and the
        // stored comment is left unchanged.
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


					// The comment reaches the model only through save. Closing drops any edits
					// made in the text box.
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


    public void popupAttach(String FilePath,ChecklistEntryQues objectChecklistEntryQues, CheckListDLQuesAnswer objectCheckListDLQuesAnswer) {


		String QuesTempPhotoLocation = "",QuesPhotoLocation = "";

		// When the entity id is "24" only the data logger answer is read, otherwise only the core
		// entry. The argument for the branch not taken is never touched, so it can be null.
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

		// A null or empty FilePath shows the default photo instead of decoding.
		if (FilePath != null && !FilePath.equals("")) {

            // The temp location wins over the stored photo location. If both are empty but
            // FilePath is set, neither branch sets an image and the preview keeps its layout
            // default.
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

				// The cache lookup and the download use the same fname taken from the URL, so a
				// later popup finds the file here instead of fetching it again.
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
					// This cast only holds while hw_loading is an animation drawable. Any other
					// drawable type throws ClassCastException here.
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
				// The shared dialogAttach field is dismissed before the chooser opens.
				// popupAttachment later overwrites this field with its own dialog.
				if (dialogAttach != null) {
					dialogAttach.dismiss();
				}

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

				// This popup works on the fields objChecklistEntryQues and
				// objCheckListDLQuesAnswer, not on arguments. Those fields must already point at
				// the question being edited, or the photo lands on another row. Closing clears the
				// pending temp location.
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
					// Saving stores the chosen path as the temp location. popupAttach then treats
					// a non-empty temp location as a file on the device and decodes it directly.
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

    private void selectImage() {
        final CharSequence[] items = {"Take photo", "Choose from Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so these strings must stay identical to
                // the entries in the items array.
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

	private void galleryIntent() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);
	}

	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				// The path is kept in a field before the camera starts, because a capture written
				// to EXTRA_OUTPUT can return a null data intent. onActivityResult reads the path
				// from this field instead.
				photoFile = setUpPhotoFile();
				mCurrentPhotoPath = photoFile.getAbsolutePath();

				Uri photoURI;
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
				// Cleared on failure so a later camera result cannot open a popup for a file that
				// was never set up.
				mCurrentPhotoPath = null;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancel, is ignored and no popup opens.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_GALLERY) {

				String str_dest_file_path = ImageFilePath.getPath(mContext, data.getData());

				Log.i(TAG,"onActivityResult: REQUEST_GALLERY file path : "+str_dest_file_path);
				popupAttachment(str_dest_file_path);
			} else if (requestCode == REQUEST_CAMERA) {
				if (mCurrentPhotoPath != null) {
					File imgFile = new File(mCurrentPhotoPath);
					try {
						// An IOException here is only logged. The popup still opens with the file
						// as it is on disk.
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
					fm = new FileChooserManager(this);
					fm.setFileChooserListener(this);
				}
				Log.i(TAG,"Probable file size: "+fm.queryProbableFileSize(data.getData(), mContext));
				fm.submit(requestCode, data);
			}
		}
	}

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
		// The dialog is built inside the posted runnable, on the handler's thread. handler must be
		// bound to the main looper before any file is chosen.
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

	private File setUpPhotoFile() throws IOException {
		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();
		return f;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		String imageFileName = "IMG_" + timeStamp + ".jpg";
		File albumF = getAlbumDir();
		File imageF = new File(albumF, imageFileName);
		return imageF;
	}

	private File getAlbumDir() {
		File storageDir = null;

		if (Build.VERSION.SDK_INT >= 8) {
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				// mkdirs returns false when the directory already exists, so exists() is what
				// tells real failure apart. The method returns null on failure and also when
				// storage is not mounted.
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

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		mSavedInstanceState = getSavedState();
	}

	public void PerformOnStartOperation(){

		// TAG is static, so after this runs every instance logs under the new tag.
		TAG = "PerformOnStartOperation";

		Log.d("FragmentTaskChecklist","PerformOnStartOperation");

	}

	// alert with a "continue" button and a "save" button that saves all checklist entries
	protected final void onCreateDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// ALERT_TITLE and message are parsed as HTML, so markup in either is rendered. The
		// trailing newlines collapse to whitespace.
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
						// Saving runs SaveAllChecklist for the current entity with "2" and false.
						// "continue" only closes the dialog.
						new SaveAllChecklist("2", Str_CheckListEntityID, false).execute();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

		// The message view and buttons exist only after show(), so styling has to follow it.
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		messageText.setTypeface(tf_dosis_book);

		Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveButton.setTextColor(Color.parseColor("#3579DA"));
		positiveButton.setTypeface(null, Typeface.BOLD);

		alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#3579DA"));
	}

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

}
