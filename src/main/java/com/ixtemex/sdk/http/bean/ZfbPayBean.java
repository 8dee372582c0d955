/*
 * Holds the fields of a payment order response: status, orderInfo, order_sign, md5_sign and
 * out_trade_no. Each accessor reads or writes its field as is and does no signing or checking
 * itself, so unset strings are null.
 */
package com.ixtemex.sdk.http.bean;

public class ZfbPayBean {

    private String md5_sign;
    private int status;
    /**
     * orderInfo is the one camelCase field among snake_case ones; its accessors are getOrderInfo
     * and setOrderInfo.
     */
    private String orderInfo;
    private String order_sign;
    private String out_trade_no;

    public String getMd5_sign() {
        return md5_sign;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getOrder_sign() {
        return order_sign;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setMd5_sign(String md5_sign) {
        this.md5_sign = md5_sign;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
