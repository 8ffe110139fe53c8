/*
 * Static wrappers around android.util.Log that use the app's LOG_CAT_TAG unless the caller passes
 * its own tag.
 */
package com.elraren.beishe.util;

import android.util.Log;

import com.elraren.beishe.build.AppBuild;

public class L {
    private static final String TAG = AppBuild.LOG_CAT_TAG;

    private L() {
        // Throwing also blocks construction through reflection of this static-only class.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String message) {
        // Prefixing with an empty string turns a null message into the text "null" before it
        // reaches Log.
        Log.i(TAG, "" + message);
    }

    public static void d(String message) {
        Log.d(TAG, "" + message);
    }

    public static void e(String message) {
        Log.e(TAG, "" + message);

    }

    public static void v(String message) {
        Log.v(TAG, "" + message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, "" + message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, "" + message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, "" + message);
    }

}
