/*
 * Lists a job's parts as job_parts_item rows with serial number, product name, quantity, and a
 * view button that opens a detail dialog. getView binds through a recycled ViewHolder. Rows whose
 * part id is empty have their text and click listener cleared instead. A tap on the view button
 * builds a new dialog each time, fills it from the part captured at bind time, and closes it from
 * its close button or by cancelling. The constructor loads the fonts once; the remaining methods
 * are the option-redraw, drawable and call helpers.
 */
package com.pelronix.tkrototherm.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.JobPartsClass;

import java.util.ArrayList;
import java.util.Date;

public class JobPartsListAdapter extends ArrayAdapter<JobPartsClass> {
	public static final String MODULE ="JobPartsListAdapter";
    public static String TAG ="";
    public static String FRAGMENT_TITLE ="";

	boolean isOptionVisible = false;
    int mOptionCode         = 0;
    
	//Context
	
	ArrayList<JobPartsClass> items; 
	AppCompatActivity context;

	/**
	 * The fields are private, but the enclosing adapter can still reach them because this is a
	 * nested class.
	 */
	public static class ViewHolder {
    	private TextView txtSerialNo;
    	private TextView txtItems;
    	private TextView txtQuantity;
        private ImageButton btnView;
    }
	
	
    private FragmentManager mManager;
    
    private Typeface tf_dosis_light;
    private Typeface tf_dosis_bold;
	
	public JobPartsListAdapter(AppCompatActivity context, ArrayList<JobPartsClass> objects) {
		super(context, R.layout.job_parts_item, objects);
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
	public JobPartsClass getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		
		LayoutInflater inflater = context.getLayoutInflater();
		
		ViewHolder holder;	

		if (convertView == null){
			convertView = inflater.inflate(R.layout.job_parts_item, null); 
			
			holder = new ViewHolder();
			
			
			holder.txtSerialNo = (TextView) convertView.findViewById(R.id.serial_no);
			holder.txtItems = (TextView) convertView.findViewById(R.id.items);
			holder.txtQuantity = (TextView) convertView.findViewById(R.id.quantity);
            holder.btnView = (ImageButton) convertView.findViewById(R.id.btnView);
			
			// Fonts are applied only on newly inflated rows; recycled rows keep them.
			holder.txtSerialNo.setTypeface(tf_dosis_light);
			holder.txtItems.setTypeface(tf_dosis_light);	
			holder.txtQuantity.setTypeface(tf_dosis_light);	
						
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();		

        }

		final JobPartsClass objJobPartsClass = getItem(position);
		
		// Rows whose part id is empty are cleared rather than bound, and the id must not be null.
		if(objJobPartsClass.getJobPartId().equals("")){
			// Clearing the text and the listener stops a recycled row from showing or opening the
			// previous part.
			if(holder.txtSerialNo != null) holder.txtSerialNo.setText("");
			if(holder.txtItems != null) holder.txtItems.setText("");
			if(holder.txtQuantity != null) holder.txtQuantity.setText("");
			if(holder.btnView != null) holder.btnView.setOnClickListener(null);
		
		}else{
			if(holder.txtSerialNo != null) {
				
				holder.txtSerialNo.setText(objJobPartsClass.getSerialNo());
			}
		
			if(holder.txtItems != null) {
				
				holder.txtItems.setText(objJobPartsClass.getProductName());
			}
			
			if(holder.txtQuantity != null) {
				holder.txtQuantity.setText(objJobPartsClass.getQuantity());		
			}

            if(holder.btnView != null){
                // A new listener is attached on every bind, capturing the final objJobPartsClass,
                // so the dialog shows this row's current part.
                holder.btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getContext returns the activity passed to super, so the dialog is tied
                        // to that activity's window.
                        final Dialog dialog = new Dialog(getContext());
                        // requestWindowFeature must come before setContentView, or the platform
                        // throws.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.job_part_view_dialog);
                        // A transparent window background drops the default dialog frame, so only
                        // the layout's own background shows.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        Button btn_close = (Button) dialog.findViewById(R.id.close_dialog);

                        TextView labelProductName = (TextView) dialog.findViewById(R.id.label_product_name);
                        TextView tvProductName = (TextView) dialog.findViewById(R.id.tv_product_name);
                        TextView labelProductDescription = (TextView) dialog.findViewById(R.id.label_product_description);
                        TextView tvProductDescription = (TextView) dialog.findViewById(R.id.tv_product_description);
                        TextView labelItemDescription = (TextView) dialog.findViewById(R.id.label_item_description);
                        TextView tvItemDescription = (TextView) dialog.findViewById(R.id.tv_item_description);
                        TextView labelQuantity = (TextView) dialog.findViewById(R.id.label_quantity);
                        TextView tvQuantity = (TextView) dialog.findViewById(R.id.tv_quantity);
                        TextView labelSellingPrice = (TextView) dialog.findViewById(R.id.label_selling_price);
                        TextView tvSellingPrice = (TextView) dialog.findViewById(R.id.tv_selling_price);

                        // All five labels and five values get the light font.
                        labelProductName.setTypeface(tf_dosis_light);
                        tvProductName.setTypeface(tf_dosis_light);
                        labelProductDescription.setTypeface(tf_dosis_light);
                        tvProductDescription.setTypeface(tf_dosis_light);
                        labelItemDescription.setTypeface(tf_dosis_light);
                        tvItemDescription.setTypeface(tf_dosis_light);
                        labelQuantity.setTypeface(tf_dosis_light);
                        tvQuantity.setTypeface(tf_dosis_light);
                        labelSellingPrice.setTypeface(tf_dosis_light);
                        tvSellingPrice.setTypeface(tf_dosis_light);

                        tvProductName.setText(objJobPartsClass.getProductName());
                        tvProductDescription.setText(objJobPartsClass.getProductDescription());
                        tvItemDescription.setText(objJobPartsClass.getItemDescription());
                        tvQuantity.setText(objJobPartsClass.getQuantity());
                        // The price gets a fixed Unicode character as a prefix. If getSellingPrice
                        // returns null, string concatenation makes the text read "null".
                        tvSellingPrice.setText("\u20ac" + objJobPartsClass.getSellingPrice());

                        // if button is clicked, close the custom dialog
                        dialog.setCancelable(true);

                        // setCancelable(true) also lets the back key or an outside tap close the
                        // dialog, alongside this button.
                        btn_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // The dialog is not stored, so each tap builds and shows a separate
                        // instance.
                        dialog.show();

                    }
                });
            }
		}
		
		return convertView;
	}  
	
	public Date getDate() {
		// Returns the current time afresh on every call.
		return new Date();
	}
	
	public void setContactMenuOption(int mOptionCode)
    {
        	isOptionVisible = true;
        	this.mOptionCode = mOptionCode;
        // Posting to the UI thread lets callers on any thread trigger the redraw.
        context.runOnUiThread(new Runnable()
        {
            public void run()
            {
                notifyDataSetChanged();
            }
        });
    }
	
	
	public Drawable GetDrawable(int drawable_id) {
    	// Decoding produces a new bitmap on each call; resources BitmapFactory cannot decode give
    	// a null bitmap.
    	Bitmap bm = BitmapFactory.decodeResource(context.getResources(), drawable_id);   

    	return new BitmapDrawable(context.getResources(), bm);
    }

	public void CallMobile(String mobile) {
		// Calling directly needs the CALL_PHONE permission, and a SecurityException reaches the
		// caller.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + mobile));
		context.startActivity(intent);
	}
	
}
