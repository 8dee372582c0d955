/*
 * Fetches the customer-service QQ number for the configured game and channel, caches it in
 * SDKConfig and notifies a caller's Handler. The request body is built only from SDKConfig's game
 * and channel identifiers. On status 1 the parsed ServerQQ is both stored through setServerQQ and
 * passed on with getServerQQSuccessful; every other outcome sends getServerQQFailure with a
 * message.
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
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.http.bean.ServerQQ;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class GetServerQQ {
    private static final String TAG = "GetServerQQ";

    private Handler handler;

    /**
     * 创建post请求的参数
     *
     * @return 返回请求参数
     */
    private String getParamStr() {

        Map<String, String> map = new HashMap<>();
        map.put("game_id", SDKConfig.getInstance().getGameId());
        map.put("game_name", SDKConfig.getInstance().getGameName());
        map.put("game_appid", SDKConfig.getInstance().getGameAppId());
        map.put("promote_id", SDKConfig.getInstance().getChannelId());
        map.put("promote_account", SDKConfig.getInstance().getChannelName());
        return RequestParamUtil.getRequestParamString(map, TAG);
    }

    /**
     * 统一处理通知数据
     *
     * @param what 定义信息
     * @param obj  数据
     */
    private void sendResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void post(final Handler h) {
        // Set before the request starts so that sendResult in the callbacks has a target.
        this.handler = h;
        OkGo.<String>post(HttpLink.getInstance().getGetServiceUrl()).tag(this).upString(getParamStr()).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                HttpAnalyze h1 = new HttpAnalyze();
                HttpResultBean data = h1.Analyze(body, ServerQQ.class, "客服QQ");
                if (data.getStatus() == 1) {
                    // The cast relies on Analyze having been given ServerQQ.class. SDKConfig is
                    // updated before the message is queued, so a receiver that reads SDKConfig on
                    // success sees the new value.
                    ServerQQ d = (ServerQQ) data.getData();
                    SDKConfig.getInstance().setServerQQ(d.getCcustom_service_qq());
                    sendResult(HttpResult.getServerQQSuccessful, data.getData());
                    return;
                } else if (data.getStatus() == 2) {
                    sendResult(HttpResult.getServerQQFailure, data.getMsg());
                    return;
                }
                sendResult(HttpResult.getServerQQFailure, "网络异常");
            }

            @Override
            public void onError(Response<String> response) {
                if (response.getException() != null) {
                    MCLog.e("客服QQ失败", response.getException().getMessage());
                }
                // On a transport error the QQ already stored in SDKConfig is left as it was.
                sendResult(HttpResult.getServerQQFailure, "网络异常");
            }
        });
    }
}
