/*
 * Wraps the code from a WeChat login answer and hands it to JavaScript as a one-key map under
 * "code". A null code is put as null.
 */
package com.dorsario.social.wechat.response;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.dorsario.social.base.model.ITerminusSocialModel;

/**
 * The auth code WeChat answered a login with.
 */
public class LoginResult implements ITerminusSocialModel {
    private final String code;

    public LoginResult(String code) {
        this.code = code;
    }

    @Override
    public WritableMap formatForRCT() {
        WritableMap map = Arguments.createMap();
        map.putString("code", code);
        return map;
    }
}
