/*
 * Stand-in for the WeChat Pay wrapper (com.tsy's pay SDK). WeChat Pay is a billing service that
 * this build does not hold: every payment answers unpaid, as when WeChat is missing.
 */
package com.tsy.sdk.pay.weixin;

import android.content.Context;

public class WXPay {
    private static WXPay instance;

    public static void init(Context context, String appId) {
        instance = new WXPay();
    }

    public static WXPay getInstance() {
        return instance;
    }

    public void doPay(String payParam, WXPayResultCallBack callback) {
        callback.onError(1);
    }

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int errorCode);

        void onCancel();
    }
}
