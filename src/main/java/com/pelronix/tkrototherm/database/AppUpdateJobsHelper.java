package com.pelronix.tkrototherm.database;

import android.content.Context;

/**
 * Helper for the UpdateJob table, the queue of job changes made offline that the sync posts.
 */
public class AppUpdateJobsHelper extends DatabaseHelper {
    public static final String MODULE = "AppUpdateJobsHelper";
    public static String TAG = "";

    public AppUpdateJobsHelper(Context context) {
        super(context);
    }
}
