/*
 * Exposes push-service operations to JavaScript and relays native push events back as device
 * events. The constructor registers a PushListener with PushManager, so token, notification-click
 * and error callbacks go through sendMessage to the RCTDeviceEventEmitter under the channel keys
 * below. The device token reaches JS at most once per process: initPush sends an already-known
 * registration ID, or the listener's delayed runnable sends it, and whichever runs first clears
 * the shared flag. Alias and tag methods validate their arguments and call the push agent
 * asynchronously. Each one settles the JS promise from the agent's callback with a nested result
 * map.
 */
package com.pellelix;

import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.pellelix.push.PushListener;
import com.pellelix.push.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

/**
 * React Native module named "PelleLixManager" that bridges push registration, alias, tag and
 * notification state to JS, and forwards push events to JS as device events.
 */
public class ReactPushModule extends ReactContextBaseJavaModule {

    //当和JS建立中间人之间通讯的频道Key(当需要发送消息给JS端时-我们使用这个Key作为标记)-当JS端使用这个Key就能接收本地传递过来的消息
    public static final String NOTIFICATION_PUSHMESSAGE_KEY = "notificationAction";

    //当异常处理后，发送异常信息使用的Key
    public static final String NOTIFICATION_HANDLER_ERROR_KEY = "handleError";

    //设备注册成功后，通过该key发送设备信息
    public static final String NOTIFICATION_DEVICETOKEN_KEY = "pushRegist";

    /**
     * Used both as the rejection code for every promise and as the field name inside the
     * handleError event payload.
     */
    public static final String ERROR_KEY = "error";
    /**
     * Field name of the token inside the pushRegist event payload; getDeviceInfo writes the same
     * name as a literal.
     */
    public static final String DEVICETOKEN_KEY = "deviceToken";

    /**
     * Shared by every module instance. initPush and the delayed token callback check it before
     * sending and clear it once a token has been sent, so JS gets the token only once.
     */
    public static boolean needSendDeviceTokenToJS = true;

    // 给JS端发送消息的对象
    private ReactContext reactContext;

