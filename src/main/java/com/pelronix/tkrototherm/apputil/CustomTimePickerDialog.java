/*
 * Wraps the platform TimePickerDialog so that the minute spinner moves in steps of
 * TIME_PICKER_INTERVAL. The constructor and updateTime turn a real minute into a step index by
 * integer division. onCreate then shrinks the spinner to that many labelled positions. onClick
 * multiplies the chosen index back into minutes before calling the stored listener.
 */
package com.pelronix.tkrototherm.apputil;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * A spinner time picker whose minutes step by TIME_PICKER_INTERVAL (00 and 30). The minute
 * given to the constructor or to updateTime and the minute reported to the listener are real
 * minutes; the minute spinner itself holds the step index.
 */
public class CustomTimePickerDialog extends TimePickerDialog {
	public static final String MODULE = "CustomTimePickerDialog";
	public static String TAG = "";

	public static final int TIME_PICKER_INTERVAL = 30;

	private final OnTimeSetListener mTimeSetListener;
	private TimePicker mTimePicker;

	public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
		// A null listener goes to the base class so it never reports the raw step index; the
		// minute is floored to a step, e.g. 45 / 30 = 1, shown as "30", and 29 gives 0, shown as
		// "00".
		super(context, AlertDialog.THEME_HOLO_LIGHT, null, hourOfDay, minute / TIME_PICKER_INTERVAL, is24HourView);
		mTimeSetListener = listener;
	}

	@Override
	public void updateTime(int hourOfDay, int minuteOfHour) {
		super.updateTime(hourOfDay, minuteOfHour / TIME_PICKER_INTERVAL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		try {
			Resources system = Resources.getSystem();
			// The picker and its minute spinner are found by the platform's internal id names; if
			// either lookup fails, the exception is logged, the spinner keeps its default range,
			// and a null picker makes onClick report nothing.
			mTimePicker = (TimePicker) findViewById(system.getIdentifier("timePicker", "id", "android"));
			NumberPicker minuteSpinner = (NumberPicker) mTimePicker.findViewById(system.getIdentifier("minute", "id", "android"));
			// 60 / 30 gives 2 labels, built from i * 30: "00" and "30".
			String[] displayedValues = new String[60 / TIME_PICKER_INTERVAL];
			for (int i = 0; i < displayedValues.length; i++) {
				displayedValues[i] = String.format(Locale.US, "%02d", i * TIME_PICKER_INTERVAL);
			}
			// The old labels are cleared before the range changes and the new ones are set last,
			// so the label count (2) always matches the range 0..1.
			minuteSpinner.setDisplayedValues(null);
			minuteSpinner.setMinValue(0);
			minuteSpinner.setMaxValue(displayedValues.length - 1);
			minuteSpinner.setDisplayedValues(displayedValues);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The listener is called here, not by the base class, so it receives real minutes: step
		// index 1 becomes 1 * 30 = 30.
		if (which == BUTTON_POSITIVE) {
			if (mTimeSetListener != null && mTimePicker != null) {
				// Clearing focus applies any value still being edited in a spinner before the hour
				// and minute are read.
				mTimePicker.clearFocus();
				mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(),
						mTimePicker.getCurrentMinute() * TIME_PICKER_INTERVAL);
			}
		} else if (which == BUTTON_NEGATIVE) {
			cancel();
		}
	}
}
