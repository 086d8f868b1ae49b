package com.galbeto.pay.model;

import com.facebook.react.bridge.WritableMap;

/**
 * A payment's outcome from a channel: the channel's code and name, and what it answered, if anything.
 */
public class PayResult {
    private final String code;
    private final String name;
    private final WritableMap result;

    public PayResult(String code, String name, WritableMap result) {
        this.code = code;
        this.name = name;
        this.result = result;
    }

    /**
     * The stored map itself; null when the channel answered nothing.
     */
    public WritableMap getResult() {
        return result;
    }
}
