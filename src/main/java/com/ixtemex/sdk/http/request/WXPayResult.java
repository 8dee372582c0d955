/*
 * Queries the server for the result of a WeChat payment order and reports it to the caller through
 * an Android Handler. setOrderNo must be called before post, which sends the game id and order
 * number as an encoded POST body. The response is parsed as ZfbPayBean, and the outcome comes back
 * as a Message whose what is 51 for success or 52 for failure.
 */
package com.ixtemex.sdk.http.request;

import android.os.Handler;
import android.os.Message;

import com.ixtemex.okgo.JsonCallback;
import com.ixtemex.okgo.OkGo;
import com.ixtemex.okgo.model.Response;
import com.ixtemex.okgo.request.PostRequest;
import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.http.HttpAnalyze;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.http.bean.ZfbPayBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付结果
 */
public class WXPayResult {

    /**
     * Sent under the key "orderno"; if setOrderNo was never called, the map carries null.
     */
    private String orderNo;

    private Handler handler;

    /**
     * Delivers to the handler saved by post; calling this before post would dereference a null
     * handler.
     */
    private void sendResult(int what, Object o) {
        Message message = new Message();
        message.what = what;
        message.obj = o;
        handler.sendMessage(message);
    }

    /**
     * 请求
     *
     * @param handler 回调
     */
    public void post(Handler handler) {
        // Kept in a field because the callbacks fire after post has returned.
        this.handler = handler;
        Map<String, String> map = new HashMap<>();
        map.put("game_id", SDKConfig.getInstance().getGameId());
        map.put("orderno", orderNo);
        String url;
        String method = "微信支付结果";
        // The same method label also names the response parse and the error log.
        String param = RequestParamUtil.getRequestParamString(map, method);
        url = HttpLink.getInstance().getWxPayResultUrl();
        ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(this))
                .upString(param))
                .execute(new JsonCallback<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        HttpResultBean httpResultBean = new HttpAnalyze<ZfbPayBean>()
                                .Analyze(result, ZfbPayBean.class, method);
                        // Status 1 sends the parsed data with what 51, and status 2 sends the
                        // server's msg with what 52. Any other status, such as 0, sends 52 with
                        // the fixed network-error text.
                        if (httpResultBean.getStatus() == 1) {
                            sendResult(51, httpResultBean.getData());
                        } else if (httpResultBean.getStatus() == 2) {
                            sendResult(52, httpResultBean.getMsg());
                        } else {
                            sendResult(52, "网络异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Logs only when an exception is attached, but the handler always gets the
                        // same what 52 text.
                        if (response.getException() != null) {
                            MCLog.e(method + "失败", response.getException().getMessage());
                        }
                        sendResult(52, "网络异常");
                    }
                });

    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
