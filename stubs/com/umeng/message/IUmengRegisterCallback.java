// Stand-in for Umeng push's IUmengRegisterCallback: the SDK's transport is native and its servers can't be reached here.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
