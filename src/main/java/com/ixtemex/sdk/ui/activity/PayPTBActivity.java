/*
 * Lets the signed-in player buy platform currency: it fetches which payment methods are enabled,
 * shows only those, and starts an Alipay or WeChat payment for the entered amount. Control runs
 * from the buy button through checkAccount, addUserPtb and addPtb, which dispatches on payType to
 * submitZfbPay or wftPayProcess. Results come back asynchronously: the method list through
 * payTypeHandler, the WeChat order through mHandler and the Alipay outcome through zfbBuPtbEvent.
 * The buy button is disabled while a payment is in flight, and these result handlers re-enable it.
 */
package com.ixtemex.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.bean.WXOrderInfo;
import com.ixtemex.sdk.bean.ZfbPay;
import com.ixtemex.sdk.callback.ApiCallback;
import com.ixtemex.sdk.callback.WFTWapPayCallback;
import com.ixtemex.sdk.callback.ZfbBuPtbEvent;
import com.ixtemex.sdk.http.bean.PayTypeBean;
import com.ixtemex.sdk.http.request.AddPTBPayType;
import com.ixtemex.sdk.http.request.PayWX;
import com.ixtemex.sdk.tools.MCHEtUtils;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.PtbNumWatcher;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.ui.dialog.LoadDialog;

import java.util.List;

/**
 * 功 能： 平台币购买界面
 */
public class PayPTBActivity extends BaseActivity {
    private static final String TAG = "MCPayPTBActivity";
    private TextView txtAccount;
    private TextView btnAddPtb;
    private TextView txtPayRmb;

    private LinearLayout llWXPay;
    private LinearLayout llZFBPay;
    private ImageView imgbtnSelWX;
    private ImageView imgbtnSelZFB;
    private View btnSelWX;
    private View btnSelZFB;

    /**
     * Set to this activity in onCreate before initView, because initView, mHandler and
     * submitZfbPay all read it.
     */
    Context context;
    /**
     * Amount parsed from txtPayRmb by addUserPtb; both payment paths send it with two decimals,
     * e.g. 6 becomes "6.00".
     */
    private float rmb;

    // 平台币购买方式
    private final int PAYTYPE_WX = 1;
    private final int PAYTYPE_ZFB = 2;
    /**
     * Defaults to Alipay until the method list arrives; handlerGamePayType may replace it, storing
     * -1 when no method is enabled.
     */
    private int payType = PAYTYPE_ZFB;

    private LoadDialog loadDialog;

