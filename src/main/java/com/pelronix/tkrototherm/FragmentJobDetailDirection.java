/*
 * Shows a map for one job or one site visit, built from the parcelable object passed in the
 * arguments. onCreate turns that object's coordinate strings, or the device location, into
 * fromPosition and toPosition. onActivityCreated attaches a child map fragment, and the first
 * onMapReady call runs showMapRoute. showMapRoute places markers, then fetches walking directions
 * on a background task and draws them as a red line in job mode only. Site-visit mode clears
 * canDrawPolyline, which switches the marker titles, the zoom level and whether the fetched route
 * is drawn.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.apputil.GMapV2Direction;
import com.pelronix.tkrototherm.apputil.GPSTracker;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.JobDetailsClass;
import com.pelronix.tkrototherm.classes.JobOverviewClass;
import com.pelronix.tkrototherm.classes.JobSiteVisitsClass;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * Shows a job location on a map together with the route to it,
 * or the arrival and left locations of a site visit.
 */
public class FragmentJobDetailDirection extends Fragment implements OnMapReadyCallback {
		
	
	/** The tag of the current step. */
	public static String TAG = "";
	
	/** The Constant MODULE. */
	public static final String MODULE = "FJobDetailDirection";
	
	/** The main view. */
	private View view;
	
	/** The m activity. */
	Activity mActivity;
	
	/** The m context. */
	Context mContext;
	
	/** The m map. */
	GoogleMap mMap;
	
	/** The m args. */
	Bundle Args;
	
	
	
	/** The from position. */
	LatLng fromPosition = null;
	
	/** The to position. */
	LatLng toPosition = null;
	
	/** The alert dialog. */
	Dialog alertDialog;
	
	/** The directions helper. */
	GMapV2Direction md;
	
	/** The obj job details cls. */
	JobDetailsClass objJobDetailsCls;
	
	/** The obj business list cls. */
	BusinessListClass objBusListCls;
	
	/** The obj site visits cls. */
	JobSiteVisitsClass objSiteVisitsCls;
	
	/** The obj job overview cls. */
	JobOverviewClass objJobOverviewCls;
	
	/** The gps tracker. */
	GPSTracker gpsTracker;
	
	/** The detail of. */
	int detailOf = 0;
	
	/** The Str_ company name. */
	String Str_CompanyName;
	
	/** The Str_ direction. */
	String Str_Direction;

	/** The m direction text view. */
	TextView mDirectionTextView;
	
