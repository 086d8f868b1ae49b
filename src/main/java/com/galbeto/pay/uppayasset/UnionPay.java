/*
 * The UnionPay payment channel. init sets the mode from a string resource, then from an optional
 * "mode" config key, and forces "01" in the sandbox environment. getChannelInfo reports whether
 * the wallet is installed, attaches the installed wallet sub-channels, and may finish its callback
 * asynchronously after an SE query. The three-argument pay checks the sign, stores the result
 * handler, and starts either an SE payment or a normal payment; handleActivityResult later maps
 * the returned "pay_result" extra to success, cancel or failure and then drops the handler. The
 * mutable unionMode is shared by all these steps, and only the most recently stored handler
 * receives a result.
 */
package com.galbeto.pay.uppayasset;

import static com.galbeto.pay.Constants.PayErrorCode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.galbeto.pay.Constants;
import com.galbeto.pay.PayEnvUtils;
import com.galbeto.pay.extinterface.IAddResultHandler;
import com.galbeto.pay.extinterface.IPayChannelHandler;
import com.galbeto.pay.extinterface.IPayResultHandler;
import com.galbeto.pay.extinterface.IPayService;
import com.galbeto.pay.extinterface.IUnionPay;
import com.galbeto.pay.model.PayChannel;
import com.galbeto.pay.model.PayResult;
import com.galbeto.pay.utils.EnvCheckUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * UnionPay implements handler of union pay channel
 *
 */
public class UnionPay implements IUnionPay,IPayService {

    /**
     * Log tag used for every warning and info message from this channel.
     */
    final String tagName = "@terminus/react-native-payments/union";
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    private String unionMode = "00";  // The default environment is the formal environment
    /**
     * Cached result of the wallet-install check. It is static, so it is computed once per process
     * and shared by every instance.
     */
    private static Boolean support;
    /**
     * Handler of the pending payment. pay sets it and handleActivityResult consumes it and sets it
     * back to null, so a second result for the same payment is ignored.
     */
    private IPayResultHandler payHandler;
    /**
     * Set only by init; envCheck needs it.
     */
    private Context mContext;


    // check environment
    @Override
    public void envCheck(){
        // envCheck only logs; a missing activity declaration produces a warning, never an
        // exception.
        if (mContext == null) {
            FLog.w(tagName, "SDK未初始化，请检查初始化方法是否正常调用");
            return;
        }
        EnvCheckUtil.checkActivityInfo("com.unionpay.uppay.PayActivity", mContext, tagName);
        EnvCheckUtil.checkActivityInfo("com.unionpay.UPPayWapActivity", mContext, tagName);
    }

    /**
     * Lazy-holder singleton: the instance is created when SingleHolder is first touched, and class
     * initialization makes that thread-safe.
     */
    public static UnionPay getSingleInstance() {
        return UnionPay.SingleHolder.instance;
    }


    public UnionPay() {
    }

    private static class SingleHolder {
        private static final UnionPay instance = new UnionPay();
    }

    /* *
     * Initialization payment
     *
     * @param action union mode; empty means "00"
     */
    public void initPayment(String action) {
        // An empty or null action falls back to "00". The sandbox check runs afterwards, so in
        // sandbox the mode is "01" whatever was passed.
        if (TextUtils.isEmpty(action)) {
            unionMode = "00";
        } else {
            unionMode = action;
        }
        if (PayEnvUtils.getEnv() == PayEnvUtils.EnvEnum.SANDBOX){
            unionMode = "01";
        }
    }

    @Override
    public void init(Context context, Object config) {
        mContext = context;
        // The resource default is replaced by the config's "mode" when present, and the sandbox
        // override comes last; for example, a config of {mode:"00"} in sandbox still ends up as
        // "01".
        unionMode = context.getResources().getString(R.string.UNION_MODE);
        if(config!=null && config instanceof ReadableMap) {
            ReadableMap configMap = (ReadableMap) config;
            if (configMap.hasKey("mode")) {
                unionMode = configMap.getString("mode");
            }
        }
        if (PayEnvUtils.getEnv() == PayEnvUtils.EnvEnum.SANDBOX){
            unionMode = "01";
        }
    }

    @Override
    public void addCardWallet(Context context, Map<String, Object> params, IAddResultHandler addResultHandler) {
        addResultHandler.onError(PayErrorCode.PayChannelNotSupport, new Exception("union not support addCardWallet"));
    }

    @Override
    public void pay(Context context, Map<String, Object> params, IPayResultHandler handler, String s) {
    }

    @Override
    public PayChannel getChannelInfo(Context context, final IPayChannelHandler handler) {
        // Top-level availability comes from the cached wallet-install check.
        PayChannel channel = new PayChannel(Constants.CHANNEL_UNION_PAY, "Union pay", checkSupport(context),true);
        final PayChannel cpy=channel;
        Context activeContext=context;
        // Under React the SDK query is given the current activity, while checkWallet below keeps
        // using the original context.
        if(context instanceof  ReactApplicationContext)
        {
            activeContext=((ReactApplicationContext) context).getCurrentActivity();
        }
        List<PayChannel> walletChannels = checkWallet(context);
        // When no wallet is installed, the handler is called synchronously and the returned
        // channel has no sub-channels.
        if (walletChannels.isEmpty()) {
            FLog.w(tagName, "wallat为空");
            if (handler != null) {
                handler.onResult(channel);
            }
            return channel;
        }

        // Otherwise the handler is called later from the SDK callback with this same object, so a
        // caller holding the return value may see its sub-channels marked unavailable afterwards.
        channel.setSubChannel(walletChannels);
        UPPayAssistEx.getSEPayInfo(activeContext, new UPQuerySEPayInfoCallback() {
            @Override
            public void onResult(String seName, String seType, int cardNumbers, Bundle reserved) {
                if(handler!=null) {
                    handler.onResult(cpy);
                }
            }
            @Override
            public void onError(String seName, String seType, String errorCode, String errorDesc) {
                // An error code ending in "04" marks every wallet sub-channel unavailable.
                // Other errors leave them as they were.
                if (errorCode.endsWith("04")) {
                    List<PayChannel> badChannels = cpy.getSubChannel();
                    for (PayChannel channel : badChannels) {
                        channel.setAvailable(false);
                    }
                }
                if (handler!=null) {
                    // The error is logged only when a handler is present.
                    FLog.w(tagName,"获取info "+seType+" "+errorCode+" "+errorDesc);
                    handler.onResult(cpy);
                }
            }
        });
        return channel;
    }

