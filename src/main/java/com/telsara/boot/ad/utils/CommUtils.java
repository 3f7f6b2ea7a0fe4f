package com.telsara.boot.ad.utils;

import android.os.SystemClock;

/**
 * The game's ad switch, off until it sets it, and the tap debounce of the ad close buttons.
 */
public class CommUtils {
    private static final long CLICK_INTERVAL_MS = 500;
    private static volatile boolean adOpen;
    private static long nextValidClick;

    /**
     * Whether ads are on. The reward icons are shown only while it is.
     */
    public static boolean isAdOpen() {
        return adOpen;
    }

    public static void setAdOpen(boolean open) {
        adOpen = open;
    }

    /**
     * False for a tap that comes within 500 ms of the last valid one, so a double tap counts once.
     */
    public static synchronized boolean isClickValid() {
        long now = SystemClock.elapsedRealtime();
        if (now < nextValidClick) {
            return false;
        }
        nextValidClick = now + CLICK_INTERVAL_MS;
        return true;
    }
}
