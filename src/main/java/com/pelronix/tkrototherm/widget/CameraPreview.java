package com.pelronix.tkrototherm.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the preview of an opened camera. The owner opens, configures and releases the camera;
 * this view only attaches the preview to its surface while the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	public static final String MODULE = "CameraPreview";
	public static String TAG = "";

	private final Camera mCamera;
	private final SurfaceHolder mHolder;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		mHolder = getHolder();
		mHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		TAG = "surfaceCreated";
		Log.d(MODULE, TAG);
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		TAG = "surfaceChanged";
		Log.d(MODULE, TAG);
		if (mHolder.getSurface() == null) {
			return;
		}
		// The preview is restarted on the changed surface.
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			Log.d(MODULE, TAG + " No preview to stop " + e);
		}
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		TAG = "surfaceDestroyed";
		Log.d(MODULE, TAG);
		// The owner stops the preview and releases the camera.
	}
}
