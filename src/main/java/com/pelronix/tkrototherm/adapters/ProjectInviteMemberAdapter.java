package com.pelronix.tkrototherm.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.pojo.ItemInviteMember;

import java.util.List;

/**
 * Rows of the invite screen's member and group lists: the name and whether it is picked for the
 * invitation. Taps are caught by the screen's touch listener, which flips the item's selection
 * and asks for the row to be redrawn; the check box here only shows that state.
 */
public class ProjectInviteMemberAdapter extends RecyclerView.Adapter<ProjectInviteMemberAdapter.ViewHolder> {
	public static final String MODULE ="ProjectInviteMemberAdapter";
	public static String TAG ="";

	private List<ItemInviteMember> items;
	private Context mContext;
	private Typeface tf_dosis_book;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CheckBox chk_Selected;
		public TextView lbl_MemberName;

		public ViewHolder(View itemView) {
			super(itemView);
			chk_Selected = (CheckBox) itemView.findViewById(R.id.chk_member_selected);
			lbl_MemberName = (TextView) itemView.findViewById(R.id.lbl_member_name);
		}
	}

	public ProjectInviteMemberAdapter(Context context, List<ItemInviteMember> objects) {
		this.mContext = context;
		this.items = objects;
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_invite_member, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.lbl_MemberName.setTypeface(tf_dosis_book);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ItemInviteMember Obj = items.get(position);
		holder.lbl_MemberName.setText(Obj.getUserName());
		holder.chk_Selected.setChecked(Obj.isSelected());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
