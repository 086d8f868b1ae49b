/*
 * Receives the result of adding a card, or an error with its code.
 */
package com.galbeto.pay.extinterface;

import com.galbeto.pay.model.AddCardResult;

public interface IAddResultHandler {
    void onAddCardResult(AddCardResult result);

    void onError(String code, Exception exception);
}
