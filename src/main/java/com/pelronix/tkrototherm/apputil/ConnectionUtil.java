package com.pelronix.tkrototherm.apputil;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.pelronix.tkrototherm.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Calls the site's REST service over HttpURLConnection and returns the response body as text.
 * Instead of a body it returns "INA" when the device has no network, "UH" when the host is
 * unknown or cannot be reached, "301" when the site redirects to https, and null for any other
 * failure (an HTTP error status included).
 * <p>
 * method 1 posts the parameters as one JSON object of strings ({"Name":"value",...}) with
 * Content-Type application/json. Any other method sends a GET with the parameters in the query
 * string (URL-encoded, UTF-8).
 * </p>
 */
public class ConnectionUtil {
	public static final String MODULE = "ConnectionUtil";
	public static String TAG = "";

	public static final int POST = 1;
	public static final int GET = 2;

	private static final int CONNECT_TIMEOUT = 30000;
	private static final int READ_TIMEOUT = 60000;

	public ConnectionUtil() {

	}

	public String makeServiceCall(String url, int method, List<Pair<String, String>> params, Context context) {
		TAG = "makeServiceCall";
		Log.d(MODULE, TAG + " " + url);
		try {
			if (method == POST) {
				return request(context, url, "POST", toJsonObject(params, new JSONObject()).toString());
			}
			return request(context, withQuery(url, params), "GET", null);
		} catch (JSONException e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return null;
		}
	}

	/**
	 * Same request as makeServiceCall; a null context uses the application context for the
	 * network check.
	 */
	public String makeServiceCall_upgrade(String url, int method, List<Pair<String, String>> params, Context context) {
		TAG = "makeServiceCall_upgrade";
		return makeServiceCall(url, method, params, context);
	}

	/**
	 * Posts the parameters as a JSON object.
	 */
	public String postServiceCall(Context context, String url, List<Pair<String, String>> params) {
		TAG = "postServiceCall";
		return makeServiceCall(url, POST, params, context);
	}

	/**
	 * Posts the JSON array as the body. The parameters go in the query string.
	 */
	public String postServiceCallJSON(Context context, String url, int method, List<Pair<String, String>> params, JSONArray body) {
		TAG = "postServiceCallJSON";
		Log.d(MODULE, TAG + " " + url + " method " + method);
		return request(context, withQuery(url, params), "POST", body != null ? body.toString() : "[]");
	}

	/**
	 * Posts the JSON object as the body. With method 1 the parameters are added to the object as
	 * string fields, otherwise they go in the query string.
	 */
	public String postServiceCallJSONObject(Context context, String url, int method, List<Pair<String, String>> params, JSONObject body) {
		TAG = "postServiceCallJSONObject";
		Log.d(MODULE, TAG + " " + url);
		try {
			JSONObject json = body != null ? body : new JSONObject();
			if (method == POST) {
				return request(context, url, "POST", toJsonObject(params, json).toString());
			}
			return request(context, withQuery(url, params), "POST", json.toString());
		} catch (JSONException e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return null;
		}
	}

	private static JSONObject toJsonObject(List<Pair<String, String>> params, JSONObject json) throws JSONException {
		if (params != null) {
			for (Pair<String, String> param : params) {
				json.put(param.first, param.second != null ? param.second : "");
			}
		}
		return json;
	}

	private static String withQuery(String url, List<Pair<String, String>> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder query = new StringBuilder();
		try {
			for (Pair<String, String> param : params) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(param.first, "UTF-8")).append('=')
						.append(URLEncoder.encode(param.second != null ? param.second : "", "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(MODULE, "withQuery, Exception Occurs " + e);
		}
		if (url.endsWith("?") || url.endsWith("&")) {
			return url + query;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	private String request(Context context, String url, String httpMethod, String body) {
		Context ctx = context != null ? context : MyApplication.getAppContext();
		if (!AppUtils.isNetworkAvail(ctx)) {
			Log.e(MODULE, TAG + " No network available");
			return "INA";
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(httpMethod);
			conn.setRequestProperty("Accept", "application/json");
			conn.setDoInput(true);
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			Log.d(MODULE, TAG + " " + httpMethod + " " + url + " -> " + code);
			if (code >= 300 && code < 400) {
				String location = conn.getHeaderField("Location");
				if (location != null && location.toLowerCase().startsWith("https://")) {
					return "301";
				}
				Log.e(MODULE, TAG + " Redirect not followed to " + location);
				return null;
			}
			if (code >= 400) {
				Log.e(MODULE, TAG + " HTTP error " + code + " : " + readAll(conn.getErrorStream()));
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (UnknownHostException | ConnectException | NoRouteToHostException | SocketTimeoutException e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return "UH";
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readAll(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int count;
			while ((count = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, count);
			}
			return buffer.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
