/*
 * Plain data holder for two int status values and a logo string; getters return the fields as
 * stored and setters overwrite them unchecked, so an unset logo is null and unset ints are 0.
 */
package com.ixtemex.sdk.http.bean;

public class FloatViewBean {

    private int ball_status;
    private String sites_ball_logo;
    private int status;

    public int getBall_status() {
        return ball_status;
    }

    public String getSites_ball_logo() {
        return sites_ball_logo;
    }

    public int getStatus() {
        return status;
    }

    public void setBall_status(int ball_status) {
        this.ball_status = ball_status;
    }

    public void setSites_ball_logo(String sites_ball_logo) {
        this.sites_ball_logo = sites_ball_logo;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
