// Stand-in for React Native's NativeModule: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
