// Stand-in for React Native's ViewManager: the real bridge needs native libraries that cannot load on this JVM.
package com.facebook.react.uimanager;

/**
 * Native views for JS; no package of this app has any.
 */
public abstract class ViewManager {
}
