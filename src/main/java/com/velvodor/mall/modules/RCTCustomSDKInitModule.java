/*
 * React Native module that starts third-party SDKs when JavaScript asks for it. JavaScript calls
 * sdkInit, which switches to the UI thread and initializes the social channel, the analytics SDK
 * and push, in that order, and then resolves the promise with true. pushSdkInit does no work
 * beyond resolving true on the UI thread.
 */
package com.velvodor.mall.modules;

import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.pellelix.push.PushManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorsario.social.base.TerminusSocialManager;

/**
 * 自定义 sdk 初始化
 */
public class RCTCustomSDKInitModule extends ReactContextBaseJavaModule {

    public RCTCustomSDKInitModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // React Native registers the module under this string, so JavaScript reaches it by this
        // name.
        return "CustomSDKInit";
    }

    @ReactMethod
    public void sdkInit(final Promise promise) {
        // Initialization runs on the UI thread. The finally block resolves true even when a step
        // throws, so the JavaScript caller never sees a rejection and cannot tell success from
        // failure.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sdkInit();
                } catch (Throwable ignore) {
                } finally {
                    promise.resolve(true);
                }
            }
        });
    }

    @ReactMethod
    public void pushSdkInit(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promise.resolve(true);
            }
        });
    }

    private void sdkInit() {
        // The social channel is given the base context, analytics gets the React context itself,
        // and push needs the Application.
        Context context = getReactApplicationContext().getBaseContext();
        TerminusSocialManager.getInstance().channelInit(context, "wechat", "YOUR_WECHAT_APP_ID", "");
        //神策埋点
        SAConfigOptions saConfigOptions = new SAConfigOptions("");
        // auto-track event type flags combined into a bitmask
        saConfigOptions.setAutoTrackEventType(15);
        SensorsDataAPI.startWithConfigOptions(getReactApplicationContext(), saConfigOptions);
        //推送初始化
        if (getReactApplicationContext().getApplicationContext() != null) {
            Context applicationContext = getReactApplicationContext().getApplicationContext();
            // Push initialization takes an Application, so it is skipped when the application
            // context is not one.
            if (applicationContext instanceof Application) {
                PushManager.init((Application) applicationContext, "retail-mall", "YOUR_PUSH_APP_KEY", "YOUR_PUSH_APP_SECRET");
            }
        }
    }
}
