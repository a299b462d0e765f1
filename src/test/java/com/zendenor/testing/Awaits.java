package com.zendenor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.zendenor.net.entity.Resource;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Waiting helpers shared by the job tests: the main looper idled until a request completes. */
public final class Awaits {
    private Awaits() {
    }

    /**
     * utilcode's activity list is static, so it still holds the activities of earlier tests, and
     * route navigation starts from its top one: finish them, so that this test's own come first.
     * Call it once the test's Application is made (in @Before).
     */
    public static void finishEarlierActivities() {
        for (Activity activity : com.blankj.utilcode.util.ActivityUtils.getActivityList()) activity.finish();
        // ARouter is static too: it was started with the first test's Application and starts a route
        // that has no Activity to start from with that one; point it at this test's Application.
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The completed resource of a LiveData request. */
    public static <T> Resource<T> result(LiveData<Resource<T>> liveData) {
        AtomicReference<Resource<T>> last = new AtomicReference<>();
        Observer<Resource<T>> observer = last::set;
        liveData.observeForever(observer);
        try {
            await("a result", () -> last.get() != null && last.get().getComplete());
        } finally {
            liveData.removeObserver(observer);
        }
        return last.get();
    }
}
