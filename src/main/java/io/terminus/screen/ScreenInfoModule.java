/*
 * Exposes screen and notch facts to JavaScript as a React Native module's constants. getConstants
 * first builds a map of defaults: no notch, zero notch size, the status bar height in dp, the
 * lowercased manufacturer and the device model. It then uses getScreenInfo to pick a
 * manufacturer-specific INotchScreen by substring match, and overwrites the notch entries with
 * what that object reports. If nothing matches, the defaults are returned as they are. If anything
 * throws while the map is built or filled, the base class constants are returned instead.
 */
package io.terminus.screen;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;

import io.terminus.screen.platform.HuaWeiDevice;
import io.terminus.screen.platform.INotchScreen;
import io.terminus.screen.platform.MeizuDevice;
import io.terminus.screen.platform.OnePlusDevice;
import io.terminus.screen.platform.OppoDevice;
import io.terminus.screen.platform.VivoDevice;
import io.terminus.screen.platform.XiaoMiDevice;

import java.util.Map;

import javax.annotation.Nullable;

public class ScreenInfoModule extends ReactContextBaseJavaModule {

    /**
     * Returned by getName, so JavaScript reaches this module under this name.
     */
    private final String MODULE_NAME = "ScreenInfo";

    /**
     * Keys of the constants map; JavaScript reads the values under these exact strings.
     */
    private final String HAS_NOTCH_KEY = "hasNotchInScreen";
    private final String HAS_NOTCH_DISPLAY_KEY = "hasNotchStatusDisplay";
    private final String NOTCH_HEIGHT_KEY = "notchHeight";
    private final String NOTCH_WIDTH_KEY = "notchWidth";
    private final String PLATFORM = "platform";
    private final String STATUS_BAR_HEIGHT = "statusBarHeight";
    private final String DEVICE_MODEL = "deviceModel";
    private final String BOTTOM_SPACE = "bottomSpace";

    public ScreenInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Context context = getReactApplicationContext();
        // getIdentifier returns 0 when the framework has no such dimension, so the check below
        // leaves statusHeight at 0 in that case.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        int statusHeight = 0;

        if (id > 0) {
            // Converts pixels to dp by dividing by the display density, and the int cast
            // truncates; for example, 72 px at density 3 gives 24.
            statusHeight = (int) PixelUtil.toDIPFromPixel(context.getResources().getDimensionPixelSize(id));
        }

        // Lowercased so the lowercase substrings in getScreenInfo match; for example, "HUAWEI"
        // becomes "huawei".
        String platform = Build.MANUFACTURER.toLowerCase();

        try {
            // These defaults describe a device without a notch, and JavaScript receives them
            // unchanged when getScreenInfo finds no match.
            Map<String, Object> values = MapBuilder.<String, Object>of(
                HAS_NOTCH_KEY, false,
                HAS_NOTCH_DISPLAY_KEY, false,
                NOTCH_HEIGHT_KEY, 0,
                NOTCH_WIDTH_KEY, 0,
                PLATFORM, platform,
                STATUS_BAR_HEIGHT, statusHeight,
                DEVICE_MODEL, Build.MODEL
            );


            values.put(BOTTOM_SPACE, 0);


            INotchScreen platformInfo = getScreenInfo(platform);

            // An empty or unrecognised manufacturer ends here, with no notch reported.
            if (platformInfo == null) {
                return values;
            }

            values.put(HAS_NOTCH_KEY, platformInfo.hasNotchInScreen());
            values.put(HAS_NOTCH_DISPLAY_KEY, platformInfo.hasNotchStatusDisplay());

            // Index 0 is the width and index 1 the height, in the units the implementation
            // returns.
            int[] notchSize = platformInfo.getNotchSize();
            values.put(NOTCH_WIDTH_KEY, notchSize[0]);
            values.put(NOTCH_HEIGHT_KEY, notchSize[1]);

            values.put(PLATFORM, platform);
            values.put(STATUS_BAR_HEIGHT, statusHeight);
            values.put(DEVICE_MODEL, Build.MODEL);

            values.put(BOTTOM_SPACE, 0);

            return values;
        } catch (Throwable err) {
        }


        // Reached only when the try block threw, so a failure in a vendor lookup does not stop the
        // module from loading.
        return super.getConstants();
    }

    /**
     * Checks run in a fixed order and the first contained substring wins, so a manufacturer string
     * holding two names gets the earlier one. Returns null for an empty or unmatched string; the
     * OnePlus and Meizu objects are built without a context.
     */
    private INotchScreen getScreenInfo(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return null;
        }

        if (platform.contains(HuaWeiDevice.PLATFORM_NAME )) {
            return new HuaWeiDevice(getReactApplicationContext());
        }

        if (platform.contains("oppo")) {
            return new OppoDevice(getReactApplicationContext());
        }

        if (platform.contains(VivoDevice.PLATFORM_NAME)) {
            return new VivoDevice(getReactApplicationContext());
        }

        if (platform.contains(XiaoMiDevice.PLATFORM_NAME)) {
            return new XiaoMiDevice(getReactApplicationContext());
        }

        if (platform.contains("oneplus")) {
            return new OnePlusDevice();
        }


        if (platform.contains("meizu")) {
            return new MeizuDevice();
        }

        return  null;
    }

    /**
     * React Native registers and looks up the module by this name.
     */
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
