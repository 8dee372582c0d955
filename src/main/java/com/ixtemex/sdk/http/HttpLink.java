/*
 * Holds every server endpoint URL in a process-wide singleton built from one base address. All
 * URLs but the agreement URL are the base address followed by a fixed path. setIpAddress must run
 * before the getters return usable URLs; until then, fields with an empty initializer give an
 * empty string and the rest give null. Calling setIpAddress again rebuilds every URL from the new
 * base.
 */
package com.ixtemex.sdk.http;

/**
 * getInstance hands out one shared copy, but the default public constructor also allows separate
 * copies whose URLs stay unset until their own setIpAddress call.
 */
public class HttpLink {
    /**
     * IP地址
     */
    private String ipAddress;
    /**
     * 获取短信验证码
     */
    private String verifyPhoneCodeUrl;

    /**
     * 验证短信验证码
     */
    private String checkPhoneCode;
    /**
     * 获取邮箱验证码
     */
    private String verifyMailCodeUrl;
    /**
     * 验证邮箱验证码
     */
    private String checkMailCode;
    /**
     * 手机注册账号
     */
    private String platformUserPhoneRegisterUrl = "";
    /**
     * 邮箱注册账号
     */
    private String platformUserMailRegisterUrl = "";
    /**
     * 用户游客注册
     */
    private String platformUserRegisterUrl = "";
    /**
     * 用户账号登录
     */
    private String platformUserLoginUrl = "";
    /**
     * 获取第三方类型
     */
    private String thirdLoginTypeUrl = "";
    /**
     * 第三方登录
     */
    private String thirdloginrequest = "";
    /**
     * 寻找账号
     */
    private String forgetAccountUrl = "";
    /**
     * 忘记密码
     */
    private String forgmentPasswordUrl = "";
    /**
     * 获取客服QQ
     */
    private String getServiceUrl = "";
    /**
     * 初始化悬浮窗
     */
    private String initFloatingUrl = "";
    /**
     * 修改用户信息
     */
    private String updateUserInfoUrl = "";
    /**
     * 查询用户信息
     */
    private String userInfoUrl = "";
    /**
     * 充值记录
     */
    private String addPTBRecordURL = "";
    /**
     * 解除绑定
     */
    private String userUnBindPhoneUrl = "";
    /**
     * 支付宝创建订单
     */
    private String zfbVerificationOrderUrl = "";
    /**
     * 获取折扣对应币种
     */
    private String userDiscountUrl = "";
    /**
     * 第三方支付购买平台币
     */
    private String wftWapPayUrl = "";
    /**
     * 平台币创建订单
     */
    private String ptbPayOrderUrl = "";
    /**
     * 查询我的平台币
     */
    private String queryUserPTBUrl = "";
    /**
     * 第三方支付查询支付结果接口
     */
    private String wxPayResultUrl = "";
    /**
     * 上传玩家的游戏信息
     */
    private String uploadRoleUrl = "";
    /**
     * 游戏礼包列表
     */
    private String gamePacksList = "";
    /**
     * 领取礼包
     */
    private String packsCodeUrl = "";
    /**
     * 实名认证接口
     */
    private String certificate = "";
    /**
     * 游戏公告
     */
    private String notice = "";

    /**
     * 用户协议地址
     */
    private String UserAgreementUrl;

    /**
     * Like every getter here, it returns the value last built by initSDKChannelUrl.
     */
    public String getPlatformUserPhoneRegisterUrl() {

        return platformUserPhoneRegisterUrl;
    }

    public String getForgetAccountUrl() {

        return forgetAccountUrl;
    }

    public String getForgmentPasswordUrl() {

        return forgmentPasswordUrl;
    }

    public String getGetServiceUrl() {

        return getServiceUrl;
    }

    public String getInitFloatingUrl() {

        return initFloatingUrl;
    }

    public String getUserInfoUrl() {

        return userInfoUrl;
    }

    /**
     * Creates the single instance lazily on the first call; every caller then shares it and its
     * URLs.
     */
    public static HttpLink getInstance() {

        if (instance == null) {
            instance = new HttpLink();
        }
        return instance;
    }

    /**
     * Null until the first getInstance call.
     */
    private static HttpLink instance;

    public String getUpdateUserInfoUrl() {

        return updateUserInfoUrl;
    }

    public String getThirdLoginTypeUrl() {

        return thirdLoginTypeUrl;
    }

    public String getThirdloginrequest() {

        return thirdloginrequest;
    }

    public String getAddPTBRecordURL() {

        return addPTBRecordURL;
    }

    public String getPlatformUserMailRegisterUrl() {

        return platformUserMailRegisterUrl;
    }

    public String getPlatformUserRegisterUrl() {

        return platformUserRegisterUrl;
    }

    public String getPlatformUserLoginUrl() {

        return platformUserLoginUrl;
    }

    /**
     * verifyPhoneCodeUrl, checkPhoneCode, verifyMailCodeUrl and checkMailCode have no initializer,
     * so these getters return null before setIpAddress.
     */
    public String getVerifyPhoneCodeUrl() {

        return verifyPhoneCodeUrl;
    }

