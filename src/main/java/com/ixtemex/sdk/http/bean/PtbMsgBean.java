/*
 * Holds a status int and two balances as boxed Float values, which stay null until set. Unboxing
 * either balance into a float while it is null throws a NullPointerException.
 */
package com.ixtemex.sdk.http.bean;

public class PtbMsgBean {

    private Float balance;
    private Float bind_balance;
    private int status;

    public Float getBalance() {
        return balance;
    }

    public Float getBind_balance() {
        return bind_balance;
    }

    public int getStatus() {
        return status;
    }

    public void setBalance(Float balance) {
        this.balance = balance;
    }

    public void setBind_balance(Float bind_balance) {
        this.bind_balance = bind_balance;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
