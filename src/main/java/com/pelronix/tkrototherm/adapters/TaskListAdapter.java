package com.pelronix.tkrototherm.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.TaskClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows for the task manager lists: title, the record the task belongs to, creation date, comment
 * and child task counts, the status tick and the priority star.
 *
 * Each row has a check box that selects the task for work sign-off. One task is selected at a
 * time, across the list; the screens read it from getSelectedIds when Work Sign Off is chosen.
 * Completing a task by swiping is handled by the list screens, not here.
 */
public class TaskListAdapter extends ArrayAdapter<TaskClass> {
	public static final String MODULE ="TaskListAdapter";
	public static String TAG ="";

	/**
	 * The task ticked for sign-off, or null. Static, so the screens read it without holding the
	 * adapter; a new adapter starts with no selection.
	 */
	private static TaskClass selectedTask = null;

	ArrayList<TaskClass> items;
	AppCompatActivity context;

	/**
	 * Extends the contact row holder, so the list screens' edit mode finds Img_Edit on task rows
	 * too.
	 */
	public static class ViewHolder extends ContactListAdapter.ViewHolder {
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

	/**
	 * True when every task belongs to the one business or contact the screen is showing, so the
	 * rows leave out the record name.
	 */
	boolean isSingleRecord = false;

	public TaskListAdapter(AppCompatActivity context, ArrayList<TaskClass> objects) {
		super(context, R.layout.item_task_list, objects);
		this.context = context;
		this.items = objects;
		selectedTask = null;
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	public TaskListAdapter(AppCompatActivity context, ArrayList<TaskClass> objects, boolean isSingleRecord) {
		this(context, objects);
		this.isSingleRecord = isSingleRecord;
	}

	/**
	 * The task selected for sign-off, or null when none is ticked.
	 */
	public static TaskClass getSelectedIds() {
		return selectedTask;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public TaskClass getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task_list, null);

			holder = new ViewHolder();
			holder.chk_Select = (CheckBox) convertView.findViewById(R.id.chk_task_select);
			holder.Img_Tick = (ImageView) convertView.findViewById(R.id.img_task_tick);
			holder.Img_Star = (ImageView) convertView.findViewById(R.id.img_task_star);
			holder.Img_Edit = (ImageView) convertView.findViewById(R.id.img_task_edit);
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

		final TaskClass Obj = getItem(position);

		holder.lbl_TaskTitle.setText(Obj.getTaskTitle());
		if (isSingleRecord) {
			holder.lbl_RecordName.setVisibility(View.GONE);
		} else {
			holder.lbl_RecordName.setText(Obj.getRecordName() == null ? "" : Obj.getRecordName());
			holder.lbl_RecordName.setVisibility(View.VISIBLE);
		}
		holder.lbl_CreatedOn.setText(FormatDate(Obj.getCraetedOn()));
		holder.lbl_CommentCount.setText(Obj.getCommentCount() == null ? "0" : Obj.getCommentCount());

		if (Obj.getChildCount() != null && !Obj.getChildCount().trim().isEmpty() && !Obj.getChildCount().trim().equals("0")) {
			holder.lbl_ChildCount.setText("Child tasks: " + Obj.getChildCount().trim());
			holder.lbl_ChildCount.setVisibility(View.VISIBLE);
		} else {
			holder.lbl_ChildCount.setVisibility(View.GONE);
		}

		SetTickIcon(holder.Img_Tick, Obj.getTickIcon());
		SetStarIcon(holder.Img_Star, Obj.getStarIcon());

		// The listener is removed before the state is set, so binding a recycled row never
		// changes the selection.
		holder.chk_Select.setOnCheckedChangeListener(null);
		holder.chk_Select.setChecked(Obj == selectedTask);
		holder.chk_Select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					selectedTask = Obj;
				} else if (selectedTask == Obj) {
					selectedTask = null;
				}
				// Redraws the other rows so a previously ticked task shows unticked.
				notifyDataSetChanged();
			}
		});

		// The edit icon (hidden unless a screen switches it on) opens the task as a row tap does.
		holder.Img_Edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parent instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) parent;
					list.performItemClick(v, position, getItemId(position));
				}
			}
		});

		return convertView;
	}

	/**
	 * "Green" is tested before "Blue"; anything else, null included, shows gray.
	 */
	static void SetTickIcon(ImageView img, String tickIcon) {
		if (tickIcon != null && tickIcon.contains("Green"))
			img.setImageResource(R.drawable.ic_tick_green);
		else if (tickIcon != null && tickIcon.contains("Blue"))
			img.setImageResource(R.drawable.ic_tick_blue);
		else
			img.setImageResource(R.drawable.ic_tick_gray);
	}

	/**
	 * The priority star: "Red Star" high, "Orange Star" medium, "Blue Star" low; "Nothing" or
	 * null hides it.
	 */
	static void SetStarIcon(ImageView img, String starIcon) {
		int color = 0;
		if (starIcon != null) {
			if (starIcon.contains("Red"))
				color = Color.parseColor("#d32f2f");
			else if (starIcon.contains("Orange"))
				color = Color.parseColor("#ff9800");
			else if (starIcon.contains("Blue"))
				color = Color.parseColor("#009eff");
		}
		if (color != 0) {
			img.setColorFilter(color);
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A "Date(<millis>)" value is shown as dd/MM/yyyy HH:mm in the device zone; any other text is
	 * shown as it is, and null as empty.
	 */
	static String FormatDate(String value) {
		if (value == null)
			return "";
		if (value.startsWith("Date(") && value.endsWith(")")) {
			try {
				long millis = Long.parseLong(value.substring(5, value.length() - 1));
				return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(millis));
			} catch (NumberFormatException e) {
				Log.e(MODULE, "FormatDate, Exception Occurs " + e);
			}
		}
		return value;
	}
}
