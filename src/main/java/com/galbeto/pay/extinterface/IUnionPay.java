/*
 * Starts a payment from a params map and a mode string, reporting to an IPayResultHandler.
 */
package com.galbeto.pay.extinterface;

import android.content.Context;

import java.util.Map;

public interface IUnionPay {
    /**
     * 银联支付入口
     */
    void pay(Context context, Map<String, Object> params, IPayResultHandler handler, String mode);
}
