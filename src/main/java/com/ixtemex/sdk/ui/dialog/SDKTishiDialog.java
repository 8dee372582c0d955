/*
 * Shows a modal notice dialog whose message and button label are picked from two flags passed in
 * by the hosting TransparencyActivity. Pressing the button closes this dialog and hands both flags
 * back to the activity's ShowRealNameDialog, and the back key is blocked, so the button is the
 * only way out.
 */
package com.ixtemex.sdk.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtemex.sdk.base.BaseDialog;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;

/**
 * 信息弹窗
 */
public class SDKTishiDialog extends BaseDialog {
    private View layoutAccount;
    private EditText editAccount;
    private EditText editPass;
    private View layoutYanzhengma;
    private EditText editYanzhengma;
    private EditText editName;
    private EditText editSfzCode;

    private final TransparencyActivity activity;
    /**
     * Both flags are fixed at construction and decide the notice text and what the follow-up
     * dialog is given.
     */
    private final boolean isBand;
    private final boolean isRealName;

    public SDKTishiDialog(TransparencyActivity activity, boolean isBand, boolean isRealName) {
        this.isBand = isBand;
        this.isRealName = isRealName;
        this.activity = activity;
    }

    private void initView(View view) {
        TextView tv_tishi = view.findViewById(getId("tv_tishi"));
        TextView btn_bind = view.findViewById(getId("btn_bind"));
        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the next one is shown; the allowing-state-loss
                // variant avoids an exception if the host's state was already saved.
                dismissAllowingStateLoss();
                activity.ShowRealNameDialog(isBand, isRealName);
            }
        });
        btn_bind.setText("去认证");
        tv_tishi.setText("因您的账号没有完成实名认证，根据国家防沉迷规定需要在12月15日前绑定手机号并完成实名认证，否则账号将不能继续使用");
        // Later checks overwrite earlier text, so isRealName takes precedence: with both flags
        // true the binding message and "去绑定" label are shown.
        if (isBand) {
            tv_tishi.setText("因您的账号没有完成实名认证，根据国家防沉迷规定需要在12月15日前完成实名认证，否则账号将不能继续使用");
            btn_bind.setText("去认证");
        }
        if (isRealName) {
            tv_tishi.setText("游客登录方式即将取消请尽快绑定账号，否则账号将不能继续使用");
            btn_bind.setText("去绑定");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate so it is in place before the dialog window is built.
        setStyle(STYLE_NO_FRAME, getStyle("ixtemex_LoginDialogStyle"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(getLayout("ixtemex_dialog_tishi"), null);
        initView(inflate);
        // getDialog() is used here because the dialog already exists by the time the view is
        // created.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Swallow the back key so the dialog cannot be dismissed
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return inflate;
    }
}
