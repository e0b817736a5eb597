package com.pelronix.tkrototherm;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.GPSTracker;
import com.pelronix.tkrototherm.asyncprocesses.LoadArrivedOnSiteDetailsProcess;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.AddEditContactsListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;
import com.pelronix.tkrototherm.listeners.TaskArrivedLeftOnSiteListener;
import com.pelronix.tkrototherm.listeners.TimeSheetListListener;
import com.pelronix.tkrototherm.offline.listeners.DownloadHistoryWallListListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienHistoryWallListListener;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener
																	, CommonListListener
																	, AddEditContactsListener
																	, AddEditBusinessListener
																	, CompoundButton.OnCheckedChangeListener
																	, OfflienHistoryWallListListener
																	, DownloadHistoryWallListListener
																	, TimeSheetListListener
																	, LoadLeftOnSiteDetailsAvailableListener
																	, TaskArrivedLeftOnSiteListener
																	, NotificationDetailListener
																	, NotificationCountListener
{

    Context mContext;
    public static String TAG = "", ALERT_TITLE = "";

    // private variables
    private PopupWindow popupWindow;
    private GPSTracker gpsTracker;
    private SharedPreferences mSharedPreferences;
    private String OnSiteDetailsMode = "";
    private String userType = "";

    String Str_TaskId = "";
    boolean isAllAccount = false;

    AppCompatActivity mActivity;
    Button Btn_More;


    // more menu
  
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;

    
    public void ShowMoreMenu(){
		// TAG and ALERT_TITLE are static, so every instance shares them and each method overwrites
		// TAG with its own name. The value only lasts until the next method call, on any instance.
		TAG = "ShowMoreMenu";
		Log.d("FragmentEditJobTask", "ShowMoreMenu");
		
		 // initialize a pop up window type
		 popupWindow = new PopupWindow(mActivity);
		 Drawable deleteDrawable = AppUtils.GetDrawable(
					R.drawable.menu_dropdown_panel_example, 
					mActivity);
		 popupWindow.setBackgroundDrawable( deleteDrawable);
		 
		 // the drop down list is a list view
		 ListView listView = new ListView(mActivity);
		 
		 listView.setAdapter( _AdapterMoreMenu);
		 listView.setFocusable(false);
		 Log.d("FragmentEditJobTask", TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());
		 // This needs LoadMoreMenu to have run first. Every branch there adds "Task Comments", so
		 // the list always has at least one entry and item 0 exists. If LoadMoreMenu failed before
		 // creating the adapter, _AdapterMoreMenu is still null here.
		 MoreMenuModel objMenu = (MoreMenuModel)_AdapterMoreMenu.getItem(0);
		 Log.d("FragmentEditJobTask", TAG+" Adapter First Menu >>>>> "+objMenu.getTitle());

		 // set our adapter and pass our pop up window contents
		 popupWindow.setFocusable(true);
		 popupWindow.setContentView(listView);
		 listView.setLayoutParams(new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.WRAP_CONTENT, 
		    LinearLayout.LayoutParams.WRAP_CONTENT));

		 // some other visual settings for popup window
		 listView.measure(0, 0);  
		 listView.setOnItemClickListener(_OnMoreItemClickListener);
		 // getDimension returns pixels as a float, and the int cast truncates it. For example,
		 // 200.7px becomes a width of 200.
		 popupWindow.setWidth((int)getResources()
				 						.getDimension(R.dimen.more_menu_width));
		 
		 popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		 // Despite its name, `size` holds a drawable resource id. It is the same panel drawable
		 // that the popup uses as its background.
		 int size = R.drawable.menu_dropdown_panel_example;
		 listView.setBackgroundResource(size);
		 
		 // show the popup below the More button
		 popupWindow.showAsDropDown(Btn_More);
	}
    
    public void LoadMoreMenu(){
    	TAG = "LoadMoreMenu";
    	Log.d("FragmentEditJobTask", "LoadMoreMenu");
    	try {

			// The list is rebuilt from scratch on each call, so items never pile up across
			// repeated loads.
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			// A missing preference reads as false, which gives the shorter, non-child menu.
			if(mSharedPreferences.getBoolean(
					"Is_Loading_Child_Task",
					false)){

				// Item order depends on two flags, so positions move. "Task Comments" ends up at
				// index 3, 2, 1 or 0 depending on the child-task flag and userType "5". Code that
				// relies on position must follow the same order.
				Lst_MoreMenu.add(new MoreMenuModel("Add Event",
						R.drawable.add_event_drop_down_icon));
				Lst_MoreMenu.add(new MoreMenuModel("View Events",
						R.drawable.view_event_drop_down_icon));
				// userType starts as "", so "Site Visits" appears only once userType has been set
				// to exactly "5".
				if (userType.equals("5")) {
					Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
							R.drawable.sitevisits_dropdown));
				}
				 Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
							R.drawable.comments_drop_down_icon));
			
			
			}else{
	
				if(userType.equals("5")){
					Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
							R.drawable.sitevisits_dropdown));
				}
				Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
						R.drawable.comments_drop_down_icon));
				
			}

			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
			
		} catch (Exception e) {
			Log.d("FragmentEditJobTask", TAG+" Exception Occurs "+e);
		}
		
	}

	private void UpdateArrivedLocationData() {

        gpsTracker = new GPSTracker(mContext);
        LocationManager lmgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // This tests only the GPS provider. Network-based location being enabled does not pass
        // this check.
        boolean network_enabled = lmgr.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (network_enabled) // gps enabled
        {
            if (gpsTracker.canGetLocation()) {

                double latitude = gpsTracker.getLatitude();
                double longitude = gpsTracker.getLongitude();

                // Create a LatLng object for the current location
                LatLng latLng = new LatLng(latitude, longitude);
                // The mode field must be set before FormUrlLatLon is called, because that method
                // picks the Arrival or Left parameter keys from it. The field keeps the last mode
                // used.
                OnSiteDetailsMode = "Arrival";
                String getUrl = AppUtils.G_SITE_URL +
                        "/api/Services/ProspectorService.svc/UpdateArrivedOnSiteDetails";
                // With isAllAccount set, the upload starts only when isNetworkAvail passes, and
                // the last argument is a second isNetworkAvail call made right after. Otherwise
                // the upload always starts, and the isOnline result is passed instead.
                if (isAllAccount) {

                    if(AppUtils.isNetworkAvail(mContext)){
                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                        FormUrlLatLon(latLng.latitude, latLng.longitude,
                                                OnSiteDetailsMode),
                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                        // The task runs on the shared thread pool rather than the serial default
                        // executor, so it is not queued behind other AsyncTasks.
                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    }else{
                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                "Internet connection unavailable! Please check your settings.", 0);
                    }

                } else {
                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                            new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                    FormUrlLatLon(latLng.latitude, latLng.longitude,
                                            OnSiteDetailsMode),
                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } else {
                AppUtils.showAlert(mActivity,
                        mContext.getString(R.string.app_name),
                        "GPS coordinates are not captured. Please try again.",
                        0);
            }


        } else {

            // This branch runs only when the GPS provider is off. The dialog either opens location
            // settings or still attempts a capture with whatever the tracker can get.
            final AlertDialog.Builder mAlertbox = new AlertDialog.Builder(mContext);

            mAlertbox.setTitle(mContext.getString(R.string.app_name));

            mAlertbox.setMessage(Html
                    .fromHtml("<br>Enable your GPS to record the Arrival On Site details." +
                            "<br>Do you want to enable your GPS?<br>"));

            mAlertbox.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            Intent myIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // This button only opens the location settings screen. It does not
                            // start an upload.
                            startActivity(myIntent);

                        }

                    });

            mAlertbox.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {


                            // Even though the user declined to enable GPS, a fresh tracker is
                            // created and a capture is still attempted. If it cannot get a
                            // location, the "not captured" alert is shown.
                            gpsTracker = new GPSTracker(mContext);
                            if (gpsTracker.canGetLocation()) {

                                double latitude = gpsTracker.getLatitude();
                                double longitude = gpsTracker.getLongitude();

                                // Create a LatLng object for the current location
                                LatLng latLng = new LatLng(latitude, longitude);
                                OnSiteDetailsMode = "Arrival";
                                String getUrl = AppUtils.G_SITE_URL +
                                        "/api/Services/ProspectorService.svc/UpdateArrivedOnSiteDetails";

                                if (isAllAccount) {

                                    if(AppUtils.isNetworkAvail(mContext)){
                                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                                new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this,
                                                        FormUrlLatLon(latLng.latitude, latLng.longitude,
                                                                OnSiteDetailsMode),
                                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR);
                                    }else{
                                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                                "Internet connection unavailable! Please check your settings.", 0);
                                    }

                                } else {
                                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                            new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this,
                                                    FormUrlLatLon(latLng.latitude, latLng.longitude,
                                                            OnSiteDetailsMode),
                                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR);
                                }


                            } else {
                                AppUtils.showAlert(mActivity,
                                        mContext.getString(R.string.app_name),
                                        "GPS coordinates are not captured. Please try again.",
                                        0);
                            }


                        }

                    });

            // Making the dialog non-cancelable forces a choice between YES and NO, so it cannot be
            // dismissed without taking one of the two paths.
            mAlertbox.setCancelable(false);

            AlertDialog MyAlert = mAlertbox.show();
            // The message view and the buttons are looked up after show(), because an AlertDialog
            // creates them only when it is shown.
            TextView tv = (TextView) MyAlert.findViewById(android.R.id.message);

