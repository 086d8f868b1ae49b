// Stand-in for the unify pay plugin's UnifyPayPlugin: a billing service, not rebuilt here.
// Nothing is ever paid: it answers its listener "not paid" unless a test set the answer.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {

    public static final String NOT_PAID_CODE = "9999";

    private static UnifyPayPlugin sInstance;
    private static String sTestResultCode;
    private UnifyPayListener mListener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UnifyPayPlugin();
        }
        return sInstance;
    }

    /**
     * For tests only: the result code the next payment answers with.
     */
    public static void setTestResultCode(String resultCode) {
        sTestResultCode = resultCode;
    }

    public void setListener(UnifyPayListener listener) {
        mListener = listener;
    }

    /**
     * Answers on the main thread. An Alipay mini program payment answers through the app's scheme
     * activity instead, never through the listener.
     */
    public void sendPayRequest(UnifyPayRequest request) {
        if (UnifyPayRequest.CHANNEL_ALIPAY_MINI_PROGRAM.equals(request.payChannel)) {
            return;
        }
        final String code = sTestResultCode != null ? sTestResultCode : NOT_PAID_CODE;
        sTestResultCode = null;
        final UnifyPayListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(code, NOT_PAID_CODE.equals(code) ? "not paid" : "");
                }
            }
        });
    }
}
