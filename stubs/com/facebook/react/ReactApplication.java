// Stand-in for React Native's ReactApplication: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
