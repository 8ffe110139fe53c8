/*
 * Ends an upstream Observable when the given lifecycle stream emits the chosen event. The
 * constructor is package-private, so instances come from RxLifecycle's manager.
 */
package com.elraren.beishe.lifecyele;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;

/***
 * 组合到 Observable 上后，生命周期发出指定事件时结束该 Observable（之后的数据不再下发）。
 */
public class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

    private final Observable<ActivityLifecycle> mLifecycle;
    private final ActivityLifecycle mEvent;

    LifecycleTransformer(Observable<ActivityLifecycle> lifecycle, ActivityLifecycle event) {
        mLifecycle = lifecycle;
        mEvent = event;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // takeUntil completes and disposes the upstream on the first matching event; events of
        // other kinds fail the filter and change nothing.
        return upstream.takeUntil(mLifecycle.filter(new Predicate<ActivityLifecycle>() {
            @Override
            public boolean test(ActivityLifecycle activityLifecycle) {
                return activityLifecycle == mEvent;
            }
        }));
    }
}
