/*
 * One shared Gson instance parses JSON strings into the requested bean class for every screen.
 */
package com.dratara.appnew.common;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }
}
