/*
 * Shows a paged, searchable list of businesses and hands the tapped one back to the fragment that
 * opened it. onStart sets the listeners and either asks for the first page or redraws the rows it
 * already holds. Online, LoadBusinesses starts LoadBusinessList, whose answer arrives in
 * onBusListLoaded; offline it reads the local table in LoadOfflineBusinesses. Both paths end in
 * ShowItems, which rebuilds the adapter from Lst_Business. Lst_Business, LastRecordNo,
 * LastListSize and Str_SearchTerm are shared paging state: Search resets them before a new query,
 * and each page that is appended moves LastRecordNo forward by its size.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.pelronix.tkrototherm.adapters.BusinessListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadBusinessList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.database.AppCompanyHelper;
import com.pelronix.tkrototherm.listeners.BusLstListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Business picker. The caller puts it in content_frame on the back stack with itself as target
 * fragment; the list comes from ListParentCompanies page by page (the local Company table when
 * offline), can be searched by name, and the tapped business goes back to the target through
 * SelectBusinessDialogListener before this screen closes.
 */
public class DialogFragmentBusinessList extends DialogFragment implements BusLstListener {
	public static final String MODULE = "DialogFragBusinessList";
	/**
	 * Static and overwritten by each method before it logs, so it holds the name of the last
	 * method entered by any instance.
	 */
	public static String TAG = "";

	/**
	 * Implemented by the target fragment and called once with the business the user picked.
	 */
	public interface SelectBusinessDialogListener {
		void onFinishSelectBusiness(BusinessListClass objBusinessListClass);
	}

	Context mContext;
	AppCompatActivity mActivity;
	/**
	 * Set in onCreate by casting the target fragment; if that cast fails, the exception is caught
	 * there and this stays null, so a later tap throws inside onItemClick and is reported.
	 */
	SelectBusinessDialogListener mCallBack;

	ListView LV_BusinessList;
	EditText Txt_Search;
	TextView lbl_Empty;
	Button BtnLoadMore;
	/**
	 * Replaced by a fresh adapter on every ShowItems, so the instance made in onCreate is never
	 * shown.
	 */
	BusinessListAdapter _AdapterBsList;
	/**
	 * Every row loaded so far for the current search term; Search and LoadOfflineBusinesses start
	 * it over as a new list.
	 */
	ArrayList<BusinessListClass> Lst_Business;

