// Stand-in for the UnionPay payment plugin's UPQuerySEPayInfoCallback: a billing service, not rebuilt here.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
