/*
 * Reports notch facts on Huawei devices. The notch check and the notch size both load the vendor
 * class HwNotchSizeUtil by name through the context's class loader and call it by reflection.
 * Whether the status display is on comes from the secure setting display_notch_status. Each method
 * catches every Throwable and falls back to false or {0, 0}, so a device without the vendor class
 * reads as having no notch.
 */
package io.terminus.screen.platform;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import io.terminus.screen.utils.ScreenUtils;

import java.lang.reflect.Method;

public class HuaWeiDevice implements INotchScreen {

	public static final String PLATFORM_NAME = "huawei";

	private final String NOTCH_CLASS = "com.huawei.android.util.HwNotchSizeUtil";

	private final String DISPLAY_NOTCH_STATUS = "display_notch_status";

	private Context context;

	public HuaWeiDevice(Context context) {
		this.context = context;
	}

	@Override
	public boolean hasNotchInScreen() {
		boolean ret = false;

		try {
			System.out.println("----------native huawei--------------");
			ClassLoader classLoader = context.getClassLoader();
			// The class is loaded anew on each call; if it is absent, the exception is caught
			// below and ret stays false.
			Class HwNotchSizeUtil = classLoader.loadClass(NOTCH_CLASS);
			System.out.println(HwNotchSizeUtil);

			Method method = HwNotchSizeUtil.getMethod("hasNotchInScreen");

			System.out.println(method);

			ret = (boolean) method.invoke(HwNotchSizeUtil);

			System.out.println(ret);

			System.out.println("----------end--------------");

		} catch(Throwable e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int[] getNotchSize() {
		// Stays {0, 0} if loading or invoking fails; on success it is replaced by the vendor's
		// array, whose two pixel values are converted to dp in place.
		int[] ret = new int[]{0, 0};

		try {
			ClassLoader classLoader = context.getClassLoader();
			Class HwNotchSizeUtil = classLoader.loadClass(NOTCH_CLASS);
			Method method = HwNotchSizeUtil.getMethod("getNotchSize");
			ret = (int[])method.invoke(HwNotchSizeUtil);
			ret[0] = ScreenUtils.px2dp(context, ret[0]);
			ret[1] = ScreenUtils.px2dp(context, ret[1]);
		} catch(Throwable e) {
		}

		return ret;
	}

	@Override
	public boolean hasNotchStatusDisplay() {
		boolean ret = false;

		try {
			ContentResolver contentResolver = context.getContentResolver();
			// The default 1 applies when the setting is absent, so only an explicit 0 yields true.
			int value = Settings.Secure.getInt(contentResolver, DISPLAY_NOTCH_STATUS, 1);

			if (value == 0) {
				ret = true;
			}

		} catch(Throwable e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int getStatusHeight() {
		return 0;
	}
}
