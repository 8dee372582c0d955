/*
 * Public entry point the game calls: setParams or setTestParams, initApplication, init, then
 * login, pay, role upload and logout. init sets the static SDKConfig.SDKInitOk flag, and the
 * login, logout, pay and upload calls check it first, reporting code 2 through the observer when
 * it is false. Parameters are gathered into one map owned here and handed to SDKConfig, which
 * validates them during init. Network and database setup are delegated to IxteMexApi, and onResume
 * and onPause show and hide the floating ball.
 */
package com.ixtemex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixtemex.sdk.bean.MCPayModel;
import com.ixtemex.sdk.bean.OrderInfo;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.callback.SDKObsv;
import com.ixtemex.sdk.http.request.UploadRole;
import com.ixtemex.sdk.status.SDKInitResult;
import com.ixtemex.sdk.status.SDKLoginResult;
import com.ixtemex.sdk.status.SDKLogoutResult;
import com.ixtemex.sdk.status.SDKPayResult;
import com.ixtemex.sdk.status.SDKUploadRoleResult;
import com.ixtemex.sdk.tools.FileUtil;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;

import java.util.HashMap;
import java.util.Map;

public class IxteMexSDK {

    /**
     * Created on the first getAPI call, with no locking around the null check.
     */
    private static IxteMexSDK instance;
    private static final String TAG = "IxteMexSDK";

    private Activity activity;
    private Application application;

    public static IxteMexSDK getAPI() {

        if (instance == null) {
            instance = new IxteMexSDK();
        }
        return instance;
    }

    /**
     * Must be called before init. IxteMexApi reads this Application during init and reports failure
     * without it.
     */
    public void initApplication(Application applications) {
        this.application = applications;
    }

    /**
     * sdk保留参数
     */
    private Map<String, String> map = null;

    /**
     * 登录SDK
     *
     * @param context
     */
    public void startlogin(Activity context) {
        Log.e("资源替换成功","资源替换成功");
        // A null context is reported to the observer held by SDKConfig, which is only set after
        // doInit has run.
        if (context == null) {
            MCLog.e(TAG, "登录失败 传入的上下文为空");
            SDKLoginResult sdkLoginResult = new SDKLoginResult(
                    2, "登录失败 传入的上下文为空");
            SDKConfig.getInstance().getSdkObsv().onLoginResult(sdkLoginResult);
            return;
        }

        // The activity is launched only after a successful init; this method itself sends no
        // success result.
        if (!SDKConfig.SDKInitOk) {
            SDKLoginResult sdkLogoutResult = new SDKLoginResult(
                    2, "请先正确初始化sdk 再调用登录方法！");
            SDKConfig.getInstance().getSdkObsv()
                    .onLoginResult(sdkLogoutResult);
            return;
        }
        Intent intent = new Intent(context, TransparencyActivity.class);
        context.startActivity(intent);
    }

    /**
     * 注销SDK
     */
    public void loginout(Activity activity) {

        if (!SDKConfig.SDKInitOk) {
            SDKLogoutResult sdkLogoutResult = new SDKLogoutResult(
                    2, "请先正确初始化sdk 再调用注销方法！");
            SDKConfig.getInstance().getSdkObsv()
                    .onLogoutResult(sdkLogoutResult);
            return;
        }
        IxteMexApi.getAPI().logout(activity);
    }

    /**
     * 支付
     *
     * @param mainActivity
     */
    public void Pay(final Activity mainActivity, OrderInfo orderInfo) {

        if (!SDKConfig.SDKInitOk) {
            SDKPayResult payResult = new SDKPayResult(2,
                    "请先正确初始化sdk 再调用充值方法！");
            SDKConfig.getInstance().getSdkObsv().onPayResult(payResult);
            return;
        }
        // Payment is handed to MCPayModel; this method reports only the not-initialized case.
        MCPayModel.Instance().pay(mainActivity, orderInfo);
    }

