/*
 * Shows the latest comment on a task and lets the user save a reply to local storage. onCreate
 * keeps the host activity, its fragment manager and the arguments. onCreateView loads fonts and
 * binds the views through initUI, and onStart reads the parcelable "TaskDetailClass" and fills the
 * headings. Tapping the save image with text calls insertTTSOfflineSqlite, which builds a
 * timesheet entry at the current half hour carrying the comment, writes it through two timesheet
 * helpers, may flag and queue the task for update, then pops the back stack. Str_Comments passes
 * the typed text from the click handler to the save step.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.classes.TaskClass;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FragmentTaskCommentsReply extends Fragment {
  public static final String MODULE = "FragTaskCommenReply";
  /**
   * Static and reassigned at the start of most methods, so log lines name the method entered most
   * recently, across all instances of this fragment.
   */
  public static String TAG = "";
  AppCompatActivity mActivity;
  Context mContext;
  TaskDetailClass taskDetailClass;
  public static String ALERT_TITLE = "";
  private Typeface tf_dosis_light, tf_dosis_bold, tf_dosis_book;

  /**
   * Replaced in onCreate by getArguments(), which may be null, so onStart checks for null before
   * reading it.
   */
  Bundle Args = new Bundle();
  TextView label_Taskcomments, Txt_TaskComments, label_reply, Txt_Heading, Txt_SubHeading;
  EditText EditText_TaskComments;
  ImageView imgView_Save;
  Button Btn_More;
  String Str_Comments = "";

  private FragmentManager mManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TAG = "onCreate";
    Log.d(MODULE, TAG);
    try {
      mContext = getActivity();
      mActivity = (AppCompatActivity) getActivity();
      ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
      mManager = mActivity.getSupportFragmentManager();
      // Starts as an empty object so it is non-null even without arguments; onStart replaces it
      // with the parcelable passed in.
      taskDetailClass = new TaskDetailClass();
      Args = getArguments();
    } catch (Exception e) {
      Log.e(MODULE, TAG + " Exception Occurs : " + e);
      e.printStackTrace();
      Log.e(MODULE, TAG + " Exception Occurs : " + e);
      BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    TAG = "onAttach";
    Log.d(MODULE, TAG);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    View view = inflater.inflate(R.layout.fragment_taskcomments_reply, container, false);
    TAG = "CreateView";
    Log.d("FragTaskCommenReply", TAG);

    // Fonts are loaded before initUI because initUI applies tf_dosis_book to every text view.
    tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
    tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
    tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
    try {
      setHasOptionsMenu(false);
      if (view != null) {
        initUI(view);


      }

    } catch (Exception e) {
      Log.e(MODULE, TAG + ", Exception Occurs " + e);
      e.printStackTrace();
      Log.e(MODULE, TAG + " Exception Occurs : " + e);
      BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
    }
    return view;
  }

  private void initUI(View view) {

    TAG = "initUI";
    Log.d(MODULE, TAG);
    try {
      Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInET);
      Txt_SubHeading = (TextView) view.findViewById(R.id.lblSubHeading);
      label_Taskcomments = (TextView) view.findViewById(R.id.label_Taskcomments);
      Txt_TaskComments = (TextView) view.findViewById(R.id.Txt_TaskComments);
      label_reply = (TextView) view.findViewById(R.id.label_reply);
      EditText_TaskComments = (EditText) view.findViewById(R.id.EditText_TaskComments);
      imgView_Save = (ImageView) view.findViewById(R.id.imgView_Save);
      // The More button lives in the action bar's custom view, not in this layout, and is hidden
      // while this screen shows. If the action bar has no custom view, the exception is caught and
      // logged, and the fonts and save listener below are never set.
      Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
      Btn_More.setVisibility(View.GONE);

      Txt_Heading.setTypeface(tf_dosis_book);
      Txt_SubHeading.setTypeface(tf_dosis_book);
      label_Taskcomments.setTypeface(tf_dosis_book);
      Txt_TaskComments.setTypeface(tf_dosis_book);
      label_reply.setTypeface(tf_dosis_book);
      EditText_TaskComments.setTypeface(tf_dosis_book);
      imgView_Save.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getText().toString() gives a non-null string, so the test reduces to non-empty; text
          // of only spaces still passes and is saved.
          Str_Comments = EditText_TaskComments.getText().toString();
          if (Str_Comments != null && Str_Comments.length() > 0 && !Str_Comments.equals("")) {
            insertTTSOfflineSqlite();
          } else {
            AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter Comment.", 0);

          }
        }
      });


    } catch (Exception e) {
      Log.e(MODULE, TAG + ", Exception Occurs " + e);
    }
  }


  @Override
  public void onStart() {
    TAG = "onStart";
    Log.d(MODULE, TAG);
    super.onStart();
    try {
      // Read in onStart rather than onCreate, so fillData runs after onCreateView has bound the
      // views and again each time the fragment restarts.
      if (Args != null) {
        if (Args.containsKey("TaskDetailClass")) {
          taskDetailClass = Args.getParcelable("TaskDetailClass");
          fillData();

        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(MODULE, TAG + ", Exception Occurs " + e);
    }
  }

  private void fillData() {

    if (taskDetailClass != null) {
      Txt_Heading.setText(mContext.getResources().getString(R.string.lbl_EditTask) +" "+ taskDetailClass.getTaskTitle());

      String RecordName = taskDetailClass.getRecordName();
      String EntityId = taskDetailClass.getEntityId();
      if (RecordName != null && !RecordName.equals("")) {
        // Maps the entity type code to a label; a code other than these five leaves the subheading
        // as the layout set it.
        if (EntityId.equals("1")) {
          Txt_SubHeading.setText("Business - " + RecordName);
        } else if (EntityId.equals("2")) {
          Txt_SubHeading.setText("Contact - " + RecordName);
        } else if (EntityId.equals("5")) {
          Txt_SubHeading.setText("Job - " + RecordName);
        } else if (EntityId.equals("11")) {
          Txt_SubHeading.setText("Property - " + RecordName);
        } else if (EntityId.equals("16")) {
          Txt_SubHeading.setText("Project - " + RecordName);
        }

      }
      try {
        // Converts the stored event date from "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy HH:mm",
        // dropping seconds. On a ParseException the label keeps its layout text, but the comments
        // below are still shown.
        SimpleDateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = inputformat.parse(taskDetailClass.getEventDate());
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String formattedDate = outputFormat.format(date);
        label_Taskcomments.setText("Latest Task Comments by" + " " + taskDetailClass.getEventUserName() + " - " + formattedDate);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      Txt_TaskComments.setText(taskDetailClass.getEventComments());


    }

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  private void insertTTSOfflineSqlite() {
    TAG = "insertTTSOfflineSqlite:";
    Log.d(MODULE, TAG);
    // The task id keys every helper call below.
    String SchedulerId = taskDetailClass.getTaskID();

    AppUpdateTaskTimeSheetHelper db = new AppUpdateTaskTimeSheetHelper(mContext);


    String timeSheetId12;
    String strEventDuration12;
    String EventDate12 = "";
    String EventDateUTC = "";
    String TimeFrom;
    String TimeTo;
    String UserId;
    String DateCreatedUTC;
    String DateModifiedUTC;
    String ModifiedBy;
    String IsOfflineRecord;
    db.getTaskStatus(SchedulerId);
    // The current time is formatted and parsed in GMT, so date holds the current instant; its
    // millis fill the created and modified stamps as "Date(millis)".
    SimpleDateFormat taskFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    taskFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    Date date = null;
    String String_Current_Date_Time = getTime();

    try {
      date = taskFormat.parse(String_Current_Date_Time);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // One new id is shared by both timesheet records written below, so they describe the same
    // entry.
    timeSheetId12 = AppUtils.createUniqueId();

    Calendar cal;
    // Uses the device's local zone, unlike the GMT stamps above, so the date and times come from
    // local wall-clock time.
    cal = Calendar.getInstance(TimeZone.getDefault());
    // Round the current minutes down to the half hour
    int curMins = cal.get(Calendar.MINUTE);
    // For example, minute 47 becomes 30 and minute 12 becomes 0, which is padded to "00" below.
    if (curMins < 30) {
      curMins = 0;
    } else {
      curMins = 30;
    }
    int curHour = cal.get(Calendar.HOUR_OF_DAY);

    String Hr = "";
    String Mins = "";
    // Pads to two digits, so hour 9 becomes "09" and TimeFrom reads like "09:30".
    if (curHour < 10) {
      Hr = "0" + curHour;
    } else {
      Hr = curHour + "";
    }


    if (curMins < 10) {
      Mins = "0" + curMins;
    } else {
      Mins = curMins + "";
    }
    int curDate1 = cal.get(Calendar.DATE);

    String curDate = "";
    if (curDate1 < 10) {
      curDate = "0" + curDate1;
    } else {
      curDate = curDate1 + "";
    }
    // Calendar.MONTH counts from zero, so January gives 0 and becomes "01" here.
    int curMonth1 = cal.get(Calendar.MONTH) + 1;

    String curMonth = "";
    if (curMonth1 < 10) {
      curMonth = "0" + curMonth1;
    } else {
      curMonth = curMonth1 + "";
    }
    int curYear = cal.get(Calendar.YEAR);

    EventDate12 = curYear + "-" + curMonth + "-" + curDate;
    // TimeFrom and TimeTo are the same value, so the entry starts and ends at the same half hour.
    // Both are built from non-empty parts, so the check below always passes.
    TimeFrom = Hr + ":" + Mins;
    TimeTo = Hr + ":" + Mins;

    if (TimeFrom != null && !TimeFrom.equals("") && TimeTo != null && !TimeTo.equals("")) {
      strEventDuration12 = AppUtils.mins_between_by_bosco(EventDate12, TimeFrom, TimeTo);
    } else {
      strEventDuration12 = "";
    }
    UserId = AppUtils.G_USERID;
    DateCreatedUTC = "Date(" + date.getTime() + ")";
    DateModifiedUTC = "Date(" + date.getTime() + ")";
    ModifiedBy = AppUtils.G_USERID;
    IsOfflineRecord = "0";
    // This parser uses the default zone, so EventDateUTC holds the millis of local midnight on
    // EventDate12, wrapped as "Date(millis)".
    SimpleDateFormat dtOriginal = new SimpleDateFormat("yyyy-MM-dd");
    Date dateOri = null;
    try {
      if (!EventDate12.equals("")) {
        dateOri = dtOriginal.parse(EventDate12);

        EventDateUTC = "Date(" + dateOri.getTime() + ")";

      } else {

        EventDateUTC = "";
      }


    } catch (ParseException e) {
      e.printStackTrace();
    }
    // The first record stores the event date as "Date(millis)" and DateCreatedUTC in the created
    // slot.
    TaskTimeSheetClass objTS = new TaskTimeSheetClass(timeSheetId12, SchedulerId, EventDateUTC, TimeFrom, TimeTo, strEventDuration12, DateCreatedUTC, UserId, DateModifiedUTC, ModifiedBy, IsOfflineRecord, Str_Comments);

    AppTaskTimeSheetHelper appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mContext);
    appTaskTimeSheetHelper.addTaskTimeSheet(objTS);
    String Dtime = AppUtils.GetDateTime();

    // The second record differs from the first: it stores the event date as a plain "yyyy-MM-dd"
    // string, GetDateTime() in the created slot and DateCreatedUTC in the modified slot, and goes
    // to the update helper.
    TaskTimeSheetClass objupTask = new TaskTimeSheetClass(timeSheetId12, SchedulerId, EventDate12, TimeFrom, TimeTo, strEventDuration12, Dtime, UserId, DateCreatedUTC, ModifiedBy, IsOfflineRecord, Str_Comments);

    db.addUpdateTaskTimeSheet(objupTask);

    AppTaskHelper appTaskHelper = new AppTaskHelper(mContext);
    AppUpdateTaskHelper appUpdateTaskHelper;
    long result = 0;
    // Only when the task is not yet flagged as having a timesheet: set the flag, and if that
    // update reports a nonzero result, copy the task row into the update table, either updating
    // the existing row or adding one. The success alert appears only in this branch; otherwise the
    // comment is saved with no message.
    if (!appTaskHelper.isTimeSheetExist(SchedulerId)) {
      result = appTaskHelper.updateIsTimeSheetExist(SchedulerId, DateCreatedUTC, ModifiedBy);
      Log.d(MODULE, TAG + result);
      if (result != 0) {
        TaskClass taskClass = appTaskHelper.getTask(SchedulerId);
        appUpdateTaskHelper = new AppUpdateTaskHelper(mContext);
        if (appUpdateTaskHelper.isUpdateTaskAvailable(SchedulerId)) {
          appUpdateTaskHelper.updateUpdateTaskDetail(SchedulerId, taskClass);
        } else {
          appUpdateTaskHelper.addUpdateTask(taskClass);
        }
      }
      AppUtils.showAlert(mActivity, ALERT_TITLE, "Task comments added successfully", 0);

    }
    // Runs on every save path and returns to the previous screen.
    mManager.popBackStack();

  }

  /**
   * Returns the current instant as "yyyy-MM-dd HH:mm:ss" in GMT; insertTTSOfflineSqlite parses it
   * back to get the created and modified stamps.
   */
  public String getTime() {
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    return timeFormat.format(new Date());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

}
