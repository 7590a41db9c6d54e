/*
 * Robolectric tests for AsyncTaskWrapper's threads: the worker must run off the main thread, and
 * the result or cancel callback must run on it. Each task comes from the builder and waits on a
 * latch, so a test can hold it mid-run. The tests run the main looper by hand so that posted
 * callbacks execute, and the callbacks record themselves in events.
 */
package com.valtavik.fast.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valtavik.fast.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskWrapperTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Counted down when any worker starts, so the cancel test can wait until the task is really
     * running.
     */
    private final CountDownLatch started = new CountDownLatch(1);

    private AsyncTaskWrapper<Void, Void, String> task(CountDownLatch release) {
        return AsyncTaskWrapper.<Void, Void, String>builder()
                .setWorker(() -> {
                    started.countDown();
                    try {
                        // A bounded wait, so a missing release cannot hang the test.
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    // Reports its own thread, so the result proves the work ran off the main
                    // thread.
                    return ThreadUtils.isMainThread() ? "main" : "worker";
                })
                .setCallback(result -> events.add("post " + result + " main=" + ThreadUtils.isMainThread()))
                .task;
    }

    @Test
    public void deliversResultOnMainThread() throws Exception {
        AsyncTaskWrapper<Void, Void, String> started = task(new CountDownLatch(0));
        started.start();
        assertEquals("worker", started.get(5, TimeUnit.SECONDS));
        // Callbacks are posted to the main looper, which runs them only when idled here.
        shadowOf(Looper.getMainLooper()).idle();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        AsyncTaskWrapper<Void, Void, String> executed = task(new CountDownLatch(0));
        // The same flow, run on an executor the caller supplies.
        executed.executeWith(executor);
        assertEquals("worker", executed.get(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        executor.shutdown();

        assertEquals(List.of("post worker main=true", "post worker main=true"), events);
    }

    @Test
    public void cancelledTaskCallsCancelCallback() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        AsyncTaskWrapper<Void, Void, String> cancelled = task(release);
        AsyncTaskWrapper.bindCancelCallback(cancelled,
                result -> events.add("cancel " + result + " main=" + ThreadUtils.isMainThread()));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        cancelled.executeWith(executor);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // cancel(false) does not interrupt, so the worker waits until it is released and still
        // returns "worker".
        assertTrue(cancelled.cancel(false));
        release.countDown();
        // The next job on the same single thread runs only after the task has posted its result.
        executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        executor.shutdown();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the cancel callback fires, with the worker's finished result, and on the main
        // thread.
        assertEquals(List.of("cancel worker main=true"), events);
    }
}
