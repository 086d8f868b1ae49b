/*
 * Drives the payment bridge module the way JS would, inside the app that AppTest starts. Each test
 * calls Pay, checkSupport, checkAllSupport, addCardWallet or envCheck with a channel code and an
 * order map, then reads how the promise settled from a Result. Payments that hand off to the
 * UnionPay plugin are checked in a fixed order: call Pay, catch the activity it started for a
 * result, then feed a pay_result answer back through the shadow activity. Apps on the device are
 * faked with the shadow package manager, and the pay environment is reset to production after
 * every test.
 */
package com.galbeto.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.galbeto.pay.unify.aliminiapi.AlipayMiniProgramCallBackActivity;
import com.velvodor.mall.AppTest;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends AppTest {
    private RNPayBridgeModule pay;

    @Before
    public void findModule() {
        pay = module("RNPayBridgeModule");
    }

    @After
    public void formalEnvironment() {
        // One test switches to sandbox through a static setter, so the environment is put back to
        // production here and the next test does not start in sandbox.
        PayEnvUtils.setEnv(PayEnvUtils.EnvEnum.PRODUCTION);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Once registered with the shadow package manager, the package shows up to any code that
        // asks the package manager whether it is installed.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Pays on a channel and returns the order the UnionPay plugin was started with. */
    private Intent payThroughUnionPlugin(String channel, JavaOnlyMap order, Result result) {
        pay.Pay(channel, order, result);
        // This takes the next activity started for a result. If Pay started none, started is null
        // and the next line throws, which fails the test.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.unionpay.uppay.PayActivity", started.intent.getComponent().getClassName());
        return started.intent;
    }

    private void pluginAnswers(Intent order, String payResult) {
        // The answer goes to the activity that started the plugin, as RESULT_OK with a pay_result
        // extra, and the module settles the pending Result from it.
        shadowOf(activity).receiveResult(order, Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
    }

    private static Map<String, Object> resolved(Result result) {
        // A successful payment or support check resolves with a ReadableMap. Converting it lets
        // the tests read plain map entries.
        return ((ReadableMap) result.value()).toHashMap();
    }

    @Test
    public void unionPayModeComesFromTheResourceThenTheConfigThenTheSandbox() {
        String[] modes = new String[3];
        // Trace of the three modes: with no config the mode is "00", a config mode of "02" is used
        // in production, and sandbox gives "01" even though the config says "02", so the joined
        // result is "00,02,01".
        pay.init("3", null);
        modes[0] = payThroughUnionPlugin("3", JavaOnlyMap.of("sign", "tn"), new Result()).getStringExtra("mode");
        pay.init("3", JavaOnlyMap.of("mode", "02"));
        modes[1] = payThroughUnionPlugin("3", JavaOnlyMap.of("sign", "tn"), new Result()).getStringExtra("mode");
        PayEnvUtils.setEnv(PayEnvUtils.EnvEnum.SANDBOX);
        pay.init("3", JavaOnlyMap.of("mode", "02"));
        modes[2] = payThroughUnionPlugin("3", JavaOnlyMap.of("sign", "tn"), new Result()).getStringExtra("mode");
        assertEquals("00,02,01", String.join(",", modes));
    }

    @Test
    public void supportListsUnionPayWithInstalledWalletsAndUnifyWithItsSubChannels() {
        Result union = new Result();
        // No wallet package is installed yet, so UnionPay reports an empty subChannel list.
        pay.checkSupport("3", union);
        assertEquals(0, ((ReadableArray) resolved(union).get("subChannel")).size());

        // With the wallet app installed, channel "3" lists sub-channel "4". The unify channel "60"
        // is listed second, with three sub-channels.
        install("com.huawei.wallet");
        Result all = new Result();
        pay.checkAllSupport(all);
        ReadableArray channels = (ReadableArray) all.value();
        assertEquals(2, channels.size());
        Map<String, Object> unionInfo = channels.getMap(0).toHashMap();
        assertEquals("3", unionInfo.get("code"));
        ReadableMap wallet = ((ReadableArray) unionInfo.get("subChannel")).getMap(0);
        assertEquals("4", wallet.getString("code"));
        // this device has no secure element, so the wallet cannot pay
        assertEquals(false, wallet.toHashMap().get("available"));
        Map<String, Object> unify = channels.getMap(1).toHashMap();
        assertEquals("60", unify.get("code"));
        assertEquals(3, ((ReadableArray) unify.get("subChannel")).size());

        Result unknown = new Result();
        // An unknown channel still settles exactly once, with null, rather than being rejected.
        pay.checkSupport("1", unknown);
        assertEquals(1, unknown.values.size());
        assertNull(unknown.value());
    }

    @Test
    public void unionPayResolvesOnSuccessAndRejectsCancelAndFailure() {
        // Each row pairs a plugin answer with the reject code it should produce. A null code means
        // the promise resolves.
        String[][] cases = {{"success", null}, {"cancel", "10004"}, {"fail", "10005"}};
        for (String[] answer : cases) {
            Result result = new Result();
            Intent order = payThroughUnionPlugin("3", JavaOnlyMap.of("sign", "tn-" + answer[0]), result);
            assertEquals("tn-" + answer[0], order.getStringExtra("tn"));
            assertNull(order.getStringExtra("seType"));
            pluginAnswers(order, answer[0]);
            assertEquals(answer[0], answer[1], result.code);
            // A rejection adds nothing to values, so a success leaves exactly one value and a
            // cancel or failure leaves none.
            assertEquals(answer[1] == null ? 1 : 0, result.values.size());
        }
    }

    @Test
    public void deviceWalletPaySendsItsSeType() {
        Result result = new Result();
        Intent order = payThroughUnionPlugin("7", JavaOnlyMap.of("sign", "tn"), result);
        // Channel "7" is the only case here that puts a seType of "25" on the plugin intent;
        // channel "3" sends none.
        assertEquals("25", order.getStringExtra("seType"));
        pluginAnswers(order, "success");
        assertEquals(true, resolved(result).get("success"));
    }

    @Test
    public void unifyPayAnswersThroughThePluginOrTheAlipayCallbackOrTheUnionPlugin() {
        // With the Alipay app present, payment 601 gets past the missing-app check that gives
        // 10001 in payRejectsBadOrdersAndMissingApps.
        install("com.eg.android.AlipayGphone");
        Result unpaid = new Result();
        pay.Pay("60", JavaOnlyMap.of("payments", "601", "amount", "1"), unpaid);
        idle();
        assertEquals("10005", unpaid.code);

        // Setting "0000" as the plugin's result code makes the next 601 payment resolve as
        // successful instead of rejecting with 10005.
        UnifyPayPlugin.setTestResultCode("0000");
        Result paid = new Result();
        pay.Pay("60", JavaOnlyMap.of("payments", "601"), paid);
        idle();
        assertEquals(true, resolved(paid).get("success"));

        Result miniProgram = new Result();
        pay.Pay("60", JavaOnlyMap.of("payments", "604"), miniProgram);
        idle();
        // Payment 604 leaves the promise pending until the Alipay callback activity opens.
        assertTrue(miniProgram.values.isEmpty() && miniProgram.code == null);
        // Opening the callback activity with errCode=0000 in its URI settles the promise that 604
        // left pending.
        Robolectric.buildActivity(AlipayMiniProgramCallBackActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velvodormallunify://pay?errCode=0000"))).create();
        assertEquals(true, resolved(miniProgram).get("success"));

        Result union = new Result();
        // Payment 603 takes the UnionPay plugin path and passes the order's tn field, not sign.
        Intent order = payThroughUnionPlugin("60", JavaOnlyMap.of("payments", "603", "tn", "tn-603"), union);
        assertEquals("tn-603", order.getStringExtra("tn"));
        pluginAnswers(order, "cancel");
        assertEquals("10004", union.code);
    }

    @Test
    public void payRejectsBadOrdersAndMissingApps() {
        // An empty sign, missing payments or an unknown payment code give 10007. Payments 601 and
        // 602 without their apps installed give 10001. The unknown channel "1" gives 10006.
        Object[][] cases = {
                {"3", JavaOnlyMap.of("sign", ""), "10007"},
                {"60", JavaOnlyMap.of("amount", "1"), "10007"},
                {"60", JavaOnlyMap.of("payments", "699"), "10007"},
                {"60", JavaOnlyMap.of("payments", "601"), "10001"},
                {"60", JavaOnlyMap.of("payments", "602"), "10001"},
                {"1", JavaOnlyMap.of("sign", "tn"), "10006"},
        };
        for (Object[] c : cases) {
            Result result = new Result();
            pay.Pay((String) c[0], (JavaOnlyMap) c[1], result);
            // The order map's toString labels which case failed.
            assertEquals(c[1].toString(), c[2], result.code);
        }
    }

    /**
     * Joins every message Robolectric logged, one per line, so tests can search the whole log as a
     * single string.
     */
    private static String log() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void addCardWalletRejectsChannelsWithoutAWalletAndUnknownChannels() {
        // Channels "3" and "60" reject with 10002 and the unknown channel "1" with 10006. The
        // unify channel also logs its own message.
        String[][] cases = {{"3", "10002"}, {"60", "10002"}, {"1", "10006"}};
        for (String[] c : cases) {
            Result result = new Result();
            pay.addCardWallet(c[0], new JavaOnlyMap(), result);
            assertEquals(c[0], c[1], result.code);
        }
        assertTrue(log().contains("unify不支持此方法"));
    }

    @Test
    public void envCheckWarnsOfWhatTheManifestLacks() {
        // The log is cleared first, so only envCheck's warnings are searched.
        ShadowLog.clear();
        pay.envCheck();
        String log = log();
        // The UnionPay activity and the WeChat pay entry activity must be named in the warnings.
        // No warning may mention the Alipay callback activity, a permission or the unify ali
        // scheme.
        assertTrue(log, log.contains("com.unionpay.uppay.PayActivity"));
        assertTrue(log, log.contains("com.galbeto.pay.unify.wxapi.WXPayEntryActivity"));
        assertTrue(log, !log.contains("AlipayMiniProgramCallBackActivity") && !log.contains("permission")
                && !log.contains("unify ali scheme"));
    }
}
