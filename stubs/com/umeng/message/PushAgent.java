// Stand-in for Umeng push's PushAgent: the SDK's transport is native and its servers can't be reached here.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The device's push registration: register (after UMConfigure.init) gives the device a token, kept
 * across launches; aliases are kept per type and tags in the TagManager.
 */
public class PushAgent {

    private static final String PREFS = "umeng_push_agent";
    private static final String TOKEN_KEY = "device_token";
    private static PushAgent sInstance;

    private final Context mContext;
    private final Map<String, Set<String>> mAliases = new HashMap<>();
    private final TagManager mTagManager = new TagManager(this);
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /**
     * No notification shade is drawn here, so the number shown has no effect.
     */
    public void setDisplayNotificationNumber(int number) {
    }

    /**
     * Unlike Umeng, whose register gets the device token from its servers and answers later, this
     * one answers at once on the calling thread with a random UUID minus its dashes, saved in
     * shared preferences so later calls return the same token.
     */
    public void register(IUmengRegisterCallback callback) {
        if (!UMConfigure.isInit()) {
            callback.onFailure("-1", "UMConfigure.init has not run");
            return;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN_KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(TOKEN_KEY, token).commit();
        }
        callback.onSuccess(token);
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN_KEY, "");
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mClickHandler;
    }

    /**
     * Aliases here live only in this object's memory; Umeng binds them on its servers instead.
     */
    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (registered(callBack)) {
            aliasesOf(type).add(alias);
            callBack.onMessage(true, "alias added");
        }
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (registered(callBack)) {
            aliasesOf(type).clear();
            aliasesOf(type).add(alias);
            callBack.onMessage(true, "alias set");
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (!registered(callBack)) {
            return;
        }
        if (aliasesOf(type).remove(alias)) {
            callBack.onMessage(true, "alias deleted");
        } else {
            callBack.onMessage(false, "alias " + alias + " of type " + type + " not bound");
        }
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    private Set<String> aliasesOf(String type) {
        if (!mAliases.containsKey(type)) {
            mAliases.put(type, new LinkedHashSet<String>());
        }
        return mAliases.get(type);
    }

    private boolean registered(UTrack.ICallBack callBack) {
        if (getRegistrationId().isEmpty()) {
            callBack.onMessage(false, "device not registered");
            return false;
        }
        return true;
    }
}
