// Stand-in for Umeng's UMConfigure: the push SDK's transport is native and its servers can't be reached here.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Push registration needs init to have run with an app key.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sInitialized;

    /**
     * Nothing is sent before init, so there is nothing to prepare.
     */
    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        sInitialized = appkey != null && !appkey.isEmpty();
    }

    public static boolean isInit() {
        return sInitialized;
    }
}
