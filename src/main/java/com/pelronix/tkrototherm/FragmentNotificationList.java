/*
 * The list is rebuilt from AppNotificationHelper on every onStart, so it is current after
 * returning from a screen a notification opened. Lst_Notifications is sorted in place and the rows
 * are built from it in the same order, so a tapped position picks the matching NotificationClass.
 * A tap marks the notification read locally, opens its screen at once through MainActivity, and,
 * only when online, sends the read state with LoadNotificationDetail. That callback then starts
 * LoadNotificationCount. The host must be MainActivity for taps to open anything.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationCount;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationDetail;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.NotificationClass;
import com.pelronix.tkrototherm.database.AppNotificationHelper;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Lists the notifications kept in the local Notification table, newest first. A tap marks the
 * notification read (locally and through LoadNotificationDetail) and opens its task, history wall
 * or business the same way MainActivity routes a tapped system notification.
 */
public class FragmentNotificationList extends Fragment implements NotificationDetailListener {
	public static final String MODULE = "FragmentNotificationList";
	public static String TAG = "";

	AppCompatActivity mActivity;
	Context mContext;
	Typeface tf_dosis_book;
	ListView LV_Notifications;
	TextView lbl_Empty;
	/**
	 * Kept in the same order as the adapter rows, so a list position indexes it directly.
	 */
	ArrayList<NotificationClass> Lst_Notifications;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
		} catch (Exception e) {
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
		View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try {
			setHasOptionsMenu(false);
			// The font is loaded before initUI, which applies it to the empty label.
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
			LV_Notifications = (ListView) view.findViewById(R.id.lvNotificationList);
			lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInNotificationList);
			lbl_Empty.setTypeface(tf_dosis_book);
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
			txtTitle.setText("Notifications");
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
			// Reloaded on each start, so notifications added meanwhile appear.
			LoadItems();
			LV_Notifications.setOnItemClickListener(_OnItemClickListener);
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	public void LoadItems() {
		TAG = "LoadItems";
		Log.d(MODULE, TAG);
		// Newest first, by the time each notification was made.
		Lst_Notifications = new AppNotificationHelper(mContext).getAllNotifications();
		// The comparator compares b before a, which gives descending order: "Date(2000)" comes
		// before "Date(1000)". Unparsable dates count as 0 and sink to the end, and the stable
		// sort keeps ties in table order.
		Collections.sort(Lst_Notifications, (a, b) -> Long.compare(DateMillis(b.getNotificationCreatedDate()), DateMillis(a.getNotificationCreatedDate())));
		// With nothing to show, the label replaces the list and no adapter is set.
		if (Lst_Notifications.size() == 0) {
			lbl_Empty.setVisibility(View.VISIBLE);
			LV_Notifications.setVisibility(View.GONE);
			return;
		}
		ArrayList<String> Lst_Rows = new ArrayList<>();
		for (NotificationClass nc : Lst_Notifications) {
			// Each row is the message, then the formatted date on a second line.
			Lst_Rows.add(nc.getNotificationMessage() + "\n" + FormatDate(nc.getNotificationCreatedDate()));
		}
		LV_Notifications.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, Lst_Rows));
		lbl_Empty.setVisibility(View.GONE);
		LV_Notifications.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns a "Date(<ms>)" value into "dd/MM/yyyy HH:mm" in the device's time zone. Any other
	 * text is shown as it is.
	 */
	private String FormatDate(String value) {
		long ms = DateMillis(value);
		// SimpleDateFormat uses the device's default locale. A value such as "Date(0)" also yields
		// 0 and is shown as raw text; null is shown as "".
		return ms > 0 ? new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(ms)) : (value == null ? "" : value);
	}

	/**
	 * The milliseconds of a "Date(<ms>)" value, or 0 for any other text.
	 */
	private long DateMillis(String value) {
		try {
			if (value != null && value.startsWith("Date(")) {
				// The offset is dropped: "Date(1700000000000+0100)" becomes "1700000000000". A
				// missing ")" makes substring throw, and "Date(-5)" splits into an empty first
				// part that parseLong rejects; both are logged and return 0.
				return Long.parseLong(value.substring(5, value.indexOf(")")).split("[+-]", 2)[0]);
			}
		} catch (Exception e) {
			Log.e(MODULE, "DateMillis, Exception Occurs " + e);
		}
		return 0;
	}

	AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			try {
				NotificationClass nClass = Lst_Notifications.get(position);
				// The notification is marked read locally first, so a tap counts even without a
				// network.
				new AppNotificationHelper(mContext).updateNotified(nClass.getNotificationId());
				if (AppUtils.isNetworkAvail(mContext)) {
					// The server learns of the read only when online; its callback refreshes the
					// unread count.
					new LoadNotificationDetail(mActivity, FragmentNotificationList.this, getParam_ndetail(nClass.getNotificationId()), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				// The screen opens at once and does not wait for the server call.
				OpenNotification(nClass);
			} catch (Exception e) {
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	/**
	 * Opens the screen a notification points to, with the same choices MainActivity makes for a
	 * tapped system notification: call comments for entity 15, the task and its history wall for
	 * comments and uploads, the business for an uploaded property, and the task otherwise.
	 */
	public void OpenNotification(NotificationClass nClass) {
		TAG = "OpenNotification";
		Log.d(MODULE, TAG);
		// A host other than MainActivity makes this cast throw, and the click listener catches it.
		MainActivity mainActivity = (MainActivity) mActivity;
		// A null message is treated as "", so the text checks below simply fail.
		String message = nClass.getNotificationMessage() == null ? "" : nClass.getNotificationMessage();
		if ("15".equals(nClass.getEntityId())) {
			mainActivity.GotoCallCommentsView(nClass);
		} else if (message.contains("has commented") || message.contains("New document has been uploaded by")
				|| message.contains("New photo has been posted by") || message.contains("HistoryWall downloaded from server")
				|| "2".equals(nClass.getIsTask())) {
			// Both calls run, the task first and then its comments view.
			mainActivity.GoToEditJobTask(nClass);
			mainActivity.GotoJobCommentsView(nClass);
		} else if (message.contains("Property uploaded to server now")) {
			// The notification's task id is passed as the business to show.
			mainActivity.GotoBusinessDetailFragment(nClass.getTaskId(), false);
		} else {
			mainActivity.GoToEditJobTask(nClass);
		}
	}

	public List<Pair<String, String>> getParam_ndetail(String strNotificationId) {
		TAG = "getParam_ndetail";
		Log.d(MODULE, TAG);
		// Request fields for marking one notification read for the current user.
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
		try {
			params.add(new Pair<String, String>("NotificationId", strNotificationId));
			params.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
		} catch (Exception e) {
			Log.d(MODULE, TAG + "-" + e.getMessage());
		}
		return params;
	}

	public List<Pair<String, String>> FormUrl_Notification() {
		TAG = "FormUrl_Notification";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
		try {
			// Fields of the unread-count request: the user, OS type "1" and this device's id.
			params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			params.add(new Pair<String, String>("OSType", "1"));
			params.add(new Pair<String, String>("DevId", AppUtils.getAndroidId(mContext)));
		} catch (Exception e) {
			Log.d(MODULE, TAG + "-" + e.getMessage());
		}
		return params;
	}

	@Override
	public void onNotificationDetailLoaded(boolean isSuccess, int resultCode, int unreadCount) {
		TAG = "onNotificationDetailLoaded";
		Log.d(MODULE, TAG + " " + isSuccess);
		// The badge is refreshed through MainActivity, the NotificationCountListener of the count.
		new LoadNotificationCount(mActivity, FormUrl_Notification(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
