package com.pelronix.tkrototherm.bugreport;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Error reports for exceptions caught in the screens. Each report is logged and appended to a
 * daily text file in the app's Exception folder (AppMediaUtil.APP_EXCEP_PATH).
 */
public class BugUtils {
	public static final String MODULE = "BugUtils";
	public static String TAG = "";

	/**
	 * Writes one report: time, app version, device, user, the activity, whether the app was in
	 * the foreground, and the stack trace. Reporting never throws to the caller.
	 */
	public static synchronized void sendErrorReport(Activity mActivity, Context mContext, Throwable e, boolean isVisible) {
		TAG = "sendErrorReport";
		String report = "";
		try {
			StringWriter trace = new StringWriter();
			if (e != null) {
				e.printStackTrace(new PrintWriter(trace));
			}
			String version = "";
			if (mContext != null) {
				version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			}
			report = "Date : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "\n"
					+ "App Version : " + version + "\n"
					+ "Device : " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n"
					+ "User : " + AppUtils.G_USERID + "\n"
					+ "Activity : " + (mActivity != null ? mActivity.getClass().getName() : "") + "\n"
					+ "State : " + (isVisible ? "Foreground" : "Background") + "\n"
					+ trace.toString() + "\n";
			Log.e(MODULE, TAG + "\n" + report);

			File folder = new File(AppMediaUtil.APP_EXCEP_PATH);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(folder, "ErrorReport_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".txt");
			Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			try {
				writer.write(report);
			} finally {
				writer.close();
			}
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex + "\n" + report);
		}
	}
}
