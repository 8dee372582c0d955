/*
 * Runs an Alipay payment either for the current game order (zfbPayProcess) or for platform coins
 * (zfbPayPTBProcess). Both hand zfbpayHandler to a request's post. The handler treats message 41
 * as a ZfbPayBean of server parameters and message 42 as a failure text. handlerZfbPayResult
 * checks the order string's MD5 against the SDK key, Base64-decodes it and calls the Alipay SDK on
 * a worker thread, which posts message 3 back. handlerZfbSDKResult then reports either to the
 * game's SDKObsv or, when isBuyPtb is set, to the ZfbBuPtbEvent.
 */
package com.ixtemex.sdk.bean;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.OOO0;
import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.callback.ZfbBuPtbEvent;
import com.ixtemex.sdk.http.bean.ZfbPayBean;
import com.ixtemex.sdk.http.request.PayZfbGame;
import com.ixtemex.sdk.http.request.PayZfbPtb;
import com.ixtemex.sdk.status.SDKPayResult;
import com.ixtemex.sdk.tools.Base64;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 支付宝支付的业务处理。
 */
public class ZfbPay {
    private static final String TAG = "ZfbPay";

    private Activity mActivity;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds ZfbPay, so
     * construction must happen on a thread with a Looper. Messages from the pay thread are then
     * handled on that thread.
     */
    private Handler zfbpayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 41: // 服务器支付时参数返回
                    handlerZfbPayResult(msg.obj);
                    break;
                case 3: // 支付宝SDK支付结果返回
                    handlerZfbSDKResult(msg.obj);
                    break;
                case 42: // 支付失败消息
                    MCLog.e(TAG, "支付宝支付失败" + msg.obj);

