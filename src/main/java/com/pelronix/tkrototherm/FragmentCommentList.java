/*
 * Shows and posts comments for one record, which is a business, a contact or a task taken from the
 * fragment arguments. onCreate derives a record id and an entity id, then starts a LoadCommentList
 * request built from FormUrl. The onCommentListLoaded and onCommentAdded callbacks store results
 * in Lst_Comments and redraw them through LoadItems and addCommentInLst. Sending a comment
 * validates the text, then either starts an add request or, when offline, writes the comment to
 * two SQLite tables and reloads. Lst_Comments outlives the view because it is copied into the
 * arguments bundle on pause and on view destruction, and PerformOnStartOperation reads it back.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadCommentList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CommentClass;
import com.pelronix.tkrototherm.classes.ContactClass;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppUpdateHistoryWallHelper;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.listeners.CommentLstListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements CommentLstListener so that the LoadCommentList tasks started here can report back to
 * onCommentListLoaded and onCommentAdded.
 */
public class FragmentCommentList extends Fragment implements CommentLstListener
{
	public final static String MODULE="FragmentCommentList";
	
	Context mContext;
	AppCompatActivity mActivity;
	
	/**
	 * Static and overwritten at the start of most methods, so it holds the name of the last method
	 * entered by any instance and serves only as a log prefix.
	 */
	public static String TAG="";
	
	/**
	 * Set in onCreate from the app name resource and used as the title of every alert shown here.
	 */
	public static String ALERT_TITLE="";
	public static String FRAGMENT_TITLE="";

	static final String ARG_CONTACT_LIST_POSITION="clPosition";
	static final String ARG_COMMENT_LIST="CommentList";

	/**
	 * Key under which onPause and onDestroyView store the comment list inside the arguments
	 * bundle, so the list outlives the fragment's view.
	 */
	static final String ARG_SAVED_STATE="BusinessListSavedState";
	/**
	 * Arguments bundle read in onCreate; onPause and onDestroyView write into it, so it must be
	 * non-null by then.
	 */
	Bundle Args;
	
	LinearLayout LV_CommentList;
	TextView lbl_Empty,lbl_Heading;
	EditText Edt_Comment;
	Button Btn_Comment,Btn_More;

	/**
	 * Comments currently shown; a successful load replaces the whole list, and so does the copy
	 * restored from the arguments.
	 */
	ArrayList<CommentClass> Lst_Comments=new ArrayList<CommentClass>();
	
	BusinessListClass objBusListCls;
	ContactClass objContactCls;
	
	TaskClass objTask;
	
	/**
	 * Record id and entity id are sent with every request; Str_Comment holds the trimmed text
	 * captured by IsValid for the add request and the offline insert.
	 */
	String Str_CompanyId="",str_CompanyName="",Str_Comment="",Str_EntityId="";
	
	Bundle mSavedInstanceState;
	
	/**
	 * Chooses whether the non-task case reads a contact object or a business object from the
	 * arguments.
	 */
	boolean IsMyContact=false;
	
	private FragmentManager mManager;
	
