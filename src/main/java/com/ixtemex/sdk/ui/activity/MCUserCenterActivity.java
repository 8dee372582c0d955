/*
 * Shows the signed-in user's profile screen: avatar, nickname, account, real-name status, phone
 * binding and platform-coin balances, with buttons that open related screens or edit the nickname
 * in place. onCreate inflates the layout and initView wires every button to one BtnClick listener,
 * while onResume posts a UserInfoRequest each time the screen resumes. All network results arrive
 * on mHandler and are dispatched by ProcessingResults on msg.what to handlerUserInfo,
 * handlerNikeName or the service-QQ handling. Nickname editing swaps between a display panel and
 * an edit panel; dispatchTouchEvent hides the keyboard on taps outside the field and, through
 * handler, returns to the display panel 200 ms later.
 */
package com.ixtemex.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.request.GetServerQQ;
import com.ixtemex.sdk.http.request.UpdateNikeName;
import com.ixtemex.sdk.http.request.UserInfoRequest;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCUtils;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.ui.dialog.LoadDialog;
import com.ixtemex.sdk.ui.dialog.SDKRealNameDialog;
import com.ixtemex.sdk.ui.view.NiceImageView;

public class MCUserCenterActivity extends BaseActivity {

    private final static String TAG = "MCPersonalInfoActivity";
    private View layoutOoo;
    private ImageView imgRenzheng;

    private TextView tvBingPhone;

    private ScrollView userScrollView;
    private String account;
    RelativeLayout btnMchBindPhone, btnMchShiming;
    NiceImageView imgMchMyHread;
    LinearLayout btnBindAccount;
    RelativeLayout btnMchChagePass;
    TextView btnMchChageName;
    EditText etMchName;
    TextView btnMchBackGame;
    RelativeLayout btnMchKefu;
    LinearLayout layoutMchEditname;
    RelativeLayout btnMchNameEdit;
    LinearLayout layoutMchName;
    TextView tvMchMyName;
    TextView tvMchMyAccount;

    private View btnMchPayRecord;
    private View btnMchPtbPay;

    /**
     * Name sent with the latest UpdateNikeName request; handlerNikeName reads it back when the
     * success message arrives, so it must be set before the request is posted.
     */
    private String nickName;

    // 实名认证状态
    private int type = 2;
    private final int requestBindPhone = 10;
    private final int requestBindMail = 11;
    private boolean one = true;


