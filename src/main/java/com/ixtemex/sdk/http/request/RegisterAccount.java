/*
 * Registers an account and password through the HttpLink.getPlatformUserRegisterUrl endpoint and
 * reports success or failure to a Handler. The setters stage the credentials and an optional
 * tuijian value. post builds the body in getParamStr, which adds the game identifiers and channel
 * data from SDKConfig, and sends it with OkGo. It then parses the reply as VerificationPhoneBean
 * through HttpAnalyze and maps the result to AccountRegisterSuccessful or AccountRegisterFailure.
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

public class RegisterAccount {
    private String account;
    private String password;
    private String tuijian;
    private Handler handler;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Optional; if null or empty, getParamStr sends the channel id from SDKConfig as promote_id
     * instead.
     */
    public void setTuiJian(String tuijian) {
        this.tuijian = tuijian;
    }

    private String getParamStr() {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("game_id", SDKConfig.getInstance().getGameId());
        params.put("game_name", SDKConfig.getInstance().getGameName());
        params.put("game_appid", SDKConfig.getInstance().getGameAppId());
        // TextUtils.isEmpty treats null and "" alike, so tuijian null or "" sends the configured
        // channel id, while tuijian "1024" sends "1024". promote_account on the next line always
        // stays the configured channel name, even when tuijian overrides the id.
        params.put("promote_id", TextUtils.isEmpty(tuijian)?SDKConfig.getInstance().getChannelId():tuijian);
        params.put("promote_account", SDKConfig.getInstance().getChannelName());
        return RequestParamUtil.getRequestParamString(params,TAG);
    }

    private static final String TAG = "RegisterAccount";

    private void sendResult(int what,Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }


    /**
     * Needs a non-null handler, because every outcome, including a network error, is delivered
     * only through sendResult.
     */
    public void post(Handler handler) {
        this.handler = handler;
        OkGo.<String>post(HttpLink.getInstance().getPlatformUserRegisterUrl())
                .tag(this)
                .upString(getParamStr())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null)
                            MCLog.e("普通账号注册失败", response.getException().getMessage());
                        sendResult(HttpResult.AccountRegisterFailure, "网络异常");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        HttpResultBean bean = new HttpAnalyze().Analyze(result, VerificationPhoneBean.class,"普通账号注册");
                        if (bean.getStatus() == 1) {
                            sendResult(HttpResult.AccountRegisterSuccessful, bean.getData());
                        } else if (bean.getStatus() == 2) {
                            sendResult(HttpResult.AccountRegisterFailure, bean.getMsg());
                        } else {
                            sendResult(HttpResult.AccountRegisterFailure, "网络异常");
                        }
                    }
                });
    }


}
