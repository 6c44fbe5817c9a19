/*
 * Singleton access to the download-record table in download_info.db: getInstance opens a DAO
 * through DBHelper for the application context, and the three methods insert-or-replace, delete
 * and look up MyBusinessInfLocal rows by their string id.
 */
package com.jalreria.manfenxuetang.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.jalreria.manfenxuetang.bean.MyBusinessInfLocal;

import java.sql.SQLException;

/**
 * 下载记录的数据库操作
 */
public class DBController {

    private static final String DB_NAME = "download_info.db";
    private static DBController mDBController;
    /**
     * Kept only so getInstance can tell whether the application context has changed.
     */
    private final Context mContext;
    private final Dao<MyBusinessInfLocal, String> mDownloadDao;

    private DBController(Context context) throws SQLException {
        this.mContext = context;
        this.mDownloadDao = new DBHelper(context, DB_NAME).getDao(MyBusinessInfLocal.class);
    }

    /**
     * 传入的 Context 换了应用 (如测试里新建的 Application) 时重新打开数据库
     */
    public static synchronized DBController getInstance(Context context) throws SQLException {
        Context appContext = context.getApplicationContext();
        // Compared by identity: a different Application object builds a new controller and a new
        // DBHelper.
        if (mDBController == null || mDBController.mContext != appContext) {
            mDBController = new DBController(appContext);
        }
        return mDBController;
    }

    public void createOrUpdateMyDownloadInfo(MyBusinessInfLocal info) throws SQLException {
        mDownloadDao.createOrUpdate(info);
    }

    public void deleteMyDownloadInfo(String id) throws SQLException {
        mDownloadDao.deleteById(id);
    }

    /**
     * 没有记录时返回 null
     */
    public MyBusinessInfLocal findMyDownloadInfoById(String id) throws SQLException {
        return mDownloadDao.queryForId(id);
    }
}
