package com.dorsario.social.base.model;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;

/**
 * A share request from JavaScript; bitmap holds the downloaded image once fetched.
 */
public class TerminusSocialShareModel {
    public String channel;
    public String shareType;
    public String title;
    public String content;
    public String url;
    public String image;
    public String userName;
    public String path;
    public int miniprogramType;
    /**
     * Not read from the map; null until the image is fetched, and still null if the download
     * fails.
     */
    public byte[] bitmap;

    public TerminusSocialShareModel(ReadableMap map) {
        channel = map.getString("channel");
        shareType = map.getString("shareType");
        title = map.getString("title");
        content = map.getString("content");
        url = map.getString("url");
        image = map.getString("image");
        userName = map.getString("userName");
        path = map.getString("path");
        // Only read when present; without the key the type stays 0.
        if (map.hasKey("miniprogramType")) {
            miniprogramType = map.getInt("miniprogramType");
        }
    }

    /**
     * A share needs its type; what each type needs more is checked when its message is built.
     */
    public boolean shareContentCheck() {
        return !TextUtils.isEmpty(shareType);
    }

    /**
     * True for any non-empty string; it is not checked to be a URL.
     */
    public boolean isShareWithImage() {
        return !TextUtils.isEmpty(image);
    }
}
