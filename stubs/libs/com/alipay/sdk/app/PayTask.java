/*
 * Stand-in for the Alipay SDK's PayTask. Alipay is a billing service that this build does not
 * hold: every payment answers unpaid (resultStatus 6001, cancelled), unless a test has set
 * another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String testResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the following payments answer; null answers none. */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Unlike Alipay's SDK, shows no payment screen and returns only resultStatus.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (testResultStatus != null) {
            result.put("resultStatus", testResultStatus);
        }
        return result;
    }
}