    /**
     * 上传角色信息
     */
    public void UploadRole(String roleId, String roleName, String roleLevel,
                           String serverName) {
        if (!SDKConfig.SDKInitOk) {
            SDKUploadRoleResult eventResult = new SDKUploadRoleResult(
                    2, "请先正确初始化sdk 再调用上传角色方法！");
            SDKConfig.getInstance().getSdkObsv()
                    .onUploadRoleResult(eventResult);
            return;
        }
        // Checks run in order: init, then login, then all four fields non-empty. For example, a
        // logged-in user with an empty serverName gets the parameter message, not the login one.
        if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
            SDKUploadRoleResult eventResult = new SDKUploadRoleResult(
                    2, "请先登录");
            SDKConfig.getInstance().getSdkObsv()
                    .onUploadRoleResult(eventResult);
            return;
        }
        if (!TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleName)
                && !TextUtils.isEmpty(roleLevel) && !TextUtils.isEmpty(serverName)) {
            // The UploadRole constructor takes serverName second, ahead of roleName and roleLevel,
            // which differs from this method's parameter order.
            new UploadRole(roleId, serverName, roleName, roleLevel).Upload();
        } else {
            SDKUploadRoleResult eventResult = new SDKUploadRoleResult(
                    2, "请检查上传角色的参数是否为空或null");
            SDKConfig.getInstance().getSdkObsv()
                    .onUploadRoleResult(eventResult);
        }
    }

    /**
     * sdk初始化
     *
     * @param context  主Activty上下文
     * @param sdkObsv
     * @param isDebug  是否打印联运sdk的log
     */
    public void init(Activity context, SDKObsv sdkObsv, boolean isDebug) {
        // The flag is set true first so that a failure reported during this call, which clears it,
        // can be detected at the success check below.
        SDKConfig.SDKInitOk = true;
        if (null == context) {
            MCLog.e(TAG, "初始化上下文为空");
            // With a null observer this failure can only be logged, not reported.
            if (sdkObsv != null) {
                SDKInitResult sdkInitResult = new SDKInitResult(
                        2, "初始化上下文为空");
                sdkObsv.onInitResult(sdkInitResult);
            }
            SDKConfig.SDKInitOk = false;
            return;
        } else if (sdkObsv == null) {
            SDKConfig.SDKInitOk = false;
            MCLog.e(TAG, "请传入SDKObsv回调");
            return;
        }
        activity = context;
        // Set before the setup calls below so that their MCLog output uses the chosen debug
        // setting.
        MCLog.isDebug = isDebug;
        //初始化网络与数据库
        IxteMexApi.getAPI().init(context, application, sdkObsv);
        //设置回调接口并校验参数
        SDKConfig.getInstance().doInit(sdkObsv);
        // 失败时已回调错误结果，不再回调成功
        if (SDKConfig.SDKInitOk) {
            // Success is sent only if neither IxteMexApi nor doInit cleared the flag while setting
            // up.
            SDKInitResult sdkInitResult = new SDKInitResult(1,
                    "初始化成功");
            sdkObsv.onInitResult(sdkInitResult);
        }
    }

    /**
     * sdk 第三方传入参数
     *
     * @param promoteId
     * @param promoteAccount
     * @param gameId
     * @param gameName
     * @param gameAppid
     * @param sign           密钥
     * @param address        联运sdk服务器Ip或者域名 并非游戏服务器的地址 例如：「 sdk.example/ 」或
     *                       「 203.0.113.1/ 」
     */
    public void setParams(String promoteId, String promoteAccount,
                          String gameId, String gameName, String gameAppid, String sign,
                          String address) {
        // The map is created once and reused, so a later setParams or setTestParams call
        // overwrites keys in the same map. Keys written only by setParams, such as the channel
        // name, survive a following setTestParams.
        if (null == map) {
            map = new HashMap<String, String>();
        }
        //优先使用本地配置的参数
        FileUtil fileUtil = new FileUtil();
        map.put(SDKConfig.KEY_CHANNEL_ID,
                TextUtils.isEmpty(fileUtil.getPromoteId()) ? promoteId : fileUtil.getPromoteId());
        map.put(SDKConfig.KEY_CHANNEL_NAME, TextUtils.isEmpty(fileUtil.getPromoteAccount()) ? promoteAccount : fileUtil.getPromoteAccount());
        map.put(SDKConfig.KEY_GAME_ID, TextUtils.isEmpty(fileUtil.getGameId()) ? gameId : fileUtil.getGameId());
        map.put(SDKConfig.KEY_GAME_NAME, TextUtils.isEmpty(fileUtil.getGameName()) ? gameName : fileUtil.getGameName());
        map.put(SDKConfig.KEY_GAME_APP_ID, gameAppid);
        map.put(SDKConfig.KEY_SIGNKEY, sign);
        map.put(SDKConfig.KEY_IP_ADDRESS, address);
        // setMap also clears SDKConfig's cached ids and names, so they are reread from this map.
        SDKConfig.getInstance().setMap(map);
    }

    /**
     * sdk 第三方传入参数
     *
     * @param promoteId
     * @param gameId
     * @param gameName
     * @param gameAppid
     * @param sign           密钥
     * @param address        联运sdk服务器Ip或者域名 并非游戏服务器的地址 例如：「 sdk.example/ 」或
     *                       「 203.0.113.1/ 」
     */
    public void setTestParams(String promoteId,
                              String gameId, String gameName, String gameAppid, String sign,
                              String address) {
        // Unlike setParams, the arguments are used as given and no channel name is written.
        if (null == map) {
            map = new HashMap<String, String>();
        }
        new FileUtil();
        map.put(SDKConfig.KEY_CHANNEL_ID, promoteId
        );
        map.put(SDKConfig.KEY_GAME_ID, gameId);
        map.put(SDKConfig.KEY_GAME_NAME, gameName);
        map.put(SDKConfig.KEY_GAME_APP_ID, gameAppid);
        map.put(SDKConfig.KEY_SIGNKEY, sign);
        map.put(SDKConfig.KEY_IP_ADDRESS, address);
        SDKConfig.getInstance().setMap(map);
    }

    /**
     * Returns SDKConfig's map, which is null until setParams or setTestParams has run.
     */
    public Map<String, String> getMap() {
        return SDKConfig.getInstance().getMap();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 圆点菜单作用于窗口恢复状态
     *
     * @param context
     */
    public void onResume(Activity context) {
        // Call this from the game Activity's onResume; the ball appears only when a user account
        // is present.
        IxteMexApi.getAPI().startFloating(context);
    }

    /**
     * 圆点菜单作用于窗口暂停状态
     *
     * @param context
     */
    public void onPause(Activity context) {
        IxteMexApi.getAPI().stopFloating(context);
    }


}
