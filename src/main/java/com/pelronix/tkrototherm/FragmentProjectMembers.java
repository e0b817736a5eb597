/*
 * onCreate takes the project id from the arguments, and onStart reloads the members from
 * AppProjectMembers on every start. Each member's online flag is then overwritten from
 * MyApplication's record, so both the list and the online state are current whenever the tab
 * returns. The Invite button hands the project id on to FragmentProjectInviteMembers, which takes
 * over content_frame on the back stack.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.database.AppProjectMembers;
import com.pelronix.tkrototherm.pojo.ItemProjectMember;

import java.util.ArrayList;

/**
 * Members tab of FragmentProjectView. It lists the project's members and invitations from the
 * local ProjectMembers table with their state and whether they are online, and opens FragmentProjectInviteMembers to invite
 * more users or groups.
 */
public class FragmentProjectMembers extends Fragment {
	public static final String MODULE = "FragmentProjectMembers";
	public static String TAG = "";
	public static String FRAGMENT_TITLE = "";
	/**
	 * The same key FragmentProjectWall reads; it is also passed on to the invite screen.
	 */
	static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";

	AppCompatActivity mActivity;
	Context mContext;
	Bundle Args;
	Typeface tf_dosis_book;
	/**
	 * Stays "" when the argument is missing, and the member query then runs with an empty id.
	 */
	String Str_ProjectId = "";

	ListView LV_Members;
	TextView lbl_Empty;
	Button Btn_Invite;
	ArrayList<ItemProjectMember> Lst_Members;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			Args = getArguments();
			if (Args != null && Args.containsKey(ARG_PROJECT_ID)) {
				Str_ProjectId = Args.getString(ARG_PROJECT_ID);
			}
			Log.d(MODULE, TAG + " ProjectId - " + Str_ProjectId);
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_project_members, container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try {
			setHasOptionsMenu(false);
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			if (view != null) {
				initUI(view);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return view;
	}

	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			LV_Members = (ListView) view.findViewById(R.id.lvMembersInPM);
			lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInPM);
			Btn_Invite = (Button) view.findViewById(R.id.btnInviteInPM);
			lbl_Empty.setTypeface(tf_dosis_book);
			Btn_Invite.setTypeface(tf_dosis_book);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try {
			LoadItems();
			Btn_Invite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GotoInviteMembers();
				}
			});
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	public void LoadItems() {
		TAG = "LoadItems";
		Log.d(MODULE, TAG);
		// Read again on every onStart, so invitations sent from the invite screen show up after
		// Back.
		Lst_Members = new AppProjectMembers(mContext).getProjectMembersList(Str_ProjectId);
		MyApplication objMyApp = (MyApplication) mActivity.getApplication();
		ArrayList<String> Lst_Rows = new ArrayList<>();
		for (ItemProjectMember member : Lst_Members) {
			// Whether the member is on the chat hub, as MainActivity last read it with GetAllChatUsersStatus.
			member.setOnline(objMyApp.isUserOnline(member.getUserID()));
			// A row looks like "<name>\nInvited (Offline)".
			Lst_Rows.add(member.getUserName() + "\n" + GetMemberState(member) + (member.isOnline() ? " (Online)" : " (Offline)"));
		}
		LV_Members.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, Lst_Rows));
		// The empty label and the list are switched together, so exactly one of them is visible.
		lbl_Empty.setVisibility(Lst_Rows.size() == 0 ? View.VISIBLE : View.GONE);
		LV_Members.setVisibility(Lst_Rows.size() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * "Declined", "Member" for an accepted invitation, or "Invited" while it is open.
	 */
	private String GetMemberState(ItemProjectMember member) {
		// Declined is checked first, so a row with both flags set to "1" shows "Declined".
		if ("1".equals(member.getIsDeclined())) {
			return "Declined";
		} else if ("1".equals(member.getIsAccepted())) {
			return "Member";
		}
		return "Invited";
	}

	/**
	 * The invitation screen replaces the whole project view and returns to it with Back; the
	 * project view then opens this tab again.
	 */
	public void GotoInviteMembers() {
		TAG = "GotoInviteMembers";
		Log.d(MODULE, TAG);
		try {
			// FRAGMENT_TITLE is static and serves as both the fragment tag and the back stack
			// name.
			FRAGMENT_TITLE = "FragmentProjectInviteMembers";
			FragmentProjectInviteMembers fragment = new FragmentProjectInviteMembers();
			Bundle args = new Bundle();
			args.putString(ARG_PROJECT_ID, Str_ProjectId);
			fragment.setArguments(args);
			FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
			// The activity's fragment manager replaces the whole content_frame, not just this tab.
			transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}
}
