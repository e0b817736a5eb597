/*
 * Shows each task group as an item_name_count row, with its task type in the book face and its
 * task count in the bold face. Rows are reused through a ViewHolder in the view's tag, so fonts
 * are set once on inflation and each later getView call only refreshes the two labels from the
 * group at that position.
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
import com.pelronix.tkrototherm.classes.TaskCategory;

import java.util.ArrayList;

/**
 * Rows for the task groups: the group's task type and how many tasks it holds.
 */
public class TaskGroupListAdapter extends ArrayAdapter<TaskCategory> {
	public static final String MODULE ="TaskGroupListAdapter";
	public static String TAG ="";

	ArrayList<TaskCategory> items;
	AppCompatActivity context;

	public static class ViewHolder {
		public TextView lbl_TaskType;
		public TextView lbl_TaskCount;
	}

	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;

	public TaskGroupListAdapter(AppCompatActivity context, ArrayList<TaskCategory> objects) {
		super(context, R.layout.item_name_count, objects);
		this.context = context;
		this.items = objects;
		// The faces are created once per adapter, not once per row.
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public TaskCategory getItem(int position) {
		// The position indexes the list given to the constructor; a position outside it throws
		// IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		if (convertView == null) {
			// With a null root, the layout params on the layout's root element are not applied.
			convertView = inflater.inflate(R.layout.item_name_count, null);

			holder = new ViewHolder();
			holder.lbl_TaskType = (TextView) convertView.findViewById(R.id.lbl_item_name);
			holder.lbl_TaskCount = (TextView) convertView.findViewById(R.id.lbl_item_count);
			holder.lbl_TaskType.setTypeface(tf_dosis_book);
			holder.lbl_TaskCount.setTypeface(tf_dosis_bold);

			convertView.setTag(holder);
		} else {
			// The holder was stored in the tag when this row was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		TaskCategory Obj = getItem(position);

		holder.lbl_TaskType.setText(Obj.getTaskType());
		// The count is passed to setText just as the group holds it, with no formatting.
		holder.lbl_TaskCount.setText(Obj.getTaskCnt());

		return convertView;
	}
}
