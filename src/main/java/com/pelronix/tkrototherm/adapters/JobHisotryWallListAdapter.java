package com.pelronix.tkrototherm.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.JobHistoryWallList;

import java.util.ArrayList;

/**
 * Rows of a history wall: each entry as a bubble on the left or right (its AlignText), with the
 * action colour bar, the action icon for its IconFlag range (11-20, 21-30, 31-40), the comment,
 * the formatted time and author line, and an attachment mark for the document entries (IconFlag
 * 32 and 34) that open a file when tapped.
 */
public class JobHisotryWallListAdapter extends ArrayAdapter<JobHistoryWallList> {
	public static final String MODULE ="JobHisotryWallListAdapter";
	public static String TAG ="";

	ArrayList<JobHistoryWallList> items;
	AppCompatActivity context;
	/**
	 * The checklist entry the wall was opened from, "" when it was not opened from a checklist.
	 */
	String checkListEntryId;

	public static class ViewHolder {
		public LinearLayout lyt_Row;
		public View v_ActionColor;
		public ImageView img_Flag;
		public TextView lbl_Comments;
		public TextView lbl_Time;
		public ImageView img_Attachment;
	}

	private Typeface tf_dosis_book;
	private Typeface tf_dosis_light;

	public JobHisotryWallListAdapter(AppCompatActivity context, ArrayList<JobHistoryWallList> objects, String checkListEntryId) {
		super(context, R.layout.item_history_wall, objects);
		this.context = context;
		this.items = objects;
		this.checkListEntryId = checkListEntryId;
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_light = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Light.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public JobHistoryWallList getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_history_wall, null);

			holder = new ViewHolder();
			holder.lyt_Row = (LinearLayout) convertView.findViewById(R.id.lyt_hw_row);
			holder.v_ActionColor = convertView.findViewById(R.id.v_hw_action_color);
			holder.img_Flag = (ImageView) convertView.findViewById(R.id.img_hw_flag);
			holder.lbl_Comments = (TextView) convertView.findViewById(R.id.lbl_hw_comments);
			holder.lbl_Time = (TextView) convertView.findViewById(R.id.lbl_hw_time);
			holder.img_Attachment = (ImageView) convertView.findViewById(R.id.img_hw_attachment);

			holder.lbl_Comments.setTypeface(tf_dosis_book);
			holder.lbl_Time.setTypeface(tf_dosis_light);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JobHistoryWallList Obj = getItem(position);

		boolean isRight = "Right".equalsIgnoreCase(Obj.getAlignText());
		holder.lyt_Row.setGravity(isRight ? Gravity.RIGHT : Gravity.LEFT);

		holder.lbl_Comments.setText(Obj.getActionComments());
		holder.lbl_Time.setText(Obj.getFormattedTimeMessage());

		// An empty or malformed colour code leaves the bar in the default blue.
		int actionColor = Color.parseColor("#25a8fb");
		try {
			if (Obj.getActionColorCode() != null && !Obj.getActionColorCode().trim().isEmpty())
				actionColor = Color.parseColor(Obj.getActionColorCode().trim());
		} catch (IllegalArgumentException e) {
			Log.e(MODULE, "getView, Exception Occurs " + e);
		}
		holder.v_ActionColor.setBackgroundColor(actionColor);

		int iconFlag = 0;
		try {
			if (Obj.getIconFlag() != null && !Obj.getIconFlag().trim().isEmpty())
				iconFlag = Integer.parseInt(Obj.getIconFlag().trim());
		} catch (NumberFormatException e) {
			Log.e(MODULE, "getView, Exception Occurs " + e);
		}

		if (iconFlag > 10 && iconFlag <= 20) {
			holder.img_Flag.setImageResource(isRight ? R.drawable.icon_hw_pro_right : R.drawable.icon_hw_pro_left);
			holder.img_Flag.setVisibility(View.VISIBLE);
		} else if (iconFlag > 20 && iconFlag <= 30) {
			holder.img_Flag.setImageResource(isRight ? R.drawable.icon_hw_time_right : R.drawable.icon_hw_time_left);
			holder.img_Flag.setVisibility(View.VISIBLE);
		} else if (iconFlag > 30 && iconFlag <= 40) {
			holder.img_Flag.setImageResource(isRight ? R.drawable.icon_hw_cmnt_right : R.drawable.icon_hw_cmnt_left);
			holder.img_Flag.setVisibility(View.VISIBLE);
		} else {
			holder.img_Flag.setVisibility(View.GONE);
		}

		// Entries 32 and 34 carry a document; the wall screen opens it when the row is tapped.
		if ((iconFlag == 32 || iconFlag == 34) && Obj.getDocumentName() != null && !Obj.getDocumentName().trim().isEmpty()) {
			holder.img_Attachment.setVisibility(View.VISIBLE);
		} else {
			holder.img_Attachment.setVisibility(View.GONE);
		}

		return convertView;
	}
}
