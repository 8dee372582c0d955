/*
 * Drives the login screen, a TransparencyActivity whose dialogs are support-library fragments
 * found by tag: account login validation and results, guest login, the remembered-accounts
 * drop-down, and binding a phone and real name for an account the server holds as unverified.
 * shown executes pending fragment transactions before looking, so a dialog just added is found,
 * and dialog waits until it is. Validation failures are checked through toasts and through results
 * keeping only the init report.
 */
package com.ixtemex.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.db.DBLoginAccount;
import com.ixtemex.sdk.db.SQLiteDbHelper;
import com.ixtemex.sdk.status.SDKLoginResult;
import com.ixtemex.sdk.ui.activity.NoticeDialog;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends SdkTestCase {

    /** The view of a dialog the login screen shows, by its tag, or null. */
    private View shown(TransparencyActivity login, String tag) {
        ((FragmentActivity) login).getSupportFragmentManager().executePendingTransactions();
        // Cast to the support DialogFragment; the helper yields null while the fragment is absent
        // or has no view yet.
        DialogFragment f = (DialogFragment) ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    private View dialog(TransparencyActivity login, String tag) {
        waitFor(() -> shown(login, tag) != null);
        return shown(login, tag);
    }

    /**
     * The toast is read right after the click, so validation toasts are expected to appear
     * synchronously.
     */
    private void toast(View d, String button, String text) {
        click(d, button);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountLogin() {
        // Added with true, the account logs in straight away, unlike the one added with false in
        // the binding test.
        server.addAccount("player01", "pass123", true);
        TransparencyActivity login = openLogin();
        View d = dialog(login, "SDKLoginDialog");
        toast(d, "btn_login", "请输入账号");
        type(d, "edit_account", "abc");
        toast(d, "btn_login", "账号格式不正确");
        type(d, "edit_account", "player01");
        toast(d, "btn_login", "请输入密码");
        type(d, "edit_pass", "bad pass");
        toast(d, "btn_login", "密码格式不正确");
        // After settling, results still holds only the init report: no failed validation sent a
        // login result.
        settle();
        assertEquals(1, results.size());

        type(d, "edit_pass", "wrong123");
        click(d, "btn_login");
        // The wrong password is reported as result 2 with the server's message, without waiting.
        SDKLoginResult r = result(SDKLoginResult.class);
        assertEquals(2, r.Result);
        assertEquals("账号或密码错误", r.msg);

        type(d, "edit_pass", "pass123");
        click(d, "btn_login");
        // A successful login is reported asynchronously, so it is awaited before the account, uid
        // and token are read.
        waitFor(() -> result(SDKLoginResult.class).Result == 1);
        r = result(SDKLoginResult.class);
        assertEquals("player01", r.getAccount());
        assertEquals("10001", r.getUid());
        assertTrue(r.getToken().length() > 0);
        // The account and password are saved as the first stored login row.
        DBLoginAccount row = SQLiteDbHelper.getAllLoginAccount().get(0);
        assertEquals("player01 pass123", row.account + " " + row.pass);
        assertTrue(login.isFinishing());
        assertNotNull(view(game, "iv_float_ball"));
        // The notice dialog is started only after the main looper clock moves on two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> {
            Intent i = shadowOf(game).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(NoticeDialog.class.getName());
        });

        // Closing the dialog on a fresh login screen reports result 3.
        click(dialog(openLogin(), "SDKLoginDialog"), "btn_colse");
        assertEquals(3, result(SDKLoginResult.class).Result);
        // the system takes an open login screen away after saving its state
        Robolectric.buildActivity(TransparencyActivity.class).setup().pause().saveInstanceState(new Bundle()).stop().destroy();
    }

    @Test
    public void guestLoginReusesTheStoredGuest() {
        TransparencyActivity first = openLogin();
        // With no stored guest the other-login area is hidden; after one guest login it is shown
        // and the same yk account is reused.
        assertEquals(View.GONE, view(dialog(first, "SDKLoginDialog"), "other_login_layout").getVisibility());
        // Guest login continues to the real-name dialog, and by then the guest account is already
        // set.
        click(dialog(first, "SDKLoginDialog"), "btn_yklogin");
        dialog(first, "SDKRealNameDialog");
        String guest = UserInfo.getInstance().getAccount();
        assertTrue(guest.startsWith("yk"));

        TransparencyActivity next = openLogin();
        View d = dialog(next, "SDKLoginDialog");
        assertEquals(View.VISIBLE, view(d, "other_login_layout").getVisibility());
        click(d, "btn_yklogin");
        dialog(next, "SDKRealNameDialog");
        assertEquals(guest, UserInfo.getInstance().getAccount());
    }

    private ListView dropDown(View d) {
        click(d, "btn_switch_account");
        // The drop-down is a PopupWindow, found as the application's latest one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return view(pop.getContentView(), "lv_spiner");
    }

    @Test
    public void rememberedAccounts() {
        login("player01", "pass111");
        results.clear();
        login("player02", "pass222");
        View d = dialog(openLogin(), "SDKLoginDialog");
        // The most recent login, player02, fills both fields.
        assertEquals("player02", text(d, "edit_account"));
        assertEquals("pass222", text(d, "edit_pass"));

        ListView list = dropDown(d);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is player01, so the list puts the newer account first, and choosing an entry
        // fills in its stored password.
        list.performItemClick(null, 1, 1);
        assertEquals("player01", text(d, "edit_account"));
        assertEquals("pass111", text(d, "edit_pass"));

        // Deleting a row other than the typed account.
        list = dropDown(d);
        // Position 0 is player02, which is not in the fields, so only its stored row goes and the
        // fields keep player01.
        view(list.getAdapter().getView(0, null, list), "btn_spiner_delete").performClick();
        assertEquals(1, SQLiteDbHelper.getAllLoginAccount().size());
        list = dropDown(d);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("player01", text(d, "edit_account"));
        // Deleting the typed account empties the fields.
        view(list.getAdapter().getView(0, null, list), "btn_spiner_delete").performClick();
        assertEquals("", text(d, "edit_account") + text(d, "edit_pass"));
        assertEquals(0, SQLiteDbHelper.getAllLoginAccount().size());
    }

    @Test
    public void unverifiedAccountBindsPhoneAndRealNameAtLogin() {
        server.addAccount("player03", "pass123", false);
        TransparencyActivity login = openLogin();
        View d = dialog(login, "SDKLoginDialog");
        type(d, "edit_account", "player03");
        type(d, "edit_pass", "pass123");
        click(d, "btn_login");
        View r = dialog(login, "SDKRealNameDialog");
        type(r, "edit_account", "13912345678");
        click(r, "btn_send_code");
        waitFor(() -> server.lastCode("13912345678") != null);
        type(r, "edit_pass", "pass456");
        type(r, "edit_name", "李四");
        type(r, "edit_sfz_code", "110101199001011234");
        // A seven-character code the server cannot have sent is refused with a toast and no login
        // result.
        type(r, "edit_yanzhengma", "000000x");
        click(r, "btn_upData");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, results.size());

        // With the real code, login result 1 arrives straight away and the login screen finishes.
        type(r, "edit_yanzhengma", server.lastCode("13912345678"));
        click(r, "btn_upData");
        SDKLoginResult res = result(SDKLoginResult.class);
        assertEquals(1, res.Result);
        assertEquals("player03 10001", res.getAccount() + " " + res.getUid());
        assertTrue(login.isFinishing());
        assertNotNull(view(game, "iv_float_ball"));

        results.clear();
        // The password chosen during binding is now the account's password.
        openLogin().startUserLogin("player03", "pass456");
        assertEquals(1, result(SDKLoginResult.class).Result);
    }
}
