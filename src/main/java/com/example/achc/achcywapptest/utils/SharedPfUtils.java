/*
 * Wraps one named private SharedPreferences file. Each getPreferencesUtils call makes a new
 * wrapper, and every method looks the file up again through the Context it is given.
 */
package com.example.achc.achcywapptest.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPfUtils {
    private final String name;

    private SharedPfUtils(String name) {
        this.name = name;
    }

    public static SharedPfUtils getPreferencesUtils(String name) {
        return new SharedPfUtils(name);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        // A missing key reads as the empty string, not null.
        return prefs(context).getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        // apply writes to disk in the background, while the new value can be read at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
