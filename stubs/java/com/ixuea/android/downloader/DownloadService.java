// Stand-in for the ixuea android-downloader's DownloadService: hands out the download manager of the app.
package com.ixuea.android.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixuea.android.downloader.callback.DownloadManager;

public class DownloadService extends Service {
    private static DownloadManager sManager;

    /** One manager per application context. */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        Context app = context.getApplicationContext();
        if (sManager == null || sManager.getContext() != app) sManager = new DownloadManager(app);
        return sManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
