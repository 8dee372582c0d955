/*
 * The setters fill one order's fields, and post then builds the parameter map from them, from
 * UserInfo and from SDKConfig. It signs and encodes the map with RequestParamUtil and sends it
 * through OkGo to the coin pay URL. HttpAnalyze reads the answer, and each outcome becomes exactly
 * one Handler message: network errors, server refusals and decode failures all end as what 54. All
 * setters must run before post, which reads the fields at that moment.
 */
package com.ixtemex.sdk.http.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixtemex.okgo.JsonCallback;
import com.ixtemex.okgo.OkGo;
import com.ixtemex.okgo.model.Response;
import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.http.HttpAnalyze;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.http.bean.PayPtbBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays one game order with platform coins and reports the outcome to the Handler given to post:
 * what 53 carries the parsed PayPtbBean, what 54 carries a message string. Code "1" pays with
 * bound coins, "2" with ordinary ones.
 */
public class PTBPayProcess {
    private String goodsName;
    private String goodsPrice;
    private String goodsDesc;
    private String code;
    private String extend;
    private Handler handler;
    private String serverName;
    private String roleName;

    /**
     * Packs what and obj into a new Message for the Handler stored by post, so the result is
     * handled on that Handler's thread. It is called only from the OkGo callbacks.
     */
    private void sendResult(int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    public void post(Handler handler) {
        // Stored before the request goes out, because sendResult reads it when the answer arrives.
        this.handler = handler;
        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "0");
        params.put("title", goodsName);
        params.put("price", goodsPrice);
        params.put("body", goodsDesc);
        // Account and user id are read from the UserInfo singleton at call time. A field that is
        // still null here, such as an unset extend, is dropped from the body by RequestParamUtil
        // rather than sent.
        params.put("account", UserInfo.getInstance().getAccount());
        params.put("game_id", SDKConfig.getInstance().getGameId());
        params.put("game_name", SDKConfig.getInstance().getGameName());
        params.put("game_appid", SDKConfig.getInstance().getGameAppId());
        params.put("code", code);
        params.put("extend", extend);
        params.put("user_id", UserInfo.getInstance().getUserId());
        // Server and role names are sent only when both are non-empty.
        if (!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(roleName)) {
            params.put("server_name", serverName);
            params.put("game_player_name", roleName);
        }
        String paramStr = RequestParamUtil.getRequestParamString(params, "平台币支付");
        OkGo.<String>post(HttpLink.getInstance().getPtbPayOrderUrl())
                .tag(this)
                .upString(paramStr)
                .execute(new JsonCallback<String>() {

                    @Override
                    public void onError(Response<String> response) {
                        // The exception may be absent, so it is logged only when present. The
                        // Handler always gets the generic network text.
                        if (response.getException() != null)
                            MCLog.e("平台币支付失败", response.getException().getMessage());
                        sendResult(54, "网络异常");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Status 1 sends the parsed PayPtbBean and status 2 the server's own
                        // message. Any other status, such as 3 for a decode failure, sends the
                        // same generic text as a network error.
                        HttpResultBean bean = new HttpAnalyze().Analyze(response.body(), PayPtbBean.class, "平台币支付");
                        if (bean.getStatus() == 1) {
                            sendResult(53, bean.getData());
                        } else if (bean.getStatus() == 2) {
                            sendResult(54, bean.getMsg());
                        } else {
                            sendResult(54, "网络异常");
                        }
                    }
                });
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
