/*
 * Holds a status and four int values, one per payment channel field, which AddPTBPayType fills by
 * parsing the pay-type response through HttpAnalyze and then hands to its Handler on success.
 * Accessors only read and write fields, and an instance that is never set reads 0 throughout.
 */
package com.ixtemex.sdk.http.bean;

public class PayTypeBean {

    private int jby_game;
    private int jft_game;
    private int status;
    private int wx_game;
    private int zfb_game;

    public int getJby_game() {
        return jby_game;
    }

    public int getJft_game() {
        return jft_game;
    }

    public int getStatus() {
        return status;
    }

    public int getWx_game() {
        return wx_game;
    }

    public int getZfb_game() {
        return zfb_game;
    }

    public void setJby_game(int jby_game) {
        this.jby_game = jby_game;
    }

    public void setJft_game(int jft_game) {
        this.jft_game = jft_game;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWx_game(int wx_game) {
        this.wx_game = wx_game;
    }

    public void setZfb_game(int zfb_game) {
        this.zfb_game = zfb_game;
    }
}
