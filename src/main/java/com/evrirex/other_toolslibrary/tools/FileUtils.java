/*
 * Turns an image Uri into a filesystem path. File Uris are returned directly, and any other Uri is
 * resolved by asking the content resolver for its DATA column.
 */
package com.evrirex.other_toolslibrary.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 相册选择返回的 Uri 转成文件路径, 取不到时返回 null
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Query errors and a missing DATA column (getColumnIndexOrThrow) are caught below and
            // give null.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs on every return path, so the cursor is always released.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
