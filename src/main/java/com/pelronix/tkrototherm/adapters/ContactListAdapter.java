package com.pelronix.tkrototherm.adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.FragmentAddJobTask;
import com.pelronix.tkrototherm.FragmentEditContact;
import com.pelronix.tkrototherm.FragmentJobHistoryWallList;
import com.pelronix.tkrototherm.FragmentViewTaskList;
import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.ContactClass;

import java.util.ArrayList;

/**
 * Rows for a company's contacts: name, job title, company, e-mail and phone numbers. Tapping the
 * e-mail opens a mail app and tapping a number dials it.
 *
 * With more than one contact, the contact list's More menu cannot tell which contact an action
 * is for, so it calls setContactMenuOption with the action's code: every row then shows an
 * option icon (Img_Edit), and tapping it runs the action for that row's contact: 1 edit contact,
 * 2 add task, 3 view tasks, 4 comments.
 */
public class ContactListAdapter extends ArrayAdapter<ContactClass> {
	public static final String MODULE ="ContactListAdapter";
	public static String TAG ="";
	public static String FRAGMENT_TITLE ="";

	public static final int OPTION_EDIT_CONTACT = 1;
	public static final int OPTION_ADD_TASK = 2;
	public static final int OPTION_VIEW_TASKS = 3;
	public static final int OPTION_COMMENTS = 4;

	boolean isOptionVisible = false;
	int mOptionCode = 0;

	ArrayList<ContactClass> items;
	AppCompatActivity context;

	/**
	 * The mode flags of the contact list, passed on to the screens the row options open.
	 */
	boolean IsMyContact, IsPrimaryContact, isAllAccount;

	public static class ViewHolder {
		public TextView lbl_ContactName;
		public TextView lbl_JobTitle;
		public TextView lbl_CompanyName;
		public TextView lbl_Email;
		public TextView lbl_PhoneNo;
		public TextView lbl_MobileNo;
		public ImageView Img_Edit;
	}

	private FragmentManager mManager;

	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;

	public ContactListAdapter(AppCompatActivity context, ArrayList<ContactClass> objects,
							  boolean IsMyContact, boolean IsPrimaryContact, boolean isAllAccount) {
		super(context, R.layout.item_contact_list, objects);
		this.context = context;
		this.items = objects;
		this.IsMyContact = IsMyContact;
		this.IsPrimaryContact = IsPrimaryContact;
		this.isAllAccount = isAllAccount;
		mManager = context.getSupportFragmentManager();
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
		tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ContactClass getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contact_list, null);

			holder = new ViewHolder();
			holder.lbl_ContactName = (TextView) convertView.findViewById(R.id.lbl_contact_name);
			holder.lbl_JobTitle = (TextView) convertView.findViewById(R.id.lbl_contact_jobtitle);
			holder.lbl_CompanyName = (TextView) convertView.findViewById(R.id.lbl_contact_company);
			holder.lbl_Email = (TextView) convertView.findViewById(R.id.lbl_contact_email);
			holder.lbl_PhoneNo = (TextView) convertView.findViewById(R.id.lbl_contact_phone);
			holder.lbl_MobileNo = (TextView) convertView.findViewById(R.id.lbl_contact_mobile);
			holder.Img_Edit = (ImageView) convertView.findViewById(R.id.img_contact_option);

			holder.lbl_ContactName.setTypeface(tf_dosis_bold);
			holder.lbl_JobTitle.setTypeface(tf_dosis_book);
			holder.lbl_CompanyName.setTypeface(tf_dosis_book);
			holder.lbl_Email.setTypeface(tf_dosis_book);
			holder.lbl_PhoneNo.setTypeface(tf_dosis_book);
			holder.lbl_MobileNo.setTypeface(tf_dosis_book);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ContactClass Obj = getItem(position);

		holder.lbl_ContactName.setText(JoinName(Obj.getFirstName(), Obj.getSurName()));
		SetOptionalText(holder.lbl_JobTitle, Obj.getJobTitle());
		SetOptionalText(holder.lbl_CompanyName, Obj.getCompanyName());
		SetOptionalText(holder.lbl_Email, Obj.getEmailID());
		SetOptionalText(holder.lbl_PhoneNo, Obj.getPhoneNo());
		SetOptionalText(holder.lbl_MobileNo, Obj.getMobileNo());

