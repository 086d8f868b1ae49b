/*
 * Static helpers that inspect the app's own package at runtime: whether a permission is requested,
 * whether an activity is declared, and reading a string meta-data value. None of them throws;
 * problems are logged under the caller's tag.
 */
package com.galbeto.pay.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.common.logging.FLog;

public class EnvCheckUtil {

    /**
     * Returns silently on an exact name match and otherwise logs the missing permission. If the
     * app requests no permissions, requestedPermissions is null and the resulting exception is
     * logged by the catch instead.
     */
    public static void checkPermission(String permissionName, Context context, String tagName) {
        if (context == null) {
            FLog.w(tagName, "context 为空，内部错误或者未调用初始化方法");
            return;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            for (String permission : permissions) {
                if (permission.equals(permissionName))
                    return;
            }
            FLog.w(tagName, "AndroidManifest.xml 没有监测到 " + permissionName + ", 请在项目的 AndroidManifest.xml 中配置");
        } catch (Exception exception) {
            FLog.w(tagName, exception.toString());
        }
    }

    /**
     * Only NameNotFoundException is caught, and a declared activity logs nothing.
     */
    public static void checkActivityInfo(String activityName, Context context, String tagName) {

        if (context == null) {
            FLog.w(tagName, "context 为空，内部错误或者未调用初始化方法");
            return;
        }
        try {
            ComponentName componentName = new ComponentName(context.getPackageName(), activityName);
            context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            FLog.w(tagName, "AndroidManifest.xml 没有检测到 " + activityName + ", 请在项目的 AndroidManifest.xml 中配置");
        }
    }

    /**
     * Returns null when the lookup fails, when there is no meta-data bundle, or when the key is
     * absent or its value is not a string.
     */
    public static String getMetaData(String key, Context context, String tagName) {
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (bundle != null)
                return bundle.getString(key);
        } catch (Exception e) {
            FLog.w(tagName, e.toString());
        }
        return null;
    }
}
