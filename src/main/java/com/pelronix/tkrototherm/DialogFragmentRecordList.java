/*
 * Shows a searchable list of records in a dialog and hands the tapped record's id and name back to
 * the fragment that opened it. onCreate takes the target fragment as the selection callback and
 * reads the optional EntityId argument. onCreateView binds the views and sets the action bar
 * title. onStart wires the listeners and starts a LoadCommonList task built from FormSearchParam,
 * passing this fragment as its CommonListListener. onCommontListLoaded stores the received records
 * in Lst_Business and redraws them through LoadItems, and a keyboard search clears the list,
 * cancels the previous task and starts a fresh load with the typed term.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.CommonListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadCommonList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.listeners.CommonListListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogFragmentRecordList extends DialogFragment implements CommonListListener   {

	private FragmentManager 	mManager;
	public static final String MODULE = "DialogFragRecordList";
	/**
	 * Static, so every instance shares it, and each method overwrites it before logging; a log
	 * line carries the tag of whichever method set it last, so the catch in Search logs under
	 * HideKeyBoard once that helper has run.
	 */
	public static String 		TAG = "";

	ListView 					LV_Alphabets;
	EditText					Txt_Search;
	TextView 					lbl_Empty;
	/**
	 * Static, so GotoSearchBusinessListing sets it for every instance; it serves as both the
	 * fragment tag and the back stack entry name.
	 */
	public static String FRAGMENT_TITLE = "";

	ArrayList<CommonClass> 		Lst_Business;
	/**
	 * Holds the adapter's view-type-0 items copied by SetTotalBusinessList; onStart reuses it as
	 * Lst_Business when it is present.
	 */
	ArrayList<CommonClass> 		Lst_TotalBusiness;
	ListView 					LV_BusinessList;
	
	Context 					mContext;
	AppCompatActivity 			mActivity;
	Bundle						mSavedInstanceState;
	Bundle	 					Args;
	CommonListAdapter			_AdapterBsList;

	Fragment 					thisFragment;
	/**
	 * The target fragment cast in onCreate; onItemClick reports the chosen record to it.
	 */
	SelectRecordDialogListener 	mCallBack;
	
	String 						Str_Url = 		AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListParentCompanies";
	AsyncTask <Void, Void, Integer> _LoadBusinessList;

	int							ListViewPosition;
	/**
	 * First visible row, updated on every scroll; LoadItems uses it to return the list to the same
	 * row after a reload.
	 */
	int							mSelectedPosition;
	
	String						Str_SearchTerm= "";
	String 						Str_EntityId = "";
	String 						Str_BusinessId =  "";

	TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the keyboard search action triggers a reload; returning false lets the editor
			// still apply its default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				ReInitializeValues();
				Search();
			}
			return false;
		}
	};
	
	AdapterView.OnItemClickListener _OnItemClickListener	= new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1,int position, long arg3) {

			TAG = "OnItemClickListener";
			Log.d(MODULE ,TAG);

			try{
				// The item comes from the adapter currently on the list, so the index matches the
				// row the user saw; if the cast, the adapter or mCallBack fails, the exception is
				// logged and the dialog stays open.
				CommonClass myItem 	= 	(CommonClass) parent.getAdapter().getItem(position);
				mCallBack.onFinishSelect(myItem.getObjectId(), myItem.getObjName());
				CloseThis(); 
			}
			catch(Exception e){
				Log.d(MODULE ,TAG + " Exception Occurs");
			}
		}
	};
	
	AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			mSelectedPosition = firstVisibleItem;
		}
	};
	
	/**
	 * Needs initUI to have bound the views first; onStart calls it once they exist.
	 */
	public void SetListeners(){
		LV_BusinessList.setOnItemClickListener(_OnItemClickListener);
		LV_BusinessList.setOnScrollListener(_OnScrollListener);
		Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
	}
	
	/**
	 * Replaces the activity's content frame with a business search list, seeded with the last
	 * submitted term and a non-advanced flag, and pushes it on the back stack so Back returns
	 * here. mManager is only set in onStart, so a call before that throws and is only logged.
	 */
	public void GotoSearchBusinessListing() {

		TAG = "GotoSearchBusinessListing";
		Log.d(MODULE ,TAG); 

		try {
			FRAGMENT_TITLE 	= 	"SearchBusinessList";
			FragmentSearchBusinessList fragSearchBusinessList = new FragmentSearchBusinessList();

			Bundle args = new Bundle();

			args.putString("B_SearchTerm",Str_SearchTerm);
			args.putBoolean("B_IsAdvancedSearch", false);
			Log.d(MODULE,TAG + " Search Term is " + Str_SearchTerm);
			fragSearchBusinessList.setArguments(args);

			FragmentTransaction ft = mManager.beginTransaction();

			ft.replace(R.id.content_frame, fragSearchBusinessList, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch(Exception e) {
			TAG = "GotoSearchBusinessListing";
			Log.d(MODULE ,TAG + " Exception Occurs " + e);
		}
	}
	
	public void Search(){
		
		TAG="Search";
		Log.d(MODULE, TAG);
		try{
			HideKeyBoard();
			String SearchTerm=Txt_Search.getText().toString().trim();
			// Blank or spaces-only input shows a toast and leaves Str_SearchTerm unchanged;
			// otherwise the trimmed term is stored first, because FormSearchParam reads it when
			// building the request.
			if(SearchTerm.length()>0){
				Str_SearchTerm	=	SearchTerm;

				// Cancelling the running task first leaves only the newest request referenced in
				// _LoadBusinessList.
				if(_LoadBusinessList  != null) {
					_LoadBusinessList.cancel(true);
				}
				_LoadBusinessList = (AsyncTask) new LoadCommonList(mActivity, this,FormSearchParam() , 12, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				if(!(AppUtils.isOnline(mContext))) {
				}
				
			}else{
				Toast.makeText(mActivity, "Please enter search term ", Toast.LENGTH_LONG).show();
			}
		}catch(Exception e){
	       Log.d(MODULE,TAG + " " + e.getMessage());
		}
	}
	
	/**
	 * Dismisses the dialog and then also pops the top entry of the activity's back stack.
	 */
	public void CloseThis(){
		dismiss();
		mActivity.getSupportFragmentManager().popBackStack();
	}
	
	/**
	 * Empties the shown list before a new load: with no records, LoadItems shows the empty label
	 * and hides the list.
	 */
	public void ReInitializeValues() {

		TAG = "ReInitializeValues";
		Log.d(MODULE ,TAG);

		try {
			_AdapterBsList = null;
			_AdapterBsList = new CommonListAdapter(mActivity);
			LV_BusinessList.setAdapter(null);
			// clear() empties the list object itself, so a field sharing that reference is emptied
			// too before the new list is made; this includes Lst_TotalBusiness after onStart
			// assigned it here.
			Lst_Business.clear();
			Lst_Business = null;
			Lst_Business = new ArrayList<CommonClass>();
			LoadItems();
		} catch(Exception e) {
			Log.d(MODULE ,TAG + " " + e.getMessage());
		}
	}

	/**
	 * Decodes the resource into a bitmap and wraps it with the fragment's resources, so the
	 * drawable takes their density.
	 */
	public Drawable GetDrawable(int resId) {

		TAG = "GetDrawable";
		Log.d(MODULE ,TAG);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		return new BitmapDrawable(getResources(), bitmap);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG= "onAttach";
		Log.d(MODULE ,TAG);
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TAG = "onCreate";
		Log.d(MODULE ,TAG );

		try {
			// Initialization
			mContext 			= 	getActivity();
			mActivity    		= 	(AppCompatActivity)getActivity();
			thisFragment		=	getTargetFragment();

			// Either cast throws if the host is not an AppCompatActivity or the target fragment
			// does not implement SelectRecordDialogListener; the catch below logs the exception
			// and sends it as a bug report.
			mCallBack			=	(SelectRecordDialogListener)thisFragment;
			mSavedInstanceState	= 	savedInstanceState;

			_AdapterBsList		=	new CommonListAdapter(mActivity);
			Lst_Business		=	new ArrayList<CommonClass>();
			
			// Getting EntityId from the arguments
			Args 			= 	getArguments();
			// Without an EntityId argument, Str_EntityId stays empty; with no arguments at all,
			// getArguments returns null and the exception goes to the catch below.
			if(Args.containsKey("EntityId")) {
				Str_EntityId = 	Args.getString("EntityId");
			}
		} catch(Exception e) {
			e.printStackTrace();
			Log.e(MODULE ,TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible() );
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = null;

		rootView = inflater.inflate(R.layout.dialog_fragment_recordlist, container, false);

		TAG = "CreateView";
		Log.d(MODULE ,TAG);

		try {
			// Leaves this fragment out of the options menu, so the framework does not call
			// onCreateOptionsMenu below for it.
			setHasOptionsMenu(false);
			
			if(rootView != null)
				initUI(rootView);
			
		} catch(Exception e) {
			e.printStackTrace();
			Log.e(MODULE ,TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return rootView;
	}

	private void initUI(View rootView) {

		TAG = "initUI";
		Log.d(MODULE ,TAG);

		try {
			LV_BusinessList		=	(ListView) 	rootView.findViewById(R.id.lvInDialogBusinessList);
			lbl_Empty			= 	(TextView) 	rootView.findViewById(R.id.lblEmptyInDialogBusinessList);
			Txt_Search			=	(EditText) 	rootView.findViewById(R.id.txtSearchInDialogFragment);
			setAppTitle();

		}catch(Exception e) {
			Log.e(MODULE ,TAG + ", Exception Occurs " + e);
		}
	}
	
	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE ,TAG);
		try {
			ActionBar _ActionBar	= mActivity.getSupportActionBar();
			// Expects the action bar to carry a custom view holding textViewAppTitle; otherwise
			// the lookup throws and only a log line is written.
			TextView AppTitle 		= (TextView)_ActionBar.getCustomView().findViewById(R.id.textViewAppTitle);
			AppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));

			// An EntityId of "16" selects the project title; any other value, including the empty
			// default, shows the business title.
			if(Str_EntityId.equalsIgnoreCase("16")) {
				AppTitle.setText("Project Listings");
			} else {
				AppTitle.setText("Business Listings");
			}
		   
	   }catch(Exception e) {
		   Log.e(MODULE ,TAG + ", Exception Occurs " + e);
	   }
   }

	@Override
	public void onStart() {

		super.onStart();
		TAG = "onStart";
		Log.d(MODULE ,TAG );

		try {
			// Fetched here rather than in onCreate; GotoSearchBusinessListing depends on it.
			mManager 		=  	mActivity.getSupportFragmentManager();
			
			// Restores the list saved by SetTotalBusinessList, but only when the list view exists.
			if(LV_BusinessList != null && Lst_TotalBusiness != null) {
				Lst_Business	=	Lst_TotalBusiness;
			}
			// The field is cleared but Str_SearchTerm is not, so the load started below still uses
			// the last submitted term; on first start that term is empty.
			Txt_Search.setText("");
			Txt_Search.requestFocus();
			
			HideKeyBoard();
			// The load below runs on the thread pool executor with request code 12 and the current
			// online state, and passes this fragment as its listener.
			SetListeners();
			
			/////////////// Calling the task to Load Master Data Records  //////////////////////////////
			_LoadBusinessList = (AsyncTask) new LoadCommonList(mActivity, this,FormSearchParam() , 12, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		} catch(Exception e) {
			e.printStackTrace();
			Log.e(MODULE ,TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}


	//business  details load items
	public void LoadItems(){

		// Builds a fresh adapter from Lst_Business on each call. With zero records, the empty
		// label replaces the list and the old adapter stays on the hidden list; otherwise the new
		// adapter is set and the list scrolls back to mSelectedPosition, for example row 15 if the
		// user had scrolled there.
		TAG = "LoadItems";
		Log.d(MODULE ,TAG);

		ListViewPosition		 = LV_BusinessList.getFirstVisiblePosition();
		_AdapterBsList 			 = null; 
		_AdapterBsList			=	new CommonListAdapter(mContext);

		for(int i=0; i<Lst_Business.size(); i++) {
			_AdapterBsList.addItem(Lst_Business.get(i));
		}

		if(_AdapterBsList.getCount() == 0) {

			lbl_Empty.setVisibility(View.VISIBLE);
			LV_BusinessList.setVisibility(View.GONE);

		} else if( _AdapterBsList.getCount() > 0 ){

			LV_BusinessList.setAdapter(_AdapterBsList);

			Log.d(MODULE ,TAG + " Selected Business List Position >>>> " + mSelectedPosition);
			LV_BusinessList.setSelectionFromTop(mSelectedPosition, 0);

			lbl_Empty.setVisibility(View.GONE);
			LV_BusinessList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds two request pairs from the last term and the given number; for term "abc" and
	 * RecordNumber 20 the result is SearchText=abc and RecordNumber=20.
	 */
	public List<Pair<String, String>> FormParentCompanyUrl(int  RecordNumber){

		TAG = "FormUrl";
		Log.d(MODULE ,TAG);
		
		List<Pair<String, String>> LstItems = new ArrayList<Pair<String, String>>(2);
		try {
		
			LstItems.add(new Pair<String, String>("SearchText",Str_SearchTerm));
			LstItems.add(new Pair<String, String>("RecordNumber",Integer.toString(RecordNumber)));
			
		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		
		return LstItems;
	}
	
/**
 * Produces the three pairs sent with the loads in Search and onStart: the global user id,
 * Str_EntityId and Str_SearchTerm, in that order; the list grows past its initial capacity of 2 to
 * hold the third.
 */
public List<Pair<String, String>> FormSearchParam(){
		
		TAG = "FormUrl";
		Log.d(MODULE ,TAG);
		
		List<Pair<String, String>> LstItems = new ArrayList<Pair<String, String>>(2);
		try {
		
			LstItems.add(new Pair<String, String>("UserId",AppUtils.G_USERID));
			LstItems.add(new Pair<String, String>("EntityId",Str_EntityId));
			LstItems.add(new Pair<String, String>("SearchText",Str_SearchTerm));
			
		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		
		return LstItems;
	}
	
	public void HideKeyBoard(){

		TAG = "HideKeyBoard";
		Log.d(MODULE ,TAG);

		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Works only while the fragment has a view; outside that window getView() returns null and
		// this line throws.
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	public void SetTotalBusinessList() {

		TAG = "SetTotalBusinessList";
		Log.d(MODULE ,TAG);

		// Copies only the adapter rows whose view type is 0 into a new list that onStart can
		// restore; rows of any other type are left out.
		Lst_TotalBusiness 		=	new ArrayList<CommonClass>();
		for(int i=0; i<_AdapterBsList.getCount(); i++) {

			if(_AdapterBsList.getItemViewType(i) == 0){
				Lst_TotalBusiness.add(_AdapterBsList.getItem(i));
			}
		}
	}

	/**
	 * The dialog's target fragment must implement this; it receives the object id and name of the
	 * tapped record.
	 */
	public interface SelectRecordDialogListener{
		void onFinishSelect(String objectId, String objectName);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu, menuInflater);
		menuInflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		// Returns true for every item, so the selection counts as handled without any action.
		return true;
	}


	/**
	 * Debounces typing: each change schedules a one-shot check 1000 ms later, and only a check
	 * that finds no newer keystroke runs a search.
	 */
	TextWatcher _OnTextWatcherTextEdit = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Each change creates its own Timer thread, so every timer cancels itself
					// after its single run.
					timer.cancel();
					// Example: with keystrokes at 0 ms and 400 ms, the first check at 1000 ms sees
					// 400 + 1000 > 1000 and cancels the running load; the second, at 1400 ms, sees
					// 1400 <= 1400 and searches.
					Date now = new Date(); //Get "now" time
					//1000 is the delay time in milliseconds.
					if (_lastTypeTime.getTime() + 1000 <= now.getTime()) { //Times up. Text was not changed in the latest 1000ms.
						//do the actual search here
						mActivity.runOnUiThread(new Runnable() {			        
							@Override
							public void run() {
								Log.d("<tag>", "typing finished!!!");
								// Runs on the UI thread because the timer thread cannot touch
								// views; clearing first and then searching matches the keyboard
								// search action.
								ReInitializeValues();
								Search();
								//This is the Main thread
							}
						});
					}else{
						Log.d("<tag>", "Canceled");
						// A newer keystroke is pending, so the running load is stopped and
						// dropped, and the newer check decides whether to search.
						if(_LoadBusinessList != null) {
							_LoadBusinessList.cancel(true);
							_LoadBusinessList = null;
						}
					}
				}
			},1000);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			// Stamped before each change so the timer checks compare against the latest keystroke;
			// it stays null until the first edit.
			_lastTypeTime = new Date();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	long startTime = System.currentTimeMillis();
	private Date _lastTypeTime = null;

	@Override
	public void onCommontListLoaded(boolean isLoaded,
			ArrayList<CommonClass> lstRecords, int responseStatus, int requestCode) {

		TAG = "onCommontListLoaded";
		Log.d(MODULE, TAG);
		
		// Status 1/2: records loaded, 3/4: no network, 5/6: server failure
		if (isLoaded && (responseStatus == 1)) {
			// Status 1 redraws only when isLoaded is true and the list view exists, while status 2
			// redraws regardless; a status outside 1 to 6 changes nothing on screen.
			Log.d(MODULE, TAG + " Successfully loaded the common list size is - "+ lstRecords.size());
			if (LV_BusinessList != null) {
				// The received list becomes Lst_Business itself, not a copy, so a later
				// ReInitializeValues clears that same object.
				Lst_Business = lstRecords;
				LoadItems();
			}
		} else if (responseStatus == 2) {
			Log.d(MODULE, TAG
					+ " Successfully loaded the common list but size is - "
					+ lstRecords.size());
			Lst_Business = lstRecords;
			LoadItems();
		} else if (responseStatus == 3 || responseStatus == 4) {
			Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
		} else if (responseStatus == 5 || responseStatus == 6) {
			Toast.makeText(mContext," Sorry,could not load business list.",Toast.LENGTH_SHORT).show();
		}
	}
}
