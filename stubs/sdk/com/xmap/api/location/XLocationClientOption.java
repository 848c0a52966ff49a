/*
 * Stand-in for the map vendor's location options. Only the provider order matters for the host's
 * last known fix; the other settings are taken and have no effect here.
 */
package com.xmap.api.location;

public class XLocationClientOption {
    boolean gpsFirst;

    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public void setHttpTimeOut(long timeOut) {
    }

    public void setInterval(long interval) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setOnceLocation(boolean onceLocation) {
    }

    public void setSensorEnable(boolean sensorEnable) {
    }

    public void setLocationCacheEnable(boolean cacheEnable) {
    }
}
