// Stand-in for Umeng push's UTrack: the SDK's transport is native and its servers can't be reached here.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
