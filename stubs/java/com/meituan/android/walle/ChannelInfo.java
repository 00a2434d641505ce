/*
 * Stand-in for Walle (com.meituan.android.walle), which no registry here serves: the channel read
 * from the APK and the extra entries written beside it.
 */
package com.meituan.android.walle;

import java.util.Map;

public final class ChannelInfo {
    private final String channel;
    /**
     * This stub has no getter for extraInfo, unlike Walle's getExtraInfo.
     */
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }
}
