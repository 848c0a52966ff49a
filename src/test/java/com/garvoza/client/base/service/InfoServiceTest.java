/*
 * Checks that InfoService.allTask reports the push device id and saves the passenger profile only
 * for a logged-in member, and sends nothing otherwise. Each test sets the login state in
 * preferences, runs the started service by hand, then reads PassengerApiStub's in-memory passenger
 * row and the preferences.
 */
package com.garvoza.client.base.service;

import android.app.Application;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.garvoza.client.Hosted;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.PFK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apiserver.PassengerApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InfoServiceTest extends Hosted {
    private static void runAllTask(boolean loggedIn) {
        // The member id and login flag must be in preferences before allTask runs.
        Dao.instance().getPreferences().edit().putLong(PFK.MEMBER_ID, 1).putBoolean(PFK.IS_LOGIN, loggedIn).apply();
        Application app = RuntimeEnvironment.getApplication();
        InfoService.allTask(app);
        // Under Robolectric, allTask only records the service intent, so the service is built from
        // that intent and its start command is run here. Without this step nothing would be sent.
        Robolectric.buildService(InfoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void loggedInAllTaskSendsDeviceAndSavesProfile() {
        runAllTask(true);
        // The push factory keeps one device id for the whole run, so this value matches the one
        // the service sent.
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        // The server's device endpoint stores the information parameter as device.information on
        // the passenger row.
        assertEquals(deviceId, PassengerApiStub.row("passengers", "1").getAsJsonObject("device").get("information").getAsString());
        assertEquals("张三", Dao.instance().getPreferences().getString(PFK.NAME, null));
        assertEquals(true, Dao.instance().getPreferences().getBoolean(PFK.CAN_SIGN, false));
    }

    @Test
    public void loggedOutSendsNothing() {
        runAllTask(false);
        // A missing device object means no device request reached the server.
        assertNull(PassengerApiStub.row("passengers", "1").get("device"));
        assertNull(Dao.instance().getPreferences().getString(PFK.NAME, null));
    }
}
