/*
 * Lists one letter per row in the Dosis Bold font. getCount and getItem read the constructor's
 * array directly, so an element the caller changes shows the next time its row is drawn.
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

/**
 * The alphabet index beside the business and contact lists: one row per entry of the array, in
 * its order, so a row's position indexes the same array the caller holds.
 */
public class AlphaListAdapter extends ArrayAdapter<String> {
	public static final String MODULE ="AlphaListAdapter";
	public static String TAG ="";

	String[] items;
	AppCompatActivity context;

	public static class ViewHolder {
		public TextView lbl_Alphabet;
	}

	private Typeface tf_dosis_bold;

	public AlphaListAdapter(AppCompatActivity context, String[] objects) {
		super(context, R.layout.item_single_text, objects);
		this.context = context;
		this.items = objects;
		// Loaded once here so every new row reuses the same typeface instead of reading the asset
		// per row.
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		// Only new rows are inflated and given the font; a recycled row keeps its holder in its
		// tag, so only the text is reset below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_single_text, null);

			holder = new ViewHolder();
			holder.lbl_Alphabet = (TextView) convertView.findViewById(R.id.lbl_item_text);
			holder.lbl_Alphabet.setTypeface(tf_dosis_bold);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.lbl_Alphabet.setText(getItem(position));

		return convertView;
	}
}
