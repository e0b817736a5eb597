/*
 * Shows the contacts of one company, or one chosen contact, in a list and offers a drop-down
 * action menu for adding, editing, tasking and commenting on them. onCreateView reads the
 * arguments and then either starts LoadContactList on a thread pool, whose result returns through
 * onContactListLoaded, or, offline, reads the local contact tables directly. Both paths end in
 * LoadItems, which binds Lst_Contacts to a fresh adapter. onStart sets the heading, wires the
 * listeners and builds the menu items that ShowMoreMenu needs before it can open. The scroll
 * position and list are stored in a bundle inside the fragment's own arguments on pause and on
 * view teardown, so a later pass can restore them.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.ContactListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadContactList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.ContactClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.database.AppContactHelper;
import com.pelronix.tkrototherm.listeners.ContactLstListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentContactList extends Fragment implements ContactLstListener {
	/**
	 * Keys for the saved-state bundle that getSavedState builds and that is stored in the
	 * arguments under ARG_SAVED_STATE.
	 */
	static final String ARG_CONTACT_LIST = "ContactList";
	static final String ARG_SAVED_STATE = "BusinessListSavedState";
	static final String ARG_CONTACT_LIST_POSITION = "clPosition";

	final static public String MODULE = "FragmentContactList";
	/**
	 * Static, so every instance shares it; it serves as both the transaction tag and the
	 * back-stack name in the Goto methods, which reuse whatever value was last set.
	 */
	public static String FRAGMENT_TITLE = "";
	ListView LV_ContactList;
	/**
	 * mSelectedPosition follows the first visible row while scrolling, is saved in the state
	 * bundle and is applied again by LoadItems through setSelectionFromTop.
	 */
	int ListViewPosition, mSelectedPosition;
	/**
	 * Static and overwritten at the start of each method, so log lines name the step that last ran
	 * in any instance.
	 */
	public static String TAG="";
	TextView lbl_Empty, lbl_Heading;
	ContactListAdapter _AdapterContactList;

	ArrayList<ContactClass> Lst_Contacts = new ArrayList<ContactClass>();
	/**
	 * Only one of these two is filled per screen, depending on whether the arguments carry the
	 * IsMyContact key; navigation and filtering pick between them.
	 */
	BusinessListClass objBusListCls;
	MyContactClass objContListCls;
	String Str_CompanyId = "", str_CompanyName = "";

	Context mContext;
	AppCompatActivity mActivity;
	private FragmentManager mManager;
	Bundle mSavedInstanceState;
	Bundle Args;
	String Str_Url = "";

	private MoreMenuAdapter _AdapterMoreMenu;
	PopupWindow popupWindow;
	Button Btn_More;
	ArrayList<MoreMenuModel> Lst_MoreMenu;

	/**
	 * Mode flags read from the arguments in onCreateView and passed on to the adapter and to every
	 * fragment this one opens.
	 */
	boolean isAllAccount = false;
	boolean IsMyContact = false;
	boolean IsPrimaryContact = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			// Built once here and passed to every LoadContactList task as the endpoint, together
			// with the pair list from FormUrl or FormMyContactUrl.
			Str_Url = AppUtils.G_SITE_URL
					+ "/api/Services/ProspectorService.svc/GetContactDetails";
			mSavedInstanceState = savedInstanceState;
			mManager = mActivity.getSupportFragmentManager();
			// Kept as a field because onPause, onDestroyView and GotoAddContactFragment write the
			// saved-state bundle back into this same arguments bundle.
			Args = getArguments();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext,e,MyApplication.isActivityVisible());
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, TAG);
	}

	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Btn_More lives in the activity's action-bar custom view; this listener is
				// attached to it in SetListeners.
				if (v.getId() == R.id.btnMore) {
					ShowMoreMenu();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext,e,MyApplication.isActivityVisible());
			}
		}
	};

	AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);

			// Tapping a row only dismisses the soft keyboard; row actions are handled by the
			// adapter according to its current menu option.
			HideKeyBoard();
		}
	};

	public void HideKeyBoard() {
		try {
			TAG = "HideKeyBoard";
			Log.d(MODULE, TAG);

			InputMethodManager imm;
			imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The token comes from the fragment's root view; if there is no view yet, the
			// exception is only printed and the keyboard stays as it is.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Called continuously while the list moves, so the value is current whenever state is
			// saved.
			mSelectedPosition = firstVisibleItem;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Reset on each view creation, so a list left over from an earlier pass is dropped before
		// the new load fills it.
		Lst_Contacts = new ArrayList<ContactClass>();
		View rootView = inflater.inflate(R.layout.fragment_contactslist,
				container, false);
		TAG = "CreateView";
		Log.d(MODULE, TAG);

		try {
			// With this false, the framework does not call onCreateOptionsMenu for this fragment.
			setHasOptionsMenu(false);

			if (rootView != null) {
				initUI(rootView);
			}

			// Read first because both branches below use it to choose between an online-only load
			// and a load with a local-database fallback.
			if (Args != null)
				if (Args.containsKey("isAllAccount"))
					isAllAccount = Args.getBoolean("isAllAccount");

			if (Args != null) {
				// The presence of the key, not its value, selects the single-contact branch; the
				// business-listing branch is used when the key is absent.
				if (Args.containsKey("IsMyContact")) {
					IsMyContact = Args.getBoolean("IsMyContact", IsMyContact);
					objContListCls = Args
							.getParcelable("B_BusinessObject");
					Str_CompanyId = objContListCls.getCompanyID();
					str_CompanyName = objContListCls.getCompanyName();

					Log.d(MODULE, TAG + " Company Id Is >>> " + Str_CompanyId);
					// In all-account mode there is no offline fallback: without a network
					// connection only an alert is shown and the list stays unbound.
					if (isAllAccount) {
						if (AppUtils.isNetworkAvail(mContext)) {
							new LoadContactList(mActivity, this,
									FormMyContactUrl(), Str_Url).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR
											);
						} else
							AppUtils.showAlert(mActivity, "TeamKonnect",
									"Internet connection unavailable! Please check your settings.",
									0);
					}
					else {
						if (AppUtils.isOnline(mContext)) {
							new LoadContactList(mActivity, this,
									FormMyContactUrl(), Str_Url).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR
											);
						} else {
							// Offline fallback for a single contact: the left joins still return
							// the contact row when its company, job title or department is
							// missing, leaving those columns null.
							AppContactHelper objDB = new AppContactHelper(mContext);
							String Str_Query = "Select C.userID" +
									",ContactID,Title,Firstname,Surname as [SurName],C.EmailID,MobileNo,C.PhoneNo,  IsPrimaryContact, C.JobTitleID, JT.JobTitle, CT.CompanyID, CT.CompanyName,"
									+ "C.FaxNo,C.DepartmentID, D.DepartmentName from Contact C Left Join Company CT on CT.CompanyID = C.CompanyId Left Join JobTitle JT on JT.JobTitleID=C.JobTitleID"
									+ " Left Join Department D on D.DepartmentID=C.DepartmentID Where C.ContactID="
									+ DatabaseUtils.sqlEscapeString(objContListCls.getContactID());
							ContactClass objContactCls = objDB.getContactDetail(Str_Query);
							if (objContactCls != null) {

								// IsPrimaryContact is still at its default here because only the
								// other branch reads it from the arguments, so the contact is
								// added only when IsMyContact is true; otherwise the list stays
								// empty and LoadItems shows the empty label.
								if (IsMyContact)
									Lst_Contacts.add(objContactCls);
								else if (IsPrimaryContact)
									Lst_Contacts.add(objContactCls);

								LoadItems();

							} else {
								LV_ContactList.setVisibility(View.GONE);
								lbl_Empty.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					// Business-listing mode: the parcelable is a BusinessListClass, whose primary
					// contact ID GetContactFromList uses when IsPrimaryContact filtering applies.
					objBusListCls = Args.getParcelable("B_BusinessObject");
					Str_CompanyId = objBusListCls.getCompanyID();
					str_CompanyName = objBusListCls.getCompanyName();
					IsPrimaryContact = Args.getBoolean(
							"IsPrimaryContact", IsPrimaryContact);
					Log.d(MODULE, TAG + " Company Id Is >>> " + Str_CompanyId);

					if (isAllAccount) {
						if (AppUtils.isNetworkAvail(mContext)) {
							new LoadContactList(mActivity, this, FormUrl(), Str_Url).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR
											);
						} else
							AppUtils.showAlert(mActivity, "TeamKonnect",
									"Internet connection unavailable! Please check your settings.",
									0);
					}
					else {
						if (AppUtils.isOnline(mContext)) {
							new LoadContactList(mActivity, this, FormUrl(), Str_Url).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR
											);
						} else {
							AppContactHelper objDB = new AppContactHelper(mContext);
							String Str_Query = "Select C.userID"
									+ ",ContactID,Title,Firstname,Surname as [SurName],C.EmailID,MobileNo,C.PhoneNo,  IsPrimaryContact, C.JobTitleID, JT.JobTitle, CT.CompanyID, CT.CompanyName,"
									+ "C.FaxNo,C.DepartmentID, D.DepartmentName from Contact C Left Join Company CT on CT.CompanyID = C.CompanyId Left Join JobTitle JT on JT.JobTitleID=C.JobTitleID"
									+ " Left Join Department D on D.DepartmentID=C.DepartmentID Where C.CompanyID="
									+ DatabaseUtils.sqlEscapeString(Str_CompanyId);
							// All contacts of the company are fetched; the flags below decide
							// whether the list is narrowed to one matching contact or shown whole.
							ArrayList<ContactClass> arrlstContactCls = objDB.getContactDetailBYQuery(Str_Query);
							if (arrlstContactCls != null) {
								// GetContactFromList returns null when nothing matches, and
								// LoadItems then shows the empty label.
								if (IsMyContact)
									Lst_Contacts = GetContactFromList(arrlstContactCls);
								else if (IsPrimaryContact)
									Lst_Contacts = GetContactFromList(arrlstContactCls);
								else
									Lst_Contacts = arrlstContactCls;

								LoadItems();

							} else {
								LV_ContactList.setVisibility(View.GONE);
								lbl_Empty.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext,e,MyApplication.isActivityVisible());
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		return rootView;
	}

	private void initUI(View transView) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			LV_ContactList = (ListView) transView.findViewById(R.id.lvContactList);
			lbl_Empty = (TextView) transView.findViewById(R.id.lblEmptyInContactList);
			lbl_Heading = (TextView) transView.findViewById(R.id.lblHeadingInCL);

			// The More button belongs to the activity's action bar, so it is made visible here; if
			// this fails, only a log line is written and Btn_More stays null.
			View mCustomView = mActivity.getSupportActionBar().getCustomView();

			Btn_More = (Button) mCustomView
					.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);
			setAppTitle();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);

		try {
			TextView textViewAppTitle = (TextView) mActivity
					.getSupportActionBar().getCustomView()
					.findViewById(R.id.textViewAppTitle);
			// The font is loaded from the app's assets each time the title is set.
			textViewAppTitle.setTypeface(Typeface.createFromAsset(mContext
					.getAssets(), "font/Dosis-Light.ttf"));
			textViewAppTitle.setText("Business Listings");
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * Reads the bundle that onPause, onDestroyView or GotoAddContactFragment stored under
	 * ARG_SAVED_STATE and restores the position, list and company fields from it.
	 */
	public void PerformOnStartOperation() {
		TAG = "PerformOnStartOperation";
		Log.d(MODULE, TAG);

		Args = getArguments();
		Log.d(MODULE, TAG + "Saved Instance State is " + Args);

		/* Restoring Last Saved Instance State Data */

		if (Args != null) {
			// The assignment inside the condition also replaces mSavedInstanceState, so onStart
			// will see it as non-null.
			if ((mSavedInstanceState = Args.getBundle(ARG_SAVED_STATE)) != null) {
				mSelectedPosition = mSavedInstanceState
						.getInt(ARG_CONTACT_LIST_POSITION);
				Log.d(MODULE, TAG + " Selected Business List Position "
						+ mSelectedPosition);

				// The company ID and name are taken from the B_BusinessObject entry of the saved
				// bundle, so that entry must be present when this bundle is restored.
				Lst_Contacts = mSavedInstanceState.getParcelableArrayList(ARG_CONTACT_LIST);
				objContListCls = mSavedInstanceState
						.getParcelable("B_BusinessObject");

				Str_CompanyId = objContListCls.getCompanyID();
				str_CompanyName = objContListCls.getCompanyName();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try {
			// Fetched again on each start so that navigation transactions use the current
			// activity's fragment manager.
			mManager = mActivity.getSupportFragmentManager();
			// The list is rebound only when state was saved earlier; on a first start, binding
			// waits for the load started in onCreateView.
			if ((LV_ContactList != null) && (mSavedInstanceState != null))
				LoadItems();
			// str_CompanyName was set in onCreateView, which always runs before onStart.
			lbl_Heading.setText(str_CompanyName);
		
			SetListeners();
			LoadMoreMenu();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext,e,MyApplication.isActivityVisible());
		}

	}

	public void SetListeners() {
		LV_ContactList.setOnItemClickListener(_OnItemClickListener);
		LV_ContactList.setOnScrollListener(_OnScrollListener);
		Btn_More.setOnClickListener(_OnClickListener);
	}

	/**
	 * Builds the adapter that ShowMoreMenu shows; the order of the items matters because the menu
	 * click listener switches on the row position, 0 to 4.
	 */
	public void LoadMoreMenu() {
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);

		try {
			Lst_MoreMenu = new ArrayList<>();
			Lst_MoreMenu
					.add(new MoreMenuModel("Add Contact",
							R.drawable.addbusiness_nor_640));
			Lst_MoreMenu.add(new MoreMenuModel("Edit Contact",
					R.drawable.addbusiness_nor_640));
			Lst_MoreMenu.add(new MoreMenuModel("Add Task",
					R.drawable.addtask_nor_640));
			Lst_MoreMenu.add(new MoreMenuModel("View Tasks",
					R.drawable.viewtasks_nor_640));
			Lst_MoreMenu.add(new MoreMenuModel("Comments",
					R.drawable.comments_640));
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
		} catch (Exception e) {
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}

	/**
	 * Opens the add-contact screen after saving this list's state into the arguments, so returning
	 * via the back stack can restore the position and list.
	 */
	public void GotoAddContactFragment() {
		TAG = "GotoAddContactFragment";
		Log.d(MODULE, TAG);

		FragmentAddContact mFragment1;
		/* Saving Current State Data */

		HideKeyBoard();

		mSavedInstanceState = getSavedState();
		Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

		FRAGMENT_TITLE = "AddContactFragment";

		Bundle b = new Bundle();

		// Hands on whichever parcelable matches the current mode: the contact object for
		// IsMyContact, otherwise the business listing.
		if (IsMyContact) {
			b.putBoolean("IsMyContact", true);
			b.putParcelable("B_BusinessObject", objContListCls);
			Log.d(MODULE, TAG + " Company Id is Befor Passed "
					+ objContListCls.getCompanyID());

		} else {
			b.putParcelable("B_BusinessObject", objBusListCls);
			Log.d(MODULE, TAG + " Company Id is Befor Passed "
					+ objBusListCls.getCompanyID());
		}
		b.putBoolean("isAllAccount", isAllAccount);
		mFragment1 = new FragmentAddContact();
		mFragment1.setArguments(b);

		FragmentTransaction mTx = mManager.beginTransaction();
		mTx.replace(R.id.content_frame, mFragment1, FRAGMENT_TITLE);
		mTx.addToBackStack(FRAGMENT_TITLE);
		mTx.commit();
	}

	/**
	 * Rebuilds the adapter from Lst_Contacts on each call and either shows the list scrolled back
	 * to mSelectedPosition or, for a null or empty list, hides it and shows the empty label.
	 */
	public void LoadItems() {
		TAG = "LoadItems";
		Log.d(MODULE, TAG);
		try {
			if (Lst_Contacts != null && Lst_Contacts.size() > 0) {
				ListViewPosition = LV_ContactList.getFirstVisiblePosition();
				_AdapterContactList = new ContactListAdapter(mActivity, Lst_Contacts,
						IsMyContact, IsPrimaryContact, isAllAccount);

				if (_AdapterContactList.getCount() == 0) {
					LV_ContactList.setVisibility(View.GONE);
					lbl_Empty.setVisibility(View.VISIBLE);
				} else if (_AdapterContactList.getCount() > 0) {
					// Example: with 12 contacts and mSelectedPosition 7, the list is set and then
					// scrolled so that row 7 sits at the top edge.
					LV_ContactList.setAdapter(_AdapterContactList);
					lbl_Empty.setVisibility(View.GONE);
					LV_ContactList.setVisibility(View.VISIBLE);
					LV_ContactList.setSelectionFromTop(mSelectedPosition, 0);
				}
			} else {
				LV_ContactList.setVisibility(View.GONE);
				lbl_Empty.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError m) {

		}
	}

	/**
	 * The service parameters are the company ID and the logged-in user ID, in that order;
	 * FormMyContactUrl builds the same two pairs.
	 */
	public List<Pair<String, String>> FormUrl() {
		TAG = "FormUrl";
		Log.d(MODULE, TAG);

		List<Pair<String, String>> listpairs = new ArrayList<Pair<String, String>>(2);
		try {
			listpairs.add(new Pair<String, String>("CompanyID", Str_CompanyId));
			listpairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));

		} catch (Exception e) {
			Log.d(MODULE, TAG + "-" + e.getMessage());
		}
		return listpairs;
	}

	private List<Pair<String, String>> FormMyContactUrl() {
		TAG = "FormMyContactUrl";
		Log.d(MODULE, TAG);

		List<Pair<String, String>> listpairs = new ArrayList<Pair<String, String>>(2);
		try {
			listpairs.add(new Pair<String, String>("CompanyID", Str_CompanyId));
			listpairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));

		} catch (Exception e) {
			Log.d(MODULE, TAG + "-" + e.getMessage());
		}

		return listpairs;
	}

	public void MakeEditOption() {
		TAG = "MakeEditOption";
		Log.d(MODULE, TAG);

		// The adapter shows the edit icon on every row it binds, so the rows on screen and
		// those scrolled to later all offer it.
		if (_AdapterContactList != null && _AdapterContactList.getCount() > 0) {
			_AdapterContactList.setContactMenuOption(ContactListAdapter.OPTION_EDIT_CONTACT);
		}
	}

	/**
	 * Creates a new popup each time, so a dismissed popup is never reused; it relies on
	 * LoadMoreMenu having run in onStart, since the adapter is used here.
	 */
	public void ShowMoreMenu() {
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);

		popupWindow = new PopupWindow(mActivity);

		Drawable background = AppUtils.GetDrawable(
				R.drawable.menu_dropdown_panel_example, mActivity);
		popupWindow.setBackgroundDrawable(background);

		ListView listView = new ListView(mActivity);

		listView.setAdapter(_AdapterMoreMenu);
		Log.d(MODULE,
				TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
		MoreMenuModel m = _AdapterMoreMenu.getItem(0);
		Log.d(MODULE, TAG + " Adapter First Menu >>>>> " + m.getTitle());

		popupWindow.setFocusable(true);
		popupWindow.setContentView(listView);
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measuring with unspecified specs lets the list report its natural size before it is
		// shown, while the width comes from the more_menu_width dimension.
		listView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		listView.setOnItemClickListener(_OnMoreItemClickListener);
		popupWindow.setWidth((int) getResources().getDimension(
				R.dimen.more_menu_width));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

		// The popup is anchored below the More button in the action bar.
		popupWindow.showAsDropDown(Btn_More);
	}

	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			Log.d(MODULE, TAG + "More item Selected");

			try {
				// Dismissed first so the popup does not stay over the fragment that a navigation
				// below puts in place.
				if (popupWindow.isShowing())
					popupWindow.dismiss();

				switch (position) {
				case 0:
					GotoAddContactFragment();
					break;
				// Cases 1 to 4 share one rule: with exactly one contact the action applies to it
				// at once; with several, the adapter switches its row option so the user picks a
				// row. Example: three contacts and "Add Task" set OPTION_ADD_TASK on the adapter
				// instead of navigating.
				case 1:
					if (Lst_Contacts != null && Lst_Contacts.size() == 1)
						GotoEditContactFragment(Lst_Contacts.get(0));
					else if (_AdapterContactList != null)
						_AdapterContactList.setContactMenuOption(ContactListAdapter.OPTION_EDIT_CONTACT);
					break;
				case 2:
					if (Lst_Contacts != null && Lst_Contacts.size() == 1)
						GotoAddJobTaskView(Lst_Contacts.get(0));
					else if (_AdapterContactList != null)
						_AdapterContactList.setContactMenuOption(ContactListAdapter.OPTION_ADD_TASK);
					break;
				case 3:
					if (Lst_Contacts != null && Lst_Contacts.size() == 1)
						GotoViewTaskFragment(Lst_Contacts.get(0));
					else if (_AdapterContactList != null)
						_AdapterContactList.setContactMenuOption(ContactListAdapter.OPTION_VIEW_TASKS);
					break;
				// The Comments item opens the job-history wall for the contact, not
				// FragmentCommentList.
				case 4:
					if (Lst_Contacts != null && Lst_Contacts.size() == 1)
						GotoHWCommentsFragment(Lst_Contacts.get(0));
					else if (_AdapterContactList != null)
						_AdapterContactList.setContactMenuOption(ContactListAdapter.OPTION_COMMENTS);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext,e,MyApplication.isActivityVisible());
			}
		}
	};

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item is handled, yet true is returned, so the selection counts as consumed for every
		// item.
		switch (item.getItemId()) {

		default:
			break;
		}
		return true;
	}

	/**
	 * Besides the position and list, this bundle also holds the contact object, and it is kept in
	 * mSavedInstanceState so the next onStart rebinds the list.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TAG = "onSaveInstanceState";
		Log.d(MODULE, TAG);

		outState.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
		Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
		outState.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Contacts);
		outState.putParcelable("B_BusinessObject", objContListCls);

		mSavedInstanceState = outState;
	}

	@Override
	public void onPause() {
		super.onPause();
		TAG = "onPause";
		Log.d(MODULE, TAG);

		/* Saving Current State Data */
		mSavedInstanceState = getSavedState();
		// Stored in the fragment's own arguments, which stay with the instance on the back stack,
		// unlike the bundle from onSaveInstanceState.
		Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		TAG = "getSavedState";
		Log.d(MODULE, TAG);

		/* Saving Current State Data */
		mSavedInstanceState = getSavedState();
		Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
	}

	/**
	 * Holds only the scroll position and the current contact list; callers place the result in the
	 * arguments under ARG_SAVED_STATE.
	 */
	public Bundle getSavedState() {
		Bundle bundle = new Bundle();
		TAG = "getSavedState";
		Log.d(MODULE, TAG);

		bundle.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
		Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
		bundle.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Contacts);
		return bundle;
	}

	/**
	 * Single-contact results need no handling here; this screen reacts only to list loads.
	 */
	@Override
	public void onContactDetailLoaded(boolean resultSuccess,
			ContactClass objContactCls, int loadStatus) {

	}

	@Override
	public void onContactListLoaded(boolean resultSuccess, ArrayList<ContactClass> arrLContactCls,
			int loadStatus) {
		TAG = "onContactListLoaded";
		Log.d(MODULE, TAG);

		try {
			// Status 1 with success replaces the list, filtered as in the offline path; statuses 2
			// to 6 keep the previous list and only rebind it, while statuses 3 to 6 first show a
			// toast; any other status changes nothing.
			if (resultSuccess && loadStatus == 1) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the contact list size is - "
						+ arrLContactCls.size());

				if (IsMyContact)
					Lst_Contacts = GetContactFromList(arrLContactCls);
				else if (IsPrimaryContact)
					Lst_Contacts = GetContactFromList(arrLContactCls);
				else
					Lst_Contacts = arrLContactCls;

				LoadItems();
			} else if (loadStatus == 2) {
				Log.d(MODULE,
						TAG
								+ " Successfully loaded the contact list but size is - "
								+ arrLContactCls.size());
				LoadItems();
			} else if (loadStatus == 3 || loadStatus == 4) {
				Toast.makeText(mContext, " Turn on your network connection.",
						Toast.LENGTH_SHORT).show();
				LoadItems();

			} else if (loadStatus == 5 || loadStatus == 6) {
				Toast.makeText(mContext, " Sorry,could not load business list.",
						Toast.LENGTH_SHORT).show();
				LoadItems();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError m) {

		}
	}

	/**
	 * Returns a new one-element list holding the first match, or null when nothing matches; the
	 * contact object takes precedence over the business listing when both are set.
	 */
	private ArrayList<ContactClass> GetContactFromList(ArrayList<ContactClass> arrLContactCls) {
		TAG = "GetContactFromList";
		Log.d(MODULE, TAG);

		ArrayList<ContactClass> arrContactCls = null;
		try {
			if (objContListCls != null) {
				String Str_ContactName = objContListCls.getContactName();
				for (int i = 0; i < arrLContactCls.size(); i++) {
					// Matching is by full display name, ignoring case: a contact name of "a b"
					// matches a row with first name "A" and surname "B", but not one with an extra
					// space or a missing surname.
					if (Str_ContactName.equalsIgnoreCase(arrLContactCls
							.get(i).getFirstName()
							+ " "
							+ arrLContactCls.get(i).getSurName())) {
						arrContactCls = new ArrayList<ContactClass>();
						arrContactCls.add(arrLContactCls.get(i));
						break;
					}

				}
			} else if (objBusListCls != null) {
				// In business-listing mode the row whose contact ID equals the listing's primary
				// contact ID is chosen, again ignoring case.
				String Str_ContactId = objBusListCls.getPrimaryContactId();
				for (int i = 0; i < arrLContactCls.size(); i++) {
					if (Str_ContactId.equalsIgnoreCase(arrLContactCls.get(i)
							.getContactID())) {
						arrContactCls = new ArrayList<ContactClass>();
						arrContactCls.add(arrLContactCls.get(i));
						break;
					}

				}
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError m) {

		}

		return arrContactCls;
	}

	public void GotoEditContactFragment(ContactClass objContactCls) {
		TAG = "GotoEditContactFragment";
		Log.d(MODULE, TAG);

		try {
			Bundle bEdit = new Bundle();
			bEdit.putParcelable("B_ContactObject", objContactCls);
			// All three mode flags are passed so that the edit screen keeps the same context as
			// this list.
			bEdit.putBoolean("IsMyContact", IsMyContact);
			bEdit.putBoolean("IsPrimaryContact", IsPrimaryContact);
			bEdit.putBoolean("isAllAccount", isAllAccount);
			Log.d(MODULE,
					TAG + " Company Id is Befor Passed In Adapter "
							+ objContactCls.getCompanyID());
			FragmentEditContact mFragment1 = new FragmentEditContact();
			mFragment1.setArguments(bEdit);

			FragmentTransaction mTx = mManager.beginTransaction();
			mTx.replace(R.id.content_frame, mFragment1, FRAGMENT_TITLE);
			mTx.addToBackStack(FRAGMENT_TITLE);
			mTx.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError m) {

		}
	}

	public void GotoAddJobTaskView(ContactClass objContactCls) {
		TAG = "GotoAddJobTaskView";
		Log.d(MODULE, TAG);

		try {
			// Overwrites the shared title, so later navigations that do not set it themselves
			// reuse this tag.
			FRAGMENT_TITLE = "Business Listings";
			FragmentAddJobTask fragment = new FragmentAddJobTask();
			Bundle bundle = new Bundle();
			bundle.putParcelable("B_ContactObject", objContactCls);
			bundle.putBoolean("isAllAccount", isAllAccount);
			fragment.setArguments(bundle);
			FragmentTransaction mTx = mManager.beginTransaction();
			mTx.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			mTx.addToBackStack(FRAGMENT_TITLE);
			mTx.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError m) {

		}
	}

	protected void GotoViewTaskFragment(ContactClass objContactCls) {
		TAG = "GotoViewTaskFragment";
		Log.d(MODULE, TAG);

		try {
			FragmentViewTaskList mFragment1;
			Bundle bEdit = new Bundle();
			bEdit.putParcelable("B_ContactObject", objContactCls);
			// IsMyContact is always passed as true here, whatever this list's own mode is.
			bEdit.putBoolean("IsMyContact", true);
			bEdit.putBoolean("isAllAccount", isAllAccount);
			Log.d(MODULE,
					TAG + " Company Id is Befor Passed In Adapter "
							+ objContactCls.getCompanyID());
			mFragment1 = new FragmentViewTaskList();

			mFragment1.setArguments(bEdit);

			FragmentTransaction mTx = mManager.beginTransaction();
			mTx.replace(R.id.content_frame, mFragment1, FRAGMENT_TITLE);
			mTx.addToBackStack(FRAGMENT_TITLE);
			mTx.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError m) {

		}
	}

	/**
	 * Unlike the other Goto methods, this one passes no isAllAccount flag, only the contact and
	 * IsMyContact set to true.
	 */
	protected void GotoCommentsFragment(ContactClass objContactCls) {
		TAG = "GotoCommentsFragment";
		Log.d(MODULE, TAG);

		try {
			FragmentCommentList mFragment1;
			Bundle bEdit = new Bundle();
			bEdit.putParcelable("B_ContactObject", objContactCls);
			bEdit.putBoolean("IsMyContact", true);

			Log.d(MODULE,
					TAG + " Company Id is Befor Passed In Adapter "
							+ objContactCls.getCompanyID());
			mFragment1 = new FragmentCommentList();

			mFragment1.setArguments(bEdit);

			FragmentTransaction mTx = mManager.beginTransaction();
			mTx.replace(R.id.content_frame, mFragment1, FRAGMENT_TITLE);
			mTx.addToBackStack(FRAGMENT_TITLE);
			mTx.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError m) {

		}
	}

	protected void GotoHWCommentsFragment(ContactClass contactClass) {
		TAG = "GotoHWCommentsFragment";
		Log.d(MODULE, TAG);

		try {
			FRAGMENT_TITLE = "Task Comments";
			FragmentJobHistoryWallList fragment = new FragmentJobHistoryWallList();
			Bundle b = new Bundle();
			// The contact ID is passed under the TaskId key, with EntityId and TaskFrom telling
			// the wall screen what kind of entity it is showing.
			b.putString("TaskId", contactClass.getContactID());
			// The name is built from the trimmed parts: first name " Jo " with surname "Ray" gives
			// "Jo Ray", while a null first name with "Ray" gives just "Ray", without a leading
			// space.
			String name = contactClass.getFirstName() == null ? "" : contactClass.getFirstName().trim();
			if (contactClass.getSurName() != null && !contactClass.getSurName().trim().isEmpty())
				name = name.isEmpty() ? contactClass.getSurName().trim() : name + " " + contactClass.getSurName().trim();
			b.putString("JobTitle", name);
			b.putString("EntityId", "2");
			b.putString("TaskFrom", "Business Listings");
			b.putBoolean("isAllAccount", isAllAccount);
			fragment.setArguments(b);
			FragmentTransaction mTx = mManager.beginTransaction();
			mTx.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			mTx.addToBackStack(FRAGMENT_TITLE);
			mTx.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError m) {

		}
	}
}
