// Stand-in for the UnionPay payment plugin's UPPayAssistEx: a billing service, not rebuilt here.
// It starts the plugin's activity with the order; the answer (extra "pay_result") comes back as the
// caller's activity result, and only a test delivers one. Nothing is ever paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class UPPayAssistEx {

    public static final String PLUGIN_ACTIVITY = "com.unionpay.uppay.PayActivity";
    public static final String WALLET_PACKAGE = "com.unionpay";
    public static final int REQUEST_CODE = 10;
    /** getSEPayInfo's error code when the device has no secure element. */
    public static final String SE_NOT_SUPPORTED = "04";

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return startSEPay(context, spId, sysProvider, orderInfo, mode, null);
    }

    /**
     * Returns 0 when the plugin was started, -1 when there is no activity to start it from.
     */
    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode,
                                 String seType) {
        if (!(context instanceof Activity)) {
            return -1;
        }
        Intent intent = new Intent().setClassName(context, PLUGIN_ACTIVITY)
                .putExtra("tn", orderInfo)
                .putExtra("mode", mode);
        if (seType != null) {
            intent.putExtra("seType", seType);
        }
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    public static boolean checkWalletInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This device has no secure element, so every query ends in SE_NOT_SUPPORTED.
     */
    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        callback.onError(null, null, SE_NOT_SUPPORTED, "no secure element on this device");
        return 0;
    }
}
