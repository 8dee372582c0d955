/*
 * Sends a game top-up order to the URL from HttpLink.getWftWapPayUrl and reports the outcome to an
 * Android Handler the caller supplies. Callers fill the order through the setters and then call
 * post. post copies those fields, the account and user id from the shared UserInfo singleton, and
 * the game identifiers from SDKConfig into a parameter map, encodes it with RequestParamUtil and
 * posts it asynchronously through OkGo. The callback parses the reply as WXOrderInfo via
 * HttpAnalyze. It then sends message code 49 carrying the parsed data when the status is 1, and
 * code 50 carrying a text in every other case.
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
import com.ixtemex.sdk.bean.WXOrderInfo;
import com.ixtemex.sdk.http.HttpAnalyze;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class PayWX {
    private String goodsName;
    private String goodsPrice;
    private String goodsDesc;
    private String payType;
    private String extend;
    /**
     * Assigned on each post and read later by sendResult inside the callback. If post runs twice
     * on one instance, both replies go to the handler of the latest call.
     */
    private Handler handler;
    private String serverName;
    private String roleName;

    /**
     * Queues a new Message with the given code and payload on the handler stored by post.
     */
    private void sendResult(int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    /**
     * Returns the value last given to setExtend, which post sends unchanged as the extend
     * parameter.
     */
    public String getExtend() {
        return extend;
    }

    public void post(Handler handler) {
        this.handler = handler;
        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "0");
        params.put("title", goodsName);
        params.put("price", goodsPrice);
        params.put("body", goodsDesc);
        params.put("account", UserInfo.getInstance().getAccount());
        params.put("game_id", SDKConfig.getInstance().getGameId());
        params.put("game_name", SDKConfig.getInstance().getGameName());
        params.put("game_appid", SDKConfig.getInstance().getGameAppId());
        params.put("code", payType);
        params.put("extend", extend);
        params.put("user_id", UserInfo.getInstance().getUserId());
        // Server and role names are added only when both are non-empty and payType is exactly "1";
        // with payType "2" and both names set, neither is sent. payType is read only after both
        // names pass this check, so it must be non-null whenever both names are set.
        if (!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(roleName) && payType.equals("1")) {
            params.put("server_name", serverName);
            params.put("game_player_name", roleName);
        }
        String paramStr = RequestParamUtil.getRequestParamString(params, "微信游戏充值");
        OkGo.<String>post(HttpLink.getInstance().getWftWapPayUrl())
                .tag(this)
                .upString(paramStr)
                .execute(new JsonCallback<String>() {

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null)
                            MCLog.e("微信游戏充值失败", response.getException().getMessage());
                        sendResult(50, "网络异常");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        HttpResultBean bean = new HttpAnalyze().Analyze(result, WXOrderInfo.class, "微信游戏充值");
                        if (bean.getStatus() == 1) {
                            sendResult(49, bean.getData());
                        } else if (bean.getStatus() == 2) {
                            sendResult(50, bean.getMsg());
                        } else {
                            sendResult(50, "网络异常");
                        }
                    }
                });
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
