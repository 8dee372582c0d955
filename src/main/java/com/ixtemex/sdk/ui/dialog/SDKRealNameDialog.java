/*
 * Collects a phone number, verification code and password, a name and ID-card number, or both,
 * validates them, and posts a bind or real-name request whose result comes back as a message to
 * myHandler. The two constructor flags pick which rows show and which request UpData builds, while
 * isQiang decides whether Back is swallowed and how a real-name success is reported. The dialog
 * registers as a watcher of the BindPhone countdown in initView and removes itself in onDestroy.
 * Each tick flows through updateSeconds to SendHandler, which relabels the send-code button.
 */
package com.ixtemex.sdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.IxteMexApi;
import com.ixtemex.sdk.IxteMexSDK;
import com.ixtemex.sdk.base.BaseDialog;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.request.RealNameRequest;
import com.ixtemex.sdk.http.request.UserBindPhone;
import com.ixtemex.sdk.http.request.VerificationPhoneCode;
import com.ixtemex.sdk.status.SDKLoginResult;
import com.ixtemex.sdk.tools.EditUtils;
import com.ixtemex.sdk.tools.MCUtils;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.tools.time.SecondsWatcher;
import com.ixtemex.sdk.tools.time.TimeFactory;
import com.ixtemex.sdk.ui.activity.MCUserCenterActivity;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;

/**
 * @describe:   绑定
 */
public class SDKRealNameDialog extends BaseDialog implements View.OnClickListener, SecondsWatcher {
    private EditText editAccount,  editYanzhengma,  editPass, editName, editSfzCode;
    private View layoutAccount,  layoutYanzhengma;
    private TextView btnSendCode;
    /**
     * When true, the phone, code and password rows are hidden and UpData sends only a
     * RealNameRequest, whatever isRealName holds.
     */
    private final boolean isBand;
    /**
     * Only consulted by UpData when isBand is false: true sends a plain bind, false also puts name
     * and ID card into the same UserBindPhone request; true also hides the name and ID rows.
     */
    private final boolean isRealName;
    /**
     * Stays true for the two-argument constructor, which leaves mcUserCenterActivity null; the
     * false branch of RealNameSuccessful calls into mcUserCenterActivity, so isQiang can only be
     * false safely through the four-argument constructor.
     */
    private boolean isQiang = true;
    private MCUserCenterActivity mcUserCenterActivity;
    /**
     * Created in onCreateView after initView, so sendCode and UpData can use it only once the view
     * exists.
     */
    private LoadDialog loadDialog;

    public SDKRealNameDialog(boolean isBand, boolean isRealName) {
        this.isBand = isBand;
        this.isRealName = isRealName;
    }

