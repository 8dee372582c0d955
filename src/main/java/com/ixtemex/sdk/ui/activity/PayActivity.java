/*
 * Hosts the payment screen: it inflates the layout and passes the activity and view to a new
 * PayModel, which is not kept in a field. A back key press reports code 3 (cancelled) to the SDK
 * observer before the default key handling runs.
 */
package com.ixtemex.sdk.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.bean.PayModel;
import com.ixtemex.sdk.status.SDKPayResult;

public class PayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(getLayout("ixtemex_activity_pay"), null);
        setContentView(view);
        new PayModel(this, view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(3, "支付取消"));
        }
        return super.onKeyDown(keyCode, event);
    }
}
