package com.bravano.vvportal.logs;

import android.util.Log;

/**
 * The app's error sink: every caught error is written to the Android log under one tag.
 */
public class ErrorLogger {
    private static final String TAG = "VVPortal";

    public static void log(Throwable e) {
        // String.valueOf turns a null message into "null", so a message is always passed.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
