/*
 * Runs the pay screen for the order that MCPayModel holds. The constructor binds the views and
 * starts a chain on mHandler: the discount reply (case 45) sets realPrice and requests the pay
 * types, and their reply (case 47) reveals the allowed pay layouts. Pay buttons pass through the
 * static flag, so a second tap is ignored until a reply resets it. Taps lead to the wx request, to
 * ZfbPay, or to a platform-coin balance query whose dialog leads on to PTBPayProcess. Order
 * replies arrive on cpHandler, which reports to the SDK observer and finishes the activity when
 * the order is launched or succeeds.
 */
package com.ixtemex.sdk.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.callback.SelectPTBTypeCallback;
import com.ixtemex.sdk.http.bean.PayTypeBean;
import com.ixtemex.sdk.http.bean.PtbMsgBean;
import com.ixtemex.sdk.http.request.GetPTBMsg;
import com.ixtemex.sdk.http.request.PTBPayProcess;
import com.ixtemex.sdk.http.request.PayDiscount;
import com.ixtemex.sdk.http.request.PayType;
import com.ixtemex.sdk.http.request.PayWX;
import com.ixtemex.sdk.status.SDKPayResult;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.ui.activity.MCWapPayActivity;
import com.ixtemex.sdk.ui.dialog.LoadDialog;
import com.ixtemex.sdk.ui.dialog.SelectPTBTypeDialog;

import java.util.List;

/**
 * 支付逻辑
 */

public class PayModel  {

    private static final String TAG = "PayModel";
    private TextView tvOriginalPice;
    private TextView tvMchPice;
    private TextView    tvHintZhekou;
    private  View layoutWx;
    private  View layoutAl;
    private  View layoutWb;
    private  View layoutPtb;
    private  View layoutBindPtb;
    private DiscountPrice discountPrice;
    /**
     * Read during field initialization, before the constructor body runs, so MCPayModel must
     * already hold an order; the text must also parse as a float for the discount math.
     */
    private   String  price=MCPayModel.Instance().order().getGoodsPriceYuan();
    /**
     * Stays equal to price unless a discount other than 10 applies; both the platform-coin dialog
     * and the balance check use it.
     */
    private   String  realPrice=price;
    /**
     * Two-decimal strings set by handlerPtbInfo; they stay null until the balance reply arrives.
     */
    private   String    userPtbMoney;
    private   String  userBindPtbMoney;
    private   boolean isBind;
    private   boolean isPTB;
    /**
     * Discount in tenths of the price: 10 means full price, 8 means 80 percent.
     */
    private float buyGoodsDiscount ;
    private   boolean  isZFBWapPay;
    private   Activity context;
    private   View      view;
    /**
     * Shared by both handlers, which dismiss it on every message they receive.
     */
    private final LoadDialog loadDialog;
    private final int PAYTYPE_PTB=0;
    private final int PAYTYPE_WX=1;
    private final int PAYTYPE_ZFB=2;
    private int selectType=PAYTYPE_ZFB;   //支付方式 0  pt 币 1 微信 2 支付宝
    /**
     * Static, so every PayModel shares it; startPayListener clears it to block repeat taps, and
     * several failure replies set it back to true.
     */
    public static boolean flag=true;
    private SelectPTBTypeDialog      ptbPayDialog;
    /**
     * Order matters: init must set context and view before initView looks up ids, and loadDialog
     * must exist before initPay shows it. mHandler and cpHandler are field initializers, so they
     * already exist when initPay posts.
     */
    public  PayModel(BaseActivity context, View view)
    {

        init(context,view);
        initView();
        loadDialog=new LoadDialog(context,context.getStyle("ixtemex_LoginDialogStyle"));
        initPay();
    }

