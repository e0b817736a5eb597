package com.pelronix.tkrototherm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.database.AppChatHistoryProjects;
import com.pelronix.tkrototherm.database.AppProjectHelper;
import com.pelronix.tkrototherm.pojo.ItemMessage;

/**
 * Loads the URL passed under ARG_URL in a WebView. Through the action bar's custom view it shows a
 * chat animation when any of the user's projects has unread chat, or a matching chat broadcast
 * arrives.
 */
public class FragmentSharePointPreview extends Fragment {

    public static final String MODULE = "FragmentSPPreview";
    public static String TAG = "FragmentSharePointPreview";
    public static String FRAGMENT_TITLE = "";

    private AppCompatActivity mActivity;
    private Context mContext;
    private SharedPreferences mSharedPreferences;

    private FragmentManager mManager;

    Bundle mSavedInstanceState;

    private WebView webView;
    private Button Btn_More;

    Bundle Args;
    /**
     * Extra key of the ItemMessage carried by the "tkproject.action.message" broadcast.
     */
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";

    LocalBroadcastManager mLocalBroadcastManager;
    private ImageView chatAnim;

    static final String ARG_URL = "ARG_URL";

    /**
     * Stays empty when the arguments lack ARG_URL, and onStart loads whatever value is here.
     */
    private String previewUrl = "";

    private Typeface tf_dosis_book;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TAG = "onCreate";
        Log.d(MODULE, TAG);

        try {

            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mSharedPreferences = AppUtils.getAppPreference();

            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
                    "font/Dosis-Book.ttf");

            this.mSavedInstanceState = savedInstanceState;

            mManager = mActivity.getSupportFragmentManager();

            FRAGMENT_TITLE = "Jobs Manager";

            Args = getArguments();

