/*
 * Shows the map screen's results as plain text views and acts as the view side of an MVP trio with
 * MapPresenter and MapModel. onCreate links the presenter to a new MapModel and to this view,
 * hooks the loc button to the presenter and asks for the company of the city and district codes
 * kept in preferences. Lifecycle calls are passed on to the presenter, which calls back the show
 * and move methods. moveLocation asks the presenter to geocode each new point, so every position
 * change also refreshes the site text.
 */
package com.garvoza.client.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.garvoza.client.R;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.model.MapModel;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.RunOrders;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.PFK;
import com.garvoza.client.lib.app.AppActivity;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The map screen, the launcher. No map is drawn: each result shows as text.
 */
public class MapActivity extends AppActivity implements MapContract.View {
    /**
     * Left package-private; MapActivityTest, in the same package, calls the presenter through this
     * field.
     */
    MapPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_map);
        mPresenter = new MapPresenter(this);
        // Sets the model and view fields that BasePresenter holds, before the presenter calls
        // below use them.
        mPresenter.setMV(new MapModel(), this);
        findViewById(R.id.loc).setOnClickListener(v -> mPresenter.loc());
        SharedPreferences preferences = Dao.instance().getPreferences();
        // Codes that were never stored reach the presenter as empty strings, not null.
        mPresenter.getCompany(preferences.getString(PFK.CITYCODE, ""), preferences.getString(PFK.ADCODE, ""));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.moveLocIfNecessary();
    }

    @Override
    protected void onDestroy() {
        // BasePresenter.onDestroy disposes the tracked subscriptions, so results that arrive late
        // stop reaching this view.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * String.valueOf prints a list in its bracketed toString form, such as [a, b], and a null as
     * the text null.
     */
    private void show(int id, Object value) {
        ((TextView) findViewById(id)).setText(String.valueOf(value));
    }

    @Override
    public void showActive(List<Actives.Active> actives) {
        show(R.id.actives, actives.stream().map(active -> active.title).collect(Collectors.toList()));
    }

    @Override
    public void showRunOrders(List<RunOrders.Order> orders) {
        // Each order is shown as '#id ¥amount'; for example, id 101 with 32.5 becomes #101 ¥32.5.
        show(R.id.runOrders, orders.stream().map(order -> "#" + order.id + " ¥" + order.amount).collect(Collectors.toList()));
    }

    @Override
    public void showNotice(String notice) {
        show(R.id.notice, notice);
    }

    @Override
    public void initBusiness(List<String> businessList) {
        show(R.id.business, businessList);
    }

    @Override
    public void resetBusiness(Company company) {
        show(R.id.business, company.businessList);
    }

    @Override
    public void moveLocation(double lat, double lng) {
        show(R.id.location, lat + "," + lng);
        // Every shown position is also geocoded, so the site text keeps up with the location.
        mPresenter.geoFrom(lat, lng);
    }

    @Override
    public void geoFromResult(Site site) {
        show(R.id.site, site.name + " " + site.address);
    }
}
