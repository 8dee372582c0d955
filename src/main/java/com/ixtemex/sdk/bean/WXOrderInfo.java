/*
 * Serializable holder for an order number, two URLs, an integer status and a pay type, with plain
 * getters and setters and no checks.
 */
package com.ixtemex.sdk.bean;

import java.io.Serializable;

public class WXOrderInfo implements Serializable {

    /**
     * None of these fields has an initializer, so an unset string reads as null and an unset
     * status reads as 0.
     */
    private String orderno;
    private String url;
    private String cal_url;
    private int status;
    private String paytype;

    public String getCal_url() {
        return cal_url;
    }

    public void setCal_url(String cal_url) {
        this.cal_url = cal_url;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
