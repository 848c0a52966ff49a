/*
 * Sends a recharge of the given money and mode through the shared API client, adding the stored
 * member id (0 when absent) and the app key. The request runs on IO and the reply arrives on the
 * main thread.
 */
package com.garvoza.client.pay;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.PFK;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;

public class RechargeModel implements RechargeContract.Model {
    @Override
    public Observable<BaseRes> recharge(double money, String mode) {
        long passengerId = Dao.instance().getPreferences().getLong(PFK.MEMBER_ID, 0);
        return BaseApi.getInstance().service.recharge(passengerId, money, mode, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }
}
