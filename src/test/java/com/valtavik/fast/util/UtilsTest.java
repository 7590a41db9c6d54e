/*
 * Robolectric tests for the screen, thread, toast and view-injection utilities. The screen and
 * toast helpers are checked with and without an application in AppHolder. The thread check runs on
 * the main thread and on a worker. ViewInjector is tested through an activity that builds its
 * views in code and injects fields and click handlers by id.
 */
package com.valtavik.fast.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavik.fast.app.AppHolder;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void screenSizes() {
        // Without an application the sizes are 0, while the status bar height still returns a
        // fallback of 48.
        AppHolder.setApplication(null);
        assertEquals(0, ScreenUtils.getScreenWidth());
        assertEquals(0, ScreenUtils.getScreenHeight());
        assertEquals(48, ScreenUtils.getStatusBarHeight());

        AppHolder.setApplication(RuntimeEnvironment.getApplication());
        // 400dp × 700dp at xhdpi (2 px per dp) gives 800 × 1400 px, and dp2px(97) likewise gives
        // 194.
        assertEquals(800, ScreenUtils.getScreenWidth());
        assertEquals(1400, ScreenUtils.getScreenHeight());
        assertTrue(ScreenUtils.getStatusBarHeight() > 0);
        assertEquals(194, ScreenUtils.dp2px(97));
    }

    @Test
    public void isMainThread() throws Exception {
        assertTrue(ThreadUtils.isMainThread());
        AtomicBoolean onWorker = new AtomicBoolean(true);
        // Starts as true, so a worker that never sets it fails the check.
        Thread worker = new Thread(() -> onWorker.set(ThreadUtils.isMainThread()));
        worker.start();
        worker.join();
        assertFalse(onWorker.get());
    }

    @Test
    public void showsToast() throws Exception {
        AppHolder.setApplication(RuntimeEnvironment.getApplication());
        // An empty message shows no toast.
        ToastUtils.show("");
        assertEquals(0, ShadowToast.shownToastCount());

        ToastUtils.show("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // A call from a worker thread is posted to the main thread and appears only after the
        // looper runs.
        Thread worker = new Thread(() -> ToastUtils.show("from worker"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
        // Only two toasts so far, because the empty message showed none.
        assertEquals(2, ShadowToast.shownToastCount());

        // Without an application the toast is dropped, and the count stays at 2.
        AppHolder.setApplication(null);
        ToastUtils.show("lost");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    public static class InjectedActivity extends Activity {
        @ViewInjector.InjectView(viewId = 11)
        TextView title;
        /**
         * No view has id 99, so this field must stay null without breaking the rest of the
         * injection.
         */
        @ViewInjector.InjectView(viewId = 99)
        View missing;
        /**
         * Set by the click handler to whichever view was clicked.
         */
        View clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            TextView text = new TextView(this);
            text.setId(11);
            Button button = new Button(this);
            button.setId(12);
            layout.addView(text);
            layout.addView(button);
            setContentView(layout);
            // Injection must come after setContentView, once the views exist.
            ViewInjector.inject(this);
        }

        /**
         * One method is bound to both ids, and its view argument tells them apart.
         */
        @ViewInjector.OnClick(viewIds = {11, 12})
        public void onClick(View view) {
            clicked = view;
        }
    }

    @Test
    public void bindsViewsAndClicks() {
        InjectedActivity activity = Robolectric.buildActivity(InjectedActivity.class).setup().get();
        assertEquals(11, activity.title.getId());
        assertNull(activity.missing);

        View button = activity.findViewById(12);
        // The button has no field of its own, yet the click binding still reaches it by id.
        button.performClick();
        assertEquals(button, activity.clicked);
        activity.title.performClick();
        assertEquals(activity.title, activity.clicked);
    }
}
