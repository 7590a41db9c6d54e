/*
 * Keeps process-wide static state: the Application passed in at startup, a debug flag, and three
 * toast placement values exposed through getters. setApplication must run before
 * createNotificationChannels, which otherwise creates nothing and only logs a warning, and only
 * when debug is enabled.
 */
package com.valtavik.fast.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.view.Gravity;

import com.valtavik.fast.loan.NoticeChannel;
import com.valtavik.fast.util.Logger;

import java.util.List;

/**
 * @className: AppHolder
 */
public final class AppHolder {

  private static int toastXOffset;
  private static int toastYOffset = 120;
  private static int toastGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
  private static boolean debugEnabled;
  private static Application application;

  //setter
  public static void enableDebug() {
    debugEnabled = true;
  }

  public static void setApplication(Application application) {
    AppHolder.application = application;
  }

  /**
   * Channels are created only on API 26 and above with a non-empty list, each at default
   * importance, and null entries are skipped. The SDK test comes before channels.size(), so a null
   * list is only dereferenced on those versions.
   */
  public static void createNotificationChannels(List<NoticeChannel> channels) {
    if (AppHolder.application == null) {
      if (debugEnabled) {
        Logger.warn(null, "Please initialize FastApp first");
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channels.size() > 0) {
      NotificationManager manager = application.getSystemService(NotificationManager.class);
      for (int i = 0; i < channels.size(); i++) {
        NoticeChannel noticeChannel = channels.get(i);
        if (noticeChannel != null) {
          NotificationChannel channel = new NotificationChannel(noticeChannel.channelId,
              noticeChannel.channelName, NotificationManager.IMPORTANCE_DEFAULT);
          channel.setDescription(noticeChannel.channelDescription);
          manager.createNotificationChannel(channel);
        }
      }
    }
  }

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }

  public static Application getApplication() {
    return application;
  }

  /**
   * Returns the toast x offset, 0 by default and after reset.
   */
  public static int getSessionId() {
    return toastXOffset;
  }

  /**
   * Returns the toast y offset, 120 until reset sets it to 0.
   */
  public static int getRetryDelay() {
    return toastYOffset;
  }

  /**
   * Returns the toast gravity flags, bottom plus horizontal center until reset.
   */
  public static int getRetryCount() {
    return toastGravity;
  }

  /**
   * This does not restore the initial values: the toast moves to the center with no offset, not
   * to the bottom 120 px up.
   */
  public static void reset() {
    toastGravity = Gravity.CENTER;
    toastXOffset = 0;
    toastYOffset = 0;
  }
}
