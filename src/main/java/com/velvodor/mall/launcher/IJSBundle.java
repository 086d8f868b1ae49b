/*
 * Callback invoked when a JavaScript bundle has finished loading.
 */
package com.velvodor.mall.launcher;

public interface IJSBundle {
    void onBundleLoadFinish();
}