    public SDKRealNameDialog(boolean isBand, boolean isRealName,
                             boolean isQiang, MCUserCenterActivity mcUserCenterActivity) {
        this.isBand = isBand;
        this.isRealName = isRealName;
        this.isQiang = isQiang;
        this.mcUserCenterActivity = mcUserCenterActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, getStyle("ixtemex_LoginDialogStyle"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout("ixtemex_dialog_realname"), null);
        initView(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // With isQiang true the Back key is consumed and the dialog stays open; returning
                // false otherwise leaves Back to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isQiang) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
        loadDialog = new LoadDialog(getContext(), getStyle("ixtemex_LoginDialogStyle"));
        return view;
    }

    private void initView(View view) {
        TextView title = view.findViewById(getId("tv_title"));
        view.findViewById(getId("btn_colse"));
        layoutAccount = view.findViewById(getId("layout_account"));
        editAccount = view.findViewById(getId("edit_account"));
        View tvPhoneTishi = view.findViewById(getId("tv_phone_tishi"));
        layoutYanzhengma = view.findViewById(getId("layout_yanzhengma"));
        editYanzhengma = view.findViewById(getId("edit_yanzhengma"));
        btnSendCode = view.findViewById(getId("btn_send_code"));
        View layoutPass = view.findViewById(getId("layout_pass"));
        editPass = view.findViewById(getId("edit_pass"));
        View btnClearPass = view.findViewById(getId("btn_clear_pass"));
        View btnSeePass = view.findViewById(getId("btn_see_pass"));
        ImageView imgSeeOpen = view.findViewById(getId("img_see_open"));
        ImageView imgSeeClose = view.findViewById(getId("img_see_close"));
        View layout_name = view.findViewById(getId("layout_name"));
        editName = view.findViewById(getId("edit_name"));
        View layout_sfz_code = view.findViewById(getId("layout_sfz_code"));
        editSfzCode = view.findViewById(getId("edit_sfz_code"));
        View btnUPData = view.findViewById(getId("btn_upData"));

        btnSendCode.setOnClickListener(this);
        btnUPData.setOnClickListener(this);

        new EditUtils(getContext()).setSetting(editPass, btnClearPass, btnSeePass, imgSeeOpen, imgSeeClose);

        // Both checks run in order, so with isBand and isRealName both true the second block wins
        // the title ("绑定账号") and both sets of rows end up hidden.
        if (this.isBand){
            title.setText("实名认证");
            layoutAccount.setVisibility(View.GONE);
            tvPhoneTishi.setVisibility(View.GONE);
            layoutYanzhengma.setVisibility(View.GONE);
            layoutPass.setVisibility(View.GONE);
        }

        if (isRealName){
            title.setText("绑定账号");
            layout_name.setVisibility(View.GONE);
            layout_sfz_code.setVisibility(View.GONE);
        }

        // Registers on the BindPhone countdown; onDestroy must remove this same watcher, or the timer
        // keeps a reference to a destroyed dialog.
        TimeFactory.creator(TimeFactory.BindPhone).getTimeChange().addWatcher(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by name through getId on each click and compared in sequence; clicks on
        // any other view do nothing.
        if (id == getId("btn_send_code")) {
            sendCode();
        } else if (id == getId("btn_upData")) {
            UpData();
        }
    }

    /**
     * Validates top to bottom and stops at the first failure with a toast, so only one message
     * shows per tap. Example: with isBand false and an empty phone field, "请输入手机号" shows and the
     * code, password and ID fields are never checked. Each branch shows loadDialog just before
     * posting, and myHandler closes it on the matching failure or success message.
     */
    private void UpData() {
        String account = editAccount.getText().toString();
        String yanzhengma = editYanzhengma.getText().toString();
        String pass = editPass.getText().toString();
        String name = editName.getText().toString();
        String idcardCode = editSfzCode.getText().toString();

        if (isBand==false){
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show("请输入手机号");
                return;
            }

            if (!MCUtils.REGULAR_Phone(account)) {
                ToastUtil.show("请输入正确的手机号码");
                return;
            }

            if (TextUtils.isEmpty(yanzhengma)) {
                ToastUtil.show("请输入验证码");
                return;
            }

            if (TextUtils.isEmpty(pass)) {
                ToastUtil.show("请输入密码");
                return;
            }

            if (!MCUtils.Check_pass(pass)) {
                ToastUtil.show("密码格式不正确");
                return;
            }

            if (isRealName){/**去绑定页面,isRealName为true*/
                loadDialog.show();
                UserBindPhone phone = new UserBindPhone();
                phone.setPhone(account);
                phone.setPass(pass);
                phone.setCode(yanzhengma);
                phone.post(myHandler);
            }else {/**去实名认证页面,isRealName为false*/
                if (!NameAndIDcard(name,idcardCode))return;
                loadDialog.show();
                UserBindPhone phone = new UserBindPhone();
                phone.setPhone(account);
                phone.setPass(pass);
                phone.setCode(yanzhengma);
                phone.setName(name);
                phone.setIdcard(idcardCode);
                phone.post(myHandler);
            }
        }else {

            // In the isBand case only name and ID card are sent; the phone, code and password
            // values read above go unused.
            if (!NameAndIDcard(name,idcardCode))return;

            loadDialog.show();
            RealNameRequest realNameRequest = new RealNameRequest();
            realNameRequest.setIdcard(idcardCode);
            realNameRequest.setReal_name(name);
            realNameRequest.post(myHandler);
        }
    }

     /**
      * Returns true only for a name accepted by MCUtils.REGULAR_NAME and an ID number of length 15
      * or 18 that matches its pattern; every false return has already shown a toast, so callers
      * just return. Example: a 16-character ID skips both length branches and reaches the final
      * else with "请输入正确的身份证号".
      */
     private boolean NameAndIDcard(String name, String idcardCode) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入姓名");
            return false;
        }

        if (!MCUtils.REGULAR_NAME(name)) {
            ToastUtil.show("请输入正确的姓名");
            return false;
        }

        if (TextUtils.isEmpty(idcardCode)) {
            ToastUtil.show("请输入身份证号");
            return false;
        }

