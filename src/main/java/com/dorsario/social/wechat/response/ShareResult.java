/*
 * Share outcome for JavaScript: formatForRCT always sets success to true, and it adds extraData
 * only when one was given, such as a mini program's extMsg.
 */
package com.dorsario.social.wechat.response;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.dorsario.social.base.model.ITerminusSocialModel;

public class ShareResult implements ITerminusSocialModel {
    private String extraData;

    public ShareResult() {
    }

    public ShareResult(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public WritableMap formatForRCT() {
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", true);
        if (extraData != null)
            map.putString("extraData", extraData);
        return map;
    }
}
