/*
 * Routes payments through a unified payment plugin for WeChat, Alipay, Alipay mini program and
 * UnionPay, and reports outcomes to a caller-supplied handler. pay checks the OS version and the
 * "payments" argument, maps it to a two-digit channel code and verifies the target app is
 * installed. UnionPay with a "tn" is handed to PayManager's UnionPay channel, and every other
 * payment goes to the plugin. Results arrive either through the plugin listener or through
 * handleActivityResult, and both funnel into handlePayResult. The pending handler lives in a
 * static field that is set per payment and cleared after one result, so only one payment is
 * tracked at a time, and init must run before envCheck.
 */
package com.galbeto.pay.unify;

import static com.galbeto.pay.Constants.CHANNEL_ALIPAY;
import static com.galbeto.pay.Constants.CHANNEL_UNIFY_PAY;
import static com.galbeto.pay.Constants.CHANNEL_UNION_PAY;
import static com.galbeto.pay.Constants.CHANNEL_WECHAT_PAY;
import static com.galbeto.pay.Constants.PayErrorCode;
import static com.galbeto.pay.Constants.UNIFY_CHANNEL_ALI_PAY;
import static com.galbeto.pay.Constants.UNIFY_CHANNEL_ALI_PAY_MINI;
import static com.galbeto.pay.Constants.UNIFY_CHANNEL_UNION_PAY;
import static com.galbeto.pay.Constants.UNIFY_CHANNEL_WECHAT_PAY;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.facebook.common.logging.FLog;
import com.facebook.react.common.MapBuilder;
import com.galbeto.pay.PayEnvUtils;
import com.galbeto.pay.PayManager;
import com.galbeto.pay.extinterface.IAddResultHandler;
import com.galbeto.pay.extinterface.IPayChannelHandler;
import com.galbeto.pay.extinterface.IPayResultHandler;
import com.galbeto.pay.extinterface.IPayService;
import com.galbeto.pay.model.PayChannel;
import com.galbeto.pay.model.PayResult;
import com.galbeto.pay.utils.EnvCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UnifyPay implements IPayService {
    /**
     * Static, so every instance shares it; holds the handler of the payment in flight and is
     * nulled once a result is delivered, which turns later callbacks for that payment into no-ops
     * in handleActivityResult.
     */
    private static IPayResultHandler payHandler;

    /**
     * Maps the caller's channel constant to the code the plugin expects, e.g. the WeChat constant
     * becomes "01" and the Alipay mini program constant "04"; any key not listed yields null,
     * which checkBeforePay rejects as an argument error.
     */
    private static Map<String,String> UNIFY_CHANNELS = MapBuilder.of(UNIFY_CHANNEL_WECHAT_PAY,"01",UNIFY_CHANNEL_ALI_PAY,"02",UNIFY_CHANNEL_UNION_PAY, "03", UNIFY_CHANNEL_ALI_PAY_MINI, "04");
    /**
     * Set only by init; envCheck refuses to run while it is null.
     */
    private Context mContext;
    /**
     * Starts at "00"; initPayment may replace it.
     */
    private String unionMode = "00";

    /**
     * Plugin result code to the SDK's error code, filled by initPayResult and read by
     * handlePayResult for codes other than "0000" and "1000".
     */
    HashMap<String, String> payResultCode = new HashMap<String, String>();
    HashMap<String, String> payResultMessage = new HashMap<String, String>();


    public UnifyPay() {
        initPayResult();
    }

    @Override
    public void envCheck() {
        Context context = mContext;
        // Without init there is no context to inspect, so only a warning is logged.
        if (context == null) {
            FLog.w(tagName, "SDK未初始化，请检查初始化方法是否正常调用");
            return;
        }
        // auth
        EnvCheckUtil.checkActivityInfo("com.galbeto.pay.unify.wxapi.WXPayEntryActivity", context, tagName);
        // Together with the WeChat entry check above, verifies the manifest declares the Alipay
        // mini program callback activity, which feeds results into handleActivityResult.
        EnvCheckUtil.checkActivityInfo("com.galbeto.pay.unify.aliminiapi.AlipayMiniProgramCallBackActivity", mContext, tagName);
        // http
        EnvCheckUtil.checkPermission("android.permission.INTERNET", mContext, tagName);
        EnvCheckUtil.checkPermission("android.permission.ACCESS_NETWORK_STATE", mContext, tagName);
        EnvCheckUtil.checkPermission("android.permission.CHANGE_NETWORK_STATE", mContext, tagName);
        // env info
        EnvCheckUtil.checkPermission("android.permission.READ_PHONE_STATE", mContext, tagName);
        EnvCheckUtil.checkPermission("android.permission.ACCESS_WIFI_STATE", mContext, tagName);
        // nfc
        EnvCheckUtil.checkPermission("android.permission.NFC", mContext, tagName);
        EnvCheckUtil.checkPermission("org.simalliance.openmobileapi.SMARTCARD", mContext, tagName);
        // storage
        EnvCheckUtil.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", mContext, tagName);
        // unify ali scheme
        String umsScheme = EnvCheckUtil.getMetaData("UNIFY_ALISCHEME", mContext, tagName);
        // The Alipay scheme comes from manifest meta-data; a missing or empty value is only warned
        // about, never treated as an error.
        if (TextUtils.isEmpty(umsScheme)) {
            FLog.w(tagName, "unify ali scheme 为空，请检查 " );
        }
    }
    
    /**
     * Several plugin codes share one SDK code, e.g. "2001" maps to PayUnknownError while "1002",
     * "2002", "2003" and "9999" all map to PayFailed.
     */
    private void initPayResult() {
        // 统一返回结果code值
        payResultCode.put("0000", PayErrorCode.PaySuccess);
        payResultCode.put("1000", PayErrorCode.PayUserCancel);
        payResultCode.put("1001", PayErrorCode.PayArgumentError);
        payResultCode.put("1002", PayErrorCode.PayFailed);
        payResultCode.put("1003", PayErrorCode.PayChannelNotInstall);
        payResultCode.put("2001", PayErrorCode.PayUnknownError);
        payResultCode.put("2002", PayErrorCode.PayFailed);
        payResultCode.put("2003", PayErrorCode.PayFailed);
        payResultCode.put("9999", PayErrorCode.PayFailed);

        // 统一返回结果message值
        payResultMessage.put("0000", "");
        payResultMessage.put("1000", "pay cancel");
        payResultMessage.put("1001", "argument error");
        payResultMessage.put("1002", "pay error");
        payResultMessage.put("1003", "app not install");
        payResultMessage.put("2001", "pay error");
        payResultMessage.put("2002", "pay error");
        payResultMessage.put("2003", "pay error");
        payResultMessage.put("9999", "pay error");
    }

    /**
     * 初始化银联支付服务
     */
    public void initPayment(String unionMode) {
        // Null or empty falls back to "00".
        if (TextUtils.isEmpty(unionMode)) {
            this.unionMode = "00";
        } else {
            this.unionMode = unionMode;
        }
        // sandbox环境
        if (PayEnvUtils.getEnv() == PayEnvUtils.EnvEnum.SANDBOX) {
            this.unionMode = "01";
        }
    }

    @Override
    public void init(Context context, Object params) {
        // Only stores the context; params is ignored.
        mContext = context;
    }

    @Override
    public PayChannel getChannelInfo(Context context, IPayChannelHandler handler) {
        // The parent unify channel carries one sub-channel per wallet app, each flagged by whether
        // that app is installed right now.
        PayChannel unifyChannel = new PayChannel(CHANNEL_UNIFY_PAY, "unify pay", true, true);
        List<PayChannel> list = new ArrayList<>();
        list.add(new PayChannel(CHANNEL_ALIPAY, "unify_alipay", isAppInstalled(context, ALIPAY_PACKAGE_NAME), true));
        list.add(new PayChannel(CHANNEL_WECHAT_PAY, "unify_wechat", isAppInstalled(context, WECHAT_PACKAGE_NAME), true));
        list.add(new PayChannel(CHANNEL_UNION_PAY, "unify_union", isAppInstalled(context, UNION_PACKAGE_NAME), true));
        unifyChannel.setSubChannel(list);
        // The handler is called synchronously with the same object that is returned, so callers
        // may use either.
        if (handler != null) {
            handler.onResult(unifyChannel);
        }
        return unifyChannel;
    }

    private boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageManager packageManager = context.getPackageManager();
        // getPackageInfo throws when the package is absent; every throwable, including that one,
        // counts as not installed.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (Throwable e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Package names probed by isAppInstalled, both for channel info and for the pre-pay checks.
     */
    private final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
    private final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    private final String UNION_PACKAGE_NAME = "com.unionpay";

    /**
     * 检查支付所需服务，包括拉起，通道和参数
     */
    private boolean checkBeforePay(Context context, String channel, IPayResultHandler handler) {
        // 不支持该渠道
        if (channel == null || channel.isEmpty()) {
            // Reached when the "payments" value is not a key of UNIFY_CHANNELS, since the lookup
            // in pay then yields null.
            handler.onError(PayErrorCode.PayArgumentError, new Exception("pay channel error"));
            return false;
            // 如果是银联支付，直接返回
        } else if (channel.equals(UNIFY_CHANNELS.get(UNIFY_CHANNEL_UNION_PAY))) {
        	return true;
            // 微信没安装
        }else if (channel.equals(UNIFY_CHANNELS.get(UNIFY_CHANNEL_WECHAT_PAY)) && !isAppInstalled(context, WECHAT_PACKAGE_NAME)) {
            handler.onError(PayErrorCode.PayChannelNotInstall, new Exception("wechat app not install"));
            return false;
            // 支付宝没安装
        } else if ((channel.equals(UNIFY_CHANNELS.get(UNIFY_CHANNEL_ALI_PAY)) || channel.equals(UNIFY_CHANNELS.get(UNIFY_CHANNEL_ALI_PAY_MINI))) && !isAppInstalled(context, ALIPAY_PACKAGE_NAME)) {
            // Both Alipay codes, "02" and the mini program's "04", require the Alipay app.
            handler.onError(PayErrorCode.PayChannelNotInstall, new Exception("alipay app not install"));
            return false;
        } else {
            // Any remaining code, such as WeChat with the app installed, is allowed.
            return true;
        }
    }

    /**
     * Log tag for every warning here, also passed to EnvCheckUtil.
     */
    final String tagName = "@terminus/react-native-payments/unify";

    /**
     * 拉起支付中台支付
     */
    @Override
    public void pay(Context context, Map<String, Object> params, IPayResultHandler payHandler) {
        // Below API 21 the payment fails at once with PayUnknownError, before the handler is
        // stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            FLog.w(tagName, "安卓系统版本过低，无法支持");
            payHandler.onError(PayErrorCode.PayUnknownError, new Exception("android sdk not support"));
            return;
        }

        // 如果没有支付渠道，说明参数出错
        if (!params.containsKey("payments")) {
            // Only the key's presence is checked here; a present key with an unknown value is
            // caught by checkBeforePay.
            FLog.w(tagName, "传入参数错误，payments为空");
            payHandler.onError(PayErrorCode.PayArgumentError, new Exception("argument error"));
            return;
        }
        // The parameter shadows the static field, so this assignment is what makes the handler
        // visible to handlePayResult and handleActivityResult.
        this.payHandler = payHandler;
        String payments = UNIFY_CHANNELS.get(params.get("payments"));
        // Built from all caller params, including "payments" itself, and before "sign" is added.
        JSONObject jsonObject = new JSONObject(params);
        if (!checkBeforePay(context, payments, payHandler)) {
            return;
        }
        // 如果是中台银联
        if (payments.equals(UNIFY_CHANNELS.get(UNIFY_CHANNEL_UNION_PAY))&& params.containsKey("tn")) {
            // The UnionPay branch copies "tn" into "sign" and leaves the rest to PayManager;
            // UnionPay without "tn" falls through to the plugin with code "03".
            params.put("sign",params.get("tn"));
            // 统一走银联插件
            PayManager.getInstance().pay(context, CHANNEL_UNION_PAY, params, payHandler);
        } else {
            // 构造请求实体
            final UnifyPayRequest request = new UnifyPayRequest();
            // The two-digit code from UNIFY_CHANNELS, already validated by checkBeforePay.
            request.payChannel = payments;
            request.payData = jsonObject.toString();

            // 指定监听
            UnifyPayPlugin.getInstance(context).setListener(new UnifyPayListener() {
                @Override
                public void onResult(String code, final String msg) {
                    // Registered before the request is sent, so the plugin's result reaches the
                    // shared handling in handlePayResult.
                    handlePayResult(code, msg);
                }
            });

            // 调起支付
            UnifyPayPlugin.getInstance(context).sendPayRequest(request);
        }
    }

    // 银联主动拉支付宝插件的结果回调
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving with no payment pending, or after the handler was consumed, are
        // dropped.
        if (payHandler == null) {
            return;
        }
        // Only the 10004/10004 pair that the mini program callback activity passes is handled;
        // other codes leave the handler pending.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            // A callback without a data URI counts as a failure, and the handler is released.
            if (data.getData() == null) {
                payHandler.onError(PayErrorCode.PayFailed, new Exception("unknown error"));
                payHandler = null;
                return;
            }
            try {
                final Uri uri = data.getData();
                // The result comes as query parameters of the callback URI, e.g. errCode=0000
                // becomes a success and errCode=1000 a user cancel.
                final String code = uri.getQueryParameter("errCode");
                final String msg = uri.getQueryParameter("errStr");
                handlePayResult(code, msg);
            } catch (Throwable e) {
                e.printStackTrace();
                // A parsing failure is reported as PayFailed wrapping the cause.
                payHandler.onError(PayErrorCode.PayFailed, new Exception(e));
            }
            // Cleared again so every path out of this branch leaves no pending handler.
            payHandler = null;
        }
    }

    /**
     * Precondition: payHandler is set, as pay does before any result can arrive; each call
     * delivers exactly one outcome and then clears the handler.
     */
    private void handlePayResult(String payResultCode, String payResultMsg) {
        if ("0000".equals(payResultCode)) {
            // 支付成功
            PayResult payResultData = new PayResult(CHANNEL_ALIPAY, "alipay pay", null);
            payHandler.onResult(payResultData);
        } else if ("1000".equals(payResultCode)) {
            payHandler.onError(PayErrorCode.PayUserCancel, new Exception("pay cancel"));
        } else {
            // 支付失败
            String code = this.payResultCode.get(payResultCode);
            payHandler.onError(code != null ? code : PayErrorCode.PayFailed, new Exception(payResultMsg));
        }
        payHandler = null;
    }

    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * Shared with AlipayMiniProgramCallBackActivity, which passes both values so its callback
     * passes the check in handleActivityResult.
     */
    public static final int REQUEST_CODE = 10004;
    public static final int RESULT_CODE = 10004;

    @Override
    public void addCardWallet(Context context, Map<String, Object> params, IAddResultHandler handler) {
        FLog.w(tagName, "unify不支持此方法");
        // Card wallets are not offered by this channel, so the handler always receives
        // PayChannelNotSupport.
        handler.onError(PayErrorCode.PayChannelNotSupport, new Exception("unify not support addCardWallet"));
    }
}
