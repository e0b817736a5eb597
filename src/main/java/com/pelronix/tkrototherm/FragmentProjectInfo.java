/*
 * Shows a form for creating or editing one project: name, description, owner chosen from the
 * locally stored users, start and scheduled end dates, and a private flag. When a project id comes
 * in the arguments, onStart fills the form once from the local project table; otherwise it starts
 * a new project with today's start date. Save validates the form, writes the project and an
 * accepted membership for the owner to the local database, then, if the network is up, posts the
 * project rows and then the member rows to the server in that order before reporting to the parent
 * through OnProjectSave. The shared state that decides between insert and update, and which result
 * code is reported, is Str_ProjectId, mIsUpdateFlag and the owner list Lst_CommonUsers. While
 * resumed, a local broadcast receiver listens for chat messages and lights the toolbar chat icon.
 */
package com.pelronix.tkrototherm;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.database.AppChatHistoryProjects;
import com.pelronix.tkrototherm.database.AppProjectHelper;
import com.pelronix.tkrototherm.database.AppProjectMembers;
import com.pelronix.tkrototherm.pojo.ItemMessage;
import com.pelronix.tkrototherm.pojo.PostServiceResponse;
import com.pelronix.tkrototherm.pojo.Project;
import com.pelronix.tkrototherm.pojo.ProjectMembers;
import com.pelronix.tkrototherm.retrofit.RestInterface;
import com.pelronix.tkrototherm.retrofit.RetrofitUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentProjectInfo extends Fragment {
	/**
	 * Bundle key under which the caller passes the project id; when it is present and non-empty,
	 * the form opens in edit mode.
	 */
	static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
	/**
	 * Intent extra key under which the chat broadcast carries its parcelled ItemMessage.
	 */
	static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    /**
     * Set by GotoFragmentProjectListing and used there as both the transaction tag and the
     * back-stack name.
     */
    public static String FRAGMENT_TITLE="";
    /**
     * Most methods overwrite this at entry with their own name, so log lines carry the last method
     * entered; because it is static, every instance shares it.
     */
    public static String TAG = "";
    public static final String MODULE= "FragmentProjectInfo";
    private Typeface tf_dosis_book;

    private Button btn_Save;

    private TextView label_ProjectName, label_ProjectDesc, label_ProjectOwner, label_DateStarted, label_ScheduledEnd, txt_DateStarted,txt_ScheduledEnd;
    private EditText txt_ProjectName, txt_ProjectDesc;
    private Spinner spinner_ProjectOwner;
    private CheckBox chkBox_IsPrivate;

	private SimpleDateFormat dateFormatter;
	private DatePickerDialog startDatePickerDialog, endDatePickerDialog;
    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;

    LocalBroadcastManager mLocalBroadcastManager;
    private ImageView chatAnim;

    ArrayList<CommonClass> Lst_CommonUsers;

    Button Btn_More;
    Button BtnLoadMore;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;
    PopupWindow popupWindow;
    
    private Bundle Args;
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    boolean lst_upflag = false;
    /**
     * Empty means a new project. It is set from the arguments, or from the generated id after the
     * first local insert, so a second save on the same screen updates the row instead of inserting
     * it again.
     */
    String Str_ProjectId = "";
    private ProgressDialog pDialog=null;
    /**
     * Makes sure onStart loads the owner list, the defaults and the stored values only once per
     * view, so returning to the fragment keeps what the user typed; onCreateView resets it when it
     * builds a new view.
     */
    private boolean mViewFilled = false;

    /**
     * Parent fragment that is told when a save has been confirmed; onCreate sets it through
     * onAttachFragment.
     */
    OnProjectSave _OnProjectSave = null;
    public interface OnProjectSave {
		/**
		 * projectAddedOrUpdated is "1" when an existing project was updated and "2" when a new one
		 * was added, as decided by mIsUpdateFlag.
		 */
		void onSave(String projectId , String projectAddedOrUpdated);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG= "onCreate";
        Log.d(MODULE, TAG);
        try {
			
        	// The host must be an AppCompatActivity; a failed cast ends up in the catch below and
        	// is reported through BugUtils.
        	mContext = getActivity();
			mActivity=(AppCompatActivity) getActivity();
        	mManager = mActivity.getSupportFragmentManager();
        	
            // Binds the save callback to the parent fragment. A parent that does not implement
            // OnProjectSave makes onAttachFragment throw, and the catch below handles it; a null
            // parent casts without error and leaves the callback null.
            onAttachFragment(getParentFragment());
            
	    	Args = getArguments();
	    	if(Args!=null)
	    	{
	    		// Without the key, Str_ProjectId stays empty and fillData treats the form as a new
	    		// project.
	    		if(Args.containsKey(ARG_PROJECT_ID))
	    			{
	    				Str_ProjectId=Args.getString(ARG_PROJECT_ID);
	    			}
	    		Log.d(MODULE,TAG + " ProjectId - "+Str_ProjectId);
	    	}
	    	
		    	
		} catch (Exception e) {
            Log.e(MODULE,TAG +" Exception Occurs : "+e);
			e.printStackTrace();
			Log.e(MODULE,TAG + " Exception Occurs : "+e);
          	BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
    }


    @Override
	public void onAttachFragment(Fragment childFragment) {
		TAG="onAttachFragment:";
		Log.d(MODULE,TAG);
		try{
	          _OnProjectSave = (OnProjectSave)childFragment;
			}
			catch (ClassCastException e) {
			    throw new ClassCastException(childFragment.toString()
			            + " must implement FragmentProjectInfo.OnProjectSave");
			}
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_project_info,
                container, false);
        TAG = "onCreateView:";
        // A freshly inflated view has empty widgets, so onStart must fill it again.
        mViewFilled = false;
        try {
        	// The font is loaded before initUI, which applies it to the labels, fields and save
        	// button.
        	tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
      		setHasOptionsMenu(false);
      	
            if(rootView!=null){initUI(rootView);}
        } catch (Exception e) {
           Log.e(MODULE,TAG + ", Exception Occurs "+ e);
           e.printStackTrace();
           Log.e(MODULE,TAG + " Exception Occurs : "+e);
         BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }
    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE,TAG);
        try {
        	label_ProjectName= (TextView) rootView.findViewById(R.id.label_ProjectName);
            label_ProjectDesc= (TextView) rootView.findViewById(R.id.label_ProjectDesc);
        	label_ProjectOwner= (TextView) rootView.findViewById(R.id.label_ProjectOwner);
            label_DateStarted= (TextView) rootView.findViewById(R.id.label_DateStarted);
            label_ScheduledEnd= (TextView) rootView.findViewById(R.id.label_ScheduledEnd);
            txt_DateStarted= (TextView) rootView.findViewById(R.id.txt_DateStarted);
        	txt_ScheduledEnd= (TextView) rootView.findViewById(R.id.txt_ScheduledEnd);
            txt_ProjectName= (EditText) rootView.findViewById(R.id.txt_ProjectName);
    	    txt_ProjectDesc= (EditText) rootView.findViewById(R.id.txt_ProjectDesc);
        	spinner_ProjectOwner = (Spinner) rootView.findViewById(R.id.spinner_ProjectOwner);
            chkBox_IsPrivate= (CheckBox) rootView.findViewById(R.id.chkBox_IsPrivate);
            btn_Save= (Button) rootView.findViewById(R.id.btn_Save);
        	label_ProjectName.setTypeface(tf_dosis_book);
            label_ProjectDesc.setTypeface(tf_dosis_book);
        	label_ProjectOwner.setTypeface(tf_dosis_book);
            label_DateStarted.setTypeface(tf_dosis_book);
            label_ScheduledEnd.setTypeface(tf_dosis_book);
            txt_DateStarted.setTypeface(tf_dosis_book);
            txt_ScheduledEnd.setTypeface(tf_dosis_book);
            txt_ProjectName.setTypeface(tf_dosis_book);
            txt_ProjectDesc.setTypeface(tf_dosis_book);
            btn_Save.setTypeface(tf_dosis_book);
            // The toolbar's custom view belongs to the activity and not to this layout. Here the
            // More button is hidden and the chat icon's animation is started; tapping the icon
            // opens the project list.
            View _v= mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) _v.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);
            chatAnim= (ImageView) _v.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);
            // The image resource is an animation list, so its drawable is an AnimationDrawable.
            AnimationDrawable anim = (AnimationDrawable) chatAnim.getDrawable();
            anim.start();
            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);

            chatAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoFragmentProjectListing();
                }
            });
            setAppTitle();
        }
        catch(Exception ex){
          	Log.e(MODULE,TAG + ", Exception Occurs "+ ex);
        }
    }
    
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE,TAG);
        try {
            View _view = mActivity.getSupportActionBar().getCustomView();

            TextView txt_title = (TextView) _view.findViewById(R.id.textViewAppTitle);
            // The title gets a separate light font, while the form uses the book font.
            Typeface tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            txt_title.setTypeface(tf_dosis_light);
        	txt_title.setText("Project Detail");	
        }
        catch(Exception ex){
          	Log.e(MODULE,TAG + ", Exception Occurs "+ ex);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE,TAG);
        try {
			// Day-month-year pattern shared by the date fields, the pickers and the end-date click
			// handler; initDatePickers assigns it again in the same way.
			dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			initDatePickers();


            // The owner spinner and its list are built from the same Lst_CommonUsers, so a spinner
            // position is also an index into that list. A new form defaults to the signed-in user,
            // G_USERID.
            if (!mViewFilled) {
            Lst_CommonUsers = new AppAllUsersHelper(mActivity).getAllUsersListForSpinner();

			spinner_ProjectOwner.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity,Lst_CommonUsers));
			spinner_ProjectOwner.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_CommonUsers,AppUtils.G_USERID));
            }
    
			if (!mViewFilled) setDefaults();
            // The menu list and the listeners are rebuilt on every start, even when the form data
            // is kept.
            LoadMoreMenu();
			SetListeners();
			// Must run after the spinner adapter is set, because it selects the stored owner by
			// position in Lst_CommonUsers.
			if (!mViewFilled) fillData();
			mViewFilled = true;
            // Only makes the icon visible; nothing here hides it when there is no unread chat.
            checkOtherProjectHasUnread();
        } catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE,TAG + " Exception Occurs : "+e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
    }

    private void checkOtherProjectHasUnread(){
         // Shows the chat icon when the local chat history reports an unread message in any of the
         // user's projects.
         if(new AppChatHistoryProjects(mContext).isUnReadChatInMyProjects()){
             chatAnim.setVisibility(View.VISIBLE);
         }
    }
    @Override
    public void onResume() {
        // Registered here and unregistered in onPause, so chat broadcasts update the icon only
        // while the fragment is in the foreground.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tkproject.action.message");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            if (mBroadcastReceiver != null)
                mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        super.onPause();

    }

    @Override
	public void onDestroy() {
	            TAG = "onDestroy:\t";
	            Log.d(MODULE, TAG);
	             super.onDestroy();
	}
	/**
	 * All clickable views share _OnClickListener, which dispatches on the view id. The spinner
	 * gets its own listener that applies the rule for the private checkbox.
	 */
	public void SetListeners()
	{
		Btn_More.setOnClickListener(_OnClickListener);

    	txt_DateStarted.setOnClickListener(_OnClickListener);
    	txt_ScheduledEnd.setOnClickListener(_OnClickListener);
        btn_Save.setOnClickListener(_OnClickListener);
    	
    	spinner_ProjectOwner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        String userId = Lst_CommonUsers.get(spinner_ProjectOwner.getSelectedItemPosition()).getObjectId();
                        if (AppUtils.G_USERTYPE.equals("5")) {
                            if (AppUtils.G_USERID.equalsIgnoreCase(userId)) {
                                chkBox_IsPrivate.setEnabled(true);
                            }else{
                                chkBox_IsPrivate.setEnabled(false);
                            }
                        }else {
							chkBox_IsPrivate.setEnabled(false);
						}
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
	}
    private void setDefaults() {
		// New projects start today; the scheduled end is left blank until picked.
		Calendar newCalendar = Calendar.getInstance();
		txt_DateStarted.setText(dateFormatter.format(newCalendar.getTime()));
	}
    private void fillData()
    {
            TAG = "fillData: ";
            Log.d(MODULE, TAG);
            AppProjectHelper dbproject = new AppProjectHelper(mContext);
        	// A non-empty id means edit mode. mIsUpdateFlag records this so the save callback
        	// later reports "1" rather than "2".
        	if(Str_ProjectId.length()>0)
			{
                mIsUpdateFlag = true;
				Project obj_Project= dbproject.getProject(Str_ProjectId);
				if(obj_Project!=null)
				{
					txt_ProjectName.setText(obj_Project.getProjectName());
					txt_ProjectDesc.setText(obj_Project.getProjectDescription());
                    // The name cannot be changed once a project exists; only new projects allow
                    // editing it.
                    txt_ProjectName.setEnabled(false);
                    // GMT matches the zone saveProjectDetails uses when it turns the text into
                    // millis, so a stored midnight-GMT value formats back to the same day instead
                    // of the day before in zones west of GMT.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					if (obj_Project.getStartedDate()!=null && obj_Project.getStartedDate().length() > 0) {
					    // Stored as "Date(<millis>)"
					    Date d = new Date(Long.parseLong(obj_Project.getStartedDate().substring(5,obj_Project.getStartedDate().length()-1)));
                        txt_DateStarted.setText(dateFormat.format(d));
                    }
                    if (obj_Project.getScheduledEndDate()!=null && obj_Project.getScheduledEndDate().length() > 0) {
                        Date d = new Date(Long.parseLong(obj_Project.getScheduledEndDate().substring(5,obj_Project.getScheduledEndDate().length()-1)));
                        txt_ScheduledEnd.setText(dateFormat.format(d));
                    }

                    // Selects the stored owner, so the spinner, and later the membership that save
                    // writes, follow the project's owner and not the signed-in user.
                    spinner_ProjectOwner.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_CommonUsers,obj_Project.getProjectOwnerID()));
					// Only "1" ticks the box; any other value leaves it unticked.
					if(obj_Project.getIsPrivate().equals("1")) {
						chkBox_IsPrivate.setChecked(true);
					}else {
						chkBox_IsPrivate.setChecked(false);
					}

                    // The same owner and user-type rule as the spinner listener, applied here to
                    // the stored owner.
                    if (AppUtils.G_USERTYPE.equals("5")) {
                        if (AppUtils.G_USERID.equalsIgnoreCase(obj_Project.getProjectOwnerID())) {
                            chkBox_IsPrivate.setEnabled(true);
                        }else{
                            chkBox_IsPrivate.setEnabled(false);
                        }
                    }else {
                        chkBox_IsPrivate.setEnabled(false);
                    }
                }
			}
        	else
			{
                mIsUpdateFlag = false;
                txt_ProjectName.setEnabled(true);
                // New project: the name field is unlocked and the soft keyboard is requested for
                // it.
                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txt_ProjectName, InputMethodManager.SHOW_IMPLICIT);

                // For a new project only the user type decides here; the spinner listener applies
                // the owner rule when a selection is reported.
                if (AppUtils.G_USERTYPE.equals("5")) {
                    chkBox_IsPrivate.setEnabled(true);
                }else {
                    chkBox_IsPrivate.setEnabled(false);
                }
			}
    }

	/**
	 * Checks the name and then the description. The first empty one, whitespace-only included,
	 * gets a dialog and focus, and the method returns false so that no save takes place.
	 */
	public boolean isValid()
	{
        // The checks use the trimmed text, the same value saveProjectDetails stores.
        if (txt_ProjectName.getText().toString().trim().isEmpty()) {
            AppUtils.showDialog(mContext,  "Please enter project name");
            txt_ProjectName.requestFocus();
            return false;
        } else if (txt_ProjectDesc.getText().toString().trim().isEmpty()) {
            AppUtils.showDialog(mContext,  "Please enter project description");
            txt_ProjectDesc.requestFocus();
            return false;
        } else {
			return true;
		}
	}


	/**
	 * Builds an empty item list and the adapter that ShowMoreMenu displays in its popup.
	 */
	public void LoadMoreMenu()
	{	
			TAG = "LoadMoreMenu";
			Log.d(MODULE,TAG);
			
		try{
			Lst_MoreMenu= new ArrayList<MoreMenuModel>();		
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity,Lst_MoreMenu);
		}
		catch(Exception ex)
		{	Log.d(MODULE,TAG + " Exception Occurs " + ex);}
		
	}
	/**
	 * Builds both pickers. The start picker opens on today, and choosing a start date rebuilds the
	 * end picker so that its first shown day and its minimum follow that start.
	 */
	private void initDatePickers() {
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

		Calendar newCalendar = Calendar.getInstance();
		startDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The year, month and day come from the picker; the rest of the Calendar keeps the
				// current time of day.
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				txt_DateStarted.setText(dateFormatter.format(newDate.getTime()));
				Calendar minSchedDateCal = Calendar.getInstance();
				minSchedDateCal.set(year, monthOfYear, dayOfMonth);
				// If an end date is already set and falls before the new start, it is cleared.
				// Otherwise the rebuilt end picker opens on that existing end date instead of on
				// the start. Unparsable end text is skipped.
				if(txt_ScheduledEnd.getText().toString().length() > 0) {
					try {
						SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
						Date schedStartDate = format.parse(txt_ScheduledEnd.getText().toString());
						if(newDate.getTime().compareTo(schedStartDate) > 0) {
							txt_ScheduledEnd.setText("");
						} else {
							minSchedDateCal = AppUtils.dateToCalendar(schedStartDate);
						}
					} catch (Exception e) {

					}
				}

				// The end picker that is built here replaces the previous one, so the next tap on
				// the end field opens this one.
				endDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						txt_ScheduledEnd.setText(dateFormatter.format(newDate.getTime()));
					}

				}, minSchedDateCal.get(Calendar.YEAR), minSchedDateCal.get(Calendar.MONTH), minSchedDateCal.get(Calendar.DAY_OF_MONTH));
				// The end picker cannot go below the chosen start.
				endDatePickerDialog.getDatePicker().setMinDate(newDate.getTimeInMillis());
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		// The first end picker, used until a start date is picked, opens on today.
		endDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				txt_ScheduledEnd.setText(dateFormatter.format(newDate.getTime()));
			}

		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		// Zeroing the time fields makes the minimum the start of today, so today itself can still
		// be chosen as the end date.
		newCalendar.set(Calendar.HOUR_OF_DAY, newCalendar.getMinimum(Calendar.HOUR_OF_DAY));
		newCalendar.set(Calendar.MINUTE, newCalendar.getMinimum(Calendar.MINUTE));
		newCalendar.set(Calendar.SECOND, newCalendar.getMinimum(Calendar.SECOND));
		newCalendar.set(Calendar.MILLISECOND, newCalendar.getMinimum(Calendar.MILLISECOND));
		endDatePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
	}

	/**
	 * Replaces the content frame with the project list and adds the change to the back stack, so
	 * Back returns to this form.
	 */
	public void GotoFragmentProjectListing()
    {
        TAG = "GotoFragmentProjectListing";
        Log.d(MODULE,TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentProjectListing";
            Bundle args = new Bundle();
            Fragment fragment = new FragmentProjects();
            fragment.setArguments(args);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        }catch (Exception e){
            Log.e(MODULE,TAG + ", Exception Occurs "+ e);
        }catch(OutOfMemoryError error){

        }
    }
    /**
     * Builds a popup each time it is called, lists _AdapterMoreMenu in it and drops it below
     * Btn_More. It is focusable and has a background, so a touch outside it or Back closes it.
     */
    public void ShowMoreMenu()
    {
    	TAG = "ShowMoreMenu";
        Log.d(MODULE,TAG);
        popupWindow = new PopupWindow( mActivity);
        Drawable draw=AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(draw);
    	  ListView listViewMore= new ListView(mActivity);
    	  listViewMore.setAdapter(_AdapterMoreMenu);
    	  Log.d(MODULE,TAG + " Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());
    	  popupWindow.setFocusable(true);
    	  popupWindow.setContentView(listViewMore);
    	  listViewMore.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	  // Measuring with unspecified specs lets the list report its own size before the popup is
    	  // shown.
    	  listViewMore.measure(0, 0);
    	  listViewMore.setOnItemClickListener(_OnMoreItemClickListener);
    	  popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
      	  popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      	  listViewMore.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
      	  popupWindow.showAsDropDown(Btn_More);
    }

    /**
     * Needs the fragment's view to be attached; without it, getView returns null and the exception
     * is caught here.
     */
    public void HideKeyBoard() {

        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the form to the local database, makes sure the owner is an accepted member, then
     * either syncs with the server or confirms straight away. In both cases the parent is told
     * only after the user dismisses the confirmation dialog.
     */
    private void saveProjectDetails(){

        TAG = "saveProjectDetails: ";
        Log.d(MODULE, TAG);

        try {
			AppProjectHelper db=new AppProjectHelper(mContext);

        	Project mProject= new Project();

        	// A fresh id is always generated; in edit mode it is replaced with Str_ProjectId
        	// before the update.
        	String newProjectId=UUID.randomUUID().toString();
             	mProject.setProjectID(newProjectId);
             	mProject.setProjectName(txt_ProjectName.getText().toString().trim());
             	mProject.setProjectDescription(txt_ProjectDesc.getText().toString().trim());
            // Reads the spinner position as an index into Lst_CommonUsers, which the spinner
            // adapter was built from.
            mProject.setProjectOwnerID(Lst_CommonUsers.get(spinner_ProjectOwner.getSelectedItemPosition()).getObjectId());

		   // The date text is parsed as midnight GMT and stored as "Date(" + millis + ")", the
		   // shape fillData strips again. A parse failure leaves the start date unset on the
		   // object.
		   if(txt_DateStarted.getText().toString().length()>0)
            {
            	try {
          		  SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
          		  dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
          		  Date d = dateFormat.parse(txt_DateStarted.getText().toString());
          		  String ms = "Date(" + d.getTime() + ")" ;
          		  mProject.setStartedDate(ms);
				} catch (ParseException e) {
					e.printStackTrace();
				}
            }
            else
            {
            // Empty text stores an empty string, which fillData skips when it reads the project
            // back.
            mProject.setStartedDate("");
            }
            if(txt_ScheduledEnd.getText().toString().length()>0)
            {
          	try {
        		  SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        		  dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        		  Date d = dateFormat.parse(txt_ScheduledEnd.getText().toString());
        		  String ms = "Date(" + d.getTime() + ")" ;
        		  mProject.setScheduledEndDate(ms);
			} catch (ParseException e) {
			
				e.printStackTrace();
			}
          }
            else
            {
            mProject.setScheduledEndDate("");
            }
         	// Created and modified fields both get the current user and time on every save,
         	// whether inserting or updating.
         	mProject.setCreatedBy(AppUtils.G_USERID);
            mProject.setCreatedDate(AppUtils.GetDateTime_Sqlite());
            mProject.setModifiedBy(AppUtils.G_USERID);
            mProject.setModifiedDate(AppUtils.GetDateTime_Sqlite());
            mProject.setIsDeleted("0");
            
            if(chkBox_IsPrivate.isChecked())
            {
            	mProject.setIsPrivate("1");
            }
            else
            {
            	mProject.setIsPrivate("0");
            }
            
            // Edit mode updates the row only if it is still in the local table. Insert mode adds
            // the row, keeps its id and locks the name, so the next save on this screen becomes an
            // update.
            if(Str_ProjectId.length()>0)
  	      {	
                mProject.setProjectID(Str_ProjectId);
            	//DB Update
  	    	  if(db.isProjectAvailable(Str_ProjectId))
  	    	  {		
  	    		  db.updateProjectDetail(Str_ProjectId,mProject);
  	    	  }
  	      }
  	      else
  	      {
                db.addProject(mProject);
                Str_ProjectId= mProject.getProjectID();
                txt_ProjectName.setEnabled(false);
  	      }

            AppProjectMembers project_members = new AppProjectMembers(mContext);
            // The helper returns a String. Boolean.valueOf gives true only for "true" in any case,
            // so any other text adds a new membership.
            if(!Boolean.valueOf(project_members.getProjectMembersAvailableForProject(Str_ProjectId,Lst_CommonUsers.get(spinner_ProjectOwner.getSelectedItemPosition()).getObjectId())))
            {
                // The owner's membership is created already invited and accepted, with the decline
                // fields cleared.
                String newProjectMemberId=UUID.randomUUID().toString();

                ProjectMembers myProjectMembers= new ProjectMembers();

                myProjectMembers.setProjectMemberID(newProjectMemberId);
                myProjectMembers.setProjectID(Str_ProjectId);
                myProjectMembers.setUserID(Lst_CommonUsers.get(spinner_ProjectOwner.getSelectedItemPosition()).getObjectId());
                myProjectMembers.setIsInvited("1");
                myProjectMembers.setIsAccepted("1");
                myProjectMembers.setAcceptedDate(AppUtils.GetDateTime_Sqlite());
                myProjectMembers.setIsDeclined("0");
                myProjectMembers.setDeclinedDate("");
                myProjectMembers.setIsDeleted("0");
                myProjectMembers.setCreatedBy(AppUtils.G_USERID);
                myProjectMembers.setCreatedDate(AppUtils.GetDateTime_Sqlite());
                myProjectMembers.setModifiedBy("");
                myProjectMembers.setModifiedDate(AppUtils.GetDateTime_Sqlite());

                project_members.addProjectMembers(myProjectMembers);
            }
            else
            {
                // An existing membership that is not yet accepted ("0") is marked accepted instead
                // of being duplicated.
                ProjectMembers myProjectMembers = project_members.getProjectMembersIsAcceptedProject(Str_ProjectId,Lst_CommonUsers.get(spinner_ProjectOwner.getSelectedItemPosition()).getObjectId());
                if(myProjectMembers.getIsAccepted().equals("0")) {
                    project_members.updateProjectMembersDetailAcceptedInvitedDeclined(myProjectMembers.getProjectMemberID());
                }
            }
        	// Local data is already written at this point. Online, the project is synced first and
        	// the parent is told after the member sync; offline, the confirmation and callback
        	// come right away.
        	if(AppUtils.isNetworkAvail(mContext)){
        		postProject(Str_ProjectId);
        	}else{
				AppUtils.showDialogOKOnly(mContext, "Project details saved successfully", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

                        if (mIsUpdateFlag) {
                            _OnProjectSave.onSave(Str_ProjectId, "1");
                        } else {
                            _OnProjectSave.onSave(Str_ProjectId, "2");
                        }
					}

				});
			}
		} catch (Exception e) {
			// Any exception shows a generic dialog; local writes made before the failure are kept.
			AppUtils.showDialog(mContext,  "Error");
		}
    }

    /**
     * Used by both network callbacks to close the progress dialog that postProject opened.
     */
    private void dismissDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Set by fillData: true when the form opened on an existing project id, false for a new one.
     * The save callback reports it as "1" or "2".
     */
    boolean mIsUpdateFlag = false;
    /**
     * First of two chained requests. It posts the project's rows that are not yet synced, marks
     * those rows as synced on success, then starts postProjectMember. The progress dialog stays
     * open across both requests and is closed by whichever step finishes or fails.
     */
    private void postProject(final String proId) {
        TAG = "postProject:\t";
        Log.d(MODULE, TAG);
        RestInterface restInF = RetrofitUtil.getRetrofit().create(RestInterface.class);
        pDialog = ProgressDialog.show(mContext, "", "Please wait...", true);
        final AppProjectHelper updtHelperObj = new AppProjectHelper(mContext);
        // Held in a final variable so the callback marks as synced exactly the rows that were
        // sent.
        final ArrayList<Project> unSynchedProjectList = updtHelperObj.getUpdatedProjectList(proId);

        Call<PostServiceResponse> postProjectResponse = restInF.postProject(unSynchedProjectList, AppUtils.G_USERID, "1", "M", AppUtils.getAndroidId(mContext));

        postProjectResponse.enqueue(new Callback<PostServiceResponse>() {
            @Override
            public void onResponse(Call<PostServiceResponse> call, Response<PostServiceResponse> response) {
                // onResponse runs for every HTTP status, so an error code is handled like a
                // failure.
                if (!response.isSuccessful()) {
                    dismissDialog();
                    AppUtils.showDialog(mContext, "Sync failed.");
                    return;
                }
                int responseCode = response.code();
                PostServiceResponse responseServices = response.body();
                Log.d("PostServiceResponse", response.raw().toString());

                if (unSynchedProjectList != null && unSynchedProjectList.size() > 0) {
                    updtHelperObj.updateSynchedProjectDetails(unSynchedProjectList);
                }
                // Members are posted only after the project request succeeds, so the server
                // receives the project before its members.
                postProjectMember(proId);
            }

            @Override
            public void onFailure(Call<PostServiceResponse> call, Throwable t) {
                // A network failure leaves the local rows unsynced and skips the member request
                // and the save callback.
                Log.e(TAG, t.toString());
                dismissDialog();
                AppUtils.showDialog(mContext, "Sync failed.");
            }
        });
    }

    /**
     * Second step: posts the project's unsynced member rows, marks them as synced, then shows the
     * confirmation whose OK button calls the parent's onSave.
     */
    private void postProjectMember( final String projectId) {
        TAG = "postProjectMember:\t";
        Log.d(MODULE, TAG);
        RestInterface restInF = RetrofitUtil.getRetrofit().create(RestInterface.class);

        final AppProjectMembers updtMemberHelperObj = new AppProjectMembers(mContext);
        final ArrayList<ProjectMembers> unSynchedProjectMembersList = updtMemberHelperObj.getUpdatedProjectMembersByProject(projectId);

        Call<PostServiceResponse> postProjectResponse = restInF.postProjectMembers(unSynchedProjectMembersList, AppUtils.G_USERID, "1", "M", AppUtils.getAndroidId(mContext));

        postProjectResponse.enqueue(new Callback<PostServiceResponse>() {
            @Override
            public void onResponse(Call<PostServiceResponse> call, Response<PostServiceResponse> response) {
                if (!response.isSuccessful()) {
                    dismissDialog();
                    AppUtils.showDialog(mContext, "Sync failed.");
                    return;
                }
                int responseCode = response.code();
                PostServiceResponse responseServices = response.body();
                Log.d("PostServiceResponse", response.raw().toString());

                if (unSynchedProjectMembersList != null && unSynchedProjectMembersList.size() > 0) {
                    updtMemberHelperObj.updateSynchedProjectMemberDetails(unSynchedProjectMembersList);
                }
                // Only this step closes the progress dialog on success, because the project step
                // hands over to it without closing.
                dismissDialog();
                AppUtils.showDialogOKOnly(mContext, "Project details saved successfully", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mIsUpdateFlag) {
                            _OnProjectSave.onSave(Str_ProjectId, "1");
                        } else {
                            _OnProjectSave.onSave(Str_ProjectId, "2");
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<PostServiceResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                dismissDialog();
                AppUtils.showDialog(mContext, "Sync failed.");
            }
        });
    }

    /**
     * Single click handler for the More button, the save button and the two date fields.
     * Exceptions are logged and reported through BugUtils and do not reach the framework.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener()
    {
    	@Override
    public void onClick (View view)
    {
    TAG = "onClickListener";
    Log.d(MODULE,TAG);
    try
    {
    	switch(view.getId())
    	{	
            case R.id.btnMore:
            	ShowMoreMenu();
            	break;
            case R.id.btn_Save:
            	// Nothing is written unless both required fields are filled.
            	if(isValid())
            	{
						saveProjectDetails();
				}
            	break;
            case R.id.txt_DateStarted:
				startDatePickerDialog.show();
            	break;
            case R.id.txt_ScheduledEnd:
	            	// The end picker's minimum is raised to the parsed start date when that is
	            	// later, so the end cannot come before the start. Empty or unparsable start
	            	// text throws ParseException, which the catch below reports.
	            	Date startDate = dateFormatter.parse(txt_DateStarted.getText().toString());
	            	if (startDate.getTime() > endDatePickerDialog.getDatePicker().getMinDate())
	            		endDatePickerDialog.getDatePicker().setMinDate(startDate.getTime());
	            	endDatePickerDialog.show();
	            break;
          default:
            break;
           }
        }catch(Exception ex)
        { 
            ex.printStackTrace();
            Log.e(MODULE,TAG + " Exception Occurs : "+ex);
          	BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }	
    }
    };

      /**
       * Every item only closes the popup.
       */
      AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener()
        {
          @Override
              public void onItemClick(AdapterView<?> parent, View itemView, int position,
                  long id) 
                  {
                	  TAG = "OnItemClickListener";
                      Log.d(MODULE,TAG);
                      Log.d(MODULE,TAG + "More item Selected" );
                      try 
                      {
                          if(popupWindow.isShowing())
                          {
                              popupWindow.dismiss();
                          }  
                      }catch(Exception ex)
                      {
                         ex.printStackTrace();
                         Log.e(MODULE,TAG + " Exception Occurs : "+ex);
                       	 BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
                      }
                  }
          };
    /**
     * Users of type "1" or "5" see the chat icon for any message but hear the sound only when the
     * project is in the local project table. Other users get the icon and the sound only when
     * getMyProjectList returns a match. The sound also depends on the "notification_alert"
     * preference, which defaults to on.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("tkproject.action.message")) {
                ItemMessage itemMessage = intent.getParcelableExtra(ARGUMENT_MESSAGE);
                if (AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5")) {
                    chatAnim.setVisibility(View.VISIBLE);
                    AppProjectHelper helper= new AppProjectHelper(mContext);

                    boolean isMyProject = helper.isProjectAvailable(itemMessage.getProjectID());
                    if(isMyProject) {
                        try {
                            if (AppUtils.getAppPreference().getBoolean("notification_alert", true)) {
                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Ringtone r = RingtoneManager.getRingtone(mContext, notification);
                                r.play();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    AppProjectHelper helper= new AppProjectHelper(mContext);
                    ArrayList<? extends Project> list = helper.getMyProjectList(itemMessage.getProjectID());

                    if(list.size() > 0) {
                        chatAnim.setVisibility(View.VISIBLE);
                        try {
                            if (AppUtils.getAppPreference().getBoolean("notification_alert", true)) {
                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Ringtone r = RingtoneManager.getRingtone(mContext, notification);
                                r.play();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };
}
