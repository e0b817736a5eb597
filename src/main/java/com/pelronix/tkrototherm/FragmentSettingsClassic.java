/*
 * Shows and edits the sync and notification settings. onCreate loads the preferences and the
 * interval arrays, onCreateView builds the widgets through initUI, and onStart copies the stored
 * values into them before attaching the listeners. Two shared listener objects tell the widgets
 * apart by view id. Each one writes the matching key through an editor, and each checkbox listener
 * also turns the linked spinner on or off. onStart must run after onCreateView, because it uses
 * the widget fields that initUI fills.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;

import java.util.Arrays;

/**
 * Settings screen of the drawer's Settings group. It edits the preferences kept in
 * AppUtils.getAppPreference(): "autosync" and "synclimit" (minutes, one of syncIntervalValues),
 * "notification" and "notilimit" (minutes, one of notificatiionIntervalValues) and
 * "notification_alert". Every change is stored at once.
 */
public class FragmentSettingsClassic extends Fragment {
	public static final String MODULE = "FragmentSettingsClassic";
	/**
	 * Static and shared by every instance, so each method overwrites it with its own name before
	 * logging. After a callback it holds the name of the last method that ran, not of the one that
	 * failed.
	 */
	public static String TAG = "";

	/**
	 * Implemented by the host activity, which forwards the call to SignalRService.
	 */
	public interface SignalRMessageListener {
		void sendLogoutUser(String userId);
	}

	AppCompatActivity mActivity;
	Context mContext;
	SharedPreferences mPreferences;
	Typeface tf_dosis_book;

	CheckBox Chk_AutoSync, Chk_Notification, Chk_NotificationAlert;
	Spinner Spinner_SyncLimit, Spinner_NotiLimit;
	TextView lbl_SyncLimit, lbl_NotiLimit;

