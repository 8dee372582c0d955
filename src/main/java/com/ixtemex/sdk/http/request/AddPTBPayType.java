/*
 * Fetches the pay types allowed for the configured game and reports the outcome to an Android
 * Handler. post stores the handler, builds a body holding only game_id through RequestParamUtil,
 * and sends it asynchronously with OkGo to the show-pay-type URL. The callback parses the JSON
 * into a PayTypeBean via HttpAnalyze and sends a Message: what 57 with the bean on status 1,
 * otherwise what 58 with a String.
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

public class AddPTBPayType {
    private final static String TAG = "AddPTBPayType";

    private Handler handler;

    private String getParamStr() {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", SDKConfig.getInstance().getGameId());
        String p = RequestParamUtil.getRequestParamString(params, TAG);
        return p;
    }

    private void sendResult(int type, Object obj) {
        Message message = new Message();
        message.what = type;
        message.obj = obj;
        // sendMessage queues the message to the Handler's Looper thread, where the receiver must
        // switch on what and cast obj to a PayTypeBean for 57 or to a String for 58; a null
        // handler passed to post makes this line throw NullPointerException.
        handler.sendMessage(message);
    }

    public void post(Handler handler) {
        this.handler = handler;
        OkGo.<String>post(HttpLink.getInstance().getShowPayTypeUrl())
                .tag(this)
                .upString(getParamStr())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        HttpAnalyze<PayTypeBean> analyze = new HttpAnalyze<>();
                        HttpResultBean<PayTypeBean> result = analyze.Analyze(json, PayTypeBean.class, "充值平台币支付方式");
                        if (result.getStatus() == 1) {
                            sendResult(57, result.getData());
                        } else if (result.getStatus() == 2) {
                            sendResult(58, result.getMsg());
                        } else {
                            sendResult(58, "网络异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("充值平台币支付方式失败", response.getException().getMessage());
                        }
                        sendResult(58, "网络异常");
                    }
                });
    }
}
