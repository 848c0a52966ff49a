/*
 * Thin wrappers over Android's error and debug log calls.
 */
package com.garvoza.client.lib.utils;

import android.util.Log;

public class XLogger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
