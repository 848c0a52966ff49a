/*
 * Drives a map screen by joining a one-shot location client and a reverse geocoder to the view,
 * and by loading running orders, activities, notices and company business data through mModel. A
 * location fix arrives in onLocationChanged, which moves the map and records the point; geoFrom
 * starts a reverse lookup whose answer comes back in onRegeocodeSearched as a Site for the view.
 * The fromOnResume flag is shared between moveLocIfNecessary, which sets it, and
 * onLocationChanged, which reads and clears it. Every network subscription adds its Disposable to
 * mRxManager, and onDestroy releases the location client.
 */
package com.garvoza.client.base.presenter;

import android.content.Context;

import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.OnMsg;
import com.garvoza.client.base.pojo.RunOrders;
import com.garvoza.client.base.service.InfoService;
import com.garvoza.client.base.util.EM;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.utils.XLogger;
import com.xmap.api.location.XLocation;
import com.xmap.api.location.XLocationClient;
import com.xmap.api.location.XLocationClientOption;
import com.xmap.api.location.XLocationListener;
import com.xmap.api.services.geocoder.XGeocodeSearch;
import com.xmap.api.services.geocoder.XRegeocodeAddress;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The presenter registers itself as both the location listener and the geocode listener in the
 * constructor, so both callbacks land in this class.
 */
public class MapPresenter extends MapContract.Presenter implements XLocationListener, XGeocodeSearch.OnGeocodeSearchListener {

    private static final String TAG_LOG = "MapPresenter";
    /**
     * Configured in the constructor with setOnceLocation(true), so a fix is requested through
     * startLocation in loc or moveLocIfNecessary rather than streamed.
     */
    private XLocationClient mLocationClientSingle;
    private XGeocodeSearch geocodeSearch;
    /**
     * mLastLat and mLastLng hold the last accepted fix. lat and lng hold the point last sent to
     * geoFrom, so the geocode callback can attach those coordinates to its result.
     */
    private double mLastLat, mLastLng, lat, lng;
    /**
     * True only from a moveLocIfNecessary start until the next onLocationChanged, where it makes
     * that single fix move the map only when it is far enough from the saved point.
     */
    private boolean fromOnResume = false;

    public MapPresenter(Context context) {
        mLocationClientSingle = LBS.getLocationClient(context);
        // Options: network positioning is not forced behind GPS, requests time out after 30000 ms,
        // the address is requested with the fix, and the location cache is turned off.
        XLocationClientOption mOption = new XLocationClientOption();
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(true);
        mOption.setSensorEnable(true);
        mOption.setLocationCacheEnable(false);
        mLocationClientSingle.setLocationOption(mOption);
        mLocationClientSingle.setLocationListener(this);

        geocodeSearch = LBS.getWSFactory().createGeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);

        // Building the presenter starts InfoService to upload device details and refresh the
        // passenger; the service itself skips the work when nobody is logged in.
        InfoService.allTask(context);
    }

    /**
     * Both queries return at once without a request when the user is not logged in.
     */
    @Override
    public void onStart() {
        super.onStart();
        queryRunOrder();
        queryActive();
    }

    /**
     * Public so the view can also set the baseline that a resume fix is measured against; until it
     * is first called, that baseline is 0.0, 0.0.
     */
    public void saveLL(double lat, double lng) {
        this.mLastLat = lat;
        this.mLastLng = lng;
    }

    private void queryActive() {
        if (!EM.isLogin()) {
            return;
        }
        mModel.queryActives().subscribe(new BO<List<Actives.Active>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(List<Actives.Active> actives) {
                // A null or empty list is dropped so the view keeps whatever it already shows;
                // errors are only printed, and the view is not told.
                if (actives != null && !actives.isEmpty()) {
                    mView.showActive(actives);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void queryRunOrder() {
        if (!EM.isLogin()) {
            return;
        }

        mModel.queryRunOrders().subscribe(new BO<RunOrders>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(RunOrders runOrders) {
                // Only a non-empty order list reaches the view; an empty result leaves the
                // previous display untouched.
                if (runOrders.orders != null && !runOrders.orders.isEmpty()) {
                    mView.showRunOrders(runOrders.orders);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void queryNoticeById(long id) {
        if (!EM.isLogin()) {
            return;
        }
        mModel.queryNoticeById(id).subscribe(new BO<OnMsg>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(OnMsg msg) {
                // Only the msg text of the notice is handed to the view.
                mView.showNotice(msg.msg);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * fromOnResume stays false on this path, so the fix that follows always recenters the map.
     */
    @Override
    public void loc() {
        // startLocation is only called while the client is idle; a request that is still running
        // is left to deliver its fix.
        if (null != mLocationClientSingle && !mLocationClientSingle.isStarted()) {
            mLocationClientSingle.startLocation();
        }
    }

    /**
     * If the client is already running, the flag is not set, so the fix already in flight moves
     * the map unconditionally.
     */
    public void moveLocIfNecessary() {
        // 开启坐标定位
        if (null != mLocationClientSingle && !mLocationClientSingle.isStarted()) {
            fromOnResume = true;
            mLocationClientSingle.startLocation();
        }
    }

    /**
     * Same request as switchCityCompany; this one hands only businessList to initBusiness, and
     * neither method checks login.
     */
    @Override
    public void getCompany(String cityCode, String adCode) {
        mModel.getCompany(cityCode, adCode).subscribe(new BO<Company>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Company company) {
                mView.initBusiness(company.businessList);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The callback reads lat and lng when it is delivered, so the Site it builds carries the
     * coordinates of the most recent geoFrom call.
     */
    @Override
    public void geoFrom(double latitude, double longitude) {
        lat = latitude;
        lng = longitude;
        XGeocodeSearch.XRegeocodeQuery query = new XGeocodeSearch.XRegeocodeQuery(latitude, longitude, 300);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Passes the whole Company to resetBusiness instead of only its business list.
     */
    @Override
    public void switchCityCompany(String cityCode, String adCode) {
        mModel.getCompany(cityCode, adCode).subscribe(new BO<Company>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Company company) {
                mView.resetBusiness(company);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Example: with fromOnResume set and a saved point, a fix at a distance of 150 gives change
     * 150 > 100 and moves the map, while one at 80 does not; either way saveLL stores the new fix
     * as the next baseline.
     */
    @Override
    public void onLocationChanged(XLocation location) {
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            if (fromOnResume) {
                float change = LBS.calculateLineDistance(lat, lng, mLastLat, mLastLng);
                XLogger.e(TAG_LOG, "位置偏移" + change);
                if (change > 100) {
                    mView.moveLocation(lat, lng);
                }
            } else {
                mView.moveLocation(lat, lng);
            }
            saveLL(lat, lng);
        }
        // Cleared even when location is null, so a failed resume request does not make a later
        // normal fix skip the map move.
        fromOnResume = false;
    }

    @Override
    public void onRegeocodeSearched(XRegeocodeAddress result, int rCode) {
        // Only rCode 666 with a non-null result yields a Site for the view; any other code is just
        // logged and the view gets no answer.
        if (result != null && rCode == 666) {
            Site site = new Site();
            site.lat = lat;
            site.lng = lng;
            site.name = result.getName();
            site.address = result.getFormatAddress();
            XLogger.d(TAG_LOG, result.getName());
            mView.geoFromResult(site);
        } else {
            XLogger.e(TAG_LOG, "error code = " + rCode);
        }
    }

    @Override
    public void onDestroy() {
        // The location client is released before the superclass tears down the rest of the
        // presenter.
        if (mLocationClientSingle != null) {
            mLocationClientSingle.onDestroy();
        }
        super.onDestroy();
    }
}
