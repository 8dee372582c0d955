/*
 * Asks which payment methods are enabled for the configured game and sends the answer to a
 * Handler. post stores the handler, sends only game_id and passes the reply through HttpAnalyze
 * into a PayTypeBean. Status 1 is sent with what 47 and the parsed data. Status 2, any other
 * status and transport errors all use what 48 with a text message.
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
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.http.bean.PayTypeBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 获取充值方式
 */
public class PayType {
    private static final String TAG = "PayType";
    private Handler handler;

    private String getParamStr() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("game_id", SDKConfig.getInstance().getGameId());
        return RequestParamUtil.getRequestParamString(paramMap, TAG);
    }

    /**
     * Relies on post having set handler; each call builds a new Message.
     */
    private void sendResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Each call overwrites handler, so a later post redirects the callbacks of an earlier request
     * still running.
     */
    public void post(final Handler handler) {
        this.handler = handler;
        String paramStr = getParamStr();
        OkGo.<String>post(HttpLink.getInstance().getShowPayTypeUrl())
                .tag(this)
                .upString(paramStr)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        HttpResultBean result = new HttpAnalyze<PayTypeBean>().Analyze(body, PayTypeBean.class, "充值方式");
                        if (result.getStatus() == 1) {
                            //成功
                            sendResult(47, result.getData());
                        } else if (result.getStatus() == 2) {
                            // Status 2 carries the server's own message, while the fallback below
                            // uses a fixed network-error text.
                            sendResult(48, result.getMsg());
                        } else {
                            sendResult(48, "网络异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Logs only when an exception exists; the failure is reported either way.
                        if (response.getException() != null) {
                            MCLog.e("充值方式失败", response.getException().getMessage());
                        }
                        sendResult(48, "网络异常");
                    }
                });
    }
}
