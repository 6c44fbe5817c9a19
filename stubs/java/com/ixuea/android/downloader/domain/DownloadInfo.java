// Stand-in for the ixuea android-downloader's DownloadInfo: one download (url, file path, bytes done, size, status).
package com.ixuea.android.downloader.domain;

import com.ixuea.android.downloader.callback.DownloadListener;

public class DownloadInfo {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_REMOVED = 7;

    // written by the DownloadManager
    public String uri;
    public String path;
    public volatile long progress;
    public volatile long size;
    public volatile int status;
    /** The running task of this download; a task whose token is no longer here stops. */
    public transient volatile Object task;
    public transient volatile boolean progressPosted;
    private transient DownloadListener downloadListener;

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public long getProgress() {
        return progress;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public static class Builder {
        private final DownloadInfo info = new DownloadInfo();

        public Builder setUrl(String url) {
            info.uri = url;
            return this;
        }

        public Builder setPath(String path) {
            info.path = path;
            return this;
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
