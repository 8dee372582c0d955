/*
 * Holds one user's profile fields: account, nickname, phone, real_name, idcard, register_type,
 * game_name, the two balances and age_status, plus an int status. Every field except status is a
 * String, so numeric values such as the balances arrive as text and must be parsed by whoever does
 * arithmetic with them. Getters and setters only read and write fields with no checks, and unset
 * strings read as null.
 */
package com.ixtemex.sdk.http.bean;

public class UserCenBean {

    private String account;
    private String age_status;
    /**
     * balance and bind_balance are Strings here, whereas PtbMsgBean stores fields of the same
     * names as Float, so moving values between the two needs explicit conversion.
     */
    private String balance;
    private String bind_balance;
    private String game_name;
    private String idcard;
    private String nickname;
    private String phone;
    private String real_name;
    private String register_type;
    private int status;

    public String getAccount() {
        return account;
    }

    public String getAge_status() {
        return age_status;
    }

    public String getBalance() {
        return balance;
    }

    public String getBind_balance() {
        return bind_balance;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRegister_type() {
        return register_type;
    }

    public int getStatus() {
        return status;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAge_status(String age_status) {
        this.age_status = age_status;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBind_balance(String bind_balance) {
        this.bind_balance = bind_balance;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRegister_type(String register_type) {
        this.register_type = register_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
