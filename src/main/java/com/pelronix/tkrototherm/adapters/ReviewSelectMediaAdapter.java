package com.pelronix.tkrototherm.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.MediaClass;
import com.pelronix.tkrototherm.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * Items of the review gallery: each captured photo shown large, and each video (types containing
 * "Vid") as its thumbnail with a play mark; the review screen plays a video when it is tapped.
 */
public class ReviewSelectMediaAdapter extends BaseAdapter {
	public static final String MODULE ="ReviewSelectMediaAdapter";
	public static String TAG ="";

	Activity mActivity;
	Context mContext;

	ImageLoader imageLoader;
	LayoutInflater inflater;

	ArrayList<MediaClass> adapterData;

	public ReviewSelectMediaAdapter(Context context, Activity activity, ArrayList<MediaClass> adapterData) {
		mContext = context;
		mActivity = activity;
		this.adapterData = adapterData;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	class ViewHolder {
		public ImageView gPhoto, gVideo;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		TAG = "getView";
		Log.i(MODULE, TAG);

		try {
			ViewHolder holder;
			if (v == null) {
				// Inflated against the gallery so the item keeps its size from the layout.
				v = inflater.inflate(R.layout.item_review_media, parent, false);
				holder = new ViewHolder();
				holder.gPhoto = (ImageView) v.findViewById(R.id.img_review_media);
				holder.gVideo = (ImageView) v.findViewById(R.id.img_review_video);
				v.setTag(holder);
			} else holder = (ViewHolder) v.getTag();

			MediaClass mData = (MediaClass) getItem(pos);

			if (mData != null) {
				// A photo is shown from its full image; a video, which cannot be drawn as an
				// image, from its thumbnail with the play mark over it.
				if (mData.getmType() != null && mData.getmType().contains("Vid")) {
					imageLoader.DisplayImageSD(mData.getmThumbName(), holder.gPhoto);
					holder.gVideo.setVisibility(View.VISIBLE);
				} else {
					imageLoader.DisplayImageSD(mData.getmName(), holder.gPhoto);
					holder.gVideo.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
			imageLoader.clearCache();
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return v;
	}
}
