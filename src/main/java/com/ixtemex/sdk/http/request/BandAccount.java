/*
 * Binds an account name and password to the current user and reports the outcome to an Android
 * Handler. Callers set account and password, then call post, which reads them along with game_id
 * and the current user id from UserInfo while it builds the body, so setters called after post do
 * not affect that request. The body goes asynchronously via OkGo to the update-user-info URL, and
 * the callback parses the reply into an UpDataUser through HttpAnalyze.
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
import com.ixtemex.sdk.http.bean.UpDataUser;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class BandAccount {
    private final static String TAG = "BandAccount";

    private String account;
    private String password;
    private Handler handler;

    private String getParamStr() {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("game_id", SDKConfig.getInstance().getGameId());
        // The fixed code "account" separates this request from ChangePass, which posts to the same
        // URL with code "pwd".
        params.put("code", "account");
        params.put("user_id", UserInfo.getInstance().getUserId());
        return RequestParamUtil.getRequestParamString(params, TAG);
    }

    /**
     * Each call wraps the result in a new Message; obj is an UpDataUser with BandAccountSuccessful
     * and a String with BandAccountFailure, so the receiver must check what before casting.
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
                        HttpAnalyze<UpDataUser> analyze = new HttpAnalyze<>();
                        HttpResultBean<UpDataUser> result = analyze.Analyze(json, UpDataUser.class, "绑定账号");
                        // Status 1 is success and status 2 carries the server's message; any other
                        // status gets the fixed fallback string, the same one onError sends.
                        if (result.getStatus() == 1) {
                            sendResult(HttpResult.BandAccountSuccessful, result.getData());
                        } else if (result.getStatus() == 2) {
                            sendResult(HttpResult.BandAccountFailure, result.getMsg());
                        } else {
                            sendResult(HttpResult.BandAccountFailure, "网络异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("绑定账号失败", response.getException().getMessage());
                        }
                        sendResult(HttpResult.BandAccountFailure, "网络异常");
                    }
                });
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
