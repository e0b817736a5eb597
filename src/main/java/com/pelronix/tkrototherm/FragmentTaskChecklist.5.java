package com.pelronix.tkrototherm;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.adapters.ChecklistCommentsAdapter;
import com.pelronix.tkrototherm.adapters.ChecklistCoreAdpater;
import com.pelronix.tkrototherm.adapters.ChecklistSignAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableCheckListAdapter;
import com.pelronix.tkrototherm.adapters.ExpandableDataLoggerCheckListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.AppChecklistCommentsHelper;
import com.pelronix.tkrototherm.listeners.ChecklistSignatureListener;
import com.pelronix.tkrototherm.listeners.DataLoggerChecklistLoadListener;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.pojo.CheckListComments;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;
import com.pelronix.tkrototherm.pojo.ChecklistFields;
import com.kbeanie.imagechooser.api.FileChooserListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

public class FragmentTaskChecklist extends Fragment implements DataLoggerChecklistLoadListener, ChecklistSignatureListener, FileChooserListener, ExpandableCheckListAdapter.OnActionClickedListener, ExpandableDataLoggerCheckListAdapter.OnActionClickedListener, JobTaskCompletionListener, ChecklistCoreAdpater.OnMsgActionClickListener, ChecklistSignAdapter.OnActionClickListener, ChecklistCommentsAdapter.OnActionClickListener {


    /**
     * Static and not final, so every popup method overwrites it. It holds the last method's name
     * for all instances, while the log calls use a literal tag.
     */
    public static String TAG = "FragmentTaskChecklist";
    ExpandableCheckListAdapter listAdapter;
    Context mContext;
    AppCompatActivity mActivity;
    String Str_ChecklistId;
    String Str_TaskId;
    private Typeface tf_dosis_book;
    private ChecklistCoreAdpater mAdapter;

    private AlertDialog dialogComments; // Add Comments Popup

    /*for Single Selection*/
    String[] singleSelectArray;
    /**
     * Index of the checked single-choice item; -1 means none.
     */
    int selectedSinglePosition;

    /*for Multi Selection*/
    String[] multiSelectArray;
    boolean[] checkedItems;

    /**
     * Shared by both multi-select popups and rebuilt at the start of each one, so only one
     * multi-select dialog's picks are tracked at a time.
     */
    ArrayList<Integer> mSelectedWithItems;

    @SuppressLint("LongLogTag")
    public void ShowMultiSelectionPopup(final int pos, final ChecklistFields objMsg) {
        TAG = "ShowSharedWithPopup";
        Log.d("FragmentTaskChecklist", "ShowSharedWithPopup");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        mSelectedWithItems = new ArrayList<>();
        if ((objMsg.getLstMultiSelection() != null) && (objMsg.getLstMultiSelection().size() > 0)) {
            multiSelectArray = new String[objMsg.getLstMultiSelection().size()];
            checkedItems = new boolean[objMsg.getLstMultiSelection().size()];
            for (int i = 0; i < objMsg.getLstMultiSelection().size(); i++) {
                multiSelectArray[i] = objMsg.getLstMultiSelection().get(i).getObjName();  // Add Array Items Here
                // trim is called on every option's id, so each option needs a non-null object id.
                String objId = objMsg.getLstMultiSelection().get(i).getObjectId().trim();
                Boolean isCommaSeparatedTPLocationFound = false;
                // MultiSelectId is a comma-separated id list, compared after trimming and ignoring
                // case. For "A1, b2", the options with ids "a1" and "B2" both start checked. An id
                // listed twice adds the same index twice.
                if ((objMsg.getMultiSelectId() != null && objMsg.getMultiSelectId().length() > 0) && (!objMsg.getMultiSelectId().equals(""))) {
                    String[] result = objMsg.getMultiSelectId().split(",");
                    if (result.length > 0) {
                        for (int x = 0; x < result.length; x++) {
                            if (objId.equalsIgnoreCase(result[x].trim())) {
                                mSelectedWithItems.add(i);
                                checkedItems[i] = true;
                                isCommaSeparatedTPLocationFound = true;
                                Log.d("FragmentTaskChecklist", TAG + " Str_SharedWith Are >>> " + objMsg.getLstMultiSelection().get(i).getObjName());
                            }
                        }
                    }
                }
                if (!isCommaSeparatedTPLocationFound) {
                    checkedItems[i] = false;
                }
            }

            builder.setTitle("Select")
                    .setMultiChoiceItems(multiSelectArray, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // The removal below passes Integer.valueOf(which) so that the list
                            // drops the element equal to which; remove(int) would instead drop the
                            // element at position which.
                            if (isChecked) {
                                // If the user checked the item, add it to the selected items
                                mSelectedWithItems.add(which);
                            } else if (mSelectedWithItems.contains(which)) {
                                // Else, if the item is already in the array, remove it
                                mSelectedWithItems.remove(Integer.valueOf(which));
                            }
                        }
                    });

