// Stand-in for React Native's ReactApplicationContext: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
