/*
 * Reports notch facts on Vivo devices by calling android.util.FtFeature.isFeatureSupport through
 * reflection. The notch size and status height are fixed values, not measurements. getNotchSize
 * and hasNotchStatusDisplay both repeat the reflective check, and any failure in it counts as no
 * notch.
 */
package io.terminus.screen.platform;

import android.content.Context;

import java.lang.reflect.Method;

public class VivoDevice implements  INotchScreen {

	public static final String PLATFORM_NAME = "vivo";

	private final String NOTCH_CLASS = "android.util.FtFeature";

	/**
	 * Returned as {width, height} by getNotchSize, and only when the feature check succeeds.
	 */
	private final int NOTCH_HEIGHT = 27;
	private final int NOTCH_WIDTH = 100;

	private final int STATUS_HEIGHT = 32;

	private Context context;

	public VivoDevice(Context context) {
		this.context = context;
	}

	@Override
	public boolean hasNotchInScreen() {
		boolean ret = false;

		try {
			ClassLoader classLoader = context.getClassLoader();
			Class FtFeature = classLoader.loadClass(NOTCH_CLASS);
			Method method = FtFeature.getMethod("isFeatureSupport", int.class);

			// 0x20 is the notch feature flag
			ret = (boolean)method.invoke(FtFeature, 0x20);

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int[] getNotchSize() {
		int[] ret = new int[]{0, 0};

		// Runs the reflective lookup again, because no result is cached.
		if (hasNotchInScreen()) {
			ret = new int[]{NOTCH_WIDTH, NOTCH_HEIGHT};
		}

		return ret;
	}

	@Override
	public boolean hasNotchStatusDisplay() {
		return hasNotchInScreen();
	}

	@Override
	public int getStatusHeight() {
		return STATUS_HEIGHT;
	}
}
