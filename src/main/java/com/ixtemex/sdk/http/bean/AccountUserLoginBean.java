/*
 * Holds the fields of a login result: account, user id, token, url, return code and message, and
 * three int flags. Each getter returns its field as stored and each setter overwrites it with no
 * checks, so unset String fields read as null and unset int fields as 0.
 */
package com.ixtemex.sdk.http.bean;

public class AccountUserLoginBean {

    private String account;
    private String return_code;
    private String return_msg;
    private int status;
    private String token;
    private String url;
    private String user_id;
    private int is_bind;
    /**
     * age_status is an int here, while UserCenBean keeps a field of the same name as a String, so
     * values cannot move between the two without conversion.
     */
    private int age_status;

    public String getAccount() {
        return account;
    }

    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getIs_bind() {
        return is_bind;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public void setAge_status(int age_status) {
        this.age_status = age_status;
    }

    public int getAge_status() {
        return age_status;
    }
}
