package com.velvodor.mall.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dorsario.social.base.TerminusSocialManager;
import com.dorsario.social.wechat.TerminusSocialWechatChannel;

/**
 * WeChat answers the app's requests here; the answer goes on to the WeChat channel.
 */
public class WXEntryActivity extends Activity {

    /**
     * WeChat looks for this activity by its name in the app's wxapi package, so it must not be
     * moved or renamed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the WeChat channel's own codes, so only that channel claims the intent.
        TerminusSocialManager.getInstance().handleActivityResult(TerminusSocialWechatChannel.REQUEST_CODE,
                TerminusSocialWechatChannel.RESULT_CODE, getIntent());
        // Finishes at once; this activity only relays the answer.
        finish();
    }
}
