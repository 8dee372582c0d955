/*
 * Submits a top-up order to the same HttpLink.getZfbVerificationOrderUrl endpoint as PayZfbGame,
 * with the same parameter names and the same 41/42 message codes. The only difference is the label
 * "支付宝ptb充值", which it passes to RequestParamUtil, HttpAnalyze and the error log. Fields are
 * staged with setters. post then builds the map from them plus UserInfo and SDKConfig values,
 * sends it asynchronously, and reports the parsed result or a failure text to the given Handler.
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
import com.ixtemex.sdk.http.bean.ZfbPayBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class PayZfbPtb {

    private String goodsName;
    private String goodsPrice;
    private String goodsDesc;
    private String extend;
    /**
     * Only set once post runs; sendResult relies on post having stored it before any OkGo callback
     * fires.
     */
    private Handler handler;
    private String payType;
    private String serverName;
    private String roleName;

    private void sendResult(int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }


    public void post(Handler handler) {

        this.handler = handler;
        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "0");
        params.put("title", goodsName);
        params.put("price", goodsPrice);
        params.put("body", goodsDesc);
        params.put("game_id", SDKConfig.getInstance().getGameId());
        params.put("game_name", SDKConfig.getInstance().getGameName());
        params.put("game_appid", SDKConfig.getInstance().getGameAppId());
        params.put("code", payType);
        params.put("account", UserInfo.getInstance().getAccount());
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("extend", extend);
        // The role fields are attached only for payType "1" with both serverName and roleName
        // non-empty. For example, serverName "S1" with an empty roleName and payType "1" adds
        // nothing.
        if (!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(roleName) && payType.equals("1")) {
            params.put("server_name", serverName);
            params.put("game_player_name", roleName);
        }
        String paramStr = RequestParamUtil.getRequestParamString(params,"支付宝ptb充值");
        OkGo.<String>post(HttpLink.getInstance().getZfbVerificationOrderUrl())
                .tag(this)
                .upString(paramStr)
                .execute(new JsonCallback<String>() {

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null)
                            MCLog.e("支付宝ptb充值失败", response.getException().getMessage());
                        sendResult(42, "网络异常");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        HttpResultBean bean = new HttpAnalyze().Analyze(result, ZfbPayBean.class, "支付宝ptb充值");
                        // On status 1, the data HttpAnalyze parsed from the reply becomes the
                        // message object, so the receiving handler must cast it to the matching
                        // type.
                        if (bean.getStatus() == 1) {
                            sendResult(41, bean.getData());
                        } else if (bean.getStatus() == 2) {
                            sendResult(42, bean.getMsg());
                        } else {
                            sendResult(42, "网络异常");
                        }
                    }
                });
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * payType is sent as the code parameter and also decides whether the server and role names are
     * included.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

}
