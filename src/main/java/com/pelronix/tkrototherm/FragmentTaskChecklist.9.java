package com.pelronix.tkrototherm;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.adapters.ChecklistCommentsAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistCoreAdpater;
import com.pelronix.tkrototherm.adapters.ChecklistSignAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableCheckListAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableDataLoggerCheckListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobTaskCompletionProcess;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.AppChecklistEntryHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.listeners.ChecklistSignatureListener;
import com.pelronix.tkrototherm.listeners.DataLoggerChecklistLoadListener;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.pojo.ChecklistEntry;
import com.kbeanie.imagechooser.api.FileChooserListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FragmentTaskChecklist extends Fragment implements DataLoggerChecklistLoadListener, ChecklistSignatureListener, FileChooserListener,
														ExpandableCheckListAdapter.OnActionClickedListener, ExpandableDataLoggerCheckListAdapter.OnActionClickedListener,
														JobTaskCompletionListener, ChecklistCoreAdpater.OnMsgActionClickListener,
														ChecklistSignAdapter.OnActionClickListener, ChecklistCommentsAdapter.OnActionClickListener
{
	Context mContext;
    AppCompatActivity mActivity;
    private Paint mPaint;
    private Paint mBitmapPaint;
	String Str_TaskId, Str_URLId, Str_TaskTitle;
	
	public static String TAG = "FragmentTaskChecklist";
    public static String ALERT_TITLE = "";
    
    private Path mPath;
    
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Bitmap bitmap;
    
    private Typeface tf_dosis_book;
    
    ViewTaskDetailClass objViewTaskDetailCls;
    TaskClass objTask;
    
    ProgressDialog progressDialog;
    
    String Str_ChecklistEntryId,Str_ChecklistId;
    
    Handler handler;
	Runnable checkListAutoSaveRunnable;

	/********************************************************************************

	 * Asks whether the task and its checklist are to be set as completed

	 ********************************************************************************/
	public void confirmationDialog(final TaskClass oTaskClass)
	{

		android.app.AlertDialog.Builder updateTask = new android.app.AlertDialog.Builder(mContext);
		updateTask.setMessage(Html.fromHtml("<h5>Confirmation</h5>Task \"" + oTaskClass.getTaskTitle() + "\" and checklist to be set as completed?\n\n"));
		updateTask.setPositiveButton("complete", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				Context context = mContext;
				AppTaskHelper oTaskHelper = new AppTaskHelper(context);

				// A child status of "1" means uncompleted child tasks remain. The request is sent
				// only when there are none and the count of unsigned events is 0. A non-numeric
				// count makes parseInt throw.
				if (!oTaskHelper.getChildTaskCompletedStatus(Str_TaskId).isEmpty() && oTaskHelper.getChildTaskCompletedStatus(Str_TaskId).equals("1"))
				{
					AppUtils.showAlert(mActivity, ALERT_TITLE, "This task still has uncompleted child tasks. Please complete all child tasks to complete the task.", 0);
				}else if(Integer.parseInt(oTaskHelper.getSignedOffStatus(Str_TaskId)) > 0){
					AppUtils.showAlert(mActivity, ALERT_TITLE, "This task still has unsigned events. Please sign off all events to complete the task.", 0);
				} else
				{
					String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateCompletedTaskStatusByID";
					// The thread pool executor keeps this request from queuing behind other
					// AsyncTasks on the default serial executor. The reply arrives in
					// onJobTaskCompletionLoaded.
					new LoadJobTaskCompletionProcess(mActivity,FragmentTaskChecklist.this, FormJobTaskCompletionUrl(oTaskClass), oTaskClass, url, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

			}
		});
		// The checklist is already saved before this dialog appears, so "save" only confirms and
		// records nothing further.
		updateTask.setNegativeButton("save", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				AppUtils.showAlert(mActivity, ALERT_TITLE, "Checklist Details Updated Successfully.", 2);
			}
		});

		// The dialog cannot be dismissed, so the user must choose complete or save.
		updateTask.setCancelable(false);
		android.app.AlertDialog alertDialog = updateTask.show();
		// The message view and buttons exist only after show(), so styling has to follow it.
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

	public String getDate()
	{
		// Uses the device's default time zone, unlike the GMT formatter in
		// onJobTaskCompletionLoaded.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
	
	@Override
	public void onJobTaskCompletionLoaded(boolean isError, String sStatusCode, String jsonString, String tag, int maxCountAfterUpdated)
	{
		// Status codes are only examined when isError is true. Codes not listed here show no
		// alert.
		if (isError)
		{
			if (sStatusCode.equals("01"))
			{
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				Long timeInGMT = System.currentTimeMillis();
				// Stores epoch milliseconds wrapped as text, for example "Date(123456)", which
				// does not depend on time zone.
				String formattedata = "Date(" + timeInGMT.toString() + ")";

				AppChecklistEntryHelper oMapsHelper = new AppChecklistEntryHelper(mActivity);
            	ChecklistEntry obj = new ChecklistEntry();
            	obj.setListStatus("1");
            	obj.setIsCompleted("1");
            	obj.setCompletedBy(AppUtils.G_USERID);
            	obj.setCompletedOn(formattedata);
            	obj.setModifiedBy(AppUtils.G_USERID);
            	obj.setModifiedOn(formattedata);
            	// Marks the local entry completed by Str_ChecklistEntryId once the server accepts
            	// the completion.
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

	public void HideKeyBoard()
	{
		TAG = "HideKeyBoard";
		try
		{
			Log.d("FragmentTaskChecklist", "HideKeyBoard");
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);//Hiding the Keyboard

			// getView() is null before the view is created or after it is destroyed, and the catch
			// absorbs that case.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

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
			// The "TaskId" key carries Str_URLId here, not Str_TaskId.
			queryPairs.add(new Pair("TaskId", Str_URLId));

		}
		catch (Exception e)
		{
			System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
		}
		return queryPairs;
	}

	public Bundle getSavedState()
	{
		Bundle savedState = new Bundle();
		TAG = "getSavedState";
		Log.d("FragmentTaskChecklist", "getSavedState");
		savedState.putParcelable("ECDeptList", objTask);
		savedState.putParcelable("EViewTaskList", objViewTaskDetailCls);

		return savedState;
	}

	@Override
	public void onSaveInstanceState(Bundle oBundle)
	{
		super.onSaveInstanceState(oBundle);

		TAG = "onCatListLoaded";
		Log.d("FragmentTaskChecklist", "onCatListLoaded");
		// Uses the same keys as getSavedState. Restoring code must read "ECDeptList" and
		// "EViewTaskList".
		oBundle.putParcelable("ECDeptList", objTask);
		oBundle.putParcelable("EViewTaskList", objViewTaskDetailCls);
	}
	

	private void startAutoSaveCheckList() {
		try {
			// post queues one run of the runnable. removeCallbacks below drops only pending posts,
			// not a run already in progress.
			handler.post(checkListAutoSaveRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopAutoSaveCheckList() {
		try {
			handler.removeCallbacks(checkListAutoSaveRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * ScaleToFit.CENTER keeps the aspect ratio, so the result fits inside the box without
     * stretching. A 4000x3000 bitmap in a 2000x2000 box scales by 0.5 to 2000x1500. The second
     * argument sets the target width and the third the height; with equal values the order does
     * not matter.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, newHeight, newWidth), Matrix.ScaleToFit.CENTER);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Returns a power of two, and 1 when the image already fits. For a 4000x3000 image and 500x500
     * requested: the halves are 2000 and 1500, and the loop goes 1, 2, 4, then stops because
     * 2000/4 is not above 500. The result is 4, which decodes to 1000x750, so both sides stay at
     * or above the request.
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
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        // first pass reads only the bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Must be reset before the second decode; while it is true, decodeFile only fills outWidth
        // and outHeight and returns no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }



    /**
     * CHECKLIST ATTACHED IMAGE download process*************************************************************************
     ***************************************************************************
     */

    class ChecklistImageDownloader extends AsyncTask<String, Void, Bitmap>
    {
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
            String urldisplay = urls[0];
            System.out.println("down img url-" + urldisplay);
            Bitmap mIcon11 = null;
            try
            {
                InputStream in;
                BitmapFactory.Options o;

                java.net.URL aURL = new java.net.URL(urldisplay);
                HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();

                conn.setDoInput(true);    // for input streaming
                conn.connect();

                in = conn.getInputStream();
                o = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel and drops alpha. A 2000x2000 image takes about 8
                // MB instead of 16 MB with ARGB_8888.
                o.inPreferredConfig = Bitmap.Config.RGB_565;
                o.inSampleSize = 1;
                // decodeStream returns null for data it cannot decode, and onPostExecute then
                // falls back to the placeholder.
                mIcon11 = BitmapFactory.decodeStream(in, null, o);
            }
            catch (Exception e)
            {
                Log.e("Error", e.getMessage());
            }
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            if (result != null) {

                String storeImagePath = Environment.getExternalStorageDirectory()
                        + "/TeamKonnect/Checklist/";

                File dir_image = new File(Environment.getExternalStorageDirectory()
                        + "/TeamKonnect/Checklist/");
                if (!dir_image.exists()) {
                    if (dir_image.mkdirs()) {
                        // directory is created;
                        File file = new File(storeImagePath + imgName);
                        try
                        {
                            file.createNewFile();

                            // Caps the stored copy at 2000 pixels on its longest side before it is
                            // encoded as PNG.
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

                // The image is shown whether or not the file write succeeded.
                if (result != null) {
                    bmImage.setImageBitmap(result);
                }
            }
            else
            {
                Bitmap bMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.photodefault);
                bmImage.setImageBitmap(bMap);
            }
        }
    }

    /**
     * Only "1" and "0" are accepted. Any other text throws IllegalArgumentException, and null
     * throws NullPointerException.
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

	class SaveAllChecklist extends AsyncTask<String, Void, String> {

		String Type,ChecklistentityID;
		boolean isAutoSave =  false;
		
		public SaveAllChecklist(String type,String entityId,boolean isAutoSave) {
			this.Type = type;
			this.ChecklistentityID = entityId;
			this.isAutoSave = isAutoSave;
			// The dialog is created in the constructor, so a manual save must be constructed on
			// the UI thread. Auto saves run without a dialog.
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
				saveCoreFieldsData();
				// An entity id of "24" selects the data logger save path, and every other id
				// selects the standard checklist.
				if(ChecklistentityID.equalsIgnoreCase("24")) saveDLChecklistData();
				else saveChecklistData();
				// Core fields are saved first, then the checklist rows, then the signatures.
				SaveSignatureDetails();
				final Runtime runtime = Runtime.getRuntime();
				runtime.gc();
				final long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) ;
				System.out.println("Used memory is bytes: " + usedMemInMB);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The result is "1" even when a save step throws, so onPostExecute always takes the
			// success branch.
			return "1";
		}

		@Override
		protected void onPostExecute(String result)
		{
			// progressDialog is a fragment field, so an auto save can also dismiss a dialog left
			// showing by a manual save.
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
					// Type "1" goes on to ask about completion and "2" only confirms the save. Any
					// other value shows nothing.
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

	public class SignatureView extends View {

		private static final float TOUCH_TOLERANCE = 5;

		private float mX, mY;

		public SignatureView(Context c, int w, int h) {
			super(c);

			// The signature is drawn into the fragment's mBitmap at the constructor's size.
			// ARGB_4444 keeps transparency at 2 bytes per pixel.
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			mCanvas = new Canvas(mBitmap);
			mPath = new Path();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Rebinds the canvas to the same bitmap, so the drawing area does not follow a new
			// view size.
			mCanvas = new Canvas(mBitmap);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Committed strokes are drawn first, then the stroke in progress on top.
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
			// Moves under 5 pixels on both axes are skipped, which keeps the path from collecting
			// jitter points.
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// The last point becomes the control point and the midpoint becomes the end. From
				// (10,10) to (20,30), the curve ends at (15,20), which smooths the stroke.
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
		}

		private void touch_up() {
			// Closes the stroke at the last accepted point. The path is then drawn onto the bitmap
			// and reset, so it is not drawn twice.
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
			// Returning true keeps move and up events coming after the down event.
			return true;
		}
	}

    private String getAlbumName() {
        return "Capture";
    }

	public interface OnCheckListSearchListener{
		public abstract void OnCheckListSearch(String filterStr);
    }
    
}
