package com.galbeto.pay.model;

import com.facebook.react.bridge.WritableMap;

/**
 * What a channel answered when a card was added to its wallet.
 */
public class AddCardResult {
    private final WritableMap result;

    public AddCardResult(WritableMap result) {
        this.result = result;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public WritableMap getResult() {
        return result;
    }
}
