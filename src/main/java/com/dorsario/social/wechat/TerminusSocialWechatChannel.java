/*
 * Implements the WeChat channel on the WeChat open SDK. channelInit creates and registers the
 * IWXAPI. After that, login sends an auth request, while share builds a message through ShareTools
 * and either sends it or launches a mini program. Results come back asynchronously:
 * handleActivityResult passes a matching intent to the SDK, which calls onResp, and onResp reports
 * to the callback held in _callback. Only one callback is held, so a new login or share replaces
 * the one waiting for a response.
 */
package com.dorsario.social.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorsario.social.base.ITerminusSocialCallback;
import com.dorsario.social.base.ITerminusSocialChannel;
import com.dorsario.social.base.model.TerminusSocialChannelInfo;
import com.dorsario.social.base.model.TerminusSocialShareModel;
import com.dorsario.social.wechat.response.LoginResult;
import com.dorsario.social.wechat.response.ShareResult;
import com.dorsario.social.wechat.share.ShareTools;

import java.util.Arrays;

public class TerminusSocialWechatChannel implements ITerminusSocialChannel, IWXAPIEventHandler {

    /**
     * Null until channelInit runs; channelCheck and getChannelInfo both test it first.
     */
    private IWXAPI wxApi;
    /**
     * Set by login and share and read by onResp and sendReq; it stays set after a response is
     * delivered.
     */
    private ITerminusSocialCallback _callback;
    /**
     * handleActivityResult hands an intent to the SDK only when both request and result codes
     * equal 10001.
     */
    public final static int REQUEST_CODE = 10001;
    public final static int RESULT_CODE = 10001;

    @Override
    public void channelInit(Context context) {
        // Every overload ends in the four-argument one, where only appID is used; through this one
        // appID is null.
        channelInit(context, null, null);
    }

    @Override
    public void channelInit(Context context, String appID, String appKey) {
        channelInit(context, appID, appKey, null);
    }

    @Override
    public void channelInit(Context context, String appID, String appKey, String appExtra) {
        // The third argument asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(context, appID, true);
        wxApi.registerApp(appID);
    }

    @Override
    public TerminusSocialChannelInfo getChannelInfo() {
        TerminusSocialChannelInfo info = new TerminusSocialChannelInfo();
        info.setChannelName("wechat");
        // Without init the four flags keep their defaults; once initialized, each one equals
        // whether the WeChat app is installed.
        if (wxApi != null) {
            info.setChannelAppInstall(wxApi.isWXAppInstalled());
            info.setChannelSupport(wxApi.isWXAppInstalled());
            info.setSupportLogin(wxApi.isWXAppInstalled());
            info.setSupportShare(wxApi.isWXAppInstalled());
        }
        // Advertises "wechat_circle" as a sub-channel, which ShareTools.getSceneType maps to the
        // timeline scene.
        info.setSubChannel(Arrays.asList(ShareTools.PLATFORM_WECHAT_CIRCLE));
        return info;
    }

    @Override
    public void share(final TerminusSocialShareModel shareModel, ITerminusSocialCallback callback) {
        if (!channelCheck(callback))
            return;
        // Stored before building the message, because an image download can make ShareTools report
        // back later.
        _callback = callback;
        ShareTools.createWXShareMediaObject(shareModel, new ShareTools.WXMediaObjectCreateCallback() {
            @Override
            public void onSuccess(WXMediaMessage message) {
                // For "gotoMiniProgram" the built message is empty and unused, and the mini
                // program is launched instead. Other types are sent to the scene picked from
                // shareModel.channel, e.g. "wechat_circle" goes to the timeline.
                if (shareModel.shareType.equals("gotoMiniProgram")) {
                    gotoMiniProgram(shareModel);
                } else {
                    sendShareReq(message, ShareTools.getSceneType(shareModel.channel));
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg, Exception error) {
                if (_callback != null) {
                    _callback.onError(errCode, error);
                }
            }
        });
    }

    @Override
    public void login(ITerminusSocialCallback callback) {
        if (!channelCheck(callback))
            return;
        _callback = callback;
        // The result arrives in onResp as a SendAuth.Resp, whose code is passed on inside
        // LoginResult.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "Social_Wechat_Login";
        wxApi.sendReq(req);
    }

    @Override
    public void logout(ITerminusSocialCallback callback) {
        if (!channelCheck(callback))
            return;
        // After the init and install check passes, logout always fails with "10002".
        callback.onError("10002", new Exception("not support logout"));
    }

    /**
     * 检查 wxApi 状态
     */
    private boolean channelCheck(ITerminusSocialCallback callback) {
        // Init is checked before install because the install check needs wxApi.
        if (wxApi == null) {
            callback.onError("10003",
                    new Exception("wechat channel not init"));
            return false;
        }
        if (!wxApi.isWXAppInstalled()) {
            callback.onError("10001",
                    new Exception("wechat app not install"));
            return false;
        }
        return true;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && wxApi != null) {
            // The SDK parses the intent and calls back onReq or onResp on this object.
            wxApi.handleIntent(data, this);
            return true;
        }
        return false;
    }

    private void sendShareReq(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        // Mini-program cards get the transaction "miniProgram"; other shares send none.
        if (message != null && message.mediaObject != null && message.mediaObject instanceof WXMiniProgramObject) {
            req.transaction = "miniProgram";
        }
        sendReq(req);
    }

    private void gotoMiniProgram(TerminusSocialShareModel model) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = model.userName;
        req.path = model.path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = model.miniprogramType;
        sendReq(req);
    }

    private void sendReq(BaseReq req) {
        // A false return is reported as "10007". A true return means only that the request went
        // out; the outcome arrives later in onResp.
        if (!wxApi.sendReq(req)) {
            if (_callback != null) {
                _callback.onError("10007",
                        new Exception("argument limit"));
            }
        }
    }

    /**
     * Requests coming from WeChat to this app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // With no callback stored, the response is dropped.
        if (_callback == null)
            return;
        // Successful responses are routed by type: auth gives LoginResult with the code, a message
        // send gives an empty ShareResult, and a mini-program launch gives ShareResult with
        // extMsg. Other successful types settle nothing.
        if (baseResp != null && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (baseResp instanceof SendAuth.Resp) {
                // 授权返回
                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                _callback.onComplete(new LoginResult(authResp.code));
            } else if (baseResp instanceof SendMessageToWX.Resp) {
                _callback.onComplete(new ShareResult());
            } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                // mini program launch response
                String extMsg = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
                _callback.onComplete(new ShareResult(extMsg));
            }
        } else {
            // Every non-OK response, including a user cancel, becomes "10000" with the SDK's
            // errStr. A null response is reported as "login failed", even for a share.
            Exception error = baseResp != null ? new Exception(baseResp.errStr) : new Exception("login failed");
            _callback.onError("10000", error);
        }
    }
}
