/*
 * Fetches the current user's profile, copies it into the UserInfo singleton and reports the
 * outcome to a caller's Handler. post stores the Handler and sends the user id, account, game id
 * and a fixed type of "0", along with the session token. On status 1 the callback writes age
 * status, balances, ID card, phone, real name, nickname, account and register type into UserInfo,
 * then sends that singleton as msg.obj. Other requests read these stored values; for example, the
 * unbind-phone request takes its phone number from UserInfo.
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
import com.ixtemex.sdk.http.bean.UserCenBean;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest {

    private static final String TAG = "UserInfoRequest";

    private Handler handler;

    private String getParamStr() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfo.getInstance().getUserId());
        map.put("account", UserInfo.getInstance().getAccount());
        map.put("game_id", SDKConfig.getInstance().getGameId());
        map.put("type", "0");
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
        OkGo.<String>post(HttpLink.getInstance().getUserInfoUrl())
                .tag(this)
                .upString(getParamStr())
                .params("token", UserInfo.getInstance().getToken())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonData = response.body();
                        HttpAnalyze<UserCenBean> httpAnalyze = new HttpAnalyze<>();
                        HttpResultBean<UserCenBean> resultBean = httpAnalyze.Analyze(jsonData, UserCenBean.class, "用户信息");

                        if (resultBean.getStatus() == 1) {
                            // 保存信息
                            UserCenBean userCenBean = resultBean.getData();
                            UserInfo.getInstance().setAge_status(userCenBean.getAge_status()); // 年龄认证状态
                            // Float.parseFloat throws on a null or non-numeric balance string,
                            // which skips the remaining fields and the success message while
                            // keeping fields already stored.
                            UserInfo.getInstance().setBindPtbMoney(Float.parseFloat(userCenBean.getBind_balance())); // 绑定平台币余额
                            UserInfo.getInstance().setIdcard(userCenBean.getIdcard()); // 身份证号
                            UserInfo.getInstance().setPhoneNumber(userCenBean.getPhone()); // 手机号
                            // Both balances arrive as strings, so for example "12.5" is stored as
                            // 12.5f.
                            UserInfo.getInstance().setPlatformMoney(Float.parseFloat(userCenBean.getBalance())); // 平台币余额
                            UserInfo.getInstance().setReal_name(userCenBean.getReal_name()); // 真实姓名
                            UserInfo.getInstance().setNikeName(userCenBean.getNickname()); // 昵称
                            UserInfo.getInstance().setAccount(userCenBean.getAccount()); // 账号
                            UserInfo.getInstance().setRegister_type(userCenBean.getRegister_type()); // 账号类型
                            // msg.obj is the object returned by UserInfo.getInstance after the
                            // fields above were written to it.
                            sendResult(HttpResult.getUserInfoSuccessful, UserInfo.getInstance());
                            return;
                        }

                        if (resultBean.getStatus() == 2) {
                            // Status 2 sends the server's message, and other statuses fall through
                            // to the fixed network-error text below.
                            sendResult(HttpResult.getUserInfoFailure, resultBean.getMsg());
                            return;
                        }

                        sendResult(HttpResult.getUserInfoFailure, "网络异常");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException() != null) {
                            MCLog.e("用户信息失败", response.getException().getMessage());
                        }
                        // Failure is reported whether or not an exception was attached.
                        sendResult(HttpResult.getUserInfoFailure, "网络异常");
                    }
                });
    }
}
