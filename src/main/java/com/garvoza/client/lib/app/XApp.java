/*
 * Keeps the application context in a static field once the app starts, so code without a context
 * of its own, such as the preferences and toast helpers, can reach it.
 */
package com.garvoza.client.lib.app;

import android.app.Application;
import android.content.Context;

public class XApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context context() {
        return context;
    }
}
