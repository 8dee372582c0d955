/*
 * Covers more user-centre rows: paged pay records with pull-up and pull-down, a guest who binds a
 * phone, verifies and then sets a username, a platform-coin top-up through both pay options, and
 * the customer-service chat link. Screens are reached through userCentre and row, which click in a
 * live MCUserCenterActivity and start the recorded intent. Screens that depend on the network are
 * polled with waitFor until their text, visibility, list size or toast changes. Top-up orders are
 * created on the local server and marked paid there by hand, because the Alipay task in these
 * tests answers cancelled unless it was told otherwise.
 */
package com.ixtemex.sdk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.OOO0;
import com.ixtemex.sdk.bean.WXOrderInfo;
import com.ixtemex.sdk.status.SDKLoginResult;
import com.ixtemex.sdk.ui.activity.MCUserCenterActivity;
import com.ixtemex.sdk.ui.activity.MCWapPayActivity;
import com.ixtemex.sdk.ui.activity.PayPTBActivity;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCentreMoreJobsTest extends SdkTestCase {

    /** The floating menu's 我的 as FunctionAdapter starts it, once the profile has come. */
    private MCUserCenterActivity userCentre() {
        // Built from an intent of the game. It is ready once the account line holds the full-width
        // colon that comes before the name.
        MCUserCenterActivity centre = Robolectric.buildActivity(MCUserCenterActivity.class,
                new Intent(game, MCUserCenterActivity.class)).setup().get();
        waitFor(() -> text(centre.getWindow().getDecorView(), "tv_mch_my_account").contains("："));
        return centre;
    }

    /** A row of the user centre opens its screen. */
    private View row(MCUserCenterActivity centre, String id) {
        // The click and the start are paired, so each call returns the decor view of the screen it
        // just opened.
        click(centre.getWindow().getDecorView(), id);
        return started(centre).getWindow().getDecorView();
    }

    /** A finger dragged from one height of the view to another, once the list has been laid out. */
    private void drag(View v, float fromY, float toY) {
        // settle first lets the list lay out, so that the touch heights fall on its rows.
        settle();
        // Down, move and up, 10 ms apart at x 10. A drag from 300 to 100 pulls up to load more; a
        // drag from 100 to 300 pulls down to refresh.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void payRecordsLoadPageByPageAndReloadOnPullDown() {
        login("player1", "pass123");
        MCUserCenterActivity centre = userCentre();
        // Before any top-up the record list is empty and shows its no-data layout.
        View none = row(centre, "btn_mch_payRecord");
        waitFor(() -> view(none, "layout_nodata").getVisibility() == View.VISIBLE);

        View ptb = row(centre, "btn_mch_ptb_pay");
        waitFor(() -> view(ptb, "btn_mch_addptb").getVisibility() == View.VISIBLE);
        // Creates eleven orders of 1 to 11 coins. Each is marked paid on the server once the
        // button enables again, since the pay task itself reports the order as cancelled.
        for (int i = 1; i <= 11; i++) {
            type(ptb, "edt_mch_ptb_number", "" + i);
            click(ptb, "btn_mch_addptb");
            waitFor(() -> view(ptb, "btn_mch_addptb").isEnabled());
            server.markPaid(server.lastOrder());
        }
        View records = row(centre, "btn_mch_payRecord");
        ListView list = view(records, "pay_list");
        // A page holds ten records, so eleven paid orders fill the first page and leave one over.
        waitFor(() -> list.getCount() == 10);
        View newest = list.getAdapter().getView(0, null, list);
        assertTrue(text(newest, "txt_mch_rocord_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Newest first: the 11-coin order heads the list as ￥11.00, with 支付宝, the pay type of the
        // default option.
        assertEquals("￥11.00 支付宝", text(newest, "txt_mch_rocord_ptb") + " " + text(newest, "txt_mch_rocord_type"));

        // Selecting the last row puts the list at its bottom, so the upward drag loads the next
        // page and the count reaches 11.
        list.setSelection(9);
        drag(view(records, "SmartRefresh"), 300, 100);
        waitFor(() -> list.getCount() == 11);
        list.setSelection(10);
        drag(view(records, "SmartRefresh"), 300, 100);
        // A further pull-up finds no more records and only shows the end-of-list toast.
        waitFor(() -> "已经到底了~".equals(ShadowToast.getTextOfLatestToast()));
        list.setSelection(0);
        // A pull-down from the top reloads page one, so the list drops back to ten rows.
        drag(view(records, "SmartRefresh"), 100, 300);
        waitFor(() -> list.getCount() == 10);
    }

    @Test
    public void guestBindsAccountThenLogsInWithIt() {
        // No account is added: the guest button logs in as a visitor, and that leads to the
        // bind/real-name dialog.
        TransparencyActivity login = openLogin();
        FragmentManager fm = login.getSupportFragmentManager();
        click(fm.findFragmentByTag("SDKLoginDialog").getView(), "btn_yklogin");
        waitFor(() -> fm.findFragmentByTag("SDKRealNameDialog") != null);
        fm.executePendingTransactions();
        View d = fm.findFragmentByTag("SDKRealNameDialog").getView();
        type(d, "edit_account", "13900000001");
        click(d, "btn_send_code");
        // The code request is asynchronous, so this waits until the server has recorded a code for
        // the number.
        waitFor(() -> server.lastCode("13900000001") != null);
        type(d, "edit_yanzhengma", server.lastCode("13900000001"));
        type(d, "edit_pass", "guest123");
        type(d, "edit_name", "李四");
        type(d, "edit_sfz_code", "110101199001011234");
        click(d, "btn_upData");
        // The uid the guest received; the later login by username must return the same one.
        String uid = result(SDKLoginResult.class).getUid();

        MCUserCenterActivity centre = userCentre();
        assertEquals(View.VISIBLE, view(centre, "btn_mch_bind_account").getVisibility());
        View bind = row(centre, "btn_mch_bind_account");
        click(bind, "btn_mch_update_visitorinfo");
        // With both fields empty the request is refused at once with a toast, so no wait is
        // needed.
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(bind, "et_mch_visitor_username", "my_name");
        type(bind, "et_mch_visitor_pwd", "newpass1");
        click(bind, "btn_mch_update_visitorinfo");
        // my_name breaks the rule of 6 to 15 letters or digits at its underscore, while newpass1
        // meets it.
        assertEquals("用户名或密码应为6-15位数字或英文字母", ShadowToast.getTextOfLatestToast());
        type(bind, "et_mch_visitor_username", "myname1");
        click(bind, "btn_mch_update_visitorinfo");
        // myname1 passes the local check, and the server confirms the new username.
        waitFor(() -> "用户名设置成功".equals(ShadowToast.getTextOfLatestToast()));

        results.clear();
        openLogin().startUserLogin("myname1", "newpass1");
        SDKLoginResult r = result(SDKLoginResult.class);
        assertEquals(1, r.Result);
        assertEquals(uid, r.getUid());
    }

    @Test
    public void platformCoinTopUpOpensOrdersAndUnpaidKeepsBalance() {
        login("player1", "pass123");
        // Starting balance of 5 platform coins and 2 bound coins; the last assertion expects the
        // first to be unchanged.
        server.setCoins("player1", 5, 2);
        MCUserCenterActivity centre = userCentre();
        click(centre.getWindow().getDecorView(), "btn_mch_ptb_pay");
        PayPTBActivity screen = started(centre);
        View ptb = screen.getWindow().getDecorView();
        waitFor(() -> view(ptb, "btn_mch_addptb").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(ptb, "ll_mch_addptb_zfb").getVisibility());
        assertEquals(View.VISIBLE, view(ptb, "ll_mch_addptb_wx").getVisibility());
        type(ptb, "edt_mch_ptb_number", "6");
        // 6 coins show as 6.00: the same amount, formatted with two decimals.
        assertEquals("6.00", text(ptb, "txt_mch_pay_rmb"));

        click(ptb, "btn_mch_addptb");
        waitFor(() -> view(ptb, "btn_mch_addptb").isEnabled());
        // The order reached the Alipay task, whose order string quotes the server's last order
        // number, the subject, the body and a total of 6.00. No status was set for it, so the task
        // answered 6001, cancelled.
        assertTrue(OOO0.lastOrderInfo.contains(server.lastOrder() + "\"&subject=\"平台币\"&body=\"平台币充值\"&total_fee=\"6.00\""));
        // The cancelled payment shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        click(ptb, "ll_mch_addptb_wx");
        click(ptb, "btn_mch_addptb");
        // Without a package named com.tencent.mm the wx option refuses with this toast and enables
        // the button again.
        waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(ptb, "btn_mch_addptb").isEnabled());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package by that name with the shadow package manager, so the installed check
        // now passes.
        shadowOf(screen.getPackageManager()).installPackage(weChat);
        click(ptb, "ll_mch_addptb_wx");
        click(ptb, "btn_mch_addptb");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent order = shadowOf(screen).getNextStartedActivity();
        // The started intent carries a WXOrderInfo whose order number is the server's last order;
        // MCWapPayActivity is then run with that intent.
        assertEquals(server.lastOrder(), ((WXOrderInfo) order.getSerializableExtra("WXOrderInfo")).getOrderno());
        ActivityController<MCWapPayActivity> wap = Robolectric.buildActivity(MCWapPayActivity.class, order).setup();
        // Pausing and resuming acts as the player's return from the pay app; within a second of
        // looper time the page finishes itself.
        wap.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(wap.get()::isFinishing);
        // The order was never marked paid, so the balance is still 5.
        assertEquals(5.0, server.getCoins("player1")[0], 0);
    }

    @Test
    public void customerServiceFetchesQqOnceThenOpensChat() {
        login("player1", "pass123");
        MCUserCenterActivity centre = userCentre();
        // The chat link expected for the server's customer-service number.
        String chat = "mqqwpa://im/chat?chat_type=wpa&uin=800012345";
        click(centre.getWindow().getDecorView(), "btn_mch_kefu");
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        assertEquals(chat, shadowOf(centre).getNextStartedActivity().getDataString());
        // With the server stopped, the second click still opens the same chat without any wait, so
        // the number kept from the first fetch is reused and not requested again.
        server.stop();
        click(centre.getWindow().getDecorView(), "btn_mch_kefu");
        assertEquals(chat, shadowOf(centre).getNextStartedActivity().getDataString());
    }
}
