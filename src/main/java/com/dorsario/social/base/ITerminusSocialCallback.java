package com.dorsario.social.base;

import com.dorsario.social.base.model.ITerminusSocialModel;

/**
 * Settles one social request: onCompile with the channel's result, or onError with an error code.
 */
public interface ITerminusSocialCallback {
    void onCompile(ITerminusSocialModel model);

    void onError(String errorCode, Exception error);
}
