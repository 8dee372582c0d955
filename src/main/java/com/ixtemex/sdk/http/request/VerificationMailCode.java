/*
 * Asks the server for an email verification code and reports the result to a caller's Handler. The
 * caller sets the address and the code type. post then stores the Handler and sends the game id,
 * email and code type, and the callback maps the status to VerificationMailCodeSuccessful or
 * VerificationMailCodeFailure.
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

public class VerificationMailCode {

    private static final String TAG = "VerificationMailCode";

    private Handler handler;
    private String mail; // 邮箱
    /**
     * As an int field this defaults to 0, so 0 is sent when setCodeType is never called.
     */
    private int code_type; // 验证码类型

    private String getParamStr() {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", SDKConfig.getInstance().getGameId());
        map.put("email", mail);
        // Concatenating with "" turns the int into its decimal text; for example, 3 becomes "3".
        map.put("code_type",code_type+"");
        // Logs the full parameter map, including the email address, before it is turned into the
        // request string.
        MCLog.e(TAG, "fun#ptb_pay params:" + map.toString());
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
        OkGo.<String>post(HttpLink.getInstance().getVerifyMailCodeUrl())
                .tag(this)
                .upString(getParamStr())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body();
                        HttpAnalyze<VerificationPhoneBean> httpAnalyze = new HttpAnalyze<>();
                        // A VerificationPhoneBean is parsed here as well and forwarded as msg.obj
                        // on status 1.
                        HttpResultBean<VerificationPhoneBean> resultBean = httpAnalyze.Analyze(jsonData, VerificationPhoneBean.class, "邮箱验证码");

                        if (resultBean.getStatus() == 1) {
                            sendResult(HttpResult.VerificationMailCodeSuccessful, resultBean.getData());
                            return;
                        }

                        // Status 2 forwards the server's message, and any other status falls
                        // through to the fixed network-error text.
                        if (resultBean.getStatus() == 2) {
                            sendResult(HttpResult.VerificationMailCodeFailure, resultBean.getMsg());
                            return;
                        }

                        sendResult(HttpResult.VerificationMailCodeFailure, "网络异常");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("获取邮箱验证码失败", response.getException().getMessage());
                        }
                        // Failure goes out whether or not the response carries an exception.
                        sendResult(HttpResult.VerificationMailCodeFailure, "网络异常");
                    }
                });
    }

    public void setCodeType(int codeType) {
        this.code_type = codeType;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
}
