/*
 * Plain holder for a guest login answer: a message, the account, user id and token, and two int
 * flags.
 */
package com.ixtemex.sdk.http.bean;

/**
 * Holder for a guest login response. As in AccountUserLoginBean, is_bind and age_status equal 1
 * when the account is bound and real-name verified.
 */
public class YKLoginBean {

    private String message;
    private String account;
    private String user_id;
    private String token;
    /**
     * Primitive ints start at 0, so an answer that leaves out is_bind or age_status reads as not
     * bound and not verified.
     */
    private int is_bind;
    private int age_status;

    public String getMessage() {
        return message;
    }

    public String getAccount() {
        return account;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public int getIs_bind() {
        return is_bind;
    }

    public int getAge_status() {
        return age_status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public void setAge_status(int age_status) {
        this.age_status = age_status;
    }
}