	String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListParentCompanies";
	String Str_SearchTerm = "";
	/**
	 * The 1-based number of the next record to ask for; each page is 20 records.
	 */
	int LastRecordNo = 1;
	/**
	 * Size of the last page received; it is 0 offline or when nothing more was found, which keeps
	 * the Load More footer off the list.
	 */
	int LastListSize = 0;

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
			// Needs setTargetFragment from the caller; without a target, onFinishSelectBusiness
			// has no receiver.
			mCallBack = (SelectBusinessDialogListener) getTargetFragment();
			_AdapterBsList = new BusinessListAdapter(mActivity);
			Lst_Business = new ArrayList<>();
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_fragment_businesslist, container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try {
			setHasOptionsMenu(false);
			if (rootView != null) {
				initUI(rootView);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return rootView;
	}

	private void initUI(View rootView) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			Typeface tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			LV_BusinessList = (ListView) rootView.findViewById(R.id.lvInDialogBusinessList);
			lbl_Empty = (TextView) rootView.findViewById(R.id.lblEmptyInDialogBusinessList);
			Txt_Search = (EditText) rootView.findViewById(R.id.txtSearchInDialogBusinessList);
			Txt_Search.setTypeface(tf_dosis_book);
			lbl_Empty.setTypeface(tf_dosis_book);
			// Built in code rather than in the layout, and attached only by ShowItems, as a list
			// footer.
			BtnLoadMore = new Button(mActivity);
			BtnLoadMore.setText("Load More");
			BtnLoadMore.setTypeface(tf_dosis_book);
			BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
			BtnLoadMore.setTextColor(Color.WHITE);
			setAppTitle();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			// Needs an action bar whose custom view holds textViewAppTitle and btnMore; otherwise
			// the exception is only logged and the title stays as it was.
			View customView = mActivity.getSupportActionBar().getCustomView();
			TextView AppTitle = (TextView) customView.findViewById(R.id.textViewAppTitle);
			AppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			AppTitle.setText("Business Listings");
			Button Btn_More = (Button) customView.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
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
			SetListeners();
			// The rows already loaded are kept while this instance lives, so only the first
			// start asks for the first page.
			if (Lst_Business.size() == 0) {
				LoadBusinesses();
			} else {
				ShowItems();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * Runs on every onStart; each set call replaces the previous listener, so repeated starts do
	 * not stack handlers.
	 */
	public void SetListeners() {
		LV_BusinessList.setOnItemClickListener(_OnItemClickListener);
		Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
		BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
	}

	/**
	 * Asks for the page starting at LastRecordNo. Offline, the whole local list matching the
	 * search term is shown at once.
	 */
	public void LoadBusinesses() {
		TAG = "LoadBusinesses";
		Log.d(MODULE, TAG);
		if (AppUtils.isOnline(mContext)) {
			// Sends SearchText and RecordNumber, with this fragment as the listener for
			// onBusListLoaded; the thread pool executor lets it run beside other AsyncTasks
			// instead of waiting behind them.
			new LoadBusinessList(mActivity, this, false, FormParentCompanyUrl(LastRecordNo), Str_Url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			LoadOfflineBusinesses();
		}
	}

	public void LoadOfflineBusinesses() {
		TAG = "LoadOfflineBusinesses";
		Log.d(MODULE, TAG);
		// The SQL only drops deleted companies and sorts by name; the search term is applied in
		// memory below.
		ArrayList<BusinessListClass> allBusiness = new AppCompanyHelper(mContext).getCompanyListByQuery(
				"Select C.CompanyID,C.CompanyName,C.UserID from Company C WHERE C.DeletedFlag=0 ORDER BY C.CompanyName");
		Lst_Business = new ArrayList<>();
		if (allBusiness != null) {
			// A blank term matches every name, and the match ignores case, so "ab" finds "Abbott".
			String term = Str_SearchTerm.toLowerCase();
			for (BusinessListClass business : allBusiness) {
				if (business.getCompanyName() != null && business.getCompanyName().toLowerCase().contains(term)) {
					Lst_Business.add(business);
				}
			}
		}
		// The whole filtered table is shown at once, so Load More is kept off.
		LastListSize = 0;
		ShowItems();
	}

	public void ShowItems() {
		TAG = "ShowItems";
		Log.d(MODULE, TAG);
		_AdapterBsList = new BusinessListAdapter(mActivity);
		for (int i = 0; i < Lst_Business.size(); i++) {
			_AdapterBsList.addItem(Lst_Business.get(i));
		}
		// A full page of 20 means more may follow, so "Load More" is offered.
		if (LastListSize >= 20) {
			if (LV_BusinessList.getFooterViewsCount() == 0) {
				LV_BusinessList.addFooterView(BtnLoadMore);
			}
		} else if (LV_BusinessList.getFooterViewsCount() > 0) {
			LV_BusinessList.removeFooterView(BtnLoadMore);
		}
		if (_AdapterBsList.getCount() == 0) {
			lbl_Empty.setVisibility(View.VISIBLE);
			LV_BusinessList.setVisibility(View.GONE);
		} else {
			// The first visible row is remembered and restored after setAdapter, so a user at row
			// 18 who taps Load More stays at row 18 rather than jumping to the top.
			int position = LV_BusinessList.getFirstVisiblePosition();
			LV_BusinessList.setAdapter(_AdapterBsList);
			LV_BusinessList.setSelectionFromTop(position, 0);
			lbl_Empty.setVisibility(View.GONE);
			LV_BusinessList.setVisibility(View.VISIBLE);
		}
	}

	public void Search() {
		TAG = "Search";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		// A new term starts paging from record 1 with an empty list, so rows from the old search
		// are not mixed in.
		Str_SearchTerm = Txt_Search.getText().toString().trim();
		LastRecordNo = 1;
		LastListSize = 0;
		Lst_Business = new ArrayList<>();
		LoadBusinesses();
	}

	public List<Pair<String, String>> FormParentCompanyUrl(int RecordNumber) {
		TAG = "FormParentCompanyUrl";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> LstItems = new ArrayList<Pair<String, String>>(2);
		try {
			LstItems.add(new Pair<String, String>("SearchText", Str_SearchTerm));
			LstItems.add(new Pair<String, String>("RecordNumber", Integer.toString(RecordNumber)));
		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return LstItems;
	}

	public void CloseThis() {
		HideKeyBoard();
		// Returns to the caller because the caller added this screen to the back stack; the pop
		// takes effect asynchronously.
		mActivity.getSupportFragmentManager().popBackStack();
	}

	public void HideKeyBoard() {
		try {
			InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getView is null once the view is destroyed; the NullPointerException is caught and
			// only printed.
			inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			try {
				// Only business rows (view type 0) can be picked; the footer is not one.
				if (parent.getAdapter().getItemViewType(position) == 0) {
					BusinessListClass item = (BusinessListClass) parent.getAdapter().getItem(position);
					// The choice is delivered before the pop, so the target already holds it when
					// it is shown again.
					mCallBack.onFinishSelectBusiness(item);
					CloseThis();
				}
			} catch (Exception e) {
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TAG = "OnLoadMoreClickListener";
			Log.d(MODULE, TAG);
			// LastRecordNo was already advanced by the previous page, so this asks for the next
			// one.
			LoadBusinesses();
		}
	};

	TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				Search();
			}
			// Returning false leaves the editor's default handling of the action in place.
			return false;
		}
	};

	/**
	 * msgID 1 appends a page, 2 means nothing (more) was found, 3 and 4 no network, 5 and 6 a
	 * failure.
	 */
	@Override
	public void onBusListLoaded(boolean isValid, ArrayList<BusinessListClass> item, int msgID) {
		TAG = "onBusListLoaded";
		Log.d(MODULE, TAG + " " + msgID);
		// Guards against initUI having failed before the list view was found.
		if (LV_BusinessList == null) {
			return;
		}
		if (isValid && msgID == 1) {
			LastListSize = item.size();
			// Example: starting at 1, a page of 20 makes this 21; the next page of 20 makes it 41.
			LastRecordNo = LastRecordNo + LastListSize;
			Lst_Business.addAll(item);
			ShowItems();
		} else if (msgID == 2) {
			// Redrawing with LastListSize 0 removes the footer, and shows the empty label if no
			// rows were loaded.
			LastListSize = 0;
			ShowItems();
		} else if (msgID == 3 || msgID == 4) {
			// The other codes only show a toast; the list and the paging counters are left as they
			// were, so Load More or Search can try again.
			Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
		} else if (msgID == 5 || msgID == 6) {
			Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBusDetailLoaded(boolean isValid, BusinessListClass item, int msgID) {
	}

	@Override
	public void onCatListLoaded(boolean isValid, ArrayList<CategoryClass> list, int msgID) {
	}

	@Override
	public void onContListLoaded(boolean isValid, ArrayList<MyContactClass> item, int msgID) {
	}
}
