/*
 * Copies three entries out of a raw result map into fields when the object is built.
 */
package com.belvitia.lelstudent.entity.alipay;

import java.util.Map;

/**
 * The result map of an Alipay payment; resultStatus 9000 means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null, and a key missing from the map also yields null, so
     * check resultStatus for null; being a String, it is compared with "9000" as text, not as a
     * number.
     */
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

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
