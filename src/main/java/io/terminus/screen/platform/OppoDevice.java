package io.terminus.screen.platform;

import android.content.Context;

import io.terminus.screen.utils.ScreenUtils;

/**
 * Oppo marks a notched screen with a system feature; its notch is 324 x 80 px.
 */
public class OppoDevice implements INotchScreen {

	public static final String PLATFORM_NAME = "oppo";

	private final String NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";

	/**
	 * Fixed pixel sizes, the same on every Oppo model.
	 */
	private final int NOTCH_WIDTH = 324;
	private final int NOTCH_HEIGHT = 80;

	private Context context;

	public OppoDevice(Context context) {
		this.context = context;
	}

	@Override
	public boolean hasNotchInScreen() {
		// Throwable, so a failing lookup reports no notch.
		try {
			return context.getPackageManager().hasSystemFeature(NOTCH_FEATURE);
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
		// Converted to dp at this screen's density: at 3.0, 324 x 80 px gives 108 x 27 dp.
		return new int[]{ScreenUtils.px2dp(context, NOTCH_WIDTH), ScreenUtils.px2dp(context, NOTCH_HEIGHT)};
	}

	@Override
	public boolean hasNotchStatusDisplay() {
		return hasNotchInScreen();
	}

	/**
	 * The status bar is as tall as the notch, in pixels.
	 */
	@Override
	public int getStatusHeight() {
		// Unlike getNotchSize, this is not converted to dp.
		return hasNotchInScreen() ? NOTCH_HEIGHT : 0;
	}
}
