/*
 * Headers and contacts share one list, mData, while sectionHeader records which positions hold
 * headers. getItemViewType reads that set to pick the row layout, and the ListView recycles each
 * row only into a position of the same type, so getView can rely on a recycled row's holder.
 * Headers report isEnabled false, so only contact rows respond to taps.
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
import com.pelronix.tkrototherm.classes.MyContactClass;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Sectioned list of the user's contacts. addSectionHeaderItem appends a letter header (view type
 * 1, the item is the header String) and addItem appends a contact (view type 0), in call order.
 * The adapter is never cleared; callers build a new one to start over.
 */
public class MyContactListAdapter extends BaseAdapter {
	public static final String MODULE ="MyContactListAdapter";
	public static String TAG ="";

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	/**
	 * Holds MyContactClass items and header Strings mixed together, so getView casts each entry
	 * according to its row type.
	 */
	private ArrayList<Object> mData = new ArrayList<Object>();
	/**
	 * For example, header "A", two contacts, then header "B" gives positions {0, 3}. Items are
	 * only ever appended, so recorded positions never shift.
	 */
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

	private LayoutInflater mInflater;
	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;

	public static class ViewHolder {
		public TextView lbl_Header;
		public TextView lbl_ContactName;
		public TextView lbl_CompanyName;
		public TextView lbl_Address;
	}

	public MyContactListAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	public void addItem(final MyContactClass item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(final String item) {
		mData.add(item);
		// The header was just appended, so its index is the last one, size - 1.
		sectionHeader.add(mData.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// With headers at {0, 3}, position 3 returns TYPE_SEPARATOR and position 1 returns
		// TYPE_ITEM.
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both type values, 0 and 1, since the ListView keeps one recycle pool for each
		// type below this count.
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids; appending never moves an earlier entry, so an id stays with its
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		int rowType = getItemViewType(position);

		// Only the fields for this row's layout are filled in; the others stay null and are never
		// read, because a recycled view always has the same type.
		if (convertView == null) {
			holder = new ViewHolder();
			if (rowType == TYPE_SEPARATOR) {
				convertView = mInflater.inflate(R.layout.item_section_header, null);
				holder.lbl_Header = (TextView) convertView.findViewById(R.id.lbl_section_header);
				holder.lbl_Header.setTypeface(tf_dosis_bold);
			} else {
				convertView = mInflater.inflate(R.layout.item_my_contact_list, null);
				holder.lbl_ContactName = (TextView) convertView.findViewById(R.id.lbl_contact_name);
				holder.lbl_CompanyName = (TextView) convertView.findViewById(R.id.lbl_contact_company);
				holder.lbl_Address = (TextView) convertView.findViewById(R.id.lbl_contact_address);
				holder.lbl_ContactName.setTypeface(tf_dosis_bold);
				holder.lbl_CompanyName.setTypeface(tf_dosis_book);
				holder.lbl_Address.setTypeface(tf_dosis_book);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (rowType == TYPE_SEPARATOR) {
			// The header entry is the String passed to addSectionHeaderItem, so toString returns
			// it unchanged.
			holder.lbl_Header.setText(mData.get(position).toString());
		} else {
			// The cast holds because positions not in sectionHeader were added only through
			// addItem.
			MyContactClass Obj = (MyContactClass) mData.get(position);
			holder.lbl_ContactName.setText(Obj.getContactName());
			holder.lbl_CompanyName.setText(Obj.getCompanyName());
			// A null or blank address hides the line; both branches set the visibility so a
			// recycled row never keeps another contact's address.
			if (Obj.getAddress1() != null && !Obj.getAddress1().trim().isEmpty()) {
				holder.lbl_Address.setText(Obj.getAddress1());
				holder.lbl_Address.setVisibility(View.VISIBLE);
			} else {
				holder.lbl_Address.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
