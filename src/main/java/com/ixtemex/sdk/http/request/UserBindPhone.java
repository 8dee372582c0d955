/*
 * Binds a phone number to the current user, optionally with a password, real name and ID card
 * number, and reports the result to a caller's Handler. The setters fill the fields. post stores
 * the Handler and sends the body built by getParamStr to the update-user-info endpoint, and the
 * callback turns the server status into a BindPhoneSuccessful or BindPhoneFailure message. Unlike
 * the nickname request, no token parameter is added.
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
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.HttpResultBean;
import com.ixtemex.sdk.http.bean.AccountUserLoginBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class UserBindPhone {

    private static final String TAG = "UserBindPhone";

    /**
     * Assigned in post and read by sendResult, so no message can be sent before post runs.
     */
    private Handler handler;
    private String phone; // 手机号
    private String code; // 验证码
    private String pass; // 密码
    private String name; // 姓名
    private String idcard; // 身份证号

    private String getParamStr() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getInstance().getUserId());
        map.put("game_id", SDKConfig.getInstance().getGameId());
        map.put("phone", phone);
        // The literal "phone" is sent under code, so the verification code the user typed travels
        // as sms_code instead.
        map.put("code", "phone"); // 键值为 phone
        map.put("sms_code", code);
        // TextUtils.isEmpty is true for null and for "", so an unset or blank password, name or ID
        // card leaves its key out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(pass)) {
            map.put("password", pass);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("real_name", name);
        }
        if (!TextUtils.isEmpty(idcard)) {
            map.put("idcard", idcard);
        }
        return RequestParamUtil.getRequestParamString(map, TAG);
    }

    private void sendResult(final int situation, final Object obj) {
        Message msg = new Message();
        msg.what = situation;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void post(final Handler handler) {
        this.handler = handler;
        OkGo.<String>post(HttpLink.getInstance().getUpdateUserInfoUrl())
                .tag(this)
                .upString(getParamStr())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body();
                        HttpAnalyze<AccountUserLoginBean> httpAnalyze = new HttpAnalyze<>();
                        // The parsed data is an AccountUserLoginBean, passed unchanged as msg.obj
                        // on success.
                        HttpResultBean<AccountUserLoginBean> resultBean = httpAnalyze.Analyze(jsonData, AccountUserLoginBean.class, "绑定手机");

                        if (resultBean.getStatus() == 1) {
                            sendResult(HttpResult.BindPhoneSuccessful, resultBean.getData());
                            return;
                        }

                        // Status 2 hands the server's message text to the Handler; any other
                        // status that is not 1 falls through to the fixed network-error text
                        // below.
                        if (resultBean.getStatus() == 2) {
                            sendResult(HttpResult.BindPhoneFailure, resultBean.getMsg());
                            return;
                        }

                        sendResult(HttpResult.BindPhoneFailure, "网络异常");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("绑定手机失败", response.getException().getMessage());
                        }
                        // Failure is sent even when no exception is attached; the exception only
                        // affects logging.
                        sendResult(HttpResult.BindPhoneFailure, "网络异常");
                    }
                });
    }

    public void setCode(String mCode) {
        code = mCode;
    }

    public void setIdcard(String mIdcard) {
        idcard = mIdcard;
    }

    public void setName(String mName) {
        name = mName;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPhone(String mPhone) {
        phone = mPhone;
    }
}
