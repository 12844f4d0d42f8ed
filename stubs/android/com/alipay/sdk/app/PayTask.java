// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. Billing is not
// rebuilt: payV2 answers as if the user cancelled ({"resultStatus": "6001", "memo": "用户取消", "result": ""}),
// so every Alipay payment stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
