package com.ixtemex.sdk.http.bean;

/**
 * Holder for the verification-code and registration responses; only the server's message is read.
 */
public class VerificationPhoneBean {

    private String return_msg;

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }
}
