/*
 * Holds one app-wide WFTWapPayCallback in a static field; the setter ignores null, so the callback
 * can be replaced but not cleared.
 */
package com.ixtemex.sdk.callback;

public class ApiCallback {

    public static WFTWapPayCallback mWFTWapPayCallback;

    public static void setWFTWapPayCallback(WFTWapPayCallback mWFTWapPayCallback) {
        if (null != mWFTWapPayCallback) {
            ApiCallback.mWFTWapPayCallback = mWFTWapPayCallback;
        }
    }
}
