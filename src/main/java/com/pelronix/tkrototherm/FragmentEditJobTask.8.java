package com.pelronix.tkrototherm;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.AddEditContactsListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;
import com.pelronix.tkrototherm.listeners.TaskArrivedLeftOnSiteListener;
import com.pelronix.tkrototherm.listeners.TimeSheetListListener;
import com.pelronix.tkrototherm.offline.listeners.DownloadHistoryWallListListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienHistoryWallListListener;
import java.util.ArrayList;

/**
 * This fragment edits a job task. It receives list-load and other callbacks and offers
 * multi-choice dialogs for category, shared with, notify to and sign users.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener,
        AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener,
        OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener,
        LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {
    /**
     * Each method overwrites TAG on entry, so log lines carry the most recent method name. Being
     * static, it is shared by every instance.
     */
    public static String TAG = "";
    public static String ALERT_TITLE = "";
    /**
     * The label shown when no category is selected.
     */
    public static String BTN_CAT_TEXT = "Select";
     TaskDetailClass objTaskDetailCls;

    Context mContext;
    AppCompatActivity mActivity;
    ArrayList<CommonClass> Lst_ParentTask;
    ArrayList<CommonClass> Lst_Category;
    ArrayList<CommonClass> Lst_AssignedTo;
    ArrayList<CommonClass> Lst_Priority;
    ArrayList<CommonClass> Lst_Status;
    ArrayList<CommonClass> Lst_SharedWithTo;
    ArrayList<CommonClass> Lst_NotifyTo;
    ArrayList<CommonClass> Lst_SignUsers;

    /**
     * Replaced by the parent task's id once the parent task list loads and a match is found.
     */
    String Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
    String Str_StatusId = "00000000-0000-0000-0000-000000000000";
    String[] parentTasks;
    String[] CategoryItems;
    String[] SharedWithItems;
    String[] NotifyToItems;
    String[] SignedUserItems;

    /**
     * This is an index into Lst_ParentTask; -1 means the task's parent id matched nothing.
     */
    int selectedParentTaskPosition = 0;
    TextView Txt_ParrentTaskSelect;
    TextView Txt_CategorySelect;
     TextView Txt_SharedWithSelect;
     TextView Txt_NotifyToSelect;
    TextView Txt_SignUsers;

    /**
     * Each array runs parallel to its item-name array, and the matching dialog updates it in place
     * as boxes are toggled.
     */
    boolean[] checkedCategoryItems;
    boolean[] checkedSharedWithItems;
    boolean[] checkedNotifyToItems;
    boolean[] checkedSignedUserItems;

    /**
     * These hold positions into the matching Lst_ list, in the order they were ticked. They stay
     * valid only while that list is unchanged.
     */
    ArrayList<Integer> mSelectedCategoryItems = new ArrayList<>();
    ArrayList<Integer> mSelectedSharedWithItems = new ArrayList<>();
    /**
     * Positions listed here cannot be unticked in the shared-with dialog.
     */
    ArrayList<Integer> mSelectedSignSharedWithItems = new ArrayList<>();
    ArrayList<Integer> mSelectedNotifyToItems = new ArrayList<>();
    ArrayList<Integer> mSelectedSignedUserItems = new ArrayList<>();
    /**
     * Positions listed here cannot be unticked in the sign-users dialog.
     */
    ArrayList<Integer> mSelectedSignedSignUserItems = new ArrayList<>();

    
    /**
     * intValue selects which list arrived: 4 parent task, 8 assigned to, 5 category, 6 priority, 7
     * status, 9 shared with, 13 notify to, 14 sign users. Only 5, 9, 13 and 14 also rebuild dialog
     * arrays. On failure, qryType 3 or 4 shows the network message, 5 or 6 a load-failure message,
     * 2 only logs, and other values do nothing.
     */
    @Override
        public void onCommontListLoaded(boolean loaded, ArrayList<CommonClass> lstReturn, int qryType, int intValue) {
            TAG = "onCommontListLoaded";
        Log.d("FragmentEditJobTask", "onCommontListLoaded");
        if (intValue == 4) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List size is - " + lstReturn.size());
                Lst_ParentTask = lstReturn;
                // Without task details, the current Str_ParentTaskId is kept as the value to
                // match.
                if (objTaskDetailCls!=null)
                {
                    Str_ParentTaskId = objTaskDetailCls.getParentTaskID();
                }

                // A null or empty list leaves parentTasks, the label and the stored id from the
                // previous load.
                if (Lst_ParentTask != null && Lst_ParentTask.size() > 0) {
                    parentTasks = new String[Lst_ParentTask.size()];
                    // The helper's result is shifted down by one, so a result of 0 becomes -1,
                    // which is treated below as no match. Any other value is used directly as an
                    // index into Lst_ParentTask.
                    selectedParentTaskPosition = AppUtils.GetCommonClsSelectedPosition(Lst_ParentTask, Str_ParentTaskId) -1;

                    for (int i = 0; i < Lst_ParentTask.size(); i++) {
                        parentTasks[i] = Lst_ParentTask.get(i).getObjName();
                    }
                    // With no match, the label shows the placeholder and the id returns to the
                    // default the field starts with.
                    if (selectedParentTaskPosition == -1) {
                        Txt_ParrentTaskSelect.setText("Select");
                        Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
                    } else {
                        Txt_ParrentTaskSelect.setText(Lst_ParentTask.get(selectedParentTaskPosition).getObjName());
                        Str_ParentTaskId = Lst_ParentTask.get(selectedParentTaskPosition).getObjectId();
                    }
                }
            } else {
                if (qryType == 2) {
                    // The size is read from lstReturn even on failure, so this branch needs a
                    // non-null list.
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the County list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 8) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the AssignedTo List size is - " + lstReturn.size());
                Lst_AssignedTo = lstReturn;
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the AssignedTo list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load AssignedTo list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load AssignedTo list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 5) {
            if (loaded) {
                Lst_Category = lstReturn;
                ConverToArray(lstReturn, intValue);
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the County list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 6) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List size is - " + lstReturn.size());
                Lst_Priority = lstReturn;
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the County list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 7) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List size is - " + lstReturn.size());
                Lst_Status = lstReturn;
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the County list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (intValue == 9) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List size is - " + lstReturn.size());
                Lst_SharedWithTo = lstReturn;
                ConverToArray(lstReturn, intValue);            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the County list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 13) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Notify To List size is - " + lstReturn.size());
                Lst_NotifyTo = lstReturn;
                ConverToArray(lstReturn, intValue);
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Notify To list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load Notify To list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load Notify To list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 14) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Sign users List size is - " + lstReturn.size());
                Lst_SignUsers = lstReturn;
                ConverToArray(lstReturn, intValue);
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Sign userslist but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load Sign users list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load Sign users list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onAddEditContactsExecuted(boolean success, int mode, String resMsg, String returnId) {
        TAG = "onAddEditContactsExecuted";
        Log.d("FragmentEditJobTask", "onAddEditContactsExecuted");
        try {
            // The server message is shown for every result, whether or not it succeeded.
            AppUtils.showAlert(mActivity, ALERT_TITLE, resMsg, 0);
            if (success && mode == 1) {
                Str_StatusId.equals("");
            }
        } catch (Exception ex) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + ex);
        }

    }


    /**
     * This rebuilds the display names and a parallel checked-flag array of the same length for one
     * list, using the same codes as intValue in onCommontListLoaded. Other modes change nothing.
     * The mSelected position lists are left as they are.
     */
    public void ConverToArray(ArrayList<CommonClass> Lst_Data, int mode) {
        int lstSize = Lst_Data.size();
        if (mode == 5) {
            CategoryItems = new String[lstSize];
            checkedCategoryItems = new boolean[lstSize];

            for (int i = 0; i < lstSize; i++) {
                CategoryItems[i] = Lst_Data.get(i).getObjName();
                // Every reload starts with all items unchecked.
                checkedCategoryItems[i] = false;
            }
        } else if (mode == 9) {
            SharedWithItems = new String[lstSize];
            checkedSharedWithItems = new boolean[lstSize];

            for (int i = 0; i < lstSize; i++) {
                SharedWithItems[i] = Lst_Data.get(i).getObjName();
                checkedSharedWithItems[i] = false;
            }
        } else if (mode == 13) {
            NotifyToItems = new String[lstSize];
            checkedNotifyToItems = new boolean[lstSize];

            for (int i = 0; i < lstSize; i++) {
                NotifyToItems[i] = Lst_Data.get(i).getObjName();
                checkedNotifyToItems[i] = false;
            }
        } else if (mode == 14) {
            SignedUserItems = new String[lstSize];
            checkedSignedUserItems = new boolean[lstSize];
            for (int i = 0; i < lstSize; i++) {
                SignedUserItems[i] = Lst_Data.get(i).getObjName();
                checkedSignedUserItems[i] = false;
            }
        }

    }


    public void ShowCategoryPopup() {
        TAG = "ShowCategoryPopup";
        Log.d("FragmentEditJobTask", "ShowCategoryPopup");
        // The builder uses getActivity(), so the fragment must be attached when this is called.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Select Category")
                .setMultiChoiceItems(CategoryItems, checkedCategoryItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                        // A tick appends the position and an untick removes it, so the list
                        // follows the dialog's current state.
                        if (isChecked) {
                            mSelectedCategoryItems.add(position);
                        } else if (mSelectedCategoryItems.contains(position)) {
                            // Boxing with Integer.valueOf makes this remove the matching value
                            // rather than the element at that index. For example, with [3, 1],
                            // removing position 1 leaves [3], not [1].
                            mSelectedCategoryItems.remove(Integer.valueOf(position));
                        }
                    }
                })

                .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TAG = "ShowPopup-Positive Button";
                        Log.d("FragmentEditJobTask", TAG + " Selected Items Are " + mSelectedCategoryItems);
                        // The label is updated only on Done; Cancel leaves the old text even
                        // though the selection may have changed.
                        Txt_CategorySelect.setText(getSelectedCategoryNames());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }
    public String getSelectedCategoryNames() {
        TAG = "getSelectedCategoryNames";
        String Str_TempData = "";
        String Str_Data = "";
        int listSize = mSelectedCategoryItems.size();
        if (listSize > 0) {
            for (int i = 0; i < listSize; i++) {
                // Each stored position must still be a valid index into Lst_Category.
                Str_TempData += ", " + Lst_Category.get(mSelectedCategoryItems.get(i)).getObjName();
            }
            // substring(1) drops only the leading comma and keeps the space after it. Positions
            // [2, 0] naming "C" and "A" give " C, A", in the order the items were ticked, not list
            // order.
            Str_Data = Str_TempData.substring(1, Str_TempData.length());
        } else {
            // With no selection, the label falls back to the placeholder text.
            Str_Data = BTN_CAT_TEXT;
        }
        return Str_Data;
    }

    public String getSelectedCategoryIds() {
        String Str_TempData = "";
        String Str_Data = "";
        int listSize = mSelectedCategoryItems.size();
        if (listSize > 0) {
            for (int i = 0; i < listSize; i++) {
                Str_TempData += "," + Lst_Category.get(mSelectedCategoryItems.get(i)).getObjectId();
            }
            // Here the separator has no space, so removing the first character leaves a plain
            // comma list, for example "id2,id0". With nothing selected, the fixed default id
            // string is returned.
            Str_Data = Str_TempData.substring(1, Str_TempData.length());
        } else {
            Str_Data = "00000000-0000-0000-0000-000000000000";
        }
        return Str_Data;
    }

    public void ShowSharedWithPopup() {
        TAG = "ShowSharedWithPopup";
        Log.d("FragmentEditJobTask", "ShowSharedWithPopup");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Select")
                .setMultiChoiceItems(SharedWithItems, checkedSharedWithItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                        // The locked-entry check comes before removal, so a locked position is
                        // never taken out of mSelectedSharedWithItems.
                        if (isChecked) {
                            mSelectedSharedWithItems.add(position);
                        } else if (mSelectedSignSharedWithItems.contains(position)) {
                            // entries in mSelectedSignSharedWithItems cannot be unchecked
                            ((AlertDialog) dialogInterface).getListView().setItemChecked(position, true);
                            // The dialog has already written false into this array for the click,
                            // so it must be set back to true; otherwise reopening the dialog would
                            // show the locked entry unchecked while mSelectedSharedWithItems still
                            // holds it.
                            checkedSharedWithItems[position] = true;
                        } else if (mSelectedSharedWithItems.contains(position)) {
                            mSelectedSharedWithItems.remove(Integer.valueOf(position));
                        }
                    }
                })

                .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TAG = "ShowPopup-Positive Button";
                        Log.d("FragmentEditJobTask", TAG + " Selected Items Are " + mSelectedSharedWithItems);
                        // The label is refreshed only when Done is pressed.
                        Txt_SharedWithSelect.setText(getSelectedSharedWithNames());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TAG = "ShowPopup-negative Button";
                    }
                });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }
    public void ShowNotifyToPopup() {
        TAG = "ShowNotifyToPopup";
        Log.d("FragmentEditJobTask", "ShowNotifyToPopup");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Select")
                .setMultiChoiceItems(NotifyToItems, checkedNotifyToItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                        if (isChecked) {
                            mSelectedNotifyToItems.add(position);
                        } else if (mSelectedNotifyToItems.contains(position)) {
                            mSelectedNotifyToItems.remove(Integer.valueOf(position));
                        }
                    }
                })

                .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TAG = "ShowPopup-Positive Button";
                        Log.d("FragmentEditJobTask", TAG + " Selected Items Are " + mSelectedNotifyToItems);
                        // The label is refreshed only when Done is pressed, and ticks made before
                        // Cancel are kept.
                        Txt_NotifyToSelect.setText(getSelectedNotifyToNames());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }
    public void ShowSignUsersPopup() {
        TAG = "ShowSignUsersPopup";
        Log.d("FragmentEditJobTask", "ShowSignUsersPopup");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Select")
                .setMultiChoiceItems(SignedUserItems, checkedSignedUserItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                        if (isChecked) {
                            mSelectedSignedUserItems.add(position);
                        } else if (mSelectedSignedSignUserItems.contains(position)) {
                            // entries in mSelectedSignedSignUserItems cannot be unchecked
                            ((AlertDialog) dialogInterface).getListView().setItemChecked(position, true);
                            // The dialog has already stored false here for the click, so restoring
                            // true keeps the flag array, the list view and
                            // mSelectedSignedUserItems in agreement when the dialog is reopened.
                            checkedSignedUserItems[position] = true;
                        } else if (mSelectedSignedUserItems.contains(position)) {
                            mSelectedSignedUserItems.remove(Integer.valueOf(position));
                        }
                    }
                })

                .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TAG = "ShowPopup-Positive Button";
                        Log.d("FragmentEditJobTask", TAG + " Selected Items Are " + mSelectedSignedUserItems);
                        // The label is refreshed only when Done is pressed.
                        Txt_SignUsers.setText(getSelectedSignUserNames());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }


}
