/*
 * Renders a checklist's fields as RecyclerView rows. One layout holds every kind of input, and
 * onBindViewHolder shows only the one that matches the field's DataTypeId. Text inputs and the
 * yes/no box write back into the shared ChecklistFields list through listeners made once per
 * holder. Picker inputs instead pass the row's position and field to OnMsgActionClickListener. The
 * holder's isBinding flag brackets each bind, so the setText and setChecked calls that fill a row
 * are not taken as user edits. IsCompleted is fixed at construction and, together with each
 * field's IsEditable, decides whether the inputs accept changes.
 */
package com.pelronix.tkrototherm.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.pojo.ChecklistFields;

import java.util.List;

/**
 * Rows of a checklist's core fields: the field label (a red " *" when mandatory) and one input
 * for the field's data type:
 * 1 number, 2 text, 3 multi-line text (typed into the field's core value as the user types),
 * 4 single selection, 5 multi selection, 6 date, 7 date and time (picked through the listener,
 * which stores the choice and asks for the row to be redrawn), 8 yes/no (core value "1" or "0").
 * Read-only fields (IsEditable "0") and every field of a completed checklist cannot be changed.
 */
public class ChecklistCoreAdpater extends RecyclerView.Adapter<ChecklistCoreAdpater.ViewHolder> {
	public static final String MODULE ="ChecklistCoreAdpater";
	public static String TAG ="";

	/**
	 * These are type ids compared as strings with getDataTypeId. A field whose id matches none of
	 * them binds with only its label visible.
	 */
	private final String NUMERIC = "1";
	private final String SINGLETEXT = "2";
	private final String MULTILINE = "3";
	private final String SINGLESELECTION = "4";
	private final String MULTISELECTION = "5";
	private final String DATE = "6";
	private final String DATETIME = "7";
	private final String SWITCH = "8";

	private AppCompatActivity mActivity;
	private List<ChecklistFields> items;
	private boolean IsCompleted;
	private Typeface tf_dosis_book;

	//CallBack
	private OnMsgActionClickListener mCallback;

	/**
	 * Every callback gets the row's position and its field, for the screen to show a picker,
	 * store the choice in the field and redraw that row.
	 */
	public interface OnMsgActionClickListener {
		public void onDateClick(int position, ChecklistFields objMsg);

		public void onDateTimeClick(int position, ChecklistFields objMsg);

		public void onTimeClick(int position, ChecklistFields objMsg);

		public void onSingleSelectClick(int position, ChecklistFields objMsg);

		public void onMultiSelectClick(int position, ChecklistFields objMsg);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView lbl_FieldLabel;
		public EditText edt_Numeric;
		public EditText edt_Text;
		public EditText edt_Multiline;
		public TextView txt_SingleSelect;
		public TextView txt_MultiSelect;
		public TextView txt_Date;
		public LinearLayout lay_DateTime;
		public TextView txt_DateTimeDate;
		public TextView txt_DateTimeTime;
		public CheckBox chk_Switch;

		/**
		 * Off while a row is being bound, so filling the inputs never writes back to a field.
		 */
		boolean isBinding = false;

		public ViewHolder(View itemView) {
			super(itemView);
			lbl_FieldLabel = (TextView) itemView.findViewById(R.id.lbl_core_label);
			edt_Numeric = (EditText) itemView.findViewById(R.id.edt_core_numeric);
			edt_Text = (EditText) itemView.findViewById(R.id.edt_core_text);
			edt_Multiline = (EditText) itemView.findViewById(R.id.edt_core_multiline);
			txt_SingleSelect = (TextView) itemView.findViewById(R.id.txt_core_single_select);
			txt_MultiSelect = (TextView) itemView.findViewById(R.id.txt_core_multi_select);
			txt_Date = (TextView) itemView.findViewById(R.id.txt_core_date);
			lay_DateTime = (LinearLayout) itemView.findViewById(R.id.lay_core_datetime);
			txt_DateTimeDate = (TextView) itemView.findViewById(R.id.txt_core_datetime_date);
			txt_DateTimeTime = (TextView) itemView.findViewById(R.id.txt_core_datetime_time);
			chk_Switch = (CheckBox) itemView.findViewById(R.id.chk_core_switch);

			lbl_FieldLabel.setTypeface(tf_dosis_book);
			edt_Numeric.setTypeface(tf_dosis_book);
			edt_Text.setTypeface(tf_dosis_book);
			edt_Multiline.setTypeface(tf_dosis_book);
			txt_SingleSelect.setTypeface(tf_dosis_book);
			txt_MultiSelect.setTypeface(tf_dosis_book);
			txt_Date.setTypeface(tf_dosis_book);
			txt_DateTimeDate.setTypeface(tf_dosis_book);
			txt_DateTimeTime.setTypeface(tf_dosis_book);

			// One watcher per input for the holder's life; it writes to the field of whatever
			// row the holder shows at the time.
			TextWatcher coreValueWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The change is skipped while isBinding is set. Otherwise the setText calls in
					// onBindViewHolder would write each field's own value back and could land on
					// the wrong field mid-rebind. It is also skipped when the holder has no
					// adapter position, as during removal.
					int pos = getAdapterPosition();
					if (!isBinding && pos != RecyclerView.NO_POSITION) {
						// The raw text is stored unchecked, even for the numeric input. Clearing
						// that box stores an empty string, not zero.
						items.get(pos).setCoreValue(s.toString());
					}
				}
			};
			edt_Numeric.addTextChangedListener(coreValueWatcher);
			edt_Text.addTextChangedListener(coreValueWatcher);
			edt_Multiline.addTextChangedListener(coreValueWatcher);

