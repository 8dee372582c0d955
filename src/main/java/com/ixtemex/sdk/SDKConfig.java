/*
 * Holds the SDK parameter map, the observer and the static init flag shared with IxteMexSDK and
 * IxteMexApi. doInit stores the observer, then checks the map and each required value in a fixed
 * order. It reports the first missing value with code 2 and clears SDKInitOk; when all values are
 * present it passes the server address to HttpLink. The game and channel getters cache the map
 * value in a field on the first non-empty read, and setMap resets those caches.
 */
package com.ixtemex.sdk;

import android.text.TextUtils;

import com.mchsdk.paysdk.jni.MCHKeyTools;
import com.ixtemex.sdk.callback.SDKObsv;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.status.SDKInitResult;
import com.ixtemex.sdk.tools.MCLog;

import java.util.Map;

public class SDKConfig {

    private Map<String, String> map = null;
    public static final String KEY_GAME_NAME = "paysdk_gamename";// 游戏名称KEY
    public static final String KEY_GAME_ID = "paysdk_gameid";// 游戏ID
    public static final String KEY_GAME_APP_ID = "paysdk_gameappid";// 游戏APPID
    public static final String KEY_CHANNEL_NAME = "paysdk_promotename";//渠道名称
    public static final String KEY_CHANNEL_ID = "paysdk_promoteid";//渠道ID
    public static final String KEY_SIGNKEY = "paysdk_signkey";// 通信秘钥
    public static final String KEY_IP_ADDRESS = "paysdk_address";// 域名或IP
    /**
     * Static and shared by all callers: set true by IxteMexSDK.init and cleared by any failed
     * check here or in IxteMexApi.
     */
    public static boolean SDKInitOk;
    private String gameName;
    private String gameId;
    private String gameAppId;
    private String channelName;
    private String channelId;
    private String serverQQ;
    private SDKObsv sdkObsv;

    /**
     * 初始化
     *
     * @param sdkObsv
     */
    public void doInit(SDKObsv sdkObsv) {

        // The observer is stored before validation, so getSdkObsv returns it for later calls even
        // when init fails.
        this.sdkObsv = sdkObsv;
        // 初始化SDK map参数为空
        if (null == map) {
            // A null map means neither setParams nor setTestParams was called. Every later check
            // reads the map, so this check comes first.
            SDKInitOk = false;
            SDKInitResult sdkInitResult = new SDKInitResult(
                    2,
                    "请先调用 IxteMexSDK.getAPI().setParams();  设置SDK参数！");
            sdkObsv.onInitResult(sdkInitResult);
            MCLog.e("初始化失败", "请先调用 IxteMexSDK.getAPI().setParams();  设置SDK参数！");
            return;
        }

        // 初始化SDK channelId 参数
        if (TextUtils.isEmpty(getChannelId())) {
            SDKInitOk = false;
            SDKInitResult sdkInitResult = new SDKInitResult(
                    2, "请设置 promoteId 渠道ID参数！");
            sdkObsv.onInitResult(sdkInitResult);
            MCLog.e("初始化失败", "请设置 promoteId 参数！");
            return;
        }
        // 初始化SDK channelName 参数
        if (TextUtils.isEmpty(getChannelName())) {
            SDKInitOk = false;
            SDKInitResult sdkInitResult = new SDKInitResult(
                    2, "请设置 promoteAccount 渠道名称参数！");
            sdkObsv.onInitResult(sdkInitResult);
            MCLog.e("初始化失败", "请设置 promoteAccount 渠道名称参数！");
            return;
        }
        // 初始化SDK gameId 参数
        if (TextUtils.isEmpty(getGameId())) {
            SDKInitOk = false;
            SDKInitResult sdkInitResult = new SDKInitResult(
                    2, "请设置 gameId 游戏ID参数！");
            sdkObsv.onInitResult(sdkInitResult);
            MCLog.e("初始化失败", "请设置 gameId 游戏ID参数！");
            return;
        }

        //初始化SDK gameAppid
        if (TextUtils.isEmpty(getGameAppId())) {
            SDKInitOk = false;
            SDKInitResult sdkInitResult = new SDKInitResult(
                    2, "请设置 gameAppid 游戏AppID参数！");
            sdkObsv.onInitResult(sdkInitResult);
            MCLog.e("初始化失败", "请设置 gameAppid 游戏AppID参数！");
            return;
        }
        // 初始化SDK gameName 参数
        if (TextUtils.isEmpty(getGameName())) {
            SDKInitOk = false;
            SDKInitResult sdkInitResult = new SDKInitResult(
                    2, "请设置 gameName 游戏名称参数！");
            sdkObsv.onInitResult(sdkInitResult);
            MCLog.e("初始化失败", "请设置 gameName 游戏名称参数！");
            return;
        }
        // 初始化SDK IP地址 参数
        if (TextUtils.isEmpty(getIPAdderss())) {
            SDKInitOk = false;
            SDKInitResult sdkInitResult = new SDKInitResult(
                    2, "请设置 paysdk_address 联运SDK服务器地址！");
            sdkObsv.onInitResult(sdkInitResult);
            MCLog.e("初始化失败", "请设置 paysdk_address 联运SDK服务器地址！");
            return;
        }
        // Read straight from the map because the sign key has no cached field.
        if (TextUtils.isEmpty(map.get(KEY_SIGNKEY))) {
            SDKInitOk = false;
            SDKInitResult sdkInitResult = new SDKInitResult(
                    2, "请设置 paysdk_signkey 访问秘钥！");
            sdkObsv.onInitResult(sdkInitResult);
            MCLog.e("初始化失败", "请设置 paysdk_signkey 访问秘钥！");
            return;
        }

        // Reached only when every value is present; this is the only place the address is handed
        // to HttpLink.
        HttpLink.getInstance().setIpAddress(getIPAdderss());
    }

