/*
 * Runs the whole app once inside Robolectric from a plain main method and prints each text view of
 * the map screen as 'entry-name: text'. main passes the optional passenger id through a system
 * property, runs the test with JUnit and exits with 1 after printing the trace of any failure. The
 * test hosts the API and device, logs in if an id was given, builds MapActivity through setup,
 * then starts the service that the activity asked to start.
 */
package com.garvoza.client;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.MapActivity;
import com.garvoza.client.base.service.InfoService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric: the host and the API stand-in, an optional logged-in passenger
 * (its id the first argument), MapActivity through its lifecycle and the InfoService start it asks
 * for; then prints what the map screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        // JUnit builds the test class itself, so the argument reaches the test only through this
        // property.
        System.setProperty("garvoza.passenger", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Hosted.host();
        String passenger = System.getProperty("garvoza.passenger", "");
        if (!passenger.isEmpty()) {
            Hosted.login(Long.parseLong(passenger));
        }
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(InfoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // This class does not extend Hosted, so RxJava is not made synchronous here. The loop
        // waits about 3 s in all (30 times 100 ms), idling the main looper each time so that
        // results posted from IO threads reach the views.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        ViewGroup screen = activity.findViewById(android.R.id.content);
        // The layout's root must be a ViewGroup whose children are all TextViews; any other child
        // fails the cast below.
        screen = (ViewGroup) screen.getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            TextView view = (TextView) screen.getChildAt(i);
            System.out.println(activity.getResources().getResourceEntryName(view.getId()) + ": " + view.getText());
        }
    }
}
