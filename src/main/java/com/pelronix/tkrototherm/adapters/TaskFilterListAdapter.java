/*
 * Fills item_name_count rows from the filter list, pairing each filter's name in the book face
 * with its task count in the bold face. A ViewHolder kept in each row's tag lets a recycled row
 * skip the view lookups and the font setup, so for a reused row getView only writes the two texts.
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
import com.pelronix.tkrototherm.classes.TaskFilterClass;

import java.util.ArrayList;

/**
 * Rows for the project task filters (categories or owners): each filter's name and the number of
 * tasks under it.
 */
public class TaskFilterListAdapter extends ArrayAdapter<TaskFilterClass> {
	public static final String MODULE ="TaskFilterListAdapter";
	public static String TAG ="";

	ArrayList<TaskFilterClass> items;
	AppCompatActivity context;

	public static class ViewHolder {
		public TextView lbl_FilterName;
		public TextView lbl_FilterCount;
	}

	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;

	public TaskFilterListAdapter(AppCompatActivity context, ArrayList<TaskFilterClass> objects) {
		super(context, R.layout.item_name_count, objects);
		this.context = context;
		this.items = objects;
		// Both faces are loaded from assets once per adapter and shared by all of its rows.
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public TaskFilterClass getItem(int position) {
		// The position indexes the list given to the constructor; a position outside it throws
		// IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_name_count, null);

			holder = new ViewHolder();
			holder.lbl_FilterName = (TextView) convertView.findViewById(R.id.lbl_item_name);
			holder.lbl_FilterCount = (TextView) convertView.findViewById(R.id.lbl_item_count);
			holder.lbl_FilterName.setTypeface(tf_dosis_book);
			holder.lbl_FilterCount.setTypeface(tf_dosis_bold);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder and the fonts set when it was created.
			holder = (ViewHolder) convertView.getTag();
		}

		TaskFilterClass Obj = getItem(position);

		holder.lbl_FilterName.setText(Obj.get_Name());
		// The count is turned into a string, so setText shows it as text and never takes it as a
		// string resource id; a count of 3 shows "3".
		holder.lbl_FilterCount.setText(String.valueOf(Obj.getCount()));

		return convertView;
	}
}
