/*
 * Runs CommonPresenter against the local API server from AppTestSupport and records the results in
 * Screen, a view that keeps whichever callback a request ends in. Before each test, setUp starts
 * the server, logs out any stored user and attaches a new presenter to a Robolectric activity.
 * Each test then polls with waitFor until a callback fills Screen's fields. The tests check three
 * cases: a login returns a token that later requests carry in their parameter map, a member
 * request without login gives code 202 and a dialog, and a wrong password gives the server's own
 * message.
 */
package com.jalreria.manfenxuetang.mvp.presenter;

import static com.jalreria.manfenxuetang.AppTestSupport.PASSWORD;
import static com.jalreria.manfenxuetang.AppTestSupport.PHONE;
import static com.jalreria.manfenxuetang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.AppTestSupport;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.bean.UserBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The request flow as screens use it: CommonPresenter -> CommonModel -> ApiRequestTask -> the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonPresenterTest {

    /**
     * Keeps only the last success payload and the last error. A success does not clear errorCode,
     * so a test that reuses a field resets it itself, as data is set to null before the second
     * call.
     */
    static class Screen implements CommonContract.View {
        JsonElement data;
        int errorCode;
        String errorMessage;

        @Override
        public void httpOnSuccess(int requestCode, JsonElement element, String msg) {
            this.data = element;
        }

        @Override
        public void httpOnError(int requestCode, int code, String msg) {
            this.errorCode = code;
            this.errorMessage = msg;
        }
    }

    Screen screen = new Screen();
    CommonPresenter presenter;

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Logging out first stops a user stored by an earlier test from putting a token into this
        // test's requests.
        UserInfoManage.getInstance().logOut();
        // setup() takes the activity through create, start and resume, so the presenter has a live
        // activity for the login dialog that the 202 test checks.
        presenter = new CommonPresenter(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        presenter.attachView(screen);
    }

    @Test
    public void logInGivesATokenThatLaterCallsCarry() {
        HashMap<String, Object> login = new HashMap<>();
        login.put("tel", PHONE);
        login.put("pwd", PASSWORD);
        presenter.getData(1, 1, login, false);
        waitFor("login", () -> screen.data != null);
        // No user is stored yet, so nothing adds a token to the login map. After setUserInfo, the
        // profile map gets token and a Long time_stamp, which shows the presenter writes into the
        // caller's own map.
        assertFalse("no token before login", login.containsKey("token"));
        UserBean user = JsonTools.fromJson(screen.data, UserBean.class);
        assertNotNull(user.getToken());
        UserInfoManage.getInstance().setUserInfo(user);

        // Clearing data makes the next waitFor wait for the profile response; otherwise it would
        // pass at once on the login payload.
        screen.data = null;
        HashMap<String, Object> profile = new HashMap<>();
        presenter.getData(6, 6, profile, false);
        waitFor("profile", () -> screen.data != null);
        assertEquals(user.getToken(), profile.get("token"));
        assertTrue(profile.get("time_stamp") instanceof Long);
        assertEquals(PHONE, JsonTools.fromJson(screen.data, UserBean.class).getUser_name());
    }

    @Test
    public void memberCallWithoutLoginIs202AndOpensTheLoginDialog() {
        // Uses the overload with no parameter map. errorCode starts at 0, so any non-zero code
        // ends the wait.
        presenter.getData(6, false);
        waitFor("the 202 answer", () -> screen.errorCode != 0);
        assertEquals(202, screen.errorCode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void badPasswordReachesTheErrorWithTheServersMessage() {
        HashMap<String, Object> login = new HashMap<>();
        login.put("tel", PHONE);
        login.put("pwd", "wrong-password");
        presenter.getData(1, login, false);
        waitFor("the error", () -> screen.errorCode != 0);
        // The exact text the server sends for a wrong password must reach httpOnError unchanged,
        // and no success may arrive.
        assertEquals("手机号或密码错误", screen.errorMessage);
        assertNull(screen.data);
    }
}
