/*
 * Opened as the Alipay mini program callback: passes its launching intent to PayManager with
 * UnifyPay's request and result codes, which handleActivityResult accepts, then closes
 * immediately.
 */
package com.galbeto.pay.unify.aliminiapi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galbeto.pay.PayManager;
import com.galbeto.pay.unify.UnifyPay;

public class AlipayMiniProgramCallBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PayManager.getInstance().handleActivityResult(UnifyPay.REQUEST_CODE, UnifyPay.RESULT_CODE, getIntent());
        finish();
    }
}
