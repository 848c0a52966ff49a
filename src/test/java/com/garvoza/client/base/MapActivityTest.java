/*
 * Checks the map screen against the API server that Hosted sets up, with schedulers made
 * synchronous so each value is on screen as soon as setup or a call returns. Each test builds the
 * activity through create, start and resume, then reads its text views by id.
 */
package com.garvoza.client.base;

import android.widget.TextView;

import com.garvoza.client.Hosted;
import com.garvoza.client.R;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.PFK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MapActivityTest extends Hosted {
    private static MapActivity launch() {
        return Robolectric.buildActivity(MapActivity.class).setup().get();
    }

    private static String text(MapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void runningOrdersAndActivesShowOnlyLoggedInAndNonEmpty() {
        login(1);
        MapActivity activity = launch();
        // Lists print through toString, as MapActivity.show formats them; passenger 1 is expected
        // to have two running orders and two actives.
        assertEquals("[#101 ¥32.5, #102 ¥80.0]", text(activity, R.id.runOrders));
        assertEquals("[新用户首单立减, 周末打车八折]", text(activity, R.id.actives));
        // Clearing the flag alone counts as logged out, even though the profile stays stored.
        Dao.instance().getPreferences().edit().putBoolean(PFK.IS_LOGIN, false).apply();
        activity = launch();
        assertEquals("", text(activity, R.id.runOrders) + text(activity, R.id.actives));
        // With passenger 2 logged in, both views are expected to stay blank as well.
        login(2);
        activity = launch();
        assertEquals("", text(activity, R.id.runOrders) + text(activity, R.id.actives));
    }

    @Test
    public void noticeShowsByIdWhenLoggedIn() {
        MapActivity activity = launch();
        activity.mPresenter.queryNoticeById(2);
        // Not logged in yet, so no notice text is expected.
        assertEquals("", text(activity, R.id.notice));
        login(1);
        activity.mPresenter.queryNoticeById(2);
        assertEquals("新版本已发布", text(activity, R.id.notice));
    }

    @Test
    public void resumeMovesTheMapOnlyPastHundredMetres() {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity activity = controller.get();
        assertEquals(LAT + "," + LNG, text(activity, R.id.location));
        // 0.00036 degrees of latitude is about 40 m, under the 100 m in the test's name, so the
        // shown location should stay.
        locate(LAT + 0.00036, LNG);
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(LAT + "," + LNG, text(activity, R.id.location));
        // 0.00172 degrees is about 191 m from the shown point, so resume is expected to move it.
        locate(LAT + 0.00172, LNG);
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals((LAT + 0.00172) + "," + LNG, text(activity, R.id.location));
        locate(LAT + 0.0018, LNG);
        // This fix is only about 9 m from the last one, yet pressing loc is expected to show it
        // anyway.
        activity.findViewById(R.id.loc).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals((LAT + 0.0018) + "," + LNG, text(activity, R.id.location));
    }

    @Test
    public void placeShowsOnlyWhenTheGeocoderFindsOne() {
        assertEquals("科技园 广东省深圳市南山区科技园", text(launch(), R.id.site));
        // An empty geocoder result is expected to leave the site text blank.
        places = new ArrayList<>();
        assertEquals("", text(launch(), R.id.site));
    }

    @Test
    public void companyFillsAndResetsTheBusinessList() {
        MapActivity activity = launch();
        assertEquals("[专车, 快车]", text(activity, R.id.business));
        // Another city and district are expected to give a company with a single business.
        activity.mPresenter.switchCityCompany("020", "440106");
        assertEquals("[出租车]", text(activity, R.id.business));
    }
}
