// Stand-in for React Native's Arguments: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
