// Stand-in for React Native's DeviceEventManagerModule: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    /**
     * JS's device event emitter; ReactContext.getJSModule keeps each emit in order.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
