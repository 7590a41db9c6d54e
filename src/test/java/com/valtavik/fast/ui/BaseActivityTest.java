/*
 * Robolectric tests for how BaseActivity handles permission results, connectivity broadcasts and
 * handler messages. CallerActivity fills the protected fields that BaseActivity reads and records
 * every callback in events. Each test first sets the application in AppHolder and starts the
 * activity through an ActivityController. It then calls the result method or sends broadcasts and
 * messages directly, runs the main looper and compares the recorded events.
 */
package com.valtavik.fast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.valtavik.fast.app.AppHolder;
import com.valtavik.fast.callback.permission.PermissionCallback;
import com.valtavik.fast.core.permission.PermissionRequest;
import com.valtavik.fast.receiver.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /** A caller's activity: it sets the protected fields that BaseActivity acts on. */
    public static class CallerActivity extends BaseActivity {
        /**
         * Callbacks are recorded as strings, so the tests can compare both their order and their
         * arguments.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The fields are set after super.onCreate and the tests still pass, so BaseActivity
            // reads them only later, e.g. when it registers the receiver on resume.
            super.onCreate(savedInstanceState);
            // The handler is given the activity, and through it reaches messageListener.
            handler = new UiHandler(this);
            messageListener = msg -> events.add("message " + msg.what);
            permissionRequest = new PermissionRequest();
            permissionRequest.requestCode = 1;
            permissionRequest.rejectCode = 2;
            permissionCallback = new PermissionCallback() {
                @Override
                public void onAllGranted(int requestCode) {
                    events.add("allGranted " + requestCode);
                }

                @Override
                public void onGranted(int requestCode, String[] permissions) {
                    events.add("granted " + requestCode + " " + Arrays.toString(permissions));
                }

                @Override
                public void onDenied(int requestCode, String[] permissions) {
                    events.add("denied " + requestCode + " " + Arrays.toString(permissions));
                }
            };
            connectivityReceiver = new ConnectivityReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    events.add("receive " + intent.getAction());
                }
            };
        }
    }

    private Application app;
    private ActivityController<CallerActivity> controller;
    private CallerActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHolder.setApplication(app);
        controller = Robolectric.buildActivity(CallerActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void permissionResults() {
        String[] asked = {"CAMERA", "STORAGE", "LOCATION"};
        SharedPreferences stored = app.getSharedPreferences("Permission", Context.MODE_PRIVATE);
        // STORAGE starts out stored as true, so the test can see BaseActivity overwrite it.
        stored.edit().putBoolean("STORAGE", true).commit();

        // Request code 1 with every permission granted fires onAllGranted only.
        activity.onRequestPermissionsResult(1, asked, new int[]{GRANTED, GRANTED, GRANTED});
        // Only the denied names are reported; the granted LOCATION gets no onGranted call.
        activity.onRequestPermissionsResult(1, asked, new int[]{DENIED, DENIED, GRANTED});
        // Under rejectCode 2 the same results report only CAMERA; by the end STORAGE is stored
        // false and CAMERA is never stored.
        activity.onRequestPermissionsResult(2, asked, new int[]{DENIED, DENIED, GRANTED});
        // An empty result, as from a cancelled request, fires nothing.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Code 3 matches neither code and is ignored.
        activity.onRequestPermissionsResult(3, asked, new int[]{DENIED, DENIED, DENIED});

        assertEquals(Arrays.asList("allGranted 1", "denied 1 [CAMERA, STORAGE]", "denied 2 [CAMERA]"),
                activity.events);
        // The default is true, so false proves a value was written rather than merely missing.
        assertFalse(stored.getBoolean("STORAGE", true));
        assertFalse(stored.contains("CAMERA"));
    }

    @Test
    public void connectivityBroadcastsWhileResumed() {
        // Sent while the activity is resumed, so it reaches the receiver once the looper runs.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast after pause is not received, so the receiver is no longer registered by
        // then.
        controller.pause();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("receive " + ConnectivityManager.CONNECTIVITY_ACTION), activity.events);
    }

    @Test
    public void messagesUntilDestroyed() {
        BaseActivity.UiHandler handler = activity.handler;
        handler.sendEmptyMessage(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("message 5"), activity.events);

        // This delayed message is still queued when the activity is destroyed.
        handler.sendEmptyMessageDelayed(6, 1000);
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
        // Running past the delay shows that the message is not delivered after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(Arrays.asList("message 5"), activity.events);
    }
}