    public String getCheckPhoneCode() {

        return checkPhoneCode;
    }

    public String getVerifyMailCodeUrl() {

        return verifyMailCodeUrl;
    }

    public String getCheckMailCode() {

        return checkMailCode;
    }

    public String getUserUnBindPhoneUrl() {

        return userUnBindPhoneUrl;
    }

    public String getZfbVerificationOrderUrl() {

        return zfbVerificationOrderUrl;
    }

    /**
     * Also null before setIpAddress, since UserAgreementUrl has no initializer.
     */
    public String getUserAgreementUrl() {

        return UserAgreementUrl;
    }

    public String getUserDiscountUrl() {

        return userDiscountUrl;
    }

    public String getWftWapPayUrl() {

        return wftWapPayUrl;
    }

    public String getPtbPayOrderUrl() {

        return ptbPayOrderUrl;
    }

    public String getQueryUserPTBUrl() {

        return queryUserPTBUrl;
    }

    public String getWxPayResultUrl() {

        return wxPayResultUrl;
    }

    public String getUploadRoleUrl() {

        return uploadRoleUrl;
    }

    public String getGamePacksList() {

        return gamePacksList;
    }

    public String getPacksCodeUrl() {

        return packsCodeUrl;
    }

    public String getCertificate() {

        return certificate;
    }

    public String getNotice() {

        return notice;
    }

    /**
     * showPayTypeUrl is declared below but is set in initSDKChannelUrl like the others.
     */
    public String getShowPayTypeUrl() {

        return showPayTypeUrl;
    }

    /**
     * 查询支持的支付方式
     */
    private String showPayTypeUrl = "";

    /**
     *
     * 设置IP地址
     */
    public void setIpAddress(String ipAddress) {
        // The address is stored first because initSDKChannelUrl reads it for every URL.
        this.ipAddress = ipAddress;
        // Rebuilding here means a later setIpAddress replaces every URL, not just the stored
        // address.
        initSDKChannelUrl();
    }

    /**
     * 初始化接口地址
     */
    public void initSDKChannelUrl() {
        // Plain concatenation adds no separator, so the base must end with a slash; with base B/
        // this gives B/user/send_sms.
        verifyPhoneCodeUrl = ipAddress + "user/send_sms";
        verifyMailCodeUrl = ipAddress + "user/send_email";
        platformUserPhoneRegisterUrl = ipAddress + "User/user_phone_register";
        platformUserMailRegisterUrl = ipAddress + "User/user_email_register";
        platformUserRegisterUrl = ipAddress + "User/user_register";
        platformUserLoginUrl = ipAddress + "User/user_login";
        thirdLoginTypeUrl = ipAddress + "User/thirdparty";
        thirdloginrequest = ipAddress + "user/oauth_login";
        // forgetAccountUrl and userInfoUrl end up at the same User/user_info path.
        forgetAccountUrl = ipAddress + "User/user_info";
        checkPhoneCode = ipAddress + "User/verify_sms";
        checkMailCode = ipAddress + "User/verify_email";
        forgmentPasswordUrl = ipAddress + "User/forget_password";
        getServiceUrl = ipAddress + "Game/get_game_ccustom_service_qq";
        initFloatingUrl = ipAddress + "game/get_suspend";
        updateUserInfoUrl = ipAddress + "User/user_update_data";
        userInfoUrl = ipAddress + "User/user_info";
        addPTBRecordURL = ipAddress + "User/user_deposit_record";
        userUnBindPhoneUrl = ipAddress + "User/user_phone_unbind";
        // The payment URLs from here on are built the same way and depend only on the base.
        zfbVerificationOrderUrl = ipAddress + "Pay/alipay_pay";
        userDiscountUrl = ipAddress + "user/get_user_discount";
        wftWapPayUrl = ipAddress + "WapPay/weixin_pay";
        ptbPayOrderUrl = ipAddress + "Pay/platform_coin_pay";
        queryUserPTBUrl = ipAddress + "User/user_platform_coin";
        wxPayResultUrl = ipAddress + "WapPay/get_orderno_restart";
        showPayTypeUrl = ipAddress + "user/get_pay_server";
        gamePacksList = ipAddress + "GameGift/gift_list";
        uploadRoleUrl = ipAddress + "User/save_user_play_info";
        packsCodeUrl = ipAddress + "GameGift/receive_gift";
        certificate = ipAddress + "user/idcard_change";
        notice = ipAddress + "Notice/today_notice";
        // Keeps the base only up to where sdk.php/ starts and appends the agreement page, so base
        // H/sdk.php/ yields H/media.php?s=/Article/agreement.html. A base without sdk.php/ makes
        // indexOf return -1, and substring then throws StringIndexOutOfBoundsException after every
        // other URL is already set.
        UserAgreementUrl = ipAddress.substring(0, ipAddress.indexOf("sdk.php/")) + "media.php?s=/Article/agreement.html";
    }
}
