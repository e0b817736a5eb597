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
import com.pelronix.tkrototherm.classes.MoreMenuModel;

import java.util.ArrayList;

/**
 * Rows of the drop-down "more" menus: the item's icon and title. An icon id of -1 (or any value
 * not above 0) shows the title alone, and a highlighted item's title is bold blue.
 */
public class MoreMenuAdapter extends ArrayAdapter<MoreMenuModel> {
	public static final String MODULE ="MoreMenuAdapter";
	public static String TAG ="";

	ArrayList<MoreMenuModel> items;
	AppCompatActivity context;

	public static class ViewHolder {
		public ImageView img_Icon;
		public TextView lbl_Title;
	}

	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;

	public MoreMenuAdapter(AppCompatActivity context, ArrayList<MoreMenuModel> objects) {
		super(context, R.layout.item_more_menu, objects);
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
	public MoreMenuModel getItem(int position) {
		return items.get(position);
	}

	/**
	 * Colour of the titles; the blue menus override it.
	 */
	protected int getTitleColor() {
		return Color.BLACK;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_more_menu, null);

			holder = new ViewHolder();
			holder.img_Icon = (ImageView) convertView.findViewById(R.id.img_more_icon);
			holder.lbl_Title = (TextView) convertView.findViewById(R.id.lbl_more_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MoreMenuModel Obj = getItem(position);

		holder.lbl_Title.setText(Obj.getTitle());
		// A highlighted entry is drawn in bold blue. Both cases are set on every bind, as rows are
		// recycled.
		if (Obj.isHighlighted()) {
			holder.lbl_Title.setTypeface(tf_dosis_bold);
			holder.lbl_Title.setTextColor(Color.parseColor("#3579DA"));
		} else {
			holder.lbl_Title.setTypeface(tf_dosis_book);
			holder.lbl_Title.setTextColor(getTitleColor());
		}

		// Both branches set the visibility, so a recycled row never keeps another item's icon.
		if (Obj.getIcon() > 0) {
			holder.img_Icon.setImageResource(Obj.getIcon());
			holder.img_Icon.setVisibility(View.VISIBLE);
		} else {
			holder.img_Icon.setVisibility(View.GONE);
		}

		return convertView;
	}
}
