/*
 * Wraps the key/value map an Alipay payment call returns and reads its three fields once, in the
 * constructor; with a null map all three getters return null.
 */
package com.sc.scpet.tools;

import java.util.Map;

/**
 * The map an Alipay payment answers with: resultStatus ("9000" paid), result and memo.
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    public void parseResult() {
        if (rawResult == null) {
            return;
        }
        // A key missing from the map leaves its field null, the same as a null map.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
