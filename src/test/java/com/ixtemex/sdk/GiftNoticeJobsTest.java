/*
 * Checks the gift pack screen opened from the floating menu's second item and the notice pager
 * shown after login, against packs and notices the mock server is told to offer. packs builds a
 * fresh menu activity on each call, so two screens can hold the same list at once; the gift test
 * receives a pack on one screen and retries it from the other's stale row. It also rebinds a
 * recycled row while a receive request is pending, to check that the answer updates the pack data
 * and not whatever the row now shows.
 */
package com.ixtemex.sdk;

import android.app.DialogFragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.ixtemex.sdk.http.bean.GiftBean;
import com.ixtemex.sdk.ui.activity.MCFunctionPopActivity;
import com.ixtemex.sdk.ui.activity.NoticeDialog;
import com.ixtemex.sdk.ui.activity.PacksActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftNoticeJobsTest extends SdkTestCase {

    /** The floating menu's 礼包 opens the gift list; this waits for its rows. */
    private ListView packs(int rows) {
        MCFunctionPopActivity menu = Robolectric.buildActivity(MCFunctionPopActivity.class).setup().get();
        GridView grid = view(menu, "recycler_view");
        // getView with a null convert view inflates a new cell for position 1 outside the grid, so
        // the click does not depend on the grid being laid out.
        click(grid.getAdapter().getView(1, null, grid), "layout_fun");
        PacksActivity packs = started(menu);
        ListView list = view(packs, "pay_list");
        // With rows 0 this returns at once, because an empty list already has no children; callers
        // then wait for the no-data layout instead.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void giftPacksListAndReceive() {
        login("player1", "pass123");
        ListView list = packs(3);
        ListView again = packs(3);
        assertEquals("有效期：长期有效", text(list.getChildAt(0), "txt_mch_pack_effective"));
        View row = list.getChildAt(2);
        assertEquals("测试游戏:限时礼包 有效期：2024-01-01至2099-12-31 限时称号x1", text(row, "txt_mch_pack_name") + " "
                + text(row, "txt_mch_pack_effective") + " " + text(row, "txt_mch_pack_desc"));

        click(row, "btn_mch_receive_pack");
        PacksActivity screen = (PacksActivity) list.getContext();
        waitFor(() -> screen.getFragmentManager().findFragmentByTag("ReceivePackDialog") != null);
        // The dialog fragment is added by a pending transaction; executing it creates the view
        // read next.
        screen.getFragmentManager().executePendingTransactions();
        View dialog = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("ReceivePackDialog")).getView();
        assertEquals("限时礼包 XSHD10001", text(dialog, "tv_receive_pack_name") + " " + text(dialog, "tv_receive_pack_code"));
        assertEquals("已领取", text(row, "btn_mch_receive_pack"));
        assertFalse(view(row, "btn_mch_receive_pack").isEnabled());

        // scrolling binds the received row's views to other packs: the first, then the second while its code is asked for
        ListAdapter adapter = list.getAdapter();
        adapter.getView(0, row, list);
        assertTrue(view(row, "btn_mch_receive_pack").isEnabled());
        // Receives pack 0 through this row, then rebinds the same row to pack 1 before the answer
        // arrives.
        view(row, "btn_mch_receive_pack").performClick();
        adapter.getView(1, row, list);
        waitFor(() -> ((GiftBean.ListBean) adapter.getItem(0)).getReceived() == 1);
        // The row now shows pack 1, so its button must stay 领取 and enabled even though the answer
        // for pack 0 came in.
        assertEquals("领取", text(row, "btn_mch_receive_pack"));
        assertTrue(view(row, "btn_mch_receive_pack").isEnabled());
        adapter.getView(0, row, list);
        assertFalse(view(row, "btn_mch_receive_pack").isEnabled());

        // This second screen still shows the third pack as not received, so the server's refusal
        // surfaces as a toast.
        click(again.getChildAt(2), "btn_mch_receive_pack");
        waitFor(() -> "您已领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));

        server.setGiftsOffered(false);
        // packs(0) cannot wait on rows, so the empty state is awaited through the no-data layout.
        View none = ((PacksActivity) packs(0).getContext()).getWindow().getDecorView();
        waitFor(() -> view(none, "layout_nodata").getVisibility() == View.VISIBLE);
        assertEquals("暂无礼包", text(none, "tv_no_data"));
    }

    @Test
    public void noticesOpenAfterLoginOnePageEach() {
        server.setNotices(new String[]{"公告一", "内容一"}, new String[]{"公告二", "<b>内容二</b>"});
        login("player1", "pass123");
        assertNull(shadowOf(game).peekNextStartedActivity());
        // No notice is started right after login; one appears only after the main looper clock is
        // advanced 1.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        ViewPager pages = view((NoticeDialog) started(game), "vp_notice");
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("公告一 内容一", text(pages.getChildAt(0), "tv_notice_title") + " " + text(pages.getChildAt(0), "tv_notice_content"));
        // The second notice's HTML is rendered, so only the text 内容二 remains.
        assertEquals("公告二 内容二", text(pages.getChildAt(1), "tv_notice_title") + " " + text(pages.getChildAt(1), "tv_notice_content"));

        // With no notices on the server, showNotice starts nothing even after the same delay.
        server.setNotices();
        IxteMexApi.getAPI().showNotice();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        settle();
        assertNull(shadowOf(game).peekNextStartedActivity());
    }
}
