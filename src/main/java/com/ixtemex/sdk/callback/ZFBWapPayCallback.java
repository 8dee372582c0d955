package com.ixtemex.sdk.callback;

/**
 * @Title: ZFBWapPayCallback.java 
 * @Description: ZFB Wap Pay Callback
 */
public interface ZFBWapPayCallback {

    /**
     * The result code arrives as a String, so compare it as text.
     */
    void onResult(String resultCode);
}
