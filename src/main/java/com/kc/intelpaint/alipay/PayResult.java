/*
 * Reads the result map that PayTask.payV2 hands back. The map carries three entries:
 * "resultStatus" (9000 paid, 6001 cancelled by the user, 6002 network error, other codes failed),
 * "result" (the signed result text of a finished payment) and "memo" (a message for the user).
 * A missing entry, or a null map, reads as null.
 */
package com.kc.intelpaint.alipay;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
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

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
