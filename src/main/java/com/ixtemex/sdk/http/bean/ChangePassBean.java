package com.ixtemex.sdk.http.bean;

/**
 * Holder for the change-password response; the new token replaces the stored one.
 */
public class ChangePassBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
