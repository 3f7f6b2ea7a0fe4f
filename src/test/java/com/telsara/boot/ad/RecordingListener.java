package com.telsara.boot.ad;

import static org.junit.Assert.assertTrue;

import com.telsara.boot.ad.adapter.digging.DiggingLoadListener;
import com.telsara.boot.ad.adapter.digging.DiggingShowListener;
import com.telsara.boot.ad.adapter.icon.NativeIconLoadListener;
import com.telsara.boot.ad.adapter.icon.NativeIconShowListener;
import com.telsara.boot.ad.utils.CommUtils;
import com.xyz.network.task.TaskManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Records the calls that a game's listeners get, in order. */
public class RecordingListener implements DiggingLoadListener, DiggingShowListener,
        NativeIconLoadListener, NativeIconShowListener {
    public final List<String> events = new CopyOnWriteArrayList<>();

    /** Waits until the workers that TaskManager has been given so far have run. */
    public static void awaitWorkers() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskManager.getInstance().run(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** The clock starts over in each test, but the close buttons' debounce is static: clears it. */
    public static void resetCloseDebounce() throws ReflectiveOperationException {
        Field nextValidClick = CommUtils.class.getDeclaredField("nextValidClick");
        nextValidClick.setAccessible(true);
        nextValidClick.setLong(null, 0);
    }

    @Override public void onAdReady() { events.add("ready"); }
    @Override public void onAdFailed() { events.add("failed"); }
    @Override public void onAdClick() { events.add("click"); }
    @Override public void onAdShow() { events.add("show"); }
    @Override public void onAdClose() { events.add("close"); }
}
