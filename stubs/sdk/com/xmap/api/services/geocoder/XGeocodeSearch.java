/*
 * Stand-in for the map vendor's geocoding service, which can't be had here: reverse geocoding asks
 * the host's android.location.Geocoder off the main thread.
 */
package com.xmap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

public class XGeocodeSearch {
    private static final int FOUND = 666;
    private static final int NO_ADDRESS = 1001;
    private final Geocoder geocoder;
    private OnGeocodeSearchListener listener;

    public XGeocodeSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread with code 666 and the place, or with another code and no address
     * when the host knows no place there.
     */
    public void getFromLocationAsyn(XRegeocodeQuery query) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Schedulers.io().scheduleDirect(() -> {
            XRegeocodeAddress address = null;
            try {
                List<Address> found = geocoder.getFromLocation(query.lat, query.lng, 1);
                if (found != null && !found.isEmpty()) {
                    address = new XRegeocodeAddress(found.get(0));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            XRegeocodeAddress result = address;
            mainHandler.post(() -> listener.onRegeocodeSearched(result, result == null ? NO_ADDRESS : FOUND));
        });
    }

    public static class XRegeocodeQuery {
        final double lat;
        final double lng;

        public XRegeocodeQuery(double lat, double lng, float radius) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(XRegeocodeAddress result, int rCode);
    }
}
