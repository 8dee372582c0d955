/*
 * Holds a result code and message fixed at construction, plus uid, account and token strings that
 * stay null until their setters are called.
 */
package com.ixtemex.sdk.status;

public class SDKLoginResult {
    /**
     * 成功
     */
    public static final int success   = 1;
    /**
     * 失败
     */
    public static final int failure  = 2;
    /**
     * 取消
     */
    public static final int cancel  = 3;

    public String msg = "";
    public int Result;
    private String uid;
    private String account;
    private String token;

    /**
     * The code is stored as given, so a value other than 1, 2 or 3 passes through unchanged.
     */
    public SDKLoginResult(int result, String msg) {
        Result = result;
        this.msg = msg;
    }
    public String getAccount() {
        return account;
    }
    public String getToken() {
        return token;
    }
    public String getUid() {
        return uid;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
}
