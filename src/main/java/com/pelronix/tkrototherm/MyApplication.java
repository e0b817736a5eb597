package com.pelronix.tkrototherm;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.pelronix.tkrototherm.broadcast.receiver.ConnectivityReceiver;
import com.pelronix.tkrototherm.pojo.ItemOnlineUsers;
import com.pelronix.tkrototherm.service.SignalRService;

import java.util.ArrayList;

/**
 * The application class. It keeps the one instance for static access, tracks whether an activity
 * of the app is in the foreground, holds the chat service bound by MainActivity and the online
 * state of the chat users, and listens for connectivity changes for the whole process.
 */
public class MyApplication extends Application {
    public static final String MODULE = "MyApplication";
    public static String TAG = "";

    private static MyApplication mInstance;
    private static boolean activityVisible = false;

    /**
     * The chat service bound by MainActivity, null until it is connected.
     */
    public SignalRService mService;

    private final ArrayList<ItemOnlineUsers> mOnlineUsers = new ArrayList<ItemOnlineUsers>();

    @Override
    public void onCreate() {
        super.onCreate();
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    /**
     * The listener is told of every connectivity change until another one is set.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public void removeOnlineUsers() {
        synchronized (mOnlineUsers) {
            mOnlineUsers.clear();
        }
    }

    public void addOnlineUser(ItemOnlineUsers user) {
        synchronized (mOnlineUsers) {
            mOnlineUsers.add(user);
        }
    }

    /**
     * True when the last GetAllChatUsersStatus answer reported the user connected to the chat.
     */
    public boolean isUserOnline(String userId) {
        synchronized (mOnlineUsers) {
            for (ItemOnlineUsers user : mOnlineUsers) {
                if (user.getUserID().equalsIgnoreCase(userId)) {
                    return user.isOnline();
                }
            }
        }
        return false;
    }
}
