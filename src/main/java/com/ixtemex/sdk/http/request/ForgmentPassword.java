/*
 * Submits a password reset: the user id, new password, verification code, phone and code type go
 * to the forgotten-password endpoint, and the outcome goes to a caller's Handler. The setters fill
 * the fields, and post stores the Handler and starts the request. getParamStr reads the fields at
 * that moment, and the callback sends fogetPassSuccessful with the parsed AccountUserLoginBean
 * data or fogetPassFailure with a message.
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
import com.ixtemex.sdk.http.bean.AccountUserLoginBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgmentPassword {
    private static final String TAG = "ForgmentPassword";

    private Handler handler;

    private String id;
    private String password;
    private String vcode;
    private String phone;
    private int code_type;

    /**
     * 创建post请求的参数
     *
     * @return 返回请求参数
     */
    private String getParamStr() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", id);
        map.put("game_id", SDKConfig.getInstance().getGameId());
        map.put("password", password);
        map.put("code", vcode);
        map.put("phone", phone);
        // code_type is a primitive int, so it is never null; concatenation turns 1 into "1", and
        // if setCodeType was never called, "0" is sent.
        map.put("code_type", code_type + "");
        return RequestParamUtil.getRequestParamString(map, TAG);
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
        handler.sendMessage(msg);
    }

    public void post(final Handler h) {
        // Must be assigned before execute, because both callbacks call sendResult, which reads
        // this field.
        this.handler = h;
        OkGo.<String>post(HttpLink.getInstance().getForgmentPasswordUrl()).tag(this).upString(getParamStr()).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                HttpAnalyze h1 = new HttpAnalyze();
                HttpResultBean data = h1.Analyze(body, AccountUserLoginBean.class, "忘记密码");
                // Each callback sends one message: the parsed data for status 1, the server's
                // message for status 2, and a fixed network-error text for any other status.
                if (data.getStatus() == 1) {
                    sendResult(HttpResult.fogetPassSuccessful, data.getData());
                    return;
                } else if (data.getStatus() == 2) {
                    sendResult(HttpResult.fogetPassFailure, data.getMsg());
                    return;
                }
                sendResult(HttpResult.fogetPassFailure, "网络异常");
            }

            @Override
            public void onError(Response<String> response) {
                if (response.getException() != null) {
                    MCLog.e("忘记密码失败", response.getException().getMessage());
                }
                // A transport failure logs the exception message when there is one, then reports
                // the same generic text as an unknown status.
                sendResult(HttpResult.fogetPassFailure, "网络异常");
            }
        });
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setCodeType(int code_type) {
        this.code_type = code_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
