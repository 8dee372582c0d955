package com.ixtemex.sdk.callback;

/**
 * @ClassName: ZfbBuPtbEvent
 * @Description: 支付宝购买平台币结果回调
 */
public interface ZfbBuPtbEvent {
    /**
     * From ZfbPay, true means status 9000 or 8000. Any other status or a failed order gives false.
     */
    void buyPTBResult(boolean result);
}
