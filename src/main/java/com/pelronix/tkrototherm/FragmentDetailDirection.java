/*
 * Shows a map with a driving route between a location taken from the fragment arguments and the
 * device's current GPS position. onCreate picks one of three parcelable argument objects, parses
 * its latitude and longitude strings into fromPosition and asks GPSTracker for toPosition.
 * onActivityCreated then attaches a child SupportMapFragment and requests the map asynchronously;
 * onMapReady stores it in mMap and calls showMapRoute. showMapRoute places markers and runs a
 * background task that fetches route points through GMapV2Direction and draws them as a polyline.
 * onCreate and onCreateView send caught exceptions to BugUtils; the map steps only log them.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.apputil.GMapV2Direction;
import com.pelronix.tkrototherm.apputil.GPSTracker;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.JobDetailsClass;
import com.pelronix.tkrototherm.classes.JobOverviewClass;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class FragmentDetailDirection extends Fragment implements
		OnMapReadyCallback {
	Activity mActivity;
	Context mContext;
	/**
	 * Static and overwritten by each method with its step name for log lines, so the value read
	 * inside the background task is whatever step set it last, on any instance.
	 */
	public static String TAG = "";
	Bundle Args;
	public static final String MODULE = "FragmentDetailDirection";
	TextView mDirectionTextView;
	/**
	 * Static, so every instance of this fragment shares one inflated layout; it is inflated once
	 * per view lifecycle and cleared in onDestroyView.
	 */
	private static View view;
	BusinessListClass objBusListCls;
	JobOverviewClass objJobOverviewCls;
	JobDetailsClass objJobDetailsCls;
	/**
	 * fromPosition is the place from the arguments and toPosition the device position; either
	 * stays null when its source is missing, which sends showMapRoute down the no-route branch.
	 */
	LatLng fromPosition = null, toPosition = null;
	GoogleMap mMap;
	/**
	 * An empty Str_Direction hides the heading text view in showMapRoute.
	 */
	String Str_Direction, Str_CompanyName;
	Dialog alertDialog;
	GPSTracker gpsTracker;
	GMapV2Direction md;
	private SupportMapFragment mapFragment;
	int detailOf = 0;
	Button Btn_More;

	/**************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, "onCreate");
		try {
			mContext = getActivity();
			mActivity = getActivity();

			// The instance survives configuration changes, so the parsed positions and mMap are
			// kept rather than rebuilt.
			setRetainInstance(true);
			Args = getArguments();
			String lat = null, lon = null;
			// The keys are checked in order and the first match wins, so a bundle holding both
			// B_BusinessObject and J_JobOverviewObject uses the business object.
			if (Args != null) {
				if (Args.containsKey("B_BusinessObject")) {
					objBusListCls = (BusinessListClass) Args
							.getParcelable("B_BusinessObject");
					if (objBusListCls != null) {
						Str_Direction = objBusListCls.getCompanyName()
								+ " - DIRECTION";
						// Each coordinate is taken only when non-empty, and both are needed for
						// fromPosition. For example, "12.97" with "" leaves lon null and no
						// position. A non-numeric string makes parseDouble throw, and the outer
						// catch then skips the GPS lookup too.
						if (objBusListCls.getLatitude() != null
								&& objBusListCls.getLatitude().length() > 0)
							lat = objBusListCls.getLatitude();
						if (objBusListCls.getLongitude() != null
								&& objBusListCls.getLongitude().length() > 0)
							lon = objBusListCls.getLongitude();
						if (lat != null && lon != null)

							fromPosition = new LatLng(Double.parseDouble(lat),
									Double.parseDouble(lon));
						// toPosition is set only when the tracker reports it can get a location;
						// otherwise no route is drawn.
						gpsTracker = new GPSTracker(mContext);
						if (gpsTracker.canGetLocation()) {
							double latitude = gpsTracker.getLatitude();
							double longitude = gpsTracker.getLongitude();
							toPosition = new LatLng(latitude, longitude);
						}
					}
				}else if (Args.containsKey("J_JobOverviewObject")) {
					objJobOverviewCls = (JobOverviewClass) Args
							.getParcelable("J_JobOverviewObject");
					if (objJobOverviewCls != null) {
						// Job screens get an empty heading, so the text view is hidden rather than
						// showing a title.
						Str_Direction ="";
						if (objJobOverviewCls.getLatitude() != null
								&& objJobOverviewCls.getLatitude().length() > 0)
							lat = objJobOverviewCls.getLatitude();
						if (objJobOverviewCls.getLongitude() != null
								&& objJobOverviewCls.getLongitude().length() > 0)
							lon = objJobOverviewCls.getLongitude();
						if (lat != null && lon != null)

							fromPosition = new LatLng(Double.parseDouble(lat),
									Double.parseDouble(lon));
						gpsTracker = new GPSTracker(mContext);
						if (gpsTracker.canGetLocation()) {
							double latitude = gpsTracker.getLatitude();
							double longitude = gpsTracker.getLongitude();
							toPosition = new LatLng(latitude, longitude);
						}
					}
				}
				else if (Args.containsKey("J_JobDetailsObject")) {
					objJobDetailsCls = (JobDetailsClass) Args
							.getParcelable("J_JobDetailsObject");
					if (objJobDetailsCls != null) {
						Str_Direction ="";
						if (objJobDetailsCls.getLatitude() != null
								&& objJobDetailsCls.getLatitude().length() > 0)
							lat = objJobDetailsCls.getLatitude();
						if (objJobDetailsCls.getLongitude() != null
								&& objJobDetailsCls.getLongitude().length() > 0)
							lon = objJobDetailsCls.getLongitude();
						if (lat != null && lon != null)

							fromPosition = new LatLng(Double.parseDouble(lat),
									Double.parseDouble(lon));
						gpsTracker = new GPSTracker(mContext);
						if (gpsTracker.canGetLocation()) {
							double latitude = gpsTracker.getLatitude();
							double longitude = gpsTracker.getLongitude();
							toPosition = new LatLng(latitude, longitude);
						}
					}
				}
			}
		} catch (final Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}
	}

	/**************************************************/

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, "onAttach");

	}

	/**************************************************/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TAG = "intiUI";
		Log.d(MODULE, "intiUI");

		try {
			// inflate the layout only once; detach it from its old parent first
			if (view != null) {
				// A View can have only one parent, so the shared layout must be detached from its
				// previous container before it is returned for the new one.
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null)
					parent.removeView(view);
			}

			if (view == null) {
				view = inflater.inflate(R.layout.fragment_directions,
						container, false);
			}

		} catch (final Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}

		return view;

	}

	/**************************************************/

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the shared layout makes the next onCreateView inflate a fresh one.
		view = null;
	}

	/**************************************************/

	@Override
	public void onResume() {
		super.onResume();

	}

	/**************************************************/

	@Override
	public void onStart() {
		super.onStart();

	}

	/**************************************************/

	private void initAlert() {
		TAG = "showAlert";
		Log.d(MODULE, "showAlert");

		try {
			// ProgressDialog.show already displays the dialog; onPreExecute shows the same dialog
			// again. It is not cancelable, so it stays up until onPostExecute dismisses it.
			alertDialog = ProgressDialog.show(mActivity, "",
					"Processing your request...Please wait...", true);
			alertDialog.setCancelable(false);

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			System.gc();
		}
	}

	/**************************************************/

	private void showMapRoute() {
		TAG = "showMapRoute";
		Log.d(MODULE, "showMapRoute");
		try {
			// headerSetting
			ActionBar actionBar = ((AppCompatActivity) mActivity)
					.getSupportActionBar();
			// The action bar's custom view must contain btnMore; it is hidden on this screen but
			// keeps its space.
			View v = actionBar.getCustomView();
			Btn_More = (Button) v.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.INVISIBLE);


			// The view is the shared layout from onCreateView. This runs only from onMapReady,
			// after that view exists.
			mDirectionTextView = (TextView) view.findViewById
					(R.id.textViewMapDirection);

			Typeface font = Typeface.createFromAsset(mContext.getAssets(),
					"font/Dosis-Book.ttf");
			mDirectionTextView.setTypeface(font);

			if(Str_Direction.equals(""))
				mDirectionTextView.setVisibility(View.GONE);
			else
				mDirectionTextView.setText(Str_Direction);

			// A route is drawn only when both ends are known. Otherwise the camera zooms to the
			// device position at level 8 when that is known, and a toast reports the missing
			// coordinates.
			if (fromPosition != null && toPosition != null) {

				mMap.addMarker(new MarkerOptions().position(fromPosition)
						.title(Str_CompanyName));
				mMap.addMarker(new MarkerOptions().position(toPosition).title(
						"Current Location"));
				mMap.setMyLocationEnabled(true);

				initAlert();

				// Called with execute(toPosition, fromPosition), so LatLng[0] is the device and
				// LatLng[1] the place; the driving route runs from the device to the place.
				new AsyncTask<LatLng, Void, PolylineOptions>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						alertDialog.show();
					}

					@Override
					protected PolylineOptions doInBackground(LatLng... LatLng) {
						Log.d(MODULE, TAG + " fromPosition : " + LatLng[0]
								+ " toPosition " + LatLng[1]);
						Document doc = md.getDocument(LatLng[0], LatLng[1],
								"driving");
						Log.d(MODULE, TAG + " show Route Map : " + doc);

						// The returned points are added in order to a 10-pixel-wide polyline.
						ArrayList<LatLng> directionPoint = md.getDirection(doc);

						PolylineOptions rectLine = new PolylineOptions()
								.width(10f).color(Color.parseColor("#4597FF"));

						for (int i = 0; i < directionPoint.size(); i++) {
							rectLine.add(directionPoint.get(i));
						}

						return rectLine;
					}

					@Override
					protected void onPostExecute(PolylineOptions result) {
						super.onPostExecute(result);

						// onPostExecute runs on the UI thread, so the map and the dialog are only
						// touched here, not in doInBackground.
						mMap.addPolyline(result);

						alertDialog.dismiss();

                        try {
                            // The bounds cover both endpoints, with 200 pixels of padding and a
                            // 1000 ms animation. Any exception from the camera move is only
                            // printed, so the empty-route check below still runs.
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            builder.include(toPosition);
                            builder.include(fromPosition);
                            LatLngBounds bounds = builder.build();
                            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200), 1000, null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }


						// An empty point list means no route was found; the empty polyline has
						// still been added.
						if (result.getPoints().size() == 0)
							Toast.makeText(mContext, "No route found!",
									Toast.LENGTH_SHORT).show();
					}
				}.execute(toPosition, fromPosition);
			} else {
				if (toPosition != null)
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toPosition, 8));
				mMap.setMyLocationEnabled(true);
				Toast.makeText(mContext, "No Latitude Longitude",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**************************************************/

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			setUpMapIfNeeded();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

	}

	private void setUpMapIfNeeded() {
		TAG = "setUpMapIfNeeded";
		Log.d(MODULE, "setUpMapIfNeeded");
		try {
			// A new direction helper is created on each setup. The map lives in this fragment's
			// own layout, so the child fragment manager holds it.
			md = new GMapV2Direction();
			FragmentManager fragmentManager = getChildFragmentManager();
			mapFragment = (SupportMapFragment) fragmentManager
					.findFragmentById(R.id.mapDirection);
			if (mapFragment == null) {
				mapFragment = SupportMapFragment.newInstance();
				fragmentManager.beginTransaction()
						.replace(R.id.mapDirection, mapFragment).commit();
				// Executing the pending commit right away puts the new map fragment in place
				// before getMapAsync is called on it.
				fragmentManager.executePendingTransactions();
			}
			// Because the instance is retained, mMap may already be set; then getMapAsync is
			// skipped and showMapRoute is not run again.
			if (mMap == null) {
				mapFragment.getMapAsync(this);
			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**************************************************/

	@Override
	public void onMapReady(GoogleMap googleMap) {

		mMap = googleMap;
		// Check if we were successful in obtaining the map.
		if (mMap != null) {
			showMapRoute();
		} else {
			// A null map is treated as a Play services problem: the availability check runs, and
			// an error dialog with request code 1 is shown when it does not return SUCCESS.
			int isAvailable = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(mContext);
			if (isAvailable != ConnectionResult.SUCCESS) {
				GooglePlayServicesUtil.getErrorDialog(isAvailable, mActivity,
						1).show();
			}
		}

	}

}
