// Stand-in for the Mimo ad SDK's reward video ad: the ad service is not rebuilt here and no video
// is drawn. It serves only the units that a caller has given it with addTestAd(), and showing one
// plays it to the end at once: the reward, then the close.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RewardVideoAd {
    private static final int ERROR_NO_AD = 204;
    private static final Set<String> TEST_ADS = ConcurrentHashMap.newKeySet();

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onReward();

        void onAdClose();
    }

    /**
     * The stand-in's set-up call: loadAd(adId) serves a reward video from now on.
     */
    public static void addTestAd(String adId) {
        TEST_ADS.add(adId);
    }

    public void loadAd(String adId, RewardVideoLoadListener listener) {
        if (TEST_ADS.contains(adId)) {
            listener.onAdLoadSuccess();
        } else {
            listener.onAdLoadFailed(ERROR_NO_AD, "no ad for " + adId);
        }
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        listener.onReward();
        listener.onAdClose();
    }
}
