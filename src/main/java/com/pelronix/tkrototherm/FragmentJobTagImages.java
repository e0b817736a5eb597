/*
 * Shows the photos and videos stored for one job in a multi-select grid, and lets the user delete
 * the selected items or upload them to a blob container as a single zip archive. onCreate reads
 * the job id and title from the arguments and opens MediaHelper. onCreateView inflates the layout,
 * and initUI wires the buttons and calls getAllMediaView, which loads the job's media from the
 * database and builds the adapter and the selection listeners. Adapter callbacks and the grid's
 * modal choice mode both add to and remove from the shared mediaSelected list, which delete and
 * upload then read. An upload starts in onClick, which shows a progress dialog;
 * getAzureStorageInfoDB then starts a thread that zips the selection and launches
 * CommonFileUploadProcess. The result comes back through onUploadAzureStorageFileUploaded into
 * onPostTaggedImagesDataUpload, which marks the items uploaded and reloads the grid.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.GalleryGridAdapter;
import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.CommonFileUploadProcess;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.AccountContainer;
import com.pelronix.tkrototherm.classes.AlbumClass;
import com.pelronix.tkrototherm.classes.GalleryTitle;
import com.pelronix.tkrototherm.classes.MediaClass;
import com.pelronix.tkrototherm.classes.TaggedImagesClass;
import com.pelronix.tkrototherm.database.AzureStorageInfoHelper;
import com.pelronix.tkrototherm.database.MediaHelper;
import com.pelronix.tkrototherm.database.classes.AzureStorageInfoClass;
import com.pelronix.tkrototherm.listeners.AzureStorageFileUploadListener;
import com.pelronix.tkrototherm.listeners.AzureStorageInfoListener;
import com.pelronix.tkrototherm.listeners.PostTaggedImagesDataListener;
import com.pelronix.tkrototherm.listeners.ReviewSelectionListener;
import com.pelronix.tkrototherm.listeners.TaggedImagesLstListener;
import com.pelronix.tkrototherm.listeners.UploadSelectionListener;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements the upload, post-data, tagged-list and storage-info callback interfaces
 * itself, so each result arrives on this instance and can touch its grid, selection and progress
 * dialog directly.
 */
public class FragmentJobTagImages extends Fragment implements View.OnClickListener, AzureStorageFileUploadListener, PostTaggedImagesDataListener, TaggedImagesLstListener, AzureStorageInfoListener {
    public static final String MODULE = "FragmentJobTagImages";
    /**
     * Static, so it is shared by every instance; it is set just before each navigation and used
     * there as both the transaction tag and the back stack name.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Reassigned at the start of most methods and callbacks and used as the log prefix; being
     * static, it is shared by all instances and by the background upload thread.
     */
    public static String TAG = "";
    /**
     * GotoCaptureFragment reuses these two keys when it builds the capture fragment's arguments,
     * so both fragments read the job under the same names.
     */
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_JOB_TITLE = "JobTitle";
    static final String ARG_ENTITY_ID = "EntityId";
    /**
     * Str_JobId scopes the media query in getAllMediaView and is sent as the record id of an
     * upload; it stays null when the fragment has no arguments.
     */
    String Str_JobId, Str_Job_Title, Str_EntityID;
    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    private SharedPreferences mSharedPreferences;
    GalleryGridAdapter gridAdapter;
    ArrayList<HashMap<String, ArrayList<MediaClass>>> expandList;
    Bundle Args;
    // UI Widgets
    TextView tv_capture, tv_del, tv_sync, lbl_title, lbl_Empty;
    private Typeface tf_dosis_book;
    private Typeface tf_dosis_light;
    private Typeface tf_dosis_bold;
    ArrayList<GalleryTitle> photoTitle;
    /**
     * Holds every media row of the job from the most recent getAllMediaView; deletes and the
     * server-sync callback change these objects in place.
     */
    ArrayList<MediaClass> mediaList;
    /**
     * Created lazily on the first selection, so it is null until then; this is why the delete and
     * upload checks test for both null and empty.
     */
    ArrayList<MediaClass> mediaSelected;
    GridView photogrid;
    MediaHelper mHelper;
    Button Btn_More;
    boolean dlt_flg = false;
    /**
     * A fresh archive name is assigned here on each createMediaZip call.
     */
    String zipName = "";
    /**
     * The storage info row for the current user, read in getAzureStorageInfoDB; createMediaZip
     * takes the upload folder from it.
     */
    AzureStorageInfoClass _azure;
    /**
     * The target blob container, first set from the local database and replaced by
     * onAzureStorageInfoLoaded when that callback succeeds with code 1.
     */
    private CloudBlobContainer container = null;
    UploadSelectionListener selectionListener;
    ReviewSelectionListener reviewListener;
    /**
     * Points at this fragment (set in onCreate), so a successful file upload is forwarded to
     * onPostTaggedImagesDataUpload.
     */
    PostTaggedImagesDataListener postTaggedImagesDataListener;
    /**
     * Created by showUploadProgress when an upload starts; each end path of the upload calls
     * dismissUploadProgress or dismisses it directly.
     */
    private ProgressDialog mProgressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            // The cast needs the host to be an AppCompatActivity; if it is not, the cast throws
            // and the catch below sends an error report.
            mActivity = (AppCompatActivity) getActivity();
            mManager = getActivity().getSupportFragmentManager();
            mSharedPreferences = AppUtils.getAppPreference();
            Args = getArguments();
            // The self-reference is stored before any upload can start, because
            // onUploadAzureStorageFileUploaded calls through this field.
            postTaggedImagesDataListener = this;

