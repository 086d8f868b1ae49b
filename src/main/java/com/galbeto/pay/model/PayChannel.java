/*
 * Describes a payment channel as a tree. Code, name and the enable flag are fixed at construction,
 * while availability can change later. toParams turns the channel and all its sub channels into
 * nested React maps.
 */
package com.galbeto.pay.model;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

/**
 * A payment channel: its code and name, whether it can pay on this device, whether it is enabled,
 * and its sub channels.
 */
public class PayChannel {
    private final String code;
    private final String name;
    private boolean available;
    private final boolean enable;
    private List<PayChannel> subChannel;

    public PayChannel(String code, String name, boolean available, boolean enable) {
        this.code = code;
        this.name = name;
        this.available = available;
        this.enable = enable;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<PayChannel> getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(List<PayChannel> subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Calls toParams on each sub channel, so each level nests its children's maps under
     * subChannel.
     */
    public WritableMap toParams() {
        WritableMap map = Arguments.createMap();
        map.putString("code", code);
        map.putString("name", name);
        map.putBoolean("available", available);
        map.putBoolean("enable", enable);
        WritableArray subChannels = Arguments.createArray();
        // A null sub channel list becomes an empty array rather than a missing key.
        if (subChannel != null) {
            for (PayChannel channel : subChannel) {
                subChannels.pushMap(channel.toParams());
            }
        }
        map.putArray("subChannel", subChannels);
        return map;
    }
}
