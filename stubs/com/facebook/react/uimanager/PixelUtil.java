// Stand-in for React Native's PixelUtil: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.uimanager;

import android.content.res.Resources;

public class PixelUtil {

    /**
     * Converts a length in pixels to density-independent pixels.
     */
    public static float toDIPFromPixel(float value) {
        return value / Resources.getSystem().getDisplayMetrics().density;
    }
}
