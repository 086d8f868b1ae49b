package com.dorsario.social.base;

import android.content.Context;
import android.content.Intent;

import com.dorsario.social.base.model.TerminusSocialChannelInfo;
import com.dorsario.social.base.model.TerminusSocialShareModel;

/**
 * One social platform: its init, info, share, login and logout, and the answers it gets back.
 */
public interface ITerminusSocialChannel {
    void channelInit(Context context);

    /**
     * The manager passes through the IDs it was given.
     */
    void channelInit(Context context, String appID, String appKey);

    void channelInit(Context context, String appID, String appKey, String appExtra);

    /**
     * Must not return null: the manager calls getSubChannel on it while resolving names, for every
     * loaded channel.
     */
    TerminusSocialChannelInfo getChannelInfo();

    void share(TerminusSocialShareModel shareModel, ITerminusSocialCallback callback);

    void login(ITerminusSocialCallback callback);

    void logout(ITerminusSocialCallback callback);

    /**
     * Returns true when the result was this channel's.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