	/**
	 * arraySyncInterval holds the names shown to the user and arraySyncIntervalValues the stored
	 * values at the same positions, so a spinner position maps to a value by index.
	 * arrayNotifyIntervalValues is used both for display and for storage.
	 */
	String[] arraySyncInterval, arraySyncIntervalValues, arrayNotifyIntervalValues;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			// The same activity serves as context and as AppCompatActivity. If the host is another
			// type, the cast throws, which is caught and reported, and mActivity stays null.
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			mPreferences = AppUtils.getAppPreference();
			// If these reads throw, the arrays stay null, and initUI and onStart then fail inside
			// their own try blocks instead of showing the settings.
			arraySyncInterval = mContext.getResources().getStringArray(R.array.syncInterval);
			arraySyncIntervalValues = mContext.getResources().getStringArray(R.array.syncIntervalValues);
			arrayNotifyIntervalValues = mContext.getResources().getStringArray(R.array.notificatiionIntervalValues);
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
		View view = inflater.inflate(R.layout.fragment_settings_classic, container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try {
			setHasOptionsMenu(false);
			// Created before initUI, which applies it to every checkbox and label. It uses
			// mContext, so it relies on onCreate having set it first.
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
			Chk_AutoSync = (CheckBox) view.findViewById(R.id.chkAutoSyncInSC);
			Chk_Notification = (CheckBox) view.findViewById(R.id.chkNotificationInSC);
			Chk_NotificationAlert = (CheckBox) view.findViewById(R.id.chkNotificationAlertInSC);
			Spinner_SyncLimit = (Spinner) view.findViewById(R.id.spnSyncLimitInSC);
			Spinner_NotiLimit = (Spinner) view.findViewById(R.id.spnNotiLimitInSC);
			lbl_SyncLimit = (TextView) view.findViewById(R.id.lblSyncLimitInSC);
			lbl_NotiLimit = (TextView) view.findViewById(R.id.lblNotiLimitInSC);

			Chk_AutoSync.setTypeface(tf_dosis_book);
			Chk_Notification.setTypeface(tf_dosis_book);
			Chk_NotificationAlert.setTypeface(tf_dosis_book);
			lbl_SyncLimit.setTypeface(tf_dosis_book);
			lbl_NotiLimit.setTypeface(tf_dosis_book);

			// The sync spinner shows the names and stores the parallel value; the notification
			// spinner shows the minute values themselves.
			Spinner_SyncLimit.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_dropdown_item, arraySyncInterval));
			// Each spinner's positions match its value array one to one, which onStart and
			// onItemSelected depend on when they convert between positions and stored values.
			Spinner_NotiLimit.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_dropdown_item, arrayNotifyIntervalValues));

			setAppTitle();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			// getSupportActionBar returns null when the activity has no action bar. The resulting
			// exception, like a missing custom view, is only logged, and the title is left
			// unchanged.
			View customView = mActivity.getSupportActionBar().getCustomView();
			TextView txtTitle = (TextView) customView.findViewById(R.id.textViewAppTitle);
			txtTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			txtTitle.setText("Settings");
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
			// Listeners are cleared while the stored values are shown, so showing them writes
			// nothing back.
			Chk_AutoSync.setOnCheckedChangeListener(null);
			Chk_Notification.setOnCheckedChangeListener(null);
			Chk_NotificationAlert.setOnCheckedChangeListener(null);
			Spinner_SyncLimit.setOnItemSelectedListener(null);
			Spinner_NotiLimit.setOnItemSelectedListener(null);

			// Both flags default to true when never stored, so a fresh install shows sync and
			// notifications turned on.
			boolean autoSync = mPreferences.getBoolean("autosync", true);
			boolean notification = mPreferences.getBoolean("notification", true);
			Chk_AutoSync.setChecked(autoSync);
			Chk_Notification.setChecked(notification);
			Chk_NotificationAlert.setChecked(mPreferences.getBoolean("notification_alert", true));

			// A stored value that is not in the array maps to position 0. For example, with values
			// {"1","5","15"} and "30" stored, the first entry shows, but nothing is written until
			// the user picks another item. The false argument asks for the selection without
			// animation.
			Spinner_SyncLimit.setSelection(GetValuePosition(arraySyncIntervalValues, mPreferences.getString("synclimit", "1")), false);
			Spinner_NotiLimit.setSelection(GetValuePosition(arrayNotifyIntervalValues, mPreferences.getString("notilimit", "1")), false);
			// Each spinner follows its checkbox, so a limit can only be changed while its feature
			// is on.
			Spinner_SyncLimit.setEnabled(autoSync);
			Spinner_NotiLimit.setEnabled(notification);

			SetListeners();
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * Each setter replaces any earlier listener, so calling this more than once still leaves a
	 * single listener per widget.
	 */
	public void SetListeners() {
		Chk_AutoSync.setOnCheckedChangeListener(_OnCheckedChangeListener);
		Chk_Notification.setOnCheckedChangeListener(_OnCheckedChangeListener);
		Chk_NotificationAlert.setOnCheckedChangeListener(_OnCheckedChangeListener);
		Spinner_SyncLimit.setOnItemSelectedListener(_OnItemSelectedListener);
		Spinner_NotiLimit.setOnItemSelectedListener(_OnItemSelectedListener);
	}

	/**
	 * Position of value in the array, or 0 (the first entry) when the stored value is not listed.
	 */
	private int GetValuePosition(String[] values, String value) {
		// indexOf compares with equals, so the match is exact text. For example, "5" in
		// {"1","5","15"} gives 1, while "5 " gives -1 and so position 0.
		int index = Arrays.asList(values).indexOf(value);
		return index < 0 ? 0 : index;
	}

	/**
	 * One instance serves all three checkboxes. A button with an id not listed here still gets
	 * apply called on an editor with no changes.
	 */
	CompoundButton.OnCheckedChangeListener _OnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			TAG = "onCheckedChanged";
			Log.d(MODULE, TAG + " " + isChecked);
			try {
				SharedPreferences.Editor mEditor = mPreferences.edit();
				int id = buttonView.getId();
				if (id == R.id.chkAutoSyncInSC) {
					mEditor.putBoolean("autosync", isChecked);
					// Keeps the spinner in step with the checkbox immediately, matching what
					// onStart shows on the next start.
					Spinner_SyncLimit.setEnabled(isChecked);
				} else if (id == R.id.chkNotificationInSC) {
					mEditor.putBoolean("notification", isChecked);
					Spinner_NotiLimit.setEnabled(isChecked);
				} else if (id == R.id.chkNotificationAlertInSC) {
					mEditor.putBoolean("notification_alert", isChecked);
				}
				// apply updates the in-memory preferences at once and writes to disk in the
				// background, so a read right after the change already sees the new value.
				mEditor.apply();
			} catch (Exception e) {
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	/**
	 * The position indexes the value array rather than the shown names. If a value array is
	 * shorter than its adapter's list, the index error is caught and reported and nothing is
	 * stored.
	 */
	AdapterView.OnItemSelectedListener _OnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			TAG = "onItemSelected";
			Log.d(MODULE, TAG + " " + position);
			try {
				SharedPreferences.Editor mEditor = mPreferences.edit();
				if (parent.getId() == R.id.spnSyncLimitInSC) {
					// For example, picking position 2 stores arraySyncIntervalValues[2], not the
					// name shown in the row.
					mEditor.putString("synclimit", arraySyncIntervalValues[position]);
				} else if (parent.getId() == R.id.spnNotiLimitInSC) {
					mEditor.putString("notilimit", arrayNotifyIntervalValues[position]);
				}
				mEditor.apply();
			} catch (Exception e) {
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
}
