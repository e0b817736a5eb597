/*
 * Feeds an ExpandableListView with checklist sections as groups and data-logger rows as children.
 * The rows for each section are looked up in a map keyed by the header object. Each child row
 * shows row number, asset type, sensor number, a one-letter type code, editable location, location
 * reference and height, a level field, a checkbox and a photo icon. Every edit or tap goes out
 * through OnActionClickedListener with the group and child position and that row's object; the
 * adapter itself writes nothing back into the rows. A search listener registered on the fragment
 * in the constructor calls filterData, which builds filtered copies from the unfiltered originals
 * and swaps them in through filterList, so while a search is active all positions refer to the
 * filtered lists.
 */
package com.pelronix.tkrototherm.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronix.tkrototherm.FragmentTaskChecklist;
import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.pojo.CheckListDLQuesAnswer;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableDataLoggerCheckListAdapter extends BaseExpandableListAdapter {
    private  Context _context;
    /**
     * Headers currently shown; filterList replaces this, so it may be a filtered subset of
     * originalListDataHeader.
     */
    private List<ChecklistEntryHeader> _listDataHeader;
    /**
     * Rows currently shown, looked up by header object, so the header's equals and hashCode decide
     * which rows a group gets.
     */
    private HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> _listDataChild;
    /**
     * Set once in the constructor; when true, getChildView locks the row's inputs.
     */
    boolean IsCompleted;

    private Typeface tf_dosis_book,tf_dosis_light,tf_dosis_bold;

    /**
     * Unfiltered headers and rows, kept so each new search starts from the full data rather than
     * the previous result; at construction they are the same collections as the displayed ones.
     */
    private List<ChecklistEntryHeader> originalListDataHeader;
    private   HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> originalListDataChild;
    /**
     * Receiver for every row edit and tap; getChildView calls it without a null check, so it must
     * be non-null.
     */
    OnActionClickedListener mCallback;
    /**
     * Callbacks through which row changes leave the adapter; each gets positions in the currently
     * displayed lists and the row object at those positions.
     */
    public interface OnActionClickedListener{
        /**
         * Type names the changed field as "Location", "LocationRef" or "Height", and Value is that
         * field's whole text after the change.
         */
        void onDataLoggerDetailsChange(int groupPosition, int childPosition, CheckListDLQuesAnswer question, String Value,String Type);
        void onDataLoggerquestionImageClicked(int groupPosition, int childPosition, CheckListDLQuesAnswer question) ;
        void onDataLoggerquestionSwitchClicked(int groupPosition,int childPosition,CheckListDLQuesAnswer question,Boolean IsChecked) ;
        void onLevelDropdownClicked(int groupPosition, int childPosition, CheckListDLQuesAnswer question);
    }


    /**
     * The fragment argument is used only to register the search listener; the three typefaces are
     * loaded from assets once here and shared by all rows.
     */
    public ExpandableDataLoggerCheckListAdapter(Context context, FragmentTaskChecklist fohEligibilityCheckListEntryActivity, List<ChecklistEntryHeader> listDataHeader, HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> listChildData,Boolean IsCompleted,OnActionClickedListener mCallback) {
        this._context = context;
        this.originalListDataHeader = listDataHeader;
        this._listDataHeader = listDataHeader;
        this.originalListDataChild = listChildData;
        this._listDataChild = listChildData;
        this.mCallback = mCallback;
        this.IsCompleted = IsCompleted;
        tf_dosis_book = Typeface.createFromAsset(_context.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_light= Typeface.createFromAsset(_context.getAssets(), "font/Dosis-Light.ttf");

        tf_dosis_bold = Typeface.createFromAsset(_context.getAssets(), "font/Dosis-Bold.ttf");

        // Each search text from the fragment re-filters the lists and refreshes the view.
        fohEligibilityCheckListEntryActivity.setOnCheckListSearchListener(new FragmentTaskChecklist.OnCheckListSearchListener() {

            @Override
            public void OnCheckListSearch(String text) {
                filterData(text);

            }
        });
    }

    /**
     * Positions index the displayed lists, so while filtered they do not match indexes in the
     * unfiltered data.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates a fresh row on every call instead of reusing convertView, so no listener from an
     * earlier binding survives on these views; the holder is tagged but never read back here.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ViewHolder1 holder;

        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.item_task_dl_checklist_questions, parent,false);
        holder = new ViewHolder1();
        holder.lbl_RowNo = (TextView) convertView.findViewById(R.id.lbl_serialNo);
        holder.lbl_DataLoggerDescription = (TextView) convertView.findViewById(R.id.lbl_DataLoggerDescription);
        holder.lbl_SensorNoDescription = (TextView) convertView.findViewById(R.id.lbl_SensorNoDescription);
        holder.tv_DLType = (TextView) convertView.findViewById(R.id.tv_DLType);
        holder.edttxt_Location = (EditText) convertView.findViewById(R.id.edttxt_Location);
        holder.edttxt_Loc_ref = (EditText) convertView.findViewById(R.id.edttxt_Loc_ref);
        holder.edttxt_Height = (EditText) convertView.findViewById(R.id.edttxt_height);
        holder.edttxt_Level = (TextView) convertView.findViewById(R.id.edttxt_level);
        holder.img_Photos = (ImageView) convertView.findViewById(R.id.img_photos);
        holder.Chk_YesNo = (CheckBox) convertView.findViewById(R.id.chk_yesno);


        holder.lbl_DataLoggerDescription.setTypeface(tf_dosis_book);
        holder.lbl_SensorNoDescription.setTypeface(tf_dosis_book);

        holder.lbl_RowNo.setTypeface(tf_dosis_book);



        holder.lbl_RowNo.setText(_listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).getRowNo());

        convertView.setTag(holder);

        final CheckListDLQuesAnswer question = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);


        holder.lbl_DataLoggerDescription.setText(question.getAssetTypeName());
        holder.lbl_SensorNoDescription.setText(question.getSensorNo());
        // A null DLTypeID leaves DlType as the empty string, which falls to the default case
        // below.
        String DlType = "";
        String DLTypeName = "";
        if (question.getDLTypeID()!=null)
            DlType= question.getDLTypeID();

            // Maps the type ID to a one-letter label: "1" gives "T", "2" gives "H", anything else
            // gives "-".
            switch (DlType) {
                case "1":
                    DLTypeName = "T";
                    break;
                case "2":
                    DLTypeName = "H";
                    break;
                default:
                    DLTypeName = "-";
                    break;
            }
        holder.tv_DLType.setText(DLTypeName);

        holder.edttxt_Location.setText(question.getLocation());
        holder.edttxt_Loc_ref.setText(question.getLocRef());
        holder.edttxt_Height.setText(question.getHeight());
        // Upper-cases only the first letter when the value has two or more characters, for example
        // "upper" becomes "Upper"; a one-character value is shown unchanged and null shows empty.
        if (question.getLevelValue()!=null) {
            if (question.getLevelValue().length() >= 2) {
                String parsedlevel = question.getLevelValue().substring(0, 1).toUpperCase() + question.getLevelValue().substring(1);
                holder.edttxt_Level.setText(parsedlevel);
            } else {
                holder.edttxt_Level.setText(question.getLevelValue());
            }
        }else {

            holder.edttxt_Level.setText("");
        }
        // Completed checklists are read-only: the checkbox is made unclickable rather than
        // disabled, while the photo icon keeps its click listener.
        if (IsCompleted){
            holder.Chk_YesNo.setClickable(false);
            holder.edttxt_Location.setEnabled(false);
            holder.edttxt_Loc_ref.setEnabled(false);
            holder.edttxt_Height.setEnabled(false);
            holder.edttxt_Level.setEnabled(false);
        }

        // Watchers are attached after the fields are filled, so the setText calls above do not
        // fire them and only later edits reach onDataLoggerDetailsChange.
        holder.edttxt_Location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The row is fetched again at edit time from the current lists, using the
                // positions captured when this view was bound.
                CheckListDLQuesAnswer question = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                mCallback.onDataLoggerDetailsChange(groupPosition,childPosition,question,s.toString(),"Location");
            }
        });

        holder.edttxt_Loc_ref.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CheckListDLQuesAnswer question = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                mCallback.onDataLoggerDetailsChange(groupPosition,childPosition,question,s.toString(),"LocationRef");
            }
        });
        holder.edttxt_Height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CheckListDLQuesAnswer question = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                mCallback.onDataLoggerDetailsChange(groupPosition,childPosition,question,s.toString(),"Height");
            }
        });

        // The level field takes no typing; a tap asks the listener to offer a choice for this row.
        holder.edttxt_Level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckListDLQuesAnswer question = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                mCallback.onLevelDropdownClicked(groupPosition,childPosition,question);
            }
        });

        // IsChecked is a string; "true" or "1", ignoring case, counts as checked and any other
        // value as unchecked.
        if (question.getIsChecked().equalsIgnoreCase("true") || question.getIsChecked().equalsIgnoreCase("1")){
            holder.Chk_YesNo.setChecked(true);
        }else{
            holder.Chk_YesNo.setChecked(false);
        }

        // Either a non-empty temporary photo path or a non-empty saved photo path shows the
        // photo-present icon.
        if ((question.getTempPhotoLocation()!=null && !question.getTempPhotoLocation().equals(""))){
            holder.img_Photos.setImageResource(R.drawable.ic_photo_yes);
        }else if (question.getPhotoLocation()!=null && !question.getPhotoLocation().equals("") ){
            holder.img_Photos.setImageResource(R.drawable.ic_photo_yes);
        }else{
            holder.img_Photos.setImageResource(R.drawable.ic_photo_no);
        }


        holder.img_Photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                CheckListDLQuesAnswer question = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                mCallback.onDataLoggerquestionImageClicked(groupPosition,childPosition,question);
            }
        });

        // Attached after setChecked above, so restoring the row's state does not report a change.
        holder.Chk_YesNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                CheckListDLQuesAnswer question = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                mCallback.onDataLoggerquestionSwitchClicked(groupPosition,childPosition,question,b);
            }
        });

        return convertView;
    }

    /**
     * Returns 0 when either collection is null or the header has no map entry, so such a group
     * shows no rows instead of failing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(this._listDataChild == null || this._listDataHeader == null || this._listDataChild.get(this._listDataHeader.get(groupPosition))==null) {
            return 0;
        } else {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Unlike child rows, headers reuse convertView and its tagged holder, setting the bold
     * typeface only when a view is first inflated.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;

        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.item_task_checklist_header, null);
            holder = new ViewHolder();
            holder.lblListHeader = (TextView) convertView.findViewById(R.id.lbl_header);
            holder.lblListHeader.setTypeface(tf_dosis_bold);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        holder.lblListHeader.setText(_listDataHeader.get(groupPosition).getCheckListHeaderName());

        return convertView;
    }

    /**
     * Ids are positions, which shift when the lists are filtered, so they are declared unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    private class ViewHolder1 {
        TextView lbl_RowNo ;
        TextView lbl_DataLoggerDescription ;
        TextView lbl_SensorNoDescription ;
        TextView tv_DLType ;
        EditText edttxt_Location ;
        EditText edttxt_Loc_ref ;
        EditText edttxt_Height ;
        TextView edttxt_Level ;
        ImageView img_Photos ;
        CheckBox Chk_YesNo ;

    }

    private class ViewHolder {
        TextView lblListHeader;

    }
    /**
     * Keeps rows whose sensor number contains the query, ignoring case, and headers with at least
     * one such row, in original order. Example: "Ab" becomes "ab"; a header with sensors "AB1",
     * "X9" and "zab" keeps "AB1" and "zab". An empty query restores the original collections
     * themselves, not copies.
     */
    private void filterData(String query){

        List<ChecklistEntryHeader> FilterlistDataHeader = new ArrayList<>();
        HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> FilterlistDataChild = new HashMap<>();

        query=query.toString().toLowerCase();


        if(query.length()>0){
            //looping through existing elements
            for (ChecklistEntryHeader key : originalListDataHeader) {
                List<CheckListDLQuesAnswer> value = originalListDataChild.get(key);

                List<CheckListDLQuesAnswer> FilterQuestionAnswer = new ArrayList<>();

                 /* add Header in FilterList if available in Child */
                if (value!=null && value.size()>0) {
                    for (int i = 0; i < value.size(); i++) {
                        CheckListDLQuesAnswer q = value.get(i);
                        if (q.getSensorNo().toLowerCase().contains(query)){

                            // Prevents adding the same header twice when several of its rows
                            // match; equals decides sameness.
                            Boolean flag = false;
                            //Adding the Header Key in FilterList
                            for (ChecklistEntryHeader ch : FilterlistDataHeader) {
                                if (ch.equals(key))
                                    flag = true;
                            }
                            if (!flag)
                                FilterlistDataHeader.add(key);

                            FilterQuestionAnswer.add(q);
                            // The same list object is put again on each match, so after the loop
                            // the map holds every match for this header.
                            FilterlistDataChild.put(key, FilterQuestionAnswer);
                        }
                    }
                }



            }
        }else {
            FilterlistDataHeader = originalListDataHeader;
            FilterlistDataChild = originalListDataChild;

        }
        filterList(FilterlistDataHeader,FilterlistDataChild);

    }

    /**
     * Null inputs become empty collections so the getters can call size safely;
     * notifyDataSetChanged makes the list rebuild from the new collections.
     */
    private void filterList(List<ChecklistEntryHeader> filterlistDataHeader, HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> filterlistDataChild) {
        if (filterlistDataHeader==null)
            filterlistDataHeader= new ArrayList<ChecklistEntryHeader>();

        if (filterlistDataChild==null)
            filterlistDataChild = new HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>>();

        this._listDataHeader = filterlistDataHeader;
        this._listDataChild = filterlistDataChild;
        notifyDataSetChanged();
    }
}
