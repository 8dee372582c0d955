/*
 * Sends a nickname change for the logged-in user and reports the outcome to a Handler the caller
 * supplies. Callers fill nickName and code through the setters and then call post. post stores the
 * Handler, builds the body from those fields plus the user and game ids read from the singletons
 * at that moment, and sends it with the session token. The asynchronous callback maps the server
 * status to a Message whose what is chageNikeNameSuccessful or chageNikeNameFailure.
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
import com.ixtemex.sdk.http.bean.AccountUserLoginBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateNikeName {

    private static final String TAG = "UserInfoRequest";

    /**
     * Set only in post and read by sendResult, so no result message can be sent before post runs.
     */
    private Handler handler;
    private String nickName;
    private String code;

    private String getParamStr() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getInstance().getUserId());
        map.put("nickname", nickName);
        map.put("code",code);
        map.put("game_id", SDKConfig.getInstance().getGameId());
        return RequestParamUtil.getRequestParamString(map, TAG);
    }

    private void sendResult(final int situation, final Object obj) {
        Message msg = new Message();
        msg.what = situation;
        msg.obj = obj;
        // The Message is handled on the thread of the Handler's looper, not necessarily the thread
        // that ran the callback.
        handler.sendMessage(msg);
    }

    public void post(final Handler handler) {
        this.handler = handler;
        OkGo.<String>post(HttpLink.getInstance().getUpdateUserInfoUrl())
                .tag(this)
                .upString(getParamStr())
                .params("token", UserInfo.getInstance().getToken())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body();
                        HttpAnalyze<AccountUserLoginBean> httpAnalyze = new HttpAnalyze<>();
                        HttpResultBean<AccountUserLoginBean> resultBean = httpAnalyze.Analyze(jsonData, AccountUserLoginBean.class, "修改昵称");

                        // Status 1 carries the parsed AccountUserLoginBean as msg.obj, and status
                        // 2 carries the server's message text.
                        if (resultBean.getStatus() == 1) {
                            sendResult(HttpResult.chageNikeNameSuccessful, resultBean.getData());
                            return;
                        }

                        if (resultBean.getStatus() == 2) {
                            sendResult(HttpResult.chageNikeNameFailure, resultBean.getMsg());
                            return;
                        }

                        // Any other status, such as 0 or 3, falls through to failure with the
                        // fixed network-error text.
                        sendResult(HttpResult.chageNikeNameFailure, "网络异常");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("修改昵称失败", response.getException().getMessage());
                        }
                        // Failure is reported whether or not an exception was attached; only the
                        // log line depends on it.
                        sendResult(HttpResult.chageNikeNameFailure, "网络异常");
                    }
                });
    }

    public void setNikeName(String nickname) {
        this.nickName = nickname;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
