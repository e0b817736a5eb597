/*
 * Fills a list from the caller's category list. getView inflates item_single_text only when no
 * recycled row is offered, caches its one label in a ViewHolder kept as the view's tag, and on
 * every call rewrites just the label text. The list given to the constructor is also
 * ArrayAdapter's backing list, so getCount and getItem follow later changes to it.
 */
package com.pelronix.tkrototherm.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.CategoryClass;

import java.util.ArrayList;

/**
 * Rows for business categories, showing each category's name. Every row is an entry (view type
 * 0); there are no section headers.
 */
public class CategoryListAdapter extends ArrayAdapter<CategoryClass> {
	public static final String MODULE ="CategoryListAdapter";
	public static String TAG ="";

	ArrayList<CategoryClass> items;
	AppCompatActivity context;

	public static class ViewHolder {
		public TextView lbl_CategoryName;
	}

	private Typeface tf_dosis_book;

	public CategoryListAdapter(AppCompatActivity context, ArrayList<CategoryClass> objects) {
		super(context, R.layout.item_single_text, objects);
		this.context = context;
		this.items = objects;
		// Loaded from assets once per adapter and reused for every inflated label, rather than
		// once per row.
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CategoryClass getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		// A null convertView means there is no row to recycle; otherwise the tag set below is the
		// holder for that view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_single_text, null);

			holder = new ViewHolder();
			holder.lbl_CategoryName = (TextView) convertView.findViewById(R.id.lbl_item_text);
			holder.lbl_CategoryName.setTypeface(tf_dosis_book);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.lbl_CategoryName.setText(getItem(position).getCategoryName());

		return convertView;
	}
}
