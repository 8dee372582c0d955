/*
 * Holds one outcome as an integer code, expected to be one of the success, failure or cancel
 * constants, with a message; the constructor stores both unchecked.
 */
package com.ixtemex.sdk.status;

public class SDKAddictedResult {
    /**
     * 成功
     */
    public static final int success   = 1;
    /**
     * 失败
     */
    public static final int failure  = 2;
    /**
     * 取消
     */
    public static final int cancel  = 3;

    public String msg = "";
    public int Result;
    private String uid;
    private String account;
    private String token;

    public SDKAddictedResult(int result, String msg) {
        Result = result;
        this.msg = msg;
    }
}
