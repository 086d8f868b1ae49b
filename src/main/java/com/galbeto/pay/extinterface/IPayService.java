/*
 * Defines the contract each payment channel implements: setup with a context, an environment
 * self-check, channel availability, starting a payment, relaying activity results and adding a
 * card to a wallet, with outcomes reported through caller-supplied handlers.
 */
package com.galbeto.pay.extinterface;

import android.content.Context;
import android.content.Intent;

import com.galbeto.pay.model.PayChannel;

import java.util.Map;

public interface IPayService {
    /**
     * 初始化支付SDK
     */
    void init(Context context, Object params);

    /**
     * 检查集成方环境
     */
    void envCheck();

    /**
     * 检查渠道信息
     */
    PayChannel getChannelInfo(Context context, IPayChannelHandler handler);

    /**
     * 支付入口
     */
    void pay(Context context, Map<String, Object> params, IPayResultHandler handler);

    /**
     * activity 结果回调
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 添加卡包
     */
    void addCardWallet(Context context, Map<String, Object> params, IAddResultHandler handler);
}
