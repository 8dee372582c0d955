package com.ixtemex.sdk.http.bean;

/**
 * Holder for the bind-account and upload-role responses; callers only check that they succeeded.
 */
public class UpDataUser {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
