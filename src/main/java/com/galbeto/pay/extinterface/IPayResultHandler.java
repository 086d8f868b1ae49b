/*
 * Receives a payment's result, or an error code with its exception.
 */
package com.galbeto.pay.extinterface;

import com.galbeto.pay.model.PayResult;

public interface IPayResultHandler {
    void onResult(PayResult payResult);

    void onError(String code, Exception exception);
}
