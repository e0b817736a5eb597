package com.pelronix.tkrototherm.adapters;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.pojo.CallList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Rows for video assist calls: title, the time the call was established and its status text.
 * items is the list handed to super, so a caller that appends to it and notifies sees the new rows.
 */
public class CallListAdapter extends ArrayAdapter<CallList> {
	public static final String MODULE ="CallListAdapter";
	public static String TAG ="";

	ArrayList<CallList> items;
	AppCompatActivity context;

	public static class ViewHolder {
		public TextView lbl_CallTitle;
		public TextView lbl_CallDate;
		public TextView lbl_CallStatus;
	}

	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;

	public CallListAdapter(AppCompatActivity context, ArrayList<CallList> objects) {
		super(context, R.layout.item_call_list, objects);
		this.context = context;
		this.items = objects;
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CallList getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_call_list, null);

			holder = new ViewHolder();
			holder.lbl_CallTitle = (TextView) convertView.findViewById(R.id.lbl_call_title);
			holder.lbl_CallDate = (TextView) convertView.findViewById(R.id.lbl_call_date);
			holder.lbl_CallStatus = (TextView) convertView.findViewById(R.id.lbl_call_status);

			holder.lbl_CallTitle.setTypeface(tf_dosis_bold);
			holder.lbl_CallDate.setTypeface(tf_dosis_book);
			holder.lbl_CallStatus.setTypeface(tf_dosis_book);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CallList Obj = getItem(position);

		holder.lbl_CallTitle.setText(Obj.getCallTitle());
		holder.lbl_CallStatus.setText(Obj.getCallStatusTxt());

		// The established time arrives as "Date(<millis>)" and is shown in GMT, as the call view
		// screen shows it. A missing or unparseable value leaves the date empty.
		String strDate = "";
		if (Obj.getCallEstablishedOn() != null && !Obj.getCallEstablishedOn().isEmpty()) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				long milliSeconds = Long.parseLong(Obj.getCallEstablishedOn().substring(5, Obj.getCallEstablishedOn().length() - 1));
				strDate = dateFormat.format(new Date(milliSeconds));
			} catch (Exception e) {
				TAG = "getView";
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		holder.lbl_CallDate.setText(strDate);

		return convertView;
	}
}
