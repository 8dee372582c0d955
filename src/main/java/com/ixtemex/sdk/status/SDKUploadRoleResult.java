/*
 * Holds an integer code, one of success, failure or cancel, plus a message; the constructor copies
 * both arguments in without validation.
 */
package com.ixtemex.sdk.status;

public class SDKUploadRoleResult {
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

    public SDKUploadRoleResult(int result, String msg) {
        Result = result;
        this.msg = msg;
    }
}
