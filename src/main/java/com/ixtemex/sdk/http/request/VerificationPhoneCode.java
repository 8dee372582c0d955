/*
 * Asks the server to send a verification code to a phone number and reports the result to a
 * caller's Handler. The caller sets the phone and, optionally, a type. post then stores the
 * Handler and sends the parameters, and the callback maps the status to
 * VerificationPhoneCodeSuccessful or VerificationPhoneCodeFailure.
 */
package com.ixtemex.sdk.http.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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

public class VerificationPhoneCode {

    private static final String TAG = "VerificationPhoneCode";
    private Handler handler;
    private String phone;
    /**
     * Only checked for emptiness; its own text is never sent.
     */
    private String type;

    private String getParamStr() {
        Map<String, String> map = new HashMap<>();
        // Any non-empty type sends "1", so setType("5") and setType("1") both produce type=1,
        // while null or "" leaves the key out.
        if (!TextUtils.isEmpty(type)) {
            map.put("type", "1");
        }
        map.put("game_id", SDKConfig.getInstance().getGameId());
        // Null unless setPhone ran before post; no format check happens here.
        map.put("phone", phone);
        return RequestParamUtil.getRequestParamString(map, TAG);
    }

    private void sendResult(final int situation, final Object obj) {
        Message msg = new Message();
        msg.what = situation;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void post(final Handler handler) {
        this.handler = handler;
        OkGo.<String>post(HttpLink.getInstance().getVerifyPhoneCodeUrl())
                .tag(this)
                .upString(getParamStr())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body();
                        HttpAnalyze<VerificationPhoneBean> httpAnalyze = new HttpAnalyze<>();
                        // Shares VerificationPhoneBean with the email-code request; on status 1
                        // the parsed bean becomes msg.obj.
                        HttpResultBean<VerificationPhoneBean> resultBean = httpAnalyze.Analyze(jsonData, VerificationPhoneBean.class, "手机验证码");

                        if (resultBean.getStatus() == 1) {
                            sendResult(HttpResult.VerificationPhoneCodeSuccessful, resultBean.getData());
                            return;
                        }

                        // Status 2 forwards the server's message text, and other statuses below
                        // use the fixed network-error text.
                        if (resultBean.getStatus() == 2) {
                            sendResult(HttpResult.VerificationPhoneCodeFailure, resultBean.getMsg());
                            return;
                        }

                        sendResult(HttpResult.VerificationPhoneCodeFailure, "网络异常");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("获取手机验证码失败", response.getException().getMessage());
                        }
                        // Sent even without an exception; the exception only adds a log line.
                        sendResult(HttpResult.VerificationPhoneCodeFailure, "网络异常");
                    }
                });
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
