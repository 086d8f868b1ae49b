/*
 * Registers the app's own SDK-init module as the only native module, with no view managers, built
 * on the React application context.
 */
package com.velvodor.mall.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own modules.
 */
public class CustomSDKInitPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module inside an immutable one-element list is made each time React Native asks.
        return Collections.<NativeModule>singletonList(new RCTCustomSDKInitModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
