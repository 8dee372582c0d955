/*
 * Drives the user centre after a login made through the base class: profile fields, nickname
 * change, password change, phone unbind and rebind with a code countdown, and the real-name views
 * for verified and unverified players. Each test adds its own account to the local server, opens
 * MCUserCenterActivity through a Robolectric controller, and waits on shown text or toasts,
 * because the replies come back asynchronously. row pauses the centre before leaving it and back
 * resumes it, so the centre fetches its profile again and changes made on the server show up.
 */
package com.ixtemex.sdk;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;

import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.db.SQLiteDbHelper;
import com.ixtemex.sdk.status.SDKLoginResult;
import com.ixtemex.sdk.ui.activity.MCUserCenterActivity;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCentreJobsTest extends SdkTestCase {
    /**
     * Controller of the centre opened last; row and back pause and resume this same instance.
     */
    private ActivityController<MCUserCenterActivity> centre;

    /** The user centre as FunctionAdapter starts it, once its profile has come. */
    private View openCentre() {
        centre = Robolectric.buildActivity(MCUserCenterActivity.class).setup();
        View v = centre.get().getWindow().getDecorView();
        // The account line fills only after the profile reply comes back, and every test account
        // name contains player, so this waits for that reply.
        waitFor(() -> text(v, "tv_mch_my_account").contains("player"));
        return v;
    }

    /** The player leaves the centre for one of its rows' screens. */
    private <A extends Activity> A row(View v, String id) {
        // Paused first, so that the later resume runs the centre's resume path, as when the player
        // comes back from a row's screen.
        centre.pause();
        click(v, id);
        return started(centre.get());
    }

    /** Back in the centre, which fetches the profile again. */
    private void back(Activity child, View v, String id, String shown) {
        // The child screen must have finished itself after its success. Resuming the centre then
        // refetches the profile, and the wait checks the new text.
        assertTrue(child.isFinishing());
        centre.resume();
        waitFor(() -> text(v, id).equals(shown));
    }

    private void toast(String text) {
        // Only the most recent toast is compared, so an earlier toast with the same text does not
        // satisfy the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileFromTheMenuShowsWhatTheServerHolds() {
        login("player1", "pass123");
        // The balance is set after login, so the values shown must come from the profile request
        // the centre makes.
        server.setCoins("player1", 12.5, 3);
        // Goes through the floating ball, then clicks layout_fun in the menu grid's first item,
        // rather than building the centre directly.
        click(game.getWindow().getDecorView(), "iv_float_ball");
        Activity menu = started(game);
        GridView grid = view(menu, "recycler_view");
        click(grid.getAdapter().getView(0, null, grid), "layout_fun");
        Activity c = started(menu);
        View v = c.getWindow().getDecorView();
        waitFor(() -> text(v, "tv_mch_my_account").equals("账号：player1"));
        assertEquals("示例sdk", text(v, "tv_mch_my_name"));
        assertEquals("已认证", text(v, "tv_renzheng"));
        assertEquals("已绑定", text(v, "tv_mch_bangding_phone"));
        // The coins show in the doubles' string form: 12.5 stays 12.5 and 3 shows as 3.0.
        assertEquals("12.5", text(v, "txt_ptb_money"));
        assertEquals("3.0", text(v, "txt_bind_ptb_money"));
        // The menu finishes itself once it has started the centre.
        assertTrue(menu.isFinishing());

        // The server no longer knows the player: the page closes with its message.
        UserInfo.getInstance().setUserId("99999");
        Activity refused = Robolectric.buildActivity(MCUserCenterActivity.class).setup().get();
        toast("用户不存在");
        assertTrue(refused.isFinishing());
    }

    @Test
    public void nicknameIsSentShownAndKept() {
        login("player2", "pass123");
        View v = openCentre();
        click(v, "btn_mch_name_edit");
        assertEquals("示例sdk", text(v, "et_mch_name"));
        // A lone space counts as empty, so the change button disables straight away.
        type(v, "et_mch_name", " ");
        assertFalse(view(v, "btn_mch_chage_name").isEnabled());
        click(v, "btn_mch_chage_name");
        // settle rather than waitFor, so that any request has time to answer before the toasts are
        // counted.
        settle();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Only one toast so far, so the blank name brought no second message, such as a server
        // reply.
        assertEquals(1, ShadowToast.shownToastCount());

        type(v, "et_mch_name", "新名字");
        click(v, "btn_mch_chage_name");
        toast("昵称修改成功！");
        assertEquals("新名字", text(v, "tv_mch_my_name"));
        assertEquals(View.GONE, view(v, "layout_mch_editname").getVisibility());
        // The new nickname is kept in UserInfo, and a newly built centre shows it from the
        // server's profile.
        assertEquals("新名字", UserInfo.getInstance().getNikeName());
        View again = openCentre();
        assertEquals("新名字", text(again, "tv_mch_my_name"));
    }

    @Test
    public void passwordChangesOnTheServerAndFollowsOnTheDevice() {
        login("player3", "pass123");
        String token = UserInfo.getInstance().getToken();
        View v = openCentre();
        Activity page = row(v, "btn_mch_chagePass");
        View p = page.getWindow().getDecorView();
        // Each row holds the old password, the new one, the confirmation and the expected toast: a
        // wrong old password, one too short (abc has 3 characters, under the 6 to 15 range), a
        // confirmation that doesn't match, and a new password equal to the old one.
        String[][] bad = {{"wrong12", "newpass1", "newpass1", "原密码错误！"}, {"pass123", "abc", "abc", "请输入6~15位字符的密码！"},
                {"pass123", "newpass1", "newpass2", "两次输入的密码不一致！"}, {"pass123", "pass123", "pass123", "新密码与原密码不能相同"}};
        for (String[] b : bad) {
            type(p, "edit_yuanPass", b[0]);
            type(p, "edit_newPass", b[1]);
            type(p, "edit_queRenPass", b[2]);
            click(p, "btn_mch_chagePass");
            // The page stays open after each refusal, so the next row types all three fields
            // again.
            toast(b[3]);
        }
        type(p, "edit_yuanPass", "pass123");
        type(p, "edit_newPass", "newpass1");
        type(p, "edit_queRenPass", "newpass1");
        click(p, "btn_mch_chagePass");
        toast("密码修改成功");
        assertTrue(page.isFinishing());
        // A successful change updates the password in memory, replaces the token, and rewrites the
        // stored password of entry 0, the account logged in above.
        assertEquals("newpass1", UserInfo.getInstance().getPassword());
        assertNotEquals(token, UserInfo.getInstance().getToken());
        assertEquals("newpass1", SQLiteDbHelper.getAllLoginAccount().get(0).pass);

        // Cleared so that result() can only find the result of the new login.
        results.clear();
        openLogin().startUserLogin("player3", "newpass1");
        assertEquals(1, result(SDKLoginResult.class).Result);
    }

    @Test
    public void phoneUnbindsAndBindsWithACodeAndItsCountdown() {
        login("player4", "pass123");
        View v = openCentre();
        Activity page = row(v, "btn_mch_Bind_phone");
        View p = page.getWindow().getDecorView();
        // player4 was added verified, so the phone page opens in unbind mode.
        assertEquals("解绑手机", text(p, "tv_title"));
        click(p, "btn_send_code");
        toast("验证码已发送");
        // Sending the code starts a 60-second countdown shown on the disabled button; one second
        // of looper time takes it to 59.
        assertEquals("60", text(p, "btn_send_code"));
        assertFalse(view(p, "btn_send_code").isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", text(p, "btn_send_code"));
        // Uses the server's last code for 13800000000, the number the account was bound to.
        type(p, "edit_code", server.lastCode("13800000000"));
        click(p, "btn_bind");
        toast("解绑成功");
        // Once the refetched profile says unbound, the row shows 去绑定 and the same row then opens
        // in bind mode.
        back(page, v, "tv_mch_bangding_phone", "去绑定");

        page = row(v, "btn_mch_Bind_phone");
        p = page.getWindow().getDecorView();
        assertEquals("绑定手机", text(p, "tv_title"));
        type(p, "edit_phone", "13900001111");
        click(p, "btn_send_code");
        toast("验证码已发送");
        type(p, "edit_code", server.lastCode("13900001111"));
        click(p, "btn_bind");
        toast("绑定成功");
        back(page, v, "tv_mch_bangding_phone", "已绑定");
        // The newly bound number also reaches UserInfo.
        assertEquals("13900001111", UserInfo.getInstance().getPhoneNumber());
    }

    @Test
    public void verifiedPlayerSeesStoredRealNameMasked() {
        login("player5", "pass123");
        View v = openCentre();
        Activity page = row(v, "btn_mch_shiming");
        assertEquals("张三", text(page.getWindow().getDecorView(), "mch_certificate_real_name"));
        // Only the first and last characters of the stored ID number are shown; every character
        // between them is masked.
        assertEquals("1****************4", text(page.getWindow().getDecorView(), "mch_certificate_id_card"));
    }

    @Test
    public void unverifiedPlayerVerifiesInTheDialog() {
        // false adds an unverified account, with no phone bound and no real name, so the login
        // stops at the dialog.
        server.addAccount("player6", "pass123", false);
        TransparencyActivity login = openLogin();
        login.startUserLogin("player6", "pass123");
        // The login waits on its bind/real-name dialog; the player is known to the SDK but not verified.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("SDKRealNameDialog") != null);
        // Checked while the dialog is still open; a count of one shows that no further callback
        // came when the login stopped there.
        assertEquals(1, results.size());
        View v = openCentre();
        assertEquals("未认证", text(v, "tv_renzheng"));
        click(v, "btn_mch_shiming");
        // The real-name row opens the dialog as a fragment of the centre itself; executing pending
        // transactions makes it findable by its tag.
        centre.get().getSupportFragmentManager().executePendingTransactions();
        View d = ((DialogFragment) centre.get().getSupportFragmentManager()
                .findFragmentByTag("SDKRealNameDialog")).getDialog().getWindow().getDecorView();
        type(d, "edit_name", "李四");
        type(d, "edit_sfz_code", "110101199001011234");
        click(d, "btn_upData");
        toast("实名认证成功");
        waitFor(() -> text(v, "tv_renzheng").equals("已认证"));
        // Finishing verification from the centre also finishes the login screen that was waiting.
        assertTrue(login.isFinishing());
    }
}
