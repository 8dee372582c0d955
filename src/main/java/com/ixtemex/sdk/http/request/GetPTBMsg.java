/*
 * Queries the current user's platform-coin information and delivers the parsed PtbMsgBean, or an
 * error text, to a caller's Handler. The user is identified by the account and user id held in
 * UserInfo plus the game id. post stores the Handler, then the async callback replies through
 * sendResult, using message code 55 for success and 56 for every failure path.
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
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.http.bean.PtbMsgBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class GetPTBMsg {
    private Handler handler;

    /**
     * 创建post请求的参数
     *
     * @return 返回请求参数
     */
    private String getParamStr() {

        Map<String, String> map = new HashMap<>();
        // The values are read from UserInfo when post runs, so they reflect whatever user is
        // stored there at that moment.
        map.put("account", UserInfo.getInstance().getAccount());
        map.put("user_id", UserInfo.getInstance().getUserId());
        map.put("game_id", SDKConfig.getInstance().getGameId());
        return RequestParamUtil.getRequestParamString(map, "获取平台币信息");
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
        this.handler = h;
        OkGo.<String>post(HttpLink.getInstance().getQueryUserPTBUrl()).tag(this).upString(getParamStr()).execute(new JsonCallback<String>

                () {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // This local h shadows the Handler parameter h of post; replies still go
                        // to the handler field set in post.
                        HttpAnalyze h = new HttpAnalyze();
                        HttpResultBean data = h.Analyze(body, PtbMsgBean.class, "平台币信息");
                        if (data.getStatus() == 1) {
                            sendResult(55, data.getData());
                            return;
                        } else if (data.getStatus() == 2) {
                            sendResult(56, data.getMsg());
                            return;
                        }
                        // Any status other than 1 or 2 reports 56 with a generic network-error
                        // text, the same code onError uses.
                        sendResult(56, "网络异常");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("平台币信息失败", response.getException().getMessage());
                        }
                        sendResult(56, "网络异常");
                    }
                });
    }
}
