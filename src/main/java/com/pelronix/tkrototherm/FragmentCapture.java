/*
 * Runs a camera screen for one job: it shows a live preview, takes photos and records video, and
 * stores each kept item as a media row tagged with the job id from the fragment arguments. The
 * photo button runs takePicture from a background task. The picture callback restarts the preview
 * and opens a dialog; its confirm button decodes the JPEG, rotates it by the angle picked from the
 * orientation sensor, saves it and writes a row with GPS coordinates. The video button toggles
 * between startRecording, which unlocks the camera and starts a MediaRecorder with a per-second
 * timer, and stopMediaRecording, which grabs a still as the thumbnail, stops the recorder and
 * offers keep or delete. The camera is opened in onResume and released in onStop, and the sensor
 * listener is registered in onCreate and onResume and removed in onStop. Every method writes the
 * shared static TAG before logging.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.GPSTracker;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MediaClass;
import com.pelronix.tkrototherm.database.MediaHelper;
import com.pelronix.tkrototherm.widget.CameraPreview;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Camera capture fragment. Most mutable state lives in fields shared between the click listeners,
 * the camera callbacks and the lifecycle methods, so the order of those calls decides what each
 * field holds.
 */
public class FragmentCapture extends Fragment {
    /**
     * Static, so one value is shared by every instance and thread; it holds whatever the last
     * method wrote, and log lines from overlapping calls can carry another method's label.
     */
    public static String TAG = "";
    public static final String MODULE = "FragmentCapture";
    /**
     * Codes written by orientationListener into mOrientation and mapped to 90, 270, 0 and 180
     * degrees when a photo is kept.
     */
    private static final int ORIENTATION_PORTRAIT_NORMAL = 1;
    private static final int ORIENTATION_PORTRAIT_INVERTED = 2;
    private static final int ORIENTATION_LANDSCAPE_NORMAL = 3;
    private static final int ORIENTATION_LANDSCAPE_INVERTED = 4;
    /**
     * mContext and mActivity both hold the host activity from onCreate and stay null until then;
     * onCreateView reads mContext to load fonts.
     */
    Context mContext;
    Activity mActivity;
    FrameLayout cameraPreviewFrame;
    Handler mTimerHandler;
    CameraPreview cameraPreview;
    /**
     * Bundle keys read in onCreate; Str_JobId becomes the job id of every saved media row.
     */
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_JOB_TITLE = "JobTitle";
    /**
     * Host activity's support fragment manager; the gallery button pops its back stack to leave
     * this screen.
     */
    private FragmentManager mManager;
    private ImageView mVideoClickView,mCameraClickView,mCameraCaptureView;
    /**
     * Non-null from startRecording until a stop path or onStop releases it; stopMediaRecording,
     * stopMediaRecording_withoutConfirm and onStop all check it for null before acting.
     */
    MediaRecorder mVideoRecorder;
    /**
     * Assigned only after the recorder starts. It is set to "" once a kept video's row is saved or
     * a removed video's file is deleted, and the delete branch tests its length before touching
     * the file.
     */
    String mVideoPath = null;
    /**
     * Chooses which branch the video button runs; set true after a successful start and false once
     * the recorder is stopped.
     */
    boolean isRecording = false;
    private LinearLayout mTimerLayout;
    private TextView mTimerView;
    /**
     * Width caps passed to determineBestSize: the preview picks a 4:3 size no wider than 640 and
     * the still picture one no wider than 1280.
     */
    private static final int PREVIEW_SIZE_MAX_WIDTH = 640;
    private static final int PICTURE_SIZE_MAX_WIDTH = 1280;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Stays -1 until the first orientation event; in that case the rotation switch matches no case
     * and the photo keeps the default 90 degrees.
     */
    private int mOrientation = -1;


    /**
     * Always 0, set in initUI; used both to open the camera and to read its CameraInfo, so the two
     * must agree.
     */
    private int cameraId;
    private android.hardware.Camera mCamera;
    private ImageView mGalleryView;
    private Typeface tf_dosis_book,tf_dosis_light,tf_dosis_bold;
    /**
     * Obtained in onCreate; onResume and onStop use it without a null check, so onCreate must have
     * run first.
     */
    SensorManager sensorManager = null;

    String Str_JobId,Str_Job_Title;
    Bundle Args;

