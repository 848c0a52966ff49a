/*
 * Defines the pay screen's MVP roles. The view is switched between payment states, the model sends
 * a payment for an order and a mode, and the presenter starts that payment.
 */
package com.garvoza.client.pay;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BasePresenter;

import io.reactivex.Observable;

public interface PayContract {
    enum PayState {normal, wait, waitFail, checkResult, paySucceed, payFail}

    interface PView {
        void switchStatus(PayState state);

        void paySucceed();
    }

    interface Model {
        Observable<BaseRes> pay(long orderId, String payMode);
    }

    abstract class PPresenter extends BasePresenter<Model, PView> {
        public abstract void pay(String payMode);
    }
}