    /**
     * PushManager holds a single static listener, so each new instance of this module replaces the
     * previous instance's listener.
     */
    public ReactPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // If a token was cached before this point, addListener calls onDeviceTokenResult at once,
        // which only schedules the delayed send.
        initPushListener();
    }

    // 初始化监听器 通知来了 通知出错 设备注册成功的回调

    private void initPushListener() {
        PushManager.addListener(new PushListener() {
            @Override
            public void onDeviceTokenResult(final String deviceToken) {
                // The send is posted to the main looper 15000 ms later rather than made at once;
                // if initPush has delivered a token before then, the flag is false and the
                // runnable does nothing.
                new Handler(reactContext.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (needSendDeviceTokenToJS) {// 发送到JS端
                            WritableMap params = Arguments.createMap();
                            params.putString(ReactPushModule.DEVICETOKEN_KEY, deviceToken);
                            sendMessage(ReactPushModule.NOTIFICATION_DEVICETOKEN_KEY, params);
                            // Cleared here as well as in initPush so that neither path sends a
                            // second pushRegist event.
                            needSendDeviceTokenToJS = false;
                        }
                    }
                }, 15000);

            }

            @Override
            public void onPushResult(WritableMap writableMap) {
                // Click payloads built by PushManager.sendAction are forwarded unchanged, as
                // either {extra: jsonString} or an empty map.
                ReactPushModule.this.sendMessage(ReactPushModule.NOTIFICATION_PUSHMESSAGE_KEY, writableMap);
            }

            @Override
            public void onHandleError(String handlerError) {
                // Registration failures and extra-parsing errors arrive as a plain message and are
                // wrapped as {error: message} for JS.
                WritableMap error = Arguments.createMap();
                error.putString(ERROR_KEY, handlerError);
                ReactPushModule.this.sendMessage(ReactPushModule.NOTIFICATION_HANDLER_ERROR_KEY, error);
            }
        });
    }

    private void sendMessage(String type, WritableMap params) {
        // When the context or the emitter lookup is null, nothing is emitted and the event is not
        // kept for later.
        if (reactContext != null && reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class) != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(type, params);
        }
    }

    /**
     * 给JS返回别名的结果
     */
    private WritableMap getAliasCallbackMap(String alias, String aliasType) {
        // Builds {result: {aliasName, aliasType}} with nulls turned into empty strings; for
        // example ("u1", "uid") gives {result: {aliasName: "u1", aliasType: "uid"}}.
        WritableMap map = Arguments.createMap();
        WritableMap resultMap = Arguments.createMap();
        resultMap.putString("aliasName", alias == null ? "" : alias);
        resultMap.putString("aliasType", aliasType == null ? "" : aliasType);
        map.putMap("result", resultMap);
        return map;
    }

    /**
     * 给JS返回标签的结果
     */
    private WritableMap getTagsCallbackMap(String tag) {
        // Same nested shape as the alias map, {result: {tag}}, but the tag is stored as given with
        // no null substitution.
        WritableMap map = Arguments.createMap();
        WritableMap resultMap = Arguments.createMap();
        resultMap.putString("tag", tag);
        map.putMap("result", resultMap);
        return map;
    }

    /**
     * 若已有注册的设备token，发送给JS端（只发送一次）
     */
    @ReactMethod
    public void initPush() {

        // Returns early once a token has already gone to JS, either from here or from the
        // listener's delayed runnable.
        if (!needSendDeviceTokenToJS) {
            return;
        }

        // The ID is empty before registration completes; then the flag stays true, so the delayed
        // runnable or a later initPush can still send it.
        String deviceToken = PushAgent.getInstance(reactContext).getRegistrationId();
        if (!TextUtils.isEmpty(deviceToken)) {
            WritableMap params = Arguments.createMap();
            params.putString(DEVICETOKEN_KEY, deviceToken == null ? "" : deviceToken);
            sendMessage(NOTIFICATION_DEVICETOKEN_KEY, params);
            needSendDeviceTokenToJS = false;
        }
    }

    /**
     * 获取设备信息
     */
    @ReactMethod
    public void getDeviceInfo(Callback callback) {
        // Unlike initPush, this ignores the one-time flag and invokes the callback on every call,
        // with an empty string when there is no ID yet.
        String deviceToken = PushAgent.getInstance(reactContext).getRegistrationId();
        WritableMap params = Arguments.createMap();
        params.putString("deviceToken", (deviceToken == null ? "" : deviceToken));
        callback.invoke(params);
    }

    /**
     * 添加别名 绑定device_token和别名
     *
     * @param alias     别名
     * @param aliasType 别名种类
     */

    @ReactMethod
    public void addAlias(final String alias, final String aliasType, final Promise promise) {

        // Both arguments are required; the first empty one rejects the promise with a message
        // naming it, and the agent is not called.
        if (TextUtils.isEmpty(alias)) {
            promise.reject(ERROR_KEY, "aliasName is nil");
            return;
        }

        if (TextUtils.isEmpty(aliasType)) {
            promise.reject(ERROR_KEY, "aliasType is nil");
            return;
        }

        // The promise is settled only inside the agent's callback; success echoes the requested
        // alias and type, and failure uses the agent's result text as the rejection message.
        PushAgent.getInstance(reactContext).addAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String result) {
                if (isSuccess) {
                    WritableMap callbackMap = getAliasCallbackMap(alias, aliasType);
                    promise.resolve(callbackMap);
                } else {
                    promise.reject(ERROR_KEY, result);
                }
            }
        });
    }

    /**
     * 覆盖设置别名
     **/

    @ReactMethod
    public void forceSetAlias(final String alias, final String aliasType, final Promise promise) {
        if (TextUtils.isEmpty(alias)) {
            promise.reject(ERROR_KEY, "aliasName is nil");
            return;
        }

        if (TextUtils.isEmpty(aliasType)) {
            promise.reject(ERROR_KEY, "aliasType is nil");
            return;
        }

        // Calls setAlias instead of addAlias; validation and the resolved map are the same as in
        // addAlias.
        PushAgent.getInstance(reactContext).setAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String result) {
                if (isSuccess) {
                    WritableMap callbackMap = getAliasCallbackMap(alias, aliasType);
                    promise.resolve(callbackMap);
                } else {
                    promise.reject(ERROR_KEY, result);
                }
            }
        });
    }


    /**
     * 删除别名：删除由addAlias方法绑定的device_token和alias
     **/
    @ReactMethod
    public void deleteAlias(final String alias, final String aliasType, final Promise promise) {
        if (TextUtils.isEmpty(alias)) {
            promise.reject(ERROR_KEY, "aliasName is nil");
            return;
        }

        if (TextUtils.isEmpty(aliasType)) {
            promise.reject(ERROR_KEY, "aliasType is nil");
            return;
        }
        // Same validation and result shape as addAlias; only the agent call differs.
        PushAgent.getInstance(reactContext).deleteAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String result) {
                if (isSuccess) {
                    WritableMap callbackMap = getAliasCallbackMap(alias, aliasType);
                    promise.resolve(callbackMap);
                } else {
                    promise.reject(ERROR_KEY, result);
                }
            }
        });
    }

    /**
     *  删除所有别名【不支持】
     **/

    @ReactMethod
    public void deleteAllAlias(Promise promise) {
        // Rejects on every call without touching the agent, so aliases can only be removed one at
        // a time through deleteAlias.
        promise.reject(ERROR_KEY, "alicloudpush cannot support reset function !");
    }

    /**
     * 添加用户标签
     */
    @ReactMethod
    public void addTag(final String tag, final Promise promise) {

        // An empty or null tag rejects before the tag manager is used.
        if (TextUtils.isEmpty(tag)) {
            promise.reject(ERROR_KEY, "tag is nil");
            return;
        }

        // The tag goes in as the argument after the callback; failure rejects with a fixed
        // message, and the agent's Result is not read.
        PushAgent.getInstance(reactContext).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                if (isSuccess) {
                    WritableMap callbackMap = getTagsCallbackMap(tag);
                    promise.resolve(callbackMap);
                } else {
                    promise.reject(ERROR_KEY, "添加Tag失败");
                }
            }
        }, tag);
    }

    /**
     * 删除用户标签
     */
    @ReactMethod
    public void deleteTag(final String tag, final Promise promise) {

        if (TextUtils.isEmpty(tag)) {
            promise.reject(ERROR_KEY, "tag is nil");
            return;
        }

        // Mirrors addTag: the tag follows the callback, and only the success flag decides between
        // resolve and reject.
        PushAgent.getInstance(reactContext).getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                if (isSuccess) {
                    WritableMap callbackMap = getTagsCallbackMap(tag);
                    promise.resolve(callbackMap);
                } else {
                    promise.reject(ERROR_KEY, "删除Tag失败");
                }
            }
        }, tag);
    }

    /**
     * 检查通知是否启用
     */
    @ReactMethod
    public void checkNotificationEnabled(Callback callback) {

        // Defaults to false, so any Throwable from the compat lookup is reported to JS as
        // notifications disabled instead of failing the callback.
        boolean notificationEnabled = false;
        try {
            notificationEnabled = NotificationManagerCompat.from(reactContext).areNotificationsEnabled();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        WritableMap params = Arguments.createMap();
        params.putBoolean("notificationEnabled", notificationEnabled);
        callback.invoke(params);
    }


    private static final String REACT_NAME = "PelleLixManager";

    /**
     * JS reaches this module as NativeModules.PelleLixManager.
     */
    @Override
    public String getName() {
        return REACT_NAME;
    }
}
