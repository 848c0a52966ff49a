/*
 * Declares the three roles of the map screen's MVP. View takes callbacks that put results on
 * screen, and each Model query returns an Observable from the API. The abstract Presenter joins
 * the two through BasePresenter's model and view fields. The presenter takes user and lifecycle
 * actions, calls the model and pushes the results back to the view.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.OnMsg;
import com.garvoza.client.base.pojo.RunOrders;
import com.garvoza.client.lib.rxmvp.BasePresenter;

import io.reactivex.Observable;

import java.util.List;

public interface MapContract {
    interface View {
        void showActive(List<Actives.Active> actives);

        void showRunOrders(List<RunOrders.Order> orders);

        void showNotice(String notice);

        void initBusiness(List<String> businessList);

        /**
         * Takes the whole Company reply, where initBusiness takes only a list.
         */
        void resetBusiness(Company company);

        void moveLocation(double lat, double lng);

        void geoFromResult(Site site);
    }

    interface Model {
        Observable<List<Actives.Active>> queryActives();

        Observable<RunOrders> queryRunOrders();

        Observable<OnMsg> queryNoticeById(long id);

        Observable<Company> getCompany(String cityCode, String adCode);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void queryRunOrder();

        public abstract void queryNoticeById(long id);

        public abstract void loc();

        public abstract void getCompany(String cityCode, String adCode);

        public abstract void geoFrom(double latitude, double longitude);

        public abstract void switchCityCompany(String cityCode, String adCode);
    }
}
