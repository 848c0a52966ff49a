/*
 * Defines the recharge screen's MVP roles. The view is switched between payment states, the model
 * sends a top-up amount and mode, and the presenter starts it.
 */
package com.garvoza.client.pay;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BasePresenter;

import io.reactivex.Observable;

public interface RechargeContract {
    enum PayState {normal, wait, waitFail, paySucceed}

    interface RView {
        void switchStatus(PayState state);

        void paySucceed();
    }

    interface Model {
        Observable<BaseRes> recharge(double money, String mode);
    }

    abstract class RPresenter extends BasePresenter<Model, RView> {
        public abstract void recharge(double money, String mode);
    }
}
