// Stand-in for the unify pay plugin's UnifyPayRequest: a billing service, not rebuilt here.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public static final String CHANNEL_ALIPAY_MINI_PROGRAM = "04";

    public String payChannel;
    public String payData;
}
