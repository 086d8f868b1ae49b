/*
 * Holds the payment channel codes, the error codes reported to callers, and the lookup tables that
 * PayManager and RNPayBridgeModule read. CHANNELS maps each channel code to the class PayManager
 * creates by reflection. CHANNEL_NAMES maps readable names to codes, and PayManager walks it in
 * initSDK and envCheck. CHANNELS_UNION_PAY_TYPE supplies the seType that PayManager.pay adds to
 * the order parameters. getChannelByCode builds a fresh PayChannel description for a known code.
 */
package com.galbeto.pay;

import com.facebook.react.common.MapBuilder;
import com.galbeto.pay.model.PayChannel;

import java.util.Map;

public class Constants {
	/**
	 * Error codes are strings so RNPayBridgeModule can pass them straight to Promise.reject; of
	 * these, PayManager itself uses only PayChannelNotFound, "10006", when no service resolves for
	 * a channel.
	 */
	public interface PayErrorCode{
		String PaySuccess = "0";
		String PayUnknownError = "10000";
		String PayChannelNotInstall = "10001";
		String PayChannelNotSupport = "10002";
		String PayChannelNotInit = "10003";
		String PayUserCancel = "10004";
		String PayFailed = "10005";
		String PayChannelNotFound = "10006";
		String PayArgumentError = "10007";
		String PayOAuthError = "10008";
	};

	/**
	 * PayManager looks services up by these exact strings, so "2" and "02" are different channels.
	 * CHANNEL_PAYPAL has no entry in CHANNELS, so a lookup for "70" falls through to the
	 * sub-channel search.
	 */
	public static final String CHANNEL_ALIPAY = "1";            //支付宝
	public static final String CHANNEL_WECHAT_PAY = "2";        //微信支付
	public static final String CHANNEL_UNION_PAY = "3";         //银联支付
	public static final String CHANNEL_HUAWEI_PAY = "4";        //华为
	public static final String CHANNEL_XIAOMI_PAY = "7";        //小米
	public static final String CHANNEL_SAMSUNG_PAY = "6";       //三星
	public static final String CHANNEL_MEIZU_PAY = "8";         //魅族
	public static final String CHANNEL_LEPAY = "9";             //乐视
	public static final String CHANNEL_OPPO_PAY = "10";         //OPPO
	public static final String CHANNEL_VIVO_PAY = "11";         //VIVO
	public static final String CHANNEL_SMARTISAN_PAY = "12";    //锤子
	public static final String CHANNEL_STRIPE_PAY = "50";       //stripe
	public static final String CHANNEL_CCAVENUE_PAY = "30";     //CCAvenue
	public static final String CHANNEL_UNIFY_PAY = "60";        //统一支付
	public static final String CHANNEL_PAYPAL = "70";           //paypal

	/**
	 * Sub-channel codes have no entry in CHANNELS, so PayManager.getChannelByName can reach a
	 * service for one only through getChannelBySubChannelName, by finding the code inside a
	 * service's reported sub-channel string.
	 */
	public static final String STRIPE_CHANNEL_ALIPAY = "501";   //stripe支付宝
	public static final String STRIPE_CHANNEL_WECHAT_PAY = "502"; //stripe微信支付

	public static final String UNIFY_CHANNEL_ALI_PAY_MINI = "604";          //统一支付宝小程序
	public static final String UNIFY_CHANNEL_WECHAT_PAY = "602";            //统一微信支付
	public static final String UNIFY_CHANNEL_ALI_PAY = "601";               //统一支付宝支付
	public static final String UNIFY_CHANNEL_UNION_PAY = "603";             //统一银联支付

	/**
	 * PayManager.createChannels creates each entry separately, so the nine codes that name the
	 * UnionPay class get nine distinct UnionPay instances rather than one shared object. A class
	 * that fails to load is left out of the service map, and its code then resolves to no service.
	 */
	static Map<Object,Object> CHANNELS = MapBuilder.builder()
			.put(CHANNEL_ALIPAY,"com.galbeto.pay.alipay.channel.AliIPayChannel")
			.put(CHANNEL_WECHAT_PAY,"com.galbeto.pay.weixinpay.WechatIPay")
			.put(CHANNEL_UNION_PAY,"com.galbeto.pay.uppayasset.UnionPay")
			.put(CHANNEL_STRIPE_PAY,"com.galbeto.pay.stripe.channel.StripePay")
			.put(CHANNEL_CCAVENUE_PAY,"com.galbeto.pay.ccavenue.channel.CCAvenuePayChanel")
			.put(CHANNEL_HUAWEI_PAY,"com.galbeto.pay.uppayasset.UnionPay")
			.put(CHANNEL_XIAOMI_PAY,"com.galbeto.pay.uppayasset.UnionPay")
			.put(CHANNEL_SAMSUNG_PAY,"com.galbeto.pay.uppayasset.UnionPay")
			.put(CHANNEL_MEIZU_PAY,"com.galbeto.pay.uppayasset.UnionPay")
			.put(CHANNEL_LEPAY,"com.galbeto.pay.uppayasset.UnionPay")
			.put(CHANNEL_OPPO_PAY,"com.galbeto.pay.uppayasset.UnionPay")
			.put(CHANNEL_VIVO_PAY,"com.galbeto.pay.uppayasset.UnionPay")
			.put(CHANNEL_SMARTISAN_PAY,"com.galbeto.pay.uppayasset.UnionPay")
			.put(CHANNEL_UNIFY_PAY,"com.galbeto.pay.unify.UnifyPay")
			.build();

