/*
 * Drops any click that comes less than 1000 ms after the last accepted one, and passes the rest to
 * onMultiClick.
 */
package com.example.achc.achcywapptest.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY = 1000;
    /**
     * Starting at -1000 lets the first click through even if elapsedRealtime is still below 1000
     * right after boot.
     */
    private long lastClickTime = -MIN_CLICK_DELAY;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
