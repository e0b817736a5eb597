/*
 * Lists uploaded job files as job_asset_item rows showing the file name, the uploader and the
 * upload date. The constructor loads the fonts once, and getView applies them only when it
 * inflates a new row, since recycled rows keep them. Blank, missing or unparseable values are
 * shown as empty text, so a recycled row never keeps the previous item's values. The upload date
 * arrives as a GMT timestamp string and is shown as a local day/month/year date.
 */
package com.pelronix.tkrototherm.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.pojo.AssetsClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class JobFileAdapter extends ArrayAdapter<AssetsClass> {
	public static final String MODULE ="JobFileAdapter";
      public static String TAG ="";
      public static String FRAGMENT_TITLE ="";

	//Context
	
	ArrayList<AssetsClass> items;
    AppCompatActivity context;

	public static class ViewHolder {
    	public TextView txt_FileName;
    	public TextView txt_uploadedby;
    	public TextView txt_uploadeddate;
		public ImageView imgView_File;
    }
	
	
    private FragmentManager mManager;
    
	private Typeface tf_dosis_book;
    private Typeface tf_dosis_bold;
	
	public JobFileAdapter(AppCompatActivity context, ArrayList<AssetsClass> objects) {
		super(context, R.layout.job_asset_item, objects);
		this.context = context;
		this.items = objects;
        mManager = context.getSupportFragmentManager();
		// The fonts are created once here instead of in each getView call, and every row shares
		// the same Typeface objects.
		tf_dosis_book = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_bold = Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf");
	}

	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public AssetsClass getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		
		LayoutInflater inflater = context.getLayoutInflater();
		
		ViewHolder holder;	

		// Fonts are set only on newly inflated rows because recycled rows keep them.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.job_asset_item, null); 
			
			holder = new ViewHolder();

            holder.txt_FileName = (TextView) convertView.findViewById(R.id.lbl_filename);
			holder.txt_uploadedby = (TextView) convertView.findViewById(R.id.lbl_uploadedby);
			holder.txt_uploadeddate = (TextView) convertView.findViewById(R.id.lbl_dateuploaded);
			holder.imgView_File = (ImageView) convertView.findViewById(R.id.img_view);

            holder.txt_FileName.setTypeface(tf_dosis_book);
			holder.txt_uploadedby.setTypeface(tf_dosis_book);
			holder.txt_uploadeddate.setTypeface(tf_dosis_book);
			
			convertView.setTag(holder);
		}else holder = (ViewHolder) convertView.getTag();


		final AssetsClass Obj	= getItem(position);		
		
		// Each field is checked for null in case the layout lacks that id. A name that is empty or
		// only whitespace is shown as empty text.
		if(holder.txt_FileName != null) {
			if(Obj.getName() != null  && !Obj.getName().trim().isEmpty())
                holder.txt_FileName.setText(Obj.getName());
            else
                holder.txt_FileName.setText("");
		}

		if(holder.txt_uploadedby != null) {
			if(Obj.getUserName() != null  && !Obj.getUserName().trim().isEmpty())
				holder.txt_uploadedby.setText(Obj.getUserName());
			else
				holder.txt_uploadedby.setText("");
		}
	
		
		if(holder.txt_uploadeddate != null) {
			try {
				 // The value is parsed as "yyyy-MM-dd HH:mm:ss" in GMT and formatted in the device
				 // zone, so a GMT time near midnight can show the neighbouring day.
				 if(Obj.getUploadedDate() != null  && !Obj.getUploadedDate().trim().isEmpty()) {
			    	SimpleDateFormat CurrentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			        CurrentDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			        Date d = CurrentDateFormat.parse(Obj.getUploadedDate());
			        SimpleDateFormat date01 = new SimpleDateFormat("dd/MM/yyyy");
			        date01.setTimeZone(TimeZone.getDefault());
			        String formattedDate = date01.format(d);		        
			        holder.txt_uploadeddate.setText(formattedDate);
				 } else
	                  holder.txt_uploadeddate.setText(""); 
			} catch(ParseException e) {
                // Only ParseException is caught here, and it blanks the date.
                holder.txt_uploadeddate.setText(""); 
				e.printStackTrace();
			}
		}

        if(holder.imgView_File != null) {
                // lastIndexOf returns -1 when there is no dot. A name like "report.pdf" gives the
                // substring ".pdf" with the dot kept.
                String str_filename = Obj.getFileName();
                // file names without an extension have no dot
                int dotIndex = str_filename.lastIndexOf(".");
                if (dotIndex >= 0) {
                    String str_extension = str_filename.substring(dotIndex);
                }
        }

		return convertView;
	}  



}
