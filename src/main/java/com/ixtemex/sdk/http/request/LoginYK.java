/*
 * Performs a guest ("yk") login against the third-party login endpoint and reports the outcome
 * through an Android Handler. The caller may set an account with setYkAccount and then calls post,
 * which stores the handler, builds the parameter string from SDKConfig values and sends it as the
 * POST body. HttpAnalyze parses the reply into a YKLoginBean, which becomes a YKLoginSuccessful or
 * YKLoginFailure message.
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
import com.ixtemex.sdk.http.bean.YKLoginBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginYK {
    private static final String TAG = "LoginYK";
    /**
     * Optional; when null or empty, the request goes out without an account field.
     */
    private String ykAccount;

    private Handler handler;

    private String getParamStr(){
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("game_id", SDKConfig.getInstance().getGameId());
        paramMap.put("game_name", SDKConfig.getInstance().getGameName());
        paramMap.put("game_appid",SDKConfig.getInstance().getGameAppId());
        paramMap.put("promote_id",SDKConfig.getInstance().getChannelId());
        paramMap.put("promote_account",SDKConfig.getInstance().getChannelName());
        paramMap.put("login_type","yk");
        // Only a non-empty account is added; TextUtils.isEmpty treats null and "" alike.
        if(!TextUtils.isEmpty(ykAccount)){
            paramMap.put("account",ykAccount);
        }
        return RequestParamUtil.getRequestParamString(paramMap, TAG);
    }

    /**
     * Needs handler, which only post assigns; a fresh Message per call carries the result code in
     * what and the payload in obj.
     */
    private void sendResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void post(final Handler handler) {
        this.handler = handler;
        String paramStr = getParamStr();
        OkGo.<String>post(HttpLink.getInstance().getThirdloginrequest())
                .tag(this)
                .upString(paramStr)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        HttpResultBean result = new HttpAnalyze<YKLoginBean>().Analyze(body, YKLoginBean.class, "游客登录");
                        // Status 1 sends the parsed data, status 2 the server message, and any
                        // other status a fixed network-error text.
                        if(result.getStatus() == 1){
                            //成功
                            sendResult(HttpResult.YKLoginSuccessful, result.getData());
                        }else if(result.getStatus() == 2){
                            //登录失败
                            sendResult(HttpResult.YKLoginFailure, result.getMsg());
                        }else{
                            sendResult(HttpResult.YKLoginFailure, "网络异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The exception may be absent on some error responses, so it is logged
                        // only when present; the failure message is sent either way.
                        if(response.getException() != null){
                            MCLog.e("游客登录失败",response.getException().getMessage());
                        }
                        sendResult(HttpResult.YKLoginFailure, "网络异常");
                    }
                });
    }

    /**
     * Must be called before post, since getParamStr reads this field when the request is built.
     */
    public void setYkAccount(String ykAccount) {
        this.ykAccount = ykAccount;
    }
}
