// Stand-in for React Native's ReactInstanceManager: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one ReactApplicationContext with every package's native modules, and hands the host
 * activity's lifecycle and results to it.
 */
public class ReactInstanceManager {

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = packages;
    }

    public ReactContext getCurrentReactContext() {
        if (mCurrentReactContext == null) {
            ReactApplicationContext reactContext = new ReactApplicationContext(mApplicationContext);
            // React Native's own Fresco module starts the image pipeline with the context.
            if (!ImagePipelineFactory.hasBeenInitialized()) {
                ImagePipelineFactory.initialize(mApplicationContext);
            }
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                modules.addAll(reactPackage.createNativeModules(reactContext));
            }
            reactContext.initializeWithModules(modules);
            mCurrentReactContext = reactContext;
        }
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity) {
        getCurrentReactContext().onHostResume(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getCurrentReactContext().onActivityResult(activity, requestCode, resultCode, data);
    }
}
