/*
 * Tests rules shared by the base UI library through the app's own screens backed by the API stub:
 * paging on the course list, the error row for an empty first page, and which dialog button
 * reaches the listener. Each test starts with the stub running and no user logged in. It drives
 * the real views (RefreshLayout, RecyclerView, AlertDialog buttons) and uses waitFor until the
 * adapter or the login state changes.
 */
package com.jalreria.manfenxuetang;

import static com.jalreria.manfenxuetang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrirex.ui_mvplibrary.ui.activity.ListPage;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.ui.activity.MainActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyCurriculumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 基础库里各界面共用、界面测试看不出的规则: 分页 (第一页替换、之后追加、nextPage 为 false 时不再上拉加载),
 * 第一页为空时的错误行, Builder 的按钮以正确的 which 到达 DialogListener。都经应用自己的界面和 API 替身。
 */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    @Before
    public void setUp() {
        // Runs before each test so every screen talks to the stub, and logOut resets the shared
        // login singleton so no test inherits a user.
        AppTestSupport.server();
        UserInfoManage.getInstance().logOut();
    }

    /** 课程中心 (BaseMvpListFragment): 服务器每页 per_page 条, 第二页不满即最后一页 */
    @Test
    public void laterPagesAppendLoadMoreStopsAtTheLastAndRefreshReplaces() {
        // Opens the main screen and switches to the course-centre tab, whose fragment is looked up
        // by its tag.
        MainActivity main = tab(R.id.tab2Button);
        View page = main.getSupportFragmentManager().findFragmentByTag("CurriculumFragment").getView();
        RecyclerView list = page.findViewById(R.id.RecyclerView);
        RefreshLayout refresh = page.findViewById(R.id.RefreshLayout);
        // More than two items is taken as the sign that page 1 has loaded.
        waitFor("page 1", () -> list.getAdapter().getItemCount() > 2);
        int first = list.getAdapter().getItemCount();

        // autoLoadMore returns true while loading more is allowed, and here it triggers the
        // request for page 2.
        assertTrue(refresh.autoLoadMore());
        waitFor("page 2 appended", () -> list.getAdapter().getItemCount() > first);
        int both = list.getAdapter().getItemCount();
        // Page 2 came back shorter than a full page, which turns load-more off, so this call is
        // refused.
        assertFalse("the short page was the last", refresh.autoLoadMore());

        assertTrue(refresh.autoRefresh());
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() != both);
        // Refresh reloads page 1 and replaces the list, so the count drops back to the page-1 size
        // instead of growing.
        assertEquals(first, list.getAdapter().getItemCount());
        assertTrue("a full page 1 opens load-more again", refresh.autoLoadMore());
        // Page 2 appended after the refresh restores the earlier total of both pages.
        waitFor("page 2 again", () -> list.getAdapter().getItemCount() == both);
    }

    /** 我的课程 (BaseMvpListActivity): 未登录时 202 给出空的第一页, 登录后下拉得到课程 */
    @Test
    public void emptyFirstPageShowsTheErrorRowUntilAPageHasRows() throws Exception {
        // setUp left the user logged out, so the stub answers with code 202 and no rows.
        MyCurriculumActivity courses = Robolectric.buildActivity(MyCurriculumActivity.class).setup().get();
        RecyclerView list = courses.findViewById(R.id.RecyclerView);
        waitFor("the 202 answer", () -> list.getAdapter().getItemCount() > 0);
        // An empty first page is shown as exactly one row of the error type.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(ListPage.TYPE_ERROR, list.getAdapter().getItemViewType(0));
        // Idling lets the row's view holder get bound before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无数据", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        // After logging in, a pull-to-refresh reloads page 1; the error row must go and no error
        // row may remain anywhere in the list.
        AppTestSupport.logIn();
        ((RefreshLayout) courses.findViewById(R.id.RefreshLayout)).autoRefresh();
        waitFor("my courses", () -> list.getAdapter().getItemViewType(0) != ListPage.TYPE_ERROR);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertNotEquals(ListPage.TYPE_ERROR, list.getAdapter().getItemViewType(i));
        }
    }

    /** "我的" 的退出登录对话框 (BaseFragment.Builder): button2 为取消, button3 为确认 */
    @Test
    public void builderButtonsReachTheListenerAsNegativeAndPositive() throws Exception {
        AppTestSupport.logIn();
        MainActivity main = tab(R.id.tab3Button);

        AlertDialog dialog = logOutDialog(main);
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button has to close the dialog and leave the user logged in with the main
        // screen still running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, UserInfoManage.getInstance().checkLoginState());
        assertFalse(main.isFinishing());

        // A new dialog is opened because the first one was dismissed.
        dialog = logOutDialog(main);
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button has to log the user out and finish the main screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, UserInfoManage.getInstance().checkLoginState());
        assertTrue(main.isFinishing());
    }

    /**
     * Builds a fresh MainActivity and clicks the tab found inside MainNavigation, then idles so
     * the fragment switch completes before views are read.
     */
    private static MainActivity tab(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.MainNavigation).findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * button6 opens the logout dialog; the latest dialog Robolectric saw is taken to be that
     * dialog and must be showing.
     */
    private static AlertDialog logOutDialog(MainActivity main) {
        main.findViewById(R.id.button6).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
