/*
 * Keeps one service object per channel code, built by reflection from Constants.CHANNELS when the
 * manager is constructed, and routes every bridge call to the service that a channel string
 * resolves to. Resolution tries the string as a code first and then asks each service for its
 * sub-channel list. initSDK stores the context that envCheck later uses and initialises each
 * listed channel with no data. pay, addCardWallet and getChannelInfo report an unresolved channel
 * through their callback, and activity results are fanned out to every service.
 */
package com.galbeto.pay;

import static com.galbeto.pay.Constants.CHANNELS;
import static com.galbeto.pay.Constants.CHANNELS_UNION_PAY_TYPE;
import static com.galbeto.pay.Constants.CHANNEL_NAMES;
import static com.galbeto.pay.Constants.PayErrorCode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.common.MapBuilder;
import com.galbeto.pay.extinterface.IAddResultHandler;
import com.galbeto.pay.extinterface.IPayChannelHandler;
import com.galbeto.pay.extinterface.IPayResultHandler;
import com.galbeto.pay.extinterface.IPayService;
import com.galbeto.pay.model.PayChannel;

import java.util.Map;
import java.util.Map.Entry;

public class PayManager {
	
	/**
	 * Keyed by channel code; createChannels fills it once and later calls only read it.
	 */
	private Map<String, IPayService> channelMap;
	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static PayManager manager=null;
	/**
	 * Set only by initSDK; envCheck warns and still proceeds when it is null.
	 */
	private Context mContext = null;
	
	/**
	 * Each construction reflectively builds its own full set of services, so code that calls new
	 * PayManager() does not share state with getInstance().
	 */
	public PayManager() {
		createChannels();
	}
	
	public static PayManager getInstance() {
		if (manager==null) {
			synchronized (PayManager.class) {
				if (manager == null) {
					manager = new PayManager();
				}
			}
		}
		return manager;
	}

	/**
	 * Ignores its arguments and returns the shared instance.
	 */
	public Object getInstance(Object... args) {
		return getInstance();
	}
	
	/**
	 * Walks the CHANNEL_NAMES values, which are codes, so each service behind a listed code gets
	 * init(context, null); the nine UnionPay instances are each initialised once.
	 */
	public void initSDK(Context context) {
		mContext = context;
		for(Object code : CHANNEL_NAMES.keySet()){
			IPayService channel = getChannelByName(context, (String) CHANNEL_NAMES.get(code));
			if (channel != null) {
				channel.init(context, null);
			}
		}
	}
	public void onResult(int requestCode, int resultCode, Intent data){
		handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A class that cannot be created yields null and its code is left out, so getChannelByName
	 * later returns null for it.
	 */
	private void createChannels() {
		channelMap = MapBuilder.newHashMap();
		for(Entry<Object,Object> entry:CHANNELS.entrySet()) {
			String code = (String)entry.getKey();
			String className = (String)entry.getValue();
			if(channelMap.containsKey(code))
				continue;
			IPayService channel =createChannelByClassName(className);
			
			if (channel != null) {
				channelMap.put(code, channel);
			}
		}
	}
	
	/**
	 * Catching Throwable also covers a missing class or a constructor that throws, for example
	 * when a channel's SDK is not packaged; the failure is printed and null returned. The class
	 * needs a public no-argument constructor.
	 */
	private IPayService createChannelByClassName(String className) {
		try {
			Class<?>  cls=Class.forName(className);
			return (IPayService) cls.getConstructor().newInstance();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * For example "1" resolves directly as a key, while "602" is not a key and resolves only if
	 * some service's sub-channel string contains "602". An empty or null string returns null
	 * before either lookup.
	 */
	public IPayService getChannelByName(Context context,String channelName) {
		
		if(TextUtils.isEmpty(channelName))
			return null;
		if (channelMap.containsKey(channelName))
			return channelMap.get(channelName);
		else {
			String code=getChannelBySubChannelName(context,channelName);
			if(code!=null&&channelMap.containsKey(code)){
				return channelMap.get(code);
			}
		}
		return null;
	}
	
	/**
	 * Calls getChannelInfo with a null callback on every service it visits, and matches by
	 * substring through indexOf, so "60" would match a sub-channel string containing "602". The
	 * first match in map iteration order wins, and an empty name matches the first service whose
	 * sub-channel string is non-empty.
	 */
	public String getChannelBySubChannelName(Context context,String subChannelName){
		for(Entry<String, IPayService> entry:channelMap.entrySet()){
			PayChannel payChannel=entry.getValue().getChannelInfo(context, null);
			if(payChannel==null)
				continue;
			if(payChannel.getSubChannel()!=null&&
					(!payChannel.getSubChannel().isEmpty())&&
					payChannel.getSubChannel().indexOf(subChannelName)!=-1){
				return entry.getKey();
			}
			
		}
		return  null;
	}

	/**
	 * A channel that resolves to no service is ignored without notice.
	 */
	public void init(Context context,String channel, Object data) {
		IPayService service = getChannelByName(context,channel);
		if (service != null) {
			service.init(context,data);
		}
	}
	

	/**
	 * Returns whatever the service returns synchronously; whether the callback also fires is up to
	 * the service. With no service, the callback, if given, receives null and the method returns
	 * null.
	 */
	public PayChannel getChannelInfo(Context context,String channel,IPayChannelHandler callback) {
		IPayService service = getChannelByName(context,channel);
		if (service != null) {
			return service.getChannelInfo(context,callback);
		}else{
			if (callback!=null) {
				callback.onResult(null);
			}
		}
		return null;
	}

	

	/**
	 * seType is added before the service check, so params is changed even when no service exists.
	 * params must therefore be mutable. With no service, the callback gets PayChannelNotFound.
	 */
	public void pay(Context context,String channel, Map<String,Object> params,  IPayResultHandler callback) {

		IPayService service = getChannelByName(context,channel);
		// The seType lookup uses the raw channel argument, so it applies only when the caller
		// passes a code such as "4", which adds seType "04".
		if (CHANNELS_UNION_PAY_TYPE.containsKey(channel)){
			params.put("seType", CHANNELS_UNION_PAY_TYPE.get(channel));
		}
		if (service != null) {
			service.pay(context,params, callback);
		}else{
			callback.onError(PayErrorCode.PayChannelNotFound, new Exception("pay channel not found"));
		}
	}

	/**
	 * Unlike pay, adds no seType and passes params through unchanged.
	 */
	public void addCardWallet(Context context, String channel, Map<String, Object> params, IAddResultHandler callback){
		IPayService service = getChannelByName(context,channel);
		if (service != null) {
			service.addCardWallet(context, params, callback);
		}else{
			callback.onError(PayErrorCode.PayChannelNotFound, new Exception("pay channel not found"));
		}
	}



	
	/**
	 * Every service receives every result, so telling request codes apart is left to each service;
	 * the order the services see it follows map iteration.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		for(Entry<String ,IPayService> entry:channelMap.entrySet()) {
			entry.getValue().handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * With a null context it only logs a warning and continues, passing null into
	 * getChannelByName, which forwards it to getChannelInfo during a sub-channel search.
	 */
	public void envCheck(){
		if(mContext== null)
			FLog.w("@terminus/react-native-social","context 为空");
		for(Object code : CHANNEL_NAMES.keySet()){
			IPayService channel = getChannelByName(mContext, (String) CHANNEL_NAMES.get(code));
			if (channel != null) {
				channel.envCheck();
			}
		}
	}
}
