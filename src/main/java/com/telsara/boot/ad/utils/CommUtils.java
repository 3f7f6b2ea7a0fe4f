package com.telsara.boot.ad.utils;

/**
 * Ad switches that the game sets. Both are off until it does.
 */
public class CommUtils {
    private static volatile boolean adOpen;
    private static volatile boolean clickValid;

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
     * Read when an ad is bound: while it is on, the close buttons get no listener, so a tap on
     * the close mark falls through to the ad view under it.
     */
    public static boolean isClickValid() {
        return clickValid;
    }

    public static void setClickValid(boolean valid) {
        clickValid = valid;
    }
}
