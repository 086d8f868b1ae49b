// Stand-in for React Native's Promise: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(Throwable throwable);
}
