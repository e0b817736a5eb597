/*
 * Backs a list of CommonClass records with an internal ArrayList that grows only through addItem,
 * and each add notifies the attached view at once. getView recycles rows through a ViewHolder tag
 * and rewrites only the name text. Item ids are the row positions, which stay fixed because
 * records are only ever appended.
 */
package com.pelronix.tkrototherm.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.CommonClass;

import java.util.ArrayList;

/**
 * Rows of the record picker: each record's name. The adapter starts empty and holds its own
 * list; callers fill it one record at a time with addItem.
 */
public class CommonListAdapter extends BaseAdapter {
	public static final String MODULE ="CommonListAdapter";
	public static String TAG ="";

	private ArrayList<CommonClass> mData = new ArrayList<CommonClass>();
	private LayoutInflater mInflater;
	private Typeface tf_dosis_book;

	public static class ViewHolder {
		public TextView lbl_ObjName;
	}

	public CommonListAdapter(Context context) {
		// Uses the system inflater service, so any Context can build the adapter, not only an
		// activity.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
	}

	public void addItem(final CommonClass item) {
		// Each add triggers a refresh, so adding n records one at a time refreshes the list n
		// times.
		mData.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CommonClass getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_single_text, null);

			holder = new ViewHolder();
			holder.lbl_ObjName = (TextView) convertView.findViewById(R.id.lbl_item_text);
			holder.lbl_ObjName.setTypeface(tf_dosis_book);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the name is rewritten on reuse; the typeface was already set when the row was first
		// inflated.
		holder.lbl_ObjName.setText(getItem(position).getObjName());

		return convertView;
	}
}
