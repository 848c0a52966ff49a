/*
 * Runs a recharge by putting the view in the wait state and sending the request. A reply with code
 * 1 moves the view to paySucceed and tells it so. Any other code, or a failure, shows waitFail and
 * toasts the message.
 */
package com.garvoza.client.pay;

import android.content.Context;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;

import io.reactivex.disposables.Disposable;

public class RechargePresenter extends RechargeContract.RPresenter {
    public RechargePresenter(Context context) {
    }

    @Override
    public void recharge(double money, String mode) {
        mView.switchStatus(RechargeContract.PayState.wait);
        mModel.recharge(money, mode).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Tracked so onDestroy disposes the request if the screen closes first.
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes res) {
                if (res.code == 1) {
                    mView.switchStatus(RechargeContract.PayState.paySucceed);
                    mView.paySucceed();
                } else {
                    // A non-1 code is routed through onError, giving the same waitFail state and
                    // toast as a network failure.
                    onError(new Exception(res.msg));
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.switchStatus(RechargeContract.PayState.waitFail);
                Toastly.e(e.getMessage());
            }
        });
    }
}
