package com.pelronix.tkrototherm.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.BusinessListClass;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Sectioned business list. Rows are appended in call order: addSectionHeaderItem adds a letter
 * header (view type 1, the item is the header String, so toString gives the letter) and addItem
 * adds a business (view type 0). The adapter is never cleared; callers build a new one to start
 * over.
 */
public class BusinessListAdapter extends BaseAdapter {
	public static final String MODULE ="BusinessListAdapter";
	public static String TAG ="";

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	private ArrayList<Object> mData = new ArrayList<Object>();
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

	private LayoutInflater mInflater;
	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;

	/**
	 * Tab of the listing: 1 My Account, 2 All Accounts. The phone number is shown only for the
	 * user's own accounts.
	 */
	private int mTabIndex = -1;
	/**
	 * Advanced search results span categories, so their rows also show the category names.
	 */
	private boolean mIsAdvanceSearch = false;

	public static class ViewHolder {
		public TextView lbl_Header;
		public TextView lbl_CompanyName;
		public TextView lbl_Address;
		public TextView lbl_PhoneNo;
		public TextView lbl_Categories;
	}

	public BusinessListAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	public void addItem(final BusinessListClass item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(final String item) {
		mData.add(item);
		sectionHeader.add(mData.size() - 1);
		notifyDataSetChanged();
	}

	public void setTabIndex(int tabIndex) {
		this.mTabIndex = tabIndex;
		notifyDataSetChanged();
	}

	public void setAdvanceSearch(boolean isAdvanceSearch) {
		this.mIsAdvanceSearch = isAdvanceSearch;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		int rowType = getItemViewType(position);

		// Rows of each type are recycled only into rows of the same type, so the holder always
		// matches the layout.
		if (convertView == null) {
			holder = new ViewHolder();
			if (rowType == TYPE_SEPARATOR) {
				convertView = mInflater.inflate(R.layout.item_section_header, null);
				holder.lbl_Header = (TextView) convertView.findViewById(R.id.lbl_section_header);
				holder.lbl_Header.setTypeface(tf_dosis_bold);
			} else {
				convertView = mInflater.inflate(R.layout.item_business_list, null);
				holder.lbl_CompanyName = (TextView) convertView.findViewById(R.id.lbl_company_name);
				holder.lbl_Address = (TextView) convertView.findViewById(R.id.lbl_company_address);
				holder.lbl_PhoneNo = (TextView) convertView.findViewById(R.id.lbl_company_phone);
				holder.lbl_Categories = (TextView) convertView.findViewById(R.id.lbl_company_categories);
				holder.lbl_CompanyName.setTypeface(tf_dosis_bold);
				holder.lbl_Address.setTypeface(tf_dosis_book);
				holder.lbl_PhoneNo.setTypeface(tf_dosis_book);
				holder.lbl_Categories.setTypeface(tf_dosis_book);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (rowType == TYPE_SEPARATOR) {
			holder.lbl_Header.setText(mData.get(position).toString());
		} else {
			BusinessListClass Obj = (BusinessListClass) mData.get(position);

			holder.lbl_CompanyName.setText(Obj.getCompanyName());
			holder.lbl_Address.setText(JoinNonEmpty(Obj.getAddress1(), Obj.getCountyName(), Obj.getPostCode()));

			if (mTabIndex == 1 && Obj.getPhoneNo() != null && !Obj.getPhoneNo().trim().isEmpty()) {
				holder.lbl_PhoneNo.setText(Obj.getPhoneNo());
				holder.lbl_PhoneNo.setVisibility(View.VISIBLE);
			} else {
				holder.lbl_PhoneNo.setVisibility(View.GONE);
			}

			if (mIsAdvanceSearch && Obj.getCategoryNames() != null && !Obj.getCategoryNames().trim().isEmpty()) {
				holder.lbl_Categories.setText(Obj.getCategoryNames());
				holder.lbl_Categories.setVisibility(View.VISIBLE);
			} else {
				holder.lbl_Categories.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Joins the non-empty parts with ", ": ("1 Main St", null, "AB1") gives "1 Main St, AB1".
	 */
	private String JoinNonEmpty(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null && !part.trim().isEmpty()) {
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(part.trim());
			}
		}
		return sb.toString();
	}
}
