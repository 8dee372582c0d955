/*
 * Tests registration by phone, by mail and by account name, and resetting a forgotten password,
 * all starting from the login screen. registerWithCode sends a code, lets the 60-second resend
 * countdown run out, fails once with a wrong code and then registers, ending on the automatic
 * login. realNameAsksForPhone then checks that no login result has been reported yet and whether
 * the real-name dialog also asks for a phone. Unlike the login tests' helper, dialog here fails at
 * once when the tag is absent rather than waiting.
 */
package com.ixtemex.sdk;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.db.SQLiteDbHelper;
import com.ixtemex.sdk.status.SDKLoginResult;
import com.ixtemex.sdk.ui.activity.ForgetPassActivity;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterJobsTest extends SdkTestCase {

    /** The view of a dialog the login screen shows, by its tag. */
    private View dialog(TransparencyActivity login, String tag) {
        login.getSupportFragmentManager().executePendingTransactions();
        Fragment f = login.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getView();
    }

    private void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** After the automatic login of an account without a real name: whether the dialog also asks for a phone. */
    private boolean realNameAsksForPhone(TransparencyActivity login) {
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("SDKRealNameDialog") != null);
        // No SDKLoginResult is reported while the real-name dialog is pending.
        assertTrue(results.stream().noneMatch(r -> r instanceof SDKLoginResult));
        return view(dialog(login, "SDKRealNameDialog"), "layout_account").getVisibility() == View.VISIBLE;
    }

    /** Asks for a code, registers with it and ends on the automatic login. */
    private TransparencyActivity registerWithCode(String account) {
        TransparencyActivity login = openLogin();
        click(dialog(login, "SDKLoginDialog"), "btn_register");
        View reg = dialog(login, "SDKRegisterDialog");
        type(reg, "edit_account", account);
        click(reg, "btn_send_code");
        // The button turns into a 60 countdown and is disabled; one minute of main looper time
        // restores its label and enables it.
        waitFor(() -> "60".equals(text(reg, "btn_send_code")));
        assertFalse(view(reg, "btn_send_code").isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(reg, "btn_send_code"));
        assertTrue(view(reg, "btn_send_code").isEnabled());

        type(reg, "edit_pass", "secret123");
        click(reg, "btn_read");
        // Picks a six-digit code that differs from the one the server sent, so the first attempt
        // always fails.
        type(reg, "edit_yanzhengma", "000000".equals(server.lastCode(account)) ? "111111" : "000000");
        click(reg, "btn_regiser");
        toast("验证码错误");
        type(reg, "edit_yanzhengma", server.lastCode(account));
        click(reg, "btn_regiser");
        waitFor(() -> account.equals(UserInfo.getInstance().getAccount()));
        // The new account's password is stored as the first login row.
        assertEquals("secret123", SQLiteDbHelper.getAllLoginAccount().get(0).pass);
        return login;
    }

    @Test
    public void registerByPhoneLogsInAndAsksForTheRealNameOnly() {
        // the phone it registered with is bound (is_bind 1), the real name is not (age_status 0)
        assertFalse(realNameAsksForPhone(registerWithCode("13912345678")));
    }

    /**
     * A mail-registered account has no bound phone, so the real-name dialog also asks for one.
     */
    @Test
    public void registerByMailLogsIn() {
        assertTrue(realNameAsksForPhone(registerWithCode("player@example.com")));
    }

    @Test
    public void registerByAccountNameChecksTheFieldsAndTheAgreement() {
        TransparencyActivity login = openLogin();
        click(dialog(login, "SDKLoginDialog"), "btn_register");
        click(dialog(login, "SDKRegisterDialog"), "btn_switch_account_register");
        View reg = dialog(login, "SDKAccountRegisterDialog");

        // The agreement link opens a VIEW intent for the server address without sdk.php/, followed
        // by the agreement path.
        click(reg, "btn_xieyi");
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.getAddress().replace("sdk.php/", "") + "media.php?s=/Article/agreement.html",
                page.getDataString());

        // ab is refused for its format before any password is checked.
        type(reg, "edit_account", "ab");
        click(reg, "btn_regiser");
        toast("账号格式不正确");
        type(reg, "edit_account", "newplayer1");
        type(reg, "edit_pass", "12");
        click(reg, "btn_regiser");
        toast("密码格式不正确");
        // With valid fields but the agreement not ticked, registering is refused with
        // 请阅读并同意用户注册协议.
        type(reg, "edit_pass", "secret123");
        type(reg, "edit_pass_agen", "secret123");
        click(reg, "btn_regiser");
        toast("请阅读并同意用户注册协议");

        click(reg, "btn_read");
        click(reg, "btn_regiser");
        waitFor(() -> "newplayer1".equals(UserInfo.getInstance().getAccount()));
        // Account-name registration also leaves the phone unbound.
        assertTrue(realNameAsksForPhone(login));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        server.addMailAccount("mailer@example.com", "oldpass1");
        server.addAccount("forgetful", "oldpass1", true);
        TransparencyActivity login = openLogin();
        // Each pair is the typed account and where the code is sent: the mail address itself, or
        // 13800000000 for the named account.
        String[][] accounts = {{"mailer@example.com", "mailer@example.com"}, {"forgetful", "13800000000"}};
        for (String[] a : accounts) {
            click(dialog(login, "SDKLoginDialog"), "btn_forget_pass");
            ForgetPassActivity forget = started(login);
            View root = forget.getWindow().getDecorView();
            type(root, "edit_account", a[0]);
            click(root, "btn_next");
            waitFor(() -> view(root, "layout_code").getVisibility() == View.VISIBLE);
            assertEquals("验证码将发送至：" + a[1], text(root, "tv_send_to"));
            click(root, "btn_send_code");
            // Waits for both the code on the server and the start of the countdown.
            waitFor(() -> server.lastCode(a[1]) != null && "60".equals(text(root, "btn_send_code")));
            type(root, "edit_code", "000000".equals(server.lastCode(a[1])) ? "111111" : "000000");
            click(root, "btn_next");
            toast("验证码错误");
            type(root, "edit_code", server.lastCode(a[1]));
            click(root, "btn_next");
            waitFor(() -> view(root, "layout_pass").getVisibility() == View.VISIBLE);
            type(root, "edit_pass", "newpass1");
            type(root, "edit_sub_pass", "newpass1");
            click(root, "btn_next");
            waitFor(forget::isFinishing);
        }
        for (String[] a : accounts) {
            results.clear();
            // Each old password now fails with result 2 and the new one logs in.
            login.startUserLogin(a[0], "oldpass1");
            assertEquals(2, result(SDKLoginResult.class).Result);
            login.startUserLogin(a[0], "newpass1");
            waitFor(() -> a[0].equals(UserInfo.getInstance().getAccount()));
        }
        // The last login reports success.
        waitFor(() -> result(SDKLoginResult.class).Result == 1);
    }
}
