package io.terminus.screen.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

	/**
	 * Pixels to dp at the screen's density, rounded.
	 */
	public static int px2dp(Context context, int px) {
		return px2dp(context.getResources(), px);
	}

	/**
	 * A dimension of the system's own, in dp; 0 when the system has none by that name.
	 */
	public static int systemDimenDp(String name) {
		Resources resources = Resources.getSystem();
		int id = resources.getIdentifier(name, "dimen", "android");
		// getIdentifier returns 0 for an unknown name; real ids are positive.
		return id > 0 ? px2dp(resources, resources.getDimensionPixelSize(id)) : 0;
	}

	private static int px2dp(Resources resources, int px) {
		// Adding 0.5 and truncating rounds positive values to nearest: 80 px at density 3.0 is
		// 26.67, giving 27.
		return (int) (px / resources.getDisplayMetrics().density + 0.5f);
	}
}