    @Override
    public void pay(final Context context,final Map<String , Object> params, IPayResultHandler payHandler) {
        // A missing or empty "sign" is reported through the handler and nothing is launched.
        if(!params.containsKey("sign")|| TextUtils.isEmpty((String)params.get("sign"))) {
            FLog.w(tagName,"参数错误");
            payHandler.onError(PayErrorCode.PayArgumentError,new Exception("argument error"));
            return ;
        }
        if(params.containsKey("payMode"))
        {
            // payMode overwrites the shared mode, so later payments without payMode keep this
            // value.
            unionMode=(String) params.get("payMode");
        }
        String sign=(String) params.get("sign");
        // The handler is stored before the SDK is launched, so handleActivityResult can report the
        // outcome.
        this.payHandler=payHandler;
        Context activeContext=context;
        if(context instanceof  ReactApplicationContext)
            activeContext=((ReactApplicationContext) context).getCurrentActivity();
        // The mere presence of the "seType" key chooses SE payment; its value is passed through as
        // a String.
        if(params.containsKey("seType"))
            startSEPay(activeContext,sign,(String)params.get("seType"),unionMode);
        else
            startPay(activeContext,sign,unionMode);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; a result arriving with no pending payment is
        // ignored.
        if(payHandler==null)
            return ;
        if (data == null) {
            FLog.w(tagName, "data 为空");
            payHandler.onError(PayErrorCode.PayFailed,new Exception("pay error"));
            payHandler=null;
            return;
        }

        String msg;
        String resultKey = "pay_result";

        // When the extras or the key are missing, the message becomes "not found", which falls
        // into the failure branch.
        Bundle bundle = data.getExtras();
        if (bundle != null && !bundle.isEmpty() && bundle.containsKey(resultKey)) {
            msg = bundle.getString(resultKey);
        } else {
            msg = "not found";
        }

        // Comparison ignores case, so "SUCCESS" counts as success, and anything other than success
        // or cancel is reported as PayFailed.
        if (msg.equalsIgnoreCase("success")) {
            FLog.i(tagName, "支付成功");
            payHandler.onResult(new PayResult(Constants.CHANNEL_UNION_PAY,"union pay",null));
        } else if (msg.equalsIgnoreCase("cancel")) {
             FLog.i(tagName, "用户取消");
             payHandler.onError(PayErrorCode.PayUserCancel,new Exception("pay cancel"));
        } else {
            FLog.i(tagName, "支付失败");
            payHandler.onError(PayErrorCode.PayFailed,new Exception("pay error"));
        }
        payHandler=null;
    }


    /* *
     * Call the bank card mobile phone payment control to complete the payment business, return the payment results
     *
     * @param activity activity
     * @param sPayInfo Pay load information returned from the background server
     * @param mMode    Environment configuration (unused; the current union mode is passed instead)
     * @return
     */
    private int startPay(Context activity, String sPayInfo, String mMode) {
        return UPPayAssistEx.startPay(activity, null, null, sPayInfo, unionMode);
    }

    /* *
     * Call the SE control to complete the payment business, return the payment results
     *
     * @param activity activity
     * @param sPayInfo Pay load information returned from the background server
     * @param seType   Payment Channel
     * @param mMode    Environment configuration
     * @return
     */
    private int startSEPay(Context activity, String sPayInfo, String seType, String mMode) {
        // pay supplies unionMode as mMode here, so both payment paths use the same mode.
        return UPPayAssistEx.startSEPay(activity, null, null, sPayInfo, mMode, seType);
    }

    /**
     * Only the first call queries the SDK; later calls return the cached answer even if the wallet
     * has since been installed or removed.
     */
    public boolean checkSupport(Context context) {
        if (support == null) {
            support = UPPayAssistEx.checkWalletInstalled(context);
        }
        return support;
    }

    /**
     * Returns one PayChannel per CHANNELS_PAY_WALLET_PACKAGE entry whose package is installed. The
     * list is empty if none match or the package list is null.
     */
    public List checkWallet(Context context) {

        List<PayChannel> channels = new ArrayList<>();
        List<String> packageNames = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // A null package list leaves the name list empty, so no wallet entry matches.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }

        Iterator<Map.Entry<Object, Object>> iterator = Constants.CHANNELS_PAY_WALLET_PACKAGE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> next = iterator.next();
            String key = (String) next.getKey();
            Object value = next.getValue();
            // Each map value is compared by equals against the installed package names; results
            // follow the map's iteration order.
            if (packageNames.contains(value)) {  // 维护的可以使用的钱包 在当前手机安装的情况下，可以使用yes
                PayChannel channel = Constants.getChannelByCode(key);
                channels.add(channel);
            }

        }

        return channels;
    }
}
