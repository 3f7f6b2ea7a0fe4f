/*
 * Checks DiggingAdapter on a fresh activity per test. Load reports ready or failed, and showAd
 * adds one overlay to the decor with the ad image, alpha and label. The close button and the
 * overlay report close and click, destroy takes the overlay away, and each step is logged under
 * AdEventReport. loaded() waits for TaskManager after load, so the listener holds the load result
 * before any show.
 */
package com.telsara.boot.ad.adapter.digging;

import static com.telsara.boot.ad.RecordingListener.awaitWorkers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.telsara.boot.R;
import com.telsara.boot.ad.RecordingListener;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * xxhdpi fixes density at 3, so the 360x640 dp screen is 1080x1920 px. Every pixel value asserted
 * below is for that screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DiggingAdapterTest {
    // A 60x60 PNG that the module ships, served as the ad's image.
    private static final String IMAGE = new File("src/main/res/drawable/aap_ad_speed.png").toURI().toString();

    private Activity activity;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws ReflectiveOperationException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test's first close tap must count, whatever an earlier test's tap left in the
        // static debounce.
        RecordingListener.resetCloseDebounce();
        NativeAd.addTestAd("dig", new NativeAdData(Arrays.asList(IMAGE), "Ad"));
        NativeAd.addTestAd("dig_no_image", new NativeAdData(Collections.singletonList(""), "Ad"));
    }

    private DiggingAdapter loaded(String adId) throws InterruptedException {
        DiggingAdapter adapter = new DiggingAdapter();
        adapter.load(adId, "home", listener);
        awaitWorkers();
        return adapter;
    }

    @Test
    public void loadReportsReadyOrFailed() throws InterruptedException {
        loaded("dig");
        assertEquals(Arrays.asList("ready"), listener.events);
        listener.events.clear();

        // An empty id reports failed at once, with no wait for workers. The unknown id below is
        // checked only after awaitWorkers().
        new DiggingAdapter().load("", "home", listener);
        assertEquals(Arrays.asList("failed"), listener.events);
        listener.events.clear();

        loaded("no_such_ad");
        assertEquals(Arrays.asList("failed"), listener.events);
    }

    @Test
    public void showTapAndDestroy() throws InterruptedException {
        DiggingAdapter adapter = loaded("dig");
        // Alpha 0.5 and position 1; the alpha shows up on the image view.
        adapter.showAd(activity, "dig", "home", 0.5f, 1, listener);

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        View overlay = decor.findViewById(R.id.native_ad_container);
        assertSame(decor, overlay.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlay.getLayoutParams();
        // On the 1080x1920 px screen the overlay is 324 px wide and 710 px high, centred at the
        // bottom and 192 px above the edge.
        assertEquals(324, params.width);
        assertEquals(710, params.height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(192, params.bottomMargin);

        ImageView image = overlay.findViewById(R.id.iv_ad_subject);
        // 60 is the PNG's own width, so the loaded image, not the placeholder, is on the view.
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(0.5f, image.getAlpha(), 0f);
        assertEquals("Ad", ((TextView) overlay.findViewById(R.id.iv_ad_label)).getText().toString());
        // show arrives within showAd, once the overlay is in the window.
        assertEquals(Arrays.asList("ready", "show"), listener.events);

        // Tapping close does not also count as an ad click: close and click are each recorded
        // once, in tap order.
        overlay.findViewById(R.id.ad_close).performClick();
        overlay.performClick();
        assertEquals(Arrays.asList("ready", "show", "close", "click"), listener.events);

        adapter.destroy();
        assertNull(decor.findViewById(R.id.native_ad_container));
    }

    @Test
    public void showsPlaceholderWithoutImage() throws InterruptedException {
        DiggingAdapter adapter = loaded("dig_no_image");
        adapter.showAd(activity, "dig_no_image", "home", 1f, 1, listener);
        ImageView image = activity.getWindow().getDecorView().findViewById(R.id.iv_ad_subject);
        // getCreatedFromResId tells which resource built the drawable, here the default
        // placeholder.
        assertEquals(R.drawable.aap_ad_default, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDoubleTapOnCloseClosesOnce() throws InterruptedException {
        loaded("dig").showAd(activity, "dig", "home", 1f, 1, listener);
        View close = activity.getWindow().getDecorView().findViewById(R.id.ad_close);
        close.performClick();
        // Robolectric's clock does not move between the two taps, so the second falls inside the
        // 500 ms debounce and only one close is recorded.
        close.performClick();
        assertEquals(Arrays.asList("ready", "show", "close"), listener.events);
    }

    @Test
    public void reportsEachEventWithIdAndSource() throws InterruptedException {
        loaded("dig").showAd(activity, "dig", "home", 1f, 1, listener);
        activity.getWindow().getDecorView().findViewById(R.id.native_ad_container).performClick();
        // A second load with an unknown id adds its failure lines to the same log.
        loaded("no_such_ad");
        // ShadowLog keeps every AdEventReport line of the test. For each load the result line
        // comes before the start line, and the failure line carries the load error text as msg.
        assertEquals(Arrays.asList(
                "request_success_native_ad adId=dig adFrom=home",
                "request_start_native_ad adId=dig adFrom=home",
                "ad_exposed_native_ad adId=dig adFrom=home",
                "ad_click_native_ad adId=dig adFrom=home",
                "request_fail_native_ad adId=no_such_ad adFrom=home msg=no ad for no_such_ad",
                "request_start_native_ad adId=no_such_ad adFrom=home"),
                ShadowLog.getLogsForTag("AdEventReport").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
