/*
 * Shows a grid of media thumbnails from a list of MediaClass items that the caller passes in and
 * the adapter keeps by reference. Each cell is inflated once and then recycled through a
 * ViewHolder, and its thumbnail is loaded by ImageLoader from the item's thumb name. Item flags
 * set which overlays show: edit mode shows the remove button, a type containing "Vid" shows the
 * video mark, an upload flag containing "1" shows the sync mark, and the select flag shows the
 * check. Remove taps go to the UploadSelectionListener, while the selection and removal methods
 * change the shared list and call notifyDataSetChanged so the grid redraws.
 */
package com.pelronix.tkrototherm.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.MediaClass;
import com.pelronix.tkrototherm.imageloader.ImageLoader;
import com.pelronix.tkrototherm.listeners.ReviewSelectionListener;
import com.pelronix.tkrototherm.listeners.UploadSelectionListener;

import java.util.ArrayList;

public class GalleryGridAdapter extends BaseAdapter {
	public static final String MODULE ="GalleryGridAdapter";
	/**
	 * TAG is static, so every instance and method writes the same field, and each log line carries
	 * whichever method name was set last.
	 */
	public static String TAG ="";
	//Context 
    Activity mActivity;
    Context mContext;
    
    ImageLoader imageLoader;
    LayoutInflater inflater;

    UploadSelectionListener uploadListener;
    ReviewSelectionListener reviewListener; 
    ArrayList<MediaClass> adapterData;
    
    /**
     * Set only in the constructor, it decides for every cell whether the remove overlay is
     * visible.
     */
    boolean isEditStatus;

    private boolean mHasDoubleClicked = false;
    private long lastPressTime;
    private static final long DOUBLE_PRESS_INTERVAL = 250; // in millis
    
	
    public GalleryGridAdapter(Context context, Activity activity, ArrayList<MediaClass> adapterData, 
				boolean status, UploadSelectionListener uploadListner , ReviewSelectionListener reviewListner ) {
	        mContext = context;
	        mActivity = activity;
	        this.adapterData = adapterData;
	        this.isEditStatus = status;
	        this.uploadListener= uploadListner;
	        this.reviewListener= reviewListner;
	        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // One loader serves the whole adapter, and getView clears its cache when a bind runs
	        // out of memory.
	        imageLoader = new ImageLoader(mContext);
	}
	
	@Override
	public int getCount() {
		return adapterData.size();
	}
	
	@Override
	public Object getItem(int position) {
		return adapterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift after removeUploadMedia takes an item out.
		return position;
	}

	/**
	 * Caches the cell's five ImageViews so a recycled cell does not repeat findViewById.
	 */
	class ViewHolder{
		public ImageView gPhoto,gVideo,gSync;
		public ImageView gSelect,gRemove;
	}

	
	@Override
	public View getView(final int pos, View v, ViewGroup parent) {
		TAG="getView";
        Log.i(MODULE, TAG);

        try {
			ViewHolder holder;
			// A null view means nothing can be recycled, so the cell is inflated and tagged here;
			// otherwise the holder comes back from the tag, which only works for views created by
			// this branch.
			if (v == null) {
		        v = inflater.inflate(R.layout.item_photo_list_grid, null);
		        holder = new ViewHolder();

		        holder.gPhoto = (ImageView) v.findViewById(R.id.data_item_image);
		        holder.gVideo = (ImageView) v.findViewById(R.id.imageView_video);
				holder.gSelect = (ImageView) v.findViewById(R.id.checkBoxPhotoGrid);
				holder.gRemove = (ImageView) v.findViewById(R.id.checkBoxRemovePhotoGrid);

				holder.gSync =  (ImageView) v.findViewById(R.id.sync);
		        v.setTag(holder);
		    }else holder = (ViewHolder) v.getTag();

			// pos and mData are final because the remove click listener captures them.
			final MediaClass mData=(MediaClass) getItem(pos);

			if (mData != null) {

				Log.d(MODULE, TAG + "getmThumbName " + mData.getmThumbName());

				imageLoader.DisplayImageSD(mData.getmThumbName(), holder.gPhoto);

				// Each overlay gets a visibility in both branches, because a recycled cell still
				// shows the previous item's state.
				if(isEditStatus){
					holder.gRemove.setVisibility(View.VISIBLE);
				}else holder.gRemove.setVisibility(View.GONE);

				// The listener is replaced on every bind so that a tap reports the item and
				// position currently shown.
				holder.gRemove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						uploadListener.onRemoveMediaUpload(mData,pos);
					}
				});

				// If getmType returned null, contains would throw, and the catch below would leave
				// the cell partly bound.
				if (mData.getmType().contains("Vid")) {
					holder.gVideo.setVisibility(View.VISIBLE);
				} else holder.gVideo.setVisibility(View.GONE);

				// A flag of "1" or "10" shows the sync mark, while "0" or null hides it.
				if(mData.getUploadflg()!= null ){
					if(mData.getUploadflg().contains("1")) {
						holder.gSync.setVisibility(View.VISIBLE);
					}else holder.gSync.setVisibility(View.GONE);
				}else holder.gSync.setVisibility(View.GONE);

				if (mData.ismSelect()) {
					holder.gSelect.setVisibility(View.VISIBLE);
				} else holder.gSelect.setVisibility(View.GONE);
			}
        } catch(Exception e) {
        	Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch(OutOfMemoryError e) {
			// On OutOfMemoryError the image cache is emptied before logging, and the view is still
			// returned.
			imageLoader.clearCache();
        	Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

		return v;
	}

	public void removeSelectMedia(MediaClass mc, int position){
		TAG="removeSelectMedia";
		Log.d(MODULE, TAG );

		try{
			// Removing and then adding at the same index replaces the item in place. An
			// out-of-range position throws before anything changes, and the exception is only
			// logged.
			adapterData.remove(position);
			adapterData.add(position, mc);
			notifyDataSetChanged();

		} catch(Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		}
	}
	public void removeUploadMedia(MediaClass mc, int position){
		TAG="removeUploadMedia";
		Log.d(MODULE, TAG );

		try{
			// Removes the first element equal to mc, and position is not consulted.
			adapterData.remove(mc);
			notifyDataSetChanged();

		} catch(Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		}
	}


	


	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("Double Tap", "Tapped at: (" + e.getX() + "," + e.getY() + ")");
            return true;
        }

    }

    
	/**
	 * Flips the flag, redraws and returns the new state, so a false flag becomes true and true is
	 * returned. A bad position throws to the caller.
	 */
	public boolean toggleSelection(int position) {
		adapterData.get(position).setmSelect(!adapterData.get(position).ismSelect());
		notifyDataSetChanged();
		return adapterData.get(position).ismSelect();
	}
	
	/**
	 * Clears every item's selection and then redraws once.
	 */
	public void removeSelection() {
		for(MediaClass mc : adapterData){
			mc.setmSelect(false);
		}
		notifyDataSetChanged();
	}
	
}
