package com.ixtemex.sdk.tools;

/**
 * Message for a failed answer that brings no return_msg of its own.
 */
public class MCErrorCodeUtils {

    public static String getErrorMsg(int status) {
        // For example, status 2 gives "请求失败(错误码:2)".
        return "请求失败(错误码:" + status + ")";
    }
}
