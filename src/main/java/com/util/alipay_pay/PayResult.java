/*
 * Reads the map that the Alipay SDK returns after payment into three fields: resultStatus, result
 * and memo. Any other keys are ignored.
 */
package com.util.alipay_pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的 Map：resultStatus、result、memo）
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so getResultStatus returns null and matches no
        // status code.
        if (rawResult == null) {
            return;
        }
        // Keys are matched by exact name; a differently spelled key leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // Renders the fields in the form "resultStatus={9000};memo={...};result={...}", printing
        // "null" for any field that is missing.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * 结果码（9000成功，8000处理中，4000失败，6001用户取消……）
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 同步返回需要验证的信息
     */
    public String getResult() {
        return result;
    }
}
