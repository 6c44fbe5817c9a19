/*
 * Packs one value into a new Bundle under a key fixed for each kind of value, and reads it back
 * with the getter that uses the same key. A bundle must be read with the getter of the same kind:
 * a BaseItem stored by putBaseItem is not found by getSerializable, because the keys differ.
 */
package com.evrirex.ui_mvplibrary.utils;

import android.os.Bundle;
import android.os.Parcelable;

import com.evrirex.ui_mvplibrary.bean.BaseItem;

import java.io.Serializable;

/**
 * Wraps single values into a Bundle under fixed keys and reads them back.
 */
public class BundleUtils {
    public static Bundle putString(String string) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_string", string);
        return bundle;
    }

    /**
     * Returns null when the bundle has no entry under the string key, and throws if the bundle
     * itself is null.
     */
    public static String getString(Bundle bundle) {
        return bundle.getString("bundle_key_string");
    }


    public static  Bundle putBaseItem(BaseItem baseItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key_baseItem",baseItem);
        return bundle;
    }

    public static  <T extends BaseItem> T getBaseItem(Bundle bundle) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T) bundle.getSerializable("bundle_key_baseItem");
    }

    public static Bundle putSerializable(Serializable serializable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key_serializable",serializable);
        return bundle;
    }

    public static  Bundle putParcelable(Parcelable parcelable) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_Parcelable",parcelable);
        return bundle;
    }

    public static <T> T getParcelable(Bundle bundle) {
        return bundle.getParcelable("bundle_key_Parcelable");
    }

    public static <T> T getSerializable(Bundle bundle ) {
        return (T) bundle.getSerializable("bundle_key_serializable");
    }

    public static Bundle putInt(int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_int",value);
        return bundle;
    }

    public static int getInt(Bundle bundle) {
        // Yields 0 when the key is absent, so it cannot be told apart from a stored 0; getLong
        // behaves the same with 0L.
        return bundle.getInt("bundle_key_int");
    }

    public static Bundle putLong(long value) {
        Bundle bundle = new Bundle();
        bundle.putLong("bundle_key_long",value);
        return bundle;
    }

    public static long getLong(Bundle bundle) {
        return bundle.getLong("bundle_key_long");
    }

}
