/*
 * Defines integer result codes for SDK request outcomes, with one success code and one failure
 * code per operation. The codes run without gaps from 0x01 to 0x40. Each odd success code pairs
 * with the failure code one above it, which gives 32 pairs.
 */
package com.ixtemex.sdk.http;

/**
 * Every constant is a static final int initialized with a literal, so the compiler inlines it at
 * each use; a changed value reaches other classes only when they are recompiled.
 */
public class HttpResult {
    //请求短信验证码
    public final static int VerificationPhoneCodeSuccessful = 0x01;
    /**
     * Failure is success plus one, so 0x01 pairs with 0x02.
     */
    public final static int VerificationPhoneCodeFailure = 0x02;
    //请求邮箱验证码
    public final static int VerificationMailCodeSuccessful = 0x03;
    public final static int VerificationMailCodeFailure = 0x04;
    //手机注册
    public final static int PhoneRegisterSuccessful = 0x05;
    public final static int PhoneRegisterFailure = 0x06;
    //邮箱注册
    public final static int MailRegisterSuccessful = 0x07;
    public final static int MailRegisterFailure = 0x08;
    //账号注册
    public final static int AccountRegisterSuccessful = 0x09;
    /**
     * 0x0a is 10, following AccountRegisterSuccessful at 9.
     */
    public final static int AccountRegisterFailure = 0x0a;
    //游客注册 账号登录
    public final static int AccountLoginSuccessful = 0x0b;
    public final static int AccountLoginFailure = 0x0c;
    //获取第三方登录类型
    public final static int GetLoginTypeSuccessful = 0x0d;
    public final static int GetLoginTypeFailure = 0x0e;
    //YK登录
    public final static int YKLoginSuccessful = 0x0f;
    /**
     * 0x10 is 16, right after 0x0f at 15.
     */
    public final static int YKLoginFailure = 0x10;
    //查找账号
    public final static int CheckAccountSuccessful = 0x11;
    public final static int CheckAccountFailure = 0x12;
    //效验验证码
    public final static int CheckCodeSuccessful = 0x13;
    public final static int CheckCodeFailure = 0x14;
    //修改（忘记）密码
    public final static int fogetPassSuccessful = 0x15;
    public final static int fogetPassFailure = 0x16;
    //服务器QQ
    public final static int getServerQQSuccessful = 0x17;
    public final static int getServerQQFailure = 0x18;
    //获取浮窗地址
    public final static int getFloatUrlSuccessful = 0x19;
    /**
     * 0x1a is 26, the failure partner of 0x19 at 25.
     */
    public final static int getFloatUrlFailure = 0x1a;
    //获取用户信息
    public final static int getUserInfoSuccessful = 0x1b;
    public final static int getUserInfoFailure = 0x1c;
    //修改用户昵称
    public final static int chageNikeNameSuccessful = 0x1d;
    public final static int chageNikeNameFailure = 0x1e;
    //绑定账号
    public final static int BandAccountSuccessful = 0x1f;
    public final static int BandAccountFailure = 0x20;
    //修改密码
    public final static int ChangePassSuccessful = 0x21;
    /**
     * 0x22 is 34, next to ChangePassSuccessful at 33.
     */
    public final static int ChangePassFailure = 0x22;
    //充值列表
    public final static int PayListSuccessful = 0x23;
    public final static int PayListFailure = 0x24;
    //绑定手机号
    public final static int BindPhoneSuccessful = 0x25;
    public final static int BindPhoneFailure = 0x26;
    //解绑手机号
    public final static int UnBindPhoneSuccessful = 0x27;
    public final static int UnBindPhoneFailure = 0x28;
    //支付宝给游戏充值
    public final static int ZfbGamePaySuccessful = 0x29;
    /**
     * 0x2a is 42, paired with 0x29 at 41.
     */
    public final static int ZfbGamePayFailure = 0x2a;
    //支付宝充值平台币
    public final static int ZfbPTBPaySuccessful = 0x2b;
    public final static int ZfbPTBPayFailure = 0x2c;
    //获得折扣对应币种
    public final static int PayDisSuccessful = 0x2d;
    public final static int PayDisFailure = 0x2e;
    //币种Type
    public final static int PayTypeSuccessful = 0x2f;
    public final static int PayTypeFailure = 0x30;
    //微信充值平台币
    public final static int PayWXSuccessful = 0x31;
    public final static int PayWXFailure = 0x32;
    //微信充值平台币查询回调
    public final static int PayWXResultSuccessful = 0x33;
    /**
     * 0x34 is 52, paired with 0x33 at 51.
     */
    public final static int PayWXResultFailure = 0x34;
    //平台币充值平台币
    public final static int PayPTBSuccessful = 0x35;
    public final static int PayPTBFailure = 0x36;
    //平台币详情
    public final static int PTBmsgSuccessful = 0x37;
    public final static int PTBmsgFailure = 0x38;
    //用平台币充值游戏类型
    public final static int PTBPayTypeSuccessful = 0x39;
    /**
     * 0x3a is 58, paired with 0x39 at 57.
     */
    public final static int PTBPayTypeFailure = 0x3a;
    //礼包
    public final static int GiftSuccessful = 0x3b;
    public final static int GiftFailure = 0x3c;
    //领取礼包
    public final static int GetGiftSuccessful = 0x3d;
    public final static int GetGiftFailure = 0x3e;
    //实名认证
    public final static int RealNameSuccessful = 0x3f;
    /**
     * 0x40 is 64, the highest code, so a new pair keeping the pattern would take 0x41 and 0x42.
     */
    public final static int RealNameFailure = 0x40;
}
