/*
 * Binds each menu item to a row built from item_more_menu, styling the row once when it is first
 * inflated and afterwards only setting its title. Rows are reused through a ViewHolder kept in the
 * view's tag, so the hidden icon, the font and the blue text colour set at creation carry over to
 * every later use of that row.
 */
package com.pelronix.tkrototherm.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.database.classes.TMMenuItemClass;

import java.util.ArrayList;

/**
 * Rows of the task manager's blue drop-down menus: the menu item's name, in the order of the
 * list given, so a row's position indexes that same list.
 */
public class TMMoreMenuBlueAdapter extends ArrayAdapter<TMMenuItemClass> {
	public static final String MODULE ="TMMoreMenuBlueAdapter";
	public static String TAG ="";

	ArrayList<TMMenuItemClass> items;
	AppCompatActivity context;

	public static class ViewHolder {
		public ImageView img_Icon;
		public TextView lbl_Title;
	}

	private Typeface tf_dosis_book;

	public TMMoreMenuBlueAdapter(AppCompatActivity context, ArrayList<TMMenuItemClass> objects) {
		super(context, R.layout.item_more_menu, objects);
		this.context = context;
		this.items = objects;
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
	}

	@Override
	public int getCount() {
		// The count and the items come from the list given to the constructor, so an empty list
		// shows no rows.
		return items.size();
	}

	@Override
	public TMMenuItemClass getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		if (convertView == null) {
			// With a null root, the layout params declared on the layout's root element are not
			// applied.
			convertView = inflater.inflate(R.layout.item_more_menu, null);

			holder = new ViewHolder();
			holder.img_Icon = (ImageView) convertView.findViewById(R.id.img_more_icon);
			holder.lbl_Title = (TextView) convertView.findViewById(R.id.lbl_more_title);

			// These menu items carry no icon.
			holder.img_Icon.setVisibility(View.GONE);
			holder.lbl_Title.setTypeface(tf_dosis_book);
			holder.lbl_Title.setTextColor(Color.parseColor("#3579DA"));

			convertView.setTag(holder);
		} else {
			// A recycled row already has its icon hidden and its title styled, so only the text is
			// set below.
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the title changes per position; a null menu name shows as empty text.
		holder.lbl_Title.setText(getItem(position).getTaskMenuName());

		return convertView;
	}
}
