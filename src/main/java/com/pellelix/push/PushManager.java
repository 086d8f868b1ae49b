/*
 * Initializes the push SDK, registers the device and routes registration and notification-click
 * results to a single static PushListener. init performs full setup and stores an alreadyInit flag
 * in SharedPreferences, so on later launches the four-argument preInit runs init straight away. A
 * successful registration caches the token in mDeviceToken, and addListener replays it, so a
 * listener attached after registration still receives it. Each click-handler override records the
 * click for analytics, runs the default action, then forwards the message's extra data to the
 * listener.
 */
package com.pellelix.push;

import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushManager {

    /**
     * SharedPreferences file that holds the alreadyInit flag.
     */
    private static final String LOCAL_STORAGE = "UM_PUSH_STATUS";

    /**
     * Set only by a successful registration callback and null until then.
     */
    public static String mDeviceToken;

    /**
     * Holds one listener at a time; addListener overwrites any earlier one.
     */
    public static PushListener mListener;


    /**
     * The flag saved by init makes later launches initialize immediately after preInit.
     */
    public static void preInit(Application app, String channel, String appKey, String messageSecret) {
        UMConfigure.preInit(app, appKey, channel);
        // Reads false on a first launch, so init is not run from here then.
        boolean alreadyInit = getConfig(app, "alreadyInit", false);
        if (alreadyInit) {
            //之前已完成过初始化
            init(app, channel, appKey, messageSecret);
        }
    }

    /**
     * Only preconfigures; this variant never reads the saved flag or calls init.
     */
    public static void preInit(Application app, String channel, String appKey) {
        UMConfigure.preInit(app, appKey, channel);
    }

    public static void init(Context context, String channel, String appKey, String messageSecret) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
        // Stored before register is called, so the flag is set even when registration later fails.
        saveConfig(context, "alreadyInit", true);
        PushAgent.getInstance(context).setDisplayNotificationNumber(0);
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {//注册设备id

            @Override
            public void onSuccess(String deviceToken) {
                mDeviceToken = deviceToken;
                // Without a listener, the token is still cached and is delivered later by
                // addListener.
                if (mListener != null) {
                    mListener.onDeviceTokenResult(mDeviceToken);
                }
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                // Only the description goes to the listener; errCode is not forwarded.
                if (mListener != null) {
                    mListener.onHandleError(errDesc);
                }
            }
        });

        PushAgent.getInstance(context).onAppStart();

        //点击通知时触发UmengNotificationClickHandler中的对应方法
        PushAgent.getInstance(context).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Records the click for analytics, runs the default handling, then forwards the
                // payload; the other three overrides follow the same order.
                PushAutoTrackHelper.onUMengNotificationClick(msg);
                super.dealWithCustomAction(context, msg);
                sendAction(msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                PushAutoTrackHelper.onUMengNotificationClick(msg);
                super.openActivity(context, msg);
                sendAction(msg);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                PushAutoTrackHelper.onUMengNotificationClick(msg);
                super.launchApp(context, msg);
                sendAction(msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                PushAutoTrackHelper.onUMengNotificationClick(msg);
                super.openUrl(context, msg);
                sendAction(msg);
            }

            // An event with no extra field is still sent with an empty map. Any JSON parse error
            // is reported through onHandleError instead.
            public void sendAction(UMessage msg) {
                WritableMap params = Arguments.createMap();
                try {
                    if (msg.extra != null) {
                        // Wrapping extra in a JSONObject and calling toString sends the extra data
                        // to JS as one JSON string under the key extra.
                        JSONObject extraJson = new JSONObject(msg.extra);
                        String extra = extraJson.toString();
                        if (extra != null) {
                            params.putString("extra", extra);
                        }
                    }
                    //发送给JS端
                    if (mListener != null) {
                        mListener.onPushResult(params);
                    }
                } catch (Exception e) {
                    if (mListener != null) {
                        mListener.onHandleError(e.getMessage());
                    }
                }
            }
        });
    }

    public static String getDeviceToken(Context context) {
        // Reads the ID from the agent instead of the cached mDeviceToken.
        return PushAgent.getInstance(context).getRegistrationId();
    }

    public static void addListener(PushListener listener) {
        mListener = listener;
        // Replays a token that arrived before this listener was attached.
        if (mDeviceToken != null) {
            mListener.onDeviceTokenResult(mDeviceToken);
        }
    }

    private static void saveConfig(Context context, String key, boolean value) {
        // commit writes synchronously, so the flag is stored before init goes on to register.
        context.getSharedPreferences(LOCAL_STORAGE, Context.MODE_PRIVATE).edit().
                putBoolean(key, value).commit();
    }

    private static boolean getConfig(Context context, String key, boolean defaultValue) {
        // Returns defaultValue when the key has never been saved.
        return context.getSharedPreferences(LOCAL_STORAGE, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }


}
