package com.pelronix.tkrototherm.apputil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pelronix.tkrototherm.MyApplication;
import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.Country;
import com.pelronix.tkrototherm.classes.County;
import com.pelronix.tkrototherm.classes.CustomerType;
import com.pelronix.tkrototherm.classes.Postcode;
import com.pelronix.tkrototherm.database.classes.TMFilterTypeClass;
import com.pelronix.tkrototherm.database.classes.TMSortByClass;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * App-wide state of the signed-in session and the small helpers every screen uses: alerts,
 * network checks, preferences, date strings, spinner adapters and file intents.
 * <p>
 * Dates: the local tables and the server use "Date(&lt;millis&gt;)", the update (sync) tables
 * use "yyyy-MM-dd HH:mm:ss" in GMT (GetDateTime).
 * </p>
 * <p>
 * Spinners built by the SetSpinner*Class methods (except SetSpinnerSortByClass,
 * SetNewSpinnerCommonClass and SetSpinnerAdapter) start with a "Select" entry, so spinner
 * position n is list index n-1, and the Get*SelectedPosition methods return index+1, or 0 when
 * the id is not in the list.
 * </p>
 */
public class AppUtils {
	public static final String MODULE = "AppUtils";
	public static String TAG = "";

	public static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";
	/** FileProvider authority declared in the manifest for sharing local files. */
	public static final String FILE_PROVIDER_AUTHORITY = "com.pelronix.tkrototherm.provider";

	// ---------------- Session of the signed-in user (set by LoginProcess) ----------------
	public static String G_USERID = "";
	public static String G_USERNAME = "";
	public static String G_USERTYPE = "";
	public static String G_SITE_URL = "";
	/** Category chosen in the business listings; the zero id means no category. */
	public static String G_CATEGORYID = EMPTY_GUID;
	/** Job listing state kept while a job is opened and closed again. */
	public static String G_JOBLIST_SELECTED_JOB_TYPE = "";
	public static String G_JOBLIST_SEARCH = "List";
	public static String G_JOBLIST_SEARCH_TEXT = "";

	// ---------------- Alerts ----------------

	/**
	 * Shows a dialog with an OK button. Type 2 marks a confirmation and shows the info icon,
	 * any other type shows the alert icon.
	 */
	public static void showAlert(Context context, String title, String message, int type) {
		TAG = "showAlert";
		Log.d(MODULE, TAG + " " + message);
		try {
			new AlertDialog.Builder(context)
					.setTitle(title)
					.setMessage(message)
					.setIcon(type == 2 ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	public static void showAlert(Context context, String title, String message) {
		showAlert(context, title, message, 0);
	}

	/**
	 * Message under the app name with an OK button.
	 */
	public static void showDialog(Context context, String message) {
		showDialogOKOnly(context, message, null);
	}

	/**
	 * Message under the app name; OK calls the listener.
	 */
	public static void showDialogOKOnly(Context context, String message, DialogInterface.OnClickListener onOk) {
		TAG = "showDialogOKOnly";
		Log.d(MODULE, TAG + " " + message);
		try {
			new AlertDialog.Builder(context)
					.setTitle(context.getString(R.string.app_name))
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, onOk)
					.show();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	// ---------------- Network ----------------

	/**
	 * True when the active network is connected and available.
	 */
	public static boolean isOnline(Context context) {
		TAG = "isOnline";
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isAvailable() && info.isConnected();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return false;
		}
	}

	/**
	 * True when the active network is connected or connecting.
	 */
	public static boolean isNetworkAvail(Context context) {
		TAG = "isNetworkAvail";
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnectedOrConnecting();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return false;
		}
	}

	// ---------------- Device and preferences ----------------

	/**
	 * The app's default shared preferences (settings, remember-me and sync state).
	 */
	public static SharedPreferences getAppPreference() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int getDeviceWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getDeviceHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static Drawable GetDrawable(int resId, Context context) {
		return ContextCompat.getDrawable(context, resId);
	}

	// ---------------- Ids and flags ----------------

	/**
	 * A new GUID, e.g. "3f2504e0-4f89-11d3-9a0c-0305e82c3301".
	 */
	public static String createUniqueId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Flag text from the server ("true"/"false", "1"/"0") in the stored form "1" or "0".
	 */
	public static String parseBooleanString(String value) {
		if (value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1"))) {
			return "1";
		}
		return "0";
	}

	// ---------------- Dates ----------------

	/**
	 * Now as "Date(&lt;millis&gt;)", the form of the local tables.
	 */
	public static String GetDateTime_Sqlite() {
		return "Date(" + System.currentTimeMillis() + ")";
	}

	/**
	 * Now in GMT as "yyyy-MM-dd HH:mm:ss", the form of the update tables sent by sync.
	 */
	public static String GetDateTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date());
	}

	/**
	 * Now as "yyyyMMddHHmmss" for file names.
	 */
	public static String GetDateTime_filename() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/**
	 * "Date(&lt;millis&gt;)" (also "/Date(&lt;millis&gt;+zzzz)/") as "dd/MM/yyyy hh:mm a" in
	 * the device's zone. Throws IllegalArgumentException for any other text.
	 */
	public static String GetViewFormatDateTime(String dateValue) {
		return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(new Date(getMillis(dateValue)));
	}

