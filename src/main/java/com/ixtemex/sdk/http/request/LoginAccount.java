/*
 * Logs in with an account name and password. The setters fill both fields, and post stores the
 * caller's Handler and sends them together with the game and channel identifiers from SDKConfig.
 * The async reply is parsed as AccountUserLoginBean: status 1 sends AccountLoginSuccessful with
 * the bean, status 2 sends AccountLoginFailure with the server message, and any other status or a
 * transport error sends AccountLoginFailure with a generic network-error text.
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

/**
 * 类描述：<p>登录实现类</p>
 */

public class LoginAccount {
    private static final String TAG = "LoginAccount";
    private String account;
    private String password;

    private Handler handler;

    /**
     * 创建post请求的参数
     *
     * @return 返回请求参数
     */
    private String getParamStr() {

        // Built when post runs, so setAccount and setPassword must be called first; a field never
        // set goes into the map as null.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("game_id", SDKConfig.getInstance().getGameId());
        map.put("game_name", SDKConfig.getInstance().getGameName());
        map.put("game_appid", SDKConfig.getInstance().getGameAppId());
        map.put("promote_id", SDKConfig.getInstance().getChannelId());
        map.put("promote_account", SDKConfig.getInstance().getChannelName());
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
        // Assigned before execute, because the callbacks deliver through sendResult, which reads
        // this field.
        this.handler = h;
        OkGo.<String>post(HttpLink.getInstance().getPlatformUserLoginUrl()).tag(this).upString(getParamStr()).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                HttpAnalyze h1 = new HttpAnalyze();
                HttpResultBean data = h1.Analyze(body, AccountUserLoginBean.class, "账号登录");
                if (data.getStatus() == 1) {
                    // Logs the parsed data, or a fixed marker string when the data is null; the
                    // success message is sent in both cases.
                    MCLog.e("post", data.getData() == null ? "9999999999" : data.getData().toString() + "");
                    sendResult(HttpResult.AccountLoginSuccessful, data.getData());
                    return;
                } else if (data.getStatus() == 2) {
                    sendResult(HttpResult.AccountLoginFailure, data.getMsg());
                    return;
                }
                sendResult(HttpResult.AccountLoginFailure, "网络异常");
            }

            @Override
            public void onError(Response<String> response) {
                if (response.getException() != null) {
                    MCLog.e("账号登录失败", response.getException().getMessage());
                }
                sendResult(HttpResult.AccountLoginFailure, "网络异常");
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
