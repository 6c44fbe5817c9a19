/*
 * Drives PlayerActivity and its PlayerFragment for several courses, moving playback forward by
 * idling the main looper for set spans. Each test calls open with a course id, which starts the
 * activity with type 1 and waits for the fragment. The tests then click controls, use popup
 * windows reached by reflection and call the seek bar's listener, checking progress in
 * milliseconds. Watch records, subject switches and notes are checked against what the local
 * server stored for the logged-in phone, read through scan.
 */
package com.jalreria.manfenxuetang.player;

import static com.jalreria.manfenxuetang.AppTestSupport.PHONE;
import static com.jalreria.manfenxuetang.AppTestSupport.waitFor;
import static com.jalreria.manfenxuetang.AppTestSupport.row;
import static com.jalreria.manfenxuetang.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jalreria.manfenxuetang.AppTestSupport;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.ui.activity.home.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import razerdp.basepopup.BasePopupWindow;

/** J21/J22: PlayerActivity with PlayerFragment and its windows, the player stand-in driven by the looper's clock. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    ActivityController<PlayerActivity> controller;
    PlayerActivity player;
    View page;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.logIn();
    }

    @Test
    public void playerPlaysTheCatalogueTakesTheControlsAndReportsWatchRecords() {
        open(1);
        RecyclerView catalogue = page.findViewById(R.id.RecyclerView1);
        // Course 1 has three chapters. The test also checks the title color of row 1, the row held
        // in the variable named seeded.
        assertEquals(3, catalogue.getAdapter().getItemCount());
        TextView seeded = row(catalogue, 1).findViewById(R.id.tv1);
        assertEquals("第2讲 理清行文思路", seeded.getText().toString());
        assertEquals("主讲：王老师", text(row(catalogue, 1), R.id.tv2));
        assertEquals(0xFF2F6EB1, seeded.getCurrentTextColor());
        // After 600 ms the hieView overlay must be gone. A max of 300000 means the bar counts
        // milliseconds, here five minutes.
        tick(600);
        assertEquals(View.GONE, player.findViewById(R.id.hieView).getVisibility());
        SeekBar bar = player.findViewById(R.id.SeekBar);
        assertEquals(300000, bar.getMax());

        // The first click pauses playback, so progress holds over 1000 ms. The second click
        // resumes it, and ticking 1100 ms instead of 1000 lets the update at the one-second mark
        // run.
        player.findViewById(R.id.playerIcon).performClick();
        int paused = bar.getProgress();
        tick(1000);
        assertEquals(paused, bar.getProgress());
        player.findViewById(R.id.playerIcon).performClick();
        tick(1100);
        assertEquals(paused + 1000, bar.getProgress());

        player.findViewById(R.id.gdIcon).performClick();
        BasePopupWindow settings = ReflectionHelpers.getField(player, "mPlayerSettingWindow");
        // After eTv4 in the settings window, 1100 ms of looper time adds 2000 ms of progress
        // instead of 1000.
        settings.getContentView().findViewById(R.id.eTv4).performClick();
        int before = bar.getProgress();
        tick(1100);
        assertEquals(before + 2000, bar.getProgress());

        // Seeking is driven through the listener's start and stop calls around setProgress, as a
        // user's drag would be.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(60000);
        drag.onStopTrackingTouch(bar);
        tick(1000);
        assertTrue(bar.getProgress() >= 60000);
        // 60000 ms reads as 01:00; checking only the start 01:0 allows a few seconds of further
        // playback.
        assertTrue(text(player.getWindow().getDecorView(), R.id.startTimeTV).startsWith("01:0"));

        drag.onStartTrackingTouch(bar);
        // 299000 is one second before the end. After 2000 ms the video has ended and progress is
        // back to 0, and a click starts it playing again.
        bar.setProgress(299000);
        drag.onStopTrackingTouch(bar);
        tick(2000);
        assertEquals(0, bar.getProgress());
        player.findViewById(R.id.playerIcon).performClick();
        tick(1600);
        assertTrue(bar.getProgress() > 0);

        row(catalogue, 2).performClick();
        // Choosing row 2 must make the server add chapter 103 to course 1's watched list.
        waitFor("the new chapter's record", () -> scan(1).getAsJsonArray("watched").contains(new JsonPrimitive(103)));
        tick(3000);
        int watched = bar.getProgress() / 1000;
        assertTrue(watched >= 4);
        // Destroying the activity reports the seconds reached, which the server stores as
        // scan_time for course 1.
        controller.pause().stop().destroy();
        waitFor("the watched time", () -> scan(1).get("scan_time").getAsInt() == watched);
    }

    @Test
    public void switchingTheSubjectReloadsAndPlaysItsCatalogue() {
        open(2);
        TextView kemu = page.findViewById(R.id.kemuTV);
        assertEquals("一次函数", kemu.getText().toString());
        // The subject window lists course 2's subjects; picking row 1 and confirming changes the
        // label and loads that subject's catalogue.
        kemu.performClick();
        BasePopupWindow window = ReflectionHelpers.getField(player.getSupportFragmentManager().findFragmentByTag("PlayerFragment"), "mKeMuWindow");
        row(window.getContentView().findViewById(R.id.RecyclerView), 1).findViewById(R.id.tv1).performClick();
        window.getContentView().findViewById(R.id.confirmTV).performClick();

        assertEquals("二次函数", kemu.getText().toString());
        RecyclerView catalogue = page.findViewById(R.id.RecyclerView1);
        waitFor("the other subject's catalogue", () -> catalogue.getAdapter().getItemCount() == 1);
        assertEquals("第1讲 二次函数的图像与性质", text(row(catalogue, 0), R.id.tv1));
        // The other subject's single chapter must be recorded as 211. scan can return null before
        // any record exists, so the check guards it.
        waitFor("its record", () -> scan(2) != null && scan(2).getAsJsonArray("watched").contains(new JsonPrimitive(211)));
    }

    @Test
    public void noteAddedAtTheCurrentTimeShowsInTheNotesTab() {
        open(3);
        // 2600 ms into playback, so the note's time reads 00:02.
        tick(2600);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.CommonTabLayout)).getChildAt(0);
        // Tab 1 is the notes tab; jumPbutton opens the note window reached through mMyNoteWindow.
        tabs.getChildAt(1).performClick();
        page.findViewById(R.id.jumPbutton).performClick();
        BasePopupWindow window = ReflectionHelpers.getField(player.getSupportFragmentManager().findFragmentByTag("PlayerFragment"), "mMyNoteWindow");
        ((EditText) window.getContentView().findViewById(R.id.input1)).setText("一般现在时表示习惯");
        window.getContentView().findViewById(R.id.confirmTV).performClick();

        RecyclerView notes = page.findViewById(R.id.RecyclerView2);
        waitFor("the note in the list", () -> notes.getAdapter().getItemCount() == 1);
        View note = row(notes, 0);
        assertEquals("一般现在时表示习惯", text(note, R.id.tv1));
        assertEquals("第1讲 一般现在时", text(note, R.id.tv2));
        assertEquals("00:02", text(note, R.id.tv3));

        AppTestSupport.server().stop();   // the next pull fails: it ends all the same
        SmartRefreshLayout refresh = page.findViewById(R.id.mRefreshLayout);
        refresh.autoRefresh();
        // RefreshState.None shows that the failed pull ended and did not stay refreshing.
        waitFor("the failed pull to end", () -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void servicePhoneWindowOpensTheDialer() {
        open(4);
        // The window's text uses the phone number the fragment loads into mPhone, so the test
        // waits for that field before it opens the window.
        waitFor("the service phone", () -> ReflectionHelpers.getField(
                player.getSupportFragmentManager().findFragmentByTag("PlayerFragment"), "mPhone") != null);
        page.findViewById(R.id.keTV).performClick();
        BasePopupWindow window = ReflectionHelpers.getField(player.getSupportFragmentManager().findFragmentByTag("PlayerFragment"), "mKeFuWindow");
        assertTrue(window.isShowing());
        assertEquals("呼叫    400-000-0000", text(window.getContentView(), R.id.confirmTV));
        window.getContentView().findViewById(R.id.confirmTV).performClick();
        Intent dial = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    /** Opens the player as the course centre does (type 1) and waits for its catalogue. */
    void open(int cid) {
        // The controller is kept in a field so that a test can take the activity through pause,
        // stop and destroy.
        controller = Robolectric.buildActivity(PlayerActivity.class,
                PlayerActivity.getIntent(RuntimeEnvironment.getApplication(), cid, 1)).setup();
        player = controller.get();
        waitFor("the catalogue", () -> player.getSupportFragmentManager().findFragmentByTag("PlayerFragment") != null);
        page = player.getSupportFragmentManager().findFragmentByTag("PlayerFragment").getView();
    }

    static void tick(long ms) {
        // idleFor moves the main looper's clock forward and runs the tasks that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static JsonObject scan(int cid) {
        // Returns the first record stored under scans for PHONE whose cid matches, or null if
        // there is none.
        for (JsonObject s : AppTestSupport.server().stored("scans", PHONE)) {
            if (s.get("cid").getAsInt() == cid) return s;
        }
        return null;
    }
}
