/*
 * Asks the server which third-party login types are enabled for the configured game, sending only
 * the game id. It reports the result to a caller's Handler with GetLoginTypeSuccessful or
 * GetLoginTypeFailure. post stores the Handler and starts the request, and both callbacks reply
 * through sendResult.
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
 * 类描述：<p>请求第三方登录类型</p>
 */

public class LoginTypeGet {
    private static final String TAG = "LoginTypeGet";

    private Handler handler;

    /**
     * 创建post请求的参数
     *
     * @return 返回请求参数
     */
    private String getParamStr() {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", SDKConfig.getInstance().getGameId());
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
        // Must be set before execute, since the callbacks read it through sendResult.
        this.handler = h;
        OkGo.<String>post(HttpLink.getInstance().getThirdLoginTypeUrl()).tag(this).upString(getParamStr()).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                HttpAnalyze h1 = new HttpAnalyze();
                // The reply is parsed with AccountUserLoginBean.class, so on success the payload
                // handed to the Handler is of that type.
                HttpResultBean data = h1.Analyze(body, AccountUserLoginBean.class, "登录方式");
                if (data.getStatus() == 1) {
                    sendResult(HttpResult.GetLoginTypeSuccessful, data.getData());
                    return;
                } else if (data.getStatus() == 2) {
                    sendResult(HttpResult.GetLoginTypeFailure, data.getMsg());
                    return;
                }
                sendResult(HttpResult.GetLoginTypeFailure, "网络异常");
            }

            @Override
            public void onError(Response<String> response) {
                if (response.getException() != null) {
                    MCLog.e("账号登录失败", response.getException().getMessage());
                }
                // Failure is reported even when no exception is attached to the response.
                sendResult(HttpResult.GetLoginTypeFailure, "网络异常");
            }
        });
    }
}
