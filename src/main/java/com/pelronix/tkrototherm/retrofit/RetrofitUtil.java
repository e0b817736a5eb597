package com.pelronix.tkrototherm.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the Retrofit instance for the site the user signed in to (AppUtils.G_SITE_URL), with
 * Gson for the JSON bodies. A new instance is built when the site changes. Callbacks run on the
 * main thread, where the screens' callbacks show dialogs and touch views.
 */
public class RetrofitUtil {

	public static final String MODULE = "RetrofitUtil";
	public static String TAG = "";

	private static Retrofit mRetrofit = null;
	private static String mBaseUrl = null;

	public static synchronized Retrofit getRetrofit() {
		TAG = "getRetrofit";
		String baseUrl = AppUtils.G_SITE_URL + "/";
		if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
			Log.d(MODULE, TAG + " " + baseUrl);
			mRetrofit = new Retrofit.Builder()
					.baseUrl(baseUrl)
					.addConverterFactory(GsonConverterFactory.create())
					.callbackExecutor(new Executor() {
						private final Handler mHandler = new Handler(Looper.getMainLooper());

						@Override
						public void execute(Runnable command) {
							mHandler.post(command);
						}
					})
					.build();
			mBaseUrl = baseUrl;
		}
		return mRetrofit;
	}
}
