/*
 * Registers an account through the URL from HttpLink.getPlatformUserPhoneRegisterUrl, sending the
 * account, password and code together with game and channel data. It reports
 * PhoneRegisterSuccessful or PhoneRegisterFailure to a Handler. The request body comes from
 * getParamStr, which uses exactly the same parameters as RegisterMail; only the URL, TAG, log
 * label and HttpResult codes differ. post must follow the setters, because the fields are read
 * when the body is built.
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

public class RegisterPhone {
    private String account;
    private String password;
    private String code;
    /**
     * Stored by post so the asynchronous callback can reach it; a later post on the same instance
     * redirects any pending reply to the new handler.
     */
    private Handler handler;
    private String tuijian;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public void setTuiJian(String tuijian) {
        this.tuijian = tuijian;
    }
    private String getParamStr() {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("code", code);
        params.put("game_id", SDKConfig.getInstance().getGameId());
        params.put("game_name", SDKConfig.getInstance().getGameName());
        params.put("game_appid", SDKConfig.getInstance().getGameAppId());
        // For example, tuijian "" gives a promote_id equal to the SDKConfig channel id, while
        // tuijian "77" gives "77".
        params.put("promote_id", TextUtils.isEmpty(tuijian)?SDKConfig.getInstance().getChannelId():tuijian);
        params.put("promote_account", SDKConfig.getInstance().getChannelName());
        return RequestParamUtil.getRequestParamString(params,TAG);
    }

    private static final String TAG = "RegisterPhone";

    private void sendResult(int what,Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }


    /**
     * onError and onSuccess each end in exactly one sendResult call.
     */
    public void post(Handler handler) {
        this.handler = handler;
        OkGo.<String>post(HttpLink.getInstance().getPlatformUserPhoneRegisterUrl())
                .tag(this)
                .upString(getParamStr())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null)
                            MCLog.e("手机号注册失败", response.getException().getMessage());
                        sendResult(HttpResult.PhoneRegisterFailure, "网络异常");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        // On status 1 the parsed data becomes the message object; status 2 carries
                        // the server message, and any other status carries the generic text.
                        HttpResultBean bean = new HttpAnalyze().Analyze(result, VerificationPhoneBean.class,"手机号注册");
                        if (bean.getStatus() == 1) {
                            sendResult(HttpResult.PhoneRegisterSuccessful, bean.getData());
                        } else if (bean.getStatus() == 2) {
                            sendResult(HttpResult.PhoneRegisterFailure, bean.getMsg());
                        } else {
                            sendResult(HttpResult.PhoneRegisterFailure, "网络异常");
                        }
                    }
                });
    }


}
