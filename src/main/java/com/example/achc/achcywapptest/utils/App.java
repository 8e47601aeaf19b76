/*
 * Forwards e(tag, msg) to Android's Log.e, the error log level.
 */
package com.example.achc.achcywapptest.utils;

import android.util.Log;

public class App {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
