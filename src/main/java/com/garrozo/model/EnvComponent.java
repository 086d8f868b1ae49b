/*
 * Holds one switchable environment's ID and display name, both fixed at construction, along with a
 * mutable default flag, and renders all three as a React map for JavaScript.
 */
package com.garrozo.model;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * One environment the app can switch to; the default flag marks the current one.
 */
public class EnvComponent {
    private final String id;
    private final String name;
    private boolean isDefault;

    public EnvComponent(String id, String name, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getDefault() {
        return isDefault;
    }

    /**
     * This is the only field that can change after construction.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public WritableMap toWritableMap() {
        // A fresh map is built on every call, showing the flag as it is at that moment.
        WritableMap map = Arguments.createMap();
        map.putString("id", id);
        map.putString("name", name);
        map.putBoolean("isDefault", isDefault);
        return map;
    }
}
