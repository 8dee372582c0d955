package com.ixtemex.sdk.callback;

import com.ixtemex.sdk.status.SDKAddictedResult;
import com.ixtemex.sdk.status.SDKInitResult;
import com.ixtemex.sdk.status.SDKLoginResult;
import com.ixtemex.sdk.status.SDKLogoutResult;
import com.ixtemex.sdk.status.SDKPayResult;
import com.ixtemex.sdk.status.SDKUploadRoleResult;

/**
 * SDK的接口回调。
 *
 *
 */
public interface SDKObsv {

    /**
     * 获取登录结果
     * @param loginResult
     */
    void onLoginResult(SDKLoginResult loginResult);

    /**
     * SDK初始化返回的结果
     * @param initResult
     */
    void onInitResult(SDKInitResult initResult);

    /**
     * 注销账号返回的结果
     * @param logoutResult
     */
    void onLogoutResult(SDKLogoutResult logoutResult);

    /**
     * 游戏支付的结果
     * @param payResult
     */
    void onPayResult(SDKPayResult payResult);

    /**
     * 角色信息上传接口返回的结果
     * @param uploadRoleResult
     */
    void onUploadRoleResult(SDKUploadRoleResult uploadRoleResult);

    /**
     * 防沉迷接口返回结果
     * @param minORSignIn
     */
    void onAntiAddictionResult(SDKAddictedResult minORSignIn);
}
