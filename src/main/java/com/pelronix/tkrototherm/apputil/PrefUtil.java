/*
 * Static helpers that write and read one string value in a named, app-private SharedPreferences
 * file; each logs its call and swallows exceptions.
 */
package com.pelronix.tkrototherm.apputil;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefUtil {

    public PrefUtil() {

    }

    /**
     * Shared by every call and overwritten with the current method's name just before logging.
     */
    public static String TAG = "";
    public static final String MODULE = "PrefUtil";

    /**
     * Stores Value under Key and replaces any earlier value; commit() writes synchronously on the
     * calling thread.
     */
    public static void saveUserRegID(Context pContext, String Preferences, String Key, String Value) {
        TAG = "saveUserRegID";
        Log.d(MODULE, TAG);
        try {
            SharedPreferences mPrefs = pContext.getSharedPreferences(Preferences, Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mPrefs.edit();
            mEditor.putString(Key, Value);
            mEditor.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e.toString());
        }
    }

    public static String retriveStringPref(Context pContext, String Preferences, String Key) {
        TAG = "retriveStringPref";
        Log.d(MODULE, TAG);
        // Stays null when the key is absent or the read throws, so callers must handle null.
        String sNeededValue = null;
        try {
            SharedPreferences mPrefs = pContext.getSharedPreferences(Preferences, Context.MODE_PRIVATE);
            sNeededValue = mPrefs.getString(Key, null);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e.toString());
        }
        return sNeededValue;
    }


}
