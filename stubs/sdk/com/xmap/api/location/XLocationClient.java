/*
 * Stand-in for the map vendor's location SDK, which can't be had here: a fix is the host's last
 * known location (android.location.LocationManager).
 */
package com.xmap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class XLocationClient {
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private XLocationClientOption option = new XLocationClientOption();
    private XLocationListener listener;
    private boolean started;

    public XLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(XLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(XLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Delivers the host's last known fix to the listener on the main thread, or null when it has none.
     * The client counts as started until then.
     */
    public void startLocation() {
        started = true;
        String[] providers = option.gpsFirst
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        Location last = null;
        for (String provider : providers) {
            if (last == null) {
                last = locationManager.getLastKnownLocation(provider);
            }
        }
        XLocation location = last == null ? null : new XLocation(last);
        mainHandler.post(() -> {
            started = false;
            listener.onLocationChanged(location);
        });
    }

    public void onDestroy() {
        started = false;
    }
}
