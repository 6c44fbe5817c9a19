package com.jalreria.manfenxuetang;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrirex.net_okhttp3library.HttpQueue;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.bean.UserBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helpers: the API stand-in in-process (the app pointed at it through api.base.url), waiting for
 * answers that come back on the main looper, and following the activity the app starts next.
 */
public final class AppTestSupport {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private static ApiServer server;
    private static Object serverApplication;

    private AppTestSupport() {
    }

    /**
     * The stand-in, started afresh from its seed for each test (each test has its own application). Calls
     * still open on the app's shared client are cancelled first, so a late answer to an earlier test's
     * request is dropped instead of reaching this test's main looper.
     */
    public static synchronized ApiServer server() {
        if (server == null || serverApplication != RuntimeEnvironment.getApplication()) {
            OkHttpClient client = ReflectionHelpers.getField(HttpQueue.newHttpQueue(), "mClient");
            client.dispatcher().cancelAll();
            if (server != null) {
                server.stop();
            }
            server = ApiServer.start(0);
            serverApplication = RuntimeEnvironment.getApplication();
        }
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from okhttp's threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Logs the seeded user in on the stand-in and saves the answer as the app's login does. */
    public static UserBean logIn() throws Exception {
        Request request = new Request.Builder().url(server().baseUrl() + "api/login/index")
                .post(new FormBody.Builder().add("tel", PHONE).add("pwd", PASSWORD).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            UserBean user = JsonTools.fromJson(body.get("data"), UserBean.class);
            UserInfoManage.getInstance().setUserInfo(user);
            return user;
        }
    }

    /** A logged-in call straight to the stand-in, to set up data another screen made. */
    public static void post(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("token", UserInfoManage.getInstance().getUserInfo().getToken());
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(server().baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":200"));
        }
    }

    /** The row at the adapter position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The activity the app started last from the given one, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
