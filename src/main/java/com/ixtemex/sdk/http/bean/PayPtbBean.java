/*
 * Plain data holder for a payment result carrying an out_trade_no, a return code, a return message
 * and an int status. Getters return the stored values and setters replace them with no validation,
 * so unset strings are null and status defaults to 0.
 */
package com.ixtemex.sdk.http.bean;

public class PayPtbBean {

    private String out_trade_no;
    private String return_code;
    private String return_msg;
    private int status;

    public String getOut_trade_no() {
        return out_trade_no;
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

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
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
}
