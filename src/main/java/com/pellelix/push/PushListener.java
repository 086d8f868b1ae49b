/*
 * Callbacks through which PushManager reports tokens, notification clicks and errors.
 */
package com.pellelix.push;

import com.facebook.react.bridge.WritableMap;

public interface PushListener {
    void onDeviceTokenResult(String deviceToken);

    void onPushResult(WritableMap extra);

    void onHandleError(String message);
}
