/*
 * Shows a short toast through the application context, so XApp must have started first.
 */
package com.garvoza.client.lib.widget.toast;

import android.widget.Toast;

import com.garvoza.client.lib.app.XApp;

public class Toastly {
    public static void e(String msg) {
        Toast.makeText(XApp.context(), msg, Toast.LENGTH_SHORT).show();
    }
}
