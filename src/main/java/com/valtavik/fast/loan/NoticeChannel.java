/*
 * Serializable holder for a channel's id, name and description, with a toString that quotes each
 * value.
 */
package com.valtavik.fast.loan;

import java.io.Serializable;

public final class NoticeChannel implements Serializable {
    public String channelId;
    public String channelName;
    public String channelDescription;

    @Override
    public final String toString() {
        return "NoticeChannel{id='" + channelId + "', name='" + channelName + "', description='" + channelDescription + "'}";
    }

}
