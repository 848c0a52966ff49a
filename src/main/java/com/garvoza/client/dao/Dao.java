package com.garvoza.client.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoza.client.lib.app.XApp;

/**
 * The app's one SharedPreferences store; its keys are in PFK.
 */
public class Dao {
    private static final Dao INSTANCE = new Dao();

    public static Dao instance() {
        return INSTANCE;
    }

    public SharedPreferences getPreferences() {
        // Needs XApp.onCreate to have run, since the context comes from it; all callers share the
        // file "garvoza".
        return XApp.context().getSharedPreferences("garvoza", Context.MODE_PRIVATE);
    }
}
