/*
 * Plain data holder for a gift-code result: the novice string, the receive and overall status
 * ints, the return code and message, and a pack name. Accessors only read and write fields, with
 * null and 0 as the defaults for anything never set.
 */
package com.ixtemex.sdk.http.bean;

public class GetGiftCode {

    private String novice;
    private int receive_status;
    private String return_code;
    private String return_msg;
    private int status;
    /**
     * packName is the one camelCase field among snake_case ones, and its accessors sit at the end
     * of the class.
     */
    private String packName;

    public String getNovice() {
        return novice;
    }

    public int getReceive_status() {
        return receive_status;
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

    public void setNovice(String novice) {
        this.novice = novice;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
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

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }
}
