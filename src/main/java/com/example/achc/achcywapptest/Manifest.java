/*
 * Declares the app's custom permission name as a string constant.
 */
package com.example.achc.achcywapptest;

public final class Manifest {
    public static final class permission {
        public static final String achcywapptest = "getui.permission.GetuiService.com.example.achc.achcywapptest";
    }
}
