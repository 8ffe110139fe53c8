/*
 * Declares three generic factories for LifecycleTransformer (bound to onDestroy, to a chosen
 * ActivityLifecycle stage, or with no stage given) and an Observable of ActivityLifecycle stages.
 */
package com.elraren.beishe.lifecyele;

import io.reactivex.Observable;

/***
 * 定义一个接口LifecycleManager，
 * 主要是方便根据我们自定义的生命周期ActivityLifecycle来控制变换过程。
 */
public interface LifecycleManager {
    <T> LifecycleTransformer<T> bindOnDestroy();

    <T> LifecycleTransformer<T> bindToActivityLifecycle(ActivityLifecycle activityLifecycle);

    <T> LifecycleTransformer<T> bindToLifecycle();

    Observable<ActivityLifecycle> getActivityLifecycle();
}
