/*
 * Shows text as a short toast, and does nothing when context is null.
 */
package com.example.achc.achcywapptest.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
