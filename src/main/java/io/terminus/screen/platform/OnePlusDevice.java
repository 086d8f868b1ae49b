package io.terminus.screen.platform;

import android.os.Build;

import io.terminus.screen.utils.ScreenUtils;

import java.util.Arrays;
import java.util.List;

/**
 * OnePlus offers no notch API; its notched models are known by name, and their notch fits the
 * status bar, whose height it is given (the width is not known).
 */
public class OnePlusDevice implements INotchScreen {

	public static final String PLATFORM_NAME = "oneplus";

	/**
	 * Matched exactly against Build.MODEL; any other notched model must be added here.
	 */
	private final List<String> NOTCH_MODELS = Arrays.asList("ONEPLUS A6000", "ONEPLUS A6003", "ONEPLUS A6010", "ONEPLUS A6013");

	@Override
	public boolean hasNotchInScreen() {
		return NOTCH_MODELS.contains(Build.MODEL);
	}

	@Override
	public int[] getNotchSize() {
		if (!hasNotchInScreen()) {
			return new int[]{0, 0};
		}
		// The notch gets the status bar's height in dp, and a width of 0.
		return new int[]{0, ScreenUtils.systemDimenDp("status_bar_height")};
	}

	@Override
	public boolean hasNotchStatusDisplay() {
		return hasNotchInScreen();
	}

	@Override
	public int getStatusHeight() {
		return 0;
	}
}
