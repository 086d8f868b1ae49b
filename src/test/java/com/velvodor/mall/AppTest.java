/*
 * Base class for every app test. Before each test it starts MainActivity with Robolectric and
 * keeps the React context the app's ReactNativeHost created. It then lets subclasses fetch native
 * modules by name, read the events sent to JS, run the main looper's pending tasks, fake an
 * installed WeChat and deliver a WeChat answer. Result stands in for the Promise or Callback a
 * module receives, recording resolved values separately from the rejection code and error.
 */
package com.velvodor.mall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.pellelix.push.PushManager;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.velvodor.mall.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android would, then calls its modules as JS does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ReactContext react;

    @Before
    public void startApp() {
        // a new process has no token from an earlier test's registration
        PushManager.mDeviceToken = null;
        // setup takes the activity through create, start and resume, so the React context exists
        // by the next line.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        react = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext();
    }

    @SuppressWarnings("unchecked")
    protected <T> T module(String name) {
        // The cast is unchecked, so asking for the wrong type fails with a ClassCastException
        // where the result is used.
        return (T) react.getNativeModule(name);
    }

    /** The data of each event of that name JS got, oldest first. */
    protected List<Object> events(String name) {
        List<Object> data = new ArrayList<>();
        // Each recorded call is an array whose first entry is the event name and second its data,
        // so this keeps the data of calls with a matching name, in order.
        for (Object[] call : react.getJSModuleCalls()) {
            if (call[0].equals(name)) {
                data.add(call[1]);
            }
        }
        return data;
    }

    protected static void idle() {
        // Runs every task due now on the main looper. Delayed tasks wait until the clock advances.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the WeChat app on the device, signed as the SDK expects. */
    protected void installWeChat() throws Exception {
        // The SDK's private signature constant is read by reflection, so the fake package carries
        // the same signature the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer, delivered to the app's WXEntryActivity as the WeChat app sends it. */
    protected void answerFromWeChat(BaseResp resp) {
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        int sdkVersion = Build.SDK_INT;
        // The extras copy what WeChat sends. The checksum is filled from a.a over the same
        // content, SDK version and package name.
        Intent intent = new Intent(activity, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"));
        // Creating the activity is enough for it to read the intent.
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }

    /** How JS saw a promise or callback settle. */
    public static class Result implements Promise, Callback {
        /**
         * Holds every resolved value and every first callback argument. A rejection only sets code
         * and error, so a test checks both fields to tell what happened.
         */
        public final List<Object> values = new ArrayList<>();
        public String code;
        public Throwable error;

        public Object value() {
            // Null means nothing resolved or the value was null. Check values.size() to tell these
            // apart.
            return values.isEmpty() ? null : values.get(0);
        }

        @Override
        public void resolve(Object value) {
            values.add(value);
        }

        @Override
        public void reject(String code, String message) {
            // The message is wrapped in an Exception so that error.getMessage() returns it.
            reject(code, new Exception(message));
        }

        @Override
        public void reject(String code, Throwable throwable) {
            this.code = code;
            this.error = throwable;
        }

        @Override
        public void reject(Throwable throwable) {
            reject(null, throwable);
        }

        @Override
        public void invoke(Object... args) {
            // Only the first argument is kept. An invoke with no arguments throws.
            values.add(args[0]);
        }
    }
}
