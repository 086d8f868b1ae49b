package com.galbeto.pay.extinterface;

import com.galbeto.pay.model.PayChannel;

/**
 * Answers a lookup for one payment channel.
 */
public interface IPayChannelHandler {
    /**
     * The channel's info, or null when there is no such channel.
     */
    void onResult(PayChannel info);
}
