/*
 * Common base for the app's activities that adds nothing to Activity.
 */
package com.garvoza.client.lib.app;

import android.app.Activity;

public abstract class AppActivity extends Activity {
}
