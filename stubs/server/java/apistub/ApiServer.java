/*
 * 替身: 应用的 HTTP API 服务器 (ApiRequestTask 里 api/... 的 59 个接口, 真服务器在这里拿不到)。
 * 小型可运行的替换: JDK com.sun.net.httpserver + Gson, 数据在内存里 (用户、token、笔记、答题记录……),
 * 启动时从 seed.json 读入; 短信验证码写到日志, 不发送。所有接口都是表单 POST (头像/图片上传为 multipart),
 * 回答统一为 {code, msg, data}: 200 成功, 202 未登录, 其余为错误 (msg 给用户看)。
 * 测试与启动器在进程内启动: ApiServer.start(0) (127.0.0.1, 空闲端口), 再
 * System.setProperty("api.base.url", server.baseUrl())。
 * 单独运行: java -cp <classes>:stubs/server/resources:<gson.jar> apistub.ApiServer [端口, 默认 8080]
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Routes every request through one handler. Paths under /files/ are served directly: one shared
 * generated PNG for img/, a paced synthetic video for video/, and stored bytes for upload/. All
 * other paths have their query and form or multipart fields merged into one map. That map, with at
 * most one uploaded file, goes to Api.call while the Api object is locked, and the JSON text it
 * returns is sent with status 200. The same lock also guards lastSmsCode, stored and the upload
 * lookups.
 */
public class ApiServer {

    /** 视频占位文件的大小 (字节), 分块慢慢写出, 下载要花一点时间 */
    static final int VIDEO_SIZE = 320 * 1024;
    /** 每 8 KB 之间的等待 (ms); 测试可调大, 让下载在界面上停留得久一些 */
    public static volatile int videoChunkDelayMs = 5;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "apistub");
        t.setDaemon(true);
        return t;
    });
    private final Api api;
    private final byte[] png;

    private ApiServer(HttpServer http, Api api) {
        this.http = http;
        this.api = api;
        this.png = makePng();
    }

    /** 在 127.0.0.1 上启动, port 为 0 时取空闲端口 */
    public static ApiServer start(int port) {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apistub/seed.json")) {
            JsonObject seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ApiServer s = new ApiServer(http, new Api(seed, "http://127.0.0.1:" + http.getAddress().getPort() + "/"));
            http.createContext("/", s::handle);
            http.setExecutor(s.executor);
            http.start();
            Api.log("启动于 " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** 形如 http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return api.base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** 最近一次发给该手机号的短信验证码 (任何用途), 没有时为 null */
    public String lastSmsCode(String phone) {
        synchronized (api) {
            return api.lastCode.get(phone);
        }
    }

    /**
     * 某用户存下的数据 (副本), kind: notes, asks, scans, records, wrongs, collects, vouchers, orders;
     * feedback 与 corrections 不分用户 (phone 不用)。
     */
    public List<JsonObject> stored(String kind, String phone) {
        synchronized (api) {
            return api.stored(kind, phone);
        }
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            Map<String, String> params = new HashMap<>();
            decodeForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Api.Upload upload = null;
            if (type.startsWith("multipart/")) {
                // When several parts carry a filename, only the last one is kept as the upload.
                upload = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
            } else {
                decodeForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String answer;
            synchronized (api) {
                answer = api.call(path.substring(1), params, upload);
            }
            send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void decodeForm(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: 文本部分进 params, 带 filename 的部分作为上传文件返回 */
    private static Api.Upload multipart(byte[] b, String boundary, Map<String, String> params) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Api.Upload upload = null;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            int he = indexOf(b, headEnd, start);
            if (next < 0 || he < 0 || he > next) break;
            String head = new String(b, start, he - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, he + 4, next - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file != null) {
                upload = new Api.Upload(file, data);
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return upload;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] sub, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - sub.length; i++) {
            for (int j = 0; j < sub.length; j++) {
                if (b[i + j] != sub[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** files/img/* 图片, files/video/* 视频占位 (支持 Range), files/upload/* 上传的文件 */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        if (name.startsWith("img/")) {
            send(ex, 200, "image/png", png);
        } else if (name.startsWith("video/")) {
            sendVideo(ex);
        } else {
            byte[] data;
            synchronized (api) {
                data = api.uploads.get(name.replace("upload/", ""));
            }
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/octet-stream", data);
            }
        }
    }

    private static void sendVideo(HttpExchange ex) throws IOException {
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            // Only the start of a Range header is read; any end offset is ignored and the rest of
            // the video is always sent, so "bytes=1000-2000" gives 206 with bytes 1000 to 327679.
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (VIDEO_SIZE - 1) + "/" + VIDEO_SIZE);
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(VIDEO_SIZE - from));
            ex.sendResponseHeaders(from > 0 ? 206 : 200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, VIDEO_SIZE - from);
        byte[] chunk = new byte[8 * 1024];
        try (OutputStream out = ex.getResponseBody()) {
            for (int pos = from; pos < VIDEO_SIZE; pos += chunk.length) {
                int n = Math.min(chunk.length, VIDEO_SIZE - pos);
                for (int i = 0; i < n; i++) chunk[i] = (byte) ((pos + i) % 251);
                out.write(chunk, 0, n);
                out.flush();
                Thread.sleep(videoChunkDelayMs);
            }
        } catch (InterruptedException | IOException e) {
            // 客户端中途断开 (暂停下载) 时到这里
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** 16x16 的单色 PNG, 所有图片地址都返回它 */
    private static byte[] makePng() {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) img.setRGB(x, y, 0x3699ff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
