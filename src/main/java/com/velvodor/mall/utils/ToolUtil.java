/*
 * Reports whether the calling code runs in the app's main process. It finds the current pid among
 * the running processes and compares that process's name with the package name, which is the
 * default name of the main process. Any exception yields false.
 */
package com.velvodor.mall.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class ToolUtil {

    public static boolean isMainProcess(Context context) {
        try {
            String packageName = context.getApplicationContext().getPackageName();
            int myPid = android.os.Process.myPid();
            String processName = "";
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                // If no entry matches, processName stays empty and the check below returns false.
                if (process.pid == myPid) {
                    processName = process.processName;
                    break;
                }
            }
            return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(processName) && TextUtils.equals(packageName, processName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
