/*
 * Checks AddImageViewUtils. While ads are on, showLocalIcon adds two reward icons to the decor
 * after one second on the main looper. A tap on either icon starts RewardAdActivity with the game
 * call and the reward unit as extras, and removeLocalIcon takes the icons away. Later tests build
 * that activity from the captured intent and read what it sent to the game from the UnityPlayer
 * log tag.
 */
package com.telsara.boot.ad.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.telsara.boot.R;
import com.telsara.boot.ad.rewardAd.RewardAdActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AddImageViewUtilsTest {
    private Activity activity;
    private FrameLayout decor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (FrameLayout) activity.getWindow().getDecorView();
        // Ads are off until set, and every test but noIconsWhileAdsAreOff needs them on.
        CommUtils.setAdOpen(true);
    }

    private List<ImageView> rewardIcons() {
        List<ImageView> icons = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Picks the reward icons out of the decor's direct children by type.
            if (decor.getChildAt(i) instanceof ImageView) {
                icons.add((ImageView) decor.getChildAt(i));
            }
        }
        return icons;
    }

    private Intent tapRewardIcon() {
        AddImageViewUtils.getInstance(activity).showLocalIcon();
        // The main looper is paused, so the one-second delayed post runs only when the looper is
        // idled that long.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        rewardIcons().get(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean finishesAfterStart(Intent intent) {
        // setup runs onCreate, where loading and showing happen at once; isFinishing tells whether
        // finish() was called.
        return Robolectric.buildActivity(RewardAdActivity.class, intent).setup().get().isFinishing();
    }

    private List<String> messagesToGame() {
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void iconsShowOneSecondLaterOpenTheRewardAdAndGo() {
        AddImageViewUtils.getInstance(activity).showLocalIcon();
        // 999 ms adds nothing and 1 more ms adds both icons, so the delay is one second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(rewardIcons().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        List<ImageView> icons = rewardIcons();
        assertEquals(2, icons.size());
        for (int i = 0; i < 2; i++) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icons.get(i).getLayoutParams();
            // 180 px is 60 dp at density 3. The right margins differ by 225 px, one icon width
            // plus a 45 px gap, so the icons sit side by side.
            assertEquals(Arrays.asList(180, 180, Gravity.RIGHT, i == 0 ? 510 : 735),
                    Arrays.asList(params.width, params.height, params.gravity, params.rightMargin));
            assertEquals(R.drawable.aap_ad_speed, shadowOf(icons.get(i).getDrawable()).getCreatedFromResId());
        }

        // The second icon opens the reward activity too, not only the first.
        icons.get(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList("key_invoke_type_send", "Util", "GetAndroidMsg", "ClickNewCreateSelectPoint",
                "unit_playing_reward_open"), Arrays.asList(intent.getStringExtra("key_invoke_type"),
                intent.getStringExtra("key_invoke_class"), intent.getStringExtra("key_invoke_method"),
                intent.getStringExtra("key_invoke_params"), intent.getStringExtra("key_unit")));

        AddImageViewUtils.getInstance(activity).removeLocalIcon();
        // The looper is idled before checking, so the removal is seen even if it runs as a post.
        shadowOf(getMainLooper()).idle();
        assertTrue(rewardIcons().isEmpty());
    }

    @Test
    public void iconsGoOnTheActivityThatAsksAfterTheFirstHasGone() {
        AddImageViewUtils.getInstance(activity);
        // The first activity that getInstance saw is finished. The next call must place the icons
        // on the new activity, whose started intent is then read.
        activity.finish();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (FrameLayout) activity.getWindow().getDecorView();
        Intent intent = tapRewardIcon();
        assertEquals(RewardAdActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void noIconsWhileAdsAreOff() {
        CommUtils.setAdOpen(false);
        AddImageViewUtils.getInstance(activity).showLocalIcon();
        // Two seconds, twice the delay, and still no icons.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(rewardIcons().isEmpty());
    }

    @Test
    public void rewardAdSendsTheCallOnceAndFinishes() {
        RewardVideoAd.addTestAd("unit_playing_reward_open");
        Intent intent = tapRewardIcon();
        // One message: onReward sent the call once, and the close finished the activity.
        assertTrue(finishesAfterStart(intent));
        List<String> sent = Collections.singletonList("UnitySendMessage Util.GetAndroidMsg(ClickNewCreateSelectPoint)");
        assertEquals(sent, messagesToGame());

        // An unregistered unit fails to load; the activity still finishes and sends nothing, so
        // the message list stays the same.
        intent.putExtra("key_unit", "unit_without_ad");
        assertTrue(finishesAfterStart(intent));
        assertEquals(sent, messagesToGame());
    }
}
