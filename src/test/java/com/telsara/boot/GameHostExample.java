/*
 * Walks one session end to end on a single activity. It registers the ads it needs, loads and
 * shows a digging ad and a native icon ad, then shows the reward icons, taps the last one and
 * builds the reward activity from the captured intent. awaitWorkers() after each load lets work
 * queued on TaskManager finish before the matching showAd.
 */
package com.telsara.boot;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.telsara.boot.ad.RecordingListener;
import com.telsara.boot.ad.adapter.digging.DiggingAdapter;
import com.telsara.boot.ad.adapter.icon.NativeIconAdapter;
import com.telsara.boot.ad.rewardAd.RewardAdActivity;
import com.telsara.boot.ad.utils.AddImageViewUtils;
import com.telsara.boot.ad.utils.CommUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's part on an activity that Robolectric builds, through the module as a
 * game calls it, and prints what happens. It asserts nothing. Run it alone (surefire's test
 * patterns leave it out): mvn -q test -Dtest=GameHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameHostExample {

    @Test
    public void playTheGame() throws InterruptedException {
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Ads start off, and while they are off no reward icon is added, so the tap at the end
        // would start nothing.
        CommUtils.setAdOpen(true);
        NativeAd.addTestAd("digging_ad", new NativeAdData(null, "Ad"));
        NativeAd.addTestAd("icon_ad", new NativeAdData(null, "Ad"));
        // This is the unit the reward icons put in key_unit, so the reward activity's load
        // succeeds.
        RewardVideoAd.addTestAd("unit_playing_reward_open");

        RecordingListener diggingListener = new RecordingListener();
        DiggingAdapter digging = new DiggingAdapter();
        digging.load("digging_ad", "home", diggingListener);
        RecordingListener.awaitWorkers();
        // The arguments after the ids are alpha 1f, then position 1.
        digging.showAd(game, "digging_ad", "home", 1f, 1, diggingListener);
        System.out.println("DiggingAdapter listener: " + diggingListener.events);

        RecordingListener iconListener = new RecordingListener();
        NativeIconAdapter icon = new NativeIconAdapter();
        icon.load("icon_ad", "home", iconListener);
        RecordingListener.awaitWorkers();
        // NativeIconAdapter takes position before alpha, the reverse of DiggingAdapter above.
        icon.showAd(game, "icon_ad", "home", 1, 1f, iconListener);
        System.out.println("NativeIconAdapter listener: " + iconListener.events);

        AddImageViewUtils.getInstance(game).showLocalIcon();
        // The icons are added one second after showLocalIcon, so the main looper is idled that
        // long first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        System.out.println("Decor view holds:");
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Sizes are layout params in pixels; -1 means match_parent and -2 means wrap_content.
            System.out.println("  " + child.getClass().getSimpleName() + " " + params.width + "x" + params.height);
        }

        System.out.println("Tapping the last reward icon");
        // Relies on the reward icons being the last views added to the decor.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        Intent reward = shadowOf(game).getNextStartedActivity();
        System.out.println("Started " + reward.getComponent().getShortClassName() + " " + reward.getExtras());
        // setup runs onCreate, which loads the registered unit, sends the reward call to the game
        // and finishes, so this prints true.
        Activity rewardAd = Robolectric.buildActivity(RewardAdActivity.class, reward).setup().get();
        System.out.println("RewardAdActivity finishing: " + rewardAd.isFinishing());
    }
}
