// Stand-in for the Mimo ad SDK's native ad: the ad service is not rebuilt here. It serves only the
// ads that a caller has given it with addTestAd(), as an ad network's test set-up would.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeAd {
    private static final int ERROR_NO_AD = 204;
    private static final Map<String, NativeAdData> TEST_ADS = new ConcurrentHashMap<>();
    private volatile boolean mDestroyed;

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    /**
     * The stand-in's set-up call: load(adId) serves this ad from now on.
     */
    public static void addTestAd(String adId, NativeAdData adData) {
        TEST_ADS.put(adId, adData);
    }

    /**
     * Calls back on the caller's thread before it returns.
     */
    public void load(String adId, NativeAdLoadListener listener) {
        NativeAdData adData = TEST_ADS.get(adId);
        if (adData != null) {
            listener.onAdLoadSuccess(adData);
        } else {
            listener.onAdLoadFailed(ERROR_NO_AD, "no ad for " + adId);
        }
    }

    /**
     * A tap on the view is a click; the view being in a window (now, or on its next attach) is
     * one show.
     */
    public void registerAdView(View view, NativeAdInteractionListener listener) {
        view.setOnClickListener(v -> {
            if (!mDestroyed) {
                listener.onAdClick();
            }
        });
        if (view.isAttachedToWindow()) {
            listener.onAdShow();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (!mDestroyed) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
