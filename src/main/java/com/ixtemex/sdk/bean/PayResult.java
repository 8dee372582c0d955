package com.ixtemex.sdk.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the status code out of the Alipay result string
 * "resultStatus={9000};memo={...};result={...}"; a null or foreign string gives "".
 */
public class PayResult {

    private String resultStatus = "";

    public PayResult(String rawResult) {
        if (rawResult != null) {
            // The match is non-greedy, so the first closing brace ends the code:
            // "resultStatus={9000};memo={}" gives "9000".
            Matcher m = Pattern.compile("resultStatus=\\{(.*?)\\}").matcher(rawResult);
            if (m.find()) {
                resultStatus = m.group(1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
