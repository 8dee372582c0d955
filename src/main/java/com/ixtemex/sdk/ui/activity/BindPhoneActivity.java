/*
 * Binds a phone number to the signed-in account, or unbinds the one UserInfo already holds,
 * through a send-code step and a submit step. onCreate reads the stored number once to choose the
 * mode and a countdown channel, then registers this screen as a watcher of that channel; onDestroy
 * removes it. Server answers arrive as messages on handler: a sent code starts the countdown,
 * success stops it, updates UserInfo and finishes, and failures show the server's text. Countdown
 * ticks come back through updateSeconds and sendHandler to the send-code button.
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
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.request.UserBindPhone;
import com.ixtemex.sdk.http.request.UserUnBindPhone;
import com.ixtemex.sdk.http.request.VerificationPhoneCode;
import com.ixtemex.sdk.tools.MCUtils;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.tools.time.SecondsWatcher;
import com.ixtemex.sdk.tools.time.TimeFactory;

/**
 * 绑定手机; 已绑定时解绑。个人中心在 onResume 中重新获取用户信息, 所以这里不返回结果。
 */
public class BindPhoneActivity extends BaseActivity implements SecondsWatcher {
    private EditText editPhone, editCode;
    private TextView btnSendCode;
    private String phone;
    /**
     * Fixed in onCreate; the branches, the success text and the value written back to UserInfo all
     * depend on it, so the mode never switches while the screen is open.
     */
    private boolean isBound;
    private int timeType; // 倒计时通道: 2 绑定, 3 解绑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("ixtemex_activity_bind_phone"));
        phone = UserInfo.getInstance().getPhoneNumber();
        // A null or empty stored number gives bind mode; any non-empty number gives unbind mode.
        isBound = !TextUtils.isEmpty(phone);
        timeType = isBound ? TimeFactory.unBindPhone : TimeFactory.BindPhone;

        editPhone = findViewById(getId("edit_phone"));
        editCode = findViewById(getId("edit_code"));
        btnSendCode = findViewById(getId("btn_send_code"));
        TextView title = findViewById(getId("tv_title"));
        TextView btnBind = findViewById(getId("btn_bind"));
        if (isBound) {
            title.setText("解绑手机");
            editPhone.setText(phone);
            // In unbind mode the number is the stored one and cannot be edited, so the click
            // handlers keep using phone instead of rereading the field.
            editPhone.setEnabled(false);
            btnBind.setText("解绑");
        }
        findViewById(getId("btn_mch_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBound) {
                    // Reread on every click in bind mode, so the code goes to the number typed at
                    // that moment; submit rereads it again, so editing the field after sending
                    // changes which number is submitted.
                    phone = editPhone.getText().toString().trim();
                }
                if (!MCUtils.REGULAR_Phone(phone)) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                }
                VerificationPhoneCode request = new VerificationPhoneCode();
                request.setPhone(phone);
                request.setType("1");
                // The answer comes back on handler, and the countdown starts only when the server
                // reports the code as sent, so a failed send leaves the button enabled.
                request.post(handler);
            }
        });
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Registering before any Start lets the first tick of a countdown started here reach this
        // screen.
        TimeFactory.creator(timeType).getTimeChange().addWatcher(this);
    }

    private void submit() {
        String code = editCode.getText().toString().trim();
        if (!isBound) {
            phone = editPhone.getText().toString().trim();
        }
        // The phone is checked before the code, so with both wrong only the phone toast shows.
        if (!MCUtils.REGULAR_Phone(phone)) {
            ToastUtil.show("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
        } else if (isBound) {
            // Unbinding sends only the code, no number.
            UserUnBindPhone request = new UserUnBindPhone();
            request.setCode(code);
            request.post(handler);
        } else {
            UserBindPhone request = new UserBindPhone();
            request.setPhone(phone);
            request.setCode(code);
            request.post(handler);
        }
    }

    /**
     * Built as a field with no Looper argument, so it is bound to the looper of the thread that
     * creates the activity, the main thread, and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpResult.VerificationPhoneCodeSuccessful: /**验证码发送成功*/
                    ToastUtil.show("验证码已发送");
                    TimeFactory.creator(timeType).Start();
                    break;
                case HttpResult.BindPhoneSuccessful: /**绑定成功*/
                case HttpResult.UnBindPhoneSuccessful: /**解绑成功*/
                    // Removes the pending tick so the countdown stops with the screen instead of
                    // running on to 0.
                    TimeFactory.creator(timeType).calcel();
                    // On unbind success the stored number becomes "", on bind success it becomes
                    // the number just bound, so reopening the screen opens in the other mode.
                    UserInfo.getInstance().setPhoneNumber(isBound ? "" : phone);
                    ToastUtil.show(isBound ? "解绑成功" : "绑定成功");
                    finish();
                    break;
                case HttpResult.VerificationPhoneCodeFailure:
                case HttpResult.BindPhoneFailure:
                case HttpResult.UnBindPhoneFailure:
                    // Failure messages carry the server's text as a String in msg.obj.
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
        // Uses the same channel as the addWatcher call in onCreate, since timeType never changes
        // after it is set.
        TimeFactory.creator(timeType).getTimeChange().removeWatcher(this);
    }
}
