// Stand-in for Umeng's UMConfigure: the push SDK's transport is native and its servers can't be reached here.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Keeps the app key and channel; push registration needs init to have run.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String sAppKey;
    private static String sChannel;
    private static boolean sInitialized;

    public static void preInit(Context context, String appkey, String channel) {
        sAppKey = appkey;
        sChannel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        preInit(context, appkey, channel);
        sInitialized = appkey != null && !appkey.isEmpty();
    }

    public static boolean isInit() {
        return sInitialized;
    }
}
