/*
 * Sets up a site visits list screen. onCreate captures the host activity, its support fragment
 * manager and a SiteVisitsAdapter built from the jobSiteClass field, and onCreateView inflates the
 * layout. initUI finds the ListView inside a given root view.
 */
package com.pelronix.tkrototherm;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.adapters.SiteVisitsAdapter;
import com.pelronix.tkrototherm.classes.JobSiteVisitsClass;

import java.util.List;

public class FragmentSiteVisits extends Fragment {
	
	private Bundle mSavedInstanceState;
	private Context mContext;
	private FragmentManager Fmanager;
	private AppCompatActivity mActivity;
	
	private ListView mSiteVisitsListView;
    private SiteVisitsAdapter _siteVisitsAdapter 	= null;
    private List<JobSiteVisitsClass> jobSiteClass 	= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getActivity();
		// The cast requires the host to be an AppCompatActivity, otherwise a ClassCastException is
		// thrown.
		mActivity = (AppCompatActivity)getActivity();
		mSavedInstanceState = savedInstanceState;
		Fmanager = mActivity.getSupportFragmentManager();
		
		// jobSiteClass is still null at this point, so the adapter receives a null list.
		_siteVisitsAdapter = new SiteVisitsAdapter(mActivity,jobSiteClass, false, false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_site_visits, container, false);
	}

	/**
	 * Only looks up the ListView inside the given root; the adapter is not bound here.
	 */
	public void initUI(View view){
		
		mSiteVisitsListView = (ListView)view.findViewById(R.id.site_visits_listview);
		
		
	}
	
}
