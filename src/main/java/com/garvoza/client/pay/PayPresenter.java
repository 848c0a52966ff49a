/*
 * Runs a payment for the order fixed at construction. It puts the view in the wait state and sends
 * the payment. A reply with code 1 switches the view to paySucceed and tells it so. Any other
 * code, or a failed request, shows waitFail and a toast with the message.
 */
package com.garvoza.client.pay;

import android.content.Context;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;

import io.reactivex.disposables.Disposable;

public class PayPresenter extends PayContract.PPresenter {
    private final long orderId;

    public PayPresenter(Context context, long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void pay(String payMode) {
        // A null mode stops here with a toast, before the view state or the network is touched.
        if (payMode == null) {
            Toastly.e("请选择支付方式");
            return;
        }
        mView.switchStatus(PayContract.PayState.wait);
        mModel.pay(orderId, payMode).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Tracked so the presenter's onDestroy disposes a request still in flight.
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes res) {
                if (res.code == 1) {
                    mView.switchStatus(PayContract.PayState.paySucceed);
                    mView.paySucceed();
                } else {
                    // A non-1 code goes through onError, giving the same state and toast as a
                    // network failure.
                    onError(new Exception(res.msg));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.switchStatus(PayContract.PayState.waitFail);
                Toastly.e(e.getMessage());
            }
        });
    }
}
