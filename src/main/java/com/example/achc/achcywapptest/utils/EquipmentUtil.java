/*
 * Returns fields of android.os.Build: the brand, the model, the device name and the Android
 * release string, such as "13".
 */
package com.example.achc.achcywapptest.utils;

import android.os.Build;

public class EquipmentUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemDevice() {
        return Build.DEVICE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
