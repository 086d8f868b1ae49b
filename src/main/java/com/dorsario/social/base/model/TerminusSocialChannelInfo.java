/*
 * Carries one social channel's name, install and support flags, and sub channel names, all set
 * through setters, and turns them into a fresh React map for JavaScript. The sub channel list is
 * also what TerminusSocialManager searches to resolve a sub channel name to this channel.
 */
package com.dorsario.social.base.model;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

/**
 * What a channel can do on this device, and the sub channels it serves.
 */
public class TerminusSocialChannelInfo implements ITerminusSocialModel {
    private String channelName;
    private boolean channelAppInstall;
    private boolean channelSupport;
    private boolean supportLogin;
    private boolean supportShare;
    /**
     * Kept by reference from the setter, so later changes to the caller's list show here.
     */
    private List<String> subChannel;

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelAppInstall(boolean channelAppInstall) {
        this.channelAppInstall = channelAppInstall;
    }

    public void setChannelSupport(boolean channelSupport) {
        this.channelSupport = channelSupport;
    }

    public void setSupportLogin(boolean supportLogin) {
        this.supportLogin = supportLogin;
    }

    public void setSupportShare(boolean supportShare) {
        this.supportShare = supportShare;
    }

    public List<String> getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(List<String> subChannel) {
        this.subChannel = subChannel;
    }

    @Override
    public WritableMap formatForRCT() {
        // A new map is built on each call. Flags never set go out as false, and an unset name goes
        // out as null.
        WritableMap map = Arguments.createMap();
        map.putString("channelName", channelName);
        map.putBoolean("channelAppInstall", channelAppInstall);
        map.putBoolean("channelSupport", channelSupport);
        map.putBoolean("supportLogin", supportLogin);
        map.putBoolean("supportShare", supportShare);
        WritableArray subChannels = Arguments.createArray();
        // A null list still yields an empty array, so the subChannel key is always present for
        // JavaScript.
        if (subChannel != null) {
            for (String name : subChannel) {
                subChannels.pushString(name);
            }
        }
        map.putArray("subChannel", subChannels);
        return map;
    }
}
