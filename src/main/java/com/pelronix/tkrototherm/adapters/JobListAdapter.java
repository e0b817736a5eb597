/*
 * Shows JobClass items as item_job_list rows containing a bold title, a task count with a fixed
 * time-left icon, a scheduled-status icon and a coloured tick. Both icons are picked by matching
 * substrings of the job's icon strings, and each branch sets an image so recycled rows drop the
 * old icon. The class also holds helpers: one records a menu option code and posts a redraw to the
 * UI thread, one decodes a drawable resource to a bitmap, one starts a phone call, and one opens a
 * mail app.
 */
package com.pelronix.tkrototherm.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.JobClass;

import java.util.ArrayList;

public class JobListAdapter extends ArrayAdapter<JobClass> {
	public static final String MODULE ="JobListAdapter";
    public static String TAG ="";
    public static String FRAGMENT_TITLE ="";

	/**
	 * These two fields are written by setContactMenuOption.
	 */
	boolean isOptionVisible = false;
    int mOptionCode         = 0;
    
    
	//Context
	
	ArrayList<JobClass> items; 
	AppCompatActivity context;

	public static class ViewHolder {
    	public TextView lbl_JobTitle;
        public TextView lbl_CommentCount;
        public ImageView Img_Tick;
        public ImageView Img_ScheduledIcon;
    }
	
	
    private FragmentManager mManager;
    
    private Typeface tf_dosis_light;
    private Typeface tf_dosis_bold;
	
	public JobListAdapter(AppCompatActivity context, ArrayList<JobClass> objects) {
		super(context, R.layout.item_job_list, objects);
		this.context = context;
		this.items = objects;
        mManager = context.getSupportFragmentManager();
        tf_dosis_light = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public JobClass getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		
		LayoutInflater inflater = context.getLayoutInflater();
		
		ViewHolder holder;	

		if (convertView == null){
			convertView = inflater.inflate(R.layout.item_job_list, null); 
			
			holder = new ViewHolder();

			holder.lbl_JobTitle = (TextView) convertView.findViewById(R.id.textViewItemServiceVT);
			holder.lbl_CommentCount = (TextView) convertView.findViewById(R.id.textViewItemCommentCountVT);
			holder.Img_Tick = (ImageView) convertView.findViewById(R.id.imageViewItemTickVT);
			holder.Img_ScheduledIcon = (ImageView) convertView.findViewById(R.id.imgv_ScheduledIcon);
			
			holder.lbl_JobTitle.setTypeface(tf_dosis_bold);
			holder.lbl_CommentCount.setTypeface(tf_dosis_light);
			
			
				
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();		
		}	

		JobClass Obj = getItem(position);		
		
		
		if(holder.lbl_JobTitle != null) {
			holder.lbl_JobTitle.setText(Obj.getJobTitle());
		}

		if(holder.lbl_CommentCount != null) {
			holder.lbl_CommentCount.setText(Obj.getJobTasksCount());
			// The resource is decoded into a new bitmap on every bind and set as the left compound
			// drawable.
			Drawable drawable_image = GetDrawable(R.drawable.icon_hw_time_left);
	        holder.lbl_CommentCount.setCompoundDrawablesWithIntrinsicBounds(drawable_image,null,null,null);
		}

        if(holder.Img_ScheduledIcon != null) {
           // "DueTodayIcon" is tested before "OverdueIcon". A null value or any other text sets a
           // transparent image, which clears the icon a recycled row had.
           if (Obj.getJobScheduledIcon() != null) {
               if(Obj.getJobScheduledIcon().contains("DueTodayIcon"))
                   holder.Img_ScheduledIcon.setImageResource(R.drawable.duetoday_icon);
               else if(Obj.getJobScheduledIcon().contains("OverdueIcon"))
                   holder.Img_ScheduledIcon.setImageResource(R.drawable.overdue_icon);
               else
                   holder.Img_ScheduledIcon.setImageResource(android.R.color.transparent);
           }
           else
               holder.Img_ScheduledIcon.setImageResource(android.R.color.transparent);
		}


        if(holder.Img_Tick != null) {
			// getTickIcon must not be null. "Green" wins over "Blue", so "GreenBlue" gives the
			// green tick, and any other text gives gray.
			if(Obj.getTickIcon().contains("Green"))
				holder.Img_Tick.setImageResource(R.drawable.ic_tick_green);
			else if(Obj.getTickIcon().contains("Blue"))
				holder.Img_Tick.setImageResource(R.drawable.ic_tick_blue);
			else
		    	holder.Img_Tick.setImageResource(R.drawable.ic_tick_gray);
		}

		return convertView;
	}  
	

	
	/**
	 * The redraw is posted through runOnUiThread, so this method can be called from any thread and
	 * the adapter still notifies the list on the main thread.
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
	
	
	/**
	 * BitmapFactory returns null for resources it cannot decode as a bitmap, so the drawable then
	 * wraps a null bitmap.
	 */
	public Drawable GetDrawable(int drawable_id) {
    	Bitmap bm = BitmapFactory.decodeResource(context.getResources(), drawable_id);   

    	return new BitmapDrawable(context.getResources(), bm);
    }

	public void CallMobile(String mobile) {
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission. A
		// SecurityException is not caught here.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + mobile));
		context.startActivity(intent);
	}

	/**
	 * Function to mail the particular Email ID
	 */
	protected void OpenEmail(String email) {
		TAG="OpenEmail";
		Log.d(MODULE, TAG );

		try {
			// Uri.encode escapes the address so characters such as '&' or '+' cannot break the
			// mailto query. Subject and body are left empty.
			String uriText =	"mailto:?subject=&body=&to=" + Uri.encode(email);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uriText));
			context.startActivity(intent);

		} catch (final Exception e) {
			// Any failure, such as no app handling mailto, is logged and not rethrown.
			Log.d(MODULE, TAG + " Exception occured : "+e);
		}
	}
	
	
}
