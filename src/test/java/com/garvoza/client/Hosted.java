/*
 * Prepares the host side for the tests and for AppStart. It points the API client at
 * PassengerApiStub's server, grants location permission, places the device at a fixed point,
 * stores city and district codes and sets the one place the geocoder reports. Before each test,
 * subclasses get this setup and also have both the IO and main-thread schedulers replaced by
 * trampolines, so requests and callbacks finish inside the calling statement. login fetches a
 * passenger profile through the API and saves it along with the login flag.
 */
package com.garvoza.client;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.PFK;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.login.util.PassengerUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import apiserver.PassengerApiStub;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start: the passenger API stand-in, the device's position
 * and the places its geocoder knows. Tests run RxJava synchronously.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Hosted {
    public static final double LAT = 22.5431, LNG = 113.9298;
    /**
     * host() replaces this with a new list holding one place; a test may assign an empty list so
     * that the geocoder finds nothing.
     */
    public static List<Address> places = new ArrayList<>();

    @Before
    public void runSynchronously() throws IOException {
        host();
        // Trampoline runs work at once on the calling thread, so an assertion made right after a
        // call already sees its result.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /**
     * Starts the stand-in and gives the device location permission, a position in its city and a
     * known place there.
     */
    public static void host() throws IOException {
        // Must run before the first BaseApi.getInstance, because that client keeps the URL it was
        // built with.
        APPCfg.API_URL = PassengerApiStub.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(LAT, LNG);
        // MapActivity passes these stored codes to getCompany when it is created.
        Dao.instance().getPreferences().edit().putString(PFK.CITYCODE, "0755").putString(PFK.ADCODE, "440305").apply();
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("科技园");
        place.setAddressLine(0, "广东省深圳市南山区科技园");
        places = new ArrayList<>();
        places.add(place);
    }

    public static void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Hands the fix to Robolectric's shadow location manager as the device's new network
        // position.
        shadowOf(manager).simulateLocation(fix);
    }

    /**
     * Stores the passenger's profile and the login flag, as a logged-in session does.
     */
    public static void login(long passengerId) {
        // blockingFirst waits for the profile reply; savePassenger stores its id, company and
        // other fields before the login flag is set.
        PassengerUtil.savePassenger(BaseApi.getInstance().service.updateUserInfo(passengerId, APPCfg.APP_KEY).blockingFirst());
        Dao.instance().getPreferences().edit().putBoolean(PFK.IS_LOGIN, true).apply();
    }

    protected static String payResult(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Fails the test unless the activity finished with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getStringExtra("pay_result");
    }

    /**
     * The host's geocoder: every point is in the places given above.
     */
    @Implements(Geocoder.class)
    public static class Geocoding {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the point and the count and returns the shared list itself.
            return places;
        }
    }
}
