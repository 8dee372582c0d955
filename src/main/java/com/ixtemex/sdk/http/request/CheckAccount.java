/*
 * Sends an account check for the configured game and reports the outcome to an Android Handler.
 * Callers set type and account before post, because getParamStr reads both while post builds the
 * request. The JSON reply is parsed into a UserBean via HttpAnalyze and passed to the handler as
 * CheckAccountSuccessful with the bean on status 1, or as CheckAccountFailure with a String
 * otherwise.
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
import com.ixtemex.sdk.http.bean.UserBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class CheckAccount {
    private final static String TAG = "CheckAccount";

    private String type;
    private Handler handler;
    private String account;

    private String getParamStr() {
        Map<String, String> params = new HashMap<String, String>();
        // type chooses where user_id comes from: "0" uses the logged-in user from UserInfo, "1"
        // reuses the account value, and any other type, null included, sends no user_id. For
        // example, type "1" with account "abc" sends user_id "abc", account "abc" and type "1".
        if ("0".equals(type)) {
            params.put("user_id", UserInfo.getInstance().getUserId());
        } else if ("1".equals(type)) {
            params.put("user_id", account);
        }
        // type and account are put even when null, since HashMap accepts null values; how
        // RequestParamUtil treats them decides what the server receives.
        params.put("type", type);
        params.put("account", account);
        params.put("game_id", SDKConfig.getInstance().getGameId());
        return RequestParamUtil.getRequestParamString(params, TAG);
    }

    private void sendResult(int type, Object obj) {
        Message message = new Message();
        message.what = type;
        message.obj = obj;
        handler.sendMessage(message);
    }

    public void post(Handler handler) {
        this.handler = handler;
        OkGo.<String>post(HttpLink.getInstance().getForgetAccountUrl())
                .tag(this)
                .upString(getParamStr())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        HttpAnalyze<UserBean> analyze = new HttpAnalyze<>();
                        HttpResultBean<UserBean> result = analyze.Analyze(json, UserBean.class, "检查账号");
                        if (result.getStatus() == 1) {
                            sendResult(HttpResult.CheckAccountSuccessful, result.getData());
                        } else if (result.getStatus() == 2) {
                            sendResult(HttpResult.CheckAccountFailure, result.getMsg());
                        } else {
                            sendResult(HttpResult.CheckAccountFailure, "网络异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The exception message is logged only when there is one; the handler gets
                        // the same failure message either way.
                        if (response.getException() != null) {
                            MCLog.e("检查账号失败", response.getException().getMessage());
                        }
                        sendResult(HttpResult.CheckAccountFailure, "网络异常");
                    }
                });
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setType(String type) {
        this.type = type;
    }
}
