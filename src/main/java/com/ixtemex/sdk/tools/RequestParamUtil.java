package com.ixtemex.sdk.tools;

import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.bean.ZfbPay;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds every request body: the JSON object of the non-null parameters plus "md5_sign", the
 * lowercase hex MD5 of their values in ascending key order followed by SDKConfig.getKey() (the way
 * ZfbPay checks an order's sign), all Base64 encoded. The label only names the request in the log.
 */
public class RequestParamUtil {

    public static String getRequestParamString(Map<String, String> params, String label) {
        // TreeMap sorts the keys in String order, which fixes the order the values are joined in
        // for the sign.
        Map<String, String> sorted = new TreeMap<>();
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        // For example, {price "6", game_id "1"} joins as "16", and the key is appended after that.
        for (String value : sorted.values()) {
            values.append(value);
        }
        // md5_sign is added after the values are joined, so it is not part of its own hash.
        sorted.put("md5_sign", ZfbPay.stringToMD5(values + SDKConfig.getInstance().getKey()));
        String json = new JSONObject(sorted).toString();
        MCLog.i(label, "请求参数:" + json);
        return Base64.encode(json.getBytes(StandardCharsets.UTF_8));
    }
}
