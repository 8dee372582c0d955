/*
 * Fetches one page of the current user's recharge records and reports them through a Handler.
 * setLimit chooses the value sent as the index parameter. post builds the request from user and
 * game identity and also attaches the user token. HttpAnalyze turns the reply into a
 * PayRecordBean. Status 1 becomes PayListSuccessful with the data, and every other outcome becomes
 * PayListFailure with a message.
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
import com.ixtemex.sdk.http.bean.PayRecordBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 充值记录列表
 */
public class PayRecordList {
    private static final String TAG = "PayRecordList";
    private Handler handler;
    /**
     * Defaults to 0 when setLimit is never called, so the request then sends index "0".
     */
    private int limit;

    private String getParamStr() {
        // A raw Map, so entries are unchecked, though every value put into it here is a String.
        Map paramMap = new HashMap();
        paramMap.put("user_id", UserInfo.getInstance().getUserId());
        paramMap.put("game_id", SDKConfig.getInstance().getGameId());
        paramMap.put("account", UserInfo.getInstance().getAccount());
        // Concatenating with "" turns the int into its decimal text; for example, 20 becomes "20".
        paramMap.put("index", limit + "");
        return RequestParamUtil.getRequestParamString(paramMap, TAG);
    }

    private void sendResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void post(final Handler handler) {
        this.handler = handler;
        String paramStr = getParamStr();
        // The token is added with params, separately from the string body set by upString.
        OkGo.<String>post(HttpLink.getInstance().getAddPTBRecordURL())
                .tag(this)
                .upString(paramStr)
                .params("token",UserInfo.getInstance().getToken())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        HttpResultBean result = new HttpAnalyze<PayRecordBean>().Analyze(body, PayRecordBean.class, "充值记录");
                        if (result.getStatus() == 1) {
                            //成功
                            sendResult(HttpResult.PayListSuccessful, result.getData());
                        } else if (result.getStatus() == 2) {
                            //失败
                            sendResult(HttpResult.PayListFailure, result.getMsg());
                        } else {
                            sendResult(HttpResult.PayListFailure, "网络异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if(response.getException() != null){
                            MCLog.e("充值记录失败",response.getException().getMessage());
                        }
                        sendResult(HttpResult.PayListFailure, "网络异常");
                    }
                });
    }

    /**
     * Takes effect only for the next post, since the value is read when the parameters are built.
     */
    public void setLimit(int i) {
        this.limit = i;
    }
}
