/*
 * Walks the account flows through the app's own activities against the ApiServer stub: logging in,
 * registering, SMS code requests, password reset and change, profile edits, avatar upload and an
 * unknown token. A fresh stub comes from AppTestSupport before each test and is read back for SMS
 * codes and stored user records. When a test needs an existing account, newUser registers one
 * directly over OkHttp, skipping the UI, and stores the returned user as logged in. Screen changes
 * are checked with next, and asynchronous results are awaited with waitFor.
 */
package com.jalreria.manfenxuetang.account;

import static com.jalreria.manfenxuetang.AppTestSupport.PASSWORD;
import static com.jalreria.manfenxuetang.AppTestSupport.PHONE;
import static com.jalreria.manfenxuetang.AppTestSupport.next;
import static com.jalreria.manfenxuetang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalreria.manfenxuetang.AppTestSupport;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.bean.UserBean;
import com.jalreria.manfenxuetang.ui.activity.MainActivity;
import com.jalreria.manfenxuetang.ui.activity.my.ForgetPassActivity;
import com.jalreria.manfenxuetang.ui.activity.my.LogInActivity;
import com.jalreria.manfenxuetang.ui.activity.my.ModifyUserInfoActivity;
import com.jalreria.manfenxuetang.ui.activity.my.RegisterActivity;
import com.jalreria.manfenxuetang.ui.activity.my.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import apistub.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 账号的各项工作 (J1 登录部分, J2-J7) 经 app 自己的界面走到 API 替身 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Random phone suffixes keep new registrations from clashing with numbers the stub already
     * holds.
     */
    private static final Random RANDOM = new Random();
    /**
     * Set in setUp before each test; used to read SMS codes and stored records from the stub.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        UserInfoManage.getInstance().logOut();
    }

    @Test
    public void logInFromTheMainScreensWindowOnlyWithTheAgreementTicked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen shows a popup window when it starts; its content is the latest popup
        // Robolectric recorded.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // With the agreement box unticked, confirm only shows a toast and starts no activity.
        window.findViewById(R.id.confirmButton).performClick();
        assertEquals("请先阅读并同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
        ((CheckBox) window.findViewById(R.id.AppCompatCheckBox)).setChecked(true);
        window.findViewById(R.id.confirmButton).performClick();

        LogInActivity login = next(main, LogInActivity.class);
        type(login, R.id.input1, PHONE);
        type(login, R.id.input2, PASSWORD);
        ((CheckBox) login.findViewById(R.id.AppCompatCheckBox)).setChecked(false);
        // The reset makes sure the next assertion sees a toast from this click and not the
        // identical earlier one.
        ShadowToast.reset();
        login.findViewById(R.id.confirmTV).performClick();
        assertEquals("请先阅读并同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.AppCompatCheckBox)).setChecked(true);
        login.findViewById(R.id.confirmTV).performClick();
        // A successful login finishes the login screen, stores the user and starts the main
        // screen.
        waitFor("the login", login::isFinishing);
        assertEquals(PHONE, UserInfoManage.getInstance().getUserInfo().getUser_name());
        next(login, MainActivity.class);
        // 下次登录时填好上次的手机号
        assertEquals(PHONE, text(Robolectric.buildActivity(LogInActivity.class).setup().get(), R.id.input1));
    }

    @Test
    public void registerWithTheSmsCodeLandsOnTheMainScreenLoggedIn() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.confirmTV2).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        // "137" followed by a number in 10000000..99999999 gives 11 digits; for example, nextInt
        // returning 0 gives 13710000000.
        String phone = "137" + (10000000 + RANDOM.nextInt(90000000));
        type(register, R.id.input1, phone);
        String code = sendCode(register);
        // After a successful send, the code button is no longer clickable.
        assertFalse(register.findViewById(R.id.sendCodeTV).isClickable());
        type(register, R.id.input2, code);
        type(register, R.id.input3, PASSWORD);
        type(register, R.id.input4, PASSWORD);
        register.findViewById(R.id.confirmTV2).performClick();
        waitFor("the registration", register::isFinishing);
        assertEquals(phone, UserInfoManage.getInstance().getUserInfo().getUser_name());
        next(register, MainActivity.class);
    }

    @Test
    public void refusedCodeRequestFreesTheButtonAgain() {
        // PHONE is a number the stub treats as already registered, so the code request is refused
        // and the button must return to its label and be clickable again.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.input1, PHONE);
        register.findViewById(R.id.sendCodeTV).performClick();
        waitFor("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", text(register, R.id.sendCodeTV));
        assertTrue(register.findViewById(R.id.sendCodeTV).isClickable());
    }

    @Test
    public void forgottenPasswordResetThenLogInWithTheNewOne() throws Exception {
        String phone = newUser();
        // newUser leaves the user logged in, so logging out first makes the login screen start
        // from nothing.
        UserInfoManage.getInstance().logOut();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.passButton).performClick();
        ForgetPassActivity forget = next(login, ForgetPassActivity.class);
        type(forget, R.id.input1, phone);
        type(forget, R.id.input2, sendCode(forget));
        type(forget, R.id.input3, "newpass2");
        type(forget, R.id.input4, "newpass2");
        forget.findViewById(R.id.confirmTV2).performClick();
        waitFor("the reset", forget::isFinishing);

        // The login screen is still open because only the reset screen finished, so it is reused
        // for the login with the new password.
        type(login, R.id.input1, phone);
        type(login, R.id.input2, "newpass2");
        login.findViewById(R.id.confirmTV).performClick();
        waitFor("the login", login::isFinishing);
        assertEquals(phone, UserInfoManage.getInstance().getUserInfo().getUser_name());
    }

    @Test
    public void userCentreShowsTheProfileAndTheEditedNickname() throws Exception {
        String phone = newUser();
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
        waitFor("the profile", () -> phone.equals(text(centre.get(), R.id.tv6)));
        // The default nickname is 学员 plus phone.substring(7), the last four of the 11 digits; for
        // example, 13612345678 gives 学员5678. The default sex is 男.
        assertEquals("学员" + phone.substring(7), text(centre.get(), R.id.tv1));
        assertEquals("男", text(centre.get(), R.id.tv2));

        centre.get().findViewById(R.id.button1).performClick();
        ModifyUserInfoActivity modify = next(centre.get(), ModifyUserInfoActivity.class);
        type(modify, R.id.input1, "新的昵称");
        modify.findViewById(R.id.confirmTV).performClick();
        waitFor("the saved nickname", modify::isFinishing);
        // Pausing and resuming makes the user centre reload the profile, so the edited nickname
        // shows.
        centre.pause().resume();
        waitFor("the new nickname", () -> "新的昵称".equals(text(centre.get(), R.id.tv1)));
    }

    @Test
    public void sexTakesOnlyMaleOrFemaleAndShowsOnReturn() throws Exception {
        newUser();
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
        centre.get().findViewById(R.id.button2).performClick();
        ModifyUserInfoActivity modify = next(centre.get(), ModifyUserInfoActivity.class);
        type(modify, R.id.input1, "男生");
        // "男生" is neither 男 nor 女, so it is refused with a toast and the screen stays open; 女 is
        // then accepted and saved.
        modify.findViewById(R.id.confirmTV).performClick();
        assertEquals(modify.getString(R.string.请输入性别男或女), ShadowToast.getTextOfLatestToast());
        type(modify, R.id.input1, "女");
        modify.findViewById(R.id.confirmTV).performClick();
        waitFor("the saved sex", modify::isFinishing);
        centre.pause().resume();
        waitFor("the new sex", () -> "女".equals(text(centre.get(), R.id.tv2)));
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploadedAndShown() throws Exception {
        String phone = newUser();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.imgView).performClick();
        // Tapping the avatar starts an ACTION_PICK for a result, and the test answers it with a
        // file Uri.
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(centre.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A small file for the picker to return; only its upload and display are checked.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The stub's stored user record gains an upload path in its image field once the avatar is
        // saved.
        waitFor("the saved avatar", () -> user(phone).get("image").getAsString().contains("files/upload/"));
        String image = user(phone).get("image").getAsString();
        // The Fresco controller's string form is expected to contain the saved image URL, showing
        // the new avatar is loaded.
        waitFor("the avatar shown", () -> String.valueOf(((SimpleDraweeView) centre.findViewById(R.id.imgView))
                .getController()).contains(image));
    }

    @Test
    public void passwordChangeWithAnSmsCode() throws Exception {
        String phone = newUser();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.button4).performClick();
        ModifyUserInfoActivity modify = next(centre, ModifyUserInfoActivity.class);
        type(modify, R.id.input1, phone);
        type(modify, R.id.input2, sendCode(modify));
        type(modify, R.id.input3, "changed9");
        modify.findViewById(R.id.confirmTV).performClick();
        waitFor("the changed password", modify::isFinishing);
        // The stub keeps the submitted password as given, so the stored pwd must equal the new
        // one.
        assertEquals("changed9", user(phone).get("pwd").getAsString());
    }

    @Test
    public void unknownTokenBringsTheLoginDialog() {
        // A token the stub does not know; the user centre is expected to show an AlertDialog whose
        // positive button opens the login screen.
        UserInfoManage.getInstance().setUserInfo(JsonTools.fromJson("{\"token\":\"nobody\"}", UserBean.class));
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        waitFor("the login dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(centre, LogInActivity.class);
    }

    /**
     * Sets the text directly, with no keyboard input.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 点"获取验证码", 等替身回话, 返回它日志里的验证码 */
    private String sendCode(Activity activity) {
        // Resets toasts so the wait matches only a toast from this click; the code is then read
        // from the stub's log for the phone in input1, which must already be filled.
        ShadowToast.reset();
        activity.findViewById(R.id.sendCodeTV).performClick();
        waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastSmsCode(text(activity, R.id.input1));
    }

    private JsonObject user(String phone) {
        // The first stored users record for that phone; get(0) throws if there is none.
        return server.stored("users", phone).get(0);
    }

    /** 在替身上注册一个新用户 (密码 PASSWORD) 并像 app 一样存为已登录 */
    private String newUser() throws Exception {
        // Requests an SMS code with type 1, registers with that code and PASSWORD twice, and
        // stores the reply's data as a UserBean, as the app does after registering.
        String phone = "136" + (10000000 + RANDOM.nextInt(90000000));
        post("api/api/sendSms", new FormBody.Builder().add("tel", phone).add("type", "1"));
        JsonObject data = post("api/login/reg", new FormBody.Builder().add("tel", phone)
                .add("code", server.lastSmsCode(phone)).add("pwd", PASSWORD).add("pwd1", PASSWORD));
        UserInfoManage.getInstance().setUserInfo(JsonTools.fromJson(data, UserBean.class));
        return phone;
    }

    /**
     * Posts the form to the stub's base URL plus path with a new OkHttpClient and returns the
     * reply's data object; try-with-resources closes the response.
     */
    private JsonObject post(String path, FormBody.Builder form) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
