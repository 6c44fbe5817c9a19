/*
 * Checks the app's non-UI core: API replies become success or error callbacks, login state
 * survives a reload of preferences, and download records can be created, updated, found and
 * deleted. The API test starts a throwaway local HTTP server and points ApiRequestTask at it
 * through the api.base.url system property, which it clears again in finally. Callbacks are posted
 * to the main looper, so the test thread polls and idles that looper until enough results arrive.
 */
package com.jalreria.manfenxuetang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.PreferenceTools;
import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.app.MyApp;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.bean.MyBusinessInfLocal;
import com.jalreria.manfenxuetang.bean.UserBean;
import com.jalreria.manfenxuetang.db.DBController;
import com.jalreria.manfenxuetang.db.DBHelper;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.net.listener.HttpJsonListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用非界面核心: 统一返回的规则 (经 ApiRequestTask 和本机 HTTP 服务), 登录状态, 下载记录库
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /** 记录回调: "ok|tag|data|msg" 或 "err|tag|code|msg", 以及回调所在线程 */
    private static class Recorder extends HttpJsonListener {
        /**
         * Each callback appends one string here, so the order and count of callbacks can be
         * asserted; for example, a login success with requestCode 101 is stored as
         * "ok|101|{"token":"t1"}|登录成功".
         */
        final List<String> results = new ArrayList<>();
        /**
         * Starts true and is ANDed on every callback, so a single callback off the main looper
         * leaves it false for the rest of the test.
         */
        boolean onMainThread = true;

        @Override
        public void onSuccess(int requestCode, JsonElement object, String msg) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            results.add("ok|" + requestCode + "|" + object + "|" + msg);
        }

        @Override
        public void onError(int requestCode, int responseCode, String message) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            results.add("err|" + requestCode + "|" + responseCode + "|" + message);
        }
    }

    /**
     * Starts a JDK HttpServer on a loopback port picked by the system (port 0). Its root context
     * picks a canned reply by how the path ends and records each request body, in arrival order,
     * into bodies; the caller must stop the server.
     */
    private static HttpServer server(final List<String> bodies) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The body is read before the reply is sent, so bodies.get(0) is the first request's
            // form text.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String reply;
            // Both envelopes go out with HTTP status 200, so only the envelope code, 200 or 400,
            // separates success from error.
            if (path.endsWith("login/index")) {
                reply = "{\"code\":200,\"msg\":\"登录成功\",\"data\":{\"token\":\"t1\"}}";
            } else if (path.endsWith("sendSms")) {
                reply = "{\"code\":400,\"msg\":\"手机号有误\",\"data\":null}";
            } else if (path.endsWith("aboutUs")) {
                try {
                    Thread.sleep(300); // 让第二次同 tag 请求到达时它仍在进行
                } catch (InterruptedException ignored) {
                }
                reply = "{\"code\":200,\"msg\":\"\",\"data\":1}";
            } else {
                // Any other path gets a non-JSON body with HTTP 200, which the test expects to be
                // reported as error -7.
                reply = "<html>not json</html>";
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count rather than the char count, because each Chinese
            // character in msg takes several bytes.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return server;
    }

    /**
     * Sleeps 20 ms per round for at most 10 s, idling the main looper each time so posted
     * callbacks run; on timeout it returns quietly and the later assertions fail instead.
     */
    private static void awaitResults(Recorder recorder, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (recorder.results.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void envelopeRulesThroughApiRequestTask() throws Exception {
        List<String> bodies = new ArrayList<>();
        HttpServer server = server(bodies);
        // The trailing slash lets request paths be appended directly, and the port is the one the
        // started server was given.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Recorder recorder = new Recorder();
            HashMap<String, Object> params = new HashMap<>();
            params.put("tel", "13800000000");
            // The requests run one after another, each waiting for its own callback, so results
            // index i matches the i-th request.
            ApiRequestTask.request(ApiRequestTask.TAG_START_LOGIN, 101, params, recorder);
            awaitResults(recorder, 1);
            ApiRequestTask.request(ApiRequestTask.TAG_SEND_SMS, 102, new HashMap<>(), recorder);
            awaitResults(recorder, 2);
            // This tag's path matches no branch of the server, so it gets the HTML reply.
            ApiRequestTask.request(ApiRequestTask.TAG_UP_VERSION, 103, new HashMap<>(), recorder);
            awaitResults(recorder, 3);
            // 同一 tag 再次请求会取消前一个, 被取消的请求不回调
            ApiRequestTask.request(ApiRequestTask.TAG_USER_ABOUTUS, 104, new HashMap<>(), recorder);
            // The 100 ms pause lets the first aboutUs request reach the server, which holds it for
            // 300 ms, so the second request arrives while the first is still in flight.
            Thread.sleep(100);
            ApiRequestTask.request(ApiRequestTask.TAG_USER_ABOUTUS, 104, new HashMap<>(), recorder);
            awaitResults(recorder, 4);
            // The extra wait runs past the server's 300 ms delay before one more idle, so any late
            // callback from the cancelled request would be counted and break the size check of 4.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("tel=13800000000", bodies.get(0));
            assertEquals("ok|101|{\"token\":\"t1\"}|登录成功", recorder.results.get(0));
            assertEquals("err|102|400|手机号有误", recorder.results.get(1));
            assertEquals("err|103|-7|服务器数据异常", recorder.results.get(2));
            // data 1 prints as 1, and the empty msg leaves a trailing bar.
            assertEquals("ok|104|1|", recorder.results.get(3));
            assertEquals(4, recorder.results.size());
            assertTrue("回调在主线程", recorder.onMainThread);
        } finally {
            // Cleared even when an assertion fails, so later tests use the default base URL.
            System.clearProperty("api.base.url");
            server.stop(0);
        }
    }

    @Test
    public void loginStateIsKeptInPreferences() {
        UserInfoManage manage = UserInfoManage.getInstance();
        // UserInfoManage is a shared singleton; 0 means logged out and 1 means logged in.
        assertEquals(0, manage.checkLoginState());

        manage.setUserInfo(JsonTools.fromJson("{\"id\":7,\"token\":\"t1\",\"nick_name\":\"小明\"}", UserBean.class));
        // 重新打开偏好设置 (如应用重启后) 仍是登录状态
        PreferenceTools.init(MyApp.getContext());
        assertEquals(1, manage.checkLoginState());
        assertEquals("t1", manage.getUserInfo().getToken());
        // The numeric JSON id 7 comes back from getId as the string "7".
        assertEquals("7", manage.getUserInfo().getId());

        manage.logOut();
        assertEquals(0, manage.checkLoginState());
        // After logOut the user info is null, not an empty bean.
        assertNull(manage.getUserInfo());
    }

    @Test
    public void downloadRecordIsStoredFoundAndDeleted() throws Exception {
        DBController db = DBController.getInstance(MyApp.getContext());
        String url = "http://127.0.0.1/v/1.mp4";
        // Records are keyed by url; a key that is not stored gives null.
        assertNull(db.findMyDownloadInfoById(url));

        MyBusinessInfLocal info = new MyBusinessInfLocal(url, "{\"time\":0}", url);
        db.createOrUpdateMyDownloadInfo(info);
        info.setContent("{\"time\":95000}");
        // A second save with the same id overwrites the first; the record found afterwards holds
        // the later content.
        db.createOrUpdateMyDownloadInfo(info);
        assertEquals("{\"time\":95000}", db.findMyDownloadInfoById(url).getContent());

        db.deleteMyDownloadInfo(url);
        assertNull(db.findMyDownloadInfoById(url));

        DBHelper upgraded = new DBHelper(MyApp.getContext(), "upgraded.db");   // an app update: the table is made again
        // onUpgrade from version 1 to 2 is called directly on a separate database file, so the
        // default database is left alone; after it, the table accepts a create and holds exactly
        // one row.
        upgraded.onUpgrade(upgraded.getWritableDatabase(), upgraded.getConnectionSource(), 1, 2);
        upgraded.getDao(MyBusinessInfLocal.class).create(info);
        assertEquals(1, upgraded.getDao(MyBusinessInfLocal.class).countOf());
    }
}
