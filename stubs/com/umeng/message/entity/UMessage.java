// Stand-in for Umeng push's UMessage: the SDK's transport is native and its servers can't be reached here.
package com.umeng.message.entity;

import java.util.Map;

/**
 * A delivered notification: what a click opens (after_open, with url or activity) and its extra fields.
 */
public class UMessage {
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String after_open = NOTIFICATION_GO_APP;
    public String url;
    public String activity;
    public Map<String, String> extra;
}
