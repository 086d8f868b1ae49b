/*
 * Exposes social login and logout to JavaScript through the React Native bridge as
 * "SocialLoginModule". Each call reads a channel name from the JS map and looks it up in the
 * TerminusSocialManager singleton. It then gives the channel a callback that settles the JS
 * promise: onComplete resolves with the model's formatForRCT() map, and onError rejects with the
 * channel's own error code. getChannelInfo lists the info of every channel the manager holds.
 */
package com.dorsario.social.login;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ContextBaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.dorsario.social.base.ITerminusSocialCallback;
import com.dorsario.social.base.ITerminusSocialChannel;
import com.dorsario.social.base.TerminusSocialManager;
import com.dorsario.social.base.model.ITerminusSocialModel;
import com.dorsario.social.base.model.TerminusSocialChannelInfo;

public class RCTAuthorizationModule extends ContextBaseJavaModule {

    private final String MODULE_NAME = "SocialLoginModule";

    /**
     * 初始化
     */
    public RCTAuthorizationModule(Context renderContext) {
        super(renderContext);
    }


    @ReactMethod
    public void login(ReadableMap info, final Promise promise) {
        // A null return means getSocialChannel has already rejected the promise, so returning here
        // keeps it from being settled a second time.
        ITerminusSocialChannel socialChannel = getSocialChannel(info, promise);
        if (socialChannel == null)
            return;
        socialChannel.login(new ITerminusSocialCallback() {
            @Override
            public void onComplete(ITerminusSocialModel model) {
                // The promise is settled only when the channel reports back, which may be well
                // after this method has returned.
                promise.resolve(model.formatForRCT());
            }

            @Override
            public void onError(String errorCode, Exception error) {
                promise.reject(errorCode, error);
            }
        });
    }

    @ReactMethod
    public void logout(ReadableMap info, final Promise promise) {
        ITerminusSocialChannel socialChannel = getSocialChannel(info, promise);
        if (socialChannel == null)
            return;
        socialChannel.logout(new ITerminusSocialCallback() {
            @Override
            public void onComplete(ITerminusSocialModel model) {
                promise.resolve(model.formatForRCT());
            }

            @Override
            public void onError(String errorCode, Exception error) {
                promise.reject(errorCode, error);
            }
        });
    }

    @ReactMethod
    public void getChannelInfo(Promise promise) {
        WritableArray infoList = Arguments.createArray();
        // Each channel contributes one map, in the order the manager returns them; with no
        // channels the promise resolves with an empty array.
        for (TerminusSocialChannelInfo info : TerminusSocialManager.getInstance().getChannelInfo()) {
            infoList.pushMap(info.formatForRCT());
        }
        promise.resolve(infoList);
    }

    private ITerminusSocialChannel getSocialChannel(ReadableMap info, final Promise promise) {
        // Expects the name under key "channel", e.g. {channel: "wechat"}. An unknown name rejects
        // with code "10006" and the name in the message, then returns null so the caller stops.
        String channelName = info.getString("channel");
        ITerminusSocialChannel channelByName = TerminusSocialManager.getInstance().getChannelByName(channelName);
        if (channelByName == null) {
            promise.reject("10006",
                    new Throwable(String.format("cannot found channel: %s. please check", channelName)));
            return null;
        }
        return channelByName;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name.
        return MODULE_NAME;
    }
}
