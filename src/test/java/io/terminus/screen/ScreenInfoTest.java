/*
 * Reads the ScreenInfo module's constants under a faked manufacturer at xhdpi, where the density
 * is 2. On a Huawei device, the vendor notch class gives 200 x 60 px, reported as 100 x 30 dp.
 * Other makers get no notch, and the platform is the lower-cased manufacturer name.
 */
package io.terminus.screen;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.provider.Settings;

import com.velvodor.mall.AppTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * At xhdpi the density is 2, so each pixel size is halved: a 48 px status bar becomes 24.
 */
@Config(qualifiers = "xhdpi")
public class ScreenInfoTest extends AppTest {

    private Map<String, Object> constantsOn(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        // getConstants runs after the manufacturer is set, so each call shows that maker's values.
        return this.<ScreenInfoModule>module("ScreenInfo").getConstants();
    }

    private static String notch(Map<String, Object> constants) {
        return constants.get("hasNotchInScreen") + " " + constants.get("notchWidth") + "x" + constants.get("notchHeight");
    }

    @Test
    public void anUnknownMakerGetsTheDefaults() {
        Map<String, Object> constants = constantsOn("Acme");
        assertEquals("false 0x0", notch(constants));
        assertEquals("acme", constants.get("platform"));
        assertEquals(Build.MODEL, constants.get("deviceModel"));
        // the system's 48 px status bar at density 2
        assertEquals(24, constants.get("statusBarHeight"));
    }

    @Test
    public void aHuaweiPhoneReportsItsNotchInDp() {
        Map<String, Object> constants = constantsOn("HUAWEI");
        // The 200 x 60 px notch divided by density 2 gives "true 100x30".
        assertEquals("true 100x30", notch(constants));
        assertEquals("huawei", constants.get("platform"));
    }

    @Test
    public void xiaomiAndVivoWithoutVendorSupportHaveNoNotch() {
        assertEquals("false 0x0", notch(constantsOn("Xiaomi")));
        assertEquals("false 0x0", notch(constantsOn("vivo")));
        // Xiaomi's status display follows the global setting force_black
        Settings.Global.putInt(activity.getContentResolver(), "force_black", 1);
        assertEquals(true, constantsOn("Xiaomi").get("hasNotchStatusDisplay"));
    }
}
