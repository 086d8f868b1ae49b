package com.dorsario.social.base.model;

import com.facebook.react.bridge.WritableMap;

/**
 * A result that JavaScript receives as a map.
 */
public interface ITerminusSocialModel {
    /**
     * Returns the map JavaScript receives for this result.
     */
    WritableMap formatForRCT();
}
