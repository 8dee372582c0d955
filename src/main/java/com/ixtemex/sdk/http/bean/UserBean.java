package com.ixtemex.sdk.http.bean;

/**
 * Holder for the account lookup of the forgot-password flow (User/user_info): the user id for
 * ForgmentPassword and the phone or mail the code is sent to.
 */
public class UserBean {

    private String user_id;
    private String phone;
    private String email;

    public String getUser_id() {
        return user_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
