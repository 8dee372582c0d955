/*
 * Removes the phone binding from the current user and reports the result to a caller's Handler.
 * The caller sets the verification code first. post then stores the Handler and posts the game id,
 * the phone number currently held in UserInfo, the code and the user id. The callback turns the
 * status into an UnBindPhoneSuccessful or UnBindPhoneFailure message.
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

public class UserUnBindPhone {

    private static final String TAG = "UserUnBindPhone";
    /**
     * Assigned in post and used by sendResult, so result messages depend on post having run.
     */
    private Handler handler;
    private String code;

    private String getParamStr() {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", SDKConfig.getInstance().getGameId());
        // Read from UserInfo when post runs, so it holds a number only if something stored one
        // first, such as the success path of UserInfoRequest; otherwise whatever UserInfo holds is
        // sent.
        map.put("phone", UserInfo.getInstance().getPhoneNumber());
        // Null unless setCode ran before post.
        map.put("code", code);
        map.put("user_id", UserInfo.getInstance().getUserId());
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
        OkGo.<String>post(HttpLink.getInstance().getUserUnBindPhoneUrl())
                .tag(this)
                .upString(getParamStr())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body();
                        HttpAnalyze<AccountUserLoginBean> httpAnalyze = new HttpAnalyze<>();
                        HttpResultBean<AccountUserLoginBean> resultBean = httpAnalyze.Analyze(jsonData, AccountUserLoginBean.class, "解绑手机");

                        // Status 1 passes the parsed AccountUserLoginBean as msg.obj, and status 2
                        // passes the server's message text.
                        if (resultBean.getStatus() == 1) {
                            sendResult(HttpResult.UnBindPhoneSuccessful, resultBean.getData());
                            return;
                        }

                        if (resultBean.getStatus() == 2) {
                            sendResult(HttpResult.UnBindPhoneFailure, resultBean.getMsg());
                            return;
                        }

                        // Any other status still reports failure with the fixed network-error
                        // text.
                        sendResult(HttpResult.UnBindPhoneFailure, "网络异常");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("解绑手机失败", response.getException().getMessage());
                        }
                        // Sent even when no exception is attached; only logging depends on it.
                        sendResult(HttpResult.UnBindPhoneFailure, "网络异常");
                    }
                });
    }

    public void setCode(String mCode) {
        code = mCode;
    }
}