    /**
     * Shown only before the GetServerQQ request, but dismissed at the start of every
     * ProcessingResults call, whatever the message.
     */
    private LoadDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("ixtemex_activity_my"));
        initView();
        // A sex value of 1 picks the first avatar drawable; every other value, including unset,
        // picks the women's variant.
        if (UserInfo.getInstance().getSex() == 1) {
            imgMchMyHread.setImageDrawable(getResources().getDrawable(MCHInflaterUtils.getDrawable(MCUserCenterActivity.this, "ixtemex_nav_pic_touxiang")));
        } else {
            imgMchMyHread.setImageDrawable(getResources().getDrawable(MCHInflaterUtils.getDrawable(MCUserCenterActivity.this, "ixtemex_nav_pic_touxiang_women")));
        }
        loadDialog = new LoadDialog(this, getStyle("ixtemex_LoginDialogStyle"));
    }


    private TextView tvRenZheng;

    private TextView txtPtbMoney;
    private TextView txtBindPtbMoney;

    private View tvWeiDu;

    /**
     * Resolves every view by resource name through getId, sets the initial visibility of the
     * password and bind-account rows, and attaches listeners; handlerUserInfo later overrides both
     * rows.
     */
    private void initView() {

        userScrollView = findViewById(getId("User_ScrollView"));

        layoutOoo = findViewById(getId("layout_ooo"));
        btnMchKefu = findViewById(getId("btn_mch_kefu"));
        etMchName = findViewById(getId("et_mch_name"));

        btnMchChageName = findViewById(getId("btn_mch_chage_name"));
        layoutMchEditname = findViewById(getId("layout_mch_editname"));
        tvMchMyName = findViewById(getId("tv_mch_my_name"));
        btnMchNameEdit = findViewById(getId("btn_mch_name_edit"));
        layoutMchName = findViewById(getId("layout_mch_name"));
        tvMchMyAccount = findViewById(getId("tv_mch_my_account"));

        tvBingPhone = findViewById(getId("tv_mch_bangding_phone"));
        tvRenZheng = findViewById(getId("tv_renzheng"));

        tvWeiDu = findViewById(getId("tv_weidu"));

        imgMchMyHread = findViewById(getId("img_mch_my_hread"));
        imgMchMyHread.isCircle(true);

        imgRenzheng = findViewById(getId("img_renzheng"));

        btnMchChagePass = findViewById(getId("btn_mch_chagePass"));

        btnMchBindPhone = findViewById(getId("btn_mch_Bind_phone"));
        btnMchShiming = findViewById(getId("btn_mch_shiming"));

        btnMchPayRecord = findViewById(getId("btn_mch_payRecord"));

        btnMchBackGame = findViewById(getId("btn_mch_back_game"));

        btnBindAccount = findViewById(getId("btn_mch_bind_account"));

        btnMchPtbPay = findViewById(getId("btn_mch_ptb_pay"));

        txtPtbMoney = findViewById(getId("txt_ptb_money"));
        txtBindPtbMoney = findViewById(getId("txt_bind_ptb_money"));


        // Only login type "1" shows the password-change row here; this holds until user info
        // arrives and register_type decides again.
        if (UserInfo.getInstance().getLoginType().equals("1")) {
            btnMchChagePass.setVisibility(View.VISIBLE);
        } else {
            btnMchChagePass.setVisibility(View.GONE);
        }

        etMchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // An empty or whitespace-only field disables the rename button and swaps to the second
            // background; any other text re-enables it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals("")) {
                    etMchName.setHint("请输入1-24个字符");
                    btnMchChageName.setBackgroundResource(MCHInflaterUtils.getDrawable(MCUserCenterActivity.this, "ixtemex_my_chage_bg2"));
                    btnMchChageName.setEnabled(false);
                } else {
                    btnMchChageName.setEnabled(true);
                    btnMchChageName.setBackgroundResource(MCHInflaterUtils.getDrawable(MCUserCenterActivity.this, "ixtemex_my_chage_bg"));
                }
            }
        });


        // One listener instance serves all buttons and tells them apart by comparing view ids in
        // onClick.
        BtnClick click = new BtnClick();
        btnMchKefu.setOnClickListener(click);
        btnMchChageName.setOnClickListener(click);
        btnMchNameEdit.setOnClickListener(click);
        btnMchChagePass.setOnClickListener(click);
        btnMchBindPhone.setOnClickListener(click);
        btnMchShiming.setOnClickListener(click);
        btnMchBackGame.setOnClickListener(click);
        imgRenzheng.setOnClickListener(click);

        btnBindAccount.setOnClickListener(click);
        btnMchPayRecord.setOnClickListener(click);
        btnMchPtbPay.setOnClickListener(click);

        // Hidden until handlerUserInfo shows it for register_type "0".
        btnBindAccount.setVisibility(View.GONE);

    }

    /**
     * Runs on chageNikeNameSuccessful using the name stored by ChageName; it updates the UserInfo
     * singleton cache, the label, nick (so the next ShowChage prefills it) and the field, then
     * closes the edit panel. An empty nickName makes it do nothing.
     */
    protected void handlerNikeName() {
        if (!TextUtils.isEmpty(nickName)) {
            ToastUtil.show("昵称修改成功！");
            // 缓存一份
            UserInfo.getInstance().setNikeName(nickName);
            tvMchMyName.setText(nickName);
            this.nick = nickName;
            etMchName.setText(this.nick);
            layoutMchName.setVisibility(View.VISIBLE);
            layoutMchEditname.setVisibility(View.GONE);
        }
    }

    /**
     * Each branch compares the clicked id with an id looked up by name at click time; ids matching
     * no branch are ignored.
     */
    class BtnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == getId("btn_mch_kefu")) {
                // With no service QQ cached in SDKConfig it shows the loading dialog and fetches
                // it; ProcessingResults opens QQ on getServerQQSuccessful.
                if (TextUtils.isEmpty(SDKConfig.getInstance().getServerQQ())) {
                    loadDialog.show();
                    new GetServerQQ().post(mHandler);
                } else {
                    MCUtils.toQQ(MCUserCenterActivity.this, false);
                }
            } else if (v.getId() == getId("btn_mch_chage_name")) {
                ChageName();

            } else if (v.getId() == getId("btn_mch_name_edit")) {
                ShowChage();

            } else if (v.getId() == getId("btn_mch_chagePass")) {//修改密码
                startActivity(new Intent(MCUserCenterActivity.this, ChangePasswordActivity.class));

            } else if (v.getId() == getId("btn_mch_Bind_phone")) {//绑定手机
                startActivity(new Intent(MCUserCenterActivity.this, BindPhoneActivity.class));

            } else if (v.getId() == getId("btn_mch_shiming") || v.getId() == imgRenzheng.getId()) {//实名认证
                // info stays null until the first getUserInfoSuccessful, so taps before then do
                // nothing.
                if (null == info) {
                    return;
                }

                // Every age_status other than "2" opens the real-name dialog, including "3", which
                // handlerUserInfo labels the same as "2"; only "2" opens RealNameActivity.
                if (!info.getAge_status().equals("2")) {
                    new SDKRealNameDialog(true, false, false, MCUserCenterActivity.this)
                            .show(MCUserCenterActivity.this.getSupportFragmentManager(), "SDKRealNameDialog");
                } else {
                    startActivity(new Intent(MCUserCenterActivity.this, RealNameActivity.class));
                }

            } else if (v.getId() == getId("btn_mch_payRecord")) {//充值记录
                startActivity(new Intent(MCUserCenterActivity.this, PayRecordActivity.class));

            } else if (v.getId() == getId("btn_mch_back_game")) {//返回游戏
                finish();
            } else if (v.getId() == getId("btn_mch_bind_account")) {// 绑定账号
                startActivity(new Intent(MCUserCenterActivity.this, BandAccountActivity.class));
            } else if (v.getId() == getId("btn_mch_ptb_pay")) {// 平台币充值
                startActivity(new Intent(MCUserCenterActivity.this, PayPTBActivity.class));
            }
        }
    }

    /**
     * Public entry point that simply triggers the same refresh as onResume.
     */
    public void getData() {
        quereUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including returns from the screens BtnClick opens, so the
        // shown profile reflects the latest server response.
        this.quereUserInfo();
    }

    /**
     * Last known display name: set from server info (with a default when empty) or after a
     * successful rename, and used to prefill the editor.
     */
    private String nick;

    /**
     * Focus is requested before showSoftInput so that getCurrentFocus there returns the name field
     * rather than the fallback view.
     */
    private void ShowChage() {
        layoutMchEditname.setVisibility(View.VISIBLE);
        layoutMchName.setVisibility(View.GONE);


        etMchName.setFocusable(true);
        etMchName.setFocusableInTouchMode(true);
        etMchName.requestFocus();
        if (nick != null) {
            etMchName.setText(nick);
            // Places the cursor after the prefilled text, e.g. index 5 for a five-character name.
            etMchName.setSelection(nick.length());
        }
        showSoftInput();
    }

    /**
     * Validates the trimmed input, closes the editor when nothing changed, and otherwise posts the
     * rename; the outcome comes back through ProcessingResults as chageNikeNameSuccessful or
     * chageNikeNameFailure.
     */
    private void ChageName() {
        String nameStr = etMchName.getText().toString().trim();

        if (TextUtils.isEmpty(nameStr)) {
            ToastUtil.show("请输入昵称");
            return;
        }

        hideSoftInput();
        // An unchanged name skips the request entirely, so no success toast appears and nickName
        // keeps its previous value.
        if (tvMchMyName.getText().toString().trim().equals(nameStr)) {//如果和之前的一样(用户没重新输入)
            etMchName.setText("");
            layoutMchName.setVisibility(View.VISIBLE);
            layoutMchEditname.setVisibility(View.GONE);
        } else {
            nickName = nameStr;
            UpdateNikeName nikeName = new UpdateNikeName();
            nikeName.setNikeName(nameStr);
            nikeName.setCode("nickname");
            nikeName.post(mHandler);
        }

    }

    // 从身份证号中取出生日期(yyyyMMdd)
    private String getBirthday(String idCard) {
        try {
            if (idCard.length() == 18) {
                return idCard.substring(6, 10) + idCard.substring(10, 12) + idCard.substring(12, 14);
            }
            if (idCard.length() == 15) {
                String year = "19" + idCard.substring(6, 8);
                return year + idCard.substring(8, 10) + idCard.substring(10, 12);
            }
            return "";
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return "";
        }
    }


    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With nothing focused a new View stands in so the call still has a view to take a window
        // token from.
        View focusView = getCurrentFocus();
        if (focusView == null) {
            focusView = new View(this);
        }
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    private void showSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        View focusView = getCurrentFocus();
        if (focusView == null) {
            focusView = new View(this);
            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(true);
            focusView.requestFocus();
        }
        // SHOW_FORCED is passed so the keyboard opens even though the field was focused
        // programmatically.
        inputManager.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Reads the phone from the UserInfo singleton, not from the freshly fetched info, and treats a
     * whitespace-only number as unbound.
     */
    private void isBindPhone() {

        if (!TextUtils.isEmpty(UserInfo.getInstance().getPhoneNumber().trim())) {
            tvBingPhone.setText("已绑定");
            tvBingPhone.setTextColor(Color.parseColor("#000000"));
        } else {
            tvBingPhone.setText("去绑定");
            tvBingPhone.setTextColor(Color.parseColor("#969696"));
        }

    }

    /**
     * Latest UserInfo from the server; besides feeding the display it gates the real-name click
     * branch.
     */
    private UserInfo info;


    /**
     * Maps age_status "0" to "4" onto type, label, colour and icon; any other value leaves the
     * previous state untouched.
     */
    private void handlerUserInfo(UserInfo info) {

        String type_status = info.getAge_status();
        switch (type_status) {
            case "0":
                type = 0;
                tvRenZheng.setText("未认证");
                tvRenZheng.setTextColor(Color.parseColor("#969696"));
                imgRenzheng.setBackgroundResource(getDrawable("ixtemex_nav_icon_weirenzheng"));
                break;
            case "1":
                type = 1;
                tvRenZheng.setText("未通过");
                tvRenZheng.setTextColor(Color.parseColor("#969696"));
                imgRenzheng.setBackgroundResource(getDrawable("ixtemex_nav_icon_weirenzheng"));
                break;
            case "2":
                type = 2;
                tvRenZheng.setText("已认证");
                tvRenZheng.setTextColor(Color.parseColor("#000000"));
                imgRenzheng.setBackgroundResource(getDrawable("ixtemex_nav_icon_yirenzheng"));
                break;
            case "3":
                type = 3;
                tvRenZheng.setText("已认证");
                tvRenZheng.setTextColor(Color.parseColor("#000000"));
                imgRenzheng.setBackgroundResource(getDrawable("ixtemex_nav_icon_yirenzheng"));
                break;
            case "4":
                type = 4;
                tvRenZheng.setText("审核中");
                tvRenZheng.setTextColor(Color.parseColor("#969696"));
                imgRenzheng.setBackgroundResource(getDrawable("ixtemex_nav_icon_weirenzheng"));
                break;
        }

        // register_type "0" shows bind-account and hides password change; every other value does
        // the reverse, replacing the choice initView made from the login type.
        if (info.getRegister_type().equals("0")) {
            btnBindAccount.setVisibility(View.VISIBLE);
            btnMchChagePass.setVisibility(View.GONE);
        } else {
            btnBindAccount.setVisibility(View.GONE);
            btnMchChagePass.setVisibility(View.VISIBLE);
        }

        tvMchMyAccount.setText("账号：" + info.getAccount());

        nick = info.getNikeName();
        if (TextUtils.isEmpty(nick)) {
            nick = "示例sdk";
        }

        // String concatenation turns the balance into text whatever its type.
        txtPtbMoney.setText("" + info.getPlatformMoney());
        txtBindPtbMoney.setText("" + info.getBindPtbMoney());

        tvMchMyName.setText(nick);

        this.isBindPhone();

    }

    private void UserCer() {
    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies outside it.
     * Example: a field at left 40, top 300, 600 wide and 80 high; a touch at (50, 350) is inside
     * and returns false, at (50, 500) it returns true. The field's edges are exclusive, so a touch
     * exactly on x = 40 counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // A touch on the rename button is exempt so it does not collapse the edit panel before
        // ChageName reads the field.
        int[] b = {0, 0};
        btnMchChageName.getLocationInWindow(b);
        if (event.getX() >= b[0] && event.getX() < b[0] + btnMchChageName.getWidth()
                && event.getY() >= b[1] && event.getY() < b[1] + btnMchChageName.getHeight()) {
            return false;
        }

        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // No EditText has focus, so the keyboard is left alone.
        return false;
    }

    /**
     * Any message, whatever its what value, clears the field and returns to the display panel,
     * discarding unsaved edits.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            etMchName.setText("");
            layoutMchName.setVisibility(View.VISIBLE);
            layoutMchEditname.setVisibility(View.GONE);

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked so one gesture triggers the hide at most once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {//是，则执行隐藏键盘的逻辑
                hideSoftInput();
                // The 200 ms delay lets the keyboard hide before the panels swap; the what value 1
                // is not read by handler.
                handler.sendEmptyMessageDelayed(1, 200);

            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }


    // Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every request in this screen posts its result to this handler, so results are
            // processed on the thread it was created on.
            ProcessingResults(msg);
        }
    };

    private void ProcessingResults(Message msg) {
        // Dismissed first so the loading dialog closes for successes, failures and unhandled codes
        // alike.
        loadDialog.dismiss();

        String tips;
        switch (msg.what) {
            // 昵称修改成功
            case HttpResult.chageNikeNameSuccessful:
                handlerNikeName();
                break;

            // 用户信息获取成功
            case HttpResult.getUserInfoSuccessful:
                // msg.obj is expected to be a UserInfo; a null one is treated like a lost session
                // and closes the screen.
                info = (UserInfo) msg.obj;
                if (info != null) {
                    handlerUserInfo(info);
                } else {
                    tips = "请重新登录";
                    ToastUtil.show(tips);
                    this.finish();
                }
                break;
            // On failure msg.obj carries the message text, which is shown before the screen
            // closes.
            case HttpResult.getUserInfoFailure:
                tips = (String) msg.obj;
                ToastUtil.show(tips);
                this.finish();
                break;

            // 获取qq成功
            case HttpResult.getServerQQSuccessful:
                MCUtils.toQQ(this, false);
                break;
            case HttpResult.getServerQQFailure:
                tips = (String) msg.obj;
                ToastUtil.show(tips);
                break;

            // 请求失败
            case HttpResult.chageNikeNameFailure:
                tips = (String) msg.obj;
                if (TextUtils.isEmpty(tips)) {
                    tips = "网络异常";
                }
                ToastUtil.show(tips);
                break;
        }
    }

    /**
     * Fire-and-forget; the response arrives on mHandler as getUserInfoSuccessful or
     * getUserInfoFailure.
     */
    public void quereUserInfo() {
        new UserInfoRequest().post(mHandler);
    }
}
