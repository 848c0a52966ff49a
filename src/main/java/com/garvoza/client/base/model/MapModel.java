/*
 * Fetches map-screen data from the passenger API through the shared BaseApi client, adding the app
 * key and the ids kept in preferences. Each query is composed with RxSchedulers.ts(), so the
 * request runs on the IO scheduler and its result arrives on the main thread.
 */
package com.garvoza.client.base.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.OnMsg;
import com.garvoza.client.base.pojo.RunOrders;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.PFK;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;

import java.util.List;

public class MapModel implements MapContract.Model {
    /**
     * Only the preferences object is fetched here; the ids are read at each call, so a login after
     * the model is made changes the ids that later queries send.
     */
    private final SharedPreferences preferences = Dao.instance().getPreferences();

    @Override
    public Observable<List<Actives.Active>> queryActives() {
        // A missing company id is sent as 0, and only the list inside the reply is passed on to
        // subscribers.
        return BaseApi.getInstance().service.queryActivesInfo(1, 10, APPCfg.APP_KEY, preferences.getLong(PFK.COMPANY_ID, 0), 1)
                .map(actives -> actives.actives)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<RunOrders> queryRunOrders() {
        return BaseApi.getInstance().service.queryRunOrders(preferences.getLong(PFK.MEMBER_ID, 0), 10, 1, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<OnMsg> queryNoticeById(long id) {
        return BaseApi.getInstance().service.getNoticeById(id, APPCfg.APP_KEY).compose(RxSchedulers.ts());
    }

    @Override
    public Observable<Company> getCompany(String cityCode, String adCode) {
        return BaseApi.getInstance().service.getCompany(cityCode, adCode, APPCfg.APP_KEY).compose(RxSchedulers.ts());
    }
}
