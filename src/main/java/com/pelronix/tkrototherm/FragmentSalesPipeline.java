/*
 * Shows a sales pipeline screen that inflates its layout and logs each lifecycle step. Every
 * callback writes its step name into the shared TAG before logging it under MODULE. The login
 * button and remember-me toggle get their listeners only through SetListeners, and both listeners
 * just log. The fragment also inflates an options menu and reports each selected item as handled.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

public class FragmentSalesPipeline extends Fragment {

    public static final String 	MODULE   = "SalesPipeline";
    /**
     * TAG is static, so every instance shares it and each callback overwrites it; it holds the
     * name of the step logged most recently.
     */
    public static 		String 	TAG 	  = "";


    Activity 					mActivity;
    Context  					mContext;

    Button 						Btn_Login;
    ToggleButton 				TBtn_RememberMe;
    EditText 					Txt_Email, Txt_Password;

    String Str_Email = "", Str_Password = "";


    @Override
	public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        
        TAG = "onCreate";
    	Log.d(MODULE, TAG);
        
        try{
        
	        // Both fields hold the same host activity. onCreate runs after onAttach, so
	        // getActivity already returns the host here.
	        mContext  = getActivity();
	        mActivity = getActivity();
	       
        }catch(Exception ex)
        {
        	Log.e(MODULE, TAG + " Exception Occurs : " + ex);        	
        }
	}



    @Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

        TAG = "onAttach";
    	Log.d(MODULE, TAG);
    }
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_salespipeline,
				container, false);
		
		TAG = "intiUI";
		
		if (rootView != null) {
			// A failure in initUI is only logged, so the inflated view is still returned and the
			// screen still shows.
			try{
				initUI(rootView);
			} catch(Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}			
		}
		
		return rootView;
		
	}

    private void initUI(View view){

        TAG = "initUI";
        Log.d(MODULE, TAG);

    }

    @Override
	public void onStart() {
		super.onStart();

        TAG = "onStart";
    	Log.d(MODULE,TAG);

	}

    /**
     * Dereferences Btn_Login and TBtn_RememberMe, so both must be assigned before this is called.
     */
    public void SetListeners(){

        Btn_Login.setOnClickListener(_OnClickListener);
        TBtn_RememberMe.setOnCheckedChangeListener(_OnToggleChangeListener);

    }

    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            TAG = "onClickListener";
            Log.d(MODULE, TAG);

            v.getId();
        }
    };


    CompoundButton.OnCheckedChangeListener _OnToggleChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            TAG = "onToggleChangeListener";
            Log.d(MODULE, TAG);

        }
    };


    /**
     * Needs mContext from onCreate and a created fragment view, because getView supplies the
     * window token. The flags argument 0 adds no extra hide conditions.
     */
    public void HideKeyBoard() {

        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        IBinder binder = getView().getWindowToken();

        inputManager.hideSoftInputFromWindow(binder, 0);

    }





    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // Returning true marks every menu item as handled, so the selection goes to no later
        // handler.
        return true;
    }

}
