package com.pelronix.tkrototherm;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.AddEditTaskProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationCount;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.AddEditContactsListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;
import com.pelronix.tkrototherm.listeners.TaskArrivedLeftOnSiteListener;
import com.pelronix.tkrototherm.listeners.TimeSheetListListener;
import com.pelronix.tkrototherm.offline.listeners.DownloadHistoryWallListListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienHistoryWallListListener;

import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FragmentEditJobTask extends Fragment implements
		DialogFragmentBusinessList.SelectBusinessDialogListener,
		CommonListListener, AddEditContactsListener, AddEditBusinessListener,
		CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener,
		DownloadHistoryWallListListener, TimeSheetListListener,
		LoadLeftOnSiteDetailsAvailableListener,
		TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {

	ArrayList<ViewTimeSheetClass> Lst_TimeSheet;

	boolean checkEditFlag = false;
	String taskComments = "";

	Context mContext;
	AppCompatActivity mActivity;

	/**
	 * Static and shared by all instances. Each method overwrites it, so it holds the name of
	 * whichever method ran last.
	 */
	public static String TAG = "";

	private Typeface tf_dosis_book, tf_dosis_bold;

	LinearLayout Lyt_TimeSheetContainer;

	ProgressDialog progressDialog = null;
	TaskDetailClass objTaskDetailCls = null;
	String Str_TaskId = "";
	boolean isAllAccount = false;

	/**
	 * Stays -1 until an edit button is tapped. After that it holds the tapped row's index.
	 */
	int TSIndex = -1;

	private void addTimeSheetLst() {
		FragmentEditJobTask.TAG = "addTimeSheetLst";
		Log.d("FragmentEditJobTask", "addTimeSheetLst");
		try {

			if (Lst_TimeSheet != null && Lst_TimeSheet.size() > 0) {

				// Clears the old rows before rebuilding so that re-rendering does not duplicate
				// them.
				Lyt_TimeSheetContainer.removeAllViewsInLayout();

				for (int i = 0; i < Lst_TimeSheet.size(); i++) {

					final View view = mActivity.getLayoutInflater().inflate(
							R.layout.item_job_task_view_time_sheet, null);

					TextView txtWorkSignOffEventCreatorNameInTS = (TextView) view
							.findViewById(R.id.Txt_WorkSignOffEventCreatorNameInTS);
					txtWorkSignOffEventCreatorNameInTS
							.setTypeface(tf_dosis_bold);
					txtWorkSignOffEventCreatorNameInTS.setText(Lst_TimeSheet
							.get(i).getCreatedUserName());

					ImageButton Img_WorkSignOffEventCreatorTypeInTS = (ImageButton) view
							.findViewById(R.id.Img_WorkSignOffEventCreatorTypeInTS);
					if (Lst_TimeSheet.get(i).getCreatedUserType()
							.equalsIgnoreCase("Manager"))
						Img_WorkSignOffEventCreatorTypeInTS
								.setImageResource(R.drawable.task_sitevisit_mgr);
					else
						Img_WorkSignOffEventCreatorTypeInTS
								.setImageResource(R.drawable.task_sitevisit_eng);

					TextView lblTS_Date = (TextView) view
							.findViewById(R.id.lblDateInITS);
					lblTS_Date.setTypeface(tf_dosis_book);

					// The date arrives as "Date(<millis>)", so substring(5, length - 1) strips
					// "Date(" and ")": "Date(123)" gives 123. Any other shape throws, and the
					// catch below then stops the loop, so only the rows already added stay on
					// screen.
					SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
					// the date arrives as "Date(<millis>)"
					long data1_int = Long.parseLong(Lst_TimeSheet.get(i)
							.getTSDate()
							.substring(5, Lst_TimeSheet.get(i).getTSDate()
											.length() - 1).toString());
					lblTS_Date.setText(sdf1.format(data1_int).toString());

					Button Img_EditEfforts = (Button) view
							.findViewById(R.id.Img_WorkSignOffEventCreatorTypeEditInTS);
					Img_EditEfforts.setTag(i);

					Img_EditEfforts.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The row index is read back from the tag because the loop variable i
							// is not effectively final. The list is read at click time, so the
							// index refers to whatever Lst_TimeSheet holds then.
							TSIndex = Integer.parseInt(Img_EditEfforts.getTag()
									.toString());
							GotoAddEditTimeSheetFragment(Lst_TimeSheet
									.get(TSIndex));

						}
					});

					// Rows are always built, but editing is possible only while checkEditFlag is
					// set.
					if (checkEditFlag) {
						Img_EditEfforts.setEnabled(true);
					} else {
						Img_EditEfforts.setEnabled(false);
					}

					TextView lblTS_StartTime = (TextView) view
							.findViewById(R.id.lblStartTimeInITS);
					lblTS_StartTime.setTypeface(tf_dosis_book);
					String startTimeStr = Lst_TimeSheet.get(i).getStartTime();
					if (startTimeStr != null && !startTimeStr.equals("")) {
						// Keeps "HH:mm" from a value such as "09:30:00". A non-empty value shorter
						// than five characters throws, which ends rendering at this row.
						String modifiedStarttTimeStr = startTimeStr.substring(0,
								5);
						lblTS_StartTime.setText(modifiedStarttTimeStr);
					}

					TextView lblTS_EndTime = (TextView) view
							.findViewById(R.id.lblEndTimeInITS);
					lblTS_EndTime.setTypeface(tf_dosis_book);
					String endTimeStr = Lst_TimeSheet.get(i).getEndTime();
					if (endTimeStr != null && !endTimeStr.equals("")) {
						String modifiedEndTimeStr = endTimeStr
								.substring(0, 5);
						lblTS_EndTime.setText(modifiedEndTimeStr);
					}

					TextView lblTS_Comments = (TextView) view
							.findViewById(R.id.txtCommentsInITS);
					lblTS_Comments.setTypeface(tf_dosis_book);

					Log.i("Comments : ",
							"  " + Lst_TimeSheet.get(i).getComments());
					lblTS_Comments.setText(Lst_TimeSheet.get(i).getComments());
					lblTS_Comments.requestFocus();

					ImageView TxtWorkSignOffAuthorisedSignature = (ImageView) view
							.findViewById(R.id.TxtWorkSignOffAuthorisedSignature);

					LinearLayout LytAuthorisedBySignature = (LinearLayout) view
							.findViewById(R.id.linearSignatureAvailable);

					ImageButton openSignature = (ImageButton) view.findViewById(R.id.leftimg);

					TextView checkSignature = (TextView) view.findViewById(R.id.lblSignatureNotAvailable);
					checkSignature.setTypeface(tf_dosis_book);
					// Throws if the status is null. A signature is shown only when the sign-off
					// status is "1" and signature-not-required is "0". Any other value for
					// signature-not-required blanks the text and leaves the layout's visibility as
					// inflated.
					if (Lst_TimeSheet.get(i).getWorkSignOffStatus().equals("1")) {

						if (Lst_TimeSheet.get(i).getSignatureNotRequired().equals("1")) {

							checkSignature.setText("Signature not required");
							LytAuthorisedBySignature.setVisibility(View.GONE);

						} else if (Lst_TimeSheet.get(i).getSignatureNotRequired().equals("0")) {

							checkSignature.setText(Lst_TimeSheet.get(i).getAuthorisedByName());
							LytAuthorisedBySignature.setVisibility(View.VISIBLE);

							String OfflineSignOffFileName = AppUtils.getFileNameFromURL(Lst_TimeSheet.get(i).getSignOffImageURL());
							File SignOffimgFile = new File(
									Environment.getExternalStorageDirectory()
											+ "/TeamKonnect/" + "WorkSignOff/",
									OfflineSignOffFileName);
							// Uses a copy cached under TeamKonnect/WorkSignOff, named from the
							// URL, when one exists. Otherwise the image is fetched on every render
							// and is not saved here.
							if (SignOffimgFile.exists()) {
								Bitmap myBitmap = BitmapFactory.decodeFile(SignOffimgFile.getAbsolutePath());
								TxtWorkSignOffAuthorisedSignature.setImageBitmap(myBitmap);
							} else {
								new FragmentEditJobTask.ImageDownloader(TxtWorkSignOffAuthorisedSignature).execute(Lst_TimeSheet.get(i).getSignOffImageURL());
							}

						} else {
							checkSignature.setText("");
						}
					} else {
						LytAuthorisedBySignature.setVisibility(View.GONE);
						openSignature.setVisibility(View.GONE);
						checkSignature.setVisibility(View.GONE);
					}

					Lyt_TimeSheetContainer.addView(view);
					Lyt_TimeSheetContainer.setVisibility(View.VISIBLE);
					view.requestFocus();

				}

			} else {

				Lyt_TimeSheetContainer.removeAllViewsInLayout();
				Lyt_TimeSheetContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	public void onNotificationCountLoaded(boolean isSuccess, int arg1, int arg2) {
		MainActivity.updateNotificationCount(arg1);
	}

	@Override
	public void onNotificationDetailLoaded(boolean isSuccess, int arg1, int arg2) {
		// Refreshes the badge count on the thread pool, so it can run alongside other AsyncTasks.
		LoadNotificationCount obj = new LoadNotificationCount(mActivity, FormUrl_Notification(), false);
		obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onAddEditBussinessExecuted(boolean isSuccess, int arg1,
			String arg2, String arg3) {

	}

	@Override
	public void onViewTaskDetailFetched(boolean arg0, int arg1, String arg2,
										ViewTaskDetailClass arg3) {

	}



	/**
	 * Fetches a bitmap on a background thread and sets it on the given view. A failed fetch yields
	 * null, which clears the image.
	 */
	private class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public ImageDownloader(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		/**
		 * Only the first URL is used.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bs = null;
			try {
				URL url = new URL(urldisplay);
				bs = BitmapFactory.decodeStream(url.openStream());
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
			}

			return bs;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}


	/**
	 * Does nothing when no dialog exists or it is already hidden.
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	/**
	 * Creates a time sheet entry for today whose start and end are both the current time, rounded
	 * down to the half hour. The same TaskTimeSheetID is written to two tables, and the task is
	 * flagged as having a time sheet. When isAllAccount is set and the network is up, the entry is
	 * also sent to the server.
	 */
	private void insertTTSOfflineSqlite() {

		FragmentEditJobTask.TAG = "insertTTSOfflineSqlite:";
		Log.d("FragmentEditJobTask", "insertTTSOfflineSqlite:");

		// This local shadows the field. The server request built further down reads the field
		// Str_TaskId, not this value.
		String Str_TaskId = objTaskDetailCls.getTaskID();
		AppUpdateTaskTimeSheetHelper objSitevisitTS = new AppUpdateTaskTimeSheetHelper(
				mContext);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			sdf.parse(getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final Calendar cal = Calendar.getInstance();

		System.out.println("Calender - Time in milliseconds : "
				+ cal.getTimeInMillis());
		// Uses the same "Date(<millis>)" shape that addTimeSheetLst parses.
		String UpdatedDate = "Date(" + String.valueOf(cal.getTimeInMillis())
				+ ")";
		String CreatedDate = UpdatedDate;
		String TaskTimeSheetID = AppUtils.createUniqueId();

		String modifiedEndTime = "";
		String modifiedStartTime = "";

		// start time: the current hour, minutes rounded down to the half hour
		Calendar calDefault = Calendar.getInstance(TimeZone.getDefault());
		int min = calDefault.get(Calendar.MINUTE);

		// Rounds down to the half hour: 14:47 becomes 14:30, and 9:05 becomes "09:00" after
		// padding.
		if (min >= 00 && min < 30) {
			min = 00;
		} else {
			min = 30;
		}

		int hour = calDefault.get(Calendar.HOUR_OF_DAY);

		String DefaultTime = "";
		if (hour < 10) {
			DefaultTime = "0" + hour;
		} else
			DefaultTime = DefaultTime + hour;
		if (min < 10) {
			DefaultTime = DefaultTime + ":" + "0" + min;
		} else
			DefaultTime = DefaultTime + ":" + min;
		String newStartTime = DefaultTime;
		modifiedStartTime = DefaultTime;

		// the end time starts out equal to the start time
		String newEndTime = DefaultTime;
		modifiedEndTime = DefaultTime;

		// time sheet date as yyyy-MM-dd
		int DefaultDayOfMonth = calDefault.get(Calendar.DAY_OF_MONTH);
		String DefaultDay;
		if (DefaultDayOfMonth < 10) {
			DefaultDay = "0" + DefaultDayOfMonth;
		} else
			DefaultDay = "" + DefaultDayOfMonth;
		int DefaultMonthOfYear = calDefault.get(Calendar.MONTH) + 1;
		String DefaultMonth;
		if (DefaultMonthOfYear < 10) {
			DefaultMonth = "0" + DefaultMonthOfYear;
		} else
			DefaultMonth = "" + DefaultMonthOfYear;
		int DefaultYear = calDefault.get(Calendar.YEAR);
		String TSDate = DefaultYear + "-" + DefaultMonth + "-" + DefaultDay;

		// Start and end are equal here, so the value is computed from two identical times.
		String tempProp = (newStartTime != null && !newStartTime.equals("")
				&& newEndTime != null && !newEndTime.equals("")) ? AppUtils
				.mins_between_by_bosco(TSDate, newStartTime, newEndTime) : "";

		// Parsed in the device's default zone, so the stored millis are local midnight of TSDate.
		// The first table gets the "Date(<millis>)" form, while the second gets plain yyyy-MM-dd
		// and AppUtils.GetDateTime() as its created value.
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		String tmpTSDate = "";
		try {
			if (!TSDate.equals("")) {

				Date tsDate = sdf.parse(TSDate);

				tmpTSDate = "Date(" + String.valueOf(tsDate.getTime()) + ")";
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		TaskTimeSheetClass objNewTTS = new TaskTimeSheetClass(
				TaskTimeSheetID, Str_TaskId, tmpTSDate, modifiedStartTime,
				modifiedEndTime, tempProp, CreatedDate, AppUtils.G_USERID,
				UpdatedDate, AppUtils.G_USERID, "0", taskComments);

		new AppTaskTimeSheetHelper(mContext)
				.addTaskTimeSheet(objNewTTS);

		final String GetDateTimeDisplay = AppUtils.GetDateTime();
		TaskTimeSheetClass task_time_sheet = new TaskTimeSheetClass(
				TaskTimeSheetID, Str_TaskId, TSDate, modifiedStartTime,
				modifiedEndTime, tempProp, GetDateTimeDisplay, AppUtils.G_USERID,
				UpdatedDate, AppUtils.G_USERID, "0", taskComments);

		objSitevisitTS.addUpdateTaskTimeSheet(task_time_sheet);

		AppTaskHelper TaskHelper = new AppTaskHelper(mContext);
		boolean isTimeSheetExist = TaskHelper
				.isTimeSheetExist(Str_TaskId);

		// Only the first time sheet for a task updates the task row and queues it.
		if (isTimeSheetExist == false) {

			long isUpdated = TaskHelper
					.updateIsTimeSheetExist(Str_TaskId,
							UpdatedDate, AppUtils.G_USERID);
			Log.d("FragmentEditJobTask", FragmentEditJobTask.TAG + isUpdated);
			// Zero means no task row changed, so nothing is queued.
			if (isUpdated != 0) {

				com.pelronix.tkrototherm.database.classes.TaskClass task = TaskHelper
						.getTask(Str_TaskId);
				AppUpdateTaskHelper UpdateTaskHelper = new AppUpdateTaskHelper(
						mContext);

				boolean isExist = UpdateTaskHelper
						.isUpdateTaskAvailable(Str_TaskId);
				// Updates the existing queued row, or adds one, so the update queue keeps at most
				// one row per task ID as checked here.
				if (isExist) {
					UpdateTaskHelper.updateUpdateTaskDetail(Str_TaskId,
							task);
				} else {
					UpdateTaskHelper.addUpdateTask(task);
				}

			}

		}

		// The listener ignores every result, so a failed upload is not reported here. The local
		// rows above are written whether or not this request runs.
		if (isAllAccount && AppUtils.isNetworkAvail(mContext)) {
			AddEditTaskProcess TaskProcess = new AddEditTaskProcess(
					mActivity, new AddEditBusinessListener() {
				@Override
				public void onAddEditBussinessExecuted(
						boolean isSuccess, int arg1, String arg2,
						String arg3) {
				}

				@Override
				public void onEditTaskDetailFetched(boolean arg0,
													int arg1, String arg2, TaskDetailClass arg3) {
				}

				@Override
				public void onViewTaskDetailFetched(boolean arg0,
													int arg1, String arg2, ViewTaskDetailClass arg3) {
				}
			}, FormInsertTimeSheetUrl(newStartTime,
					newEndTime), 5,
					AppUtils.isNetworkAvail(mContext));
			TaskProcess
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

	}

	/**
	 * Builds the edit request from the event held in objTaskDetailCls. TSDate is converted from
	 * "Date(<millis>)" to yyyy-MM-dd. If parsing fails, the pairs added before the failure are
	 * still returned.
	 */
	public List<Pair<String, String>> FormEditTimeSheetUrl() {
		FragmentEditJobTask.TAG = "FormEditTimeSheetUrl";
		Log.d("FragmentEditJobTask", "FormEditTimeSheetUrl");
		java.util.List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long data1_int = Long.parseLong(objTaskDetailCls.getEventTSDate()
					.substring(5,
							objTaskDetailCls.getEventTSDate().length() - 1)
					.toString());
			String TimeSheetDate = sdf.format(data1_int).toString();
			String TimeSheetFileDate = sdf.format(new Date()).toString();

			nameValuePairs.add(new Pair<String, String>("TSID",
					objTaskDetailCls.getEventId()));
			nameValuePairs.add(new Pair<String, String>("TaskId", Str_TaskId));

			nameValuePairs.add(new Pair<String, String>("TSDate",
					TimeSheetDate));
			nameValuePairs.add(new Pair<String, String>("StartTime",
					objTaskDetailCls.getEventSTime()));
			nameValuePairs.add(new Pair<String, String>("EndTime",
					objTaskDetailCls.getEventETime()));
			nameValuePairs.add(new Pair<String, String>("Comments",
					taskComments));
			nameValuePairs
					.add(new Pair<String, String>("UserId", AppUtils.G_USERID));

		} catch (Exception e) {
			System.out
					.println("Error Occured At Form Url Registration  - "
							+ e.getMessage());
		}

		return nameValuePairs;

	}

	/**
	 * TSDate is today's date in the device zone. The start and end times are passed in as "HH:mm".
	 */
	public List<Pair<String, String>> FormInsertTimeSheetUrl(String newStartTime,
															 String newEndTime) {
		FragmentEditJobTask.TAG = "FormInsertTimeSheetUrl";
		Log.d("FragmentEditJobTask", "FormInsertTimeSheetUrl");
		java.util.List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			String TimeSheetFileDate = sdf.format(new Date()).toString();

			nameValuePairs.add(new Pair<String, String>("TaskId", Str_TaskId));
			nameValuePairs.add(new Pair<String, String>("UserId",
					AppUtils.G_USERID));

			nameValuePairs.add(new Pair<String, String>("TSDate",
					TimeSheetFileDate));

			nameValuePairs.add(new Pair<String, String>("StartTime",
					newStartTime));
			nameValuePairs.add(new Pair<String, String>("EndTime",
					newEndTime));

			nameValuePairs.add(new Pair<String, String>("Comments",
					taskComments));

		} catch (Exception e) {
			System.out
					.println("Error Occured At Form Url Registration  - "
							+ e.getMessage());
		}

		return nameValuePairs;

	}

	/**
	 * Accepts only "1" and "0". Anything else throws IllegalArgumentException, and null throws
	 * NullPointerException.
	 */
	public static boolean stringToBool(String s) {
		if (s.equals("1")) {
			return true;
		} else if (s.equals("0")) {
			return false;
		} else {
			throw new IllegalArgumentException(s
					+ " is not a bool. Only 1 and 0 are.");
		}
	}

}
