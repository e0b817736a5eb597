package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.bugreport.BugUtils;

/**
 * Schedule screen. Its only wired action opens the task list through btnTasks.
 */
public class FragmentJobSechdule extends Fragment implements OnClickListener {


	/** The tag of the current step. */
	public static String TAG = "";

	/** The Constant MODULE. */
	public static final String MODULE = "FragmentJobSechdule";

	/** The Str_ email. */
	String Str_Email = "";

	/** The Str_ password. */
	String Str_Password = "";

	/** The Btn_ login. */
	Button Btn_Login;
	/**
	 * The only button given a listener; its clicks go to onClick.
	 */
	Button btnTasks;


	/** The Txt_ email. */
	EditText Txt_Email;

	/** The Txt_ password. */
	EditText Txt_Password;

	/** The TBtn_ remember me. */
	ToggleButton TBtn_RememberMe;

	/** The M activity. */
	AppCompatActivity mActivity;

	/** The M context. */
	Context mContext;

	/** The on click listener. */
	OnClickListener _OnClickListener = new OnClickListener() {

		@Override
		public void onClick(View mView) {
			TAG = "onClickListener";
			Log.d(MODULE, TAG);

			// No cases are handled, so clicks routed here are only logged.
			switch (mView.getId()) {


				default:
					break;
			}
		}
	};

	/** The on toggle button change listener. */
	OnCheckedChangeListener _OnToggleChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			TAG = "onToggleChangeListener";
			Log.d(MODULE, TAG);
		}
	};

	/** The Args. */
	Bundle Args;

	/** The m manager. */
	private FragmentManager mManager;

	/** The m saved instance state. */
	Bundle mSavedInstanceState;

	/** The Constant ARG_SAVED_STATE. */
	static final String ARG_SAVED_STATE = "BusinessListSavedState";

	/** The Constant ARG_CONTACT_LIST. */
	static final String ARG_CONTACT_LIST = "ContactList";

	/** The Constant ARG_CONTACT_LIST_POSITION. */
	static final String ARG_CONTACT_LIST_POSITION = "clPosition";

	/** The m selected position. */
	int mSelectedPosition;

	/** The title of the fragment being opened. */
	public static String FRAGMENT_TITLE = "";

	/**
	 * On create.
	 *
	 * @param mSavedInstanceState
	 *            the m saved instance state
	 */
	@Override
	public void onCreate(Bundle mSavedInstanceState) {
		super.onCreate(mSavedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		FragmentJobSechdule.this.mSavedInstanceState = mSavedInstanceState;
		// Uses the activity's fragment manager, so the task list replaces the whole content_frame
		// rather than a child of this fragment.
		mManager = mActivity.getSupportFragmentManager();
	}

	/**
	 * On attach.
	 *
	 * @param activity
	 *            the activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, TAG);
	}

	/**
	 * On create view.
	 *
	 * @param inflater
	 *            the inflater
	 * @param container
	 *            the container
	 * @param mSavedInstanceState
	 *            the m saved instance state
	 * @return the view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mSavedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jobsechdule, container, false);

		btnTasks = view.findViewById(R.id.btnTasks);
		// The fragment itself handles the click and always opens the task list.
		btnTasks.setOnClickListener(this);

		TAG = "intiUI";
		if (null != view) {
			try {
				initUI(view);
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
		return view;
	}

	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, TAG);

	}

	/**
	 * On start.
	 */
	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
	}

	/**
	 * Sets the listeners.
	 */
	public void SetListeners() {
		Btn_Login.setOnClickListener(_OnClickListener);
		TBtn_RememberMe.setOnCheckedChangeListener(_OnToggleChangeListener);
	}

	/**
	 * Hide key board.
	 */
	public void HideKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any exception, for example when getView() is null after the view is destroyed, is
			// only printed.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the task list fragment.
	 */
	public void GotoViewTaskFragment() {
		TAG = "GotoBusinessDetailFragment";
		Log.d(MODULE, TAG);
		try {
			// The keyboard is hidden before the screen is replaced.
			HideKeyBoard();
			Bundle bndDetail = new Bundle();
			bndDetail.putBundle(FragmentJobSechdule.ARG_SAVED_STATE, mSavedInstanceState);
			// The same title is used as the fragment tag and the back-stack name.
			FRAGMENT_TITLE = "BusinessDetailFragment";

			Bundle arguments = new Bundle();

			FragmentViewTaskList detailFragment = new FragmentViewTaskList();

			// The task list receives an empty arguments bundle.
			detailFragment.setArguments(arguments);
			FragmentTransaction ft = mManager
					.beginTransaction();
				ft.replace(R.id.content_frame, detailFragment,
						FRAGMENT_TITLE);
			// Added to the back stack so Back returns to this schedule screen.
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		} catch (OutOfMemoryError er) {
			Log.e(MODULE, TAG + ", OutOfMemoryError Occurs " + er, er);
		}
	}

	public Bundle getSavedState() {
		Bundle state = new Bundle();
		TAG = "getSavedState";
		Log.d(MODULE, TAG);
		Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
		return state;
	}


	@Override
	public void onClick(View view) {
		// Every click delivered to this listener opens the task list; only btnTasks is registered.
		GotoViewTaskFragment();
	}
}
