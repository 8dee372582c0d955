/*
 * Tests the payment flow after IxteMexSDK Pay: the PayActivity's order summary, discount and
 * offered pay types, the WeChat path through a web order page, the Alipay path with its order sign
 * check, and paying with platform coins. order builds one fixed product at a given price, pay
 * starts the pay screen and waits until the pay types show, and payResult asserts the reported
 * code with the SDK's message as the failure text.
 */
package com.ixtemex.sdk;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.OOO0;
import com.ixtemex.sdk.bean.OrderInfo;
import com.ixtemex.sdk.status.SDKPayResult;
import com.ixtemex.sdk.ui.activity.MCWapPayActivity;
import com.ixtemex.sdk.ui.activity.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayJobsTest extends SdkTestCase {

    private OrderInfo order(String price) {
        OrderInfo o = new OrderInfo();
        o.setProductName("元宝礼包");
        o.setProductDesc("60元宝");
        o.setGoodsPriceYuan(price);
        o.setExtendInfo("cp-order-1");
        o.setServerName("一区");
        o.setRoleName("勇者");
        return o;
    }

    /** The game pays and the pay screen opens with the pay types the server offers. */
    private PayActivity pay(OrderInfo order) {
        IxteMexSDK.getAPI().Pay(game, order);
        PayActivity pay = started(game);
        // The platform coin layout turning visible is taken as the sign that the pay types have
        // loaded.
        waitFor(() -> view(pay, "layout_ptb").getVisibility() == View.VISIBLE);
        return pay;
    }

    private SDKPayResult payResult(int code) {
        SDKPayResult r = result(SDKPayResult.class);
        // r.msg is the assertion message, so a wrong code shows what the SDK reported.
        assertEquals(r.msg, code, r.Result);
        return r;
    }

    @Test
    public void payScreenShowsOrderDiscountAndOfferedTypes() {
        // Without login, and with a null order, Pay only shows a toast and starts no screen.
        IxteMexSDK.getAPI().Pay(game, order("30.00"));
        settle();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        IxteMexSDK.getAPI().Pay(game, null);
        settle();
        assertEquals("商品信息为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        login("player1", "secret1");
        // With this offer a 30.00 order shows 24.00 as the price with the original struck through,
        // Alipay shown and WeChat hidden.
        server.setPayOffer(1, "8", 1, 0);
        PayActivity pay = pay(order("30.00"));
        View root = pay.getWindow().getDecorView();
        assertEquals("元宝礼包", text(root, "tv_wupin_name"));
        assertEquals("测试游戏", text(root, "tv_game_name"));
        assertEquals("24.00", text(root, "tv_mch_pice"));
        TextView original = view(pay, "tv_original_pice");
        assertEquals("原价：￥30.00元", original.getText().toString());
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, view(pay, "layout_al").getVisibility());
        assertEquals(View.GONE, view(pay, "layout_wx").getVisibility());
        // Backing out reports result 3 and finishes the screen.
        click(root, "btn_mch_back");
        payResult(3);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void weChatOpensTheOrderPageAndAnUnpaidOrderFails() {
        login("player1", "secret1");
        // an order the server refuses (here: one without a price)
        click(pay(order(null)).getWindow().getDecorView(), "btn_wx_pay");
        // The server's message is reported and also toasted after the prefix 支付失败:.
        assertEquals("参数错误", payResult(2).msg);
        assertEquals("支付失败:参数错误", ShadowToast.getTextOfLatestToast());

        results.clear();
        PayActivity pay = pay(order("6.00"));
        View root = pay.getWindow().getDecorView();
        click(root, "btn_wx_pay");
        // No com.tencent.mm package is installed yet, so the SDK toasts and starts nothing.
        waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm is enough for the check to pass.
        shadowOf(pay.getPackageManager()).installPackage(wx);
        click(root, "btn_wx_pay");
        waitFor(() -> pay.isFinishing());
        Intent intent = shadowOf(pay).getNextStartedActivity();
        ActivityController<MCWapPayActivity> page = Robolectric.buildActivity(MCWapPayActivity.class, intent).setup();
        WebView web = view(page.get(), "mch_webview");
        // The page loads the server address with sdk.php/ replaced by wap_pay.html?orderno=
        // followed by the last order number.
        assertEquals(server.getAddress().replace("sdk.php/", "wap_pay.html?orderno=" + server.lastOrder()),
                shadowOf(web).getLastLoadedUrl());
        // A volume key press does not report a pay result.
        page.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(results.stream().noneMatch(SDKPayResult.class::isInstance));
        // the player comes back from WeChat without paying: the page asks the server
        page.pause().resume();
        // After a second of main looper time the page reports 支付失败 and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("支付失败", payResult(2).msg);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void alipayChecksTheOrderSignAndAnUnpaidOrderFails() {
        // Reset so the null check below shows the mismatched order never reached OOO0.
        OOO0.lastOrderInfo = null;
        login("player1", "secret1");
        // The server signs orders with a different key, so the SDK refuses the order with 订单验证失败
        // before handing it on.
        server.setOrderKey("another-key");
        PayActivity pay = pay(order("6.00"));
        click(pay.getWindow().getDecorView(), "btn_al_pay");
        assertEquals("订单验证失败", payResult(2).msg);
        assertTrue(pay.isFinishing());
        assertNull(OOO0.lastOrderInfo);

        results.clear();
        // A null key restores the matching signature.
        server.setOrderKey(null);
        pay = pay(order("6.00"));
        OOO0.setNextResultStatus("4001"); // Alipay finds the order data wrong
        click(pay.getWindow().getDecorView(), "btn_al_pay");
        assertEquals("支付失败", payResult(2).msg);
        assertTrue(pay.isFinishing());
        // The order info string quotes each value and carries the server's order number, the
        // product name and description, and the price.
        assertEquals("out_trade_no=\"" + server.lastOrder() + "\"&subject=\"元宝礼包\"&body=\"60元宝\"&total_fee=\"6.00\"",
                OOO0.lastOrderInfo);
    }

    @Test
    public void platformCoinsPayWithTheChosenBalance() {
        login("player1", "secret1");
        // The player holds 5 coins and 50 bound coins; with the offer the order costs 24.00.
        server.setCoins("player1", 5, 50);
        server.setPayOffer(1, "8", 1, 0);
        PayActivity pay = pay(order("30.00"));
        click(pay.getWindow().getDecorView(), "btn_ptb_pay");
        waitFor(() -> pay.getFragmentManager().findFragmentByTag("SelectPTBTypeDialog") != null);
        pay.getFragmentManager().executePendingTransactions();
        View dialog = ((DialogFragment) pay.getFragmentManager().findFragmentByTag("SelectPTBTypeDialog")).getView();
        assertEquals("平台币余额:5.00", text(dialog, "tv_select_ptb_balance"));
        assertEquals("绑定平台币余额:50.00", text(dialog, "tv_select_ptb_bind_balance"));
        assertEquals("应付款平台币数量:24.00", text(dialog, "tv_select_ptb_pay"));

        // 5 is less than 24, so the plain balance is refused with a toast and no pay result.
        click(dialog, "btn_select_ptb");
        settle();
        assertEquals("平台币不足，请使用其它支付方式！", ShadowToast.getTextOfLatestToast());
        assertTrue(results.stream().noneMatch(SDKPayResult.class::isInstance));
        // The bound balance pays: 50 minus 24 leaves 26, and the plain balance stays 5.
        click(dialog, "btn_select_bind_ptb");
        payResult(1);
        assertTrue(pay.isFinishing());
        assertArrayEquals(new double[]{5, 26}, server.getCoins("player1"), 0);
    }
}
