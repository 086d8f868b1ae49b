package com.huawei.android.util;

/**
 * The phone's own notch class on a Huawei device, here with a 200 x 60 px notch.
 */
public class HwNotchSizeUtil {
    public static boolean hasNotchInScreen() {
        return true;
    }

    /**
     * Width, then height, in px. At xhdpi, ScreenInfoTest expects 100x30 dp.
     */
    public static int[] getNotchSize() {
        return new int[]{200, 60};
    }
}
