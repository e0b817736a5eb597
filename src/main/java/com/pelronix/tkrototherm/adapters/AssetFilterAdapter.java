package com.pelronix.tkrototherm.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.AssetFilterclass;

import java.util.ArrayList;

/**
 * Rows of the asset type filter popup: one check box per file type. Ticking a box sets the
 * filter's checked flag in the caller's list, which the screen reads when the popup closes.
 * setChecked and setUnChecked tick or clear every filter at once, for the select-all box.
 */
public class AssetFilterAdapter extends RecyclerView.Adapter<AssetFilterAdapter.ViewHolder> {
	public static final String MODULE ="AssetFilterAdapter";
	public static String TAG ="";

	private ArrayList<AssetFilterclass> items;
	private Activity mActivity;
	private Typeface tf_dosis_book;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CheckBox chk_Filter;

		public ViewHolder(View itemView) {
			super(itemView);
			chk_Filter = (CheckBox) itemView.findViewById(R.id.chk_asset_filter);
		}
	}

	public AssetFilterAdapter(Activity activity, ArrayList<AssetFilterclass> objects) {
		this.mActivity = activity;
		this.items = objects;
		tf_dosis_book = Typeface.createFromAsset(activity.getAssets(), "font/Dosis-Book.ttf");
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_asset_filter, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.chk_Filter.setTypeface(tf_dosis_book);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		AssetFilterclass Obj = items.get(position);

		// The listener is removed while the state is set, so binding never changes a filter.
		holder.chk_Filter.setOnCheckedChangeListener(null);
		holder.chk_Filter.setText(Obj.getName());
		holder.chk_Filter.setChecked(Obj.isChecked());
		holder.chk_Filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				int pos = holder.getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION) {
					items.get(pos).setChecked(isChecked);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Ticks every filter.
	 */
	public void setChecked() {
		for (AssetFilterclass assetFilterclass : items) {
			assetFilterclass.setChecked(true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears every filter.
	 */
	public void setUnChecked() {
		for (AssetFilterclass assetFilterclass : items) {
			assetFilterclass.setChecked(false);
		}
		notifyDataSetChanged();
	}
}
