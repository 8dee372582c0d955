/*
 * Plain holder for a status int and the ccustom_service_qq string; accessors read and write the
 * fields directly, with null and 0 as the defaults.
 */
package com.ixtemex.sdk.http.bean;

public class ServerQQ {

    private String ccustom_service_qq;
    private int status;

    public String getCcustom_service_qq() {
        return ccustom_service_qq;
    }

    public int getStatus() {
        return status;
    }

    public void setCcustom_service_qq(String ccustom_service_qq) {
        this.ccustom_service_qq = ccustom_service_qq;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
