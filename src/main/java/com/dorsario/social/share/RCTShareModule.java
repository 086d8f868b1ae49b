/*
 * Exposes sharing to JavaScript as "SocialShareModule". share looks up the named channel in the
 * TerminusSocialManager singleton and wraps the whole JS map in a TerminusSocialShareModel. It
 * passes that model to the channel, whose callback resolves or rejects the promise. getChannelInfo
 * returns the info of every channel, as in the login module.
 */
package com.dorsario.social.share;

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
import com.dorsario.social.base.model.TerminusSocialShareModel;

/**
 * Share
 */
public class RCTShareModule extends ContextBaseJavaModule {

    private final String MODULE_NAME = "SocialShareModule";

    /**
     * 初始化
     */
    public RCTShareModule(Context renderContext) {
        super(renderContext);
    }

    @ReactMethod
    public void share(ReadableMap readableMap, final Promise promise) {
        // One map carries both the channel name and the share content, so the JS caller sends them
        // together in a single object.
        String channelName = readableMap.getString("channel");
        ITerminusSocialChannel channelByName = TerminusSocialManager.getInstance().getChannelByName(channelName);
        if (channelByName == null) {
            // This rejection carries only a message with the channel name, with no error code as
            // the login module uses.
            promise.reject(new Throwable(String.format("cannot found channel: %s. please check", channelName)));
            return;
        }
        // The model is built from the full JS map, so content keys sit beside "channel" in the
        // same object.
        TerminusSocialShareModel shareModel = new TerminusSocialShareModel(readableMap);
        channelByName.share(shareModel, new ITerminusSocialCallback() {
            @Override
            public void onComplete(ITerminusSocialModel model) {
                // Runs once the channel reports the outcome, which can be after an image download
                // and the WeChat round trip.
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
        // Each channel contributes one map; with no channels the promise resolves with an empty
        // array.
        for (TerminusSocialChannelInfo info : TerminusSocialManager.getInstance().getChannelInfo()) {
            infoList.pushMap(info.formatForRCT());
        }
        promise.resolve(infoList);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
