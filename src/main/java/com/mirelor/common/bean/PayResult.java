/*
 * Splits a raw payment result string on semicolons and keeps the braced value of each
 * resultStatus, result and memo part; an empty or null string leaves every field null.
 */
package com.mirelor.common.bean;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 "resultStatus={9000};memo={...};result={...}" 格式的结果串。
 * resultStatus：9000 支付成功，8000 结果确认中，其他为失败。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result=")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo=")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // A value must sit between key={ and the last closing brace of its part; e.g. "memo={ok}"
        // yields "ok", while "memo=ok" has no such prefix and yields an empty string.
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
