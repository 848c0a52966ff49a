/*
 * Holds a presenter's model and view, set together by setMV, and disposes its tracked
 * subscriptions in onDestroy.
 */
package com.garvoza.client.lib.rxmvp;

public abstract class BasePresenter<M, V> {
    protected M mModel;
    protected V mView;
    protected RxManager mRxManager = new RxManager();

    public void setMV(M model, V view) {
        mModel = model;
        mView = view;
    }

    public void onStart() {
    }

    public void onDestroy() {
        mRxManager.clear();
    }
}
