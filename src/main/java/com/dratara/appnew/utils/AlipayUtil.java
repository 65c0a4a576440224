/*
 * Runs one Alipay payment and reports its outcome through AlipayResultCallBack. doPay calls the
 * SDK's blocking payV2 on a new thread, then posts the result map to the main looper. There,
 * deliver picks one callback by the resultStatus value, so callbacks always arrive on the main
 * thread.
 */
package com.dratara.appnew.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付
 */
public class AlipayUtil {
    public static final int ERROR_RESULT = 1;   // 支付结果解析错误
    public static final int ERROR_PAY = 2;      // 支付失败
    public static final int ERROR_NETWORK = 3;  // 网络连接错误

    private final Activity mActivity;
    private final String mParams;
    private final AlipayResultCallBack mCallback;

    public AlipayUtil(Activity activity, String params, AlipayResultCallBack callback) {
        mActivity = activity;
        mParams = params;
        mCallback = callback;
    }

    public void doPay() {
        // The handler is created before the thread starts, so the result can be handed back to the
        // main thread even though payV2 blocks the thread that calls it.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(mActivity).payV2(mParams, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        }).start();
    }

    private void deliver(Map<String, String> result) {
        // A null map, or a missing or empty resultStatus, becomes onError(ERROR_RESULT), i.e. code
        // 1.
        String status = result == null ? null : result.get("resultStatus");
        if (TextUtils.isEmpty(status)) {
            mCallback.onError(ERROR_RESULT);
        } else if ("9000".equals(status)) {
            mCallback.onSuccess(result);
        } else if ("8000".equals(status)) {
            mCallback.onDealing();
        } else if ("6001".equals(status)) {
            mCallback.onCancel();
        } else if ("6002".equals(status)) {
            mCallback.onError(ERROR_NETWORK);
        } else {
            mCallback.onError(ERROR_PAY);
        }
    }

    public interface AlipayResultCallBack {
        void onSuccess(Map<String, String> pay_result);

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }
}
