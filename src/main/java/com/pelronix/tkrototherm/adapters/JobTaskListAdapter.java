package com.pelronix.tkrototherm.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.JobTaskClass;

import java.util.ArrayList;

/**
 * Rows for a job's tasks (or a task's child tasks), in the task row layout: title, record,
 * creation date, comment and child counts, status tick and priority star.
 *
 * Each row's check box selects the task for work sign-off; one task is selected at a time and
 * the screens read it from getSelectedIds.
 */
public class JobTaskListAdapter extends ArrayAdapter<JobTaskClass> {
	public static final String MODULE ="JobTaskListAdapter";
	public static String TAG ="";

	/**
	 * The job task ticked for sign-off, or null; a new adapter starts with no selection.
	 */
	private static JobTaskClass selectedJobTask = null;

	ArrayList<JobTaskClass> items;
	AppCompatActivity context;

	public static class ViewHolder {
		public CheckBox chk_Select;
		public ImageView Img_Tick;
		public ImageView Img_Star;
		public TextView lbl_TaskTitle;
		public TextView lbl_RecordName;
		public TextView lbl_CreatedOn;
		public TextView lbl_CommentCount;
		public TextView lbl_ChildCount;
	}

	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;

	public JobTaskListAdapter(AppCompatActivity context, ArrayList<JobTaskClass> objects) {
		super(context, R.layout.item_task_list, objects);
		this.context = context;
		this.items = objects;
		selectedJobTask = null;
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	/**
	 * The job task selected for sign-off, or null when none is ticked.
	 */
	public static JobTaskClass getSelectedIds() {
		return selectedJobTask;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public JobTaskClass getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task_list, null);

			holder = new ViewHolder();
			holder.chk_Select = (CheckBox) convertView.findViewById(R.id.chk_task_select);
			holder.Img_Tick = (ImageView) convertView.findViewById(R.id.img_task_tick);
			holder.Img_Star = (ImageView) convertView.findViewById(R.id.img_task_star);
			holder.lbl_TaskTitle = (TextView) convertView.findViewById(R.id.lbl_task_title);
			holder.lbl_RecordName = (TextView) convertView.findViewById(R.id.lbl_task_record);
			holder.lbl_CreatedOn = (TextView) convertView.findViewById(R.id.lbl_task_created);
			holder.lbl_CommentCount = (TextView) convertView.findViewById(R.id.lbl_task_comments);
			holder.lbl_ChildCount = (TextView) convertView.findViewById(R.id.lbl_task_child_count);

			holder.lbl_TaskTitle.setTypeface(tf_dosis_bold);
			holder.lbl_RecordName.setTypeface(tf_dosis_book);
			holder.lbl_CreatedOn.setTypeface(tf_dosis_book);
			holder.lbl_CommentCount.setTypeface(tf_dosis_book);
			holder.lbl_ChildCount.setTypeface(tf_dosis_book);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final JobTaskClass Obj = getItem(position);

		holder.lbl_TaskTitle.setText(Obj.getTaskTitle());
		holder.lbl_RecordName.setText(Obj.getRecordName() == null ? "" : Obj.getRecordName());
		holder.lbl_CreatedOn.setText(TaskListAdapter.FormatDate(Obj.getCraetedOn()));
		holder.lbl_CommentCount.setText(Obj.getCommentCount() == null ? "0" : Obj.getCommentCount());

		if (Obj.getChildCount() != null && !Obj.getChildCount().trim().isEmpty() && !Obj.getChildCount().trim().equals("0")) {
			holder.lbl_ChildCount.setText("Child tasks: " + Obj.getChildCount().trim());
			holder.lbl_ChildCount.setVisibility(View.VISIBLE);
		} else {
			holder.lbl_ChildCount.setVisibility(View.GONE);
		}

		TaskListAdapter.SetTickIcon(holder.Img_Tick, Obj.getTickIcon());
		TaskListAdapter.SetStarIcon(holder.Img_Star, Obj.getStarIcon());

		// The listener is removed before the state is set, so binding a recycled row never
		// changes the selection.
		holder.chk_Select.setOnCheckedChangeListener(null);
		holder.chk_Select.setChecked(Obj == selectedJobTask);
		holder.chk_Select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					selectedJobTask = Obj;
				} else if (selectedJobTask == Obj) {
					selectedJobTask = null;
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