    /**
     * 清空缓存的游戏与渠道配置，下次读取时从map重新获取
     */
    private void getGameConfigInfo() {
        // Resetting to empty makes each getter's isEmpty test true, so the next call reloads from
        // the map.
        channelId = "";
        channelName="";
        gameId = "";
        gameName="";
        gameAppId = "";
    }

    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    private static SDKConfig keyUtil;

    public static SDKConfig getInstance() {
        if (null == keyUtil) {
            keyUtil = new SDKConfig();
        }
        return keyUtil;
    }

    public String getKey() {
        // A non-empty stored key is converted by MCHKeyTools before use; an empty or missing key
        // yields the fixed fallback string.
        String key = map.get(KEY_SIGNKEY);
        if (!TextUtils.isEmpty(key)) {
            return MCHKeyTools.getInstance().secToNor(key);
        } else {
            return "DEFAULT_SIGN_KEY";
        }
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
        // Clearing the caches here makes the getters read the new map instead of values from the
        // previous one.
        getGameConfigInfo();
    }

    public Map<String, String> getMap() {
        return map;
    }

    private String getIPAdderss() {
        return map.get(KEY_IP_ADDRESS);
    }

    public String getGameName() {
        // The map value is cached only once it is non-empty. While the key is missing, each call
        // rereads the map and returns null.
        if (TextUtils.isEmpty(gameName)) {
            gameName = map.get(KEY_GAME_NAME);
        }
        return gameName;
    }

    public String getGameId() {
        if (TextUtils.isEmpty(gameId)) {
            gameId = map.get(KEY_GAME_ID);
        }
        return gameId;
    }

    public String getGameAppId() {
        if (TextUtils.isEmpty(gameAppId)) {
            gameAppId = map.get(KEY_GAME_APP_ID);
        }
        return gameAppId;
    }

    public String getChannelName() {
        if (TextUtils.isEmpty(channelName)) {
            channelName = map.get(KEY_CHANNEL_NAME);
        }
        return channelName;
    }

    public String getChannelId() {
        if (TextUtils.isEmpty(channelId)) {
            channelId = map.get(KEY_CHANNEL_ID);
        }
        return channelId;
    }

    public SDKObsv getSdkObsv() {
        return sdkObsv;
    }

    public String getServerQQ() {
        return serverQQ;
    }

    public void setServerQQ(String serverQQ) {
        this.serverQQ = serverQQ;
    }
}
