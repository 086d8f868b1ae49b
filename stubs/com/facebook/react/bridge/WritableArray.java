// Stand-in for React Native's WritableArray: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushMap(ReadableMap map);

    void pushString(String value);
}
