// Stand-in for the unify pay plugin's UnifyPayListener: a billing service, not rebuilt here.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
