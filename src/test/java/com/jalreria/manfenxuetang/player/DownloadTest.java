/*
 * Tests the download flow from start to end. The player page's download button adds a video,
 * VideoDownLoadManageActivity lists it under a downloading tab and a downloaded tab, and
 * LocalPlayerActivity plays the finished file and saves where playback stopped. setUp resets the
 * two download singletons and sets the server's video chunk delay to 150 ms so the item stays in
 * the downloading tab for a while. It then opens PlayerActivity for course 3 and clicks download
 * once; tearDown sets the delay back to 5 ms. Playback time moves through PlayerTest.tick, and
 * finished downloads are awaited with waitFor.
 */
package com.jalreria.manfenxuetang.player;

import static com.jalreria.manfenxuetang.AppTestSupport.waitFor;
import static com.jalreria.manfenxuetang.AppTestSupport.row;
import static com.jalreria.manfenxuetang.AppTestSupport.text;
import static com.jalreria.manfenxuetang.player.PlayerTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.ixuea.android.downloader.DownloadService;
import com.jalreria.manfenxuetang.AppTestSupport;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.VideoDownloadManager;
import com.jalreria.manfenxuetang.ui.activity.MainActivity;
import com.jalreria.manfenxuetang.ui.activity.home.LocalPlayerActivity;
import com.jalreria.manfenxuetang.ui.activity.home.PlayerActivity;
import com.jalreria.manfenxuetang.ui.activity.home.VideoDownLoadManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import apistub.ApiServer;

/** J24: the player's download button, VideoDownLoadManageActivity's two tabs and LocalPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The title that both the download rows and the local player show for the video added in
     * setUp.
     */
    static final String TITLE = "初中英语语法基础【第1讲 一般现在时】";
    View download;
    VideoDownLoadManageActivity manage;
    RecyclerView downloading, downloaded;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.logIn();
        // Clearing the singletons before the player opens makes this test's managers load only
        // stored downloads, without listeners left by an earlier test.
        restart();
        // This is a static server setting, so tearDown must restore it or later tests would run
        // slowly.
        ApiServer.videoChunkDelayMs = 150;
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                PlayerActivity.getIntent(RuntimeEnvironment.getApplication(), 3, 1)).setup().get();
        waitFor("the catalogue", () -> player.getSupportFragmentManager().findFragmentByTag("PlayerFragment") != null);
        download = player.getSupportFragmentManager().findFragmentByTag("PlayerFragment").getView().findViewById(R.id.downLoadTV);
        download.performClick();
        assertEquals("添加成功,可以到我的缓存查看", ShadowToast.getTextOfLatestToast());
    }

    @After
    public void tearDown() {
        ApiServer.videoChunkDelayMs = 5;
    }

    @Test
    public void downloadShowsWhileRunningCompletesAndPlaysLocallySavingThePosition() {
        // The count is reset first, so the zero proves that a second click on a video already
        // added shows no toast.
        ShadowToast.reset();
        download.performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        openManager();
        assertEquals(TITLE, text(row(downloading, 0), R.id.tv1));
        // count skips the empty-list row, so 1 and 0 mean the item has moved from one tab to the
        // other.
        waitFor("the download to move to the downloaded tab", () -> count(downloaded) == 1 && count(downloading) == 0);
        View done = row(downloaded, 0);
        assertEquals("未观看", text(done, R.id.tv3));

        done.performClick();
        ActivityController<LocalPlayerActivity> local = Robolectric.buildActivity(LocalPlayerActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup();
        assertEquals(TITLE, text(local.get().getWindow().getDecorView(), R.id.titleTV));
        // About three seconds of playback; the assert asks only for 2000 ms to allow for startup.
        tick(3000);
        int at = ((SeekBar) local.get().findViewById(R.id.SeekBar)).getProgress();
        assertTrue(at >= 2000);
        local.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The row shows the saved position as mm:ss. For example, a progress of 2900 ms gives
        // 00:02.
        assertEquals(String.format("00:%02d", at / 1000), text(row(downloaded, 0), R.id.tv3));

        row(downloaded, 0).performClick();   // opened again and left before any progress: the place is kept
        // create() followed by destroy() never resumes the activity, so no progress is made and
        // the saved place must stay the same.
        Robolectric.buildActivity(LocalPlayerActivity.class, shadowOf(manage).getNextStartedActivity()).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format("00:%02d", at / 1000), text(row(downloaded, 0), R.id.tv3));

        row(downloaded, 0).performClick();   // watched on to the end and left: the next opening begins at 0
        local = Robolectric.buildActivity(LocalPlayerActivity.class, shadowOf(manage).getNextStartedActivity()).setup();
        // Five minutes of looper time lets playback run to the end before the activity is
        // destroyed.
        tick(5 * 60 * 1000);
        local.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未观看", text(row(downloaded, 0), R.id.tv3));
    }

    @Test
    public void downloadPausedAndResumedFromItsRow() {
        openManager();
        // Clicking a downloading row pauses it: its text stays the same after a second of looper
        // time. The second click resumes it until it finishes.
        row(downloading, 0).performClick();
        assertEquals("暂停", text(row(downloading, 0), R.id.tv3));
        tick(1000);
        assertEquals("暂停", text(row(downloading, 0), R.id.tv3));
        row(downloading, 0).performClick();
        waitFor("the resumed download to complete", () -> count(downloaded) == 1);
    }

    @Test
    public void finishedDownloadRemovedAfterARestartLeavesTheListAndCanBeDownloadedAgain() {
        // Fast chunks, since this test only needs a finished download before restart.
        ApiServer.videoChunkDelayMs = 5;
        waitFor("the download", () -> VideoDownloadManager.getInstance().getAllDownloaded().size() == 1);
        // Restarting after the download completes means the removal runs on a manager that has
        // read its downloads again.
        restart();
        openManager();
        row(downloaded, 0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(downloaded));
        // The record is looked up by its URL, the server's base URL plus files/video/301.mp4. A
        // null result shows the stored entry is gone.
        assertNull(VideoDownloadManager.getInstance().findMyDownloadInfoById(AppTestSupport.server().baseUrl() + "files/video/301.mp4"));

        ShadowToast.reset();
        download.performClick();
        // After the removal, the same video can be added again, and the add toast shows once more.
        assertEquals("添加成功,可以到我的缓存查看", ShadowToast.getTextOfLatestToast());
    }

    /** As after a new start of the app: the managers read their downloads again, without listeners. */
    static void restart() {
        // With the static fields set to null, the next getInstance builds new managers. These
        // names must match the classes' private field names, or the reflection fails.
        ReflectionHelpers.setStaticField(VideoDownloadManager.class, "mVideoDownloadManager", null);
        ReflectionHelpers.setStaticField(DownloadService.class, "sManager", null);
    }

    /** 我的 -> 我的缓存 */
    void openManager() {
        // Builds a new MainActivity on each call. The third tab holds the fragment tagged
        // MyFragment, and its button9 starts the manager activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.MainNavigation).findViewById(R.id.tab3Button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView().findViewById(R.id.button9).performClick();
        manage = AppTestSupport.next(main, VideoDownLoadManageActivity.class);
        // Fragment 0 is the downloading tab and fragment 1 is the downloaded tab, in that order.
        downloading = manage.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.RecyclerView);
        downloaded = manage.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.RecyclerView);
    }

    /** Rows without the empty-list row the list pages add. */
    static int count(RecyclerView list) {
        int n = 0;
        // View type 1024 marks the empty-list row, so a list holding only that row counts 0.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) != 1024) n++;
        return n;
    }
}
