/*
 * Resets a forgotten password in three steps on one screen: showStep switches which of three
 * layouts is visible, and step tells next() which request to send. Each request answers on
 * handler: a found account picks the phone, else the email, as the place for the code; a sent code
 * starts the shared countdown; a correct code opens step 3; a reset stops the countdown and
 * finishes. The fields user, contact, codeType and code carry results from earlier steps into
 * later ones, so step 3 reuses what steps 1 and 2 stored. Countdown ticks reach the send button
 * through updateSeconds and sendHandler.
 */
package com.ixtemex.sdk.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.bean.UserBean;
import com.ixtemex.sdk.http.request.CheckAccount;
import com.ixtemex.sdk.http.request.CheckVerification;
import com.ixtemex.sdk.http.request.ForgmentPassword;
import com.ixtemex.sdk.http.request.VerificationMailCode;
import com.ixtemex.sdk.http.request.VerificationPhoneCode;
import com.ixtemex.sdk.tools.MCUtils;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.tools.time.SecondsWatcher;
import com.ixtemex.sdk.tools.time.TimeFactory;

/**
 * 忘记密码: 1 输入账号(CheckAccount), 2 向绑定的手机或邮箱发验证码并校验(CheckVerification),
 * 3 设置新密码(ForgmentPassword)。
 */
public class ForgetPassActivity extends BaseActivity implements SecondsWatcher {
    private View layoutAccount, layoutCode, layoutPass;
    private EditText editAccount, editCode, editPass, editSubPass;
    private TextView tvSendTo, btnSendCode, btnNext;
    /**
     * Starts at 1 and moves only through showStep, driven by server answers; a failure leaves it
     * where it is.
     */
    private int step = 1;
    private UserBean user;
    private String contact; // 接收验证码的手机号或邮箱
    private int codeType;   // 1 手机, 2 邮箱
    /**
     * Saved when step 2 is submitted and sent again with the new password in step 3, so step 3
     * sends the code that passed the check.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("ixtemex_activity_forget_pass"));
        layoutAccount = findViewById(getId("layout_account"));
        layoutCode = findViewById(getId("layout_code"));
        layoutPass = findViewById(getId("layout_pass"));
        editAccount = findViewById(getId("edit_account"));
        editCode = findViewById(getId("edit_code"));
        editPass = findViewById(getId("edit_pass"));
        editSubPass = findViewById(getId("edit_sub_pass"));
        tvSendTo = findViewById(getId("tv_send_to"));
        btnSendCode = findViewById(getId("btn_send_code"));
        btnNext = findViewById(getId("btn_next"));
        findViewById(getId("btn_mch_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        // 倒计时通道0(FrogetPwdTime), onDestroy 中移除同一个观察者
        TimeFactory.creator(TimeFactory.Forget).getTimeChange().addWatcher(this);
    }

    private void next() {
        if (step == 1) {
            String account = editAccount.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show("请输入账号");
                return;
            }
            CheckAccount request = new CheckAccount();
            request.setType("1");
            request.setAccount(account);
            request.post(handler);
        } else if (step == 2) {
            code = editCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show("请输入验证码");
                return;
            }
            CheckVerification request = new CheckVerification();
            // The contact goes into both the phone and the email field; code_type, 1 or 2, is what
            // tells them apart.
            request.setCode_type(codeType + "");
            request.setPhone(contact);
            request.setEmail(contact);
            request.setCode(code);
            request.post(handler);
        } else {
            // Read untrimmed, so leading or trailing spaces are part of the password and of the
            // comparison below.
            String pass = editPass.getText().toString();
            if (!MCUtils.Check_pass(pass)) {
                ToastUtil.show("请输入6~15位字符的密码！");
            } else if (!pass.equals(editSubPass.getText().toString())) {
                ToastUtil.show("两次输入的密码不一致！");
            } else {
                ForgmentPassword request = new ForgmentPassword();
                // user is set by step 1's answer, and step 3 is reached only through steps 1 and
                // 2, so it is set here.
                request.setId(user.getUser_id());
                // setPhone gets the contact even when it is an email; codeType is sent alongside
                // to say which one it is.
                request.setPhone(contact);
                request.setVcode(code);
                request.setCodeType(codeType);
                request.setPassword(pass);
                request.post(handler);
            }
        }
    }

    /**
     * Uses the contact and codeType chosen in step 1; an account with both phone and email gets
     * the code by phone, since phone is checked first.
     */
    private void sendCode() {
        if (codeType == 1) {
            VerificationPhoneCode request = new VerificationPhoneCode();
            request.setPhone(contact);
            request.post(handler);
        } else {
            VerificationMailCode request = new VerificationMailCode();
            request.setMail(contact);
            request.setCodeType(codeType);
            request.post(handler);
        }
    }

