/*
 * Runs VideoDownloadManager against a local HttpServer that serves a fixed 256 KiB body in 8 KiB
 * chunks, with a 10 ms pause after each, so a download lasts long enough to be paused or removed
 * midway. Each test starts a download and hangs a MyDownloadListener on its DownloadInfo that
 * records every status into seen. It then polls with waitFor, idling the main looper so posted
 * callbacks run. The server logs every Range header into ranges, which shows whether a resumed
 * download asked only for the missing bytes.
 */
package com.jalreria.manfenxuetang.app.manage;

import android.os.Looper;

import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.jalreria.manfenxuetang.app.MyApp;
import com.jalreria.manfenxuetang.net.listener.MyDownloadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 视频下载: 通过 VideoDownloadManager 下载本机 127.0.0.1 上的文件 (服务端分块慢慢发送, 支持 Range)
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadManagerTest {
    /**
     * 256 * 1024 = 262144 bytes, or 32 chunks of 8192, so a full transfer spends at least about
     * 320 ms in the server's sleeps.
     */
    private static final int SIZE = 256 * 1024;
    private final byte[] body = new byte[SIZE];
    /**
     * Copy-on-write lists because server pool threads and listener callbacks add to them while the
     * test thread reads them.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private final List<Integer> seen = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Seed 1 gives the same body on every run, and random bytes make any misplaced or missing
        // chunk show up in the byte-for-byte comparisons.
        new Random(1).nextBytes(body);
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null) ranges.add(range);
            // Every non-digit is stripped, so "bytes=16384-" gives from = 16384 and that request
            // gets 206 with 262144 - 16384 = 245760 bytes, while a request without the header gets
            // 200 and the whole body.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            ex.sendResponseHeaders(from > 0 ? 206 : 200, SIZE - from);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = from; i < SIZE; i += 8192) {
                    out.write(body, i, Math.min(8192, SIZE - i));
                    // Flushing each chunk and then sleeping lets the client record progress well
                    // before the body is complete.
                    out.flush();
                    Thread.sleep(10);
                }
            } catch (InterruptedException ignored) {
            }
        });
        // A cached pool lets a new request, such as the resume, be served while an earlier
        // exchange is still sleeping through its chunks.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Clears the manager's static instance so that getInstance in this test does not hand back
        // one left by an earlier test.
        VideoDownloadManager.mVideoDownloadManager = null;
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void startedDownloadCompletesAndIsListedAsDownloaded() throws Exception {
        VideoDownloadManager m = VideoDownloadManager.getInstance();
        String url = base + "a.mp4";
        assertTrue(m.startDownload(url, "{\"title\":\"课程\"}"));
        // Starting the same url a second time returns false.
        assertFalse(m.startDownload(url, "{}"));
        DownloadInfo info = listen(find(m.getAllDownloading(), url));

        waitFor(() -> info.getStatus() == 5);
        // The file at getPath must match the served body byte for byte, and status 2 must be among
        // those the listener saw on the way.
        assertArrayEquals(body, Files.readAllBytes(new File(info.getPath()).toPath()));
        assertEquals(SIZE, info.getSize());
        assertTrue(seen.contains(2));
        // A finished download leaves the downloading list and shows in the downloaded list with
        // progress equal to its full size, and the JSON given to startDownload is kept.
        assertTrue(m.getAllDownloading().isEmpty());
        assertEquals(SIZE, find(m.getAllDownloaded(), url).getProgress());
        assertEquals("{\"title\":\"课程\"}", m.findMyDownloadInfoById(url).getContent());
        // 管理器重新创建 (如应用重启) 后仍在已下载里
        find(new DownloadManager(MyApp.getContext()).findAllDownloaded(), url);
    }

    @Test
    public void pausedDownloadResumesFromTheBytesOnDisk() throws Exception {
        VideoDownloadManager m = VideoDownloadManager.getInstance();
        String url = base + "b.mp4";
        m.startDownload(url, "{}");
        DownloadInfo info = listen(find(m.getAllDownloading(), url));

        // Pauses only once some bytes have arrived, so the resume has a partial file to continue
        // from.
        waitFor(() -> info.getProgress() > 0);
        m.pauseDownload(info);
        // The status is 4 as soon as pauseDownload returns, with no looper idle in between, and
        // the bytes written so far stay on disk.
        assertEquals(4, info.getStatus());
        assertTrue(new File(info.getPath()).length() > 0);
        m.resumeDownload(info);
        waitFor(() -> info.getStatus() == 5);
        assertArrayEquals(body, Files.readAllBytes(new File(info.getPath()).toPath()));
        assertTrue(seen.contains(4));
        // Only the resume request sent a Range header, because the first request had none; the
        // file still matching the body shows that the requested offset equalled the bytes on disk.
        assertEquals(1, ranges.size());
    }

    @Test
    public void removeDeletesTheFileAndReportsRemoved() throws Exception {
        VideoDownloadManager m = VideoDownloadManager.getInstance();
        String url = base + "c.mp4";
        m.startDownload(url, "{}");
        DownloadInfo info = find(m.getAllDownloading(), url);
        // 和下载列表一样: 状态 7 时删除本地记录
        info.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
            @Override
            public void onRefresh() {
                seen.add(info.getStatus());
                if (info.getStatus() == 7) m.deleteMyDownloadInfo(url);
            }
        });

        waitFor(() -> info.getProgress() > 0);
        File file = new File(info.getPath());
        assertTrue(file.exists());
        m.removeDownload(info);
        // These checks follow removeDownload with no looper idle, so the file deletion, status 7,
        // the listener call and the record deletion it triggers must all be done when
        // removeDownload returns.
        assertFalse(file.exists());
        assertEquals(7, info.getStatus());
        assertEquals(Integer.valueOf(7), seen.get(seen.size() - 1));
        assertTrue(m.getAllDownloading().isEmpty());
        assertNull(m.findMyDownloadInfoById(url));
    }

    /**
     * Attaches a listener that only records statuses, holding the test instance through a
     * SoftReference, and returns the same info so calls can be chained.
     */
    private DownloadInfo listen(DownloadInfo info) {
        info.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
            @Override
            public void onRefresh() {
                seen.add(info.getStatus());
            }
        });
        return info;
    }

    private static DownloadInfo find(List<DownloadInfo> list, String url) {
        for (DownloadInfo d : list) if (url.equals(d.getUri())) return d;
        // Failing here names the url that no entry matched.
        throw new AssertionError("not listed: " + url);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 1000 polls 10 ms apart, about 10 seconds, each idling the main looper so
        // callbacks posted there run before the next check.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Re-evaluates after the loop so a timeout fails the test instead of passing silently.
        assertTrue(done.call());
    }
}
