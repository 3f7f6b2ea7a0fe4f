/*
 * Turns each native ad step (request start, success or failure, click, exposure) into one info
 * line under the AdEventReport tag. The public methods differ only in the event name they hand to
 * report(), and only the failure method passes a message.
 */
package com.event.report;

import android.util.Log;

/**
 * Reports native ad events. Each event goes through report(), which writes it to the Android log.
 */
public class AdEventReportUtils {
    private static final String TAG = "AdEventReport";

    public static void requestStartNativeAd(String adId, String adFrom) {
        report("request_start_native_ad", adId, adFrom, null);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        report("request_success_native_ad", adId, adFrom, null);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String msg) {
        report("request_fail_native_ad", adId, adFrom, msg);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        report("ad_click_native_ad", adId, adFrom, null);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        report("ad_exposed_native_ad", adId, adFrom, null);
    }

    private static void report(String event, String adId, String adFrom, String msg) {
        // A null msg adds nothing. A msg of "no ad for x" ends the line with " msg=no ad for x".
        Log.i(TAG, event + " adId=" + adId + " adFrom=" + adFrom + (msg == null ? "" : " msg=" + msg));
    }
}