			chk_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					// For example, ticking the box on row 3 stores "1" as that field's core value
					// and unticking stores "0". On the next bind, "1" or "true" in any case reads
					// back as ticked.
					int pos = getAdapterPosition();
					if (!isBinding && pos != RecyclerView.NO_POSITION) {
						items.get(pos).setCoreValue(isChecked ? "1" : "0");
					}
				}
			});

			txt_SingleSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Enabled state is set on every bind, and a disabled view does not run its
					// click listener. So read-only fields and completed checklists never reach
					// these callbacks, and a missing listener or a lost position drops the tap
					// too.
					int pos = getAdapterPosition();
					if (mCallback != null && pos != RecyclerView.NO_POSITION)
						mCallback.onSingleSelectClick(pos, items.get(pos));
				}
			});
			txt_MultiSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = getAdapterPosition();
					if (mCallback != null && pos != RecyclerView.NO_POSITION)
						mCallback.onMultiSelectClick(pos, items.get(pos));
				}
			});
			txt_Date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = getAdapterPosition();
					if (mCallback != null && pos != RecyclerView.NO_POSITION)
						mCallback.onDateClick(pos, items.get(pos));
				}
			});
			// A date-time field's two halves go to separate callbacks: the date half to
			// onDateTimeClick and the time half to onTimeClick, each with the same position and
			// field.
			txt_DateTimeDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = getAdapterPosition();
					if (mCallback != null && pos != RecyclerView.NO_POSITION)
						mCallback.onDateTimeClick(pos, items.get(pos));
				}
			});
			txt_DateTimeTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = getAdapterPosition();
					if (mCallback != null && pos != RecyclerView.NO_POSITION)
						mCallback.onTimeClick(pos, items.get(pos));
				}
			});
		}
	}

	/**
	 * Loaded before any ViewHolder exists, because the holder constructor applies it to the label
	 * and every input.
	 */
	public ChecklistCoreAdpater(AppCompatActivity activity, List<ChecklistFields> objects, boolean IsCompleted) {
		this.mActivity = activity;
		this.items = objects;
		this.IsCompleted = IsCompleted;
		tf_dosis_book = Typeface.createFromAsset(activity.getAssets(), "font/Dosis-Book.ttf");
	}

	public void setOnItemClickListener(OnMsgActionClickListener callback) {
		this.mCallback = callback;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_checklist_core, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ChecklistFields objField = items.get(position);
		// A null type id becomes empty, so every equals check below fails and the row shows only
		// its label.
		String dataType = objField.getDataTypeId() == null ? "" : objField.getDataTypeId();

		// Set before any setText or setChecked below, because those fire the holder's watcher and
		// check listener synchronously.
		holder.isBinding = true;

		String label = objField.getFieldLabel() == null ? "" : objField.getFieldLabel();
		// IsMandatory counts as set only for "1" or "true" in any case; null or anything else
		// shows the plain label. For example, label "Pressure" with IsMandatory "TRUE" shows
		// "Pressure *" with only the star in red.
		if ("1".equals(objField.getIsMandatory()) || "true".equalsIgnoreCase(objField.getIsMandatory())) {
			SpannableString modeStar = new SpannableString(" *");
			modeStar.setSpan(new ForegroundColorSpan(Color.RED), 0, modeStar.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.lbl_FieldLabel.setText(TextUtils.concat(label, modeStar));
		} else {
			holder.lbl_FieldLabel.setText(label);
		}

		// Exactly one input shows for the field's type; the rest are hidden, as rows are recycled
		// across types.
		holder.edt_Numeric.setVisibility(NUMERIC.equals(dataType) ? View.VISIBLE : View.GONE);
		holder.edt_Text.setVisibility(SINGLETEXT.equals(dataType) ? View.VISIBLE : View.GONE);
		holder.edt_Multiline.setVisibility(MULTILINE.equals(dataType) ? View.VISIBLE : View.GONE);
		holder.txt_SingleSelect.setVisibility(SINGLESELECTION.equals(dataType) ? View.VISIBLE : View.GONE);
		holder.txt_MultiSelect.setVisibility(MULTISELECTION.equals(dataType) ? View.VISIBLE : View.GONE);
		holder.txt_Date.setVisibility(DATE.equals(dataType) ? View.VISIBLE : View.GONE);
		holder.lay_DateTime.setVisibility(DATETIME.equals(dataType) ? View.VISIBLE : View.GONE);
		holder.chk_Switch.setVisibility(SWITCH.equals(dataType) ? View.VISIBLE : View.GONE);

		// Only the visible input is refilled. Hidden inputs may still hold text from a row the
		// holder showed before.
		String coreValue = objField.getCoreValue() == null ? "" : objField.getCoreValue();

		if (NUMERIC.equals(dataType)) {
			holder.edt_Numeric.setText(coreValue);
		} else if (SINGLETEXT.equals(dataType)) {
			holder.edt_Text.setText(coreValue);
		} else if (MULTILINE.equals(dataType)) {
			holder.edt_Multiline.setText(coreValue);
		} else if (SINGLESELECTION.equals(dataType)) {
			holder.txt_SingleSelect.setText(GetSelectedName(objField.getLstSingleSelection(), coreValue));
		} else if (MULTISELECTION.equals(dataType)) {
			// A multi selection's core value is shown as stored, with no lookup against the
			// options.
			holder.txt_MultiSelect.setText(coreValue.isEmpty() ? "Select" : coreValue);
		} else if (DATE.equals(dataType)) {
			// Date and date-time rows show FieldDate and FieldTime rather than the core value, so
			// a picker callback must set those fields for the row to change.
			holder.txt_Date.setText(IsEmpty(objField.getFieldDate()) ? "Select" : objField.getFieldDate());
		} else if (DATETIME.equals(dataType)) {
			holder.txt_DateTimeDate.setText(IsEmpty(objField.getFieldDate()) ? "Select" : objField.getFieldDate());
			holder.txt_DateTimeTime.setText(IsEmpty(objField.getFieldTime()) ? "Select" : objField.getFieldTime());
		} else if (SWITCH.equals(dataType)) {
			holder.chk_Switch.setChecked(coreValue.equals("1") || coreValue.equalsIgnoreCase("true"));
		}

		// An IsEditable of "0" locks the field; null or any other value leaves it editable unless
		// the checklist is completed. Every input is set, visible or not, so a recycled holder
		// never keeps the previous row's enabled state.
		boolean isEditable = !IsCompleted && !"0".equals(objField.getIsEditable());
		holder.edt_Numeric.setEnabled(isEditable);
		holder.edt_Text.setEnabled(isEditable);
		holder.edt_Multiline.setEnabled(isEditable);
		holder.txt_SingleSelect.setEnabled(isEditable);
		holder.txt_MultiSelect.setEnabled(isEditable);
		holder.txt_Date.setEnabled(isEditable);
		holder.txt_DateTimeDate.setEnabled(isEditable);
		holder.txt_DateTimeTime.setEnabled(isEditable);
		holder.chk_Switch.setEnabled(isEditable);

		// Cleared last, after every view is filled, so edits the user makes from here on reach the
		// field again.
		holder.isBinding = false;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Only null and the empty string count as empty; a value of spaces is shown as it is.
	 */
	private boolean IsEmpty(String value) {
		return value == null || value.equals("");
	}

	/**
	 * A single selection stores the option's object id; the row shows that option's name, or
	 * "Select" when nothing matching is stored.
	 */
	private String GetSelectedName(List<CommonClass> options, String selectedId) {
		// The empty check runs first, so an empty id never reaches nameOf; otherwise nameOf is
		// given "Select" as its fallback.
		return selectedId.isEmpty() ? "Select" : CommonClass.nameOf(options, selectedId, "Select");
	}
}