    /**
     * Receives the AddPTBPayType response posted by initPay: message 57 carries a PayTypeBean to
     * apply, and message 58 carries an error text that is only logged.
     */
    private final Handler payTypeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 57:
                    handlerGamePayType((PayTypeBean) msg.obj);
                    break;
                case 58:
                    MCLog.e(TAG, "获取支付方式失败！" + (String) msg.obj);
                    break;
            }
        }
    };

    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed on every message, since wftPayProcess shows the dialog before posting the
            // WeChat order request.
            loadDialog.dismiss();
            switch (msg.what) {
                case 49:
                    // Without WeChat installed only the button is re-enabled, so the player can
                    // retry or choose Alipay.
                    if (!isWeixinAvilible(context)) {
                        ToastUtil.show("没有安装微信");
                        break;
                    }
                    // The order returned by PayWX is passed to MCWapPayActivity under the
                    // "WXOrderInfo" key.
                    WXOrderInfo bean = (WXOrderInfo) msg.obj;
                    Intent wapPayIntent = new Intent(context,
                            MCWapPayActivity.class);
                    wapPayIntent.putExtra("WXOrderInfo", bean);
                    context.startActivity(wapPayIntent);
                    break;
                case 50:
                    show("支付失败:" + msg.obj);
                    break;
                default:
                    // Unknown messages return before the re-enable below, so the button stays
                    // disabled.
                    return;
            }
            // Reached after both the success and the failure case, undoing the disable done in
            // wftPayProcess.
            btnAddPtb.setEnabled(true);
        }

    };

    /**
     * Shared by the row and the radio view of each method; the tag set in initView holds the
     * PAYTYPE constant to select.
     */
    private View.OnClickListener selectPayListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            selectPayType((Integer) view.getTag());
        }
    };

    /**
     * Re-enables the buy button whatever the Alipay outcome, and confirms to the player only on
     * success.
     */
    private ZfbBuPtbEvent zfbBuPtbEvent =  new ZfbBuPtbEvent(){
        @Override
        public void buyPTBResult(boolean result) {
            btnAddPtb.setEnabled(true);
            if(result){
                show("购买平台币成功！");
            }

        }
    };

    private WFTWapPayCallback mWFTWapPayCallback = new WFTWapPayCallback() {
        @Override
        public void onResult(String code) {
            MCLog.e(TAG, "fun # wftPayCallback code = " + code);
            if (code.equals("0")) {
            }
        }
    };

    // 充值金额
    private void addUserPtb() {
        String rmb = txtPayRmb.getText().toString().trim();
        this.rmb = priceToFloat(rmb);
        // Unparseable or empty text reaches here as 0 from priceToFloat and is treated as no
        // amount entered.
        if (this.rmb != 0) {
            addPtb();
        } else {
            show("请输入充值金额");
        }
    }

    /**
     * Each flag equal to 1 shows its row. When both are 1 the Alipay check runs last, so Alipay is
     * preselected; with neither, visiableType stays -1, the button stays hidden and no icon is
     * selected.
     */
    private void handlerGamePayType(PayTypeBean bean) {
        int visiableType = -1;

        if (bean.getWx_game() == 1) {
            visiableType = PAYTYPE_WX;
        }

        if (bean.getZfb_game() == 1) {
            visiableType = PAYTYPE_ZFB;
        }

        if (-1 != visiableType) {
            btnAddPtb.setVisibility(View.VISIBLE);
        }

        llWXPay.setVisibility((bean.getWx_game() == 1) ? View.VISIBLE
                : View.GONE);
        llZFBPay.setVisibility((bean.getZfb_game() == 1) ? View.VISIBLE
                : View.GONE);

        selectPayType(visiableType);
    }

    // 加载支付方式
    private void initPay() {
        // Hidden until handlerGamePayType confirms at least one method, so no purchase starts
        // before the options are known.
        btnAddPtb.setVisibility(View.GONE);
        AddPTBPayType requestPayType = new AddPTBPayType();
        requestPayType.post(payTypeHandler);
    }

    // 初始化界面
    private void initView() {
        txtAccount = (TextView) findViewById(getId("edt_mch_account"));

        btnAddPtb = (TextView) findViewById(getId("btn_mch_addptb"));
        btnAddPtb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkAccount();
            }
        });

        txtPayRmb = (TextView) findViewById(getId("txt_mch_pay_rmb"));
        // Starts at 0 before any count is typed; PtbNumWatcher is given this view, the buy button
        // and the count field.
        txtPayRmb.setText("0");
        EditText edtPtbNumber = (EditText) findViewById(getId("edt_mch_ptb_number"));
        TextWatcher textWatcher = new PtbNumWatcher(this,txtPayRmb,btnAddPtb,edtPtbNumber);
        edtPtbNumber.addTextChangedListener(textWatcher);

        // Prefilled from the UserInfo singleton; checkAccount refuses to buy while this text is
        // blank.
        txtAccount.setText(UserInfo.getInstance().getAccount());

        RelativeLayout rlClear = (RelativeLayout) findViewById(getId("rl_mch_add_ptb_clear"));
        MCHEtUtils etUtils = new MCHEtUtils();
        etUtils.etHandle(this.context, edtPtbNumber, rlClear, null,null);

        // 支付宝充值
        llZFBPay = (LinearLayout) findViewById(getId("ll_mch_addptb_zfb"));
        llZFBPay.setTag(PAYTYPE_ZFB);
        llZFBPay.setOnClickListener(selectPayListener);
        imgbtnSelZFB = (ImageView) findViewById(getId("imgbtn_mch_sel_zfb"));
        btnSelZFB = findViewById(getId("btn_mch_sel_zfb"));
        btnSelZFB.setTag(PAYTYPE_ZFB);
        btnSelZFB.setOnClickListener(selectPayListener);

        // 微信充值
        llWXPay = (LinearLayout) findViewById(getId("ll_mch_addptb_wx"));
        llWXPay.setTag(PAYTYPE_WX);
        llWXPay.setOnClickListener(selectPayListener);
        imgbtnSelWX = (ImageView) findViewById(getId("imgbtn_mch_sel_wx"));
        btnSelWX = findViewById(getId("btn_mch_sel_wx"));
        btnSelWX.setTag(PAYTYPE_WX);
        btnSelWX.setOnClickListener(selectPayListener);

        // Created here; only wftPayProcess shows it and mHandler dismisses it.
        loadDialog = new LoadDialog(this, getStyle("ixtemex_LoginDialogStyle"));
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans the installed packages for the WeChat package name and returns true on the first
        // match; a null list gives false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    // 转换为金额
    public static float priceToFloat(String price) {
        // Returns 0 instead of throwing on bad input, e.g. "12.5" gives 12.5f while "" or "abc"
        // gives 0 and is logged.
        float rmb = 0;
        try {
            rmb = Float.parseFloat(price);
        } catch (NumberFormatException e) {
            MCLog.e(TAG, "fun#priceToFloat" + " NumberFormatException:" + e);
        }
        return rmb;
    }

    private void show(String msg) {
        ToastUtil.show(msg);
        MCLog.e(TAG, msg);
    }

    // 支付宝
    private void submitZfbPay() {
        // Stays disabled until zfbBuPtbEvent reports back, so repeated taps cannot start a second
        // order.
        btnAddPtb.setEnabled(false);
        // The cast holds because context is this activity, assigned in onCreate.
        ZfbPay mZfbPay = new ZfbPay((Activity)this.context);
        mZfbPay.zfbPayPTBProcess("平台币", String.format("%.2f",rmb), "平台币充值",zfbBuPtbEvent);
    }


    // 微信支付
    private void wftPayProcess() {
        // Both the dialog and the disabled button are undone in mHandler when the PayWX response
        // arrives.
        loadDialog.show();
        btnAddPtb.setEnabled(false);

        // mWFTWapPayCallback is registered with ApiCallback before the order is requested; its
        // handler only logs the returned code.
        ApiCallback.setWFTWapPayCallback(mWFTWapPayCallback);
        PayWX wx = new PayWX();
        wx.setGoodsName("平台币");
        wx.setGoodsPrice(String.format("%.2f",rmb));
        wx.setGoodsDesc("平台币充值");
        wx.setExtend("平台币充值");
        wx.setPayType("0");
        wx.post(mHandler);
    }

    protected void addPtb() {
        // Dispatches on the method set by selectPayType; any other value, such as -1, starts
        // nothing.
        switch (payType) {
            case PAYTYPE_WX:
                wftPayProcess();
                break;
            case PAYTYPE_ZFB:
                submitZfbPay();
                break;
        }
    }

    /**
     * Entry point of the buy button: a blank account stops with a prompt, otherwise the amount is
     * checked next.
     */
    protected void checkAccount() {
        if (TextUtils.isEmpty(txtAccount.getText().toString().trim())) {
            show("请输入账号");
            return;
        }

        addUserPtb();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("ixtemex_activity_pay_ptb"));
        // Must be set before initView, which passes this.context to MCHEtUtils.
        this.context = this;
        this.rmb = 0;
        View btnBack = findViewById(getId("btn_mch_back"));

        findViewById(getId("btn_mch_czjl"));

        initView();
        // Runs after initView, since it hides btnAddPtb and its response updates views that
        // initView looks up.
        initPay();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 支付类型处理
    protected void selectPayType(int type) {
        // Clears both icons first, then marks the chosen one; a type other than the two constants
        // leaves both unselected.
        this.payType = type;
        imgbtnSelZFB.setBackgroundResource(getDrawable(
                "ixtemex_choosepay_unselect"));
        imgbtnSelWX.setBackgroundResource(getDrawable(
                "ixtemex_choosepay_unselect"));

        switch (type) {
            case PAYTYPE_WX:
                imgbtnSelWX.setBackgroundResource(getDrawable(
                        "ixtemex_choosepay_select"));
                break;
            case PAYTYPE_ZFB:
                imgbtnSelZFB.setBackgroundResource(getDrawable(
                        "ixtemex_choosepay_select"));
                break;
        }
    }

}
