// Stand-in for Umeng push's TagManager: the SDK's transport is native and its servers can't be reached here.
package com.umeng.message.tag;

import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The device's tags; a call fails before registration, and deleting fails for a tag not set.
 */
public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final PushAgent mPushAgent;
    private final Set<String> mTags = new LinkedHashSet<>();

    public TagManager(PushAgent pushAgent) {
        mPushAgent = pushAgent;
    }

    public void addTags(TCallBack callBack, String... tags) {
        if (registered(callBack)) {
            mTags.addAll(Arrays.asList(tags));
            callBack.onMessage(true, new ITagManager.Result(ITagManager.SUCCESS, null));
        }
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        if (!registered(callBack)) {
            return;
        }
        if (!mTags.containsAll(Arrays.asList(tags))) {
            callBack.onMessage(false, new ITagManager.Result(ITagManager.FAIL, "tag not set: " + Arrays.toString(tags)));
            return;
        }
        mTags.removeAll(Arrays.asList(tags));
        callBack.onMessage(true, new ITagManager.Result(ITagManager.SUCCESS, null));
    }

    private boolean registered(TCallBack callBack) {
        if (mPushAgent.getRegistrationId().isEmpty()) {
            callBack.onMessage(false, new ITagManager.Result(ITagManager.FAIL, "device not registered"));
            return false;
        }
        return true;
    }
}