            if (Args != null && Args.containsKey(ARG_URL)) {
                previewUrl = Args.getString(ARG_URL);
            }


        } catch (Exception ex) {
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);

            ex.printStackTrace();

            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sharepoint_preview, container, false);

        TAG = "onCreateView";
        Log.d(MODULE, TAG);

        try {
            // With no options menu requested, Android does not call onCreateOptionsMenu or
            // onOptionsItemSelected for this fragment.
            setHasOptionsMenu(false);

            if (rootView != null) {
                initUI(rootView);

            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();

            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());

        }
        return rootView;
    }

    @Override
    public void onStart() {

        TAG = "onStart:";
        Log.d(MODULE, TAG);

        super.onStart();

        try {

            mManager = mActivity.getSupportFragmentManager();

            SetListeners();

            // Only ever makes the indicator visible and never hides it. It relies on chatAnim from
            // initUI; if that is null, the outer catch reports the error and loadUrl is skipped.
            checkOtherProjectHasUnread();

            try {
                // Caught on its own so a keyboard failure cannot stop the page load below.
                HideKeyBoard();
            } catch (Exception exx) {
                Log.e(MODULE, TAG + exx.getMessage());
            }

            // Runs on every start, so the page reloads each time the fragment becomes visible
            // again.
            webView.loadUrl(previewUrl);

        } catch (Exception ex) {
            ex.printStackTrace();

            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    private void checkOtherProjectHasUnread() {

        AppChatHistoryProjects chatHP = new AppChatHistoryProjects(mContext);
        boolean res = chatHP.isUnReadChatInMyProjects();

        if (res) {
            chatAnim.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {


        // Registered in onResume and unregistered in onPause, so messages are handled only while
        // the fragment is in the foreground. Keep the two calls paired. LocalBroadcastManager
        // delivers only broadcasts sent inside this app process.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("tkproject.action.message");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);

        super.onResume();

    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("tkproject.action.message")) {


                ItemMessage itemMessage = (ItemMessage) intent.getParcelableExtra(ARGUMENT_MESSAGE);

                // User types "1" and "5" are alerted for every message. Other users are alerted
                // only when the message's project is in their own project list.
                if (AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5")) {

                    chatAnim.setVisibility(View.VISIBLE);

                    try {

                        // The sound plays unless "notification_alert" is stored as false; a
                        // missing key counts as true.
                        if (AppUtils.getAppPreference().getBoolean("notification_alert", true)) {
                            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone ringtone = RingtoneManager.getRingtone(mContext, notification);
                            ringtone.play();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppProjectHelper projectHelper = new AppProjectHelper(mContext);

                    if (projectHelper.getMyProjectList(itemMessage.getProjectID()).size() > 0) {

                        chatAnim.setVisibility(View.VISIBLE);

                        try {
                            if (AppUtils.getAppPreference().getBoolean("notification_alert", true)) {
                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Ringtone ringtone = RingtoneManager.getRingtone(mContext,
                                        notification);
                                ringtone.play();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onPause() {

        // Errors while unregistering are swallowed so super.onPause() still runs.
        try {
            if (mBroadcastReceiver != null) {
                mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {


        TAG = "onDestroy:\t";
        Log.d(MODULE, TAG);
        try {

            // Released in onDestroy, not onDestroyView. If initUI never assigned webView, the
            // exception is caught here.
            webView.destroy();
            webView = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initUI(View view) {

        TAG = "initUI";
        Log.d(MODULE, TAG);

        try {
            webView = (WebView) view.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            Log.d(MODULE, TAG + "UserAgent - " + webView.getSettings().getUserAgentString());

            // These two setters exist only from API 16. They stop pages loaded from file URLs from
            // reading other files or other origins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
            }

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);

            webView.setWebViewClient(new MyWebViewClient());

            // Without a WebChromeClient, JavaScript alert() calls are not shown. The super call
            // keeps the default dialog.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });


            // The action bar custom view must contain btnMore, chatAnim and textViewAppTitle. A
            // missing one throws, and the exception is logged by the catch below.
            final ActionBar actionBar = mActivity.getSupportActionBar();
            View view1 = actionBar.getCustomView();
            Btn_More = (Button) view1.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);

            chatAnim = (ImageView) view1.findViewById(R.id.chatAnim);

            chatAnim.setImageResource(R.drawable.chat_anim);

            // The cast requires R.drawable.chat_anim to be a frame animation drawable.
            AnimationDrawable frameAnimation =
                    (AnimationDrawable) chatAnim.getDrawable();
            frameAnimation.start();

            chatAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoFragmentProjectListing();

                }
            });
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        // Called outside the try, so the title font is applied even if WebView or action-bar setup
        // failed.
        setAppTitle();
    }

    private void setAppTitle() {

        TAG = "setAppTitle";
        Log.d(MODULE, TAG);

        try {

            final ActionBar actionBar = mActivity.getSupportActionBar();
            View view = actionBar.getCustomView();
            TextView appTitle = (TextView) view.findViewById(R.id.textViewAppTitle);
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            appTitle.setTypeface(tf);
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    /**
     * Both buttons only hide the soft keyboard.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.btnCanceInET) {
                HideKeyBoard();
            } else if (id == R.id.btnSendInET) {
                HideKeyBoard();
            }
        }
    };

    public void SetListeners() {

    }


    public void HideKeyBoard() {

        try {
            TAG = "HideKeyBoard";
            Log.d(MODULE, TAG);

            InputMethodManager inputManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // getView() is null before onCreateView and after onDestroyView. The catch below
            // covers that case.
            IBinder binder = getView().getWindowToken();

            inputManager.hideSoftInputFromWindow(binder, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return true;
    }

    public void GotoFragmentProjectListing() {

        TAG = "GotoFragmentProjectListing";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "GotoFragmentProjectListing";

            Fragment fragment = new FragmentProjects();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment,
                    FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch(OutOfMemoryError ox) {
        }
    }

    /**
     * WebViewClient that keeps every followed link inside this WebView
     * and logs page start and finish.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            TAG = "shouldOverrideUrlLoading: ";
            Log.d(MODULE, TAG + urlNewString);
            // Loading into this view and returning true keeps navigation from leaving the app.
            view.loadUrl(urlNewString);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            TAG = "onPageStarted: ";
            Log.d(MODULE, TAG + url);
            super.onPageStarted(view, url, facIcon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            TAG = "onPageFinished: ";
            Log.d(MODULE, TAG + url);
            super.onPageFinished(view, url);
        }
    }
}
