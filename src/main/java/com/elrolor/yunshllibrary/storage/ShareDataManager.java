package com.elrolor.yunshllibrary.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value strings kept in the SharedPreferences named in init.
 */
public class ShareDataManager {
    private static final ShareDataManager instance = new ShareDataManager();
    private SharedPreferences preferences;

    public static ShareDataManager getInstance() {
        return instance;
    }

    public void init(Context context, String prefsName) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void save(Context context, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored value, or null when none. */
    public String getPara(String key) {
        return preferences.getString(key, null);
    }
}
