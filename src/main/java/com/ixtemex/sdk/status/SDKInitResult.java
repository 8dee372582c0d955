/*
 * Holds an integer code, success or failure, and a message, both stored by the constructor without
 * validation.
 */
package com.ixtemex.sdk.status;

public class SDKInitResult {
    /**
     * 成功
     */
    public static final int success   = 1;
    /**
     * 失败
     */
    public static final int failure  = 2;

    public String msg = "";
    public int Result;

    public SDKInitResult(int result, String msg) {
        Result = result;
        this.msg = msg;
    }
}
