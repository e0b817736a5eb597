package com.pelronix.tkrototherm;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.AddEditContactsProcess;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.ContactClass;
import com.pelronix.tkrototherm.database.AppContactHelper;
import com.pelronix.tkrototherm.database.AppUpdateContactHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a contact opened from FragmentContactList ("B_ContactObject"). It is the contact form of
 * FragmentAddContact filled with the contact's details; saving sends UpdateContactDetails with
 * the contact id through AddEditContactsProcess, or when offline updates the local contact and
 * queues the change for Sync.
 */
public class FragmentEditContact extends FragmentAddContact {
	public static final String MODULE = "FragmentEditContact";

	ContactClass objContactCls;
	String Str_ContactId = "";
	boolean IsFormFilled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		// FragmentAddContact takes the company from "B_BusinessObject", so the contact's company is
		// handed to it in that form; the contact itself stays under "B_ContactObject".
		Bundle Arguments = getArguments();
		if (Arguments != null && Arguments.containsKey("B_ContactObject")) {
			objContactCls = Arguments.getParcelable("B_ContactObject");
			Str_ContactId = objContactCls.getContactID();
			BusinessListClass objCompany = new BusinessListClass();
			objCompany.setCompanyID(objContactCls.getCompanyID());
			objCompany.setCompanyName(objContactCls.getCompanyName());
			Arguments.remove("IsMyContact");
			Arguments.putParcelable("B_BusinessObject", objCompany);
		}
		if (savedInstanceState != null) {
			IsFormFilled = savedInstanceState.getBoolean("IsFormFilled", false);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("IsFormFilled", IsFormFilled);
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try {
			Btn_Save.setText(R.string.btn_update);
			// The contact's values are shown once; after that the form keeps what the user typed.
			if (!IsFormFilled && objContactCls != null) {
				Txt_FirstName.setText(objContactCls.getFirstName());
				Txt_LastName.setText(objContactCls.getSurName());
				Txt_MobileNo.setText(objContactCls.getMobileNo());
				Txt_PhoneNo.setText(objContactCls.getPhoneNo());
				Txt_FaxNo.setText(objContactCls.getFaxNo());
				Txt_Email.setText(objContactCls.getEmailID());
				String isPrimary = objContactCls.getIsPrimaryContact();
				TBtn_PrimaryContact.setChecked("true".equalsIgnoreCase(isPrimary) || "1".equals(isPrimary));
				int titlePos = Lst_Salutation.indexOf(objContactCls.getTitle());
				if (titlePos >= 0) {
					Spinner_Title.setSelection(titlePos);
				}
				if (objContactCls.getDepartmentID() != null && objContactCls.getDepartmentID().length() > 0) {
					str_DepartmentId = objContactCls.getDepartmentID();
				}
				if (objContactCls.getJobTitleID() != null && objContactCls.getJobTitleID().length() > 0) {
					Str_JobTitleId = objContactCls.getJobTitleID();
				}
				IsFormFilled = true;
			}
			SelectSpinners(str_DepartmentId, Str_JobTitleId);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * Selects the department and job title with these ids. The spinners' first entry is the
	 * empty choice, so list entry n sits at position n + 1.
	 */
	private void SelectSpinners(String departmentId, String jobTitleId) {
		if (Lst_Department != null && Lst_Department.size() > 0) {
			Spinner_Department.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Department, departmentId));
		}
		if (Lst_JobTitle != null && Lst_JobTitle.size() > 0) {
			Spinner_JobTitle.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_JobTitle, jobTitleId));
		}
	}

	@Override
	public void SetListeners() {
		super.SetListeners();
		Btn_Save.setOnClickListener(_OnSaveClickListener);
	}

	@Override
	public void onCommontListLoaded(boolean isSuccess, ArrayList<CommonClass> lstCommonCls, int errorCode, int calssId) {
		// A list that arrives late replaces the spinner's adapter, so the contact's choice is
		// selected again.
		String departmentId = str_DepartmentId;
		String jobTitleId = Str_JobTitleId;
		super.onCommontListLoaded(isSuccess, lstCommonCls, errorCode, calssId);
		SelectSpinners(departmentId, jobTitleId);
	}

	View.OnClickListener _OnSaveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TAG = "onSaveClick";
			Log.d(MODULE, TAG);
			try {
				if (IsValid()) {
					if (isAllAccount) {
						// All-account contacts are kept on the server only.
						if (AppUtils.isNetworkAvail(mContext)) {
							new AddEditContactsProcess(mActivity, FragmentEditContact.this, FormEditContactsUrl(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
						}
					} else if (AppUtils.isOnline(mContext)) {
						new AddEditContactsProcess(mActivity, FragmentEditContact.this, FormEditContactsUrl(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						UpdateContactSQlite(true);
						mActivity.getSupportFragmentManager().popBackStack();
						AppUtils.showAlert(mActivity, ALERT_TITLE, "Contact details saved sucessfully", 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	/**
	 * The add-contact fields with the contact id in front, as UpdateContactDetails expects.
	 */
	public List<Pair<String, String>> FormEditContactsUrl() {
		TAG = "FormEditContactsUrl";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> valueList = new ArrayList<Pair<String, String>>();
		valueList.add(new Pair<String, String>("ContactID", Str_ContactId));
		valueList.addAll(FormAddContactsUrl());
		return valueList;
	}

	/**
	 * Writes the edited contact into the local Contact table. With queue set, the change is also
	 * put in the update table so that Sync posts it.
	 */
	private void UpdateContactSQlite(boolean queue) {
		TAG = "UpdateContactSQlite";
		Log.d(MODULE, TAG);
		String strTimeStamp = "Date(" + System.currentTimeMillis() + ")";
		String isPrimary = (Primary == 1) ? "true" : "false";
		com.pelronix.tkrototherm.database.classes.ContactClass objContact = new com.pelronix.tkrototherm.database.classes.ContactClass(Str_ContactId, AppUtils.G_USERID, Str_CompanyId, Str_Title, Str_FirstName, Str_LastName, str_DepartmentId, Str_TelePhoneNo, Str_JobTitleId, Str_Email, Str_FaxNo, isPrimary, Str_MobileNo, "0", AppUtils.G_USERID, strTimeStamp, AppUtils.G_USERID, strTimeStamp, "", "", "0");
		new AppContactHelper(mContext).updateContact(Str_ContactId, objContact);
		if (queue) {
			String mCurrentDate = AppUtils.GetDateTime();
			com.pelronix.tkrototherm.database.classes.ContactClass objUpdate = new com.pelronix.tkrototherm.database.classes.ContactClass(Str_ContactId, AppUtils.G_USERID, Str_CompanyId, Str_Title, Str_FirstName, Str_LastName, str_DepartmentId, Str_TelePhoneNo, Str_JobTitleId, Str_Email, Str_FaxNo, isPrimary, Str_MobileNo, "0", AppUtils.G_USERID, mCurrentDate, AppUtils.G_USERID, mCurrentDate, "", "", "0");
			AppUpdateContactHelper appUpdateContactHelper = new AppUpdateContactHelper(mContext);
			if (appUpdateContactHelper.isUpdateContactAvailable(Str_ContactId)) {
				appUpdateContactHelper.updateUpdateContact(Str_ContactId, objUpdate);
			} else {
				appUpdateContactHelper.addUpdateContact(objUpdate);
			}
		}
	}

	@Override
	public void onAddEditContactsExecuted(boolean isSuccess, int resultCode, String mesg, String objectId) {
		TAG = "onAddEditContactsExecuted";
		Log.d(MODULE, TAG);
		try {
			AppUtils.showAlert(mActivity, ALERT_TITLE, mesg, 0);
			if (isSuccess && resultCode == 1) {
				// The server has the change; the local copy follows it without being queued.
				if (!isAllAccount) {
					UpdateContactSQlite(false);
				}
				mActivity.getSupportFragmentManager().popBackStack();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
}
