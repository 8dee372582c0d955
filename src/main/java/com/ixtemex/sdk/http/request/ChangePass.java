/*
 * Changes the current user's password and reports the result to an Android Handler. After
 * setPassword and setPwd supply the new and old passwords, post builds a body from them plus
 * account and user_id from UserInfo, game_id and code "pwd", and sends it asynchronously with OkGo
 * to the update-user-info URL. On status 1 the token of the parsed ChangePassBean replaces the one
 * in UserInfo before the handler is told, so code reacting to ChangePassSuccessful already sees
 * the new token.
 */
package com.ixtemex.sdk.http.request;

import android.os.Handler;
import android.os.Message;

import com.ixtemex.okgo.JsonCallback;
import com.ixtemex.okgo.OkGo;
import com.ixtemex.okgo.model.Response;
import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.http.HttpAnalyze;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.http.bean.ChangePassBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePass {
    private final static String TAG = "ChangePass";

    private String password;
    private String oldPassword;
    private Handler handler;

    private String getParamStr() {
        Map<String, String> params = new HashMap<>();
        params.put("account", UserInfo.getInstance().getAccount());
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("game_id", SDKConfig.getInstance().getGameId());
        params.put("password", password);
        params.put("code", "pwd");
        // old_password comes from setPwd and password from setPassword; either one left unset is
        // put into the map as null.
        params.put("old_password", oldPassword);
        return RequestParamUtil.getRequestParamString(params, TAG);
    }

    /**
     * obj is a ChangePassBean with ChangePassSuccessful and a String with ChangePassFailure, so
     * the receiver must check what before casting; a null handler makes this throw
     * NullPointerException.
     */
    private void sendResult(int type, Object obj) {
        Message message = new Message();
        message.what = type;
        message.obj = obj;
        handler.sendMessage(message);
    }

    public void post(Handler handler) {
        this.handler = handler;
        OkGo.<String>post(HttpLink.getInstance().getUpdateUserInfoUrl())
                .tag(this)
                .upString(getParamStr())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        HttpAnalyze<ChangePassBean> analyze = new HttpAnalyze<>();
                        HttpResultBean<ChangePassBean> result = analyze.Analyze(json, ChangePassBean.class, "修改密码");
                        if (result.getStatus() == 1) {
                            ChangePassBean data = result.getData();
                            // The token has to be stored before sendResult, because the Handler
                            // may process the message as soon as it is queued.
                            UserInfo.getInstance().setToken(data.getToken());
                            sendResult(HttpResult.ChangePassSuccessful, data);
                        } else if (result.getStatus() == 2) {
                            // Status 2 forwards the server's message as a String; any other status
                            // falls back to the same fixed string that onError sends.
                            sendResult(HttpResult.ChangePassFailure, result.getMsg());
                        } else {
                            sendResult(HttpResult.ChangePassFailure, "网络异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("修改密码失败", response.getException().getMessage());
                        }
                        sendResult(HttpResult.ChangePassFailure, "网络异常");
                    }
                });
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPwd(String oldPass) {
        this.oldPassword = oldPass;
    }
}
