// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. Billing is not
// rebuilt: payV2 answers as if the user cancelled ({"resultStatus": "6001", "memo": "用户取消", "result": ""}),
// so every Alipay payment stays unpaid. Only a test's own call to setPaidForTest(true) makes it answer paid
// ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes later payV2 calls answer paid (true) or cancelled (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
        }
        result.put("result", "");
        return result;
    }
}
