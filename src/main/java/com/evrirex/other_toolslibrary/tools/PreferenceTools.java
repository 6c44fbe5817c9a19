/*
 * Reads and writes string values in one private SharedPreferences file named after the package.
 * init stores the application context and drops any existing instance, and getInstance then opens
 * the file lazily with that context.
 */
package com.evrirex.other_toolslibrary.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装, 使用前由 Application 调用 init
 */
public class PreferenceTools {

    private static PreferenceTools mInstance;
    private static Context mContext;
    private final SharedPreferences mPreferences;

    private PreferenceTools(Context context) {
        // The name packageName + _preferences matches the file PreferenceManager uses for its
        // default preferences.
        mPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        mInstance = null;
    }

    public static synchronized PreferenceTools getInstance() {
        if (mInstance == null) {
            mInstance = new PreferenceTools(mContext);
        }
        return mInstance;
    }

    public String readPreferences(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void writePreferences(String key, String value) {
        // apply returns at once and writes to disk asynchronously.
        mPreferences.edit().putString(key, value).apply();
    }
}
