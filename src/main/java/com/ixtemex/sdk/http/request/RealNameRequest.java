/*
 * Submits an ID card number and real name for the current user to the URL from
 * HttpLink.getCertificate and reports the outcome to a Handler. After setIdcard and setReal_name,
 * post builds the request body through getParamStr and posts it asynchronously with OkGo.
 * getParamStr adds the user id from UserInfo and the game id from SDKConfig. The reply is parsed
 * as YKLoginBean through HttpAnalyze and turned into a RealNameSuccessful or RealNameFailure
 * message from HttpResult.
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
import com.ixtemex.sdk.http.bean.YKLoginBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class RealNameRequest {
    private String idcard;
    private String real_name;
    private Handler handler;

    /**
     * Reads the singletons when post builds the request, so the user id sent is the one UserInfo
     * holds at that moment, not when this object was created.
     */
    private String getParamStr() {
        Map<String, String> params = new HashMap<>();
        params.put("idcard", idcard);
        params.put("real_name", real_name);
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("game_id", SDKConfig.getInstance().getGameId());
        return RequestParamUtil.getRequestParamString(params,TAG);
    }
    /**
     * Also passed as the label to RequestParamUtil when the parameters are encoded.
     */
    private static final String TAG = "RealNameRequest";
    private void sendResult(int what,Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }


    public void post(Handler handler) {
        this.handler = handler;
        OkGo.<String>post(HttpLink.getInstance().getCertificate())
                .tag(this)
                .upString(getParamStr())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null)
                            MCLog.e("实名认证失败", response.getException().getMessage());
                        sendResult(HttpResult.RealNameFailure, "网络异常");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        HttpResultBean bean = new HttpAnalyze().Analyze(result, YKLoginBean.class,"实名认证");
                        if (bean.getStatus() == 1) {
                            sendResult(HttpResult.RealNameSuccessful, bean.getData());
                        } else if (bean.getStatus() == 2) {
                            sendResult(HttpResult.RealNameFailure, bean.getMsg());
                        } else {
                            sendResult(HttpResult.RealNameFailure, "网络异常");
                        }
                    }
                });
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

}
