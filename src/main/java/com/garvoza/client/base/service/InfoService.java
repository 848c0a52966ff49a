/*
 * Runs background account upkeep as an Android started service: the static allTask and putDevice
 * helpers send an Intent carrying one of two actions, and onStartCommand picks the work from that
 * action. The device upload and the passenger refresh are Retrofit Observables; handle subscribes
 * to them, keeps each Disposable in rxManager and stops the service after the first item or error.
 * onDestroy then clears rxManager.
 */
package com.garvoza.client.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.util.EM;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.PFK;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.app.XApp;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.DataException;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.login.pojo.Passenger;
import com.garvoza.client.login.util.PassengerUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class InfoService extends Service {
    private static final String ACTION_ALL_TASK = "com.garvoza.client.base.service.action.UPDATE_TASK";
    private static final String ACTION_PUT_DEVICE = "com.garvoza.client.base.service.action.UPDATE_DEVICE";

    /**
     * Holds the Disposables of the requests started by handle, so onDestroy can clear them when
     * the service stops.
     */
    private RxManager rxManager = new RxManager();

    /**
     * Starting the service with this action runs both the device upload and the passenger refresh,
     * merged into one stream.
     */
    public static void allTask(Context context) {
        Intent intent = new Intent(context, InfoService.class);
        intent.setAction(ACTION_ALL_TASK);
        context.startService(intent);
    }

    public static void putDevice(Context context) {
        Intent intent = new Intent(context, InfoService.class);
        intent.setAction(ACTION_PUT_DEVICE);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a logged-out user means no request is subscribed.
        if (null != intent && EM.isLogin()) {
            String action = intent.getAction();
            if (ACTION_ALL_TASK.equals(action)) {
                // merge emits items from both sources as they arrive, and the first one to reach
                // handle calls stopSelf.
                handle(Observable.merge(putDevice(), updateUser()));
            } else if (ACTION_PUT_DEVICE.equals(action)) {
                handle(putDevice());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (null != rxManager)
            rxManager.clear();
        super.onDestroy();
    }

    /**
     * Builds strings in the form "%s %s(系统：%s)" and "%s(版本号：%s)"; the passenger id falls back to 0
     * when none is stored, and the request uses the push service's device id as its information
     * field.
     */
    private Observable<BaseRes> putDevice() {
        String phone = String.format(Locale.CHINESE, "%s %s(系统：%s)", SysUtil.getPhoneBrand(), SysUtil.getPhoneModel(), SysUtil.getBuildVersion());
        String appVersion = String.format(Locale.CHINESE, "%s(版本号：%s)", SysUtil.getVersionName(XApp.context()), SysUtil.getVersionCode(XApp.context()));
        long passengerId = Dao.instance().getPreferences().getLong(PFK.MEMBER_ID, 0);
        String deviceToken = PushServiceFactory.getCloudPushService().getDeviceId();
        return BaseApi.getInstance().service.putDevice(phone, appVersion, passengerId, deviceToken, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    /**
     * The wildcard return type lets this Passenger stream be merged with the BaseRes stream of
     * putDevice.
     */
    private Observable<? extends BaseRes> updateUser() {
        long passengerId = Dao.instance().getPreferences().getLong(PFK.MEMBER_ID, 0);
        return BaseApi.getInstance().service.updateUserInfo(passengerId, APPCfg.APP_KEY).compose(savePassenger());
    }

    /**
     * Success is taken from the first onNext, not from onComplete, so any later items or sources
     * count only while the service is still alive.
     */
    private void handle(Observable<BaseRes> observable) {
        observable.subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                rxManager.add(d);
            }

            @Override
            public void onNext(BaseRes baseRes) {
                InfoService.this.stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                InfoService.this.stopSelf();
            }
        });
    }

    /**
     * Runs the check on the io scheduler and delivers on the main thread: a null body fails with
     * -999, a code other than 1 fails with the server's msg and code, and a missing info fails
     * with -999; otherwise the result of PassengerUtil.savePassenger is emitted.
     */
    private ObservableTransformer<Passenger, Passenger> savePassenger() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .map((Passenger passenger) -> {
                    if (passenger == null) {
                        throw new DataException("数据为空", -999);
                    }
                    if (passenger.code != 1) {
                        throw new DataException(passenger.msg, passenger.code);
                    }
                    if (passenger.info == null) {
                        throw new DataException("客户信息异常", -999);
                    }
                    return PassengerUtil.savePassenger(passenger);
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