    /**
     * Makes exactly one layout visible: showStep(2) shows only layoutCode and keeps the button
     * text 下一步, while showStep(3) shows layoutPass and changes it to 确定.
     */
    private void showStep(int s) {
        step = s;
        layoutAccount.setVisibility(s == 1 ? View.VISIBLE : View.GONE);
        layoutCode.setVisibility(s == 2 ? View.VISIBLE : View.GONE);
        layoutPass.setVisibility(s == 3 ? View.VISIBLE : View.GONE);
        btnNext.setText(s == 3 ? "确定" : "下一步");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpResult.CheckAccountSuccessful: /**账号存在*/
                    user = (UserBean) msg.obj;
                    // Phone wins over email; an account with neither stays on step 1 with a toast,
                    // and contact and codeType keep their earlier values.
                    if (!TextUtils.isEmpty(user.getPhone())) {
                        contact = user.getPhone();
                        codeType = 1;
                    } else if (!TextUtils.isEmpty(user.getEmail())) {
                        contact = user.getEmail();
                        codeType = 2;
                    } else {
                        ToastUtil.show("该账号未绑定手机或邮箱");
                        break;
                    }
                    tvSendTo.setText("验证码将发送至：" + contact);
                    showStep(2);
                    break;
                case HttpResult.VerificationPhoneCodeSuccessful: /**验证码发送成功*/
                // Phone and mail sends start the same countdown channel.
                case HttpResult.VerificationMailCodeSuccessful:
                    ToastUtil.show("验证码已发送");
                    TimeFactory.creator(TimeFactory.Forget).Start();
                    break;
                case HttpResult.CheckCodeSuccessful: /**验证码正确*/
                    showStep(3);
                    break;
                case HttpResult.fogetPassSuccessful: /**密码重置成功*/
                    // Removes the pending tick so the countdown stops once the reset is done.
                    TimeFactory.creator(TimeFactory.Forget).calcel();
                    ToastUtil.show("密码重置成功");
                    finish();
                    break;
                case HttpResult.VerificationPhoneCodeFailure:
                case HttpResult.VerificationMailCodeFailure:
                case HttpResult.CheckAccountFailure:
                case HttpResult.CheckCodeFailure:
                case HttpResult.fogetPassFailure:
                    // Each failure carries the server's text as a String in msg.obj.
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * 倒计时: "0" 恢复按钮, 其余显示剩余秒数
     */
    private Handler sendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: "42" disables the button and shows 42 in grey; "0" enables it and restores
            // the label and the blue colour.
            String num = msg.obj.toString();
            boolean end = "0".equals(num);
            btnSendCode.setEnabled(end);
            btnSendCode.setText(end ? "获取验证码" : num);
            btnSendCode.setTextColor(Color.parseColor(end ? "#19B1EA" : "#B8B8B8"));
        }
    };

    @Override
    public void updateSeconds(String seconds) {
        // Posting the tick instead of setting the text here applies ticks from any thread on the
        // main thread, in order.
        Message msg = new Message();
        msg.obj = seconds;
        sendHandler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same channel as the addWatcher call in onCreate.
        TimeFactory.creator(TimeFactory.Forget).getTimeChange().removeWatcher(this);
    }
}