// Center the text
            tv.setGravity(Gravity.CENTER);

// Bold dialog buttons
            Button b = MyAlert.getButton(DialogInterface.BUTTON_POSITIVE);
            b.setTypeface(null, Typeface.BOLD);

            Button b1 = MyAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
            b1.setTypeface(null, Typeface.BOLD);
        }

	}

	private void UpdateLeftLocationData() {

        gpsTracker = new GPSTracker(mContext);
        LocationManager lmgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean network_enabled = lmgr.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (network_enabled) // gps enabled
        {
            if (gpsTracker.canGetLocation()) {

                double latitude = gpsTracker.getLatitude();
                double longitude = gpsTracker.getLongitude();

                // Create a LatLng object for the current location
                LatLng latLng = new LatLng(latitude, longitude);
                // As in the Arrival flow, the mode must be set before the parameters are built.
                // Here it selects the Left keys and the Left endpoint.
                OnSiteDetailsMode = "Left";
                String getUrl = AppUtils.G_SITE_URL +
                        "/api/Services/ProspectorService.svc/UpdateLeftOnSiteDetails";

                if (isAllAccount) {

                    if (AppUtils.isNetworkAvail(mContext)) {
                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                        FormUrlLatLon(latLng.latitude, latLng.longitude, OnSiteDetailsMode),
                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                "Internet connection unavailable! Please check your settings.", 0);
                    }

                } else {
                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                            new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                    FormUrlLatLon(latLng.latitude, latLng.longitude, OnSiteDetailsMode),
                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } else {
                AppUtils.showAlert(mActivity,
                        mContext.getString(R.string.app_name),
                        "GPS coordinates are not captured. Please try again.",
                        0);
            }


        } else {

            final AlertDialog.Builder mAlertbox = new AlertDialog.Builder(mContext);

            mAlertbox.setTitle(mContext.getString(R.string.app_name));

            mAlertbox.setMessage(Html
                    .fromHtml("<br>Enable your GPS to record the Left details." +
                            "<br>Do you want to enable your GPS?<br>"));

            mAlertbox.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            Intent myIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);

                        }

                    });

            mAlertbox.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {


                            // Unlike the Arrival dialog, this reuses the tracker created when this
                            // method started instead of making a new one.
                            if (gpsTracker.canGetLocation()) {

                                double latitude = gpsTracker.getLatitude();
                                double longitude = gpsTracker.getLongitude();

                                // Create a LatLng object for the current location
                                LatLng latLng = new LatLng(latitude, longitude);
                                OnSiteDetailsMode = "Left";
                                String getUrl = AppUtils.G_SITE_URL +
                                        "/api/Services/ProspectorService.svc/UpdateLeftOnSiteDetails";

                                if (isAllAccount) {

                                    if (AppUtils.isNetworkAvail(mContext)) {
                                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                                new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this,
                                                        FormUrlLatLon(latLng.latitude, latLng.longitude,
                                                                OnSiteDetailsMode),
                                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                                "Internet connection unavailable! Please check your settings.", 0);
                                    }

                                } else {
                                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                            new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this,
                                                    FormUrlLatLon(latLng.latitude, latLng.longitude,
                                                            OnSiteDetailsMode),
                                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR);
                                }


                            } else {
                                AppUtils.showAlert(mActivity,
                                        mContext.getString(R.string.app_name),
                                        "GPS coordinates are not captured. Please try again.",
                                        0);

                            }


                        }

                    });

            mAlertbox.setCancelable(false);

            AlertDialog MyAlert = mAlertbox.show();
            TextView tv = (TextView) MyAlert.findViewById(android.R.id.message);