    /**
     * Elapsed recording seconds, reset to 0 when recording starts and again when it stops.
     */
    int startTime = 0;
    /**
     * Each tick shows startTime and then adds one, so the first tick, one second after start,
     * still shows 00 : 00 : 00 and the one at two seconds shows 00 : 00 : 01.
     */
    Runnable mCounterRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                setRecordingTime(startTime);
                startTime++;
                Log.d(MODULE, TAG + " total Time : " + startTime);
                // Reposts itself every 1000 ms on mTimerHandler; the loop ends only when
                // removeCallbacks is called in a stop path or in onStop.
                mTimerHandler.postDelayed(this , 1000);
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE,TAG);
        try{
            // getActivity() is non-null here because onCreate runs after the fragment is attached.
            mContext = getActivity();
            mActivity = getActivity();
            mManager = getActivity().getSupportFragmentManager();

            Args = getArguments();
            if (Args != null) {
                Str_JobId = Args.getString(ARG_JOB_ID);
                Str_Job_Title = Args.getString(ARG_JOB_TITLE);
                Log.d(MODULE,TAG + " JobId - " +Str_JobId + " JobTitle - "+Str_Job_Title);
            }

            sensorManager = (SensorManager) mActivity.getSystemService(Service.SENSOR_SERVICE);
            // Picks the first orientation sensor when the device lists one; its events feed
            // mOrientation, which sets the rotation of kept photos.
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
            Sensor sensor = null;
            if (sensors.size() > 0) {
                sensor = sensors.get(0);
            } else {
                Log.d(MODULE,TAG+"-Orientation sensor not present");
            }
            // With a null Handler, events are delivered on the main thread. onResume registers the
            // same listener again, and onStop removes it.
            sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_FASTEST, null);

        }catch(Exception e){
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : "+ e );
            // Any setup failure is logged and passed to BugUtils together with the app's current
            // visibility flag; the fragment carries on with whatever fields were set before the
            // failure.
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_capture, container, false);
        // Keeps the display awake while this view is on screen so it does not sleep during a long
        // recording.
        rootView.setKeepScreenOn(true);
        // Fonts are loaded from assets on each view creation and read later by the dialogs and the
        // timer text, so they must exist before initUI runs.
        tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");

        TAG = "intiUI";
        if(rootView != null) {
            try {
                initUI(rootView);
            }catch (Exception e){
                Log.e(MODULE,TAG+", Exception Occurs "+e);
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : "+ e );
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
        return rootView;
    }

    /**
     * Binds every view and attaches the photo, video and gallery click handlers. It must run
     * before onResume, which adds the preview into cameraPreviewFrame.
     */
    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE,TAG);
        try {
            // Created on the thread that runs onCreateView, the main thread, so the timer runnable
            // and its setText calls run on the UI thread.
            mTimerHandler = new Handler();
            cameraPreviewFrame =(FrameLayout) rootView.findViewById(R.id.cameraPreview1);
            cameraId = 0;

            mCameraClickView = (ImageView) rootView.findViewById(R.id.imageViewCameraClick);
            mCameraClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // onPreExecute blocks further taps, doInBackground only asks the camera for a
                    // picture, and onPostExecute allows taps again. takePicture returns at once,
                    // so the tap lock lasts only for the request, not for the picture callback.
                    AsyncTask<Void, Void, Void> StartAsynclass = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            mCameraClickView.setClickable(false);
                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            // Writes the shared static TAG from a pool thread.
                            TAG = "onClick";
                            Log.d(MODULE, TAG);
                            try {

                                // No shutter or raw callback is passed; only the JPEG callback
                                // gets the data.
                                mCamera.takePicture(null, null, new android.hardware.Camera.PictureCallback() {

                                    @Override
                                    public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
                                        TAG = "onPictureTaken";
                                        Log.d(MODULE, TAG);
                                        try {

                                            // A still capture stops the preview, so it has to be
                                            // started again before the next capture or recording.
                                            mCamera.startPreview();
                                            camera.startPreview();

                                            showKeepMediaConfirmAlert(mContext, data);
                                        } catch (Exception e) {
                                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                                        }
                                    }

                                    // Builds a dialog that cannot be cancelled from the album
                                    // layout with its name field hidden, so the user can close it
                                    // only with its two buttons: the first saves the photo and the
                                    // second drops it.
                                    private void showKeepMediaConfirmAlert(final Context mContext, final byte[] data) {

                                        TAG = "showCrateAlbumAlert";
                                        Log.d(MODULE, TAG);
                                        try {
                                            final Dialog alertDialog = new Dialog(mContext);
                                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            alertDialog.setContentView(R.layout.alert_create_album);
                                            // Back presses and taps outside are ignored, so every
                                            // capture ends in one of the two button paths.
                                            alertDialog.setCancelable(false);

                                            int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                                            int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

                                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                            // Copies the dialog window's current attributes so
                                            // that only width and height change, and applies them
                                            // after show().
                                            lp.copyFrom(alertDialog.getWindow().getAttributes());
                                            lp.width = dialogWidth;
                                            lp.height = dialogHeight;
                                            alertDialog.show();
                                            alertDialog.getWindow().setAttributes(lp);

                                            TextView mATitle = (TextView) alertDialog.findViewById(R.id.textViewATitle);
                                            mATitle.setText(mContext.getString(R.string.app_name));
                                            mATitle.setTypeface(tf_dosis_book);
                                            TextView mAMessage = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
                                            mAMessage.setText(mContext.getString(R.string.alert_keep_photo));
                                            mAMessage.setTypeface(tf_dosis_book);
                                            final EditText mANAme = (EditText) alertDialog.findViewById(R.id.editTextANAme);
                                            mANAme.setTypeface(tf_dosis_book);
                                            mANAme.setVisibility(View.GONE);

                                            Button mADone = (Button) alertDialog.findViewById(R.id.buttonADone);
                                            mADone.setText(mContext.getString(R.string.btn_keep));
                                            mADone.setBackgroundColor(getResources().getColor(R.color.app_blue));
                                            mADone.setTypeface(tf_dosis_book);
                                            mADone.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    TAG = "onClick";
                                                    Log.d(MODULE, TAG);
                                                    try {

                                                        // Default of 90 covers the case where no sensor
                                                        // event has set mOrientation yet. For example,
                                                        // mOrientation 3 (landscape normal) gives 0 degrees
                                                        // and 2 gives 270.
                                                        int rotation = 90;

                                                        switch (mOrientation) {
                                                            case ORIENTATION_PORTRAIT_NORMAL:
                                                                rotation = 90;
                                                                break;
                                                            case ORIENTATION_PORTRAIT_INVERTED:
                                                                rotation = 270;
                                                                break;
                                                            case ORIENTATION_LANDSCAPE_NORMAL:
                                                                rotation = 0;
                                                                break;
                                                            case ORIENTATION_LANDSCAPE_INVERTED:
                                                                rotation = 180;
                                                                break;
                                                        }
                                                        // Only logs the display rotation; the value is not
                                                        // used in saving. setDisplayOrientation turns the
                                                        // preview only and leaves the JPEG bytes unrotated,
                                                        // which is why the bitmap is rotated by hand below.
                                                        logDisplayOrientation();

                                                        // Decodes the full JPEG held in memory; a large
                                                        // image can raise OutOfMemoryError, which the outer
                                                        // handler catches.
                                                        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                                                        final Bitmap rotatedBitmap = AppMediaUtil.rotateBitmap(picture,rotation);

                                                        // When decoding gives null, nothing is shown or
                                                        // saved, and the dialog is still dismissed below.
                                                        if (picture != null) {
                                                            // The thumbnail view is updated on the UI thread,
                                                            // because this code may not be running on it.
                                                            mActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mCameraCaptureView.setImageBitmap(rotatedBitmap);
                                                                }
                                                            });

                                                                // Returns the saved file name, or null when the
                                                                // write failed; null skips the database row, so no
                                                                // row points at a missing file.
                                                                String mCorrImg_Name = AppMediaUtil.saveCapturedImageOnSDCarrd(rotatedBitmap);

                                                                if (mCorrImg_Name != null) {

                                                                    GPSTracker tracker = new GPSTracker(mContext);
                                                                    String mid = AppUtils.createUniqueId();
                                                                    // Photo path and thumbnail path use the same file
                                                                    // name under two different app directories.
                                                                    String mPath = AppMediaUtil.APP_MEDIA_PATH+"/"+mCorrImg_Name;
                                                                    String mThumbPath = AppMediaUtil.APP_MEDIA_THUMB_PATH+"/"+mCorrImg_Name;
                                                                    // A new GPSTracker is built for each save, and its
                                                                    // coordinates are turned into strings by
                                                                    // concatenation.
                                                                    String mLatitude = tracker.getLatitude() + "";
                                                                    String mLongitude = tracker.getLongitude() + "";
                                                                    String mMediaType = "Photo";
                                                                    String mDate = AppMediaUtil.getCurrentFormatDate();

                                                                    // Row fields in order: job id, a fresh unique id,
                                                                    // media and thumbnail paths, the type "Photo",
                                                                    // latitude, longitude and the formatted current
                                                                    // date, plus the constant values "0" and false.
                                                                    MediaClass mMediaClass = new MediaClass(Str_JobId,mid,mPath,mThumbPath,mMediaType,mLatitude,mLongitude,mDate,"0",false);

                                                                    MediaHelper mMediaHelper = new MediaHelper(mContext);
                                                                    long mRowid = mMediaHelper.saveMediaDetail(mMediaClass);
                                                                    // A row id of -1 is treated as a failed insert and
                                                                    // simply not logged; nothing else checks the result.
                                                                    if (mRowid != -1){
                                                                        Log.d(MODULE, TAG + " mediaHelper rowId " + mRowid);
                                                                    }

                                                                }
                                                        }
                                                        // Dismissed only after the save steps finish; an
                                                        // exception thrown above skips this call and is
                                                        // logged.
                                                        alertDialog.dismiss();

                                                    } catch (Exception e) {
                                                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                                                    }

                                                }
                                            });

                                            Button mACancel = (Button) alertDialog.findViewById(R.id.buttonACancel);
                                            mACancel.setTypeface(tf_dosis_book);
                                            mACancel.setText(mContext.getString(R.string.btn_remove));
                                            mACancel.setBackgroundColor(getResources().getColor(R.color.app_blue));
                                            mACancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Removing just closes the dialog; the captured
                                                    // bytes are dropped and nothing reaches disk or the
                                                    // database.
                                                    alertDialog.dismiss();
                                                }
                                            });

                                        } catch (Exception e) {
                                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                                        } catch (OutOfMemoryError e) {
                                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                                            System.gc();
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            mCameraClickView.setClickable(true);
                        }
                    };
                    // The thread pool executor lets the task run next to other AsyncTasks instead
                    // of waiting in the default serial queue.
                    StartAsynclass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            mVideoClickView = (ImageView) rootView.findViewById(R.id.imageViewVideoClick);
            mVideoClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TAG = "onClick";
                    Log.d(MODULE, TAG);
                    try {
                        // runOnUiThread runs at once when called on the UI thread, which a click
                        // handler already is, so stopping happens right away.
                        if (isRecording){

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCameraCaptureView.setEnabled(true);
                                    mGalleryView.setEnabled(true);
                                    stopMediaRecording();

                                }
                            });

                        }else{

                            // Capture and gallery are disabled before starting. They are
                            // re-enabled when the user stops recording, or at once when the
                            // recording fails to start.
                            mCameraCaptureView.setEnabled(false);
                            mGalleryView.setEnabled(false);

                            // startRecording returns false on any failure after cleaning up the
                            // recorder and relocking the camera, so the screen goes back to its
                            // idle state.
                            boolean status = startRecording();
                            if (!status) {
                                mCameraCaptureView.setEnabled(true);
                                mGalleryView.setEnabled(true);
                            }

                            // On success the photo button is disabled, the thumbnail is hidden,
                            // and the timer is reset and scheduled for its first tick one second
                            // later.
                            if (status) {
                                isRecording = status ;
                                mCameraClickView.setEnabled(false);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        mCameraCaptureView.setVisibility(View.INVISIBLE);
                                        mTimerLayout.setVisibility(View.VISIBLE);
                                        mTimerView.setText("00 : 00 : 00");
                                        startTime = 0;
                                        mTimerHandler.postDelayed(mCounterRunnable, 1000);
                                        Log.e(MODULE, TAG + ", startRecording isRecording " + isRecording);
                                    }
                                });
                            }
                        }
                    }catch(Exception e){
                        Log.e(MODULE,TAG+", Exception Occurs "+e);
                    }

                }
            });

            // Shows the last kept photo. It is disabled during recording and made invisible while
            // the timer is on screen.
            mCameraCaptureView = (ImageView) rootView.findViewById(R.id.imageViewCapture);

            mGalleryView = (ImageView) rootView.findViewById(R.id.imageViewGalleryClick);
            mGalleryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        TAG = "onClick-mGalleryView:";
                        Log.d(MODULE, TAG);
                        // Pops this fragment off the back stack. The button is disabled during
                        // recording, so it cannot be used to leave in the middle of one.
                        mManager.popBackStack();
                }
            });

            mTimerLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutTimer);

            mTimerView = (TextView) rootView.findViewById(R.id.textViewTime);
            mTimerView.setTypeface(tf_dosis_book);

        }catch(Exception e){
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }
    }

    /**
     * Turns a seconds count into hours, minutes and seconds; 3725 gives "01 : 02 : 05". Hours are
     * not capped, so 360000 seconds shows "100 : 00 : 00".
     */
    public void setRecordingTime(int totaltime) {

        TAG = "setRecordingTime";
        try{
            // A fixed locale keeps ASCII digits and the same layout whatever the device language.
            String recentTime = String.format(Locale.UK, "%02d : %02d : %02d", totaltime / 3600, totaltime % 3600 / 60, totaltime % 60);
            mTimerView.setText(recentTime);
            Log.d(MODULE,TAG+" Time : "+recentTime);
        }catch(Exception e){
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }

    }

    /**
     * Default system calls
     */
    @Override
    public void onResume() {
        super.onResume();
        TAG = "onResume";
        Log.d(MODULE, TAG);
        try {
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
            if (sensors.size() > 0) {
                sensorManager.registerListener(orientationListener, sensors.get(0), SensorManager.SENSOR_DELAY_FASTEST, null);
            }
            // -----------open camera-----------
            if (android.hardware.Camera.getNumberOfCameras() >0) {
                // Camera.open throws when the camera is busy or cannot be reached; the catch below
                // only logs it, so mCamera keeps its previous value, null after onStop.
                mCamera = android.hardware.Camera.open(cameraId);
                initCamera(mCamera);

            }
            else {
                AppUtils.showAlert(mContext,mContext.getString(R.string.app_name),mContext.getString(R.string.msg_no_camera));
            }
        }catch(Exception e){
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }
    }

    /**
     * Stores the opened camera, applies orientation and sizes and starts the preview, then puts a
     * new CameraPreview for that camera into the frame. Each resume replaces the preview view
     * created on the previous resume.
     */
    void initCamera(android.hardware.Camera mCamera){
        TAG = "initCamera";
        Log.d(MODULE, TAG);
        try {
            this.mCamera = mCamera;
            startCameraPreview();
            // Starts the preview again directly, so it runs even when a step in startCameraPreview
            // failed and was only logged.
            this.mCamera.startPreview();
            // -----------create camera preview-----------

            cameraPreview = new CameraPreview(mContext,this.mCamera);

            // -----------update preview fram layout-----------
            cameraPreviewFrame.removeAllViews();
            // The frame was just cleared, so the preview becomes its only child at index 0.
            cameraPreviewFrame.addView(cameraPreview,0);
        }catch(Exception e){
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }
    }

    @Override
    public void onPause() {
        // Pausing keeps the camera and any recording; both are released in onStop.
        TAG = "onPause";
        Log.d(MODULE, TAG);
        super.onPause();
    }

    /**
     * Releases the camera for onStop; any exception is logged so that onStop can carry on.
     */
    void releaseResources(){
        TAG = "releaseResources";
        Log.d(MODULE, TAG);
        try {
            releaseCamera();
        }
        catch (Exception e){
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }
    }

    /**
     * Null check makes repeated calls harmless. lock() takes the camera back first in case
     * startRecording unlocked it for MediaRecorder, then the preview is stopped and the camera
     * released.
     */
    void releaseCamera(){
        TAG = "releaseCamera";
        Log.d(MODULE, TAG);
        try {

            if(mCamera != null)
            {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }catch(Exception e){
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }
    }

    /**
     * @category Set Camera Preview
     */
    private void  startCameraPreview()
    {
        TAG = "startCameraPreview";
        Log.d(MODULE, TAG);
        try
        {
            determineDisplayOrientation();
            setupCamera();
            mCamera.startPreview();
        }
        catch (Exception e){
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }
    }

    /**
     * @category Set Camera Preview
     */
    public void determineDisplayOrientation()
    {
        TAG = "determineDisplayOrientation:";
        Log.d(MODULE, TAG);
        try {
            android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);

            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;

            // Any other rotation value leaves degrees at 0.
            switch (rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }

            int result;
            if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (cameraInfo.orientation + degrees) % 360;
                // For a front camera at 270 with the display at ROTATION_90: (270 + 90) % 360 = 0,
                // then (360 - 0) % 360 = 0.
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                result = (cameraInfo.orientation - degrees + 360) % 360;
            }
            Log.d(MODULE,TAG+result);
            mCamera.setDisplayOrientation(result);
        }
        catch (Exception e) {

            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }
    }

    /**
     * Does the same calculation as determineDisplayOrientation but only logs the result and leaves
     * the camera unchanged.
     */
    private void logDisplayOrientation()
    {
        TAG = "logDisplayOrientation:";
        Log.d(MODULE, TAG);
        try {
            android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);

            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;

            switch (rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }

            int result;
            if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (cameraInfo.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                result = (cameraInfo.orientation - degrees + 360) % 360;
            }
            Log.d(MODULE,TAG+result);

        }
        catch (Exception e) {
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }
    }

    /**
     * @category Set Camera Preview
     */
    public void setupCamera()
    {
        TAG = "setupCamera";
        Log.d(MODULE, TAG);
        try
        {
            android.hardware.Camera.Parameters cameraParams = mCamera.getParameters();

            android.hardware.Camera.Size bestPreviewSize = determineBestPreviewSize(cameraParams);
            android.hardware.Camera.Size bestPictureSize = determineBestPictureSize(cameraParams);

            cameraParams.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            cameraParams.setPictureSize(bestPictureSize.width, bestPictureSize.height);

            mCamera.setParameters(cameraParams);
        }
        catch (Exception e){
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }

    }

    /**
     * @category Set Camera Preview
     */
    private android.hardware.Camera.Size determineBestPreviewSize(android.hardware.Camera.Parameters parameters) {
        // Preview sizes are capped at 640 wide.
        return determineBestSize(parameters.getSupportedPreviewSizes(), PREVIEW_SIZE_MAX_WIDTH);
    }

    /**
     * @category Set Camera Preview
     */
    private android.hardware.Camera.Size determineBestPictureSize(android.hardware.Camera.Parameters parameters) {
        // Picture sizes are capped at 1280 wide.
        return determineBestSize(parameters.getSupportedPictureSizes(), PICTURE_SIZE_MAX_WIDTH);
    }

    /**
     * @category Set Camera Preview
     */
    protected android.hardware.Camera.Size determineBestSize(List<android.hardware.Camera.Size> sizes, int widthThreshold) {
        TAG = "determineBestSize";
        Log.d(MODULE, TAG);
        android.hardware.Camera.Size bestSize = null;
        try {
            for (android.hardware.Camera.Size currentSize : sizes) {
                // Uses truncating division: 640x480 gives 160 == 160 and passes, while 1280x720
                // gives 320 vs 240 and fails.
                boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
                boolean isBetterSize = (bestSize == null || currentSize.width > bestSize.width);
                boolean isInBounds = currentSize.width <= widthThreshold;
                if (isDesiredRatio && isInBounds && isBetterSize) {
                    bestSize = currentSize;
                }
            }

            // An empty list makes get(0) throw; the catch logs it and null is returned.
            if (bestSize == null) {
                return sizes.get(0);
            }
        }
        catch (Exception e){
            Log.e(MODULE,TAG+", Exception Occurs "+e);
        }
        return bestSize;

    }

    /**
     * Grabs a still from the running recorder as the video thumbnail. Its callback restarts the
     * preview, opens the keep dialog, and then stops and releases the recorder and resets the
     * timer and buttons. The dialog reads mVideoPath later, after the user taps.
     */
    protected void stopMediaRecording() {

        TAG = "stopMediaRecording";
        Log.d(MODULE, TAG);
        try {

            if (mVideoRecorder != null) {

                mCamera.takePicture(null, null, new android.hardware.Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
                        TAG = "onPictureTaken";
                        Log.d(MODULE, TAG);
                        try {
                            mCamera.startPreview();
                            camera.startPreview();
                            showKeepVideoConfirmAlert(mContext, data);

                            // stop() completes the file; reset() and release() free the recorder,
                            // and setting it to null marks that no recording is active.
                            mVideoRecorder.stop();
                            mVideoRecorder.reset();
                            mVideoRecorder.release();
                            mVideoRecorder = null;
                            mTimerHandler.removeCallbacks(mCounterRunnable);

                            isRecording = false;
                            // Only the photo button is enabled here; the video button handler
                            // already enabled the thumbnail and gallery buttons before calling
                            // this.
                            mCameraClickView.setEnabled(true);

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startTime = 0;
                                     mCameraCaptureView.setVisibility(View.VISIBLE);
                                    mTimerLayout.setVisibility(View.INVISIBLE);
                                    Log.e(MODULE, TAG + ", stopMediaRecording isRecording " + isRecording);
                                }
                            });

                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    }

                    // Video version of the keep dialog. Confirming saves the still as a thumbnail
                    // named after the video and writes a "Video" row that points at the recorded
                    // file; removing deletes the file.
                    private void showKeepVideoConfirmAlert(final Context mContext, final byte[] data) {

                        TAG = "showCrateAlbumAlert";
                        Log.d(MODULE, TAG);
                        try {
                            final Dialog alertDialog = new Dialog(mContext);
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alertDialog.setContentView(R.layout.alert_create_album);
                            alertDialog.setCancelable(false);

                            int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                            int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(alertDialog.getWindow().getAttributes());
                            lp.width = dialogWidth;
                            lp.height = dialogHeight;
                            alertDialog.show();
                            alertDialog.getWindow().setAttributes(lp);

                            TextView mATitle = (TextView) alertDialog.findViewById(R.id.textViewATitle);
                            mATitle.setText(mContext.getString(R.string.app_name));
                            mATitle.setTypeface(tf_dosis_book);
                            TextView mAMessage = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
                            mAMessage.setText(mContext.getString(R.string.alert_keep_video));
                            mAMessage.setTypeface(tf_dosis_book);
                            final EditText mANAme = (EditText) alertDialog.findViewById(R.id.editTextANAme);
                            mANAme.setTypeface(tf_dosis_book);
                            mANAme.setVisibility(View.GONE);

                            Button mADone = (Button) alertDialog.findViewById(R.id.buttonADone);
                            mADone.setText(mContext.getString(R.string.btn_keep));
                            mADone.setTypeface(tf_dosis_book);
                            mADone.setBackgroundColor(getResources().getColor(R.color.app_blue));
                            mADone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TAG = "onClick";
                                    Log.d(MODULE, TAG);
                                    // Closed before saving starts, so the dialog goes away even
                                    // when a later step throws.
                                    alertDialog.dismiss();
                                    try {

                                        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                                        // Always turned by 90 degrees, the same fixed value used
                                        // by setOrientationHint, whatever the device orientation.
                                        final Bitmap rotatedBitmap = AppMediaUtil.rotateBitmap(picture,90);

                                        if (rotatedBitmap != null) {

                                                // For ".../abc_123.mp4" lastIndex points at the
                                                // final slash and the thumbnail becomes
                                                // "abc_123.jpg"; with no slash, -1 + 1 = 0 keeps the
                                                // whole name.
                                                int lastIndex = mVideoPath.lastIndexOf("/");
                                                String mVideoImg_Name = AppMediaUtil.saveVideoThumbnailOnSDCard(rotatedBitmap,mVideoPath.substring(lastIndex + 1).replace(".mp4", "").trim()+".jpg");
                                                if (mVideoImg_Name != null) {

                                                    GPSTracker tracker = new GPSTracker(mContext);
                                                    String mid = AppUtils.createUniqueId();
                                                    String mPath = mVideoPath;
                                                    String mThumbPath = AppMediaUtil.APP_VIDEO_THUMB_PATH+"/"+mVideoImg_Name;
                                                    String mLatitude = tracker.getLatitude() + "";
                                                    String mLongitude = tracker.getLongitude() + "";
                                                    String mMediaType = "Video";
                                                    String mDate = AppMediaUtil.getCurrentFormatDate();

                                                    MediaClass mMediaClass = new MediaClass(Str_JobId,mid,mPath,mThumbPath,mMediaType,mLatitude,mLongitude,mDate,"0",false);

                                                    MediaHelper mMediaHelper = new MediaHelper(mContext);
                                                    long mRowid = mMediaHelper.saveMediaDetail(mMediaClass);
                                                    if (mRowid != -1){
                                                        Log.d(MODULE, TAG + " mediaHelper rowId " + mRowid);
                                                        // Cleared only after a successful insert, so the
                                                        // remove branch can no longer delete this file.
                                                        mVideoPath = "";
                                                    }

                                                }
                                        }

                                    } catch (Exception e) {
                                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                                    }

                                }
                            });

                            Button mACancel = (Button) alertDialog.findViewById(R.id.buttonACancel);
                            mACancel.setTypeface(tf_dosis_book);
                            mACancel.setText(mContext.getString(R.string.btn_remove));
                            mACancel.setBackgroundColor(getResources().getColor(R.color.app_blue));
                            mACancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();

                                    // Deletes the recorded file only when a path is set and the
                                    // file exists. The path is cleared only when the delete
                                    // succeeds.
                                    if (mVideoPath.length() > 0) {
                                        File fdelete = new File(mVideoPath);
                                        if (fdelete.exists()) {
                                            if (fdelete.delete()) {
                                                mVideoPath = "";
                                            }
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        } catch (OutOfMemoryError e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                            System.gc();
                        }
                    }
                });

            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }

    /**
     * Like stopMediaRecording but with no dialog: the recorder is stopped and the UI reset, while
     * the video file stays on disk and no media row is written.
     */
    protected void stopMediaRecording_withoutConfirm() {

        TAG = "stopMediaRecording";
        Log.d(MODULE, TAG);
        try {

            if (mVideoRecorder != null) {

                mCamera.takePicture(null, null, new android.hardware.Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
                        TAG = "onPictureTaken";
                        Log.d(MODULE, TAG);
                        try {
                            mCamera.startPreview();
                            camera.startPreview();

                            mVideoRecorder.stop();
                            mVideoRecorder.reset();
                            mVideoRecorder.release();
                            mVideoRecorder = null;
                            mTimerHandler.removeCallbacks(mCounterRunnable);

                            isRecording = false;
                            mCameraClickView.setEnabled(true);

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startTime = 0;
                                    mCameraCaptureView.setVisibility(View.VISIBLE);
                                    mTimerLayout.setVisibility(View.INVISIBLE);
                                    Log.e(MODULE, TAG + ", stopMediaRecording isRecording " + isRecording);
                                }
                            });

                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    }
                });

            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }

    /**
     * Starts a video and reports whether it worked. The MediaRecorder calls follow the platform's
     * required order: camera, sources, profile, output, preview, hint, prepare, start.
     */
    protected boolean startRecording() {

        TAG = "startRecording";
        Log.d(MODULE, TAG);
        boolean status = false;
        try {
            // The camera has to be unlocked before MediaRecorder can use it; releaseCamera and the
            // failure path below lock it again.
            mCamera.unlock();

            // File name is a unique id plus a date-time stamp, written under the app video
            // directory.
            String mVideoName = AppUtils.createUniqueId() +"_"+ AppUtils.GetDateTime_filename() + ".mp4";
            String mCorrVidPath = AppMediaUtil.APP_VIDEO_PATH+"/"+ mVideoName;

            mVideoRecorder = new MediaRecorder();

            mVideoRecorder.setCamera(mCamera);

            mVideoRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mVideoRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // setProfile has to come after the sources are set; QUALITY_LOW fills in the
            // container, codecs, frame size and bit rates together.
            mVideoRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mVideoRecorder.setOutputFile(mCorrVidPath);

            mVideoRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());

            // Writes a fixed 90 degrees into the file's rotation metadata, whatever mOrientation
            // is.
            mVideoRecorder.setOrientationHint(90);

            mVideoRecorder.prepare();
            mVideoRecorder.start();

            // Assigned only after start() succeeds, so a failed start keeps the previous path.
            mVideoPath = mCorrVidPath;

            status = true;

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            // Releasing and relocking here means a failed start leaves no recorder behind and the
            // camera usable for the preview and for photos.
            if (mVideoRecorder != null) {
                mVideoRecorder.release();
                mVideoRecorder = null;
            }
            try {
                if (mCamera != null) {
                    mCamera.lock();
                }
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return status;
    }

    @Override
    public void onStop() {
        TAG = "onStop";
        Log.d(MODULE, TAG);
        try{

            // Stopping a recording when the screen goes away takes no thumbnail and shows no
            // dialog, so the file stays at mVideoPath with no media row.
            if (mVideoRecorder != null) {
                try {
                    // stop() throws a RuntimeException when no valid data was recorded, for
                    // example right after start; it is caught on its own so that reset and release
                    // still run.
                    mVideoRecorder.stop();
                } catch (Exception e) {
                    Log.e(MODULE, TAG + ", Exception Occurs " + e);
                }
                mVideoRecorder.reset();
                mVideoRecorder.release();
                mVideoRecorder = null;
                isRecording = false;
                mCameraClickView.setEnabled(true);
                mCameraCaptureView.setEnabled(true);
                mGalleryView.setEnabled(true);
                mCameraCaptureView.setVisibility(View.VISIBLE);
                mTimerLayout.setVisibility(View.INVISIBLE);
            }
            // Removed even when not recording; removing a callback that was never posted does
            // nothing.
            mTimerHandler.removeCallbacks(mCounterRunnable);

            // Camera and sensor are freed here, and onResume gets them back.
            releaseResources();
            // Undoes the sensor registration. onResume registers the listener again.
            sensorManager.unregisterListener(orientationListener);

        }catch(Exception e){
            e.printStackTrace();
        }
        super.onStop();

    }

    /**
     * Maps the current rotation to an ActivityInfo screen orientation and takes the device's
     * natural orientation into account by comparing the display's width and height.
     */
    private int getScreenOrientation(){
        final int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // For example, a phone at ROTATION_0 with height > width is natural portrait and gives
        // PORTRAIT; at ROTATION_90 with width > height it gives LANDSCAPE.
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Log.e(TAG, "Unknown screen orientation. Defaulting to " +
                            "portrait.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // A device that is landscape by nature, at ROTATION_90 and now taller than wide, lands
            // here and gives PORTRAIT.
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    Log.e(TAG, "Unknown screen orientation. Defaulting to " +
                            "landscape.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /**
     * Sorts each orientation reading into one of the four codes. Readings outside every band, such
     * as a phone lying flat, leave mOrientation at its last value.
     */
    private SensorEventListener orientationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            TAG = "onSensorChanged:";
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

                // For this sensor type the values are azimuth, pitch and roll in degrees; only
                // pitch (y) and roll (z) choose the code.
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Pitch is checked before roll. y = -80 gives PORTRAIT_NORMAL (90 degrees on save)
                // even when roll is large, and y = 100 gives PORTRAIT_INVERTED.
                if (y < -45 && y > -135) {

                    mOrientation = ORIENTATION_PORTRAIT_NORMAL;
                    Log.d(MODULE, TAG + "Top side of the phone is Up!");
                }
                else if (y > 45 && y < 135) {

                    mOrientation = ORIENTATION_PORTRAIT_INVERTED;
                    Log.d(MODULE, TAG + "Bottom side of the phone is Up!");
                }
                else if (z > 45) {

                    mOrientation = ORIENTATION_LANDSCAPE_NORMAL;
                    Log.d(MODULE, TAG + "Right side of the phone is Up!");
                }
                else if (z < -45) {

                    mOrientation = ORIENTATION_LANDSCAPE_INVERTED;
                    Log.d(MODULE, TAG + "Left side of the phone is Up!");
                }
            }
        }

        // Accuracy changes are ignored, so a low-accuracy reading still updates mOrientation.
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) { }
    };

}