	/**
	 * Values are channel codes, not class names, and PayManager reads only the values; a caller
	 * passing "alipay" to PayManager.pay is therefore not translated to "1" by this map.
	 */
	static Map<Object,Object> CHANNEL_NAMES = MapBuilder.builder()
			.put("alipay", CHANNEL_ALIPAY)
			.put("wechat",CHANNEL_WECHAT_PAY)
			.put("union",CHANNEL_UNION_PAY)
			.put("stripe",CHANNEL_STRIPE_PAY)
			.put("ccavenue",CHANNEL_CCAVENUE_PAY)
			.put("huawei",CHANNEL_HUAWEI_PAY)
			.put("xiaomi",CHANNEL_XIAOMI_PAY)
			.put("samaung",CHANNEL_SAMSUNG_PAY)
			.put("meizu",CHANNEL_MEIZU_PAY)
			.put("le",CHANNEL_LEPAY)
			.put("oppo",CHANNEL_OPPO_PAY)
			.put("vivo",CHANNEL_VIVO_PAY)
			.put("smartisan",CHANNEL_SMARTISAN_PAY)
			.put("unify",CHANNEL_UNIFY_PAY)
			.build();

	/**
	 * PayManager.pay looks the channel argument up here and, on a hit, stores the value under
	 * "seType" in the order params; for example channel "7" adds seType "25". Only these eight
	 * phone-wallet codes get a seType, and each of them routes to the UnionPay class in CHANNELS.
	 */
	public static Map<Object,Object> CHANNELS_UNION_PAY_TYPE = MapBuilder.builder()
			.put(CHANNEL_HUAWEI_PAY,"04")
			.put(CHANNEL_XIAOMI_PAY,"25")
			.put(CHANNEL_SAMSUNG_PAY,"02")
			.put(CHANNEL_MEIZU_PAY,"27")
			.put(CHANNEL_LEPAY,"30")
			.put(CHANNEL_OPPO_PAY,"29")
			.put(CHANNEL_VIVO_PAY,"33")
			.put(CHANNEL_SMARTISAN_PAY,"32")
			.build();

	/**
	 * Covers five of the eight phone-wallet codes, so looking up LePay, Vivo or Smartisan returns
	 * null.
	 */
	public static Map<Object, Object> CHANNELS_PAY_WALLET_PACKAGE = MapBuilder.builder()
			.put(CHANNEL_HUAWEI_PAY, "com.huawei.wallet")       // 华为
			.put(CHANNEL_XIAOMI_PAY, "com.mipay.wallet")        // 小米
			.put(CHANNEL_SAMSUNG_PAY, "com.samsung.android.spay") // Samsung
			.put(CHANNEL_MEIZU_PAY, "com.meizu.flyme.wallet")   // Meizu
			.put(CHANNEL_OPPO_PAY, "com.coloros.wallet")        // OPPO
			.build();


	/**
	 * Returns a new PayChannel on each call, with the code, a display name and both flags set to
	 * true, for each of the fourteen codes in CHANNELS. Any other input, including PayPal "70",
	 * the Stripe and unify sub-channel codes, or null, reaches the final return and yields null;
	 * null input does not throw because each constant is the receiver of equals.
	 */
	public static PayChannel getChannelByCode(String code){
		if (CHANNEL_HUAWEI_PAY.equals(code)){
			return new PayChannel(CHANNEL_HUAWEI_PAY,"Huawei pay",true,true);
		}
		else if (CHANNEL_XIAOMI_PAY.equals(code)){
			return new PayChannel(CHANNEL_XIAOMI_PAY,"Mi pay",true,true);
		}
		else if (CHANNEL_SAMSUNG_PAY.equals(code)){
			return new PayChannel(CHANNEL_SAMSUNG_PAY,"Samsung pay",true,true);
		}
		else if (CHANNEL_MEIZU_PAY.equals(code)){
			return new PayChannel(CHANNEL_MEIZU_PAY,"Meizu pay",true,true);
		}
		else if (CHANNEL_LEPAY.equals(code)){
			return new PayChannel(CHANNEL_LEPAY,"Le pay",true,true);
		}
		else if (CHANNEL_OPPO_PAY.equals(code)){
			return new PayChannel(CHANNEL_OPPO_PAY,"Oppo pay",true,true);
		}
		else if (CHANNEL_VIVO_PAY.equals(code)){
			return new PayChannel(CHANNEL_VIVO_PAY,"Vivo pay",true,true);
		}
		else if (CHANNEL_SMARTISAN_PAY.equals(code)){
			return new PayChannel(CHANNEL_SMARTISAN_PAY,"Smartisan pay",true,true);
		}
		else if (CHANNEL_CCAVENUE_PAY.equals(code)){
			return new PayChannel(CHANNEL_CCAVENUE_PAY,"CCAvenue pay",true,true);
		}
		else if (CHANNEL_STRIPE_PAY.equals(code)){
			return new PayChannel(CHANNEL_STRIPE_PAY,"Scripe pay",true,true);
		}
		else if (CHANNEL_UNIFY_PAY.equals(code)){
			return new PayChannel(CHANNEL_UNIFY_PAY,"Unify pay",true,true);
		}
		else if (CHANNEL_ALIPAY.equals(code)){
			return new PayChannel(CHANNEL_ALIPAY,"ali pay",true,true);
		}
		else if (CHANNEL_WECHAT_PAY.equals(code)){
			return new PayChannel(CHANNEL_WECHAT_PAY,"wechat pay",true,true);
		}
		else if (CHANNEL_UNION_PAY.equals(code)){
			return new PayChannel(CHANNEL_UNION_PAY,"union pay",true,true);
		}
		return null;
	};
}
