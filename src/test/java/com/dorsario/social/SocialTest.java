/*
 * Tests the social login and share modules through the running app. Before each test, both modules
 * are fetched by their registered names after the custom SDK init. Each test then checks what is
 * sent to WeChat as started intents and what each promise settles to. Answers from WeChat are fed
 * back in to settle pending calls, and each of the error codes 10001, 10002, 10003, 10006 and
 * 10007 is tied to the case that produces it.
 */
package com.dorsario.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorsario.social.base.ITerminusSocialCallback;
import com.dorsario.social.base.model.ITerminusSocialModel;
import com.dorsario.social.login.RCTAuthorizationModule;
import com.dorsario.social.share.RCTShareModule;
import com.dorsario.social.wechat.TerminusSocialWechatChannel;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.sun.net.httpserver.HttpServer;
import com.velvodor.mall.AppTest;
import com.velvodor.mall.modules.RCTCustomSDKInitModule;

import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class SocialTest extends AppTest {
    private RCTAuthorizationModule login;
    private RCTShareModule share;

    @Before
    public void initSdks() {
        login = module("SocialLoginModule");
        share = module("SocialShareModule");
        // sdkInit runs before every test, and idle() lets its queued work finish, so each test
        // starts with initialised channels.
        this.<RCTCustomSDKInitModule>module("CustomSDKInit").sdkInit(new Result());
        idle();
    }

    /**
     * Takes the next started activity off the application's queue, so each call sees a later
     * intent, and asserts that it targets the WeChat package. If none was started, getComponent
     * fails on null.
     */
    private Intent sentToWeChat() {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent;
    }

    @Test
    public void loginResolvesTheCodeWeChatAnswered() throws Exception {
        installWeChat();
        Result result = new Result();
        login.login(JavaOnlyMap.of("channel", "wechat"), result);
        // The login request carries the snsapi_userinfo scope in its intent extras.
        assertEquals("snsapi_userinfo", sentToWeChat().getStringExtra("_wxapi_sendauth_req_scope"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        // The promise stays open until this answer arrives, then resolves with the answer's code
        // under "code".
        answerFromWeChat(resp);
        assertEquals("auth-code-1", ((ReadableMap) result.value()).getString("code"));
    }

    @Test
    public void logoutRejects10002() throws Exception {
        installWeChat();
        Result result = new Result();
        login.logout(JavaOnlyMap.of("channel", "wechat"), result);
        // Logout rejects with 10002 even when WeChat is installed.
        assertEquals("10002", result.code);
    }

    @Test
    public void bothModulesListTheWeChatChannelWithItsMomentsSubChannel() throws Exception {
        installWeChat();
        Result fromLogin = new Result();
        Result fromShare = new Result();
        login.getChannelInfo(fromLogin);
        share.getChannelInfo(fromShare);
        // Both modules must report the same single wechat channel, with wechat_circle as its first
        // sub channel.
        for (Result result : new Result[]{fromLogin, fromShare}) {
            ReadableArray channels = (ReadableArray) result.value();
            assertEquals(1, channels.size());
            Map<String, Object> info = channels.getMap(0).toHashMap();
            assertEquals("wechat", info.get("channelName"));
            assertEquals(true, info.get("supportShare"));
            assertEquals("wechat_circle", ((ReadableArray) info.get("subChannel")).getString(0));
        }
    }

    @Test
    public void textShareToMomentsIsSentToTheTimelineAndResolvesOnWeChatsAnswer() throws Exception {
        installWeChat();
        Result result = new Result();
        // wechat_circle is not a channel key. The manager resolves it to the wechat channel
        // through its sub channel list, and it selects the timeline scene.
        share.share(JavaOnlyMap.of("channel", "wechat_circle", "shareType", "text", "content", "hello"), result);
        Intent sent = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertNull(result.value());

        answerFromWeChat(new SendMessageToWX.Resp());
        assertEquals(true, ((ReadableMap) result.value()).toHashMap().get("success"));
    }

    @Test
    public void imageShareSendsTheDownloadedImage() throws Exception {
        installWeChat();
        final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Port 0 lets the system pick a free loopback port for a server that returns the image
        // bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            share.share(JavaOnlyMap.of("channel", "wechat", "shareType", "image", "image", url), new Result());
            Intent sent = null;
            // The download runs off the main thread, and the share intent starts only after the
            // download's result is delivered. So this polls up to 100 times at 50 ms, about 5
            // seconds in all, idling the looper each round.
            for (int i = 0; i < 100 && sent == null; i++) {
                Thread.sleep(50);
                idle();
                sent = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            // Plain wechat shares to the session scene, and the downloaded bytes arrive unchanged
            // as the image data.
            assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            assertArrayEquals(image, sent.getByteArrayExtra("_wximageobject_imageData"));
        } finally {
            // Stopped in finally, so the server closes even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void errorsRejectWithTheirCodes() throws Exception {
        Result unknown = new Result();
        // An unknown channel name rejects with 10006.
        login.login(JavaOnlyMap.of("channel", "qq"), unknown);
        assertEquals("10006", unknown.code);

        Result notInstalled = new Result();
        // Before installWeChat, a known channel rejects with 10001.
        login.login(JavaOnlyMap.of("channel", "wechat"), notInstalled);
        assertEquals("10001", notInstalled.code);

        Result notInitialised = new Result();
        // A channel built directly and never initialised rejects its login with 10003.
        new TerminusSocialWechatChannel().login(new ITerminusSocialCallback() {
            public void onComplete(ITerminusSocialModel model) {
            }

            public void onError(String errorCode, Exception error) {
                notInitialised.reject(errorCode, error);
            }
        });
        assertEquals("10003", notInitialised.code);

        installWeChat();
        // A missing shareType, text without content, and an unknown type each reject with 10007.
        // The map's text, used as the assertion message, names the failing case.
        for (JavaOnlyMap bad : new JavaOnlyMap[]{JavaOnlyMap.of("channel", "wechat"),
                JavaOnlyMap.of("channel", "wechat", "shareType", "text"),
                JavaOnlyMap.of("channel", "wechat", "shareType", "video", "content", "x")}) {
            Result result = new Result();
            share.share(bad, result);
            assertEquals(bad.toString(), "10007", result.code);
        }
    }
}
