/*
 * Reads all five extras once in onCreate, loads the unit, and calls showAd only from the load
 * success callback, so nothing is shown before a load succeeds. The reward callback forwards the
 * params to the game only for the send invoke type; any other or absent type lets the reward pass
 * with no message. A close after showing and a load failure both call finish(). No layout is ever
 * set, so the activity has nothing of its own to show.
 */
package com.telsara.boot.ad.rewardAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.telsara.boot.ad.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

/**
 * Plays the reward video ad of the unit in key_unit. When the reward is earned and key_invoke_type
 * is key_invoke_type_send, key_invoke_params goes to the game as a call of key_invoke_method on
 * key_invoke_class. Finishes when the ad closes or fails to load.
 */
public class RewardAdActivity extends Activity {
    private static final String TAG = "RewardAdActivity";
    /**
     * Held in a field so the load callback can call showAd on the same instance that loaded.
     */
    private RewardVideoAd mRewardVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String invokeType = intent.getStringExtra("key_invoke_type");
        String invokeClass = intent.getStringExtra("key_invoke_class");
        String invokeMethod = intent.getStringExtra("key_invoke_method");
        String invokeParams = intent.getStringExtra("key_invoke_params");
        String unit = intent.getStringExtra("key_unit");
        mRewardVideoAd = new RewardVideoAd();
        mRewardVideoAd.loadAd(unit, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                mRewardVideoAd.showAd(RewardAdActivity.this, new RewardVideoAd.RewardVideoInteractionListener() {
                    @Override
                    public void onReward() {
                        LogUtils.e(TAG, "onReward");
                        // The constant comes first, so a null invokeType skips the send instead of
                        // throwing.
                        if ("key_invoke_type_send".equals(invokeType)) {
                            UnityPlayer.UnitySendMessage(invokeClass, invokeMethod, invokeParams);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        finish();
                    }
                });
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "onAdLoadFailed====" + errorCode + errorMsg);
                finish();
            }
        });
    }
}
