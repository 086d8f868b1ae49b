/*
 * Turns a TerminusSocialShareModel into a WeChat WXMediaMessage. It reports the message through
 * WXMediaObjectCreateCallback rather than returning it, because an image share first downloads its
 * image asynchronously. createWXShareMediaObject validates the content, downloads into
 * shareContent.bitmap when needed, and then createWXMediaObjectByShareType picks a builder by
 * shareType and checks the SDK arguments. getSceneType maps a channel name to a WeChat send scene.
 */
package com.dorsario.social.wechat.share;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.dorsario.social.base.model.TerminusSocialShareModel;
import com.dorsario.social.base.utils.ImageDownloader;

public class ShareTools {

    public final static String PLATFORM_WECHAT = "wechat";
    public final static String PLATFORM_WECHAT_CIRCLE = "wechat_circle";

    /**
     * Results come through this interface because the image path finishes inside the downloader's
     * listener rather than in the calling method.
     */
    public interface WXMediaObjectCreateCallback {
        void onSuccess(WXMediaMessage message);

        void onFailed(String errCode, String errMsg, Exception error);
    }


    public static void createWXShareMediaObject(TerminusSocialShareModel shareContent, final WXMediaObjectCreateCallback callback) {
        // Null content or a failed shareContentCheck ends with "10007" before any download starts.
        if (shareContent == null || !shareContent.shareContentCheck()) {
            callback.onFailed("10007", "share content is null", new Exception("share content is null"));
            return;
        }
        // With an image, the downloaded bytes go into the model. Otherwise bitmap keeps whatever
        // the model already held.
        if (shareContent.isShareWithImage()) {
            createBeforeImageDownload(shareContent, callback);
        } else {
            createWXMediaObjectByShareType(shareContent, callback);
        }
    }

    private static void createBeforeImageDownload(final TerminusSocialShareModel shareContent, final WXMediaObjectCreateCallback callback) {
        new ImageDownloader(new ImageDownloader.IDownloadListener() {
            @Override
            public void onDownloadFinish(byte[] bitmap) {
                // Writes into the caller's model, which is how the builders receive the bytes:
                // they read shareContent.bitmap.
                shareContent.bitmap = bitmap;
                createWXMediaObjectByShareType(shareContent, callback);
            }
        }).execute(shareContent.image);
    }

    private static void createWXMediaObjectByShareType(TerminusSocialShareModel shareContent, WXMediaObjectCreateCallback callback) {
        // Stays null for an unrecognised shareType, which then falls through to the "10007"
        // arguments error.
        WXMediaMessage message = null;
        if ("text".equals(shareContent.shareType)) {
            message = createWXTextMessage(shareContent);
        } else if ("image".equals(shareContent.shareType)) {
            message = createWXImageMessage(shareContent);
        } else if ("webpage".equals(shareContent.shareType)) {
            message = createWXWebPageMessage(shareContent);
        } else if ("miniProgram".equals(shareContent.shareType)) {
            message = createWXMiniProgram(shareContent);
        } else if ("gotoMiniProgram".equals(shareContent.shareType)) {
            // Launching a mini program needs no content, so an empty message is passed on without
            // the checkArgs test.
            callback.onSuccess(new WXMediaMessage());
            return;
        }
        // checkArgs is the SDK's own check on the media object, so content it rejects fails with
        // "10007" here instead of at send time.
        if (null != message && null != message.mediaObject && message.mediaObject.checkArgs()) {
            callback.onSuccess(message);
        } else {
            callback.onFailed("10007", "share content arguments error", new Exception("share content arguments error"));
        }
    }

    private static WXMediaMessage createWXTextMessage(TerminusSocialShareModel shareContent) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = shareContent.content;
        WXMediaMessage mediaMessage = new WXMediaMessage(textObject);
        mediaMessage.title = shareContent.title;
        // Text shares reuse the content as both the text and the description.
        mediaMessage.description = shareContent.content;
        return mediaMessage;
    }

    private static WXMediaMessage createWXImageMessage(TerminusSocialShareModel shareContent) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.imageData = shareContent.bitmap;
        WXMediaMessage mediaMessage = new WXMediaMessage(imageObject);
        mediaMessage.title = shareContent.title;
        mediaMessage.description = shareContent.content;
        return mediaMessage;
    }

    private static WXMediaMessage createWXWebPageMessage(TerminusSocialShareModel shareContent) {
        WXWebpageObject webPageObject = new WXWebpageObject();
        webPageObject.webpageUrl = shareContent.url;
        WXMediaMessage mediaMessage = new WXMediaMessage(webPageObject);
        mediaMessage.title = shareContent.title;
        mediaMessage.description = shareContent.content;
        // bitmap serves as the thumbnail for webpage and mini-program cards, but as the full image
        // data for image shares.
        mediaMessage.thumbData = shareContent.bitmap;
        return mediaMessage;
    }

    private static WXMediaMessage createWXMiniProgram(TerminusSocialShareModel shareContent) {
        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
        wxMiniProgramObject.userName = shareContent.userName;
        wxMiniProgramObject.webpageUrl = shareContent.url;
        wxMiniProgramObject.path = shareContent.path;
        // Always shares without a share ticket.
        wxMiniProgramObject.withShareTicket = false;
        wxMiniProgramObject.miniprogramType = shareContent.miniprogramType;
        WXMediaMessage mediaMessage = new WXMediaMessage(wxMiniProgramObject);
        mediaMessage.title = shareContent.title;
        mediaMessage.description = shareContent.content;
        mediaMessage.thumbData = shareContent.bitmap;
        return mediaMessage;
    }

    public static int getSceneType(String channelName) {
        // "wechat" gives the chat-session scene and "wechat_circle" the timeline. Any other name,
        // null included, falls back to the session scene.
        if (PLATFORM_WECHAT.equals(channelName))
            return SendMessageToWX.Req.WXSceneSession;
        else if (PLATFORM_WECHAT_CIRCLE.equals(channelName))
            return SendMessageToWX.Req.WXSceneTimeline;
        return SendMessageToWX.Req.WXSceneSession;
    }

}
