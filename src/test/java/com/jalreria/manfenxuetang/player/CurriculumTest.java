/*
 * Checks MainActivity's curriculum tab, and the course centre opened from it, against the local
 * API server with a logged-in user. setUp clicks the second navigation tab, idles the main looper
 * and waits until the list holds more than its two header rows. The tests read rows through
 * AppTestSupport.row and text, drive paging through RefreshLayout and check the Intents started by
 * clicks. One test edits the server's course data by reflection before it refreshes.
 */
package com.jalreria.manfenxuetang.player;

import static com.jalreria.manfenxuetang.AppTestSupport.text;
import static com.jalreria.manfenxuetang.AppTestSupport.row;
import static com.jalreria.manfenxuetang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;
import com.google.gson.JsonObject;
import com.jalreria.manfenxuetang.AppTestSupport;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.ui.activity.MainActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.CurriculumActivity;
import com.jalreria.manfenxuetang.ui.activity.home.PlayerActivity;
import com.jalreria.manfenxuetang.ui.view.BannerHomeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** J19 curriculum tab and J20 course centre, through MainActivity's tab and the header's button. */
@RunWith(RobolectricTestRunner.class)
public class CurriculumTest {
    MainActivity main;
    View page;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.MainNavigation).findViewById(R.id.tab2Button).performClick();
        // Idling runs the pending fragment transaction; without it, findFragmentByTag would still
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        page = main.getSupportFragmentManager().findFragmentByTag("CurriculumFragment").getView();
        list = page.findViewById(R.id.RecyclerView);
        // The first two rows are headers, so a count above 2 means at least one course has
        // arrived.
        waitFor("the trial courses", () -> list.getAdapter().getItemCount() > 2);
    }

    @Test
    public void curriculumTabShowsBannersAndCoursesAndAppendsTheNextPageWithoutHeaders() {
        // 横幅 + 按钮行 + 第一页 10 门试听课
        assertEquals(12, list.getAdapter().getItemCount());
        // Row 0 holds the banner view with the server's two banners and row 1 is the button row,
        // so courses start at row 2. The first page is 2 headers + 10 courses = 12 rows.
        assertEquals(2, ((BannerHomeView) row(list, 0).findViewById(R.id.BannerHomeView)).getDatas().size());
        assertEquals("初中语文阅读精讲", text(row(list, 2), R.id.tv1));
        assertEquals("主讲老师：王老师", text(row(list, 2), R.id.tv3));

        ((RefreshLayout) page.findViewById(R.id.RefreshLayout)).autoLoadMore();
        waitFor("the second page", () -> list.getAdapter().getItemCount() > 12);
        // The second page adds one course and no new headers, so 12 + 1 = 13 rows, and the new row
        // at index 12 reports view type 3.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(3, list.getAdapter().getItemViewType(12));

        // Row 3 is the second course. Its click must start PlayerActivity with cid 2 and type 0.
        row(list, 3).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("cid", 0));
        assertEquals(0, intent.getIntExtra("type", -1));
    }

    @Test
    public void aFirstPageShortOfFullEndsTheListThoughItsHeadersFillIt() {
        // Reads the courses map, keyed by course id, from the server's private api field. Setting
        // try to 0 on courses 68 and 69 takes them out of the trial list, which leaves nine.
        Map<Integer, JsonObject> courses = ReflectionHelpers.getField(ReflectionHelpers.getField(AppTestSupport.server(), "api"), "courses");
        courses.get(68).addProperty("try", 0);
        courses.get(69).addProperty("try", 0);
        RefreshLayout refresh = page.findViewById(R.id.RefreshLayout);
        refresh.autoRefresh();
        // 2 headers + 9 courses = 11 rows. The first page returned fewer than ten courses, so
        // autoLoadMore must return false, even though the header rows push the adapter count above
        // nine.
        waitFor("nine trial courses", () -> list.getAdapter().getItemCount() == 11);
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void courseCentreHasATabPerCategoryWithItsCourses() {
        // The button in row 1 opens the course centre. AppTestSupport.next builds that activity
        // from the Intent that main started.
        row(list, 1).findViewById(R.id.button1).performClick();
        CurriculumActivity centre = AppTestSupport.next(main, CurriculumActivity.class);
        // The tab strip's first child holds one view per tab, so three children means the
        // categories have loaded.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) centre.findViewById(R.id.SlidingTabLayout)).getChildAt(0);
        waitFor("the categories", () -> tabs.getChildCount() == 3);
        assertEquals("数学", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(1).performClick();
        ViewPager pager = centre.findViewById(R.id.ViewPager);
        assertEquals(1, pager.getCurrentItem());
        // The fragment at index 1 is taken as the page for tab 1, matching the pager's current
        // item.
        Fragment maths = centre.getSupportFragmentManager().getFragments().get(1);
        RecyclerView courses = maths.getView().findViewById(R.id.RecyclerView);
        // The maths list holds two rows, and the course under test is at row 1. Its click must
        // start the player with cid 4 and type 1.
        waitFor("the maths courses", () -> courses.getAdapter().getItemCount() == 2);
        assertEquals("初中数学几何初步", text(row(courses, 1), R.id.tv1));

        row(courses, 1).performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(4, intent.getIntExtra("cid", 0));
        assertEquals(1, intent.getIntExtra("type", -1));
    }

    @Test
    public void courseCentreAsksForLoginWhenLoggedOut() {
        // Logging out after setUp leaves the tab loaded but no user stored, so the button must
        // start LogInActivity instead of the course centre.
        UserInfoManage.getInstance().logOut();
        row(list, 1).findViewById(R.id.button1).performClick();
        assertEquals("com.jalreria.manfenxuetang.ui.activity.my.LogInActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
