// Stand-in for React Native's OkHttpClientProvider: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public class OkHttpClientProvider {

    private static OkHttpClient sClient;

    /**
     * The one client the app's modules share, made on first use.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            // React Native's client has no timeouts; this one keeps OkHttp's defaults.
            sClient = new OkHttpClient.Builder().build();
        }
        return sClient;
    }
}
