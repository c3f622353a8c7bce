/* Stand-in for the Alipay SDK's PayTask, which Maven Central does not serve: every payment answers unpaid
 * (resultStatus "6001", the user left the payment) unless a test has called PayTask.setTestResult. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> testResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test switch: the map payV2 answers from now on; null restores the unpaid answer. */
    public static void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    /**
     * Opens no Alipay checkout, whereas the real SDK runs the payment and returns its outcome.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = testResult;
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
