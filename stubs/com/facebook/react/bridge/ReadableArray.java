// Stand-in for React Native's ReadableArray: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);

    String getString(int index);
}