    private void init(Activity context, View view)
    {
        this.context=context;
        this.view=view;
    }
    private   void      initPay()
    {
        // Reset to full price before the discount reply arrives.
        buyGoodsDiscount=10f;
        loadDialog.show();
        PayDiscount  payDiscount=new PayDiscount();
        // mHandler's case 45 passes a UserDiscountEntity to handlerUserDiscount, which in turn
        // posts the pay-type request.
        payDiscount.post(mHandler);
    }
    private int    idName(String  name)
    {
        // Resolves a view id by its resource name at run time, so ids are compared through name
        // lookup rather than generated constants.
        return  MCHInflaterUtils.getIdByName(context,"id",name);
    }
    private void initView() {
        // tv_wupin_name receives the product name and tv_game_name the game name from SDKConfig.
        TextView titleGameName= (TextView) view.findViewById(idName("tv_wupin_name"));
        TextView wupinName = (TextView) view.findViewById(idName("tv_game_name"));
        tvMchPice=(TextView) view.findViewById(idName("tv_mch_pice"));
        tvOriginalPice= (TextView) view.findViewById(idName("tv_original_pice"));
        tvHintZhekou= (TextView) view.findViewById(idName("tv_hint_zhekou"));
        // The struck-through original price stays hidden unless handlerUserDiscount finds a real
        // discount.
        tvOriginalPice.setVisibility(View.GONE);
        tvHintZhekou.setText("￥");
        tvMchPice.setText(MCPayModel.Instance().order().getGoodsPriceYuan());
        titleGameName.setText( MCPayModel.Instance().order().getProductName());
        wupinName.setText(SDKConfig.getInstance().getGameName());
        ImageView  btnWxPay= (ImageView) view.findViewById(idName("btn_wx_pay"));
        ImageView  btnAlPay= (ImageView) view.findViewById(idName("btn_al_pay"));
        ImageView  btnptbPay= (ImageView) view.findViewById(idName("btn_ptb_pay"));
        ImageView  btnbinfptbPay= (ImageView) view.findViewById(idName("btn_bind_ptb_pay"));
        btnAlPay.setOnClickListener(startPayListener);
        btnWxPay.setOnClickListener(startPayListener);
        btnptbPay.setOnClickListener(startPayListener);
        btnbinfptbPay.setOnClickListener(startPayListener);
        layoutWx =view.findViewById(idName("layout_wx"));
        layoutAl=view.findViewById(idName("layout_al"));
        layoutPtb=view.findViewById(idName("layout_ptb"));
        layoutBindPtb=view.findViewById(idName("layout_bind_ptb"));
        // Every pay layout starts hidden; handlerGamePayType reveals the ones the pay-type reply
        // allows.
        layoutWx.setVisibility(View.GONE);
        layoutAl.setVisibility(View.GONE);
        layoutPtb.setVisibility(View.GONE);
        layoutBindPtb.setVisibility(View.GONE);
        View.OnClickListener backListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out reports code 3 with a cancel message to the SDK observer, then
                // closes the screen.
                SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(3,"取消支付"));
                context.finish();
            }
        };
        view.findViewById(idName("btn_mch_back")).setOnClickListener(backListener);
    }
    /**
     * Refers to ptbPayDialog, which handlerPtbInfo assigns from the same builder call that
     * receives this listener.
     */
    View.OnClickListener   closeListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ptbPayDialog.dismissAllowingStateLoss();
        }
    };

    private Handler mHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message ends the current wait, so the spinner closes before the case is
            // handled.
            loadDialog.dismiss();
            switch (msg.what)
            {
                // Case 45 carries the discount, 47 the pay types and 55 the platform-coin
                // balances; 56 shows a message and re-enables paying, while 46 and 48 only show a
                // message.
                case 45:
                    UserDiscountEntity discount= (UserDiscountEntity) msg.obj;
                    handlerUserDiscount(discount);
                    break;
                case 47:
                     handlerGamePayType((PayTypeBean) msg.obj);
                    break;
                case 55:
                    handlerPtbInfo((PtbMsgBean) msg.obj);
                    break;
                case 56:
                    ToastUtil.show((String) msg.obj);
                    flag=true;
                    break;
                case 46:
                case 48:
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };
    /**
     * Takes the replies to the order requests sent by wftPayProcess and checkPtbPay. Cases that
     * break reach context.finish() below; cases that return keep the screen open.
     */
    public Handler cpHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDialog.dismiss();
            switch (msg.what)
            {
                case 49:
                    // When the needed app is missing, the wx order is dropped and paying is
                    // re-enabled.
                    if (!isWeixinAvilible(context))
                    {
                        ToastUtil.show("没有安装微信");
                        flag=true;
                        return;

                    }
                    WXOrderInfo   wxOrderInfo=(WXOrderInfo) msg.obj;
                    // The order details go to MCWapPayActivity, and the break then finishes this
                    // screen.
                    Intent  intent1=new Intent(context, MCWapPayActivity.class);
                    intent1.putExtra("WXOrderInfo", wxOrderInfo);
                    context.startActivity(intent1);
                    break;
                case 50:
                    ToastUtil.show("支付失败:"+msg.obj);
                    MCLog.e(TAG, "支付失败:" + msg.obj);
                    // Failure reports code 2 with the server's text and keeps the screen open so
                    // another method can be tried.
                    SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(2, (String) msg.obj));
                    flag=true;
                    return;
                case 53:
                    // Success reports code 1, then the break leads on to finishing the screen.
                    SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(1, "支付成功"));
                    break;
                case 54:
                    ToastUtil.show((String) msg.obj);
                    flag=true;
                    SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(2, (String) msg.obj));
                    return;
                default:
                    return;
            }
            context.finish();
        }
    };
    /**
     * Balances are kept as two-decimal strings, so 12.5 becomes "12.50"; selectPtbTypeCallback
     * parses them back with priceToFloat.
     */
    private void handlerPtbInfo(PtbMsgBean  msg)
    {
        // Re-enables the pay buttons here, because closing the dialog without a choice would
        // otherwise leave them blocked.
        flag=true;
        userPtbMoney = String.format("%.2f", msg.getBalance());
        userBindPtbMoney = String.format("%.2f",msg.getBind_balance());
        SelectPTBTypeDialog.Builder builder=new SelectPTBTypeDialog.Builder()
                .setTitle("平台币")
                .setPTB("平台币余额:"+ userPtbMoney)
                .setPayPTB("应付款平台币数量:"+realPrice)
                .setBindPTB("绑定平台币余额:"+ userBindPtbMoney)
                .setmmSelectPTBTypeCallback(selectPtbTypeCallback)
                .setmmCloseListener(closeListener);

        // Shown through the activity's framework FragmentManager together with discountPrice,
        // which handlerUserDiscount set earlier in the chain.
        ptbPayDialog = builder.show(context,context.getFragmentManager(),discountPrice);
    }
    private    void   handlerUserDiscount(UserDiscountEntity   entity)
    {
        // Discount type 0 or a discount of 10 means full price, so realPrice and the price views
        // stay unchanged.
        if (entity.getDiscountType()==0||10==entity.getDiscountNum())
        {

        }else
        {
            buyGoodsDiscount =entity.getDiscountNum();
            // Example: price "100.00" with discount 8 gives 100 × 8 / 10 = "80.00"; a non-numeric
            // price throws here.
            realPrice = String.format("%.2f", Float.parseFloat(price) * buyGoodsDiscount/10);
            if (1==entity.getDiscountType()||2==entity.getDiscountType())
            {
                entity.getDiscountNum();
            }
            tvOriginalPice.setVisibility(View.VISIBLE);
            // The strike-through plus anti-aliasing marks the old price as replaced.
            tvOriginalPice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPice.setText("原价："+"￥"+price+"元");
            tvMchPice.setText(realPrice);
            tvHintZhekou.setText("折扣："+"￥");
        }
        // Built on both branches, so the dialog gets a price pair even when there is no discount.
        discountPrice=new DiscountPrice();
        discountPrice.setPrice(price);
        discountPrice.setRealPrice(realPrice);
        PayType payType=new PayType();
        // Pay types are requested only after the discount is settled, so realPrice is final before
        // the pay layouts appear.
        payType.post(mHandler);


    }
    private    void   handlerGamePayType(PayTypeBean   bean)
    {
       // A null reply leaves every pay layout hidden.
       if (bean!=null)
       {
           MCLog.w(TAG,bean.toString());
           // A value of 1 reveals that method; the platform-coin layout is revealed whenever a
           // non-null reply arrives.
           layoutAl.setVisibility(bean.getZfb_game()==1?View.VISIBLE:View.GONE);
           layoutWx.setVisibility(bean.getWx_game()==1?View.VISIBLE:View.GONE);
           layoutPtb.setVisibility(View.VISIBLE);
           selectType=bean.getWx_game()==1?PAYTYPE_WX:PAYTYPE_PTB;
           selectType=bean.getZfb_game()==1?PAYTYPE_ZFB:PAYTYPE_PTB;
       }
    }

    private View.OnClickListener   startPayListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MCLog.w(TAG,"点击支付按钮");
            // Cleared before the request starts, so repeat taps are ignored until a reply path
            // sets it back to true.
            if (flag)
            {//防止重复点击
                flag=false;
                checkPay(view);
            }
        }
    };
    private void checkPay(View view) {

            // Ids are matched by resource name through idName, so the order of the checks does not
            // matter.
            if (view.getId()==idName("btn_wx_pay"))
            {
                wftPayProcess();
            } else if(view.getId()==idName("btn_al_pay"))
            {
                zfbPayProcess();

            }   else if(view.getId()==idName("btn_ptb_pay"))
            {
                getPtbMsg();

            }
    }
    private void zfbPayProcess()
    {
        ZfbPay        zfbPay=new ZfbPay(context);
        zfbPay.zfbPayProcess();

    }
    private void getPtbMsg()
    {
        loadDialog.show();
        GetPTBMsg  ptbMsg=new GetPTBMsg();
        ptbMsg.post(mHandler);
    }
    /**
     * Sends the platform-coin order with the same order fields as wftPayProcess; isGameType true,
     * meaning the bound balance was chosen, sends code "1", otherwise "2".
     */
    private void checkPtbPay(boolean isGameType) {
        loadDialog.show();
        PTBPayProcess        pay=new PTBPayProcess();
        pay.setGoodsName(MCPayModel.Instance().order().getProductName());
        pay.setGoodsPrice(MCPayModel.Instance().order().getGoodsPriceYuan());
        pay.setGoodsDesc(MCPayModel.Instance().order().getProductDesc());
        pay.setExtend(MCPayModel.Instance().order().getExtendInfo());
        pay.setCode(isGameType?"1":"2");
        pay.setServerName(MCPayModel.Instance().order().getServerName());
        pay.setRoleName(MCPayModel.Instance().order().getRoleName());
        pay.post(cpHandler);
    }


    private void wftPayProcess()
    {
        loadDialog.show();
        PayWX  wx=new PayWX();
        wx.setGoodsName(MCPayModel.Instance().order().getProductName());
        wx.setGoodsPrice(MCPayModel.Instance().order().getGoodsPriceYuan());
        wx.setGoodsDesc(MCPayModel.Instance().order().getProductDesc());
        wx.setExtend(MCPayModel.Instance().order().getExtendInfo());
        // The pay type is fixed at "1", and the reply goes to cpHandler.
        wx.setPayType("1");
        wx.setRoleName(MCPayModel.Instance().order().getRoleName());
        wx.setServerName(MCPayModel.Instance().order().getServerName());
        wx.post(cpHandler);
    }
    private SelectPTBTypeCallback   selectPtbTypeCallback=new SelectPTBTypeCallback() {

        @Override
        public void selectPTBPayType(View v, boolean isGameType) {
            MCLog.e(TAG, "fun#selectPtbTypeCallback  isGameType = " + isGameType);
            isBind=isGameType;
            float   userMoneyFloat;
            float   userCostFloat=Float.parseFloat(realPrice);
            if(isGameType)
            {
                userMoneyFloat=priceToFloat(userBindPtbMoney);
                float   reaMoney=userMoneyFloat-userCostFloat;
                if (reaMoney>=0)
                {
                    isPTB=false;
                }else{
                    ToastUtil.show("绑定平台币不足，请使用其它支付方式！");
                    return;

                }
            }else
            {
                userMoneyFloat=priceToFloat(userPtbMoney);
                float   reaMoney=userMoneyFloat-userCostFloat;
                if (reaMoney>=0)
                {
                    isPTB=true;
                }else{
                    ToastUtil.show("平台币不足，请使用其它支付方式！");
                    return;

                }
            }
            checkPtbPay(isBind);


        }
    };
    /**
     * Turns unparseable text into 0, so a bad balance string fails the coverage check instead of
     * ending the callback with an exception.
     */
    public static float   priceToFloat(String  str)
    {
        float   price=0;
        try {
            price=Float.parseFloat(str);

        } catch (java.lang.NumberFormatException e) {
            MCLog.e(TAG,"fun#priceToFloat NumberFormatException:"+e);
        }


        return price;
    }
    /**
     * 判断手机上是否存在微信客户端
     *
     * @param context 上下文
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans the installed packages and returns true on the first exact match of the fixed
        // package name; a null list counts as not installed.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }
}
