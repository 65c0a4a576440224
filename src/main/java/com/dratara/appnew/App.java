/*
 * Gives SPUtils the application context at startup, before any screen reads stored values.
 */
package com.dratara.appnew;

import android.app.Application;

import com.dratara.appnew.common.SPUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(this);
    }
}
