/*
 * Hosts the React screen. On each create it hands the environment-switch tool this activity and
 * the environment list, and it opens the switch dialog when the menu key is released.
 */
package com.velvodor.mall;

import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactActivity;
import com.garrozo.EnvSwitchConfig;
import com.garrozo.model.EnvComponent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ReactActivity {

    /**
     * The environments the app can run against; BuildConfig.env names the default.
     */
    static List<EnvComponent> environments() {
        List<EnvComponent> environments = new ArrayList<>();
        // Exactly one entry is marked default when BuildConfig.env is 0 or 1. Any other value
        // leaves none marked.
        environments.add(new EnvComponent("0", "Test", BuildConfig.env == 0));
        environments.add(new EnvComponent("1", "Production", BuildConfig.env == 1));
        return environments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EnvSwitchConfig.shareInstance().initActivity(this);
        EnvSwitchConfig.shareInstance().setConfigs(environments());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            EnvSwitchConfig.shareInstance().showSwitchDialog();
            // Returning true consumes the key, so the superclass never sees the menu press.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