		// The listeners are set on every bind so a recycled row always acts on its current
		// contact.
		holder.lbl_Email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenEmail(Obj.getEmailID());
			}
		});
		holder.lbl_PhoneNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallMobile(Obj.getPhoneNo());
			}
		});
		holder.lbl_MobileNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallMobile(Obj.getMobileNo());
			}
		});

		if (isOptionVisible) {
			holder.Img_Edit.setImageResource(GetOptionIcon(mOptionCode));
			holder.Img_Edit.setVisibility(View.VISIBLE);
		} else {
			holder.Img_Edit.setVisibility(View.GONE);
		}

		holder.Img_Edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PerformMenuOption(Obj);
			}
		});

		return convertView;
	}

	/**
	 * Shows the option icon on every row for the given action code and posts the redraw to the
	 * UI thread, so this may be called from any thread.
	 */
	public void setContactMenuOption(int mOptionCode)
	{
		isOptionVisible = true;
		this.mOptionCode = mOptionCode;
		context.runOnUiThread(new Runnable()
		{
			public void run()
			{
				notifyDataSetChanged();
			}
		});
	}

	private int GetOptionIcon(int optionCode) {
		switch (optionCode) {
			case OPTION_EDIT_CONTACT:
				return R.drawable.editbusiness_nor_640;
			case OPTION_ADD_TASK:
				return R.drawable.addtask_nor_640;
			case OPTION_VIEW_TASKS:
				return R.drawable.viewtasks_nor_640;
			default:
				return R.drawable.comments_640;
		}
	}

	/**
	 * Runs the chosen More menu action for one contact. The option icons are hidden again, as the
	 * action has been taken.
	 */
	private void PerformMenuOption(ContactClass objContactCls) {
		TAG = "PerformMenuOption";
		Log.d(MODULE, TAG + " Option " + mOptionCode);

		int optionCode = mOptionCode;
		isOptionVisible = false;
		notifyDataSetChanged();

		switch (optionCode) {
			case OPTION_EDIT_CONTACT:
				GotoEditContactFragment(objContactCls);
				break;
			case OPTION_ADD_TASK:
				GotoAddJobTaskView(objContactCls);
				break;
			case OPTION_VIEW_TASKS:
				GotoViewTaskFragment(objContactCls);
				break;
			case OPTION_COMMENTS:
				GotoHWCommentsFragment(objContactCls);
				break;
			default:
				break;
		}
	}

	public void GotoEditContactFragment(ContactClass objContactCls) {
		Bundle bEdit = new Bundle();
		bEdit.putParcelable("B_ContactObject", objContactCls);
		bEdit.putBoolean("IsMyContact", IsMyContact);
		bEdit.putBoolean("IsPrimaryContact", IsPrimaryContact);
		bEdit.putBoolean("isAllAccount", isAllAccount);
		Log.d(MODULE, "GotoEditContactFragment Company Id is Befor Passed In Adapter " + objContactCls.getCompanyID());
		FRAGMENT_TITLE = "EditContactFragment";
		ReplaceContent(new FragmentEditContact(), bEdit);
	}

	public void GotoAddJobTaskView(ContactClass objContactCls) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("B_ContactObject", objContactCls);
		bundle.putBoolean("isAllAccount", isAllAccount);
		FRAGMENT_TITLE = "Business Listings";
		ReplaceContent(new FragmentAddJobTask(), bundle);
	}

	public void GotoViewTaskFragment(ContactClass objContactCls) {
		Bundle bEdit = new Bundle();
		bEdit.putParcelable("B_ContactObject", objContactCls);
		bEdit.putBoolean("IsMyContact", true);
		bEdit.putBoolean("isAllAccount", isAllAccount);
		Log.d(MODULE, "GotoViewTaskFragment Company Id is Befor Passed In Adapter " + objContactCls.getCompanyID());
		FRAGMENT_TITLE = "ViewTaskListFragment";
		ReplaceContent(new FragmentViewTaskList(), bEdit);
	}

	public void GotoHWCommentsFragment(ContactClass objContactCls) {
		Bundle b = new Bundle();
		// The contact's id and full name go under the TaskId and JobTitle keys that the comments
		// screen reads, with entity 2 for contacts.
		b.putString("TaskId", objContactCls.getContactID());
		b.putString("JobTitle", JoinName(objContactCls.getFirstName(), objContactCls.getSurName()));
		b.putString("EntityId", "2");
		b.putString("TaskFrom", "Business Listings");
		b.putBoolean("isAllAccount", isAllAccount);
		FRAGMENT_TITLE = "Task Comments";
		ReplaceContent(new FragmentJobHistoryWallList(), b);
	}

	private void ReplaceContent(Fragment fragment, Bundle args) {
		TAG = "ReplaceContent";
		try {
			fragment.setArguments(args);
			FragmentTransaction mTx = mManager.beginTransaction();
			mTx.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			mTx.addToBackStack(FRAGMENT_TITLE);
			mTx.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	private void SetOptionalText(TextView view, String text) {
		if (text != null && !text.trim().isEmpty()) {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setText("");
			view.setVisibility(View.GONE);
		}
	}

	private String JoinName(String firstName, String surName) {
		String name = (firstName == null ? "" : firstName.trim());
		if (surName != null && !surName.trim().isEmpty())
			name = name.isEmpty() ? surName.trim() : name + " " + surName.trim();
		return name;
	}

	/**
	 * ACTION_CALL dials directly and needs the CALL_PHONE permission; without it the failure is
	 * only logged.
	 */
	public void CallMobile(String mobile) {
		TAG = "CallMobile";
		try {
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + mobile));
			context.startActivity(intent);
		} catch (Exception e) {
			Log.d(MODULE, TAG + " Exception occured : " + e);
		}
	}

	/**
	 * Opens a mail app with the address in the "to" field.
	 */
	protected void OpenEmail(String email) {
		TAG = "OpenEmail";
		Log.d(MODULE, TAG);

		try {
			String uriText = "mailto:?subject=&body=&to=" + Uri.encode(email);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uriText));
			context.startActivity(intent);
		} catch (final Exception e) {
			Log.d(MODULE, TAG + " Exception occured : " + e);
		}
	}
}