            // Without arguments, the job id and title stay null; the media query and the title
            // label then receive null.
            if (Args != null) {
                Str_JobId = Args.getString(ARG_JOB_ID);
                Str_Job_Title = Args.getString(ARG_JOB_TITLE);
                Log.d(MODULE, TAG + " JobId - " + Str_JobId + " JobTitle - " + Str_Job_Title);
            }

            mHelper = new MediaHelper(mContext);
            AppMediaUtil.createPhotoFolders();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View v = null;
        v = inflater.inflate(R.layout.fragment_job_tag_gallery, container, false);
        // These font loads use mContext from onCreate and sit outside the try block, so a missing
        // font asset ends onCreateView with an exception.
        tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
        TAG = "intiUI";
        if (v != null) {
            try {
                initUI(v);
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

        return v;
    }


    private void initUI(View v) {
        TAG = "intiUI";
        Log.d(MODULE, TAG);
        try {
            lbl_title = (TextView) v.findViewById(R.id.lbl_title);
            tv_capture = (TextView) v.findViewById(R.id.tv_capture);
            tv_del = (TextView) v.findViewById(R.id.tv_del);
            tv_sync = (TextView) v.findViewById(R.id.tv_sync);
            lbl_Empty = (TextView) v.findViewById(R.id.lblEmptyInMediaList);

            lbl_title.setTypeface(tf_dosis_book);
            tv_capture.setTypeface(tf_dosis_book);
            tv_del.setTypeface(tf_dosis_book);
            tv_sync.setTypeface(tf_dosis_book);
            lbl_Empty.setTypeface(tf_dosis_book);

            // The More button belongs to the activity's action bar custom view and is hidden while
            // this screen shows; if there is no action bar, the exception skips the listeners and
            // the grid load below.
            View cView = mActivity.getSupportActionBar().getCustomView();

            Btn_More = (Button) cView.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);

            tv_capture.setOnClickListener(this);
            tv_sync.setOnClickListener(this);
            tv_del.setOnClickListener(this);


            photogrid = (GridView) v.findViewById(R.id.gridViewPhotoList);
            lbl_title.setText(Str_Job_Title);

            // The first load shows the grid in normal mode, not upload mode.
            getAllMediaView(false);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        }
    }


