/*
 * Callback contract mirroring the activity lifecycle stages: create, resume, pause and destroy.
 */
package com.velvodor.mall.launcher;

public interface IActivityLifeCycle {
    void onCreate();
    void onResume();
    void onPause();
    void onDestroy();
}