        if (idcardCode.length() == 15) {
            // 15-character form: a non-zero first digit, seven more digits, a two-digit month
            // group, a two-digit day group and three final digits.
            if (idcardCode.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$") == false) {
                ToastUtil.show("请输入正确的身份证号");
                return false;
            }else {
                return true;
            }
            // 中国国籍的18位身份证的正则表达式
        } else if (idcardCode.length() == 18) {
            // A non-zero first digit, five digits, a four-digit year whose first digit is
            // non-zero, month, day, three digits, then a digit or X/x as the last character.
            if (idcardCode.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$") == false) {
                ToastUtil.show("请输入正确的身份证号");
                return false;
            }else {
                return true;
            }
        } else if (idcardCode.length() == 15 && idcardCode.length() == 18) {
            return true;
        } else {
            ToastUtil.show("请输入正确的身份证号");
            return false;
        }
    }

    /**
     * Only the phone format is checked. On a valid number loadDialog stays up until a failure
     * message arrives or the first countdown tick reaches updateSeconds, since the code-success
     * case in myHandler does not dismiss it.
     */
    private void sendCode() {
        String account = editAccount.getText().toString();
        if (!MCUtils.REGULAR_Phone(account)) {
            ToastUtil.show("请输入正确的手机号码");
        } else {
            loadDialog.show();
            VerificationPhoneCode v = new VerificationPhoneCode();
            v.setPhone(account);
            v.setType("1");
            v.post(myHandler);
        }
    }

    /**
     * Receives every result posted by UpData and sendCode; msg.what selects the case, and for the
     * failure cases msg.obj carries the server text, cast to String.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpResult.VerificationPhoneCodeSuccessful: /**验证码请求成功*/
                    // The button is greyed and disabled at once, before the first tick arrives, so
                    // a second tap can't request another code while the countdown starts.
                    btnSendCode.setTextColor(Color.parseColor("#a0a0a0"));
                    btnSendCode.setEnabled(false);
                    // Starts the BindPhone countdown, whose ticks come back through updateSeconds and
                    // SendHandler to relabel the button.
                    TimeFactory.creator(TimeFactory.BindPhone).Start();
                    break;
                case HttpResult.VerificationPhoneCodeFailure: /**验证码请求失败*/
                case HttpResult.BindPhoneFailure:/**绑定校验失败*/
                case HttpResult.RealNameFailure:/**实名认证失败*/
                    loadDialog.dismiss();
                    ToastUtil.show((String) msg.obj);
                    break;
                case HttpResult.BindPhoneSuccessful:
                {/**绑定成功*/
                    loadDialog.dismiss();
                    ToastUtil.show("绑定成功");
                    // Success is reported to the SDK observer as a login result built from the
                    // UserInfo singleton, then the floating entry is started on the SDK's
                    // activity.
                    SDKLoginResult sdkLoginResult = new SDKLoginResult(1, "登录成功");
                    sdkLoginResult.setAccount(UserInfo.getInstance().getAccount());
                    sdkLoginResult.setToken(UserInfo.getInstance().getToken());
                    sdkLoginResult.setUid(UserInfo.getInstance().getUserId());
                    SDKConfig.getInstance().getSdkObsv().onLoginResult(sdkLoginResult);
                    IxteMexApi.getAPI().startFloating(IxteMexSDK.getAPI().getActivity());
                    // commit writes synchronously, so "ykaccount" is already empty when
                    // TransparencyActivity closes below.
                    SharedPreferences.Editor editor = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                    editor.putString("ykaccount", "");
                    editor.commit();
                    TransparencyActivity.instance.closeActivity();
                }
                    break;
                case HttpResult.RealNameSuccessful: {/**实名认证成功*/
                    loadDialog.dismiss();
                    ToastUtil.show("实名认证成功");
                    SDKLoginResult sdkLoginResult = new SDKLoginResult(1, "登录成功");
                    sdkLoginResult.setAccount(UserInfo.getInstance().getAccount());
                    sdkLoginResult.setToken(UserInfo.getInstance().getToken());
                    sdkLoginResult.setUid(UserInfo.getInstance().getUserId());
                    // The login result goes to the observer only when isQiang is true; otherwise
                    // the user-center activity reloads its data through getData.
                    if (isQiang){
                        SDKConfig.getInstance().getSdkObsv().onLoginResult(sdkLoginResult);
                        IxteMexApi.getAPI().startFloating(IxteMexSDK.getAPI().getActivity());
                    }else {
                        mcUserCenterActivity.getData();
                    }
                    SharedPreferences.Editor editor = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                    editor.putString("ykaccount", "");
                    editor.commit();
                    SDKRealNameDialog.this.dismiss();
                    TransparencyActivity.instance.closeActivity();
                }
                    break;
            }
        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread that builds this field, and
     * updateSeconds routes ticks here instead of touching the button itself. A value of "0"
     * restores the enabled blue "获取验证码" label; any other value, such as "42", is shown as the
     * remaining count on a disabled grey button.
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
        // Every tick closes loadDialog if it is still showing, so the spinner opened by sendCode
        // closes on the first tick after a successful code request.
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
        Message msg = new Message();
        msg.obj = rs;
        SendHandler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether the dialog closed after a success or through Back with
        // isQiang false, so showNotice is called in both cases.
        TimeFactory.creator(TimeFactory.BindPhone).getTimeChange().removeWatcher(this);
        IxteMexApi.getAPI().showNotice();
    }
}
