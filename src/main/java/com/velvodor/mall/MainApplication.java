/*
 * Supplies React Native with the app's native module packages through a host held for the
 * application's lifetime. On process start it initialises push in the main process only, and the
 * payment SDK in every process.
 */
package com.velvodor.mall;

import android.app.Application;

import com.dorsario.social.SocialPackage;
import com.evlevan.cacheClearModule.ReactCachePackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.galbeto.pay.PayManager;
import com.galbeto.pay.RNPayBridgePackage;
import com.galbeto.pay.unify.UnifyPayChannelPackage;
import com.galbeto.pay.uppayasset.UnionPayChannelPackage;
import com.garrozo.EnvSwitchPackage;
import com.pellelix.ReactPushPackage;
import com.pellelix.push.PushManager;
import com.velvodor.mall.modules.CustomSDKInitPackage;
import com.velvodor.mall.utils.ToolUtil;

import java.util.Arrays;
import java.util.List;

import io.terminus.screen.ScreenInfoPackage;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Created together with the application, so every getReactNativeHost call returns this one
     * host.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // A new list of new packages is built each time the host asks, covering social,
            // payment, cache, environment, push, screen and custom SDK packages.
            return Arrays.asList(
                    new SocialPackage(),
                    new RNPayBridgePackage(),
                    new UnionPayChannelPackage(),
                    new UnifyPayChannelPackage(),
                    new ReactCachePackage(),
                    new EnvSwitchPackage(),
                    new ReactPushPackage(),
                    new ScreenInfoPackage(),
                    new CustomSDKInitPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Push may only start in the main process; after a first init it initialises at once.
        if (ToolUtil.isMainProcess(this)) {
            PushManager.preInit(this, "retail-mall", "YOUR_PUSH_APP_KEY", "YOUR_PUSH_APP_SECRET");
        }
        // This runs outside the process check, so each process of the app initialises payment.
        PayManager.getInstance().initSDK(this);
    }
}
