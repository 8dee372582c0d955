/*
 * Requests the game's gift-pack list for the current user, with the game id from SDKConfig and the
 * user id from UserInfo. It reports the parsed GiftBean data with GiftSuccessful, or a message
 * with GiftFailure, to the Handler passed to post.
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
import com.ixtemex.sdk.http.bean.GiftBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class GiftRequest {
    private static final String TAG = "GiftRequest";

    private Handler handler;


    /**
     * 创建post请求的参数
     *
     * @return 返回请求参数
     */
    private String getParamStr() {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", SDKConfig.getInstance().getGameId());
        map.put("user_id", UserInfo.getInstance().getUserId());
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
        // A second post on the same instance replaces this field, so replies to an earlier request
        // still in flight would then go to the new Handler.
        handler = h;
        OkGo.<String>post(HttpLink.getInstance().getGamePacksList()).tag(this).upString(getParamStr()).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // This local h shadows the Handler parameter of post; sendResult uses the handler
                // field.
                HttpAnalyze h = new HttpAnalyze();
                HttpResultBean data = h.Analyze(body, GiftBean.class, "游戏礼包");
                if (data.getStatus() == 1) {
                    sendResult(HttpResult.GiftSuccessful, data.getData());
                    return;
                } else if (data.getStatus() == 2) {
                    sendResult(HttpResult.GiftFailure, data.getMsg());
                    return;
                }
                // Statuses other than 1 and 2 end here with the generic network-error text,
                // matching onError.
                sendResult(HttpResult.GiftFailure, "网络异常");
            }

            @Override
            public void onError(Response<String> response) {
                if (response.getException() != null) {
                    MCLog.e("游戏礼包失败", response.getException().getMessage());
                }
                sendResult(HttpResult.GiftFailure, "网络异常");
            }
        });
    }
}
