/*
 * Requests a gift code for one gift package on behalf of the logged-in user and hands the result
 * to a Handler. setGiftId and setPackName are read only when post runs. giftId is sent to the
 * server with game and user identity, while packName is not sent; it is written onto the returned
 * GetGiftCode before dispatch. HttpAnalyze parses the response, which becomes a GetGiftSuccessful
 * or GetGiftFailure message.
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
import com.ixtemex.sdk.http.bean.GetGiftCode;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 获取礼包码信息
 */
public class PacksCodeRequest {
    private static final String TAG = "PacksCodeRequest";
    private Handler handler;

    private String giftId;
    private String packName;

    /**
     * gift_id is taken from the field as is, so it holds whatever setGiftId last stored, or null
     * if setGiftId was never called.
     */
    public String getParamStr() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("game_id", SDKConfig.getInstance().getGameId());
        paramMap.put("game_name", SDKConfig.getInstance().getGameName());
        paramMap.put("gift_id", giftId);
        paramMap.put("user_id", UserInfo.getInstance().getUserId());
        paramMap.put("account", UserInfo.getInstance().getAccount());
        return RequestParamUtil.getRequestParamString(paramMap, TAG);
    }

    private void sendResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Replaces any earlier handler, so an earlier request still in flight reports to the new
     * handler.
     */
    public void post(Handler handler) {
        this.handler = handler;
        String paramStr = getParamStr();
        OkGo.<String>post(HttpLink.getInstance().getPacksCodeUrl())
                .tag(this)
                .upString(paramStr)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        HttpResultBean result = new HttpAnalyze<GetGiftCode>().Analyze(body, GetGiftCode.class, "获取礼包码");
                        if (result.getStatus() == 1) {
                            //成功
                            GetGiftCode getGiftCode = (GetGiftCode) result.getData();
                            // Copies the locally set package name onto the result, so the receiver
                            // gets it together with the code.
                            getGiftCode.setPackName(packName);
                            sendResult(HttpResult.GetGiftSuccessful, getGiftCode);
                        } else if (result.getStatus() == 2) {
                            sendResult(HttpResult.GetGiftFailure, result.getMsg());
                        } else {
                            sendResult(HttpResult.GetGiftFailure, "网络异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("获取礼包码失败", response.getException().getMessage());
                        }
                        // Transport errors produce the same failure text as an unknown status.
                        sendResult(HttpResult.GetGiftFailure, "网络异常");
                    }
                });
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setPackName(String name) {
        this.packName = name;
    }
}
