package com.ixtemex.sdk.callback;

/**
 * 
* @ClassName PayCallback
* @Description 支付结果回调，callback 的参数为支付方式。
 */
public interface PayCallback {
    /**
     * The argument is the payment type, not a success or failure code.
     */
    void callback(String payType);
}
