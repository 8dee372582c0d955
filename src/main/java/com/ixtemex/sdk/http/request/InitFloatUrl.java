/*
 * Fetches the floating-ball logo setting for the game and channel and saves it to shared
 * preferences under "floating_pic"; nothing is returned to a caller. post takes no Handler. A
 * successful reply writes the preference, a status-2 or unknown reply is only logged, and a
 * transport error is logged when an exception is present.
 */
package com.ixtemex.sdk.http.request;

import com.ixtemex.okgo.JsonCallback;
import com.ixtemex.okgo.OkGo;
import com.ixtemex.okgo.model.Response;
import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.IxteMexApi;
import com.ixtemex.sdk.http.HttpAnalyze;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.http.bean.FloatViewBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.PreSharedManager;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class InitFloatUrl {
    private static final String TAG = "InitFloatUrl";

    /**
     * There is no state to set up; the request body is built entirely from SDKConfig when post
     * runs.
     */
    public InitFloatUrl() {

    }

    /**
     * 创建post请求的参数
     *
     * @return 返回请求参数
     */
    private String getParamStr() {

        Map<String, String> map = new HashMap<>();
        map.put("game_id", SDKConfig.getInstance().getGameId());
        map.put("promote_id", SDKConfig.getInstance().getChannelId());
        return RequestParamUtil.getRequestParamString(map, TAG);
    }

    public void post() {
        OkGo.<String>post(HttpLink.getInstance().getInitFloatingUrl()).tag(this).upString(getParamStr()).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                HttpAnalyze h = new HttpAnalyze();
                HttpResultBean data = h.Analyze(body, FloatViewBean.class, "悬浮球图片");
                if (data.getStatus() == 1) {
                    FloatViewBean floatViewBean = (FloatViewBean) data.getData();
                    // Requires IxteMexApi to already hold the application, since the preference
                    // write needs its context.
                    PreSharedManager.setString("floating_pic", floatViewBean.getSites_ball_logo(), IxteMexApi.getAPI().getApplication());
                } else if (data.getStatus() == 2) {
                    // On this path, and on the ones below, the stored floating_pic value is left
                    // untouched.
                    MCLog.e(TAG, data.getMsg());
                } else {
                    MCLog.e(TAG, "网络异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (response.getException() != null) {
                    MCLog.e("悬浮球图片失败", response.getException().getMessage());
                }
            }
        });
    }
}
