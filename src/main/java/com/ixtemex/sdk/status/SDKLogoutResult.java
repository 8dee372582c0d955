/*
 * Holds an integer code, success, failure or cancel, and a message, both stored by the constructor
 * without checks.
 */
package com.ixtemex.sdk.status;

public class SDKLogoutResult {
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

    public SDKLogoutResult(int result, String msg) {
        Result = result;
        this.msg = msg;
    }
}
