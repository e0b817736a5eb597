/*
 * Plays one video full screen. onCreate reads a MediaClass parcelable stored under "intentMedia"
 * in the fragment arguments. initUI sizes the VideoView to the device width and height, attaches a
 * MediaController that keeps the screen on, sets the video path from getmName and starts playback
 * at once. Errors in onCreate and onCreateView are logged and sent through BugUtils, while errors
 * inside initUI are only logged.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MediaClass;

public class FragmentPlaySelectMedia extends Fragment {

	public static final String MODULE = "FragmentPlaySelectMedia";

	Context mContext;
	Activity mActivity;
	public static String TAG = "";

	VideoView mSelectVideoView;

	MediaController media_Controller;
	DisplayMetrics dm;

	MediaClass mSelectMedia;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TAG = "onCreate";
		Log.d(MODULE, "onCreate");

		try {
			mContext = getActivity();
			mActivity = getActivity();

			Bundle bundle = this.getArguments();
			// Without arguments the bundle is null and this throws; the exception is reported and
			// mSelectMedia stays null, so initUI later fails at getmName and playback never
			// starts.
			mSelectMedia = (MediaClass) bundle.getParcelable("intentMedia");
		}
		catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_play_media, container, false);

		TAG = "intiUI";

		if (view != null) {
			try {
				initUI(view);
			}
			catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}

		return view;
	}

	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, "initUI");

		try {
			mSelectVideoView = (VideoView) view.findViewById(R.id.video_player_view);

			media_Controller = new MediaController(mContext);
			media_Controller.setKeepScreenOn(true);
			DisplayMetrics metrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Setting width and height of the surface view
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSelectVideoView.getLayoutParams();
			params.width = AppUtils.getDeviceWidth(mActivity);
			params.height = AppUtils.getDeviceHeight(mActivity);
			params.leftMargin = 0;
			mSelectVideoView.setLayoutParams(params);

			mSelectVideoView.setMediaController(media_Controller);
			// The media's name string is passed directly as the file path or URI to play.
			mSelectVideoView.setVideoPath(mSelectMedia.getmName());
			mSelectVideoView.start();
		}
		catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
}
