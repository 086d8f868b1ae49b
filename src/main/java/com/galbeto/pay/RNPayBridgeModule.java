/*
 * Exposes the payment manager to React Native JavaScript under the name RNPayBridgeModule: each
 * @ReactMethod forwards to the shared PayManager and turns its callbacks into Promise resolutions
 * or rejections. Channel info becomes maps through PayChannel.toParams, payment and card results
 * get a success flag added, and error codes from PayErrorCode become rejection codes. The
 * constructor registers an activity listener so results from payment screens reach every channel
 * service.
 */
package com.galbeto.pay;

import static com.galbeto.pay.Constants.CHANNEL_ALIPAY;
import static com.galbeto.pay.Constants.CHANNEL_CCAVENUE_PAY;
import static com.galbeto.pay.Constants.CHANNEL_PAYPAL;
import static com.galbeto.pay.Constants.CHANNEL_STRIPE_PAY;
import static com.galbeto.pay.Constants.CHANNEL_UNIFY_PAY;
import static com.galbeto.pay.Constants.CHANNEL_UNION_PAY;
import static com.galbeto.pay.Constants.CHANNEL_WECHAT_PAY;

import android.app.Activity;
import android.content.Intent;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.galbeto.pay.extinterface.IAddResultHandler;
import com.galbeto.pay.extinterface.IPayChannelHandler;
import com.galbeto.pay.extinterface.IPayResultHandler;
import com.galbeto.pay.model.AddCardResult;
import com.galbeto.pay.model.PayChannel;
import com.galbeto.pay.model.PayResult;

import java.util.ArrayList;

public class RNPayBridgeModule  extends ReactContextBaseJavaModule {

    /**
     * Log tag used by every FLog call in this module.
     */
    final String tagName = "@terminus/react-native-payments";
    private final String MODULE_NAME = "RNPayBridgeModule";
    private boolean firstResume = true;

    /**
     * The listener is registered once per module instance and lives as long as the module.
     */
    public RNPayBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        addListener();

    }

    /**
     * The ReadableMap is handed to the service as its untyped data argument; an unknown name does
     * nothing, and nothing is returned to JavaScript.
     */
    @ReactMethod
    public void init(String name, ReadableMap config) {
        PayManager.getInstance().init(this.getReactApplicationContext(),name,config);
    }

    @ReactMethod
    public void checkSupport(String pay_channel, final Promise promise) {
        FLog.i(tagName, "获取渠道信息");
        // The promise resolves only through the callback, and the return value is ignored; for an
        // unknown channel PayManager calls the callback with null, so the promise resolves to null
        // rather than rejecting.
        PayManager.getInstance().getChannelInfo(getReactApplicationContext(), pay_channel, new IPayChannelHandler() {
            @Override
            public void onResult(PayChannel info) {
                if (promise!=null){
                    promise.resolve(info!=null?info.toParams():null);
                }

            }
        });
    }

    /**
     * Uses the synchronous return value with a null callback, so a service that reports its info
     * only through the callback is left out. Channels that resolve to no service, such as "70"
     * when no service lists it as a sub-channel, are skipped, and the promise always resolves,
     * possibly with an empty array.
     */
    @ReactMethod
    public void checkAllSupport(final Promise promise) {
        final ReactApplicationContext context = getReactApplicationContext();
        final WritableArray channelsReadableArray = Arguments.createArray();
        ArrayList<String> pay_channels = new ArrayList<String>();

        pay_channels.add(CHANNEL_ALIPAY);           //支付宝
        pay_channels.add(CHANNEL_WECHAT_PAY);       //微信支付
        pay_channels.add(CHANNEL_UNION_PAY);        //银联支付
        pay_channels.add(CHANNEL_CCAVENUE_PAY);        //CCAvenue
        pay_channels.add(CHANNEL_STRIPE_PAY);       //stripe
        pay_channels.add(CHANNEL_UNIFY_PAY);        //统一支付
        pay_channels.add(CHANNEL_PAYPAL);           //paypal
        for (String channelName: pay_channels) {
            PayChannel info = PayManager.getInstance().getChannelInfo(context, channelName, null);
            if (info != null) {
                channelsReadableArray.pushMap(info.toParams());
            }
        }

        promise.resolve(channelsReadableArray);
    }

    /**
     * Uses the current Activity as the context because payment SDKs launch their own screens; this
     * may be null when no Activity is in front. An unknown channel rejects with 10006.
     */
    @ReactMethod
    public void Pay(String pay_channel, ReadableMap order_info, final Promise promise) {
        FLog.i(tagName, "开始支付");

        final ReactApplicationContext context = getReactApplicationContext();
        // toHashMap gives PayManager a HashMap it can add seType to.
        PayManager.getInstance().pay(context.getCurrentActivity(), pay_channel, order_info.toHashMap(), new IPayResultHandler() {
            @Override
            public void onResult(PayResult payResult) {
                // The service's result map is reused when present, so the success flag is written
                // into it; a result whose map is null resolves to {success: true}.
                WritableMap payResultMap;
                if (payResult.getResult()!= null)
                    payResultMap = payResult.getResult();
                else
                    payResultMap = Arguments.createMap();
                payResultMap.putBoolean("success", true);
                promise.resolve(payResultMap);
            }

            @Override
            public void onError(String code, Exception exception) {
                promise.reject(code, exception);
            }
        });
    }

    @ReactMethod
    public void addCardWallet(String channelName, ReadableMap config, final Promise promise) {
        FLog.i(tagName, "增加卡片");

        // Passes the application context rather than an Activity, unlike Pay. An unknown channel
        // rejects with 10006.
        PayManager.getInstance().addCardWallet(this.getReactApplicationContext(), channelName, config.toHashMap(), new IAddResultHandler() {
                    @Override
                    public void onAddCardResult(AddCardResult result) {
                        // Shaped as in Pay: success true is written into the service's map, or
                        // into a new empty one when the result has none.
                        WritableMap addCardResultMap;
                        if (result.getResult()!= null)
                            addCardResultMap = result.getResult();
                        else
                            addCardResultMap = Arguments.createMap();
                        addCardResultMap.putBoolean("success", true);
                        promise.resolve(addCardResultMap);
                    }
                    @Override
                    public void onError(String code, Exception exception) {
                            promise.reject(code, exception);
                        }
                    });

    }

    @ReactMethod
    public void envCheck() {
        // Nothing is reported back to JavaScript, and if initSDK was never called the manager runs
        // its checks with a null context.
        FLog.i(tagName, "环境检查");
        PayManager.getInstance().envCheck();
    }

    private void addListener() {
        // Forwards every activity result, whatever its request code, to all services; onNewIntent
        // is left empty.
        getReactApplicationContext().addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                PayManager.getInstance().handleActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(Intent intent) {

            }
        });
    }

    @Override
    public String getName() {
        // The name JavaScript uses to reach this module; it matches MODULE_NAME, which this method
        // does not read.
        return "RNPayBridgeModule";
    }
}
