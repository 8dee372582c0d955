/*
 * Holds the logged-in user's local profile in one shared, lazily created object: account and
 * password, names, two platform-coin balances, contact details, real-name data, token, sex and
 * login and register types. Callers read and write it through plain getters and setters.
 * ClearUserInfo returns every field to its declared start value, so reads after a clear see empty
 * strings, zero balances and sex 1 rather than null.
 */
package com.ixtemex.sdk.bean;

/**
 * 此类用来存储 登录用户的本地信息
 *
 *
 */
public class UserInfo {

	private String account = "";//账号

	private String password = "";//密码

	private String nikeName = "";//昵称


	private String gameName="";//游戏昵称

	/**
	 * Both balances are float and start at 0, both on creation and after ClearUserInfo.
	 */
	private float platformMoney;//共用平台币
	private float bindPtbMoney;//绑定关系的平台币

	private String phoneNumber = "";//手机号

	private String eMail = "";//eMail

	private String userId = "";//user_id

	private String head_img = "";//头像

	private String age_status = "";//是否已实名

	private String real_name = "";//真实姓名

	private String idcard = "";//身份证号

	private String token = "";//登录标示

	/**
	 * Defaults to 1, not 0, both here and in ClearUserInfo.
	 */
	private int sex = 1;//性别

	private String loginType = "";//登录方式

	private String register_type = "";//注册方式

	/**
	 * The one shared instance; it stays null until the first getInstance call.
	 */
	private static UserInfo instance;


	/**
	 * Creates the object on the first call and returns that same object on every later call, so
	 * all callers share one set of fields.
	 */
	public static UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
		}
		return instance;
	}



	/**
	 * 清除UserInfo信息
	 */
	public void ClearUserInfo() {
		// Resets all seventeen instance fields to the same values as their initializers, so a
		// cleared object matches a freshly created one.
		account = "";
		password = "";
		nikeName = "";
		gameName = "";
		platformMoney=0;
		bindPtbMoney=0;
		phoneNumber = "";
		eMail = "";
		userId = "";
		age_status = "";
		idcard = "";
		loginType = "";
		real_name = "";
		head_img ="";
		sex = 1;
		token = "";
		register_type = "";
	}




	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		// The setters store whatever they are given; passing null replaces the empty-string
		// default, and the getter then returns null.
		this.account = account;
	}

	public String getAge_status() {
		return age_status;
	}

	public void setAge_status(String age_status) {
		this.age_status = age_status;
	}


	public float getBindPtbMoney() {
		return bindPtbMoney;
	}

	public void setBindPtbMoney(float bindPtbMoney) {
		this.bindPtbMoney = bindPtbMoney;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public float getPlatformMoney() {
		return platformMoney;
	}

	public void setPlatformMoney(float platformMoney) {
		this.platformMoney = platformMoney;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getRegister_type() {
		return register_type;
	}

	public void setRegister_type(String register_type) {
		this.register_type = register_type;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}


}
