/*
 * Holds an integer code from the success, failure or cancel constants and a message, both stored
 * unchecked by the constructor.
 */
package com.ixtemex.sdk.status;

public class SDKPayResult {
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

    public SDKPayResult(int result, String msg) {
        Result = result;
        this.msg = msg;
    }
}
