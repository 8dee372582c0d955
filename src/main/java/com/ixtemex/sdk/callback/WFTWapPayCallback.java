package com.ixtemex.sdk.callback;

/** 
 * @ClassName: WFTWapPayCallback 
 * @Description: 威富通 H5 支付回调
 */
public interface WFTWapPayCallback {

    /**
     * The result code arrives as a String, so compare it as text.
     */
    public void onResult(String resultCode);
}
