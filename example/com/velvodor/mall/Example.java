/*
 * Boots MainActivity under Robolectric, takes the React context that its application's host
 * created, and calls several native modules directly from Java, the way JavaScript would. Every
 * promise passed in comes from print, so each call's outcome goes to standard output tagged with
 * the call's name. The context's recorded JS module calls are printed last.
 */
package com.velvodor.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlevan.cacheClearModule.ReactCacheModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.galbeto.pay.RNPayBridgeModule;
import com.pellelix.ReactPushModule;
import com.velvodor.mall.modules.RCTCustomSDKInitModule;
import com.dorsario.social.login.RCTAuthorizationModule;

import io.terminus.screen.ScreenInfoModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, then calls a few modules as the JS side would and prints what
 * they resolve and emit.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** Prints how a call settled. */
    static Promise print(final String call) {
        // Each reject overload ends in reject(String, String). The Throwable-only form passes a
        // null code, and a null message prints as "null".
        return new Promise() {
            public void resolve(Object value) {
                System.out.println(call + " resolved " + value);
            }

            public void reject(String code, String message) {
                System.out.println(call + " rejected " + code + " " + message);
            }

            public void reject(String code, Throwable throwable) {
                reject(code, throwable.getMessage());
            }

            public void reject(Throwable throwable) {
                reject(null, throwable.getMessage());
            }
        };
    }

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so MainActivity.onCreate
        // has set up the environment switch before any module is fetched.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext react = ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();

        System.out.println("ScreenInfo constants " + ((ScreenInfoModule) react.getNativeModule("ScreenInfo")).getConstants());
        ((RCTCustomSDKInitModule) react.getNativeModule("CustomSDKInit")).sdkInit(print("CustomSDKInit.sdkInit"));
        // Runs the tasks queued on the main looper, so any work sdkInit queued there finishes
        // before the push, login and pay calls below.
        shadowOf(Looper.getMainLooper()).idle();
        ReactPushModule push = (ReactPushModule) react.getNativeModule("PelleLixManager");
        push.initPush();
        push.addTag("vip", print("PelleLixManager.addTag"));
        RCTAuthorizationModule login = (RCTAuthorizationModule) react.getNativeModule("SocialLoginModule");
        login.getChannelInfo(print("SocialLoginModule.getChannelInfo"));
        login.login(JavaOnlyMap.of("channel", "wechat"), print("SocialLoginModule.login"));
        RNPayBridgeModule pay = (RNPayBridgeModule) react.getNativeModule("RNPayBridgeModule");
        pay.checkAllSupport(print("RNPayBridgeModule.checkAllSupport"));
        pay.Pay("3", new JavaOnlyMap(), print("RNPayBridgeModule.Pay"));
        ((ReactCacheModule) react.getNativeModule("ReactCache")).getCacheSize(print("ReactCache.getCacheSize"));
        // Only the first two elements of each recorded call are printed.
        for (Object[] event : react.getJSModuleCalls()) {
            System.out.println("event " + event[0] + " " + event[1]);
        }
    }
}