    PopupWindow popupWindow;
	
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		TAG="onCreate";
		Log.d(MODULE,"onCreate");
		try
		{
			mContext=getActivity();
			mActivity=(AppCompatActivity) getActivity();
			ALERT_TITLE=mActivity.getResources().getString(R.string.app_name);
			
			mSavedInstanceState=savedInstanceState;
			mManager=mActivity.getSupportFragmentManager();
			Lst_Comments=new ArrayList<CommentClass>();
			
			Args=getArguments();
			
			// Every creation reads the arguments; only a fresh one starts a load, and a recreation
			// restores the list from the bundle stored in the arguments.
			if(Args!=null)
			{
				if (Args !=null) 
				{
					// Falls back to the current value, false, when the key is absent, which
					// selects the business branch.
					IsMyContact=Args.getBoolean("IsMyContact",IsMyContact);
					
					if(IsMyContact==true)
					{
						// A task object takes precedence over the contact object when both are
						// present.
						if(Args.containsKey("B_TaskObject"))
						{
							objTask=Args.getParcelable("B_TaskObject");
							
							str_CompanyName=objTask.getRecordName();
							
							// Only the presence of the key matters; its value is never read. With
							// the key, the task itself is the record, with entity 6; without it,
							// the comment attaches to the record the task points to, using the
							// task's own entity id.
							if(Args.containsKey("EntityId"))
							{
								Str_CompanyId=objTask.getTaskId();
								Str_EntityId="6";
							}
							else
							{
								Str_CompanyId=objTask.getRecordId();
								Str_EntityId=objTask.getEntityId();
							}
						}
						else
						{
							// Contact comments use the contact id as the record id and entity id
							// 2.
							objContactCls=Args.getParcelable("B_ContactObject");
							Str_CompanyId=objContactCls.getContactID();
							str_CompanyName=objContactCls.getCompanyName();
							
							Log.d(MODULE,TAG+" Company Id Is >>> "+Str_CompanyId);
							Str_EntityId="2";
						}
						
						// Only a first creation fetches; a recreation relies on the list restored
						// below. Mode 1 with FormUrl's two parameters is the list request used
						// throughout this class.
						if(savedInstanceState==null)
							new LoadCommentList(mActivity,FragmentCommentList.this, FormUrl(), 1,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						if(Args.containsKey("B_TaskObject"))
						{
							objTask=Args.getParcelable("B_TaskObject");
							
							str_CompanyName=objTask.getRecordName();
							
							if(Args.containsKey("EntityId"))
							{
								Str_CompanyId=objTask.getTaskId();
								Str_EntityId="6";
							}
							else
							{
								Str_CompanyId=objTask.getRecordId();
								Str_EntityId=objTask.getEntityId();
							}
						}
						else
						{
							// Business comments use the company id as the record id and entity id
							// 1.
							objBusListCls=Args.getParcelable("B_BusinessObject");
							Str_CompanyId=objBusListCls.getCompanyID();
							str_CompanyName=objBusListCls.getCompanyName();
							
							Log.d(MODULE,TAG+" Company Id Is >>> "+Str_CompanyId);
							Str_EntityId="1";
						}
						
						if(savedInstanceState==null)
							new LoadCommentList(mActivity,FragmentCommentList.this, FormUrl(), 1,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
			// After a recreation, PerformOnStartOperation copies the list stored in the arguments
			// back into Lst_Comments before the view is built.
			if(savedInstanceState !=null)
			{
				PerformOnStartOperation();
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG+" Exception Occurs : "+e);
			e.printStackTrace();
			Log.e(MODULE,TAG+" Exception Occurs : "+e);
			BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		TAG="onAttach";
		Log.d(MODULE,"onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view=inflater.inflate(R.layout.fragment_commentlist, container, false); 
		TAG="CreateView";
		Log.d(MODULE,"CreateView");
		try 
		{
			// With the options menu turned off, onCreateOptionsMenu below is not called for this
			// fragment.
			setHasOptionsMenu(false);
			
			if(view!=null)
			{
				initUI(view);
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+e);
			e.printStackTrace();
			Log.e(MODULE,TAG+" Exception Occurs : "+e);
			BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
		}
		
		return view;
	}
	
	private void initUI(View view) 
	{
		TAG="initUI";
		Log.d(MODULE,"initUI");
		
		try 
		{
			LV_CommentList=(LinearLayout)view.findViewById(R.id.linearLayoutCommentContatiner);
			lbl_Empty=(TextView)view.findViewById(R.id.lblEmptyInCommentList);
			lbl_Heading=(TextView)view.findViewById(R.id.lblHeadingInCM);
			
			Edt_Comment=(EditText)view.findViewById(R.id.txtWriteCommentInCM);
			
			Btn_Comment=(Button)view.findViewById(R.id.btnSendInCM);
			
			// The More button lives in the activity's custom action bar, not in this layout, and
			// stays hidden while this screen shows; this line needs the action bar's custom view
			// to be set.
			Btn_More=(Button)mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
			
			SetListeners();
			
			// Draws whatever Lst_Comments holds at this point, which on first creation is empty
			// until the load callback redraws it.
			LoadItems();
			setAppTitle();
			
		} 
		catch (Exception e)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+e);
		}
	}
	
	private void setAppTitle() 
	{
		TAG="setAppTitle";
		Log.d(MODULE,"setAppTitle");
		try 
		{
			// The title also lives in the activity's custom action bar view; a missing view or
			// font asset is only logged.
			TextView mTxtTitle=(TextView)mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			
			String font="font/Dosis-Light.ttf";
			Typeface type=Typeface.createFromAsset(mContext.getAssets(),font);
			mTxtTitle.setTypeface(type);
			
			mTxtTitle.setText("Business Listings");
		} 
		catch (Exception e)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+e);
		}
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		TAG="onStart";
		Log.d(MODULE,"onStart");
		
		try
		{
			mManager=mActivity.getSupportFragmentManager();
			// Runs on every start and sets mSavedInstanceState to the bundle stored in the
			// arguments, which stays null until onPause or onDestroyView has stored one.
			PerformOnStartOperation();
			
			if(LV_CommentList!=null)
			{
				// The redraw here therefore happens only when coming back after a pause or a
				// destroyed view, and it uses the list just restored.
				if(mSavedInstanceState!=null)
				{
					LoadItems();
				}
			}
			
			lbl_Heading.setText("Tasks - "+str_CompanyName);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(MODULE,TAG+" Exception Occurs : "+e);
			BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
		}
	}
	
	public void SetListeners() 
	{
		// The More button shares this handler, but onClick acts only on the send button, so clicks
		// on More do nothing.
		Btn_More.setOnClickListener(_OnClickListener);
		Btn_Comment.setOnClickListener(_OnClickListener);
	}
   
	/**
	 * Reads back what onPause and onDestroyView saved; if nothing was saved, Lst_Comments keeps
	 * its current contents.
	 */
	public void PerformOnStartOperation()
	{
		TAG="PerformOnStartOperation";
		Log.d(MODULE,"PerformOnStartOperation");
		
		Args=getArguments();
		
		Log.d(MODULE,TAG+"Saved Instance State is "+Args);
		if(Args!=null)
		{
			mSavedInstanceState=Args.getBundle(ARG_SAVED_STATE);
			
			if(mSavedInstanceState !=null)
			{
				Lst_Comments=mSavedInstanceState.getParcelableArrayList(ARG_COMMENT_LIST);
			}
		}
	}
	
	View.OnClickListener _OnClickListener =new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			try 
			{
				if(v.getId()==R.id.btnSendInCM) 
				{
					// IsValid must run first because it fills Str_Comment, which FormAddCommentUrl
					// and the offline insert both read.
					if(IsValid())
					{
						if(AppUtils.isOnline(mContext))
						{
							// When online, the comment is posted with mode 2 and the four
							// parameters from FormAddCommentUrl.
							new LoadCommentList(mActivity,FragmentCommentList.this, FormAddCommentUrl(), 2,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						else
						{
							insertCommentOfflineSqlite();
						}

						// The keyboard is hidden after either path, but not when validation fails,
						// so the user can keep typing.
						HideKeyBoard();
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Log.e(MODULE,TAG+" Exception Occurs : "+e);
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
		}
	};
	
	/**
	 * Returns false and shows an alert when the text is empty after trimming; for example, three
	 * spaces become "" and are rejected.
	 */
	public boolean IsValid()
	{
		boolean flag=true;
        Str_Comment=Edt_Comment.getText().toString().trim();
		
		if(Str_Comment.equals(""))
		{
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter the comment.", 0);
			flag=false;
			Edt_Comment.requestFocus();
			return flag;
		}
		
		return flag;
	}
	
	public void LoadItems()
	{
		TAG="LoadItems";
		Log.d(MODULE,"LoadItems");
		
		// An empty list hides the container and shows the empty label; the else-if branch covers
		// every other size.
		if(Lst_Comments.size()==0)
		{
			LV_CommentList.setVisibility(View.GONE);
			lbl_Empty.setVisibility(View.VISIBLE);
		}
		else if(Lst_Comments.size()>0)
		{
			lbl_Empty.setVisibility(View.GONE);
			LV_CommentList.setVisibility(View.VISIBLE);
			addCommentInLst();
		}
	}
	
	public List<Pair<String, String>> FormUrl()
	{
		TAG="FormUrl";
		Log.d(MODULE,"FormUrl");

		List<Pair<String,String>> urls = new ArrayList<Pair<String,String>>(2);
		
		try 
		{
			// RecordId and EntityId identify whose comments to load; both are set in onCreate and
			// stay empty strings if no argument branch ran.
			urls.add(new Pair<String,String>("RecordId",Str_CompanyId));
			urls.add(new Pair<String,String>("EntityId",Str_EntityId));
		} 
		catch (Exception e) 
		{
			Log.d(MODULE,TAG+"-"+e.getMessage());
		}
		
		return urls;
	}
	
	public List<Pair<String, String>> FormAddCommentUrl()
	{
		TAG="FormAddCommentUrl";
		Log.d(MODULE,"FormAddCommentUrl");

		List<Pair<String,String>> urls = new ArrayList<Pair<String,String>>(2);
		
		try 
		{
			urls.add(new Pair<String,String>("RecordId",Str_CompanyId));
			urls.add(new Pair<String,String>("EntityId",Str_EntityId));
			// Adds the comment text and the global user id to the same two pairs that FormUrl
			// builds.
			urls.add(new Pair<String,String>("ActionComments",Str_Comment));
			urls.add(new Pair<String,String>("UserId",AppUtils.G_USERID));
		} 
		catch (Exception e) 
		{
			Log.d(MODULE,TAG+"-"+e.getMessage());
		}
		
		return urls;
	}

	/**
	 * Insert Comment Offline Data inside Sqlite
	 */
	private void insertCommentOfflineSqlite() 
	{
		TAG="insertCommentOfflineSqlite:";
		Log.d(MODULE, TAG);

		// Stored as "Date(<millis>)", the form that addCommentInLst parses back; for example,
		// 12345 ms becomes "Date(12345)".
		String CurrentDatetime="Date("+ Long.valueOf(System.currentTimeMillis()).toString()+")";
		String UId;

		// The same id is used for both rows written below, which links the two rows.
		UId = AppUtils.createUniqueId();

		/// data insert for AppHistoryWall
		HistoryWallClass objHisWallTable = new HistoryWallClass(UId,Str_EntityId,Str_CompanyId,"00000000-0000-0000-0000-000000000000","31", Str_Comment, "", AppUtils.G_USERID, CurrentDatetime, "", "", "0", 1);
		AppHistoryWallHelper hisWallHelper = new AppHistoryWallHelper(mContext);
		hisWallHelper.addHistoryWall(objHisWallTable);

		/// data insert for AppUpdateHistoryWall
		String updateDate=AppUtils.GetDateTime();
		// Identical to the row above except for the date, which here comes from
		// AppUtils.GetDateTime instead of the Date(millis) string.
		HistoryWallClass objupdateHistory = new HistoryWallClass(UId,Str_EntityId,Str_CompanyId,"00000000-0000-0000-0000-000000000000","31", Str_Comment, "", AppUtils.G_USERID, updateDate, "", "", "0", 1);
		AppUpdateHistoryWallHelper updatehisWallHelper = new AppUpdateHistoryWallHelper(mContext);
		updatehisWallHelper.addUpdateHistoryWall(objupdateHistory);

		AppUtils.showAlert(mActivity, ALERT_TITLE, "Comment Inserted Successfully", 0);
		Edt_Comment.setText("");
		// Reloads with mode 1 after the local insert; the online flag is read again at this point.
		new LoadCommentList(mActivity,FragmentCommentList.this, FormUrl(), 1,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Insert Comment in sqlite under the given sync id
	 */
	private void insertCommentOnlineSqlite(String SyncId) 
	{
		TAG = "insertCommentOnlineSqlite:";
		Log.d(MODULE, TAG);

		String CurrentDatetime = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
		// The caller-supplied sync id becomes the row id, and only the history wall table is
		// written, not the update table.
		String UId = SyncId;

		///Data insert for AppHistorywall
		HistoryWallClass objHisWallTable = new HistoryWallClass(UId,Str_EntityId,Str_CompanyId,"00000000-0000-0000-0000-000000000000","31", Str_Comment, "", AppUtils.G_USERID, CurrentDatetime, "", "", "0", 1);
		AppHistoryWallHelper hisWallHelper = new AppHistoryWallHelper(mContext);
		hisWallHelper.addHistoryWall(objHisWallTable);
	}

	public void HideKeyBoard()
	{
		TAG="HideKeyBoard";
		Log.d(MODULE,"HideKeyBoard");
		
		InputMethodManager inputManager = (InputMethodManager)this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getView() must be non-null, so this works only while the view exists.
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(),0);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		super.onCreateOptionsMenu(menu,inflater);
		inflater.inflate(R.menu.main, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The item id is read but not used; returning true marks every item as handled.
		item.getItemId();
		
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		TAG="onSaveInstanceState";
		Log.d(MODULE,"onSaveInstanceState");
		
		// Only the comment list is saved; the record ids are rebuilt from the arguments in
		// onCreate.
		outState.putParcelableArrayList(ARG_COMMENT_LIST, Lst_Comments);
		mSavedInstanceState=outState;
	}
	
	public Bundle getSavedState() 
	{	
		// Builds a fresh bundle holding just the comment list under ARG_COMMENT_LIST, the key that
		// PerformOnStartOperation reads back.
		Bundle savedState = new Bundle();
		TAG = "getSavedState";
		Log.d(MODULE, "getSavedState");
		savedState.putParcelableArrayList(ARG_COMMENT_LIST, Lst_Comments);
		return savedState;
	}
	
	@Override
	public void onDestroyView ()
	{
		super.onDestroyView();
		TAG="getSavedState";
		Log.d(MODULE,"getSavedState");
		mSavedInstanceState=getSavedState();
		// Storing the list in the arguments lets it survive when only the view is recreated and
		// onCreate does not run again.
		Args.putBundle(ARG_SAVED_STATE,mSavedInstanceState);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		TAG="onPause";
		Log.d(MODULE,"onPause");

		mSavedInstanceState=getSavedState();
		// The list is also saved on every pause, so the copy in the arguments stays current even
		// if the view is never destroyed.
		Args.putBundle(ARG_SAVED_STATE,mSavedInstanceState);
	}

	@Override
	public void onCommentListLoaded(boolean IsLoaded,ArrayList<CommentClass> result, int _responseCode)
	{
		TAG = "onContactListLoaded";
		Log.d(MODULE, "onContactListLoaded");

		// Code 1 with IsLoaded replaces the list; code 1 without IsLoaded matches no branch and
		// leaves the screen unchanged.
		if (IsLoaded &&(_responseCode ==1)) 
		{
			Log.d(MODULE,TAG + " Successfully loaded the comment list size is - " + result.size());
			
			Lst_Comments = result;
			LoadItems();
		} 
		else if ((_responseCode == 2)) 
		{
			// Code 2 redraws the existing list without replacing it; result is still read for its
			// size here.
			Log.d(MODULE,TAG + " Successfully loaded the comment list but size is - " + result.size());
			LoadItems();
		} 
		else if ((_responseCode == 3)|| (_responseCode == 4)) 
		{
			Toast.makeText(mContext," Turn on your network connection.", Toast.LENGTH_SHORT).show();
			LoadItems();
		} 
		else if ((_responseCode == 5)|| (_responseCode == 6)) 
		{
			Toast.makeText(mContext," Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
			LoadItems();
		}
	}
	
	private void addCommentInLst()
	{
		TAG = "addCommentInLst";
		Log.d(MODULE, "addCommentInLst");

		try
		{
			if(Lst_Comments!=null && Lst_Comments.size()>0)
			{
				String ldate = "";
				// Bubbles are rebuilt from scratch on each call, so the views from the previous
				// draw are removed first.
				LV_CommentList.removeAllViewsInLayout();
				View view;

				for (int j = 0; j <Lst_Comments.size(); j++)
				{
					SimpleDateFormat sFormat = new SimpleDateFormat("dd MMM yyyy - HH:mm");

					// Created dates look like "Date(12345)": the substring from index 5 up to the
					// closing bracket leaves "12345", which is parsed as milliseconds. A date in
					// any other form throws, and the catch below stops drawing the remaining
					// comments.
					long sectionDate = Long.parseLong(Lst_Comments.get(j).getCreateddate().substring(5,Lst_Comments.get(j).getCreateddate().length() - 1));

					String matchDate = sFormat.format(new Date(sectionDate));

					Log.v(MODULE, TAG + " Lst_Comments Section Date " + matchDate);
					
					// Splitting the "dd MMM yyyy - HH:mm" text on the pattern's only literal dash
					// yields the date part and the time part.
					String[] DateTime = matchDate.split("-");
					String sDate=DateTime[0].trim();
					String sTime=DateTime[1].trim();
					
					// A divider is added whenever the day differs from the previous comment's day,
					// so consecutive comments from the same day share one divider.
					if (!ldate.equals(sDate)) 
					{
						view = mActivity.getLayoutInflater().inflate(R.layout.item_bubble_divider, null);
						TextView txtDate = (TextView) view.findViewById(R.id.lblAddressInSBD);
						txtDate.setText(sDate);
						LV_CommentList.addView(view);
						ldate = sDate;
					}
					
					// Names containing "Team" use the team bubble with right-hand icons; all other
					// names use the user bubble with left-hand icons.
					if(Lst_Comments.get(j).getUserName().contains("Team"))
					{
						view=mActivity.getLayoutInflater().inflate(R.layout.item_bubble_team,null);
						ImageView imgFlag=(ImageView)view.findViewById(R.id.imageViewFlagInBT);

						// The icon flag ranges are 11–20, 21–30 and 31–40; for example, 25 picks
						// the time icon, while 5 or 45 leaves the image unset. A non-numeric flag
						// throws.
						if(Integer.parseInt(Lst_Comments.get(j).getIconFlag()) > 10 && Integer.parseInt(Lst_Comments.get(j).getIconFlag()) <= 20)
							imgFlag.setImageResource(R.drawable.icon_hw_pro_right);
						else if(Integer.parseInt(Lst_Comments.get(j).getIconFlag()) > 20 && Integer.parseInt(Lst_Comments.get(j).getIconFlag()) <= 30)
							imgFlag.setImageResource(R.drawable.icon_hw_time_right);
						else if(Integer.parseInt(Lst_Comments.get(j).getIconFlag()) > 30 && Integer.parseInt(Lst_Comments.get(j).getIconFlag()) <= 40)
							imgFlag.setImageResource(R.drawable.icon_hw_cmnt_right);
						
						TextView txtSrNo=(TextView) view.findViewById(R.id.lblNameInBT);
						txtSrNo.setText(Lst_Comments.get(j).getUserName()+ "("+ sTime + ") : ");

						TextView txtLName=(TextView)view.findViewById(R.id.lblMessageInBT);
						txtLName.setText(Lst_Comments.get(j).getActionComments());
					}
					else
					{
						view = mActivity.getLayoutInflater().inflate(R.layout.item_bubble_user, null);
						ImageView imgFlag=(ImageView)view.findViewById(R.id.imageViewFlagInBU);

						if(Integer.parseInt(Lst_Comments.get(j).getIconFlag()) > 10 && Integer.parseInt(Lst_Comments.get(j).getIconFlag()) <= 20)
							imgFlag.setImageResource(R.drawable.icon_hw_pro_left);
						else if(Integer.parseInt(Lst_Comments.get(j).getIconFlag()) > 20 && Integer.parseInt(Lst_Comments.get(j).getIconFlag()) <= 30)
							imgFlag.setImageResource(R.drawable.icon_hw_time_left);
						else if(Integer.parseInt(Lst_Comments.get(j).getIconFlag()) > 30 && Integer.parseInt(Lst_Comments.get(j).getIconFlag()) <= 40)
							imgFlag.setImageResource(R.drawable.icon_hw_cmnt_left);
						
						TextView txtSrNo = (TextView) view.findViewById(R.id.lblNameInBU);
						txtSrNo.setText(Lst_Comments.get(j).getUserName()+ "("+ sTime + ") : ");

						TextView txtLName = (TextView) view.findViewById(R.id.lblMessageInBU);
						txtLName.setText(Lst_Comments.get(j).getActionComments());
					}
					
					LV_CommentList.addView(view);
					LV_CommentList.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				LV_CommentList.removeAllViewsInLayout();
				LV_CommentList.setVisibility(View.GONE);
			}
		}
		catch(Exception ex)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		}
		catch (OutOfMemoryError oex)
		{
			// An OutOfMemoryError is an Error, not an Exception, so it needs its own catch;
			// bubbles already added stay on screen.
			Log.e(MODULE, TAG + ", OutOfMemoryError Occurs " + oex);
		}
	}
	
	@Override
	public void onCommentAdded(boolean IsLoaded,int _responseCode, String result) {

		TAG="onCommentAdded";
		Log.d(MODULE,"onCommentAdded");
		
		if(IsLoaded &&(_responseCode ==1))
		{
			// On success the input is cleared and the list is fetched again with mode 1.
			Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
			Edt_Comment.setText("");
			new LoadCommentList(mActivity,FragmentCommentList.this, FormUrl(), 1,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else if((_responseCode ==2))
		{
			// Code 2 only shows the returned message and keeps the typed text.
			Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
		}
		else if((_responseCode == 3) || (_responseCode ==4))
		{
			Toast.makeText(mContext," Turn on your network connection.",Toast.LENGTH_SHORT).show();
			LoadItems();
		}
		else if((_responseCode == 5) || (_responseCode ==6))
		{
			Toast.makeText(mContext," Sorry,could not load business list.",Toast.LENGTH_SHORT).show();
			LoadItems();
		}
	}
}
