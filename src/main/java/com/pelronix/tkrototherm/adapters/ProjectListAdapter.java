/*
 * Binds each ProjectList row through a ViewHolder stored in the view's tag, and resets every
 * field, visibility and listener on each bind because rows are recycled. Accept and Decline go out
 * through OnActionClickedListener, and the adapter changes no project state itself. For the
 * buttons to disappear, the item's flags must change and the list must be redrawn.
 */
package com.pelronix.tkrototherm.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.pojo.ProjectList;

import java.util.ArrayList;

/**
 * Rows for projects: name, description, owner, member count and an unread-messages mark. A
 * project the user is invited to, and has neither accepted nor declined, shows Accept and
 * Decline buttons that report to the listener with the row's position in the list given.
 */
public class ProjectListAdapter extends ArrayAdapter<ProjectList> {
	public static final String MODULE ="ProjectListAdapter";
	public static String TAG ="";

	/**
	 * The same list is handed to ArrayAdapter; getCount and getItem read it directly.
	 */
	ArrayList<ProjectList> items;
	AppCompatActivity context;

	//CallBack
	OnActionClickedListener mCallback;

	/**
	 * Receives the row's position at bind time and the bound item. It is called only from the two
	 * button listeners.
	 */
	public interface OnActionClickedListener {
		public void acceptClicked(int position, ProjectList obj);

		public void declineClicked(int position, ProjectList obj);
	}

	public static class ViewHolder {
		public TextView lbl_ProjectName;
		public TextView lbl_Description;
		public TextView lbl_Owner;
		public TextView lbl_MemberCount;
		public ImageView img_Unread;
		public LinearLayout lyt_Invite;
		public Button btn_Accept;
		public Button btn_Decline;
	}

	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;

	/**
	 * callback may be null; the button clicks are then ignored.
	 */
	public ProjectListAdapter(AppCompatActivity context, ArrayList<ProjectList> objects, OnActionClickedListener callback) {
		super(context, R.layout.item_project_list, objects);
		this.context = context;
		this.items = objects;
		this.mCallback = callback;
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ProjectList getItem(int position) {
		return items.get(position);
	}

	/**
	 * position is final so the click listeners created below can capture it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		// Inflated with a null parent, so the layout_ attributes on the row's root are not
		// applied.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_project_list, null);

			holder = new ViewHolder();
			holder.lbl_ProjectName = (TextView) convertView.findViewById(R.id.lbl_project_name);
			holder.lbl_Description = (TextView) convertView.findViewById(R.id.lbl_project_description);
			holder.lbl_Owner = (TextView) convertView.findViewById(R.id.lbl_project_owner);
			holder.lbl_MemberCount = (TextView) convertView.findViewById(R.id.lbl_project_members);
			holder.img_Unread = (ImageView) convertView.findViewById(R.id.img_project_unread);
			holder.lyt_Invite = (LinearLayout) convertView.findViewById(R.id.lyt_project_invite);
			holder.btn_Accept = (Button) convertView.findViewById(R.id.btn_project_accept);
			holder.btn_Decline = (Button) convertView.findViewById(R.id.btn_project_decline);

			holder.lbl_ProjectName.setTypeface(tf_dosis_bold);
			holder.lbl_Description.setTypeface(tf_dosis_book);
			holder.lbl_Owner.setTypeface(tf_dosis_book);
			holder.lbl_MemberCount.setTypeface(tf_dosis_book);
			holder.btn_Accept.setTypeface(tf_dosis_book);
			holder.btn_Decline.setTypeface(tf_dosis_book);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProjectList Obj = getItem(position);

		holder.lbl_ProjectName.setText(Obj.getProjectName());
		// Null description, owner or member count becomes an empty label instead of text such as
		// "Owner: null".
		holder.lbl_Description.setText(Obj.getProjectDescription() == null ? "" : Obj.getProjectDescription());
		holder.lbl_Owner.setText(Obj.getProjectOwnerName() == null ? "" : "Owner: " + Obj.getProjectOwnerName());
		holder.lbl_MemberCount.setText(Obj.getProjectMemberCount() == null ? "" : "Members: " + Obj.getProjectMemberCount());

		// Set on both outcomes so a recycled row does not keep another project's unread mark.
		holder.img_Unread.setVisibility(Obj.isHasUnReadMessage() ? View.VISIBLE : View.GONE);

		// Pending invitation: invited, not accepted and not declined, the same test the list
		// screen uses to keep such a project closed. Null flags count as no invitation.
		boolean isPendingInvite = Obj.getIsAccepted() != null && Obj.getIsInvited() != null && Obj.getIsDeclined() != null
				&& !Obj.getIsAccepted().equals("1") && Obj.getIsInvited().equals("1") && Obj.getIsDeclined().equals("0");
		// For example, invited "1", accepted "0" and declined "0" shows the buttons, while
		// declined "1" or any null flag hides them.
		holder.lyt_Invite.setVisibility(isPendingInvite ? View.VISIBLE : View.GONE);

		// Replaced on every bind so a recycled row's buttons report its current position and
		// project.
		holder.btn_Accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener may be null, in which case a tap does nothing.
				if (mCallback != null)
					mCallback.acceptClicked(position, Obj);
			}
		});

		holder.btn_Decline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null)
					mCallback.declineClicked(position, Obj);
			}
		});

		return convertView;
	}
}
