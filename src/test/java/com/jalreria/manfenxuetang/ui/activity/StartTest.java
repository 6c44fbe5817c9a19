/*
 * Robolectric tests of the app's start flow. The first test grants storage and camera permissions
 * and waits for the start screen to open the main activity. It then checks that the start screen
 * finishes, the home fragment and login window show, each bottom-tab button shows its own
 * fragment, and back must be pressed twice to finish. The second test skips the permissions and
 * feeds a version reply straight to httpOnSuccess. It checks that declining the offered update
 * closes the start screen without opening the main one. setUp logs out any user before each test.
 */
package com.jalreria.manfenxuetang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonParser;
import com.jalreria.manfenxuetang.AppTestSupport;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1: permissions, version check, the main screen with its four tabs, the login window, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        UserInfoManage.getInstance().logOut();
    }

    @Test
    public void startReachesTheMainScreenWithItsTabsAndLeavesOnASecondBack() {
        // Granted before the activity is built, because without them the first activity the start
        // screen opens is the permission request, as the second test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Polls until the start screen has opened another activity, since it may not have done so
        // by the time setup() returns.
        AppTestSupport.waitFor("the main screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        MainActivity main = AppTestSupport.next(start, MainActivity.class);
        assertTrue(start.isFinishing());
        assertTrue("home tab", visible(main, "HomeFragment"));
        assertTrue("login window", main.mLoginWindow.isShowing());

        // Each click must also hide the previous tab's fragment; visible() is true only for a
        // fragment found by its tag that is also visible.
        main.mMainNavigation.setPerformClick(R.id.tab2Button);
        assertTrue(visible(main, "CurriculumFragment"));
        assertFalse(visible(main, "HomeFragment"));
        main.mMainNavigation.setPerformClick(R.id.tab3Button);
        assertTrue(visible(main, "MyFragment"));
        main.mMainNavigation.setPerformClick(R.id.tab4Button);
        assertTrue(visible(main, "ItembankFragment"));
        main.mMainNavigation.setPerformClick(R.id.tab1Button);
        assertTrue(visible(main, "HomeFragment"));

        // The first back only shows the exit toast and leaves the activity running; only the
        // second finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.再次按下返回键退出APP), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDecliningCloses() {
        // permissions not granted yet: no version request of its own is under way
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Takes the permission request off the queue, so the assertNull at the end sees only what
        // is started after declining.
        shadowOf(start).getNextStartedActivity(); // the permission request
        start.httpOnSuccess(30, JsonParser.parseString("{\"content\":{\"code\":\"2.0\",\"created\":0,\"id\":2,"
                + "\"link\":\"http://127.0.0.1/app.apk\",\"sort\":2,\"status\":1,\"summary\":\"\",\"title\":\"\",\"updated\":0}}"), "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs work posted by the button click before checking that the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertNull("no main screen after declining", shadowOf(start).getNextStartedActivity());
    }

    private static boolean visible(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }
}