// Center the text
            tv.setGravity(Gravity.CENTER);

// Bold dialog buttons
            Button b = MyAlert.getButton(DialogInterface.BUTTON_POSITIVE);
            b.setTypeface(null, Typeface.BOLD);

            Button b1 = MyAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
            b1.setTypeface(null, Typeface.BOLD);
        }

	}


	/**
	 * gpsTracker must already be assigned, for example by UpdateArrivedLocationData. Otherwise
	 * this call throws. isOverwrite only chooses which parameter builder is used; the endpoint and
	 * the mode stay Arrival either way.
	 */
	private void OverwriteExistingArrivalSiteDetails(boolean isOverwrite) {

        if (gpsTracker.canGetLocation()) {

            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();

            // Create a LatLng object for the current location
            LatLng latLng = new LatLng(latitude, longitude);
            OnSiteDetailsMode = "Arrival";

            String getUrl = AppUtils.G_SITE_URL +
                    "/api/Services/ProspectorService.svc/UpdateArrivedOnSiteDetails";

            if (isOverwrite) {
                if (isAllAccount) {

                    // The same network rule as the Arrival upload applies. Only the isAllAccount
                    // path is blocked, with an alert, when the network is down.
                    if (AppUtils.isNetworkAvail(mContext)) {
                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                        OverwriteExistingArrivalSiteDetailsFormUrlLatLon(latLng.latitude, latLng.longitude,
                                                OnSiteDetailsMode),
                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                "Internet connection unavailable! Please check your settings.", 0);
                    }

                } else {
                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                            new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                    OverwriteExistingArrivalSiteDetailsFormUrlLatLon(latLng.latitude, latLng.longitude,
                                            OnSiteDetailsMode),
                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }

            } else {
                if (isAllAccount) {

                    if (AppUtils.isNetworkAvail(mContext)) {
                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                        WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(latLng.latitude, latLng.longitude,
                                                OnSiteDetailsMode),
                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                "Internet connection unavailable! Please check your settings.", 0);
                    }

                } else {
                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                            new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                    WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(latLng.latitude, latLng.longitude,
                                            OnSiteDetailsMode),
                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }

        } else {
            AppUtils.showAlert(mActivity,
                    mContext.getString(R.string.app_name),
                    "GPS coordinates are not captured. Please try again.",
                    0);

        }
    }

    /**
     * This sends only the task id. Str_TaskId starts as "", so an unset task is posted as an empty
     * TaskId rather than being skipped.
     */
    public List<Pair<String, String>> FormUrlTimeSheet() {

        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", "FormUrl");

        // The 2 is only the initial capacity of the list, not a limit on the number of entries.
        List<Pair<String, String>> postParam = new ArrayList<Pair<String, String>>(
                2);

        try {
            postParam.add(new Pair<String, String>("TaskId", Str_TaskId));

        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }


        return postParam;
    }

    /**
     * The result holds three common pairs (UserId, EntityId fixed at "6", RecordId = Str_TaskId).
     * Three more are added for "Arrival" or "Left", giving six in total. Any other mode string
     * returns only the three common pairs. The comparison is case-sensitive.
     */
    public List<Pair<String, String>> FormUrlLatLon(double lat, double lan, String onSiteDetailsType) {
        //UserId,EntityId,RecordId,


        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", "FormUrlLatLon");

        List<Pair<String, String>> postParam = new ArrayList<Pair<String, String>>(
                2);

        try {

            // A null onSiteDetailsType throws inside this try block, and the exception is caught.
            // The caller then gets the three pairs added before the mode check.
            postParam.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            postParam.add(new Pair<String, String>("EntityId", "6"));
            postParam.add(new Pair<String, String>("RecordId", Str_TaskId));
            if (onSiteDetailsType.equals("Arrival")) {
                // Coordinates are formatted with Double.toString. For example, 12.5 becomes
                // "12.5", but any value whose magnitude is below 0.001 uses exponent form: 0.0005
                // becomes "5.0E-4".
                postParam.add(new Pair<String, String>("ArrivalLatitude", lat + ""));
                postParam.add(new Pair<String, String>("ArrivalLongitude", lan + ""));
                // The arrival and left timestamps come from getTime() at the moment the parameters
                // are built, not at the moment the location was captured.
                postParam.add(new Pair<String, String>("SiteArrivalDate", getTime()));
            } else if (onSiteDetailsType.equals("Left")) {
                postParam.add(new Pair<String, String>("LeftLatitude", lat + ""));
                postParam.add(new Pair<String, String>("LeftLongitude", lan + ""));
                postParam.add(new Pair<String, String>("SiteLeftDate", getTime()));
            }

        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }


        return postParam;
    }

}
