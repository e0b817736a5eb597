/*
 * Adapts checklist data for an ExpandableListView, with one group row per ChecklistEntryHeader and
 * one child row per ChecklistEntryQues. The child questions are found by using the group's header
 * as the key into the child map. Each child row is built fresh and then configured by two helpers:
 * setCustomFieldControlVisibility shows the input widget that matches the question's control type,
 * and setCustomFieldControlValues fills that widget from the stored answer. Every user action on a
 * row is forwarded to the OnActionClickedListener with the group and child positions and the
 * question object, so the host does the saving. When the checklist is completed, the inputs are
 * disabled and their click handlers are removed.
 */
package com.pelronix.tkrototherm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.database.AppChecklistFieldTypeValuesHelper;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable ListView Adapter
 */
public class ExpandableCheckListAdapter extends BaseExpandableListAdapter {

    /**
     * Log tag passed to Log.e by all three exception handlers in this adapter.
     */
    public static final String MODULE = "ExpandableCheckListAdtr";
    /**
     * Public, mutable and empty by default. It is put in front of every logged exception message,
     * so a caller can set it to tell apart log lines from different screens.
     */
    public static String TAG = "";

    /**
     * Control type codes. They are compared against the integer parsed from the question's control
     * type ID, so they must match the codes stored with the questions. Any other code, including
     * 0, matches no branch, and the row keeps the visibility defaults from the layout.
     */
    private final int NUMERIC = 4;
    private final int SINGLETEXT = 5;
    private final int MULTILINE = 6;
    private final int SINGLESELECTION = 7;
    private final int MULTISELECTION = 8;
    private final int DATE = 9;
    private final int DATETIME = 10;
    private final int SWITCH = 2;
    private final int LEVEL = 3;
    private final int NOTAPPLICABLE = 1;

    /**
     * Set once in the constructor. When true, getChildView makes every row read-only after binding
     * it.
     */
    boolean IsCompleted;

    /**
     * Used to reach the layout inflater and the asset manager, and it is passed on to the field
     * value helper.
     */
    private Context _context;
    /**
     * Each header in this list must also be a key in _listDataChild. getChild, getChildrenCount
     * and getChildView all look up children with _listDataChild.get(header), so a header with no
     * map entry yields null at that lookup.
     */
    private List<ChecklistEntryHeader> _listDataHeader; // header titles
    // child data in format of header, child questions
    private HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> _listDataChild;
    /**
     * Loaded once per adapter instance so that rows don't load font files again while binding.
     * Book is used for row text and bold for group headers. Light is loaded here but not applied
     * anywhere in the shown code.
     */
    private Typeface tf_dosis_book, tf_dosis_light, tf_dosis_bold;

    //CallBack
    OnActionClickedListener mCallback;

    /**
     * Turns a stored single-selection answer into the text shown in the row.
     */
    AppChecklistFieldTypeValuesHelper objChecklistFieldTypeValuehelper;

