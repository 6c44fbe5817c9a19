/*
 * Wraps an ixuea DownloadManager and a DBController behind one lazily created instance, so video
 * downloads and their local records are handled together. startDownload looks up a stored record
 * by URL. Only when none is found does it start a new download into a timestamped .mp4 under an
 * app folder, then store a record keyed by that URL. The list, pause, resume and remove methods
 * pass straight to the library, while the record methods go to the database and catch
 * SQLException.
 */
package com.jalreria.manfenxuetang.app.manage;

import android.os.Environment;
import android.util.Log;

import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.jalreria.manfenxuetang.app.MyApp;
import com.jalreria.manfenxuetang.bean.MyBusinessInfLocal;
import com.jalreria.manfenxuetang.db.DBController;
import com.evrirex.other_toolslibrary.utils.ToastUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class VideoDownloadManager {
    static VideoDownloadManager mVideoDownloadManager;
    DBController dbController;
    DownloadManager downloadManager;

    /**
     * Builds both collaborators from the application context. If opening the database throws
     * SQLException, a toast is shown and dbController stays null, and the next getInstance call
     * then builds a new instance.
     */
    private VideoDownloadManager() {

        if (dbController == null) {
            try {
                dbController = DBController.getInstance(MyApp.getContext().getApplicationContext());
            } catch (SQLException e) {
                ToastUtils.show("数据库异常");
            }
        }


        if (downloadManager == null) {
            downloadManager = DownloadService.getDownloadManager(MyApp.getContext().getApplicationContext());

        }
    }

    public static VideoDownloadManager getInstance() {
        // A manager whose database did not open is made again, so a later call can open it.
        if (mVideoDownloadManager == null || mVideoDownloadManager.dbController == null)
            mVideoDownloadManager = new VideoDownloadManager();
        return mVideoDownloadManager;
    }

    /**
     * Returns true only when a new download was started. The URL is also the record key, so a
     * second call with the same URL returns false while its record exists. A lookup that throws
     * returns null and counts as no record, so the download starts anyway.
     */
    public boolean startDownload(String url, String content) {
        MyBusinessInfLocal myDownloadInfo = findMyDownloadInfoById(url);
        if (myDownloadInfo == null) {
            //创建下载任务
            File dirPath = getDirPath();
            // Each file is named by the current milliseconds, e.g. a call at millisecond 1234
            // gives 1234.mp4, so downloads started in different milliseconds get different files.
            DownloadInfo info = new DownloadInfo.Builder().setUrl(url)
                    //最好设置绝对路径
                    .setPath(dirPath.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4").build();
            //开始下载
            downloadManager.download(info);
            // The record is written after the download is queued. If this write fails the error is
            // only logged, and the next call with this URL starts another download.
            createOrUpdateMyDownloadInfo(new MyBusinessInfLocal(url, content, url));
            return true;
        } else {
            Log.i(getClass().getName(), "改视频已存在, 开始下载失败");
            return false;
        }
    }


    public List<DownloadInfo> getAllDownloading() {
        return downloadManager.findAllDownloading();
    }

    public List<DownloadInfo> getAllDownloaded() {
        return downloadManager.findAllDownloaded();
    }

    public void removeDownload(DownloadInfo downloadInfo) {
        downloadManager.remove(downloadInfo);
    }

    public void pauseDownload(DownloadInfo downloadInfo) {
        downloadManager.pause(downloadInfo);
    }

    public void resumeDownload(DownloadInfo downloadInfo) {
        downloadManager.resume(downloadInfo);
    }


    public void pauseAllDownload() {
        downloadManager.pauseAll();
    }

    public void resumeAllDownload() {
        downloadManager.resumeAll();
    }

    public void createOrUpdateMyDownloadInfo(MyBusinessInfLocal myDownloadInfo) {
        try {
            dbController.createOrUpdateMyDownloadInfo(myDownloadInfo);
        } catch (SQLException e) {
            Log.i(getClass().getName(), "创建或更新数据库下载信息 异常: " + e.getMessage());
        }
    }

    public void deleteMyDownloadInfo(String id) {
        try {
            dbController.deleteMyDownloadInfo(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no record matches and when the query throws, so callers cannot tell
     * the two cases apart.
     */
    public MyBusinessInfLocal findMyDownloadInfoById(String identification) {
        try {
            return dbController.findMyDownloadInfoById(identification);
        } catch (SQLException e) {
            return null;
        }
    }


    /**
     * Creates the folder storage root/package name on first use.
     */
    private File getDirPath() {
        File dir = new File(getFile().getAbsolutePath() + File.separator + MyApp.getContext().getPackageName());
        if (!dir.exists()) {
            //创建多级文件夹
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Falls back to the app cache directory only when the external storage directory does not
     * exist.
     */
    private static File getFile() {
        File sd = Environment.getExternalStorageDirectory();
        //判断sd是否存在
        if (!sd.exists()) {
            //项目的私有目录
            sd = MyApp.getContext().getCacheDir();
        }

        return sd;
    }
}
