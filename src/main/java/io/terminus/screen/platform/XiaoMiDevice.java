/*
 * Reports notch facts on Xiaomi devices. Whether a notch exists and how large it is come from the
 * framework dimension resources notch_height and notch_width. The setting force_black in
 * Settings.Global decides the status display. A resource counts as present when getIdentifier
 * returns a nonzero id.
 */
package io.terminus.screen.platform;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import io.terminus.screen.utils.ScreenUtils;

public class XiaoMiDevice implements INotchScreen {

	public static final String PLATFORM_NAME = "xiaomi";

	private final String PROPERTY = "ro.miui.notch";

	private Context context;

	public XiaoMiDevice(Context context) {
		this.context = context;
	}

	@Override
	public boolean hasNotchInScreen() {

		try {
			// Only the presence of the resource matters here, not its value.
			int id = context.getResources().getIdentifier("notch_height", "dimen", "android");
			if (id > 0) {
				return true;
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public int[] getNotchSize() {
		int[] ret = new int[]{0, 0};

		// There is no try block in this method, so resource exceptions reach the caller's catch.
		// Each dimension is read on its own, so a height without a width gives {0, heightInDp}.
		int id = context.getResources().getIdentifier("notch_height", "dimen", "android");
		if (id > 0) {
			int h = context.getResources().getDimensionPixelSize(id);
			ret[1] = ScreenUtils.px2dp(context, h);
		}

		id = context.getResources().getIdentifier("notch_width", "dimen", "android");
		if (id > 0) {
			int w = context.getResources().getDimensionPixelSize(id);
			ret[0] = ScreenUtils.px2dp(context, w);
		}

		return ret;
	}

	@Override
	public boolean hasNotchStatusDisplay() {

		// Only API levels above JELLY_BEAN_MR1 read the setting.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return false;
		}

		// An absent setting falls back to 0, so only a stored 1 yields true.
		return Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 1;
	}


	@Override
	public int getStatusHeight() {
		// Returns raw pixels, unlike getNotchSize, which converts to dp.
		int id = context.getResources().getIdentifier(
			"status_bar_height",
			"dimen",
			"android"
		);

		if (id > 0) {
			return context.getResources().getDimensionPixelSize(id);
		}

		return 0;

	}
}
