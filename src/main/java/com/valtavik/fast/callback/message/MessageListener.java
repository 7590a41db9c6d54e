/*
 * Single-method hook through which handled messages reach their consumer.
 */
package com.valtavik.fast.callback.message;

import android.os.Message;

/**
 * 接收 UiHandler 分发的消息
 */
public interface MessageListener {
    void onMessage(Message msg);
}