    /**********
     * View All Photos In Media Folder And Display In Grid View
     ********************/
    private void getAllMediaView(boolean uploadMode) {
        // A new adapter is built on every call from a fresh database query, so rows removed or
        // flagged in the database show up after a reload even if mediaList was changed
        // differently.
        TAG = "getAllMediaView:";
        Log.d(MODULE, TAG);

        // The query sits outside the try block, so a failure here reaches the caller; each caller
        // shown wraps its call in its own try.
        mediaList = mHelper.getAllMedia(Str_JobId);

        try {
            if (mediaList != null) {
                // The adapter receives two listeners: selection and removal events feed
                // mediaSelected and mediaList, and review events open the review screen.
                gridAdapter = new GalleryGridAdapter(mContext, mActivity, mediaList, uploadMode, new UploadSelectionListener() {

                    @Override
                    public void onUploadMediaSuccessful() {

                    }

                    @Override
                    public void onCreateMediaAlbum(ArrayList<MediaClass> list) {

                    }

                    @Override
                    public void onRemoveMediaSelection(MediaClass media, int pos) {
                        TAG = "onRemoveMediaSelected";
                        Log.d(MODULE, TAG);
                        try {
                            // If nothing has been selected yet, mediaSelected is null; the remove
                            // then throws, and the exception is only logged.
                            mediaSelected.remove(media);
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    }

                    @Override
                    public void onAddMediaSelection(MediaClass media, int pos) {
                        TAG = "onAddMediaSelected";
                        Log.d(MODULE, TAG);
                        try {
                            // ArrayList keeps duplicates, so a media added twice stays in the list
                            // after one removal, because remove(Object) drops only the first equal
                            // entry.
                            if (mediaSelected == null) {
                                mediaSelected = new ArrayList<MediaClass>();
                            }
                            mediaSelected.add(media);
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }

                    }

                    @Override
                    public void onRemoveMediaUpload(MediaClass media, GalleryTitle gt, int pos) {
                        TAG = "onRemoveMediaUpload";
                        Log.d(MODULE, TAG);
                    }

                    @Override
                    public void onRemoveMediaUpload(
                            MediaClass mediaRemoveAlbum, int pos) {
                        TAG = "onRemoveMediaUpload";
                        Log.d(MODULE, TAG);

                        // The database reference is removed first; the main file and the thumbnail
                        // are deleted from storage only when that succeeds, so a failed database
                        // delete leaves the files in place.
                        try {
                            MediaHelper mHelper = new MediaHelper(mContext);
                            if (mHelper.removeFullMediaReferenceFromDB(mediaRemoveAlbum)) {
                                AppMediaUtil.removeMediaFromSDCard(mediaRemoveAlbum
                                        .getmName());
                                AppMediaUtil.removeMediaFromSDCard(mediaRemoveAlbum
                                        .getmThumbName());
                                GalleryGridAdapter adapter = (GalleryGridAdapter) photogrid
                                        .getAdapter();
                                // The item is dropped from both the adapter and mediaList so the
                                // grid and the field agree without a new query.
                                adapter.removeUploadMedia(mediaRemoveAlbum, pos);
                                mediaList.remove(mediaRemoveAlbum);

                                // Example: when the last of 1 item is removed, size becomes 0 and
                                // the grid reloads in upload mode, where the block at the end
                                // hides the grid and shows the empty label.
                                if (mediaList.size() == 0) {
                                    getAllMediaView(true);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }

                    }
                }, new ReviewSelectionListener() {

                    @Override
                    public void onReviewMediaSelected(
                            ArrayList<MediaClass> medList, int selectedPos) {
                        TAG = "onRemoveMediaSelected";
                        Log.d(MODULE, TAG);
                        try {
                            // Opens the review screen with the list and position the adapter
                            // supplies, not with mediaList.
                            GotoViewMedia(medList, selectedPos);
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    }

                    @Override
                    public void onReviewAlbumSelected(AlbumClass album) {


                    }

                    @Override
                    public void onReviewMediaSelected(MediaClass medList) {

                    }


                });
                // The grid is shown here at first; the visibility block after this if sets the
                // final state from the list size.
                photogrid.setAdapter(gridAdapter);
                photogrid.setVisibility(View.VISIBLE);
                lbl_Empty.setVisibility(View.GONE);


                photogrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        TAG = "onItemClick";
                        Log.d(MODULE, TAG);
                        try {
                            // A plain tap opens the full mediaList at the tapped grid position, so
                            // the grid must list items in mediaList's order for the position to
                            // match.
                            GotoViewMedia(mediaList, position);
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    }
                });

                // In modal multiple choice, a long press starts an action mode; onCreateActionMode
                // must return true or the mode does not start.
                photogrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
                photogrid.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                        TAG = "onItemCheckedStateChanged";
                        Log.d(MODULE, TAG);
                        // Example: after three items are checked, the action bar title reads "3
                        // Selected".
                        mode.setTitle(photogrid.getCheckedItemCount() + " Selected");
                        MediaClass mcObj = (MediaClass) gridAdapter.getItem(position);
                        // Whether the item is added or removed follows the adapter's own toggle
                        // result, not the checked argument passed by the grid.
                        if (gridAdapter.toggleSelection(position)) {

                            try {
                                if (mediaSelected == null) {
                                    mediaSelected = new ArrayList<MediaClass>();
                                }

                                mediaSelected.add(mcObj);
                            } catch (Exception e) {
                                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                            }
                        } else {
                            try {
                                mediaSelected.remove(mcObj);
                            } catch (Exception e) {
                                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                            }
                        }

                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        item.getItemId();
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // The adapter's marks and mediaSelected are both cleared here, so no
                        // hidden selection remains after the action mode ends.
                        gridAdapter.removeSelection();
                        if (mediaSelected != null)
                            mediaSelected.clear();
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                        // Returning false tells the framework the menu was not changed in
                        // preparation.
                        return false;
                    }
                });

            }


            // This runs whether or not the adapter was built: a null or empty list hides the grid
            // and shows the empty label, and a list of one or more items does the reverse.
            if (mediaList == null || mediaList.size() == 0) {
                Log.d(MODULE, TAG + "size = 0");
                photogrid.setVisibility(View.GONE);
                lbl_Empty.setVisibility(View.VISIBLE);
            } else {
                photogrid.setVisibility(View.VISIBLE);
                lbl_Empty.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // Any failure while building the adapter is only printed, and the grid keeps whatever
            // adapter it had before.
            e.printStackTrace();

        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing the view with the stored text views, so only these
        // three views lead to an action.
        TAG = "onClick";
        Log.d(MODULE, TAG);
        try {
            if (v == tv_capture) {
                GotoCaptureFragment();
            } else if (v == tv_del) {
                // A delete with nothing selected only shows a toast; otherwise the user has to
                // confirm in a dialog before anything is removed.
                if (mediaSelected == null || mediaSelected.size() == 0) {
                    Toast.makeText(mContext, "Select At least one media for delete", Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteMediaConfirmAlert(mContext);
                }

            } else if (v == tv_sync) {
                // Network is checked before the selection, so when offline the network alert
                // appears even if nothing is selected.
                if (AppUtils.isNetworkAvail(mContext)) {
                    if (mediaSelected == null || mediaSelected.size() == 0) {
                        Toast.makeText(mContext, "Select At least one media for Upload", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog opens before the storage lookup; from here each failure path
                        // in getAzureStorageInfoDB, createMediaZip and the upload callbacks
                        // dismisses it.
                        showUploadProgress();
                        getAzureStorageInfoDB();
                    }
                } else {
                    AppUtils.showAlert(mActivity, "Team Konnect", "Internet connection not available.", 0);
                }

            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**********
     * Update UI
     **************/
    public void updateUploadUI(boolean uploadMode) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {


            // Public entry for rebuilding the grid in a chosen mode; it re-queries the database
            // through getAllMediaView.
            getAllMediaView(uploadMode);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }


    }


    /**********
     * GoTo Capture Fragment to capture Photo or Record Video
     ********************/
    public void GotoCaptureFragment() {
        TAG = "GotoCaptureFragment:";
        Log.d(MODULE, TAG);

        try {
            // This title becomes the fragment tag and back stack name, so pressing back returns to
            // this grid.
            FRAGMENT_TITLE = "Jobs Tagged Images Capture";
            FragmentCapture newFragment = new FragmentCapture();
            Bundle arg = new Bundle();
            // The capture screen gets the same job id and title, so new media are recorded for the
            // same job.
            arg.putString(ARG_JOB_ID, Str_JobId);
            arg.putString(ARG_JOB_TITLE, Str_Job_Title);
            newFragment.setArguments(arg);

            FragmentTransaction transaction = mManager.beginTransaction();

            // Replace whatever is in the fragment_container view with this
            // fragment,
            // and add the transaction to the back stack so the user can
            // navigate back
            transaction.replace(R.id.content_frame, newFragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);

            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }


    }


    /**********
     * GoTo View Pick Selected Media List
     ****************/
    public void GotoViewMedia(ArrayList<MediaClass> mediaItems, int selectedPos) {
        // Opens the review screen for a given list at a given index; the transaction is added to
        // the back stack like the capture one.
        TAG = "GotoViewMedia:";
        Log.d(MODULE, TAG);

        try {
            FRAGMENT_TITLE = "Review Media";

            FragmentTransaction transaction = mManager.beginTransaction();
            FragmentSelectReviewMedia newFragment = new FragmentSelectReviewMedia();
            Bundle arg = new Bundle();
            // putParcelableArrayList requires its elements to be Parcelable, so MediaClass must
            // implement Parcelable for this call to compile.
            arg.putParcelableArrayList("intentMediaList", mediaItems);
            arg.putInt("intentMediaPos", selectedPos);
            newFragment.setArguments(arg);
            transaction.replace(R.id.content_frame, newFragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }


    /**
     * The list passed in is mediaSelected; the loop removes items from mediaList only, never from
     * list, so its indexes stay valid while it runs.
     */
    private void deleteSelectedMedia(ArrayList<MediaClass> list) {
        TAG = "deleteSelectedMedia";
        Log.d(MODULE, TAG);

        try {
            for (int i = 0; i < list.size(); i++) {
                MediaClass mcObj = list.get(i);

                MediaHelper mHelper = new MediaHelper(mContext);
                // Each item is handled on its own: a database removal failure skips that item's
                // file deletion and leaves it in mediaList, while the rest continue.
                if (mHelper.removeFullMediaReferenceFromDB(mcObj)) {
                    AppMediaUtil.removeMediaFromSDCard(mcObj.getmName());
                    AppMediaUtil.removeMediaFromSDCard(mcObj.getmThumbName());
                    GalleryGridAdapter adapter = (GalleryGridAdapter) photogrid.getAdapter();
                    mediaList.remove(mcObj);
                    if (mediaList.size() == 0) {

                    }
                }
            }

            // Reloading queries the database again, so only rows that were really removed
            // disappear; afterwards the selection is emptied to match the new grid.
            getAllMediaView(false);
            if (mediaSelected != null)
                mediaSelected.clear();
            if (gridAdapter != null)
                gridAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }


    /**
     * Builds the name/value pairs for one uploaded file; the capacity of 2 is only the starting
     * size, and the list grows to four entries.
     */
    public List<Pair<String, String>> getParam(String media) {
        TAG = "getParam:";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
        try {
            params.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            // Entity id "5" is the same value createMediaZip passes to CommonFileUploadProcess.
            params.add(new Pair<String, String>("EntityID", "5"));
            params.add(new Pair<String, String>("RecordID", Str_JobId));
            params.add(new Pair<String, String>("FPath", media));


        } catch (Exception ex) {
            System.out.println("Error Occured At getParam - " + ex.getMessage());
        }
        return params;
    }


    /**
     * Two pairs that identify the job's record, with the same entity id "5" and the job id.
     */
    public List<Pair<String, String>> getParam_lstTagImg() {
        TAG = "getParam:";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
        try {


            params.add(new Pair<String, String>("EntityID", "5"));
            params.add(new Pair<String, String>("RecordID", Str_JobId));


        } catch (Exception ex) {
            System.out.println("Error Occured At getParam - " + ex.getMessage());
        }
        return params;
    }


    /*****
     * FormUrl
     *****/

    public List<Pair<String, String>> FormAzureStorageInfoUrl() {
        TAG = "FragmentJobHistoryWallImagePreview";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
        try {
            // Takes the user name from the app preferences, with an empty string when none is
            // stored; OSType is sent as "1".
            String Str_UName = mSharedPreferences.getString("uname", "");
            params.add(new Pair<String, String>("UserName", Str_UName));
            params.add(new Pair<String, String>("OSType", "1"));

        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Registration  - " + ex.getMessage());
        }
        return params;
    }


    /*Json format UploadMedia*/
    private JSONArray createMediaDataJson(ArrayList<MediaClass> selectedMediaList) {
        //Creating Json Array of the selected media
        TAG = "createMediaDataJson";
        // Builds one object per selected item, holding the file's last path segment and the time
        // from AppUtils.GetDateTime; for example, a path of /media/IMG_1.jpg gives FileName
        // IMG_1.jpg.
        Log.d(MODULE, TAG);
        JSONArray mediaArray = new JSONArray();

        for (int j = 0; j < selectedMediaList.size(); j++) {
            //Creating json object for each items and Adding items to Json array

            JSONObject jsonObj = new JSONObject();

            try {
                File file = new File(selectedMediaList.get(j).getmName());
                jsonObj.put("FileName", file.getName());
                jsonObj.put("UploadedDate", AppUtils.GetDateTime());

                // A JSONException on one item skips only that item, so the array can be shorter
                // than the selection.
                mediaArray.put(jsonObj);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return mediaArray;
    }


    /*****Getting Container information from Database****/
    private void getAzureStorageInfoDB() {
        // The storage info and container are read from the local database on the calling thread;
        // only the zipping and the upload start run on a new thread.
        AzureStorageInfoHelper azureInfo = new AzureStorageInfoHelper(mActivity);
        _azure = azureInfo.getAzureStorageInfo(AppUtils.G_USERID);
        // Container 3 holds the tagged images and videos.
        container = azureInfo.getContainerName(AppUtils.G_USERID, 3);

        if (_azure != null) {
            Thread thread_test = new Thread(new Runnable() {
                public void run() {
                    try {
                        // The thread reads the mediaSelected field when it runs, not a copy made
                        // at click time.
                        createMediaZip(mediaSelected);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread_test.start();
        } else {
            // Without stored storage info nothing is zipped; the progress dialog is closed and the
            // user sees the failure alert.
            dismissUploadProgress();
            AppUtils.showAlert(mActivity, "Sync to Server", "Upload failed.", 0);
        }

    }

    /**
     * The zip name joins a unique id and a file-safe timestamp, the selected files are zipped into
     * the app media folder, and the archive is then handed to the upload task with a blob path
     * built from the stored upload folder.
     */
    protected void createMediaZip(ArrayList<MediaClass> selectedMedList) throws Exception {
        TAG = "createMediaZip";
        Log.d(MODULE, TAG);
        File[] mediaFiles;
        try {
            zipName = AppUtils.createUniqueId() + "_" + AppUtils.GetDateTime_filename() + ".zip";

            if (selectedMedList != null && selectedMedList.size() > 0) {

                // mediaFiles is only sized and never filled; its length equals the selection size,
                // so the length check below passes whenever this branch runs.
                mediaFiles = new File[selectedMedList.size()];
                String[] filePath = new String[selectedMedList.size()];

                for (int i = 0; i < selectedMedList.size(); i++) {
                    filePath[i] = selectedMedList.get(i).getmName();
                }

                if (mediaFiles.length > 0) {
                    String zipPath = AppMediaUtil.APP_MEDIA_PATH + "/" + zipName;
                    Log.d(MODULE, TAG + " zipPath " + zipPath);

                    AppMediaUtil.zipMedia(filePath, zipPath);
                }

                // Everything up to and including the first "/" is dropped; for example, tagged/job
                // becomes job/<zipName>, and a path with no "/" gives indexOf -1, +1 = 0, so the
                // whole path is kept.
                String path = _azure.getTaggedImagesVideosPath().substring(_azure.getTaggedImagesVideosPath().indexOf("/") + 1) + "/" + zipName;

                // The upload reports back to this fragment through
                // onUploadAzureStorageFileUploaded; THREAD_POOL_EXECUTOR lets it run alongside
                // other AsyncTasks instead of queuing behind them on the default serial executor.
                new CommonFileUploadProcess(mActivity, this, path, zipName, container, false, "5", Str_JobId, "2", "tag", AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                AppUtils.showAlert(mActivity, "Sync to Server", "No media selected to upload.", 0);
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            dismissUploadProgress();
            AppUtils.showAlert(mActivity, "Sync to Server", "Upload failed.", 0);
        }
    }

    private void showUploadProgress() {
        // This overload shows an indeterminate dialog that cannot be cancelled, so it stays until
        // the code dismisses it.
        mProgressDialog = ProgressDialog.show(mActivity, "", "Uploading...", true);
    }

    private void update2LoadProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.setMessage("Loading...");
    }

    /**
     * Does nothing when no dialog exists or it is already closed, so any path may call it without
     * checking first.
     */
    private void dismissUploadProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void onUploadAzureStorageFileUploaded(boolean isSuccess, String tag) {
        // A successful file upload is passed on with result code 1, which is the code
        // onPostTaggedImagesDataUpload treats as success.
        if (isSuccess) {
            postTaggedImagesDataListener.onPostTaggedImagesDataUpload(isSuccess, 1);
        } else {
            dismissUploadProgress();
            AppUtils.showAlert(mActivity, "Sync to Server", "Upload failed.", 0);
        }
    }

    @Override
    public void onPostTaggedImagesDataUpload(boolean isSuccess, int resultCode) {
        if (isSuccess) {
            if (resultCode == 1) {
                AppUtils.showAlert(mActivity, "Sync to Server", "Selected media uploded successfully", 0);

                try {
                    // Each selected item is flagged uploaded, unselected and written back to the
                    // database before the grid is reloaded: the reload ends the selection mode,
                    // which clears mediaSelected.
                    for (int i = 0; i < mediaSelected.size(); i++) {
                        MediaClass mcObj = mediaSelected.get(i);
                        mcObj.setUploadflg("1");
                        mcObj.setmSelect(false);
                        // The uploaded flag is written to the database so the reload below, which
                        // queries again, shows each item as uploaded.
                        mHelper.updateMediaDetail(mediaSelected.get(i));
                    }
                    if (mediaSelected != null)
                        mediaSelected.clear();
                    getAllMediaView(false);
                } catch (Exception e) {

                }
                // The dismissal sits after the try block, so the dialog closes even when updating
                // the items throws.
                dismissUploadProgress();
            } else {
                dismissUploadProgress();
                AppUtils.showAlert(mActivity, "Sync to Server", "Upload failed.", 0);
            }

        } else {
            dismissUploadProgress();
            if (resultCode == 2) {
                AppUtils.showAlert(mActivity, "Sync to Server", "Upload failed.", 0);
            } else {
                AppUtils.showAlert(mActivity, "Sync to Server", "Internet connection not available.", 0);
            }
        }
    }

    @Override
    public void onTaggedImagesListLoaded(boolean isSuccess, ArrayList<TaggedImagesClass> TaggedImgList, int loadType) {
        if (isSuccess) {
            if (loadType == 1) {
                //Get List of Tagged Images from Server And Update Sync Flag in Database Image List
                for (TaggedImagesClass tagObj : TaggedImgList) {
                    // Syn flag is true from server responce
                    for (int i = 0; i < mediaList.size(); i++) {
                        File file = new File(mediaList.get(i).getmName());
                        // Only the last path segment is compared, so two local files with the same
                        // name in different folders both match one server entry.
                        if (tagObj.getFileName().equalsIgnoreCase(file.getName())) {
                            MediaClass mcObj = mediaList.get(i);
                            mcObj.setUploadflg("1");
                            mcObj.setmSelect(false);
                            mHelper.updateMediaDetail(mediaList.get(i));
                        }
                    }
                }
                //Refresh Grid View

                if (mediaSelected != null)
                    mediaSelected.clear();
                if (gridAdapter != null)
                    gridAdapter.notifyDataSetChanged();
            }
        }

        //Hide Loader
        dismissUploadProgress();

    }

    /**
     * Reuses the album-creation layout with the name field hidden, turning it into a yes/no
     * prompt; it cannot be cancelled, so the user must press one of the two buttons.
     */
    private void showDeleteMediaConfirmAlert(Context mContext) {
        TAG = "showCrateAlbumAlert";
        Log.d(MODULE, TAG);
        try {

            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_create_album);
            alertDialog.setCancelable(false);

            WindowManager.LayoutParams dialogL = new WindowManager.LayoutParams();
            dialogL.copyFrom(alertDialog.getWindow().getAttributes());
            dialogL.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogL.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(dialogL);

            TextView alertTitle = (TextView) alertDialog.findViewById(R.id.textViewATitle);
            alertTitle.setText(mContext.getString(R.string.app_name));
            alertTitle.setTypeface(tf_dosis_book);

            TextView alertMessage = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
            alertMessage.setText(mContext.getString(R.string.alert_delete_media));
            alertMessage.setTypeface(tf_dosis_book);

            EditText albumName = (EditText) alertDialog.findViewById(R.id.editTextANAme);
            albumName.setTypeface(tf_dosis_book);
            albumName.setVisibility(View.GONE);

            Button btnDone = (Button) alertDialog.findViewById(R.id.buttonADone);
            btnDone.setText(mContext.getString(R.string.btn_yes));
            btnDone.setTypeface(tf_dosis_book);
            btnDone.setBackgroundColor(getResources().getColor(R.color.app_blue));
            btnDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TAG = "onClick";
                    Log.d(MODULE, TAG);

                    try {
                        // Yes deletes the current selection, and the selection is cleared again
                        // before the dialog closes.
                        deleteSelectedMedia(mediaSelected);
                        mediaSelected.clear();
                        alertDialog.dismiss();

                    } catch (Exception e) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                    }
                }
            });

            Button btnCancel = (Button) alertDialog.findViewById(R.id.buttonACancel);
            btnCancel.setTypeface(tf_dosis_book);
            btnCancel.setText(mContext.getString(R.string.btn_no));
            btnCancel.setBackgroundColor(getResources().getColor(R.color.app_blue));
            // No only closes the dialog, and the selection stays as it was.
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (java.lang.OutOfMemoryError e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            System.gc();
        }
    }

    @Override
    public void onAzureStorageInfoLoaded(boolean isSuccess, AccountContainer azureAccContainer, int resultCode) {
        if (isSuccess) {
            if (resultCode == 1 && azureAccContainer != null) {
                container = azureAccContainer.getContainer();
            } else {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Problem in getting azure storage credencials. Try again", 0);
            }
        } else {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Problem in getting azure storage credencials. Try again", 0);
        }
    }
}
