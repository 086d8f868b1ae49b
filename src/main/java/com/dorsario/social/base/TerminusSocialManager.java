/*
 * Keeps one process-wide registry of social channels, keyed by platform name. The registry is
 * filled once, by reflection, from the CHANNELS table the first time getInstance runs. Callers
 * reach a channel by its own name or by a sub channel name, list every loaded channel's info, and
 * offer activity results to the channels in table order until one claims them.
 */
package com.dorsario.social.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorsario.social.base.model.TerminusSocialChannelInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one channel per platform, created once by class name; a channel whose SDK is absent is
 * skipped.
 */
public class TerminusSocialManager {

    /**
     * Insertion order here sets the order in which channels are listed and asked to handle
     * results.
     */
    private static final Map<String, String> CHANNELS = new LinkedHashMap<>();

    static {
        CHANNELS.put("wechat", "com.dorsario.social.wechat.TerminusSocialWechatChannel");
    }

    private static TerminusSocialManager manager;
    private final Map<String, ITerminusSocialChannel> channelMap = new LinkedHashMap<>();

    private TerminusSocialManager() {
        for (Map.Entry<String, String> entry : CHANNELS.entrySet()) {
            // Any Throwable, such as a missing class or no public no-argument constructor, is
            // printed and that name is left out, so lookups of it return null.
            try {
                channelMap.put(entry.getKey(),
                        (ITerminusSocialChannel) Class.forName(entry.getValue()).getConstructor().newInstance());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized TerminusSocialManager getInstance() {
        if (manager == null) {
            manager = new TerminusSocialManager();
        }
        return manager;
    }

    public void channelInit(Context context, String channelName, String appID, String appKey) {
        ITerminusSocialChannel channel = getChannelByName(channelName);
        if (channel != null) {
            channel.channelInit(context, appID, appKey);
        }
    }

    /**
     * Finds a channel by its own name, else by one of its sub channels ("wechat_circle" is wechat's).
     */
    public ITerminusSocialChannel getChannelByName(String channelName) {
        if (TextUtils.isEmpty(channelName)) {
            return null;
        }
        if (channelMap.containsKey(channelName)) {
            return channelMap.get(channelName);
        }
        // Sub channels are searched in table order, and the first channel that lists the name
        // wins. Each channel's getChannelInfo must be non-null here.
        for (ITerminusSocialChannel channel : channelMap.values()) {
            List<String> subChannel = channel.getChannelInfo().getSubChannel();
            if (subChannel != null && subChannel.contains(channelName)) {
                return channel;
            }
        }
        return null;
    }

    public List<TerminusSocialChannelInfo> getChannelInfo() {
        List<TerminusSocialChannelInfo> infoList = new ArrayList<>();
        for (ITerminusSocialChannel channel : channelMap.values()) {
            infoList.add(channel.getChannelInfo());
        }
        return infoList;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (ITerminusSocialChannel channel : channelMap.values()) {
            // Stops at the first channel that claims the result, so later channels are not asked.
            if (channel.handleActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
