/*
 * Registers a new account by phone number or email address. sendCode requests a verification code
 * for whichever format the account field matches, and RegisterFun validates every field plus the
 * agreement toggle before posting a RegisterPhone or RegisterMail request. Both kinds of result
 * return through handler: code success starts the Register countdown, whose ticks pass through
 * updateSeconds to SendHandler to relabel the send-code button. Registration success cancels the
 * countdown, closes the dialog and has TransparencyActivity log in with the saved account and
 * password.
 */
package com.ixtemex.sdk.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtemex.sdk.base.BaseDialog;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.bean.VerificationPhoneBean;
import com.ixtemex.sdk.http.request.RegisterMail;
import com.ixtemex.sdk.http.request.RegisterPhone;
import com.ixtemex.sdk.http.request.VerificationMailCode;
import com.ixtemex.sdk.http.request.VerificationPhoneCode;
import com.ixtemex.sdk.tools.EditUtils;
import com.ixtemex.sdk.tools.MCUtils;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.tools.time.SecondsWatcher;
import com.ixtemex.sdk.tools.time.TimeFactory;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;

public class SDKRegisterDialog extends BaseDialog implements View.OnClickListener, SecondsWatcher {
    private EditText editAccount, editYanzhengma, editPass, editTuiJian;
    private TextView btnSendCode;
    private ImageView imgRead;
    /**
     * Captured by RegisterFun when the request is posted and read back in the success case, so the
     * login uses exactly what was registered even if the fields are edited while waiting.
     */
    private String account;
    private String pass;
    /**
     * Agreement toggle flipped by btn_read; RegisterFun refuses to submit while it is false.
     */
    private boolean isRead = false;
    private LoadDialog loadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, getStyle("ixtemex_LoginDialogStyle"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout("ixtemex_dialog_register"), null);
        initView(v);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back closes this dialog with state loss allowed, then exits the hosting
                // TransparencyActivity; returning true keeps the default Back handling from also
                // running.
                if (i == KeyEvent.KEYCODE_BACK) {
                    SDKRegisterDialog.this.dismissAllowingStateLoss();
                    TransparencyActivity.instance.exitThisActivity();
                    return true;
                }
                return false;
            }
        });
        return v;
    }

    private void initView(View v) {
        v.findViewById(getId("btn_colse")).setOnClickListener(this);
        editAccount = v.findViewById(getId("edit_account"));
        View btnClearAccount = v.findViewById(getId("btn_clear_account"));
        editYanzhengma = v.findViewById(getId("edit_yanzhengma"));
        btnSendCode = v.findViewById(getId("btn_send_code"));
        btnSendCode.setOnClickListener(this);
        editPass = v.findViewById(getId("edit_pass"));
        editTuiJian = v.findViewById(getId("edit_tuijian"));

        View btnClearPass = v.findViewById(getId("btn_clear_pass"));
        View btnSeePass = v.findViewById(getId("btn_see_pass"));
        ImageView imgSeeOpen = v.findViewById(getId("img_see_open"));
        ImageView imgSeeClose = v.findViewById(getId("img_see_close"));
        View btnRead = v.findViewById(getId("btn_read"));
        btnRead.setOnClickListener(this);
        imgRead = v.findViewById(getId("img_read"));
        View btnXieyi = v.findViewById(getId("btn_xieyi"));
        btnXieyi.setOnClickListener(this);
        View btnRegiser = v.findViewById(getId("btn_regiser"));
        btnRegiser.setOnClickListener(this);
        TextView btnSwitchAccountRegister = v.findViewById(getId("btn_switch_account_register"));
        btnSwitchAccountRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        btnSwitchAccountRegister.getPaint().setAntiAlias(true);//抗锯齿
        btnSwitchAccountRegister.setOnClickListener(this);

        // The account field gets only a clear button; the password-visibility views are passed as
        // null here and go only to editPass.
        new EditUtils(getContext()).setSetting(editAccount, btnClearAccount, null, null, null);
        new EditUtils(getContext()).setSetting(editPass, btnClearPass, btnSeePass, imgSeeOpen, imgSeeClose);

        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from replacing the dialog with a full-screen
        // text editor, as it can in landscape.
        editAccount.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editPass.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editYanzhengma.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // Uses the Register countdown, separate from the real-name dialog's BindPhone one, so the two
        // timers don't interfere.
        TimeFactory.creator(TimeFactory.Register).getTimeChange().addWatcher(this);

        loadDialog = new LoadDialog(getContext(), getStyle("ixtemex_LoginDialogStyle"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close hides this dialog and asks TransparencyActivity to show its own dialog again;
        // unlike Back, the activity is not exited.
        if (id == getId("btn_colse")) {
            dismiss();
            TransparencyActivity.instance.showDialog();
        } else if (id == getId("btn_send_code")) {
            sendCode();
        } else if (id == getId("btn_read")) {
            // Each tap flips isRead and swaps the checkbox drawable to match.
            if (isRead) {
                isRead = false;
                imgRead.setBackgroundResource(getDrawable("ixtemex_selectptb_unselected"));
            } else {
                isRead = true;
                imgRead.setBackgroundResource(getDrawable("ixtemex_checkbox_pressed"));
            }
        } else if (id == getId("btn_xieyi")) {
            HttpLink httpLink = HttpLink.getInstance();
            MCUtils.read(getContext(), httpLink.getUserAgreementUrl());
        } else if (id == getId("btn_regiser")) {
            RegisterFun();
        } else if (id == getId("btn_switch_account_register")) {
            // This dialog closes before SDKAccountRegisterDialog is shown through the same
            // fragment manager.
            dismissAllowingStateLoss();
            SDKAccountRegisterDialog sdkAccountRegisterDialog = new SDKAccountRegisterDialog();
            sdkAccountRegisterDialog.show(getFragmentManager(), "SDKAccountRegisterDialog");
        }
    }

    /**
     * Checks run in order and stop at the first failure. Example: "abc" is non-empty but matches
     * neither the phone nor the mail pattern, so "请输入正确的手机号码或邮箱地址" shows and the code is never
     * checked. The phone pattern is tested first, so an account matching both is sent as
     * RegisterPhone.
     */
    private void RegisterFun() {
        account = editAccount.getText().toString();
        String yanzhengma = editYanzhengma.getText().toString();
        pass = editPass.getText().toString();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.show("手机号或邮箱不能为空");
        } else if (!MCUtils.REGULAR_Phone(account) && !MCUtils.REGULAR_MAIL(account)) {
            ToastUtil.show("请输入正确的手机号码或邮箱地址");
        } else if (TextUtils.isEmpty(yanzhengma)) {
            ToastUtil.show("验证码不能为空");
        } else if (TextUtils.isEmpty(pass)) {
            ToastUtil.show("请输入密码");
        } else if (!MCUtils.Check_pass(pass)) {
            ToastUtil.show("密码格式不正确");
        } else if (isRead == false) {
            ToastUtil.show("请阅读并同意用户注册协议");
        } else {
            loadDialog.show();
            if (MCUtils.REGULAR_Phone(account)) {
                RegisterPhone rp = new RegisterPhone();
                rp.setAccount(account);
                rp.setCode(yanzhengma);
                // findViewById returns null when the layout has no edit_tuijian, so the referral
                // code is set only when that field exists.
                if (editTuiJian != null) {
                    rp.setTuiJian(editTuiJian.getText().toString());
                }
                rp.setPassword(pass);
                rp.post(handler);
            } else {
                RegisterMail rm = new RegisterMail();
                rm.setAccount(account);
                rm.setCode(yanzhengma);
                if (editTuiJian != null) {
                    rm.setTuiJian(editTuiJian.getText().toString());
                }
                rm.setPassword(pass);
                rm.post(handler);
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Phone and mail code results share these cases, and both success objects are read
                // as VerificationPhoneBean. loadDialog is left open here; the first countdown tick
                // closes it through updateSeconds.
                case HttpResult.VerificationPhoneCodeSuccessful:
                case HttpResult.VerificationMailCodeSuccessful://验证码请求成功
                    ToastUtil.show(((VerificationPhoneBean) msg.obj).getReturn_msg());
                    TimeFactory.creator(TimeFactory.Register).Start();
                    break;
                case HttpResult.VerificationPhoneCodeFailure://验证码请求失败
                case HttpResult.VerificationMailCodeFailure:
                case HttpResult.PhoneRegisterFailure://注册请求失败
                case HttpResult.MailRegisterFailure://注册请求失败
                    loadDialog.dismiss();
                    ToastUtil.show(msg.obj.toString());
                    break;
                case HttpResult.MailRegisterSuccessful://注册成功
                // Both register successes carry a VerificationPhoneBean; the Register countdown is
                // cancelled and the dialog closed before login starts.
                case HttpResult.PhoneRegisterSuccessful://注册成功
                    loadDialog.dismiss();
                    ToastUtil.show(((VerificationPhoneBean) msg.obj).getReturn_msg());
                    TimeFactory.creator(TimeFactory.Register).calcel();
                    dismissAllowingStateLoss();
                    //注册成功去登录
                    TransparencyActivity.instance.startUserLogin(account, pass);
                    break;
            }
        }
    };

    /**
     * "0" re-enables the button with the "获取验证码" label; any other tick value is shown as a count
     * on a disabled grey button.
     */
    Handler SendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String num = msg.obj.toString();
            if ("0".equals(num)) {
                btnSendCode.setEnabled(true);
                btnSendCode.setText("获取验证码");
                btnSendCode.setTextColor(Color.parseColor("#19B1EA"));
            } else {
                btnSendCode.setEnabled(false);
                btnSendCode.setText(num);
                btnSendCode.setTextColor(Color.parseColor("#B8B8B8"));
            }
        }
    };

    @Override
    public void updateSeconds(String rs) {
        // Any tick closes a still-open loadDialog, which is how the spinner from sendCode ends
        // after a successful code request.
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
        Message msg = new Message();
        msg.obj = rs;
        SendHandler.sendMessage(msg);
    }

    /**
     * Empty input gets its own toast before the format check. Phone requests carry only the
     * number, while mail requests also set a code type of 1.
     */
    private void sendCode() {
        String account = editAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show("手机号或邮箱不能为空");
        } else {
            if (MCUtils.REGULAR_Phone(account) || MCUtils.REGULAR_MAIL(account)) {
                loadDialog.show();
                if (MCUtils.REGULAR_Phone(account)) {
                    VerificationPhoneCode v = new VerificationPhoneCode();
                    v.setPhone(account);
                    v.post(handler);
                } else {
                    VerificationMailCode verificationMailCode = new VerificationMailCode();
                    verificationMailCode.setMail(account);
                    verificationMailCode.setCodeType(1);
                    verificationMailCode.post(handler);
                }
            } else {
                ToastUtil.show("请输入正确的手机号码或邮箱地址");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the Register channel used in initView so the watcher added there is the one removed.
        TimeFactory.creator(TimeFactory.Register).getTimeChange().removeWatcher(this);
    }
}
