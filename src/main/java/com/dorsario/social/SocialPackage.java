/*
 * Registers the social login and share native modules with React Native, both built on the same
 * application context, and no view managers.
 */
package com.dorsario.social;

import com.dorsario.social.login.RCTAuthorizationModule;
import com.dorsario.social.share.RCTShareModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocialPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, and new modules are made each time the package is
        // asked.
        return Arrays.<NativeModule>asList(new RCTAuthorizationModule(reactContext), new RCTShareModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