                    // msg.obj must be a String for message 42, since it is cast both here and for
                    // the toast.
                    reportFailure((String) msg.obj);
                    ToastUtil.show((String) msg.obj);
                    PayModel.flag = true;
                    break;
            }
        }
    };


    /**
     * 是否购买平台币 如果是则不是直接返回 onPayResult。
     */
    private boolean isBuyPtb = false;

    /* 购买平台币结果回调 */
    private ZfbBuPtbEvent mZfbBuPtbEvent;

    public ZfbPay(Activity activity) {
        // A null activity leaves mActivity null, and handlerZfbPayResult then logs and stops
        // before any payment starts.
        if (activity != null) {
            this.mActivity = activity;
        }
    }

    /**
     * A failed game payment goes to the game's observer; a failed platform-coin purchase goes to
     * the coin callback instead.
     */
    private void reportFailure(String message) {
        // isBuyPtb is set only by zfbPayPTBProcess and is never cleared, so after a coin purchase
        // this instance keeps reporting to the coin callback.
        if (!isBuyPtb) {
            SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(2, message));
        } else if (mZfbBuPtbEvent != null) {
            mZfbBuPtbEvent.buyPTBResult(false);
        }
    }

    /**
     * 解析支付宝支付order信息
     * @param obj 服务器返回的支付参数
     */
    private void handlerZfbPayResult(Object obj) {
        if (mActivity == null) {
            MCLog.e(TAG, "支付页面已销毁");
            return;
        }

        ZfbPayBean data = (ZfbPayBean) obj;

        if (data == null) {
            MCLog.e(TAG, "支付宝支付参数为空");
            zfbpayHandler.obtainMessage(42, "验证订单失败,请重试").sendToTarget();
            return;
        }

        if (TextUtils.isEmpty(data.getOrderInfo())) {
            MCLog.e(TAG, "error:" + "验证订单失败,请重试");
            zfbpayHandler.obtainMessage(42, "验证订单失败,请重试").sendToTarget();
            return;
        }

        // ------------------------ MD5验证 --------------------------------
        String orderInfo = data.getOrderInfo();
        // The expected signature is the lowercase hex MD5 of the still-encoded order string
        // followed by the SDK key. It is checked before decoding, so a mismatched order never
        // reaches the Alipay call.
        String tempmd5 = stringToMD5(orderInfo + SDKConfig.getInstance().getKey());
        MCLog.e(TAG, "tempmd5 = " + tempmd5 + " ?= " + data.getMd5_sign());
        if (!tempmd5.equals(data.getMd5_sign())) {
            reportFailure("订单验证失败");
            mActivity.finish();
            PayModel.flag = true;
            return;
        }

        // --------------------------- 订单解析 -------------------------
        String decodedInfo = null;
        final String orderParam;
        try {
            // The decoded UTF-8 text is what the Alipay call receives. This catch reports straight
            // to SDKObsv even during a coin purchase and leaves PayModel.flag as it was.
            decodedInfo = new String(Base64.decode(orderInfo), "utf-8");
            // orderParam is final so the Runnable below can capture it.
            orderParam = decodedInfo;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            SDKConfig.getInstance().getSdkObsv()
                    .onPayResult(new SDKPayResult(2, "订单解析失败"));
            mActivity.finish();
            return;
        }
        // ------------------------ 开始下单 -------------------------------

        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The call runs on payThread rather than on the handler thread. Its returned
                // string goes back as message 3, so the result is handled on the handler's thread.
                OOO0 alipay = new OOO0(mActivity);

                // 调用pay接口，获得支付结果
                String result = alipay.OOOO(orderParam, true);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = result;
                zfbpayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝SDK支付完成的回调
     * @param obj 支付宝SDK 的返回结果
     */
    private void handlerZfbSDKResult(Object obj) {
        PayResult payResult = new PayResult((String) obj);
        // An empty or missing resultStatus becomes "-1", so the comparisons below never see an
        // empty value.
        String resultInfo = !TextUtils.isEmpty(payResult.getResultStatus()) ? payResult.getResultStatus() : "-1";
        MCLog.e(TAG, "fun#handlerZfbSDKResult " + resultInfo);
        // For example, "9000" becomes "0", "8000" becomes "1" and "6004" becomes "2"; any other
        // status, such as "-1", stays as it is. Only "0" and "1" count as success below, so "6004"
        // fails like the rest.
        if (TextUtils.equals(resultInfo, "9000")) {
            resultInfo = "0";
        } else if (TextUtils.equals(resultInfo, "8000")) {
            resultInfo = "1";
        } else if (TextUtils.equals(resultInfo, "6004")) {
            resultInfo = "2";
        }
        if (!isBuyPtb) {
            if (resultInfo.equals("0") || resultInfo.equals("1")) {
                SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(1, "支付成功"));
                // On success the activity closes after 400 ms through a Handler made on this
                // thread; on failure it closes at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.finish();
                    }
                }, 400);
            } else {
                SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(2, "支付失败"));
                mActivity.finish();
            }
        } else {
            if (mZfbBuPtbEvent != null) {
                // The coin branch passes only a boolean under the same success rule and does not
                // finish the activity.
                boolean value = "0".equals(resultInfo) || "1".equals(resultInfo);
                mZfbBuPtbEvent.buyPTBResult(value);
            }
        }
        PayModel.flag = true;
    }

    /**
     * MD5摘要
     * @param str 需要计算摘要的字符
     * @return 小写十六进制的MD5值，失败时为null
     */
    public static String stringToMD5(String str) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // Each byte becomes two lowercase hex digits. For byte 0x0A, toHexString gives "a", so the
        // leading "0" makes it "0a" and the digest is 32 characters. If MD5 or UTF-8 is
        // unavailable, the method returns null before reaching this point.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /* ---------------------------发送请求------------------------------------ */

    /**
     * 购买平台币
     */
    public void zfbPayPTBProcess(String goodsName, String goodsPrice, String goodsDesc, ZfbBuPtbEvent event) {
        // Marks this instance as a coin purchase before posting so that results go to the event. A
        // null event keeps any callback set earlier.
        isBuyPtb = true;
        if (event != null) {
            mZfbBuPtbEvent = event;
        }
        PayZfbPtb payZfbPtb = new PayZfbPtb();
        payZfbPtb.setGoodsName(goodsName);
        payZfbPtb.setGoodsPrice(goodsPrice);
        payZfbPtb.setGoodsDesc(goodsDesc);
        // Coins are sent with pay type "0" and a fixed extend text, while game orders use "1" and
        // the order's own extend info.
        payZfbPtb.setPayType("0");
        payZfbPtb.setExtend("平台币充值");
        payZfbPtb.post(zfbpayHandler);
    }


    /**
     * 开始 支付宝充值
     */
    public void zfbPayProcess() {
        // Reads each field from the current MCPayModel order when called. isBuyPtb is not reset
        // here, so this method relies on a ZfbPay that has not been used for coins.
        PayZfbGame payZfbGame = new PayZfbGame();
        payZfbGame.setGoodsName(MCPayModel.Instance().order().getProductName());
        payZfbGame.setGoodsPrice(MCPayModel.Instance().order().getGoodsPriceYuan());
        payZfbGame.setGoodsDesc(MCPayModel.Instance().order().getProductDesc());
        payZfbGame.setServerName(MCPayModel.Instance().order().getServerName());
        payZfbGame.setRoleName(MCPayModel.Instance().order().getRoleName());
        payZfbGame.setPayType("1");
        payZfbGame.setExtend(MCPayModel.Instance().order().getExtendInfo());
        payZfbGame.post(zfbpayHandler);
    }


}
