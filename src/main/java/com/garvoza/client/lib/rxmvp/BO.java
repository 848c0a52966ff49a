/*
 * Observer base that ignores completion, so subclasses supply only onSubscribe, onNext and
 * onError.
 */
package com.garvoza.client.lib.rxmvp;

import io.reactivex.Observer;

public abstract class BO<T> implements Observer<T> {
    @Override
    public void onComplete() {
    }
}
