/*
 * Tests the push bridge module after the app's SDK initialisation has run. Each test first sets
 * the flag for sending the token to JS, runs CustomSDKInit's sdkInit and idles the main looper so
 * its posted work finishes, then records the registration id the push SDK reports. The tests then
 * check aliases, tags, notification clicks and the notification setting through promises, and
 * check token delivery through pushRegist events. Some cases advance the looper clock to see what
 * a 15-second delay does. The last test restarts the application to check how the stored
 * alreadyInit flag changes start-up.
 */
package com.pellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.pellelix.push.PushManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.velvodor.mall.AppTest;
import com.velvodor.mall.modules.RCTCustomSDKInitModule;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class PushTest extends AppTest {
    private ReactPushModule push;
    private String token;

    @Before
    public void initSdks() {
        // A static flag, set before each test so token delivery to JS is enabled.
        ReactPushModule.needSendDeviceTokenToJS = true;
        push = module("PelleLixManager");
        Result init = new Result();
        this.<RCTCustomSDKInitModule>module("CustomSDKInit").sdkInit(init);
        idle();
        assertEquals(true, init.value());
        // setAutoTrackEventType(15) needs the auto-track module registered beside push's
        assertTrue(SensorsDataAPI.sharedInstance().isAutoTrackEnabled());
        // The token the push SDK reports, which later tests compare with what JS and the push
        // manager received.
        token = PushAgent.getInstance(activity).getRegistrationId();
        assertFalse(token.isEmpty());
    }

    private static Map<String, Object> resolved(Result result) {
        return ((ReadableMap) result.value()).toHashMap();
    }

    private void wait15s() {
        // Moves the main looper's clock ahead 15 seconds, running any tasks that became due in
        // that time.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    @Test
    public void initPushSendsTheTokenOnceAndTheDelayedSendIsSkipped() {
        // Two initPush calls and the full delay still give exactly one pushRegist event.
        push.initPush();
        push.initPush();
        wait15s();
        List<Object> registered = events("pushRegist");
        assertEquals(1, registered.size());
        assertEquals(token, ((ReadableMap) registered.get(0)).getString("deviceToken"));

        Result info = new Result();
        push.getDeviceInfo(info);
        assertEquals(token, resolved(info).get("deviceToken"));

        Result pushInit = new Result();
        this.<RCTCustomSDKInitModule>module("CustomSDKInit").pushSdkInit(pushInit);
        idle();
        assertEquals(true, pushInit.value());
    }

    @Test
    public void withoutInitPushTheTokenIsSentAfterTheDelay() {
        // No token is sent before the delay has passed.
        assertEquals(0, events("pushRegist").size());
        wait15s();
        List<Object> registered = events("pushRegist");
        assertEquals(token, ((ReadableMap) registered.get(registered.size() - 1)).getString("deviceToken"));
    }

    @Test
    public void aliasesAreAddedForceSetAndDeleted() {
        Result added = new Result();
        push.addAlias("u1", "user", added);
        assertEquals("{aliasName=u1, aliasType=user}", resolved(added).get("result").toString());
        Result forced = new Result();
        // Force-setting u2 replaces u1, so deleting u1 afterwards rejects with "error" while
        // deleting u2 resolves.
        push.forceSetAlias("u2", "user", forced);
        assertEquals("{aliasName=u2, aliasType=user}", resolved(forced).get("result").toString());
        Result replaced = new Result();
        push.deleteAlias("u1", "user", replaced);
        assertEquals("error", replaced.code);
        Result deleted = new Result();
        push.deleteAlias("u2", "user", deleted);
        assertEquals(1, deleted.values.size());

        // An empty or null alias or type rejects, and deleteAllAlias rejects too.
        Result[] rejected = {new Result(), new Result(), new Result(), new Result()};
        push.addAlias("", "user", rejected[0]);
        push.forceSetAlias("u1", null, rejected[1]);
        push.deleteAlias(null, "user", rejected[2]);
        push.deleteAllAlias(rejected[3]);
        for (Result result : rejected) {
            assertEquals("error", result.code);
        }
    }

    @Test
    public void tagsAreAddedAndDeleted() {
        Result added = new Result();
        push.addTag("vip", added);
        assertEquals("{tag=vip}", resolved(added).get("result").toString());
        Result deleted = new Result();
        push.deleteTag("vip", deleted);
        assertEquals(1, deleted.values.size());
        Result gone = new Result();
        // The tag was already deleted, so the second delete rejects with the delete-failed
        // message.
        push.deleteTag("vip", gone);
        assertEquals("删除Tag失败", gone.error.getMessage());
        Result empty = new Result();
        push.addTag("", empty);
        assertEquals("tag is nil", empty.error.getMessage());
    }

    @Test
    public void aClickedNotificationSendsItsExtraAndAFaultSendsAnError() {
        Context app = activity.getApplication();
        UMessage message = new UMessage();
        // The extra map reaches JS as a JSON string.
        message.extra = Collections.singletonMap("orderId", "42");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        assertEquals("{\"orderId\":\"42\"}", ((ReadableMap) events("notificationAction").get(0)).getString("extra"));

        UMessage broken = new UMessage();
        // A null key in the extra of a custom-action message makes handling fail. JS gets one
        // handleError event and no second notificationAction.
        broken.after_open = UMessage.NOTIFICATION_GO_CUSTOM;
        broken.extra = new HashMap<>();
        broken.extra.put(null, "x");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, broken);
        assertEquals(1, events("notificationAction").size());
        assertEquals(1, events("handleError").size());
    }

    @Test
    public void notificationsEnabledFollowsTheSystemSetting() {
        Result on = new Result();
        push.checkNotificationEnabled(on);
        // Turns notifications off in the shadow NotificationManager, so the second check reports
        // false.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Result off = new Result();
        push.checkNotificationEnabled(off);
        assertEquals(true, resolved(on).get("notificationEnabled"));
        assertEquals(false, resolved(off).get("notificationEnabled"));
    }

    @Test
    public void aLaunchAfterInitRanInitialisesAtOnce() {
        Application app = activity.getApplication();
        // The token is cleared so the assertions show only what this application restart sets.
        PushManager.mDeviceToken = null;
        // commit writes synchronously, so onCreate reads the new value.
        app.getSharedPreferences("UM_PUSH_STATUS", Context.MODE_PRIVATE).edit().putBoolean("alreadyInit", false).commit();
        app.onCreate();
        // With alreadyInit false, the restart leaves the token unset. With it true, the restart
        // sets it to the same token.
        assertNull(PushManager.mDeviceToken);
        app.getSharedPreferences("UM_PUSH_STATUS", Context.MODE_PRIVATE).edit().putBoolean("alreadyInit", true).commit();
        app.onCreate();
        assertEquals(token, PushManager.mDeviceToken);
    }
}
