package com.pelronix.tkrototherm.adapters;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.FragmentEditJobSiteVisits;
import com.pelronix.tkrototherm.FragmentJobDetailDirection;
import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobSiteVisitsClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows for a task's site visits. Each row is a Button showing the arrival and departure times
 * and who recorded the visit.
 *
 * Managers (user types 1 and 5) may correct a visit: their rows are clickable and open
 * FragmentEditJobSiteVisits for the visit, and a long press shows the visit's points on the
 * directions map. For other users the row is not clickable, the list's
 * own item click fires instead, and the row's tag holds the message it shows; an editable row's
 * tag is "".
 */
public class SiteVisitsAdapter extends ArrayAdapter<JobSiteVisitsClass> {
	public static final String MODULE ="SiteVisitsAdapter";
	public static String TAG ="";
	public static String FRAGMENT_TITLE ="";

	List<JobSiteVisitsClass> items;
	AppCompatActivity context;

	/**
	 * Passed on to the edit screen: where the list was opened from, and the account tab.
	 */
	boolean IsFromTaskManager, isAllAccount;

	private FragmentManager mManager;
	private Typeface tf_dosis_book;

	public SiteVisitsAdapter(AppCompatActivity context, List<JobSiteVisitsClass> objects,
							 boolean IsFromTaskManager, boolean isAllAccount) {
		super(context, R.layout.item_site_visit, objects);
		this.context = context;
		this.items = objects;
		this.IsFromTaskManager = IsFromTaskManager;
		this.isAllAccount = isAllAccount;
		mManager = context.getSupportFragmentManager();
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public JobSiteVisitsClass getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		Button btn_SiteVisit;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_site_visit, null);
			btn_SiteVisit = (Button) convertView;
			btn_SiteVisit.setTypeface(tf_dosis_book);
		} else {
			btn_SiteVisit = (Button) convertView;
		}

		final JobSiteVisitsClass Obj = getItem(position);

		StringBuilder text = new StringBuilder();
		if (Obj.getTaskName() != null && !Obj.getTaskName().trim().isEmpty())
			text.append(Obj.getTaskName().trim()).append("\n");
		text.append("Arrived: ").append(FormatVisitDate(Obj.getSiteArrivalDate()));
		text.append("\nLeft: ").append(FormatVisitDate(Obj.getSiteLeftDate()));
		if (Obj.getCreatedUserName() != null && !Obj.getCreatedUserName().trim().isEmpty()) {
			text.append("\nBy: ").append(Obj.getCreatedUserName().trim());
			if (Obj.getCreatedUserType() != null && !Obj.getCreatedUserType().trim().isEmpty())
				text.append(" (").append(Obj.getCreatedUserType().trim()).append(")");
		}
		btn_SiteVisit.setText(text.toString());

		if (IsManager()) {
			btn_SiteVisit.setTag("");
			btn_SiteVisit.setClickable(true);
			btn_SiteVisit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GotoEditSiteVisitFragment(Obj);
				}
			});
			btn_SiteVisit.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					GotoSiteVisitMapFragment(Obj);
					return true;
				}
			});
		} else {
			// Not clickable, so the tap reaches the list, which shows this tag.
			btn_SiteVisit.setOnClickListener(null);
			btn_SiteVisit.setClickable(false);
			btn_SiteVisit.setTag("Only a manager can change a site visit.");
		}
		btn_SiteVisit.setFocusable(false);

		return convertView;
	}

	private boolean IsManager() {
		return AppUtils.G_USERTYPE != null && (AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5"));
	}

	public void GotoEditSiteVisitFragment(JobSiteVisitsClass objSiteVisitsClass) {
		TAG = "GotoEditSiteVisitFragment";
		Log.d(MODULE, TAG);

		try {
			FRAGMENT_TITLE = "Edit Site Visit";
			FragmentEditJobSiteVisits fragment = new FragmentEditJobSiteVisits();
			Bundle bundle = new Bundle();
			bundle.putParcelable("SV_SiteVisitsObject", objSiteVisitsClass);
			bundle.putBoolean("IsFromTaskManager", IsFromTaskManager);
			bundle.putBoolean("isAllAccount", isAllAccount);
			fragment.setArguments(bundle);
			FragmentTransaction mTx = mManager.beginTransaction();
			mTx.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			mTx.addToBackStack(FRAGMENT_TITLE);
			mTx.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * The arrival and left-site points of the visit on FragmentJobDetailDirection's map, pushed as
	 * "SiteMapView", the name FragmentJobView pops when the tabs change.
	 */
	public void GotoSiteVisitMapFragment(JobSiteVisitsClass objSiteVisitsClass) {
		TAG = "GotoSiteVisitMapFragment";
		Log.d(MODULE, TAG);

		try {
			FRAGMENT_TITLE = "SiteMapView";
			FragmentJobDetailDirection fragment = new FragmentJobDetailDirection();
			Bundle bundle = new Bundle();
			bundle.putParcelable("SV_SiteVisitsObject", objSiteVisitsClass);
			fragment.setArguments(bundle);
			FragmentTransaction mTx = mManager.beginTransaction();
			mTx.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			mTx.addToBackStack(FRAGMENT_TITLE);
			mTx.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * Visit times arrive as "Date(<millis>)" and are shown as dd/MM/yyyy HH:mm in the device zone;
	 * a missing time shows "-".
	 */
	private String FormatVisitDate(String value) {
		if (value == null || value.trim().isEmpty())
			return "-";
		try {
			long When = Long.parseLong(value.substring(5, value.length() - 1));
			return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(When));
		} catch (Exception e) {
			Log.e(MODULE, "FormatVisitDate, Exception Occurs " + e);
			return value;
		}
	}
}
