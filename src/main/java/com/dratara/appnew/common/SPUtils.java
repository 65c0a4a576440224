/*
 * Singleton wrapper over one private SharedPreferences file named appnew that stores only strings.
 * init must run before put or getString, since both read the static context.
 */
package com.dratara.appnew.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户数据
 */
public class SPUtils {
    private static final SPUtils instance = new SPUtils();
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static SPUtils getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences("appnew", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // An absent key reads as an empty string, never null.
        return sp().getString(key, "");
    }
}
