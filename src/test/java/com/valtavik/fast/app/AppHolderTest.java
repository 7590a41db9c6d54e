/*
 * Robolectric tests for AppHolder's static state and for its notification-channel setup. The first
 * test sets the application and the debug flag, reads them back, then checks the values that reset
 * restores. The second runs channel creation once without an application, which should only log a
 * message, and once with one.
 */
package com.valtavik.fast.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.valtavik.fast.loan.NoticeChannel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppHolderTest {

    /**
     * Derives the name and description from the id, e.g. "alerts" gives "alerts name" and "alerts
     * description".
     */
    private static NoticeChannel channel(String id) {
        NoticeChannel channel = new NoticeChannel();
        channel.channelId = id;
        channel.channelName = id + " name";
        channel.channelDescription = id + " description";
        return channel;
    }

    @Test
    public void holdsApplicationAndValues() {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.setApplication(app);
        AppHolder.enableDebug();
        assertSame(app, AppHolder.getApplication());
        assertTrue(AppHolder.isDebugEnabled());

        AppHolder.reset();
        assertEquals(17, AppHolder.getRetryCount());
        assertEquals(0, AppHolder.getRetryDelay());
        assertEquals(0, AppHolder.getSessionId());
    }

    @Test
    public void createsNotificationChannels() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The null entry makes the later count of 2 show that nulls are skipped rather than
        // rejected.
        List<NoticeChannel> channels = Arrays.asList(channel("news"), null, channel("alerts"));

        AppHolder.enableDebug();
        // Debug is enabled first; without an application no channel appears and the first
        // "Fast"-tagged log line is the init message.
        AppHolder.setApplication(null);
        AppHolder.createNotificationChannels(channels);
        assertTrue(manager.getNotificationChannels().isEmpty());
        assertEquals("Please initialize FastApp first", ShadowLog.getLogsForTag("Fast").get(0).msg);

        AppHolder.setApplication(app);
        AppHolder.createNotificationChannels(channels);
        assertEquals(2, manager.getNotificationChannels().size());
        NotificationChannel alerts = manager.getNotificationChannel("alerts");
        assertEquals("alerts name", alerts.getName().toString());
        assertEquals("alerts description", alerts.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, alerts.getImportance());
    }
}
