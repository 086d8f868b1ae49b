package com.garrozo;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Keeps the React context that EnvSwitchConfig stores choices in and sends its events through.
 */
public class EnvSwitchModule extends ReactContextBaseJavaModule {

    /**
     * Static: each module built overwrites it, so after a reload it holds the newest context. It
     * is null before any module exists.
     */
    private static ReactContext reactContext;

    public EnvSwitchModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    public static ReactContext getReactContext() {
        return reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as EnvSwitch.
        return "EnvSwitch";
    }
}
