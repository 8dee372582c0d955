/*
 * Drives the in-game SDK features through Robolectric: role upload, the logout confirmation, the
 * floating ball with its four-item menu, and the on-screen debug log panel. Each test uses the
 * game activity, mock server, result list and login helper inherited from SdkTestCase, and calls
 * the public API as a game would. The private helpers find views by resource name through
 * MCHInflaterUtils.getIdByName, so renaming a layout id breaks them. results.clear() precedes
 * calls whose report must not be confused with an earlier one of the same type.
 */
package com.ixtemex.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.status.SDKLogoutResult;
import com.ixtemex.sdk.status.SDKUploadRoleResult;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.ui.activity.MCFunctionPopActivity;
import com.ixtemex.sdk.ui.activity.MCUserCenterActivity;
import com.ixtemex.sdk.ui.activity.PacksActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameJobsTest extends SdkTestCase {

    /** How many floating balls the game activity shows. */
    private int balls() {
        // Only direct children of the decor view are counted, so a second ball added beside the
        // first shows up as 2, which the pause and resume test relies on.
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        int ball = MCHInflaterUtils.getIdByName(game, "id", "iv_float_ball"), n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            n += decor.getChildAt(i).getId() == ball ? 1 : 0;
        }
        return n;
    }

    /** The player taps the ball. */
    private MCFunctionPopActivity openMenu() {
        // findViewById returns null when no ball is attached, so this fails with a
        // NullPointerException instead of opening a menu.
        game.getWindow().getDecorView().findViewById(MCHInflaterUtils.getIdByName(game, "id", "iv_float_ball")).performClick();
        return started(game);
    }

    /** The player taps a menu item (0 我的, 1 礼包, 2 客服, 3 注销). */
    private void tap(MCFunctionPopActivity menu, int item, String name) {
        // item is the grid position; asserting the label first turns a reordered menu into a clear
        // name mismatch rather than a wrong route.
        View cell = ((GridView) view(menu, "recycler_view")).getChildAt(item);
        assertEquals(name, text(cell, "tv_name"));
        click(cell, "layout_fun");
    }

    private void answerLogoutDialog(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the message makes sure the click lands on the logout confirmation and not on
        // another dialog shown last; button is the id name, ok or cancel.
        assertEquals("确定要退出吗？", text(dialog.getWindow().getDecorView(), "dialog_message"));
        click(dialog.getWindow().getDecorView(), button);
    }

    @Test
    public void roleUpload() {
        // Before login the upload is refused with the message 请先登录.
        IxteMexSDK.getAPI().UploadRole("s1", "勇者", "10", "一区");
        assertEquals("请先登录", result(SDKUploadRoleResult.class).msg);
        login("player1", "pass123");
        results.clear();
        // An empty role level is rejected with result 2; the single stored role checked below
        // shows that neither refused call stored anything.
        IxteMexSDK.getAPI().UploadRole("s1", "勇者", "", "一区");
        assertEquals(2, result(SDKUploadRoleResult.class).Result);
        results.clear();
        IxteMexSDK.getAPI().UploadRole("s1", "勇者", "10", "一区");
        assertEquals(1, result(SDKUploadRoleResult.class).Result);
        assertEquals(1, server.getRoles().size());
        Map<String, String> role = server.getRoles().get(0);
        // The four fields are joined with spaces so one assertion checks that the server saw s1,
        // 一区, 勇者 and 10 under their parameter names.
        assertEquals("s1 一区 勇者 10", role.get("server_id") + " " + role.get("server_name") + " "
                + role.get("game_player_name") + " " + role.get("role_level"));
    }

    @Test
    public void logout() {
        // Without a logged-in user loginout reports 2 at once and shows no dialog.
        IxteMexSDK.getAPI().loginout(game);
        assertEquals(2, result(SDKLogoutResult.class).Result);
        login("player1", "pass123");
        IxteMexSDK.getAPI().loginout(game);
        // Cancelling reports 3 and leaves the account and the floating ball in place.
        answerLogoutDialog("cancel");
        assertEquals(3, result(SDKLogoutResult.class).Result);
        assertEquals("player1", UserInfo.getInstance().getAccount());
        assertEquals(1, balls());
        IxteMexSDK.getAPI().loginout(game);
        // Confirming reports 1, clears the user id to an empty string and removes the ball.
        answerLogoutDialog("ok");
        assertEquals(1, result(SDKLogoutResult.class).Result);
        assertEquals("", UserInfo.getInstance().getUserId());
        assertEquals(0, balls());
    }

    @Test
    public void floatingBallFollowsLoginAndTheGameWindow() {
        IxteMexSDK.getAPI().onResume(game);
        assertEquals(0, balls());
        login("player1", "pass123");
        // Pause and resume are each called twice: the test would fail if the second pause threw,
        // and a count of one after two resumes shows resuming adds no duplicate ball.
        IxteMexSDK.getAPI().onPause(game);
        IxteMexSDK.getAPI().onPause(game);
        assertEquals(0, balls());
        IxteMexSDK.getAPI().onResume(game);
        IxteMexSDK.getAPI().onResume(game);
        assertEquals(1, balls());
        assertNotNull(openMenu());
    }

    @Test
    public void floatingMenuRoutesItsFourItems() {
        login("player1", "pass123");
        MCFunctionPopActivity menu = openMenu();
        // The menu header shows the logged-in account name.
        assertEquals("player1", text(menu.getWindow().getDecorView(), "mch_funtion_tv_name"));
        assertEquals(4, ((GridView) view(menu, "recycler_view")).getChildCount());
        tap(menu, 0, "我的");
        // getNextStartedActivity consumes the intent, and the menu is opened again before each
        // further item.
        assertEquals(MCUserCenterActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        tap(menu = openMenu(), 1, "礼包");
        assertEquals(PacksActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        final MCFunctionPopActivity qqMenu = openMenu();
        tap(qqMenu, 2, "客服");
        // The customer-service route finishes the menu asynchronously, so the test waits before
        // reading the intent it started.
        waitFor(qqMenu::isFinishing);
        Intent qq = shadowOf(qqMenu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", qq.getDataString());
        // The logout item finishes the menu at once, before the confirmation is answered.
        tap(menu = openMenu(), 3, "注销");
        assertTrue(menu.isFinishing());
        answerLogoutDialog("ok");
        assertEquals(1, result(SDKLogoutResult.class).Result);
        assertEquals(0, balls());
    }

    /** The debug panel's log text, or null when it is not on screen. */
    private String panel() {
        // The panel is found among the shadow window manager's views rather than in the game's
        // view tree.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // The first view containing the log text view wins; null means no attached window
            // holds it.
            View log = v.findViewById(MCHInflaterUtils.getIdByName(game, "id", "tv_lolly_log"));
            if (log != null) {
                return ((TextView) log).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void debugOverlay() {
        String[] tags = {"初始化失败"};
        // Without overlay permission showLog asks first: the positive button sends the player to
        // the overlay settings screen with request code 100, and no panel is added.
        ShadowSettings.setCanDrawOverlays(false);
        IxteMexApi.getAPI().showLog(game, tags);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(100, asked.requestCode);
        assertNull(panel());

        // With permission granted the panel shows; its exact text below shows that the
        // null-context init's log line does not appear, only the line starting with the tag 初始化失败.
        ShadowSettings.setCanDrawOverlays(true);
        IxteMexApi.getAPI().showLog(game, tags);
        IxteMexSDK.getAPI().init(null, observer, true);  // logs under "IxteMexSDK"
        // An empty first argument leaves promoteId unset, so the following init fails with that
        // message.
        IxteMexSDK.getAPI().setParams("", "channel", "100", "测试游戏", "appid", KEY, server.getAddress());
        IxteMexSDK.getAPI().init(game, observer, true);
        settle();
        assertEquals("初始化失败: 请设置 promoteId 参数！", panel());
        // Hiding removes the panel, and showing it again brings back the same text, so the log
        // outlives a hide.
        IxteMexApi.getAPI().hideLog(game);
        assertNull(panel());
        IxteMexApi.getAPI().showLog(game, tags);
        assertEquals("初始化失败: 请设置 promoteId 参数！", panel());
        // stopLogService both removes the panel and clears MCLog.sink.
        IxteMexApi.getAPI().stopLogService();
        assertNull(panel());
        assertNull(MCLog.sink);
    }
}
