package io.terminus.screen.platform;

import io.terminus.screen.utils.ScreenUtils;

/**
 * Flyme tells a notched ("fringe") phone through FlymeFeature.IS_FRINGE_DEVICE, and its height
 * through the system dimension fringe_height; it gives no width.
 */
public class MeizuDevice implements INotchScreen {

	public static final String PLATFORM_NAME = "meizu";

	private final String NOTCH_CLASS = "flyme.config.FlymeFeature";

	@Override
	public boolean hasNotchInScreen() {
		try {
			Class FlymeFeature = Class.forName(NOTCH_CLASS);
			// A static field, hence get(null). Throwable also covers the class being absent on
			// phones without Flyme.
			return (boolean) FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE").get(null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public int[] getNotchSize() {
		if (!hasNotchInScreen()) {
			return new int[]{0, 0};
		}
		// Width stays 0; height is 0 too when the system has no fringe_height.
		return new int[]{0, ScreenUtils.systemDimenDp("fringe_height")};
	}

	@Override
	public boolean hasNotchStatusDisplay() {
		return hasNotchInScreen();
	}

	@Override
	public int getStatusHeight() {
		// Flyme gives no status bar height here.
		return 0;
	}
}
