/*
 * Checks a verification code with the server for either a phone number or an email address, chosen
 * by code_type. The caller fills the fields through the setters and then calls post with a
 * Handler. post picks the endpoint, getParamStr builds the body using the same code_type choice,
 * and the async callback reports back through sendResult as a Message whose what is
 * CheckCodeSuccessful or CheckCodeFailure.
 */
package com.ixtemex.sdk.http.request;

import android.os.Handler;
import android.os.Message;

import com.ixtemex.okgo.JsonCallback;
import com.ixtemex.okgo.OkGo;
import com.ixtemex.okgo.model.Response;
import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.http.HttpAnalyze;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.http.bean.VerificationPhoneBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class CheckVerification {
    private static final String TAG = "CheckVerification";
    private String phone;
    private String email;
    private String code;
    /**
     * Exactly the string "1" selects phone, and any other non-null value selects email. It must be
     * set before post, because both post and getParamStr call equals on it.
     */
    private String code_type;

    private Handler handler;

    /**
     * 创建post请求的参数
     *
     * @return 返回请求参数
     */
    private String getParamStr() {

        Map<String, String> map = new HashMap<>();
        String key = "";
        String value = "";
        // Only one of phone or email is sent, under its own key. For example, code_type "1" with a
        // phone set gives the keys phone, code and game_id.
        if (code_type.equals("1")) {
            key = "phone";
            value = phone;
        } else {
            key = "email";
            value = email;
        }
        map.put(key, value);
        map.put("code", code);
        map.put("game_id", SDKConfig.getInstance().getGameId());

        return RequestParamUtil.getRequestParamString(map,TAG);
    }

    /**
     * 统一处理通知数据
     *
     * @param what 定义信息
     * @param obj  数据
     */
    private void sendResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        // Queues the message on the Handler's Looper, so the receiver handles the result on that
        // Looper's thread.
        handler.sendMessage(msg);
    }

    public void post(final Handler h) {
        // Stored before the request starts, because both callbacks call sendResult, which reads
        // this field.
        this.handler = h;

        String url;
        if (code_type.equals("1")) {
            url = HttpLink.getInstance().getCheckPhoneCode();//手机号
        } else {
            url = HttpLink.getInstance().getCheckMailCode();//邮箱
        }
        OkGo.<String>post(url).tag(this).upString(getParamStr()).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                HttpAnalyze h1 = new HttpAnalyze();
                HttpResultBean data = h1.Analyze(body, VerificationPhoneBean.class, "验证验证码");
                // Status 1 passes the parsed VerificationPhoneBean data, status 2 passes the
                // server's message text, and any other status falls through to a generic
                // network-error string.
                if (data.getStatus() == 1) {
                    sendResult(HttpResult.CheckCodeSuccessful, data.getData());
                    return;
                } else if (data.getStatus() == 2) {
                    sendResult(HttpResult.CheckCodeFailure, data.getMsg());
                    return;
                }
                sendResult(HttpResult.CheckCodeFailure, "网络异常");
            }

            @Override
            public void onError(Response<String> response) {
                if (response.getException() != null) {
                    MCLog.e("验证验证码失败", response.getException().getMessage());
                }
                sendResult(HttpResult.CheckCodeFailure, "网络异常");
            }
        });
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