	/** The Btn_ more. */
	Button Btn_More;

	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG is a static field shared by every instance; each step writes its name there so the
		// log lines and error reports below name the step that was running.
		TAG = "onCreate";
		Log.d(MODULE, "onCreate");
		try {
			mContext = getActivity();
			mActivity = getActivity();
			// The retained instance keeps its fields, including the parsed positions, across
			// configuration changes, so onCreate does not run again for them.
			setRetainInstance(true);
			Args = getArguments();
			// Only the first key found is used, in this order: overview, details, site visit. With
			// no arguments or none of these keys, both positions stay null and showMapRoute shows
			// the no-coordinates toast.
			if (Args != null) {
				if (Args.containsKey("J_JobOverviewObject")) {
					objJobOverviewCls = (JobOverviewClass) Args
							.getParcelable("J_JobOverviewObject");
					if (objJobOverviewCls != null) {
						String latitude = null;
						String longitude = null;
						Str_Direction = "";
						// An empty string is treated like null, so a blank coordinate leaves
						// fromPosition unset rather than failing to parse.
						if (objJobOverviewCls.getLatitude() != null && objJobOverviewCls.getLatitude().length() > 0) {
							latitude = objJobOverviewCls.getLatitude();
						}
						if (objJobOverviewCls.getLongitude() != null && objJobOverviewCls.getLongitude().length() > 0) {
							longitude = objJobOverviewCls.getLongitude();
						}
												
						if (latitude != null && longitude != null) {
							// A non-numeric string makes parseDouble throw NumberFormatException,
							// which jumps to the catch below and leaves this position null.
							fromPosition = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
						}						
						gpsTracker = new GPSTracker(mContext);
						// In job mode the route runs from the job site (fromPosition) to the
						// device (toPosition); if the tracker has no location, toPosition stays
						// null and no route is requested.
						if (gpsTracker.canGetLocation()) {
							toPosition = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());							
						}
					}					
				} else if (Args.containsKey("J_JobDetailsObject")) {
					// The same steps as the overview branch, using the job details object.
					objJobDetailsCls = (JobDetailsClass) Args
							.getParcelable("J_JobDetailsObject");
					if (objJobDetailsCls != null) {
						String latitude = null;
						String longitude = null;
						Str_Direction = "";
						if (objJobDetailsCls.getLatitude() != null && objJobDetailsCls.getLatitude().length() > 0) {
							latitude = objJobDetailsCls.getLatitude();
						}
						if (objJobDetailsCls.getLongitude() != null && objJobDetailsCls.getLongitude().length() > 0) {
							longitude = objJobDetailsCls.getLongitude();
						}
						
						if (latitude != null && longitude != null) {
							fromPosition = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
						}
						
						gpsTracker = new GPSTracker(mContext);
						if (gpsTracker.canGetLocation()) {
							toPosition = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());							
						}
					}
				}else if (Args.containsKey("SV_SiteVisitsObject")) {
					objSiteVisitsCls = (JobSiteVisitsClass) Args
							.getParcelable("SV_SiteVisitsObject");
					// This is cleared before the null check, so even a null site-visit object
					// switches showMapRoute to site-visit titles, zoom 15 and no route line.
					canDrawPolyline = false;
					if (objSiteVisitsCls != null) {
						String arrivalLatitude = null;
						String arrivalLongitude = null;
						String leftLatitude = null;
						String leftLongitude = null;
						Str_Direction = "";
						if (objSiteVisitsCls.getArrivalLatitude() != null && objSiteVisitsCls.getArrivalLatitude().length() > 0) {
							arrivalLatitude = objSiteVisitsCls.getArrivalLatitude();
						}
						if (objSiteVisitsCls.getArrivalLongitude() != null && objSiteVisitsCls.getArrivalLongitude().length() > 0) {
							arrivalLongitude = objSiteVisitsCls.getArrivalLongitude();
						}
						if (arrivalLatitude != null && arrivalLongitude != null) {
							// The arrival pair becomes fromPosition and the left pair toPosition,
							// each parsed on its own; a visit with an arrival but no left location
							// gets only fromPosition and ends in the toast branch.
							fromPosition = new LatLng(Double.parseDouble(arrivalLatitude), Double.parseDouble(arrivalLongitude));
						}
						
						if (objSiteVisitsCls.getLeftLatitude() != null && objSiteVisitsCls.getLeftLatitude().length() > 0) {
							leftLatitude = objSiteVisitsCls.getLeftLatitude();
						}
						if (objSiteVisitsCls.getLeftLongitude() != null && objSiteVisitsCls.getLeftLongitude().length() > 0) {
							leftLongitude = objSiteVisitsCls.getLeftLongitude();
						}
						if (leftLatitude != null && leftLongitude != null) {
							toPosition = new LatLng(Double.parseDouble(leftLatitude), Double.parseDouble(leftLongitude));							
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			// Cast, parse and tracker failures all land here and are sent through BugUtils,
			// leaving whichever positions were set before the failure.
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * On attach.
	 *
	 * @param activity the activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, "onAttach");
	}
	
	/**
	 * On create view.
	 *
	 * @param inflater the inflater
	 * @param container the container
	 * @param savedInstanceState the saved instance state
	 * @return the view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		TAG = "intiUI";
		Log.d(MODULE, "intiUI");
		try {
			// The view may still be attached; detach it from its old parent first
			if (view != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null)
					parent.removeView(view);
			}
			// Inflated once per view lifecycle. It is released in onDestroyView.
			if (view == null) {
				view = inflater.inflate(R.layout.fragment_job_directions, container,false);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return view;
	}

	/**
	 * On resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			if (mMap == null) {
				// A second getMapAsync can deliver onMapReady again; the guard at the top of
				// onMapReady keeps the route from being built twice.
				mapFragment.getMapAsync(this);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}	

	/**
	 * On start.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * On destroy view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Because the instance is retained, this field would otherwise outlive its view; clearing
		// it makes onCreateView inflate a fresh layout.
		view = null;
	}
	

	
	/**
	 * Inits the alert.
	 */
	private void initAlert() {
		TAG = "showAlert";
		Log.d(MODULE, "showAlert");
		try {
			// ProgressDialog.show creates and displays the dialog at once; it cannot be cancelled
			// by the user and is dismissed only in onPostExecute.
			alertDialog = ProgressDialog.show(mActivity,
					"", 
					"Processing your request...Please wait...", 
					true);		
			alertDialog.setCancelable(false);						
		} catch(Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch(OutOfMemoryError er) {
			Log.e(MODULE, TAG + ", Exception Occurs " + er);
			System.gc();
		}
	}
	

	
	/**
	 * Show map route.
	 */
	private void showMapRoute() {
		TAG = "showMapRoute";
		Log.d(MODULE, "showMapRoute");
		try {
			// This cast expects an AppCompatActivity whose action bar custom view holds btnMore;
			// if it doesn't, the exception skips the rest of this method and nothing is drawn.
			Btn_More = (Button)((AppCompatActivity)mActivity).getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
			
			mDirectionTextView = (TextView)view.findViewById(R.id.textViewJobMapDirection);
			mDirectionTextView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf"));
			// Each onCreate branch that finds an object sets the direction text to "", so the text
			// view is hidden in those cases.
			if (Str_Direction.equals("")) {
				mDirectionTextView.setVisibility(View.GONE);
			} else {
				mDirectionTextView.setText(Str_Direction);
			}
			
			if (fromPosition != null && toPosition != null) {

				// The dialog is shown before any marker is added and stays up until the background
				// route request returns.
				initAlert();
				if(canDrawPolyline){
					mMap.addMarker(new MarkerOptions().position(fromPosition).title(Str_CompanyName));
				}else{
					// In site-visit mode a point of exactly 0.0, 0.0 is taken as not recorded and
					// gets no marker; in job mode both markers are always added.
					if(fromPosition.latitude ==0.0 && fromPosition.longitude ==0.0){}else{
						mMap.addMarker(new MarkerOptions().position(fromPosition).title("Arrival On Site Location"));
					}
				}

				if(canDrawPolyline){
					mMap.addMarker(new MarkerOptions().position(toPosition).title("Current Location"));
				}else{
					if(toPosition.latitude ==0.0 && toPosition.longitude ==0.0){}else{
						mMap.addMarker(new MarkerOptions().position(toPosition).title("Left Site Location")
								.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
					}
				}
				// Zoom 8 frames a route and 15 a single site. This first view is replaced by the
				// bounds animation once the route request finishes.
				if (canDrawPolyline) {
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(fromPosition, 8));
				}else{
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(fromPosition, 15));
				}

				// Requires location permission. Without it a SecurityException is logged and the
				// route is still fetched.
				try {
					mMap.setMyLocationEnabled(true);
				} catch (SecurityException se) {
					Log.e(MODULE, TAG + ", Exception Occurs " + se);
				}
				
				// doInBackground runs off the UI thread and makes the directions request.
				// onPreExecute and onPostExecute run on the UI thread, where the map may be
				// changed.
				AsyncTask<LatLng, Void, PolylineOptions> execution = new AsyncTask<LatLng, Void, PolylineOptions>() {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						alertDialog.show();
					}

					@Override
					protected PolylineOptions doInBackground(LatLng... params) {
						Log.d(MODULE, TAG + " fromPosition : " + params[0] + " toPosition " + params[1]);
						// md is created in setUpMapIfNeeded before the map is requested, so it is
						// set here. params[0] and params[1] follow the order passed to execute:
						// from, then to.
						Document document = md.getDocument(params[0], params[1], "walking");
						Log.d(MODULE, TAG + " show Route Map : " + document);
						
						ArrayList<LatLng> directionPoint = md.getDirection(document);
						// Points are added in the order the directions parser returns them, giving
						// a 10-pixel red line.
						PolylineOptions rectLine = new PolylineOptions().width(10).color(Color.RED);					
						for (int i = 0; i < directionPoint.size(); i++) {
							rectLine.add(directionPoint.get(i));
						}
						
						return rectLine;
					}

					@Override
					protected void onPostExecute(PolylineOptions result) {
						super.onPostExecute(result);
						// The route is fetched in both modes but added only in job mode, so in
						// site-visit mode the background result is discarded.
						if(canDrawPolyline){
							Log.i("canDrawPolyline", "  " + canDrawPolyline);
							Log.i("addPolyline", "  " + result.toString());
							mMap.addPolyline(result);
						}
						try {
							alertDialog.dismiss();
						} catch (Exception e) {
							Log.e(MODULE, TAG + ", Exception Occurs " + e);
						}
						try{
							Log.i("toPosition", " "+ toPosition);
							Log.i("fromPosition", " "+ fromPosition);
							// The builder keeps the minimum and maximum of the included points.
							// For example, (10, 20) and (11, 21) give south-west (10, 20) and
							// north-east (11, 21), which is then framed with 200 px padding over
							// 1000 ms.
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							builder.include(toPosition);
							builder.include(fromPosition);

							LatLngBounds bounds = builder.build();
				            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200), 1000, null);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					
				};
				
				execution.execute(fromPosition, toPosition);
			} else {
				// Without both positions, only the device location, if known, centres the camera
				// at zoom 8; a lone fromPosition leaves the camera where it is.
				if (toPosition != null) {
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toPosition, 8));
				}
				try {
					mMap.setMyLocationEnabled(true);
				} catch (SecurityException se) {
					Log.e(MODULE, TAG + ", Exception Occurs " + se);
				}
				Toast.makeText(mContext, "No Latitude Longitude", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
	

	/**
	 * On activity created.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	  	// The map container R.id.mapJobsDirection belongs to the inflated layout, so the map
	  	// fragment is set up here, after onCreateView.
	  	try {
	  		setUpMapIfNeeded();
	  	} catch (Exception e) {
	  		Log.e(MODULE, TAG + ", Exception Occurs " + e);
	  	}
	}
	
	/**
	 * Sets the up map if needed.
	 */
	private void setUpMapIfNeeded() {
		TAG = "setUpMapIfNeeded";
		Log.d(MODULE, "setUpMapIfNeeded");
		try {
			md = new GMapV2Direction();
			FragmentManager fm = getChildFragmentManager();
			// A map fragment still held by the child manager is reused; otherwise a new one is
			// placed in the container.
			mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.mapJobsDirection);
			if (mapFragment == null) {
				mapFragment = SupportMapFragment.newInstance();
				fm.beginTransaction().replace(R.id.mapJobsDirection, mapFragment).commit();
				// Running the pending transaction now attaches the new map fragment before
				// getMapAsync is called on it.
				fm.executePendingTransactions();
			}

			if (mMap == null) {
				mapFragment.getMapAsync(this);		
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
	
	/** The map fragment. */
	private SupportMapFragment mapFragment;

	/** Whether the route line is drawn; false when showing site visit locations. */
	private boolean canDrawPolyline = true;


	/**
	 * On map ready.
	 *
	 * @param googleMap the google map
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		// getMapAsync is called from both setUpMapIfNeeded and onResume, so this may run twice;
		// only the first call stores the map and builds markers and the route.
		if (mMap != null) return;
		mMap = googleMap;
		if (mMap != null) {
			showMapRoute();
		} else {
			// With no map, the Play Services status is checked and its error dialog is shown with
			// request code 1.
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
			if(status != ConnectionResult.SUCCESS){	
				GooglePlayServicesUtil.getErrorDialog(status, mActivity, 1).show();
			}
		}
	}
}
