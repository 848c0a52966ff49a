/*
 * Hands out a new location client on each call and one shared factory for geocode searches. It
 * also measures the straight-line distance between two points.
 */
package com.garvoza.client.lib.lbs;

import android.content.Context;
import android.location.Location;

import com.xmap.api.location.XLocationClient;
import com.xmap.api.services.geocoder.XGeocodeSearch;

/**
 * Entry to the map vendor's location and search services.
 */
public class LBS {
    private static final WSFactory WS_FACTORY = new WSFactory();

    public static XLocationClient getLocationClient(Context context) {
        return new XLocationClient(context);
    }

    public static WSFactory getWSFactory() {
        return WS_FACTORY;
    }

    /**
     * Distance in metres between two points.
     */
    public static float calculateLineDistance(double lat1, double lng1, double lat2, double lng2) {
        // distanceBetween writes the distance into the first slot of this array. For example,
        // 0.00172 degrees of latitude comes to about 191 m.
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    public static class WSFactory {
        public XGeocodeSearch createGeocodeSearch(Context context) {
            return new XGeocodeSearch(context);
        }
    }
}
