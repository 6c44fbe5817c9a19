/*
 * Runs the jobs of the "我的" tab from its buttons: logging out, the about and help pages, the
 * agreement pages, sending feedback and receiving a voucher. Each test starts logged out against a
 * fresh stub, opens MainActivity on the third bottom tab, follows the activities it starts with
 * next, and waits on asynchronous results with waitFor. Where the screen does not show the
 * outcome, the stub's stored records are checked instead.
 */
package com.jalreria.manfenxuetang.account;

import static com.jalreria.manfenxuetang.AppTestSupport.next;
import static com.jalreria.manfenxuetang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrirex.ui_mvplibrary.utils.BundleUtils;
import com.jalreria.manfenxuetang.AppTestSupport;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.ui.activity.DiscountActivity;
import com.jalreria.manfenxuetang.ui.activity.MainActivity;
import com.jalreria.manfenxuetang.ui.activity.my.AboutActivity;
import com.jalreria.manfenxuetang.ui.activity.my.FeedbackActivity;
import com.jalreria.manfenxuetang.ui.activity.my.HelpCenterActivity;
import com.jalreria.manfenxuetang.ui.activity.my.PrivacyPolicyActivity;
import com.jalreria.manfenxuetang.ui.activity.my.UserAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** "我的" 标签页的各项工作 (J7-J11) 从标签页的按钮走起 */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {

    @Before
    public void setUp() {
        // Starts the stub and logs out before each test, so login state does not carry over
        // between tests.
        AppTestSupport.server();
        UserInfoManage.getInstance().logOut();
    }

    @Test
    public void logOutFromTheMyTabClearsTheStateAndShowsNotLoggedIn() throws Exception {
        // logIn returns the stored user, whose nickname the tab is expected to show.
        String nickname = AppTestSupport.logIn().getNick_name();
        MainActivity main = myTab();
        waitFor("the nickname", () -> nickname.equals(text(main, R.id.nameTV)));
        // The version label shows 1.0.
        assertEquals("1.0", text(main, R.id.versionTV));

        main.findViewById(R.id.button6).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming logout clears the login state and finishes this main screen; the new
        // MainActivity it starts is then checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, UserInfoManage.getInstance().checkLoginState());
        assertTrue(main.isFinishing());
        MainActivity again = next(main, MainActivity.class);
        toMyTab(again);
        assertEquals("未登录", text(again, R.id.nameTV));
        // When logged out, the tab hides the logout button as well as showing 未登录.
        assertEquals(View.GONE, again.findViewById(R.id.button6).getVisibility());
    }

    @Test
    public void aboutAndHelpShowTheirTextAndTheAgreementPagesOpen() {
        MainActivity main = myTab();
        // Every click is made on the same main screen, and each page it opens is checked in click
        // order.
        main.findViewById(R.id.button2).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        waitFor("the about text", () -> text(about, R.id.tv1).contains("本应用为中学生提供课程视频"));
        main.findViewById(R.id.button4).performClick();
        HelpCenterActivity help = next(main, HelpCenterActivity.class);
        waitFor("the help text", () -> text(help, R.id.tv1).contains("如何购买课程"));
        main.findViewById(R.id.xieyiButton).performClick();
        next(main, UserAgreementActivity.class);
        main.findViewById(R.id.zcButton).performClick();
        next(main, PrivacyPolicyActivity.class);
    }

    @Test
    public void feedbackIsSent() {
        MainActivity main = myTab();
        main.findViewById(R.id.button3).performClick();
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.input1)).setText("希望增加夜间模式");
        ((TextView) feedback.findViewById(R.id.input2)).setText("13900000000");
        feedback.findViewById(R.id.confirmTV).performClick();
        waitFor("the feedback sent", feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // stored with a null key is used to fetch all feedback records; the check passes if any of
        // them has this content.
        assertTrue(AppTestSupport.server().stored("feedback", null).stream()
                .anyMatch(f -> f.get("content").getAsString().equals("希望增加夜间模式")));
    }

    @Test
    public void receivedVoucherMovesToTheNextStatusTab() throws Exception {
        AppTestSupport.logIn();
        MainActivity main = myTab();
        main.findViewById(R.id.yhjButton).performClick();
        DiscountActivity discount = next(main, DiscountActivity.class);
        // The list of the tab whose status argument is 1, the vouchers still to receive.
        RecyclerView toReceive = list(discount, 1);
        waitFor("the voucher to receive", () -> titles(toReceive).contains("新人课程券"));
        // Receiving the only voucher has to empty this list and show the 领取成功 toast.
        rowButton(toReceive, 0).performClick();
        waitFor("the voucher received", () -> titles(toReceive).isEmpty());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        ((ViewPager) discount.findViewById(R.id.ViewPager)).setCurrentItem(1);
        RecyclerView toUse = list(discount, 2);
        // Two vouchers to use are expected, one of them the voucher just received.
        waitFor("the vouchers to use", () -> titles(toUse).size() == 2);
        assertTrue(titles(toUse).contains("新人课程券"));
        TextView use = rowButton(toUse, 0);
        assertEquals("待使用", use.getText().toString());
        // Tapping the 待使用 button opens a dialog.
        use.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static MainActivity myTab() {
        return toMyTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** 底部导航的第三个标签 (首页头部也有 id 为 tab3Button 的入口) */
    private static MainActivity toMyTab(MainActivity main) {
        main.findViewById(R.id.MainNavigation).findViewById(R.id.tab3Button).performClick();
        // Idling lets the fragment switch finish before the caller reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 某状态标签页的列表 */
    private static RecyclerView list(DiscountActivity discount, int status) {
        // Returns the RecyclerView of the fragment whose arguments hold the given status; only
        // fragments already created are searched, and an AssertionError is thrown when none match.
        for (Fragment fragment : discount.getSupportFragmentManager().getFragments()) {
            if (BundleUtils.getInt(fragment.getArguments()) == status) {
                return fragment.getView().findViewById(R.id.RecyclerView);
            }
        }
        throw new AssertionError("no tab for status " + status);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads titleTV from each attached child view, skipping rows that have none, so only rows
        // currently laid out are counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.titleTV);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static TextView rowButton(RecyclerView list, int row) {
        // row indexes the attached child views rather than the adapter position.
        return list.getChildAt(row).findViewById(R.id.confirmButton);
    }
}