            // Add Done Button Of Alert Dialog
            builder.setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TAG = "ShowPopup-Positive Button";
                    Log.d("FragmentTaskChecklist", TAG + " Selected Items Are " + mSelectedWithItems);

                    // The name list and the id list are rebuilt from the whole option list on each
                    // Done, so they replace any earlier values rather than adding to them.
                    objMsg.setCoreValue(getSelectedWithNames(objMsg.getLstMultiSelection()));
                    objMsg.setMultiSelectId(getSelectedWithIds(objMsg.getLstMultiSelection()));
                    // Needs mAdapter set. Only the row at pos is redrawn, with objMsg as the
                    // payload.
                    mAdapter.notifyItemChanged(pos, objMsg);
                }
            })
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // User cancelled the dialog
                        }
                    });

            builder.show();
        }
    }

    @SuppressLint("LongLogTag")
    protected void showDatePcikerDialog(final int position, final ChecklistFields objMsg) {
        TAG = "showDatePcikerDialog";
        Log.d("FragmentTaskChecklist", "showDatePcikerDialog");
        HideKeyBoard();
        int mYear, mMonth, mDay;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                String strdate = "";
                String strMnth = "";
                if (d < 10) {
                    strdate = "0" + d;
                } else {
                    strdate = "" + d;
                }
                if ((m + 1) < 10) {
                    strMnth = "0" + (m + 1);
                } else {
                    strMnth = "" + (m + 1);
                }

                String strPrint = strdate + "/" + strMnth + "/" + y;
                objMsg.setFieldDate(strPrint);
                objMsg.setDatetype(y + "-" + strMnth + "-" + strdate); // 2013-02-07
                mAdapter.notifyItemChanged(position, objMsg);
            }
        }, mYear, mMonth, mDay);

        // A saved Datetype must be three dash-separated integers in year-month-day order, or
        // parseInt or the array index throws. The month is stored one-based, so one is subtracted
        // here. The title is set only when there is no saved date.
        if (objMsg.getDatetype() != null && objMsg.getDatetype().length() > 0) {
            String[] result = objMsg.getDatetype().split("-");
            datePickerDialog.updateDate(Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1, Integer.parseInt(result[2]));
        } else {
            datePickerDialog.setTitle("Select Date");
        }
        // Back and outside taps do not close the dialog; only its own buttons do.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    @SuppressLint("LongLogTag")
    protected void showDateTimePcikerDialog(final int position, final ChecklistFields objMsg) {
        TAG = "showDatePcikerDialog";
        Log.d("FragmentTaskChecklist", "showDatePcikerDialog");
        HideKeyBoard();
        int mYear, mMonth, mDay;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                String strdate = "";
                String strMnth = "";
                if (d < 10) {
                    strdate = "0" + d;
                } else {
                    strdate = "" + d;
                }
                if ((m + 1) < 10) {
                    strMnth = "0" + (m + 1);
                } else {
                    strMnth = "" + (m + 1);
                }

                String strPrint = strdate + "/" + strMnth + "/" + y;
                objMsg.setFieldDate(strPrint);
                objMsg.setDatetype(y + "-" + strMnth + "-" + strdate); // 2013-02-07
                mAdapter.notifyItemChanged(position, objMsg);
            }
        }, mYear, mMonth, mDay);

        if (objMsg.getDatetype() != null && objMsg.getDatetype().length() > 0) {
            String[] result = objMsg.getDatetype().split("-");
            datePickerDialog.updateDate(Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1, Integer.parseInt(result[2]));
        } else {
            datePickerDialog.setTitle("Select Date");
        }
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    @SuppressLint("LongLogTag")
    protected void showTimePcikerDialog(final int position, final ChecklistFields objMsg) {
        TAG = "showTimePcikerDialog";
        Log.d("FragmentTaskChecklist", "showTimePcikerDialog");
        HideKeyBoard();
        int mHour, mMinute;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinute = cal.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String strMinute, strHour = "";
                if (hour < 10) {
                    strHour = "0" + hour;
                } else {
                    strHour = "" + hour;
                }

                if (minute < 10) {
                    strMinute = "0" + minute;
                } else {
                    strMinute = "" + minute;
                }

                String StrPrint = strHour + ":" + strMinute;
                objMsg.setFieldTime(StrPrint);
                mAdapter.notifyItemChanged(position, objMsg);
            }
        }, mHour, mMinute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();

    }

    @SuppressLint("LongLogTag")
    protected void showDatePcikerDialogChecklist(final int groupPosition, final int childPosition, final ChecklistEntryQues objMsg) {
        TAG = "showDatePcikerDialogChecklist";
        Log.d("FragmentTaskChecklist", "showDatePcikerDialogChecklist");
        HideKeyBoard();
        int mYear, mMonth, mDay;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                String strdate = "";
                String strMnth = "";
                if (d < 10) {
                    strdate = "0" + d;
                } else {
                    strdate = "" + d;
                }
                if ((m + 1) < 10) {
                    strMnth = "0" + (m + 1);
                } else {
                    strMnth = "" + (m + 1);
                }

                String strPrint = strdate + "/" + strMnth + "/" + y;
                objMsg.setFieldDate(strPrint);
                objMsg.setDatetype(y + "-" + strMnth + "-" + strdate); // 2013-02-07
                // When listAdapter is null, the value is still stored but the list is not redrawn.
                if(listAdapter!=null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }, mYear, mMonth, mDay);

        if (objMsg.getDatetype() != null && objMsg.getDatetype().length() > 0) {
            String[] result = objMsg.getDatetype().split("-");
            // DatePicker months run from 0, so the stored month is reduced by one. Datetype must
            // hold three dash-separated integers, or opening the dialog throws.
            datePickerDialog.updateDate(Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1, Integer.parseInt(result[2]));
        } else {
            datePickerDialog.setTitle("Select Date");
        }
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    @SuppressLint("LongLogTag")
    protected void showDateTimePcikerDialogChecklist(final int groupPosition, final int childPosition, final ChecklistEntryQues objMsg) {
        TAG = "showDateTimePcikerDialogChecklist";
        Log.d("FragmentTaskChecklist", "showDateTimePcikerDialogChecklist");
        HideKeyBoard();
        int mYear, mMonth, mDay;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                String strdate = "";
                String strMnth = "";
                if (d < 10) {
                    strdate = "0" + d;
                } else {
                    strdate = "" + d;
                }
                if ((m + 1) < 10) {
                    strMnth = "0" + (m + 1);
                } else {
                    strMnth = "" + (m + 1);
                }

                String strPrint = strdate + "/" + strMnth + "/" + y;
                objMsg.setFieldDate(strPrint);
                objMsg.setDatetype(y + "-" + strMnth + "-" + strdate); // 2013-02-07
                if(listAdapter!=null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }, mYear, mMonth, mDay);

        if (objMsg.getDatetype() != null && objMsg.getDatetype().length() > 0) {
            String[] result = objMsg.getDatetype().split("-");
            datePickerDialog.updateDate(Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1, Integer.parseInt(result[2]));
        } else {
            datePickerDialog.setTitle("Select Date");
        }
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    @SuppressLint("LongLogTag")
    protected void showTimePcikerDialogChecklist(final int groupPosition, final int childPosition,final ChecklistEntryQues objMsg) {
        TAG = "showTimePcikerDialogChecklist";
        Log.d("FragmentTaskChecklist", "showTimePcikerDialogChecklist");
        HideKeyBoard();
        int mHour, mMinute;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinute = cal.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String strMinute, strHour = "";
                if (hour < 10) {
                    strHour = "0" + hour;
                } else {
                    strHour = "" + hour;
                }

                if (minute < 10) {
                    strMinute = "0" + minute;
                } else {
                    strMinute = "" + minute;
                }

                String StrPrint = strHour + ":" + strMinute;
                objMsg.setFieldTime(StrPrint);
                if(listAdapter!=null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }, mHour, mMinute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
    }

    @SuppressLint("LongLogTag")
    public void ShowSingleSelectionPopupCheckList(final int groupPosition, final int childPosition,final ChecklistEntryQues objMsg) {
        // setup up alert builder
        TAG = "ShowSingleSelectionPopupCheckList";
        Log.d("FragmentTaskChecklist", "ShowSingleSelectionPopupCheckList");
        // Reset on every call, so a choice from an earlier popup cannot carry into this one. -1
        // means nothing is checked.
        selectedSinglePosition = -1;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        if ((objMsg.getLstSingleSelection() != null) && (objMsg.getLstSingleSelection().size() > 0)) {
            singleSelectArray = new String[objMsg.getLstSingleSelection().size()];
            if (objMsg.getAnswer() != null && !objMsg.getAnswer().equals("")) {
                // The helper's result is shifted down by one to give the dialog's zero-based
                // index. A result of 0 becomes -1, which leaves every item unchecked.
                selectedSinglePosition = AppUtils.GetCommonClsSelectedPosition(objMsg.getLstSingleSelection(), objMsg.getAnswer());
                selectedSinglePosition = selectedSinglePosition - 1;
            }

            for (int i = 0; i < objMsg.getLstSingleSelection().size(); i++) {
                singleSelectArray[i] = objMsg.getLstSingleSelection().get(i).getObjName();  // Add Array Items Here
            }
            builder.setTitle("Select")
                    .setSingleChoiceItems(singleSelectArray, selectedSinglePosition, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int position) {
                            selectedSinglePosition = position;
                        }
                    });

            // Add OK Button Of Alert Dialog
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Pressing OK without picking an item leaves Answer unchanged.
                    if (selectedSinglePosition != -1) {
                        objMsg.setAnswer(objMsg.getLstSingleSelection().get(selectedSinglePosition).getObjectId());
                        if(listAdapter!=null) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    @SuppressLint("LongLogTag")
    public  void ShowMultiSelectionPopupCheckList(final int groupPosition, final int childPosition, final ChecklistEntryQues objMsg) {
        TAG = "ShowMultiSelectionPopupCheckList";
        Log.d("FragmentTaskChecklist", "ShowMultiSelectionPopupCheckList");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        mSelectedWithItems = new ArrayList<>();
        if ((objMsg.getLstMultiSelection() != null) && (objMsg.getLstMultiSelection().size() > 0)) {
            multiSelectArray = new String[objMsg.getLstMultiSelection().size()];
            checkedItems = new boolean[objMsg.getLstMultiSelection().size()];
            for (int i = 0; i < objMsg.getLstMultiSelection().size(); i++) {
                multiSelectArray[i] = objMsg.getLstMultiSelection().get(i).getObjName();  // Add Array Items Here
                String objId = objMsg.getLstMultiSelection().get(i).getObjectId().trim();
                Boolean isCommaSeparatedTPLocationFound = false;
                if ((objMsg.getMultiSelectId() != null && objMsg.getMultiSelectId().length() > 0) && (!objMsg.getMultiSelectId().equals(""))) {
                    String[] result = objMsg.getMultiSelectId().split(",");
                    if (result.length > 0) {
                        for (int x = 0; x < result.length; x++) {
                            if (objId.equalsIgnoreCase(result[x].trim())) {
                                mSelectedWithItems.add(i);
                                checkedItems[i] = true;
                                isCommaSeparatedTPLocationFound = true;
                                Log.d("FragmentTaskChecklist", TAG + " Str_SharedWith Are >>> " + objMsg.getLstMultiSelection().get(i).getObjName());
                            }
                        }
                    }
                }
                if (!isCommaSeparatedTPLocationFound) {
                    checkedItems[i] = false;
                }
            }

            builder.setTitle("Select")
                    .setMultiChoiceItems(multiSelectArray, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            if (isChecked) {
                                // If the user checked the item, add it to the selected items
                                mSelectedWithItems.add(which);
                            } else if (mSelectedWithItems.contains(which)) {
                                // Else, if the item is already in the array, remove it
                                mSelectedWithItems.remove(Integer.valueOf(which));
                            }
                        }
                    });

            // Add Done Button Of Alert Dialog
            builder.setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TAG = "ShowPopup-Positive Button";
                    Log.d("FragmentTaskChecklist", TAG + " Selected Items Are " + mSelectedWithItems);

                    objMsg.setAnswer(getSelectedWithNames(objMsg.getLstMultiSelection()));
                    objMsg.setMultiSelectId(getSelectedWithIds(objMsg.getLstMultiSelection()));
                    if(listAdapter!=null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            })
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // User cancelled the dialog
                        }
                    });

            builder.show();
        }
    }


    /**
     * Shows the add-comment popup. Save closes it and, if text was entered, stores one new comment
     * row for Str_ChecklistId and Str_TaskId, then reloads the comments.
     */
    public  void AddComments() {
        final AppChecklistCommentsHelper appChkCmtHelper = new AppChecklistCommentsHelper(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View vw = inflater.inflate(R.layout.popup_checklist_comments, null);
        builder.setView(vw);

        TextView txtTitle = (TextView) vw.findViewById(R.id.txtTitle);
        ImageView imgView_Close = (ImageView) vw.findViewById(R.id.imgView_Close);
        ImageView imgView_Save = (ImageView) vw.findViewById(R.id.imgView_Save);
        TextView txt_AddComment = (TextView) vw.findViewById(R.id.label_AddComment);
        final EditText txt_Comment = (EditText) vw.findViewById(R.id.txt_Comment);

        txtTitle.setTypeface(tf_dosis_book);
        txt_AddComment.setTypeface(tf_dosis_book);
        txt_Comment.setTypeface(tf_dosis_book);

        imgView_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogComments is assigned when the popup is created below, before any button
                // can be tapped.
                if (dialogComments != null) {
                    dialogComments.dismiss();
                }
            }
        });

        imgView_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the text is checked, so an empty comment just closes it
                // without saving.
                if (dialogComments != null) {
                    dialogComments.dismiss();
                    // Created and modified times share this value, built from epoch milliseconds,
                    // for example "Date(1700000000000)".
                    String strDate = "Date(" + System.currentTimeMillis() + ")";
                    // Only an empty box is skipped. Text made of spaces is still saved.
                    if ((txt_Comment.getText().toString().length() > 0) && (!txt_Comment.getText().toString().equals(""))) {
                        UUID uniquekey = UUID.randomUUID();
                        CheckListComments objChkComments = new CheckListComments();
                        {
                            // A random UUID becomes the comment's id, so each save adds a new row.
                            objChkComments.setCheckListCommentsID("" + uniquekey);
                            objChkComments.setCheckListID(Str_ChecklistId);
                            objChkComments.setComments(txt_Comment.getText().toString());
                            objChkComments.setTaskID(Str_TaskId);
                            // The flags are stored as the strings "0" and "1", not as numbers.
                            objChkComments.setIsDeleted("0");
                            objChkComments.setCreatedBy(AppUtils.G_USERID);
                            objChkComments.setCreatedOn(strDate);
                            objChkComments.setModifiedBy(AppUtils.G_USERID);
                            objChkComments.setModifiedOn(strDate);
                            objChkComments.setIsUpdated("1");
                            appChkCmtHelper.addCheckListComment(objChkComments); // Add To Sqlite
                            // Called only after the insert, so the reload can see the new row.
                            LoadComments(true);
                        }
                    }
                }
            }
        });

        dialogComments = builder.create();
        dialogComments.show();
    }

}
