/*
 * Shows a gallery of media items passed in through the fragment arguments, opened at a given
 * position. Tapping a video item opens a playback fragment. onCreate reads the list and the start
 * index, and onCreateView inflates the layout. initUI then binds a ReviewSelectMediaAdapter and
 * sets the click handler, and GotoViewVideo swaps in FragmentPlaySelectMedia. Failures in onCreate
 * and onCreateView are logged and sent through BugUtils.sendErrorReport.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.ReviewSelectMediaAdapter;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MediaClass;
import com.pelronix.tkrototherm.listeners.ReviewSelectionListener;

import java.util.ArrayList;

public class FragmentSelectReviewMedia extends Fragment {

    public static final String 	MODULE         = "FragSelectReviewMedia";
    public static 		String 	TAG 	       = "";
    /**
     * Set in GotoViewVideo and used there as both the fragment tag and the back-stack entry name.
     */
    public static 		String 	FRAGMENT_TITLE = "";

	Gallery mSelectMediaGallery;
	ReviewSelectMediaAdapter mSelectMediaAdapter;

    ReviewSelectionListener mReviewListener;

    private FragmentManager mManager;

    Activity mActivity;
    Context  mContext;

	ArrayList<MediaClass> mediaList;
	/**
	 * Index in mediaList of the item the gallery selects first.
	 */
	int mediaPos;


    @Override
	public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        
        TAG = "onCreate";
    	Log.d(MODULE, TAG);
        
        try{
        
	        mContext  = getActivity();
	        mActivity = getActivity();

            // The host's manager is kept so GotoViewVideo can replace content_frame in the
            // activity layout.
            mManager = getActivity().getSupportFragmentManager();

            // If no arguments were set, args is null. The exception is then logged and reported,
            // and mediaList stays null.
            Bundle args = getArguments();

            // The keys must match the ones the caller puts into the arguments bundle.
            mediaList = args.getParcelableArrayList("intentMediaList");
            mediaPos = args.getInt("intentMediaPos");

        }catch(Exception ex)
        {
        	Log.e(MODULE, TAG + " Exception Occurs : " + ex);
        	ex.printStackTrace();

            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());

        }
	}


     @Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

    }
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

        View rootView = inflater.inflate(R.layout.fragment_select_photo , container, false);


		TAG = "intiUI";
		
		if (rootView != null) {
			try{

				initUI(rootView);

			} catch(Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                ex.printStackTrace();

                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
			}
		}
		
		return rootView;
		
	}

	
	private void initUI(View rootView) {

		TAG = "initUI";
		Log.d(MODULE, TAG);

		try {
			
			mSelectMediaGallery = (Gallery) rootView.findViewById(R.id.galleryReviewMedia);
			mSelectMediaAdapter = new ReviewSelectMediaAdapter(mContext, mActivity, mediaList);
			mSelectMediaGallery.setAdapter(mSelectMediaAdapter);
			// With mediaPos 2, the gallery opens with the third item selected.
			mSelectMediaGallery.setSelection(mediaPos);
			
			
			mSelectMediaGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    TAG = "onItemClick";
                    Log.d(MODULE, TAG);

					try {
						// Reads the item back from the adapter, which must hold MediaClass objects
						// for this cast to work.
						MediaClass mc = (MediaClass)parent.getAdapter().getItem(position);
						String StrType = mc.getmType();
						
						// The match is a case-sensitive substring test, so "Video" opens the
						// player and "video" does not. Other types do nothing.
						if (StrType.contains("Vid")) {
							GotoViewVideo(mc);
						}
					} catch (Exception ex) {
						Log.e(MODULE, TAG + ", Exception Occurs " + ex);
						ex.printStackTrace();
					}
				}
			});
		
		} catch(Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		}
	}

	
	
    public void GotoViewVideo(MediaClass mcClass){

        TAG = "GotoViewVideo:";
        Log.d(MODULE, TAG);

        try {

            FRAGMENT_TITLE = "Review Video";

            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            Fragment fragm = new FragmentPlaySelectMedia();
            Bundle bundle = new Bundle();
            // The tapped item goes to the player under the key "intentMedia".
            bundle.putParcelable("intentMedia", mcClass);
            fragm.setArguments(bundle);
            fragmentTransaction.replace(R.id.content_frame, fragm, FRAGMENT_TITLE);
            // Adding to the back stack means Back returns to this gallery.
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);  
            fragmentTransaction.commit();

        } catch(Exception ex){
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }
}
