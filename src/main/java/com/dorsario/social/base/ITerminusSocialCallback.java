package com.dorsario.social.base;

import com.dorsario.social.base.model.ITerminusSocialModel;

/**
 * Settles one social request: onComplete with the channel's result, or onError with an error code.
 */
public interface ITerminusSocialCallback {
    /**
     * model is turned into a map by formatForRCT.
     */
    void onComplete(ITerminusSocialModel model);

    void onError(String errorCode, Exception error);
}
