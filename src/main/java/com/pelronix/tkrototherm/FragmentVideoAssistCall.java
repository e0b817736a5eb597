/*
 * Shows the Video Assist call screen. onCreate captures the host activity, then onCreateView
 * inflates the layout and initUI applies the Dosis fonts and makes End Call pop the activity's
 * fragment back stack. setAppTitle then retitles the activity's custom action bar and hides its
 * More button. Errors in onCreate and onCreateView go to the bug report, while those in initUI and
 * setAppTitle are only logged.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.bugreport.BugUtils;

/**
 * The video call screen opened from Video Assist. The video SDK is not part of this build, so
 * the screen only shows the call state and lets the user leave it; End Call returns to the screen
 * that opened it.
 */
public class FragmentVideoAssistCall extends Fragment {
	public static final String MODULE = "FragmentVideoAssistCall";
	/**
	 * Shared by every instance and overwritten by each method before it logs, so a log line shows
	 * whichever method set it last.
	 */
	public static String TAG = "";

	AppCompatActivity mActivity;
	Context mContext;
	TextView lbl_CallStatus;
	Button Btn_EndCall;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		// Runs before onCreateView, so initUI and setAppTitle can use mContext and mActivity; if
		// the host is not an AppCompatActivity the cast throws and mActivity stays null.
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
		View view = inflater.inflate(R.layout.fragment_video_assist_call, container, false);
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
			// Needs mContext from onCreate; a failure here or in the lookups below is only logged
			// and can leave End Call without its click handler.
			Typeface tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			lbl_CallStatus = (TextView) view.findViewById(R.id.lblCallStatusInVAC);
			Btn_EndCall = (Button) view.findViewById(R.id.btnEndCallInVAC);
			lbl_CallStatus.setTypeface(tf_dosis_book);
			Btn_EndCall.setTypeface(tf_dosis_book);
			Btn_EndCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.getSupportFragmentManager().popBackStack();
				}
			});
			setAppTitle();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			// Throws when the action bar has no custom view with these ids, and that failure is
			// only logged.
			View customView = mActivity.getSupportActionBar().getCustomView();
			TextView txtTitle = (TextView) customView.findViewById(R.id.textViewAppTitle);
			txtTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			txtTitle.setText("Video Assist");
			Button Btn_More = (Button) customView.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
}
