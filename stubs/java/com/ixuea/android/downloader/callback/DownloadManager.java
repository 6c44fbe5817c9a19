// Stand-in for the ixuea android-downloader's DownloadManager: downloads urls over HTTP to their files, two at a
// time, a resumed one going on from the bytes already on disk (Range). Each DownloadInfo's listener hears of every
// change on the main thread. The list of downloads is kept as JSON in SharedPreferences, so it outlives the process.
package com.ixuea.android.downloader.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private final Context context;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Gson gson = new Gson();
    /** Every download not removed; used on the main thread only. */
    private final List<DownloadInfo> infos;

    public DownloadManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("ixuea_downloads", Context.MODE_PRIVATE);
        infos = gson.fromJson(prefs.getString("infos", "[]"), new TypeToken<ArrayList<DownloadInfo>>() {
        }.getType());
        for (DownloadInfo info : infos) {
            if (info.status >= DownloadInfo.STATUS_PREPARE_DOWNLOAD && info.status <= DownloadInfo.STATUS_WAIT) {
                // the process ended while it ran
                info.status = DownloadInfo.STATUS_PAUSED;
                info.progress = new File(info.path).length();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public void download(DownloadInfo info) {
        if (!infos.contains(info)) infos.add(info);
        start(info);
    }

    public void pause(DownloadInfo info) {
        if (info.status < DownloadInfo.STATUS_PREPARE_DOWNLOAD || info.status > DownloadInfo.STATUS_WAIT) return;
        info.task = null;
        set(info, DownloadInfo.STATUS_PAUSED, null);
    }

    public void resume(DownloadInfo info) {
        if (info.status == DownloadInfo.STATUS_NONE || info.status == DownloadInfo.STATUS_PAUSED
                || info.status == DownloadInfo.STATUS_ERROR) start(info);
    }

    /** Stops the download, forgets it and deletes its file; info may be a copy from findAllDownloaded. */
    public void remove(DownloadInfo info) {
        for (DownloadInfo d : new ArrayList<>(infos)) {
            if (d.uri.equals(info.uri)) {
                d.task = null;
                infos.remove(d);
                if (d != info) set(d, DownloadInfo.STATUS_REMOVED, null);
            }
        }
        new File(info.path).delete();
        set(info, DownloadInfo.STATUS_REMOVED, null);
    }

    public void pauseAll() {
        for (DownloadInfo d : new ArrayList<>(infos)) pause(d);
    }

    public void resumeAll() {
        for (DownloadInfo d : new ArrayList<>(infos)) resume(d);
    }

    /** The live objects of the downloads not completed. */
    public List<DownloadInfo> findAllDownloading() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo d : infos) if (d.status != DownloadInfo.STATUS_COMPLETED) list.add(d);
        return list;
    }

    /** Fresh copies (no listener) of the completed downloads. */
    public List<DownloadInfo> findAllDownloaded() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo d : infos) {
            if (d.status == DownloadInfo.STATUS_COMPLETED) list.add(gson.fromJson(gson.toJson(d), DownloadInfo.class));
        }
        return list;
    }

    private void start(final DownloadInfo info) {
        final Object token = new Object();
        info.task = token;
        info.progressPosted = false;
        set(info, DownloadInfo.STATUS_WAIT, null);
        executor.execute(() -> run(info, token));
    }

    /** On a worker thread; stops as soon as info.task is no longer token. */
    private void run(DownloadInfo info, Object token) {
        if (info.task != token) return;
        post(info, token, DownloadInfo.STATUS_PREPARE_DOWNLOAD, null);
        HttpURLConnection c = null;
        try {
            File file = new File(info.path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            long done = file.length();
            c = (HttpURLConnection) new URL(info.uri).openConnection();
            if (done > 0) c.setRequestProperty("Range", "bytes=" + done + "-");
            int code = c.getResponseCode();
            if (code >= 300) throw new IOException("HTTP " + code);
            // a server that ignores the range sends it all again
            if (code != 206) done = 0;
            long length = c.getContentLength();
            info.progress = done;
            info.size = length < 0 ? -1 : done + length;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buf = new byte[16 * 1024];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (info.task != token) return;
                    out.write(buf, 0, n);
                    info.progress += n;
                    if (!info.progressPosted) {
                        info.progressPosted = true;
                        post(info, token, DownloadInfo.STATUS_DOWNLOADING, null);
                    }
                }
            }
            if (info.size < 0) info.size = info.progress;
            post(info, token, DownloadInfo.STATUS_COMPLETED, null);
        } catch (IOException e) {
            post(info, token, DownloadInfo.STATUS_ERROR, new DownloadException(e.getMessage(), e));
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private void post(final DownloadInfo info, final Object token, final int status, final DownloadException e) {
        handler.post(() -> {
            if (status == DownloadInfo.STATUS_DOWNLOADING) info.progressPosted = false;
            if (info.task == token) set(info, status, e);
        });
    }

    /** On the main thread: sets the status, saves the list and tells the listener. */
    private void set(DownloadInfo info, int status, DownloadException e) {
        info.status = status;
        if (status != DownloadInfo.STATUS_DOWNLOADING) prefs.edit().putString("infos", gson.toJson(infos)).apply();
        DownloadListener l = info.getDownloadListener();
        if (l == null) return;
        switch (status) {
            case DownloadInfo.STATUS_PREPARE_DOWNLOAD: l.onStart(); break;
            case DownloadInfo.STATUS_DOWNLOADING: l.onDownloading(info.progress, info.size); break;
            case DownloadInfo.STATUS_WAIT: l.onWaited(); break;
            case DownloadInfo.STATUS_PAUSED: l.onPaused(); break;
            case DownloadInfo.STATUS_COMPLETED: l.onDownloadSuccess(); break;
            case DownloadInfo.STATUS_ERROR: l.onDownloadFailed(e); break;
            case DownloadInfo.STATUS_REMOVED: l.onRemoved(); break;
        }
    }
}