    /**
     * The header list and child map are stored as references, not copied. Changes the caller makes
     * to them show up on the next bind, though the list only redraws when it is told that the data
     * changed.
     */
    public ExpandableCheckListAdapter(Context context,
                                      List<ChecklistEntryHeader> listDataHeader,
                                      HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listChildData, Boolean isCompleted, OnActionClickedListener callback) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.mCallback = callback;
        this.IsCompleted = isCompleted;
        // Typeface.createFromAsset throws if an asset path is missing. That would make the
        // constructor fail, because this code does not catch it.
        tf_dosis_book = Typeface.createFromAsset(_context.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_light = Typeface.createFromAsset(_context.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(_context.getAssets(), "font/Dosis-Bold.ttf");

        // Built once here and shared by all single-selection rows.
        objChecklistFieldTypeValuehelper = new AppChecklistFieldTypeValuesHelper(_context);
    }

    /**
     * Host callbacks for row actions. Each one receives the group position, the child position and
     * the live question object, so the host can update that object and then refresh the list.
     */
    public interface OnActionClickedListener {
        public void questionImageClicked(int groupPosition, int childPosition, ChecklistEntryQues objCheckListQues);

        public void questionCommentClicked(int groupPosition, int childPosition, ChecklistEntryQues objCheckListQues);

        public void questionFlagClicked(int groupPosition, int childPosition, ChecklistEntryQues objCheckListQues, Boolean isChecked);

        public void questionSwitchClicked(int groupPosition, int childPosition, ChecklistEntryQues objCheckListQues, Boolean isChecked);

        public void questionDropdownClicked(int groupPosition, int childPosition, ChecklistEntryQues objCheckListQues);

        public void onTextChangeEditText(int groupPosition, int childPosition, ChecklistEntryQues objCheckListQues, String text);

        public void onSingleSelectClick(int groupPosition, int childPosition, ChecklistEntryQues objChecklistEntryQues);

        public void onMultiSelectClick(int groupPosition, int childPosition, ChecklistEntryQues objChecklistEntryQues);

        public void onDateClick(int groupPosition, int childPosition, ChecklistEntryQues objChecklistEntryQues);

        public void onDateTimeClick(int groupPosition, int childPosition, ChecklistEntryQues objChecklistEntryQues);

        public void onTimeClick(int groupPosition, int childPosition, ChecklistEntryQues objChecklistEntryQues);

    }

    /**
     * Reaches the child in two steps: the header at groupPosition gives the key into the child
     * map, and that key's list is indexed by childPosition.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    /**
     * The ID is only the position within its group. This matches hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds one question row. The steps run in this order: parse the control type, inflate, bind
     * labels, choose the visible control, fill its value, set the icons, attach listeners, then
     * lock the row if the checklist is completed. Every step is inside one try block. If an
     * exception is thrown, it is logged and the method returns whatever convertView refers to at
     * that moment.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Stays 0 if parsing fails. However, a parse failure jumps straight to the catch block, so
        // the value 0 is never used for binding.
        int iControlType = 0;

        try {

            // The control type is stored as a string and parsed to an int here. A value that is
            // not numeric throws NumberFormatException before any inflation happens, so the
            // caller's convertView is returned unchanged.
            iControlType = Integer.parseInt(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition).getQuestionControlTypeID());

            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and any recycled convertView is ignored. This
            // means each row starts with no listeners. Without it, the text watchers added below
            // would pile up on reused EditTexts and fire once for every past binding.
            convertView = infalInflater.inflate(R.layout.item_task_checklist_questions,
                    null);

            // Holds references to every widget this row may need. Only the one that matches the
            // control type ends up visible.
            final ViewHolder1 holder1 = new ViewHolder1();

            holder1.lbl_QuestionDescription = (TextView) convertView
                    .findViewById(R.id.lbl_questionDescription);
            holder1.lbl_RowNo = (TextView) convertView.findViewById(R.id.lbl_serialNo);

            holder1.img_Photos = (ImageView) convertView.findViewById(R.id.img_photos);
            holder1.img_comments = (ImageView) convertView.findViewById(R.id.img_comments);
            holder1.img_drop = (ImageView) convertView.findViewById(R.id.img_drop);

            holder1.Chk_Flagged = (CheckBox) convertView.findViewById(R.id.chk_flagged);
            holder1.Chk_YesNo = (CheckBox) convertView.findViewById(R.id.chk_yesno);

            holder1.Lyt_drop = (LinearLayout) convertView.findViewById(R.id.lyt_drop);
            holder1.Lyt_switch = (LinearLayout) convertView.findViewById(R.id.lyt_switch);

            holder1.edt_Nmeric = (EditText) convertView.findViewById(R.id.txt_Text_numeric);
            holder1.edt_Text = (EditText) convertView.findViewById(R.id.txt_Text);
            holder1.edt_multiline = (EditText) convertView.findViewById(R.id.txt_Txtview_multi);
            holder1.txt_SingleSelectView = (TextView) convertView.findViewById(R.id.txt_SingleSelect);
            holder1.txt_MultiSelectView = (TextView) convertView.findViewById(R.id.txt_MultiSelect);
            holder1.txt_DateView = (TextView) convertView.findViewById(R.id.txt_Date);
            holder1.txt_DateTview = (TextView) convertView.findViewById(R.id.txt_Dates);
            holder1.txt_TimeView = (TextView) convertView.findViewById(R.id.txt_Times);
            holder1.lay_DateTimeLayout = (LinearLayout) convertView.findViewById(R.id.lay_datetime);
            holder1.edt_Nmeric.setTypeface(tf_dosis_book);
            holder1.edt_Text.setTypeface(tf_dosis_book);
            holder1.edt_multiline.setTypeface(tf_dosis_book);
            holder1.txt_SingleSelectView.setTypeface(tf_dosis_book);
            holder1.txt_MultiSelectView.setTypeface(tf_dosis_book);
            holder1.txt_DateView.setTypeface(tf_dosis_book);
            holder1.txt_DateTview.setTypeface(tf_dosis_book);
            holder1.txt_TimeView.setTypeface(tf_dosis_book);
            holder1.lbl_QuestionDescription.setTypeface(tf_dosis_book);

            // The question text is coloured black across its full length so it contrasts with the
            // red marker added for mandatory questions.
            ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.BLACK);
            SpannableString modeText = new SpannableString(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition).getCheckListQuestion());
            modeText.setSpan(textSpan, 0, modeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The " *" suffix is coloured red over both of its characters. It is joined to the
            // question text only when the answer is mandatory.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            SpannableString modeStar = new SpannableString(" *");
            modeStar.setSpan(colorSpan, 0, modeStar.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder1.lbl_RowNo.setTypeface(tf_dosis_book);
            holder1.lbl_RowNo.setText(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition).getRowNo());

            // The holder is stored as the view's tag. No method in this adapter reads it back for
            // child rows, because each call inflates a new one.
            convertView.setTag(holder1);

            ChecklistEntryQues checklistEntryQues = this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);

            // The mandatory flag is a string. Both "true" and "1" count, ignoring case, so "TRUE"
            // also adds the marker, while "0", "false" or "yes" show the plain question text.
            if (checklistEntryQues.getAnswerIsMandatory().equalsIgnoreCase("true") || checklistEntryQues.getAnswerIsMandatory().equalsIgnoreCase("1")) {
                holder1.lbl_QuestionDescription.setText(TextUtils.concat(modeText, modeStar));
            } else {
                holder1.lbl_QuestionDescription.setText(checklistEntryQues.getCheckListQuestion());
            }

            //Show or Hide Control Field according to field type
            setCustomFieldControlVisibility(holder1, iControlType);
            // This runs before any listener is attached. The setText and setChecked calls made
            // while filling values therefore do not trigger onTextChangeEditText or
            // questionSwitchClicked.
            setCustomFieldControlValues(holder1, iControlType, checklistEntryQues);

            //Set values, photo comment & flag icons according to question
            if (checklistEntryQues.getIsFlag().equalsIgnoreCase("true") || checklistEntryQues.getIsFlag().equalsIgnoreCase("1")) {
                // The flag state is set before its change listener is registered below, so
                // restoring the stored flag does not call questionFlagClicked.
                holder1.Chk_Flagged.setChecked(true);
            } else {
                holder1.Chk_Flagged.setChecked(false);
            }

            // A temporary photo location is checked first, then the saved one. If either is
            // non-null and non-empty, the "photo present" icon is shown. Only when both are absent
            // or empty is the "no photo" icon used.
            if ((checklistEntryQues.getTempPhotoLocation() != null) && (!checklistEntryQues.getTempPhotoLocation().equals(""))) {
                holder1.img_Photos.setImageResource(R.drawable.ic_photo_yes);
            } else if ((checklistEntryQues.getPhotoLocation() != null) && (!checklistEntryQues.getPhotoLocation().equals(""))) {
                holder1.img_Photos.setImageResource(R.drawable.ic_photo_yes);
            } else {
                holder1.img_Photos.setImageResource(R.drawable.ic_photo_no);
            }

            // The comments icon reflects only whether saved comment text exists. Null and "" both
            // give the "no comments" icon.
            if ((checklistEntryQues.getEntryComments() != null) && (!checklistEntryQues.getEntryComments().equals(""))) {
                holder1.img_comments.setImageResource(R.drawable.ic_comments_yes);
            } else {
                holder1.img_comments.setImageResource(R.drawable.ic_comments_no);
            }

            //Click Listener

            //Button : Image Photos
            holder1.img_Photos.setOnClickListener(new View.OnClickListener() {
                // The question is looked up again at click time rather than taken from the
                // captured object. This way the callback gets whatever object is currently at
                // these positions in the map.
                public void onClick(View v) {
                    ChecklistEntryQues objCheckListQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                    mCallback.questionImageClicked(groupPosition, childPosition, objCheckListQues);
                }
            });

            //Button : Image Comments
            holder1.img_comments.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ChecklistEntryQues objCheckListQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                    mCallback.questionCommentClicked(groupPosition, childPosition, objCheckListQues);
                }
            });

            //Button : CheckBox Flag
            holder1.Chk_Flagged.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // This also fires when the user toggles the box, and it passes the new checked
                    // state. Clicks are blocked when the checklist is completed because the box is
                    // made unclickable, but the listener itself stays attached.
                    ChecklistEntryQues objCheckListQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                    mCallback.questionFlagClicked(groupPosition, childPosition, objCheckListQues, isChecked);
                }
            });

            //Button : CheckBox YesNo
            holder1.Chk_YesNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ChecklistEntryQues objCheckListQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                    // This fires only on user changes. The stored answer was applied by setChecked
                    // before this listener existed.
                    mCallback.questionSwitchClicked(groupPosition, childPosition, objCheckListQues, isChecked);
                }
            });

            //Button : Dropdown change
            holder1.img_drop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChecklistEntryQues objCheckListQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                    // The drop icon is shown only for LEVEL questions, so in practice this
                    // callback comes from level rows.
                    mCallback.questionDropdownClicked(groupPosition, childPosition, objCheckListQues);
                }
            });

            // Date click listener
            if (holder1.txt_DateView != null) {
                // Unlike the listeners above, which capture the final method parameters, these
                // picker listeners read the positions from keyed view tags. Keyed setTag requires
                // an application resource ID as the key, which is why R.string IDs are used.
                holder1.txt_DateView.setTag(R.string.tag_group_position, groupPosition);
                holder1.txt_DateView.setTag(R.string.tag_child_position, childPosition);
                holder1.txt_DateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The local variables shadow the method parameters, so the positions come
                        // from the tags set above. For this freshly inflated row they hold the
                        // same values as the parameters.
                        int groupPosition = (int) view.getTag(R.string.tag_group_position);
                        int childPosition = (int) view.getTag(R.string.tag_child_position);

                        ChecklistEntryQues objChecklistEntryQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);

                        // If no callback was supplied, the click is ignored.
                        if (mCallback != null) {
                            mCallback.onDateClick(groupPosition, childPosition, objChecklistEntryQues);
                        }
                    }
                });

            }
            // Date part of date-time click listener
            if (holder1.txt_DateTview != null) {
                holder1.txt_DateTview.setTag(R.string.tag_group_position, groupPosition);
                holder1.txt_DateTview.setTag(R.string.tag_child_position, childPosition);
                holder1.txt_DateTview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int groupPosition = (int) view.getTag(R.string.tag_group_position);
                        int childPosition = (int) view.getTag(R.string.tag_child_position);

                        ChecklistEntryQues objChecklistEntryQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);

                        if (mCallback != null) {
                            // Only the date half of a DATETIME row is handled here. The time half
                            // has its own listener, which calls onTimeClick.
                            mCallback.onDateTimeClick(groupPosition, childPosition, objChecklistEntryQues);

                        }
                    }
                });

            }
            // Time click listener
            if (holder1.txt_TimeView != null) {
                holder1.txt_TimeView.setTag(R.string.tag_group_position, groupPosition);
                holder1.txt_TimeView.setTag(R.string.tag_child_position, childPosition);
                holder1.txt_TimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int groupPosition = (int) view.getTag(R.string.tag_group_position);
                        int childPosition = (int) view.getTag(R.string.tag_child_position);

                        ChecklistEntryQues objChecklistEntryQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);

                        if (mCallback != null) {
                            mCallback.onTimeClick(groupPosition, childPosition, objChecklistEntryQues);
                        }
                    }
                });

            }


            // Single select click listener
            if (holder1.txt_SingleSelectView != null) {
                holder1.txt_SingleSelectView.setTag(R.string.tag_group_position, groupPosition);
                holder1.txt_SingleSelectView.setTag(R.string.tag_child_position, childPosition);
                holder1.txt_SingleSelectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int groupPosition = (int) view.getTag(R.string.tag_group_position);
                        int childPosition = (int) view.getTag(R.string.tag_child_position);

                        ChecklistEntryQues objChecklistEntryQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);

                        if (mCallback != null) {
                            // The host is expected to show the choices and store the selected
                            // value as the answer. setCustomFieldControlValues then shows that
                            // answer through the field value helper.
                            mCallback.onSingleSelectClick(groupPosition, childPosition, objChecklistEntryQues);
                        }
                    }
                });

            }
            // Multi select click listener
            if (holder1.txt_MultiSelectView != null) {
                holder1.txt_MultiSelectView.setTag(R.string.tag_group_position, groupPosition);
                holder1.txt_MultiSelectView.setTag(R.string.tag_child_position, childPosition);
                holder1.txt_MultiSelectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int groupPosition = (int) view.getTag(R.string.tag_group_position);
                        int childPosition = (int) view.getTag(R.string.tag_child_position);

                        ChecklistEntryQues objChecklistEntryQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);

                        if (mCallback != null) {
                            // The multi-select text shows the answer string as stored, so the host
                            // decides how the chosen values are combined into one string.
                            mCallback.onMultiSelectClick(groupPosition, childPosition, objChecklistEntryQues);
                        }
                    }
                });

            }

            // NUMERIC EditText Onchange listener
            if (holder1.edt_Nmeric != null) {
                holder1.edt_Nmeric.setTag(R.string.tag_group_position, groupPosition);
                holder1.edt_Nmeric.setTag(R.string.tag_child_position, childPosition);
                // Only afterTextChanged does any work. The other two TextWatcher methods are
                // required by the interface and are empty.
                holder1.edt_Nmeric.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // This fires on every keystroke and passes the whole current text, not the
                        // change. For example, typing "12" into an empty field makes two calls,
                        // with "1" and then "12".
                        ChecklistEntryQues objCheckListQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                        mCallback.onTextChangeEditText(groupPosition, childPosition, objCheckListQues, editable.toString());

                    }
                });
            }

            // TEXT EditText Onchange listener
            if (holder1.edt_Text != null) {
                holder1.edt_Text.setTag(R.string.tag_group_position, groupPosition);
                holder1.edt_Text.setTag(R.string.tag_child_position, childPosition);
                holder1.edt_Text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // Single-line text uses the same callback as the numeric and multiline
                        // fields. The host can tell them apart by the question's control type.
                        ChecklistEntryQues objCheckListQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                        mCallback.onTextChangeEditText(groupPosition, childPosition, objCheckListQues, editable.toString());

                    }
                });
            }

            // MULTILINE EditText OnChange Listener
            if (holder1.edt_multiline != null) {
                holder1.edt_multiline.setTag(R.string.tag_group_position, groupPosition);
                holder1.edt_multiline.setTag(R.string.tag_child_position, childPosition);
                holder1.edt_multiline.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        ChecklistEntryQues objCheckListQues = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                        mCallback.onTextChangeEditText(groupPosition, childPosition, objCheckListQues, editable.toString());

                    }
                });
            }

            // This runs after all listeners are attached, so it overrides them. EditTexts are
            // disabled, CheckBoxes become unclickable, and the picker and drop click listeners are
            // cleared. The photo and comment icons keep their listeners and stay active on
            // completed checklists.
            if (IsCompleted) {
                holder1.Chk_YesNo.setClickable(false);
                holder1.Chk_Flagged.setClickable(false);
                holder1.edt_Nmeric.setEnabled(false);
                holder1.edt_Text.setEnabled(false);
                holder1.edt_multiline.setEnabled(false);

                holder1.txt_SingleSelectView.setOnClickListener(null);
                holder1.txt_MultiSelectView.setOnClickListener(null);
                // Clearing the listener stops the date picker from opening. The TextView still
                // shows the stored date.
                holder1.txt_DateView.setOnClickListener(null);
                holder1.txt_DateTview.setOnClickListener(null);
                holder1.txt_TimeView.setOnClickListener(null);
                holder1.img_drop.setOnClickListener(null);
            }

        } catch (Exception e) {
            // Any exception thrown during binding ends up here, including a null answer string or
            // a missing child entry. The row is returned partly bound instead of crashing the
            // list.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * Throws NullPointerException if the header has no list in the child map. An empty list gives
     * a group with no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();

    }

    /**
     * Returns the header object itself, which is also the key used in the child map.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    /**
     * Like getChildId, the ID is just the position, which is valid only because hasStableIds
     * returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group rows, unlike child rows, reuse a recycled convertView through the ViewHolder pattern.
     * Only the header text changes between bindings.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        try {

            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;

            // Only a new view gets the bold typeface and a holder. Recycled views already have
            // both from their first inflation.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_task_checklist_header, null);

                holder = new ViewHolder();
                holder.lblListHeader = (TextView) convertView.findViewById(R.id.lbl_header);
                holder.lblListHeader.setTypeface(tf_dosis_bold);

                convertView.setTag(holder);
            } else {
                // This assumes any recycled group view was created by this method, because the tag
                // is cast straight to ViewHolder.
                holder = (ViewHolder) convertView.getTag();
            }

            // Set on every call, so a recycled view always shows the header for its current
            // position.
            holder.lblListHeader.setText(_listDataHeader.get(groupPosition).getCheckListHeaderName());

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * Returning false tells the list that position-based IDs may refer to different items after
     * data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every question row reports itself as selectable. Actual input is done through the widgets
     * and listeners inside the row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header label of a recycled group row so findViewById runs once per inflated view.
     */
    private class ViewHolder {
        private TextView lblListHeader; // Header Text
    }

    /**
     * For each known control type, exactly one input widget, or the date-time pair, is set to
     * VISIBLE and the others to GONE. The drop layout is INVISIBLE rather than GONE for most
     * types, so it still takes space in the row. It is GONE for SWITCH, so the switch layout can
     * take its place, and VISIBLE for LEVEL. An unknown type changes nothing.
     */
    private void setCustomFieldControlVisibility(ViewHolder1 holder1, int iControlType) {
        if (NUMERIC == iControlType) {
            // INVISIBLE keeps the drop layout's space, so the other row elements stay in the same
            // place across control types.
            holder1.Lyt_drop.setVisibility(View.INVISIBLE);
            holder1.Lyt_switch.setVisibility(View.GONE);
            holder1.edt_Nmeric.setVisibility(View.VISIBLE);
            holder1.edt_Text.setVisibility(View.GONE);
            holder1.edt_multiline.setVisibility(View.GONE);
            holder1.txt_SingleSelectView.setVisibility(View.GONE);
            holder1.txt_MultiSelectView.setVisibility(View.GONE);
            holder1.txt_DateView.setVisibility(View.GONE);
            holder1.txt_DateTview.setVisibility(View.GONE);
            holder1.txt_TimeView.setVisibility(View.GONE);
            holder1.lay_DateTimeLayout.setVisibility(View.GONE);

        } else if (SINGLETEXT == iControlType) {
            holder1.Lyt_drop.setVisibility(View.INVISIBLE);
            holder1.Lyt_switch.setVisibility(View.GONE);
            holder1.edt_Nmeric.setVisibility(View.GONE);
            holder1.edt_Text.setVisibility(View.VISIBLE);
            holder1.edt_multiline.setVisibility(View.GONE);
            holder1.txt_SingleSelectView.setVisibility(View.GONE);
            holder1.txt_MultiSelectView.setVisibility(View.GONE);
            holder1.txt_DateView.setVisibility(View.GONE);
            holder1.txt_DateTview.setVisibility(View.GONE);
            holder1.txt_TimeView.setVisibility(View.GONE);
            holder1.lay_DateTimeLayout.setVisibility(View.GONE);
        } else if (MULTILINE == iControlType) {
            holder1.Lyt_drop.setVisibility(View.INVISIBLE);
            holder1.Lyt_switch.setVisibility(View.GONE);
            holder1.edt_Nmeric.setVisibility(View.GONE);
            holder1.edt_Text.setVisibility(View.GONE);
            holder1.edt_multiline.setVisibility(View.VISIBLE);
            holder1.txt_SingleSelectView.setVisibility(View.GONE);
            holder1.txt_MultiSelectView.setVisibility(View.GONE);
            holder1.txt_DateView.setVisibility(View.GONE);
            holder1.txt_DateTview.setVisibility(View.GONE);
            holder1.txt_TimeView.setVisibility(View.GONE);
            holder1.lay_DateTimeLayout.setVisibility(View.GONE);
        } else if (SINGLESELECTION == iControlType) {
            holder1.Lyt_drop.setVisibility(View.INVISIBLE);
            holder1.Lyt_switch.setVisibility(View.GONE);
            holder1.edt_Nmeric.setVisibility(View.GONE);
            holder1.edt_Text.setVisibility(View.GONE);
            holder1.edt_multiline.setVisibility(View.GONE);
            holder1.txt_SingleSelectView.setVisibility(View.VISIBLE);
            holder1.txt_MultiSelectView.setVisibility(View.GONE);
            holder1.txt_DateView.setVisibility(View.GONE);
            holder1.txt_DateTview.setVisibility(View.GONE);
            holder1.txt_TimeView.setVisibility(View.GONE);
            holder1.lay_DateTimeLayout.setVisibility(View.GONE);
        } else if (MULTISELECTION == iControlType) {
            holder1.Lyt_drop.setVisibility(View.INVISIBLE);
            holder1.Lyt_switch.setVisibility(View.GONE);
            holder1.edt_Nmeric.setVisibility(View.GONE);
            holder1.edt_Text.setVisibility(View.GONE);
            holder1.edt_multiline.setVisibility(View.GONE);
            holder1.txt_SingleSelectView.setVisibility(View.GONE);
            holder1.txt_MultiSelectView.setVisibility(View.VISIBLE);
            holder1.txt_DateView.setVisibility(View.GONE);
            holder1.txt_DateTview.setVisibility(View.GONE);
            holder1.txt_TimeView.setVisibility(View.GONE);
            holder1.lay_DateTimeLayout.setVisibility(View.GONE);
        } else if (DATE == iControlType) {
            holder1.Lyt_drop.setVisibility(View.INVISIBLE);
            holder1.Lyt_switch.setVisibility(View.GONE);
            holder1.edt_Nmeric.setVisibility(View.GONE);
            holder1.edt_Text.setVisibility(View.GONE);
            holder1.edt_multiline.setVisibility(View.GONE);
            holder1.txt_SingleSelectView.setVisibility(View.GONE);
            holder1.txt_MultiSelectView.setVisibility(View.GONE);
            holder1.txt_DateView.setVisibility(View.VISIBLE);
            holder1.txt_DateTview.setVisibility(View.GONE);
            holder1.txt_TimeView.setVisibility(View.GONE);
            holder1.lay_DateTimeLayout.setVisibility(View.GONE);

        } else if (DATETIME == iControlType) {
            holder1.Lyt_drop.setVisibility(View.INVISIBLE);
            holder1.Lyt_switch.setVisibility(View.GONE);
            holder1.edt_Nmeric.setVisibility(View.GONE);
            holder1.edt_Text.setVisibility(View.GONE);
            holder1.edt_multiline.setVisibility(View.GONE);
            holder1.txt_SingleSelectView.setVisibility(View.GONE);
            holder1.txt_MultiSelectView.setVisibility(View.GONE);
            holder1.txt_DateView.setVisibility(View.GONE);
            // DATETIME is the only type that shows two fields: the date view and the time view,
            // together with their container.
            holder1.txt_DateTview.setVisibility(View.VISIBLE);
            holder1.txt_TimeView.setVisibility(View.VISIBLE);
            holder1.lay_DateTimeLayout.setVisibility(View.VISIBLE);
        } else if (SWITCH == iControlType) {
            // Only SWITCH hides the drop layout completely, making room for the switch layout.
            holder1.Lyt_drop.setVisibility(View.GONE);
            holder1.Lyt_switch.setVisibility(View.VISIBLE);
            holder1.edt_Nmeric.setVisibility(View.GONE);
            holder1.edt_Text.setVisibility(View.GONE);
            holder1.edt_multiline.setVisibility(View.GONE);
            holder1.txt_SingleSelectView.setVisibility(View.GONE);
            holder1.txt_MultiSelectView.setVisibility(View.GONE);
            holder1.txt_DateView.setVisibility(View.GONE);
            holder1.txt_DateTview.setVisibility(View.GONE);
            holder1.txt_TimeView.setVisibility(View.GONE);
            holder1.lay_DateTimeLayout.setVisibility(View.GONE);
        } else if (LEVEL == iControlType) {
            // LEVEL is the only type that shows the drop layout. Its icon is tinted by the answer
            // in setCustomFieldControlValues.
            holder1.Lyt_drop.setVisibility(View.VISIBLE);
            holder1.Lyt_switch.setVisibility(View.GONE);
            holder1.edt_Nmeric.setVisibility(View.GONE);
            holder1.edt_Text.setVisibility(View.GONE);
            holder1.edt_multiline.setVisibility(View.GONE);
            holder1.txt_SingleSelectView.setVisibility(View.GONE);
            holder1.txt_MultiSelectView.setVisibility(View.GONE);
            holder1.txt_DateView.setVisibility(View.GONE);
            holder1.txt_DateTview.setVisibility(View.GONE);
            holder1.txt_TimeView.setVisibility(View.GONE);
            holder1.lay_DateTimeLayout.setVisibility(View.GONE);
        } else if (NOTAPPLICABLE == iControlType) {
            holder1.Lyt_drop.setVisibility(View.INVISIBLE);
            holder1.Lyt_switch.setVisibility(View.GONE);
            holder1.edt_Nmeric.setVisibility(View.GONE);
            holder1.edt_Text.setVisibility(View.GONE);
            holder1.edt_multiline.setVisibility(View.GONE);
            holder1.txt_SingleSelectView.setVisibility(View.GONE);
            holder1.txt_MultiSelectView.setVisibility(View.GONE);
            holder1.txt_DateView.setVisibility(View.GONE);
            holder1.txt_DateTview.setVisibility(View.GONE);
            holder1.txt_TimeView.setVisibility(View.GONE);
            holder1.lay_DateTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the widget for the given control type from the question. A null or empty answer gives
     * an empty EditText, "Select" for pickers, or an unchecked switch. Errors are logged and leave
     * the widget as it was, without being passed to getChildView's own handler.
     */
    private void setCustomFieldControlValues(ViewHolder1 holder1, int iControlType, ChecklistEntryQues checklistEntryQues) {

        try {
            if (NUMERIC == iControlType) {
                if ((checklistEntryQues.getAnswer() != null) && (!checklistEntryQues.getAnswer().equals(""))) {
                    holder1.edt_Nmeric.setText(checklistEntryQues.getAnswer());
                } else {
                    holder1.edt_Nmeric.setText("");
                }
            } else if (SINGLETEXT == iControlType) {
                if ((checklistEntryQues.getAnswer() != null) && (!checklistEntryQues.getAnswer().equals(""))) {
                    holder1.edt_Text.setText(checklistEntryQues.getAnswer());
                } else {
                    holder1.edt_Text.setText("");
                }
            } else if (MULTILINE == iControlType) {
                if ((checklistEntryQues.getAnswer() != null) && (!checklistEntryQues.getAnswer().equals(""))) {
                    holder1.edt_multiline.setText(checklistEntryQues.getAnswer());
                } else {
                    holder1.edt_multiline.setText("");
                }
            } else if (SINGLESELECTION == iControlType) {
                if ((checklistEntryQues.getAnswer() != null) && (!checklistEntryQues.getAnswer().equals(""))) {

                    // The stored single-selection answer is passed to the helper, and the helper's
                    // result is shown rather than the raw answer.
                    holder1.txt_SingleSelectView.setText(objChecklistFieldTypeValuehelper.getChecklistFieldTypeValue(checklistEntryQues.getAnswer()));

                } else {
                    holder1.txt_SingleSelectView.setText("Select");
                }
            } else if (MULTISELECTION == iControlType) {
                if ((checklistEntryQues.getAnswer() != null) && (!checklistEntryQues.getAnswer().equals(""))) {
                    holder1.txt_MultiSelectView.setText(checklistEntryQues.getAnswer());
                } else {
                    holder1.txt_MultiSelectView.setText("Select");
                }
                // This duplicates the visibility already set by setCustomFieldControlVisibility
                // for MULTISELECTION, so the view is visible whichever helper runs last.
                holder1.txt_MultiSelectView.setVisibility(View.VISIBLE);

            } else if (DATE == iControlType) {
                if ((checklistEntryQues.getFieldDate() != null) && (!checklistEntryQues.getFieldDate().equals(""))) {
                    holder1.txt_DateView.setText(checklistEntryQues.getFieldDate());
                } else {
                    holder1.txt_DateView.setText("Select");
                }
            } else if (DATETIME == iControlType) {
                if ((checklistEntryQues.getFieldDate() != null) && (!checklistEntryQues.getFieldDate().equals(""))) {
                    holder1.txt_DateTview.setText(checklistEntryQues.getFieldDate());
                } else {
                    holder1.txt_DateTview.setText("Select");
                }
                if ((checklistEntryQues.getFieldTime() != null) && (!checklistEntryQues.getFieldTime().equals(""))) {
                    holder1.txt_TimeView.setText(checklistEntryQues.getFieldTime());
                } else {
                    holder1.txt_TimeView.setText("Select");
                }
            } else if (SWITCH == iControlType) {
                // The switch is checked only for "true" or "1", ignoring case. Any other non-empty
                // value, such as "0" or "no", and a missing answer both leave it unchecked.
                if ((checklistEntryQues.getAnswer() != null) && (!checklistEntryQues.getAnswer().equals(""))) {
                    if (checklistEntryQues.getAnswer().equalsIgnoreCase("true") || checklistEntryQues.getAnswer().equalsIgnoreCase("1")) {
                        holder1.Chk_YesNo.setChecked(true);
                    } else {
                        holder1.Chk_YesNo.setChecked(false);
                    }
                } else {
                    holder1.Chk_YesNo.setChecked(false);
                }
            } else if (LEVEL == iControlType) {
                if ((checklistEntryQues.getAnswer() != null) && (!checklistEntryQues.getAnswer().equals(""))) {

                    // Only "low", "good" and "high", ignoring case, tint the drop icon, each with
                    // its own colour. Any other answer, or none, leaves the icon untinted, since
                    // this new row has no earlier filter.
                    if (checklistEntryQues.getAnswer().equalsIgnoreCase("low")) {
                        holder1.img_drop.setColorFilter(Color.parseColor("#d32f2f"));
                    } else if (checklistEntryQues.getAnswer().equalsIgnoreCase("good")) {
                        holder1.img_drop.setColorFilter(Color.parseColor("#009eff"));
                    } else if (checklistEntryQues.getAnswer().equalsIgnoreCase("high")) {
                        holder1.img_drop.setColorFilter(Color.parseColor("#4caf50"));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        }

    }

    /**
     * Widget references for one question row. They are filled once per inflation in getChildView
     * and passed to both control helpers.
     */
    private class ViewHolder1 {
        private ImageView img_Photos;
        private ImageView img_comments;
        private ImageView img_drop;
        private TextView lbl_QuestionDescription;
        private TextView lbl_RowNo;

        private CheckBox Chk_Flagged;
        /**
         * The yes/no box used by SWITCH questions. It lives inside Lyt_switch, which is shown only
         * for that type.
         */
        private CheckBox Chk_YesNo;

        /**
         * Lyt_drop and Lyt_switch are the containers toggled for LEVEL and SWITCH rows. Visibility
         * is set on these containers, not on the widgets inside them.
         */
        private LinearLayout Lyt_drop;
        private LinearLayout Lyt_switch;

        private EditText edt_Nmeric;
        private EditText edt_Text;
        private EditText edt_multiline;

        private TextView txt_SingleSelectView;
        private TextView txt_MultiSelectView;
        private TextView txt_DateView;
        private TextView txt_DateTview;
        private TextView txt_TimeView;

        private LinearLayout lay_DateTimeLayout;
    }

}
