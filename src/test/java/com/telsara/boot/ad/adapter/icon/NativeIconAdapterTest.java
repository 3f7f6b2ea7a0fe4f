/*
 * Checks NativeIconAdapter on a 1080x1920 px screen (360x640 dp at density 3). showAd adds an icon
 * view and, at some positions, a separate badge view to the decor, each with its own size, gravity
 * and margins. Taps on close, icon and badge reach the listener, and destroy takes both views
 * away. shown() loads, waits for TaskManager, then shows at the given position with alpha 0.8.
 */
package com.telsara.boot.ad.adapter.icon;

import static com.telsara.boot.ad.RecordingListener.awaitWorkers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.telsara.boot.R;
import com.telsara.boot.ad.RecordingListener;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NativeIconAdapterTest {
    private Activity activity;
    private FrameLayout decor;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws ReflectiveOperationException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (FrameLayout) activity.getWindow().getDecorView();
        RecordingListener.resetCloseDebounce();
        NativeAd.addTestAd("icon", new NativeAdData(null, "Ad"));
    }

    private NativeIconAdapter shown(int position) throws InterruptedException {
        NativeIconAdapter adapter = new NativeIconAdapter();
        adapter.load("icon", "game", listener);
        awaitWorkers();
        // Position comes before alpha here, the reverse of DiggingAdapter.showAd.
        adapter.showAd(activity, "icon", "game", position, 0.8f, listener);
        return adapter;
    }

    /**
     * Size and gravity are compared as one list and the margins as left, top, right, bottom, so a
     * failure prints every value.
     */
    private static void assertPlaced(View view, int width, int height, int gravity, int... margins) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(width, height, gravity), Arrays.asList(params.width, params.height, params.gravity));
        assertEquals(Arrays.toString(margins), Arrays.toString(new int[] {params.leftMargin,
                params.topMargin, params.rightMargin, params.bottomMargin}));
    }

    private View badge() {
        View speed = decor.findViewById(R.id.iv_speed);
        // The badge is the parent of its speed image; null means no badge is on screen.
        return speed == null ? null : (View) speed.getParent();
    }

    @Test
    public void showTapAndDestroyAtPosition1() throws InterruptedException {
        NativeIconAdapter adapter = shown(1);
        View icon = (View) decor.findViewById(R.id.im_ad_des_photo).getParent();
        assertSame(decor, icon.getParent());
        // At position 1 the icon is 162x384 px at the top left, 108 px from the left and 384 px
        // from the top.
        assertPlaced(icon, 162, 384, Gravity.TOP | Gravity.LEFT, 108, 384, 0, 0);
        assertEquals(0.8f, icon.findViewById(R.id.im_ad_des_photo).getAlpha(), 0f);
        View badge = badge();
        assertSame(decor, badge.getParent());
        // The badge sits at the bottom left, 120 px in and 240 px up, as a view apart from the
        // icon.
        assertPlaced(badge, 198, 78, Gravity.BOTTOM | Gravity.LEFT, 120, 0, 0, 240);
        View speed = badge.findViewById(R.id.iv_speed);
        assertEquals(R.drawable.aap_ad_details_icon, shadowOf(speed.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, badge.findViewById(R.id.tv_more_welfare).getVisibility());
        // There are two shows, one per view in the window (icon and badge), matching the two
        // clicks below.
        assertEquals(Arrays.asList("ready", "show", "show"), listener.events);

        icon.findViewById(R.id.im_native_close).performClick();
        icon.performClick();
        badge.performClick();
        // The close tap counts only as a close, not as an icon click.
        assertEquals(Arrays.asList("ready", "show", "show", "close", "click", "click"), listener.events);

        adapter.destroy();
        assertNull(decor.findViewById(R.id.im_ad_des_photo));
        assertNull(badge());
    }

    @Test
    public void badgeFollowsPosition() throws InterruptedException {
        NativeIconAdapter adapter = shown(3);
        View speed = decor.findViewById(R.id.iv_speed);
        // Position 3 swaps the badge image and moves the badge to a 132 px square at the bottom
        // right.
        assertEquals(R.drawable.aap_car_dq, shadowOf(speed.getBackground()).getCreatedFromResId());
        assertPlaced((View) speed.getParent(), 132, 132, Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 30, 360);

        // Destroyed first, so the next lookup by id finds only the position 4 icon.
        adapter.destroy();
        shown(4);
        assertPlaced((View) decor.findViewById(R.id.im_ad_des_photo).getParent(), 721, 721, Gravity.LEFT, 60, 0, 0, 0);
        // At position 4 the icon is a 721 px square at the left with a 60 px margin, and there is
        // no badge.
        assertNull(badge());
    }

    @Test
    public void loadFailsWithoutAd() throws InterruptedException {
        new NativeIconAdapter().load("", "game", listener);
        // An empty id fails at once; the unknown id needs awaitWorkers() before its failure is
        // checked.
        assertEquals(Arrays.asList("failed"), listener.events);
        new NativeIconAdapter().load("no_such_ad", "game", listener);
        awaitWorkers();
        assertEquals(Arrays.asList("failed", "failed"), listener.events);
    }
}
