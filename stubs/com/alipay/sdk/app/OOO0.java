// Stand-in for the Alipay client's PayTask (obfuscated name OOO0); billing is not rebuilt. It answers
// "user cancelled" (6001, unpaid) unless a test's own setNextResultStatus call chose another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class OOO0 {
    /** The order info of the last pay call, for tests. */
    public static volatile String lastOrderInfo;
    private static volatile String nextResultStatus;

    public OOO0(Activity activity) {
    }

    /** Test hook: the status (e.g. "9000") the next pay call answers. */
    public static void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    public String OOOO(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        String status = nextResultStatus;
        nextResultStatus = null;
        if (status == null) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
