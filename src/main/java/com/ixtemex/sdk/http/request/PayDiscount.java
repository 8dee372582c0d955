/*
 * Looks up the recharge discount for the current user, channel and game and delivers it to a
 * Handler as a UserDiscountEntity. post stores the handler and sends the parameters, and
 * getResponse decodes the Base64 reply into a UTF-8 JSON object. Missing fields fall back to
 * defaults. Success is sent with what 45, while parse and network failures use what 46 with a text
 * message.
 */
package com.ixtemex.sdk.http.request;

import android.os.Handler;
import android.os.Message;

import com.ixtemex.okgo.JsonCallback;
import com.ixtemex.okgo.OkGo;
import com.ixtemex.okgo.model.Response;
import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.bean.UserDiscountEntity;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.tools.Base64;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDiscount {
    private static final String TAG = "PayDiscount";

    private Handler handler;
    private String getParamStr() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("promote_id", SDKConfig.getInstance().getChannelId());
        paramMap.put("user_id", UserInfo.getInstance().getUserId());
        paramMap.put("game_id", SDKConfig.getInstance().getGameId());
        return RequestParamUtil.getRequestParamString(paramMap,TAG);
    }


    /**
     * Returns "" when decoding throws; funcName only labels the log lines.
     */
    private String getResponse(String code, String funcName) {

        String base = "";
        MCLog.i(TAG, "base64 获取" + funcName + "返回:" + code);
        try {
            base = new String(Base64.decode(code), "utf-8");
        } catch (Exception ex) {
            MCLog.e(TAG, "decode:" + ex);
        }
        MCLog.w(TAG, "获取" + funcName + "返回:" + base);
        return base;
    }

    private void sendResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void post(final Handler handler) {
        this.handler = handler;
        String paramStr = getParamStr();
        OkGo.<String>post(HttpLink.getInstance().getUserDiscountUrl())
                .tag(this)
                .upString(paramStr)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        String s = getResponse(body, "充值折扣");
                        UserDiscountEntity discountEntity = new UserDiscountEntity();
                        JSONObject jsonObject;
                        try {
                            // An empty or non-JSON decode result makes this constructor throw
                            // JSONException, which is reported as 解析失败 under what 46.
                            jsonObject = new JSONObject(s);
                            // Defaults apply per field: a decoded body of {"discount_type":1}
                            // gives type 1 and discount "10", and {} gives type 0 with "10".
                            int discountType = jsonObject.optInt("discount_type", 0);
                            discountEntity.setDiscountType(discountType);
                            // The discount is kept as a string and not parsed into a number here.
                            String discount = jsonObject.optString("discount", "10");
                            discountEntity.setDiscountNum(discount);
                            sendResult(45, discountEntity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendResult(46, "解析失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if(response.getException() != null){
                            MCLog.e("充值折扣失败",response.getException().getMessage());
                        }
                        // Sent whether or not an exception object is present.
                        sendResult(46, "网络异常");
                    }
                });
    }
}
