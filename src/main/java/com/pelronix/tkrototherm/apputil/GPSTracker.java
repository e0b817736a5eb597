package com.pelronix.tkrototherm.apputil;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * One reading of the device position from the LocationManager, taken when the tracker is made:
 * the newest last-known fix of the enabled GPS and network providers. Each enabled provider is
 * also asked for one fresh fix, which updates the reading when it arrives; a fix not delivered
 * within 30 seconds is asked no more.
 */
public class GPSTracker implements LocationListener {
	public static final String MODULE = "GPSTracker";
	public static String TAG = "";

	private final Context mContext;
	private LocationManager locationManager;

	private boolean canGetLocation = false;
	private Location location;
	public double latitude;
	public double longitude;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	private void getLocation() {
		TAG = "getLocation";
		Log.d(MODULE, TAG);
		try {
			boolean fine = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			boolean coarse = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			if (!fine && !coarse) {
				Log.e(MODULE, TAG + " Location permission not granted");
				return;
			}
			locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			String[] providers = fine
					? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
					: new String[]{LocationManager.NETWORK_PROVIDER};
			for (String provider : providers) {
				if (!locationManager.isProviderEnabled(provider)) {
					continue;
				}
				locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					setLocation(last);
				}
			}
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					locationManager.removeUpdates(GPSTracker.this);
				}
			}, 30000);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	private void setLocation(Location newLocation) {
		location = newLocation;
		latitude = newLocation.getLatitude();
		longitude = newLocation.getLongitude();
		canGetLocation = true;
	}

	/**
	 * True when a position was found.
	 */
	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Asks the user to turn on location in the system settings.
	 */
	public void showSettingsAlert() {
		TAG = "showSettingsAlert";
		Log.d(MODULE, TAG);
		new AlertDialog.Builder(mContext)
				.setTitle("GPS settings")
				.setMessage("Location is not available. Do you want to go to the settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		if (newLocation != null) {
			setLocation(newLocation);
		}
	}

	// The provider callbacks change nothing: the reading is kept as it is.
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
