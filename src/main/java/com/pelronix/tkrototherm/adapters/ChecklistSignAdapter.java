/*
 * Binds ChecklistSignatures items to item_checklist_sign rows in a RecyclerView. The signature tap
 * is wired once per ViewHolder and finds the position when tapped. It is blocked twice for a
 * completed checklist: by the IsCompleted check in the listener and by disabling the image at bind
 * time. The image shown is whatever bitmap the item holds, so after the listener stores a new one,
 * the caller must notify the adapter for that position to show it.
 */
package com.pelronix.tkrototherm.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.pojo.ChecklistSignatures;

import java.util.List;

/**
 * Rows of a checklist's sign-offs: who signs, when they signed and the signature image (blank
 * until signed). Tapping the signature pad hands the row's position and signature to the
 * listener, which takes the signature and redraws the row; a completed checklist cannot be
 * signed again.
 */
public class ChecklistSignAdapter extends RecyclerView.Adapter<ChecklistSignAdapter.ViewHolder> {
	public static final String MODULE ="ChecklistSignAdapter";
	public static String TAG ="";

	private AppCompatActivity mActivity;
	private List<ChecklistSignatures> items;
	private boolean IsCompleted;
	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;

	//CallBack
	private OnActionClickListener mCallback;

	public interface OnActionClickListener {
		public void onSignClick(int Position, ChecklistSignatures objSign);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView lbl_SignName;
		public TextView lbl_SignDate;
		public ImageView img_Sign;

		public ViewHolder(View itemView) {
			super(itemView);
			lbl_SignName = (TextView) itemView.findViewById(R.id.lbl_checklist_sign_name);
			lbl_SignDate = (TextView) itemView.findViewById(R.id.lbl_checklist_sign_date);
			img_Sign = (ImageView) itemView.findViewById(R.id.img_checklist_sign);

			lbl_SignName.setTypeface(tf_dosis_bold);
			lbl_SignDate.setTypeface(tf_dosis_book);

			img_Sign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = getAdapterPosition();
					// The IsCompleted check here is separate from setEnabled in binding, so a
					// completed checklist refuses the tap either way. A lost position or a missing
					// listener also drops it.
					if (!IsCompleted && mCallback != null && pos != RecyclerView.NO_POSITION)
						mCallback.onSignClick(pos, items.get(pos));
				}
			});
		}
	}

	public ChecklistSignAdapter(AppCompatActivity activity, List<ChecklistSignatures> objects, boolean IsCompleted) {
		this.mActivity = activity;
		this.items = objects;
		this.IsCompleted = IsCompleted;
		tf_dosis_book = Typeface.createFromAsset(activity.getAssets(), "font/Dosis-Book.ttf");
		// Both typefaces must exist before any holder is made: the name uses the bold one and the
		// date the book one.
		tf_dosis_bold = Typeface.createFromAsset(activity.getAssets(), "font/Dosis-Bold.ttf");
	}

	public void setOnItemClickListener(OnActionClickListener callback) {
		this.mCallback = callback;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_checklist_sign, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ChecklistSignatures objSign = items.get(position);

		holder.lbl_SignName.setText(objSign.getSignatureByName() == null ? "" : objSign.getSignatureByName());
		// The date text is TaskListAdapter.FormatDate applied to the stored signature date, as the
		// comment and note rows do for their own dates.
		holder.lbl_SignDate.setText(TaskListAdapter.FormatDate(objSign.getSignatureDate()));

		// Both branches set the image, so a recycled row never shows another person's signature.
		if (objSign.getSignBitmap() != null) {
			holder.img_Sign.setImageBitmap(objSign.getSignBitmap());
		} else {
			holder.img_Sign.setImageDrawable(null);
		}
		// The enabled state depends only on IsCompleted, so it is the same for every row of one
		// adapter.
		holder.img_Sign.setEnabled(!IsCompleted);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