	/**
	 * Re-formats a date string, e.g. ("25/12/2020", "dd/MM/yyyy", "yyyy-MM-dd HH:mm:SS").
	 */
	public static String formatDate(String input, String fromFormat, String toFormat) throws ParseException {
		Date date = new SimpleDateFormat(fromFormat, Locale.US).parse(input);
		return new SimpleDateFormat(toFormat, Locale.US).format(date);
	}

	public static Calendar dateToCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Minutes from start to end, both "HH:mm", as text, e.g. ("09:00", "10:30") gives "90".
	 */
	public static String mins_between(String startTime, String endTime) {
		TAG = "mins_between";
		try {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			long diff = format.parse(endTime).getTime() - format.parse(startTime).getTime();
			return String.valueOf(diff / 60000);
		} catch (ParseException e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return "0";
		}
	}

	/**
	 * Minutes from start to end on the given day ("yyyy-MM-dd", times "HH:mm"), as text.
	 */
	public static String mins_between_by_bosco(String date, String startTime, String endTime) {
		TAG = "mins_between_by_bosco";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
			long diff = format.parse(date + " " + endTime).getTime() - format.parse(date + " " + startTime).getTime();
			return String.valueOf(diff / 60000);
		} catch (ParseException e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return "0";
		}
	}

	/**
	 * True when the first "Date(&lt;millis&gt;)" is not later than the second, i.e. a change
	 * made at modifiedDate is already in data synced at syncDate. False when either does not
	 * parse.
	 */
	public static boolean compareModifiedDates(String modifiedDate, String syncDate) {
		TAG = "compareModifiedDates";
		try {
			return getMillis(modifiedDate) <= getMillis(syncDate);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return false;
		}
	}

	private static long getMillis(String dateValue) {
		int start = dateValue.indexOf("Date(");
		if (start < 0) {
			throw new IllegalArgumentException("Not a Date(<millis>) value: " + dateValue);
		}
		int i = start + 5;
		int end = i;
		if (end < dateValue.length() && dateValue.charAt(end) == '-') {
			end++;
		}
		while (end < dateValue.length() && Character.isDigit(dateValue.charAt(end))) {
			end++;
		}
		return Long.parseLong(dateValue.substring(i, end));
	}

	// ---------------- SQL ----------------

	/**
	 * "INSERT INTO table (c1,c2,...) VALUES (?,?,...)".
	 */
	public static String createInsert(String tableName, String[] columnNames) {
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < columnNames.length; i++) {
			if (i > 0) {
				columns.append(',');
				values.append(',');
			}
			columns.append(columnNames[i]);
			values.append('?');
		}
		return "INSERT INTO " + tableName + " (" + columns + ") VALUES (" + values + ")";
	}

	/**
	 * "UPDATE table SET c1=?,c2=?,... WHERE k1=? AND ...": the set values bind first, the keys
	 * after them.
	 */
	public static String createUpdate(String tableName, String[] columnNames, String[] whereColumns) {
		StringBuilder sql = new StringBuilder("UPDATE " + tableName + " SET ");
		for (int i = 0; i < columnNames.length; i++) {
			if (i > 0) {
				sql.append(',');
			}
			sql.append(columnNames[i]).append("=?");
		}
		sql.append(" WHERE ");
		for (int i = 0; i < whereColumns.length; i++) {
			if (i > 0) {
				sql.append(" AND ");
			}
			sql.append(whereColumns[i]).append("=?");
		}
		return sql.toString();
	}

	// ---------------- Files ----------------

	/**
	 * The last path segment, e.g. "http://host/a/b/sign.png" gives "sign.png".
	 */
	public static String getFileNameFromURL(String url) {
		if (url == null) {
			return "";
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * Intent to view a document, typed from its extension, Word when unknown.
	 */
	public static Intent getWordFileIntent(String filePath) {
		return getViewIntent(filePath, "application/msword");
	}

	/**
	 * Intent to view any local file, typed from its extension.
	 */
	public static Intent getAllFileIntent(String filePath) {
		return getViewIntent(filePath, "*/*");
	}

	private static Intent getViewIntent(String filePath, String defaultType) {
		File file = new File(filePath);
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		String type = null;
		if (extension != null && extension.length() > 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
		}
		if (type == null) {
			type = defaultType;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(MyApplication.getAppContext(), FILE_PROVIDER_AUTHORITY, file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	// ---------------- Spinners ----------------

	private static ArrayAdapter<String> spinnerAdapter(Context context, List<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public static ArrayAdapter<String> SetSpinnerAdapter(Context context, ArrayList<String> items) {
		return spinnerAdapter(context, new ArrayList<String>(items));
	}

	public static ArrayAdapter<String> SetSpinnerCommonClass(Context context, ArrayList<CommonClass> list) {
		List<String> items = new ArrayList<String>();
		items.add("-- Select --");
		for (CommonClass item : list) {
			items.add(item.getObjName());
		}
		return spinnerAdapter(context, items);
	}

	/**
	 * Like SetSpinnerCommonClass without the leading entry: position n is list index n.
	 */
	public static ArrayAdapter<String> SetNewSpinnerCommonClass(Context context, ArrayList<CommonClass> list) {
		List<String> items = new ArrayList<String>();
		for (CommonClass item : list) {
			items.add(item.getObjName());
		}
		return spinnerAdapter(context, items);
	}

	public static ArrayAdapter<String> SetSpinnerCategoryClass(Context context, ArrayList<CategoryClass> list) {
		List<String> items = new ArrayList<String>();
		items.add("Select Category");
		for (CategoryClass item : list) {
			items.add(item.getCategoryName());
		}
		return spinnerAdapter(context, items);
	}

	public static ArrayAdapter<String> SetSpinnerCountyClass(Context context, ArrayList<County> list) {
		List<String> items = new ArrayList<String>();
		items.add("Select County");
		for (County item : list) {
			items.add(item.getCountyName());
		}
		return spinnerAdapter(context, items);
	}

	public static ArrayAdapter<String> SetSpinnerCountryClass(Context context, ArrayList<Country> list) {
		List<String> items = new ArrayList<String>();
		items.add("Select Country");
		for (Country item : list) {
			items.add(item.getCountryName());
		}
		return spinnerAdapter(context, items);
	}

	public static ArrayAdapter<String> SetSpinnerPostcodeClass(Context context, ArrayList<Postcode> list) {
		List<String> items = new ArrayList<String>();
		items.add("Select Postcode");
		for (Postcode item : list) {
			items.add(item.getPostCodeName());
		}
		return spinnerAdapter(context, items);
	}

	public static ArrayAdapter<String> SetSpinnerCustomerTypeClass(Context context, ArrayList<CustomerType> list) {
		List<String> items = new ArrayList<String>();
		items.add("Select Customer Type");
		for (CustomerType item : list) {
			items.add(item.getCustomerTypeName());
		}
		return spinnerAdapter(context, items);
	}

	public static ArrayAdapter<String> SetSpinnerFilterTypeClass(Context context, ArrayList<TMFilterTypeClass> list) {
		List<String> items = new ArrayList<String>();
		items.add("Select Filter");
		for (TMFilterTypeClass item : list) {
			items.add(item.getFilterName());
		}
		return spinnerAdapter(context, items);
	}

	/**
	 * No leading entry: position n is list index n.
	 */
	public static ArrayAdapter<String> SetSpinnerSortByClass(Context context, ArrayList<TMSortByClass> list) {
		List<String> items = new ArrayList<String>();
		for (TMSortByClass item : list) {
			items.add(item.getSortByName());
		}
		return spinnerAdapter(context, items);
	}

	/**
	 * Spinner position of the id (index+1 behind the leading entry), 0 when absent.
	 */
	public static int GetCommonClsSelectedPosition(List<? extends CommonClass> list, String id) {
		if (list != null && id != null) {
			for (int i = 0; i < list.size(); i++) {
				if (id.equalsIgnoreCase(list.get(i).getObjectId())) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Index of the id for the spinners without a leading entry, 0 when absent.
	 */
	public static int GetCommonClsSelectedPositionNew(List<? extends CommonClass> list, String id) {
		int position = GetCommonClsSelectedPosition(list, id);
		return position > 0 ? position - 1 : 0;
	}

	/**
	 * Like GetCommonClsSelectedPosition, matching the name instead of the id.
	 */
	public static int GetCommonClsSelectedPositionObjectName(List<? extends CommonClass> list, String name) {
		if (list != null && name != null) {
			for (int i = 0; i < list.size(); i++) {
				if (name.equalsIgnoreCase(list.get(i).getObjName())) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	public static int GetCategorySelectedPosition(List<CategoryClass> list, String id) {
		if (list != null && id != null) {
			for (int i = 0; i < list.size(); i++) {
				if (id.equalsIgnoreCase(list.get(i).getCategoryId())) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	public static int GetCountySelectedPosition(List<County> list, String id) {
		if (list != null && id != null) {
			for (int i = 0; i < list.size(); i++) {
				if (id.equalsIgnoreCase(list.get(i).getCountyId())) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	public static int GetCountrySelectedPosition(List<Country> list, String id) {
		if (list != null && id != null) {
			for (int i = 0; i < list.size(); i++) {
				if (id.equalsIgnoreCase(list.get(i).getCountryID())) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	public static int GetPostcodeSelectedPosition(List<Postcode> list, String id) {
		if (list != null && id != null) {
			for (int i = 0; i < list.size(); i++) {
				if (id.equalsIgnoreCase(list.get(i).getID())) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	public static int GetCustomerTypeSelectedPosition(List<CustomerType> list, String id) {
		if (list != null && id != null) {
			for (int i = 0; i < list.size(); i++) {
				if (id.equalsIgnoreCase(list.get(i).getCustomerTypeId())) {
					return i + 1;
				}
			}
		}
		return 0;
	}
}
