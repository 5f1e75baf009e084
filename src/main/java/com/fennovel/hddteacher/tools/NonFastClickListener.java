/*
 * Subclasses receive only the clicks that onClick lets through, via onNonFastClick. The gap is
 * measured with uptimeMillis, so changing the wall clock does not affect it.
 */
package com.fennovel.hddteacher.tools;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the last one it passed on is at least MIN_CLICK_INTERVAL ago, so a
 * double tap does not run an action twice.
 */
public abstract class NonFastClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 500;

    /**
     * Starting below zero lets the first click through even right after boot. If a click passed at
     * 1000 ms, one at 1300 is dropped and one at 1500 passes, since dropped clicks don't move this
     * time.
     */
    public long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onNonFastClick(v);
        }
    }

    public abstract void onNonFastClick(View v);
}
