// Stand-in for React Native's Callback: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
