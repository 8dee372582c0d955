/*
 * Turns a Base64-encoded server reply into an HttpResultBean with a local status: 1 with the
 * parsed model, 2 with an error message, or 3 when decoding yields nothing. getResponse decodes
 * the text as UTF-8, and Analyze then reads the JSON status field to choose the branch.
 */
package com.ixtemex.sdk.http;

import android.text.TextUtils;

import com.ixtemex.okgo.Convert;
import com.ixtemex.sdk.tools.Base64;
import com.ixtemex.sdk.tools.MCErrorCodeUtils;
import com.ixtemex.sdk.tools.MCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAnalyze<T> {
    private static final String TAG = "HttpAnalyze";

    /**
     * 获取返回值
     */
    private String getResponse(String str, String action) {
        MCLog.i(TAG, "base64 获取" + action + "返回:" + str);
        // Stays empty if decoding throws, which Analyze treats as a decode failure.
        String response = "";
        try {
            response = new String(Base64.decode(str), "utf-8");//解密
        } catch (Exception e) {
            MCLog.e(TAG, "decode:" + e);
        }
        MCLog.w(TAG, "获取" + action + "返回:" + response);

        return response;
    }

    public HttpResultBean Analyze(String modelUrl, Class<?> clazz, String action) {

        try {
            String response = getResponse(modelUrl, action);
            if (response.equals("")) {//数据未经过base64解密
                HttpResultBean resultBean = new HttpResultBean();
                resultBean.setStatus(3);
                resultBean.setMsg("base64 解密报错");
                return resultBean;
            }
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when status is missing, which falls into the error branch.
            int status = jsonObject.optInt("status");
            //status为200或1都视为成功
            if (status == 200 || status == 1) {
                // The whole decoded reply, not a sub-object, is mapped onto clazz.
                T model = (T) Convert.fromJson(response, clazz);
                HttpResultBean resultBean = new HttpResultBean();
                resultBean.setStatus(1);
                resultBean.setData(model);
                return resultBean;
            } else {
                String errorMsg = "";
                // A server message wins, and the status is mapped to text only when return_msg is
                // empty; for example, status 0 with an empty return_msg takes its message from
                // MCErrorCodeUtils.getErrorMsg(0).
                if (!TextUtils.isEmpty(jsonObject.optString("return_msg"))) {
                    errorMsg = jsonObject.optString("return_msg");
                } else {
                    errorMsg = MCErrorCodeUtils.getErrorMsg(status);
                }
                MCLog.e(TAG, action + "--ErrorMsg:" + errorMsg);
                HttpResultBean resultBean = new HttpResultBean();
                resultBean.setStatus(2);
                resultBean.setMsg(errorMsg);
                return resultBean;
            }
        } catch (JSONException e) {
            // Text that decodes but is not a JSON object ends here with status 2.
            MCLog.e(TAG, "解析" + action + "异常 JSONException:" + e);
            HttpResultBean resultBean = new HttpResultBean();
            resultBean.setStatus(2);
            resultBean.setMsg("解析" + action + "报错");
            return resultBean;
        }
    }
}
