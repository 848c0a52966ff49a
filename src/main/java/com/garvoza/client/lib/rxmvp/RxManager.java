/*
 * Collects subscriptions so that one clear call disposes them all; the container can still take
 * new ones after clearing.
 */
package com.garvoza.client.lib.rxmvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxManager {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable d) {
        disposables.add(d);
    }

    public void clear() {
        disposables.clear();
    }
}
