/*
 * Binds each ChatFileProjects item to a job_asset_item row. getView reuses a recycled view through
 * the ViewHolder tag, then overwrites the name, uploader and date text, so no text from the row
 * shown before survives. The count and the items come straight from the list passed to the
 * constructor, which is also the ArrayAdapter's backing list, so a caller that edits that list and
 * notifies sees the change.
 */
package com.pelronix.tkrototherm.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.pojo.ChatFileProjects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Rows for a project's files: name, uploader and upload date, in the same row layout as the job
 * asset files.
 */
public class ChatProjectFileAdapter extends ArrayAdapter<ChatFileProjects> {
	public static final String MODULE ="ChatProjectFileAdapter";
	public static String TAG ="";

	ArrayList<ChatFileProjects> items;
	AppCompatActivity context;

	public static class ViewHolder {
		public TextView txt_FileName;
		public TextView txt_uploadedby;
		public TextView txt_uploadeddate;
		public ImageView imgView_File;
	}

	private Typeface tf_dosis_book;

	public ChatProjectFileAdapter(AppCompatActivity context, ArrayList<ChatFileProjects> objects) {
		super(context, R.layout.job_asset_item, objects);
		this.context = context;
		this.items = objects;
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ChatFileProjects getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.job_asset_item, null);

			holder = new ViewHolder();
			holder.txt_FileName = (TextView) convertView.findViewById(R.id.lbl_filename);
			holder.txt_uploadedby = (TextView) convertView.findViewById(R.id.lbl_uploadedby);
			holder.txt_uploadeddate = (TextView) convertView.findViewById(R.id.lbl_dateuploaded);
			holder.imgView_File = (ImageView) convertView.findViewById(R.id.img_view);

			holder.txt_FileName.setTypeface(tf_dosis_book);
			holder.txt_uploadedby.setTypeface(tf_dosis_book);
			holder.txt_uploadeddate.setTypeface(tf_dosis_book);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ChatFileProjects Obj = getItem(position);

		// A null or blank value becomes empty text instead of leaving the label as it was, because
		// the view may be recycled from another file.
		if (Obj.getFileName() != null && !Obj.getFileName().trim().isEmpty())
			holder.txt_FileName.setText(Obj.getFileName());
		else
			holder.txt_FileName.setText("");

		if (Obj.getUserName() != null && !Obj.getUserName().trim().isEmpty())
			holder.txt_uploadedby.setText(Obj.getUserName());
		else
			holder.txt_uploadedby.setText("");

		// Both the local list and the search response hold the created date as GMT
		// "yyyy-MM-dd HH:mm:ss"; it is shown in the device zone as dd/MM/yyyy.
		try {
			// Only the day survives the zone change, so the shown date can differ from the stored
			// one. For example, a file created at 23:30 GMT shows the next day's date on a device
			// one hour or more ahead of GMT.
			if (Obj.getCreatedDate() != null && !Obj.getCreatedDate().trim().isEmpty()) {
				SimpleDateFormat CurrentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				CurrentDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				Date d = CurrentDateFormat.parse(Obj.getCreatedDate());
				SimpleDateFormat date01 = new SimpleDateFormat("dd/MM/yyyy");
				date01.setTimeZone(TimeZone.getDefault());
				holder.txt_uploadeddate.setText(date01.format(d));
			} else
				holder.txt_uploadeddate.setText("");
		} catch (ParseException e) {
			// A malformed date clears the label and prints the stack trace; the rest of the row
			// still binds.
			holder.txt_uploadeddate.setText("");
			e.printStackTrace();
		}

		return convertView;
	}
}
