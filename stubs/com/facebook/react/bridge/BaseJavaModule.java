// Stand-in for React Native's BaseJavaModule: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.bridge;

import java.util.Map;

import javax.annotation.Nullable;

public abstract class BaseJavaModule implements NativeModule {

    /**
     * Values JS reads as the module's constants; none by default.
     */
    public @Nullable Map<String, Object> getConstants() {
        return null;
    }
}
