/*
 * Keeps one Manager per LifecycleOwner in a weak map. The first call for an owner creates its
 * Manager and registers it as a lifecycle observer. The Manager forwards each Lifecycle.Event as
 * an ActivityLifecycle value into a BehaviorSubject, and the transformers it hands out end streams
 * when the chosen value appears. On ON_DESTROY the Manager unregisters itself and drops its map
 * entry, so a later call for that owner creates a fresh one.
 */
package com.elraren.beishe.lifecyele;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/***
 * 把 Activity / Fragment 的生命周期转成 ActivityLifecycle 事件流，
 * with(...) 得到的 LifecycleManager 生成的 LifecycleTransformer 在页面销毁时结束数据流。
 */
public final class RxLifecycle {

    /**
     * Weak keys let an owner be collected even if its entry was never removed.
     */
    private static final Map<LifecycleOwner, Manager> MANAGERS = new WeakHashMap<>();

    /**
     * 在 Activity 的 onCreate 中调用，开始记录它的生命周期
     */
    public static void injectRxLifecycle(Activity activity) {
        // Activities that are not a LifecycleOwner are skipped silently here.
        if (activity instanceof LifecycleOwner) {
            of((LifecycleOwner) activity);
        }
    }

    public static LifecycleManager with(Activity activity) {
        // Unlike injectRxLifecycle, this casts without checking, so an activity that is not a
        // LifecycleOwner throws ClassCastException.
        return of((LifecycleOwner) activity);
    }

    public static LifecycleManager with(Fragment fragment) {
        return of(fragment);
    }

    /**
     * Synchronized so two callers cannot create two Managers for one owner. Adding the observer
     * makes the Lifecycle deliver the events up to the owner's current state, so a late call still
     * receives onCreate and the events after it.
     */
    private static synchronized Manager of(LifecycleOwner owner) {
        Manager manager = MANAGERS.get(owner);
        if (manager == null) {
            manager = new Manager();
            MANAGERS.put(owner, manager);
            owner.getLifecycle().addObserver(manager);
        }
        return manager;
    }

    private static synchronized void remove(LifecycleOwner owner) {
        MANAGERS.remove(owner);
    }

    private static class Manager implements LifecycleManager, GenericLifecycleObserver {

        /**
         * A BehaviorSubject replays the latest event to each new subscriber; a transformer
         * subscribed after onPause first sees onPause.
         */
        private final BehaviorSubject<ActivityLifecycle> mSubject = BehaviorSubject.create();

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            switch (event) {
                case ON_CREATE:
                    mSubject.onNext(ActivityLifecycle.onCreate);
                    break;
                case ON_START:
                    mSubject.onNext(ActivityLifecycle.onStart);
                    break;
                case ON_RESUME:
                    mSubject.onNext(ActivityLifecycle.onResume);
                    break;
                case ON_PAUSE:
                    mSubject.onNext(ActivityLifecycle.onPause);
                    break;
                case ON_STOP:
                    mSubject.onNext(ActivityLifecycle.onStop);
                    break;
                case ON_DESTROY:
                    mSubject.onNext(ActivityLifecycle.onDestroy);
                    // Unregistering and removing the map entry here means no events reach this
                    // Manager after destroy, and it can be collected.
                    source.getLifecycle().removeObserver(this);
                    remove(source);
                    break;
                default:
                    break;
            }
        }

        @Override
        public <T> LifecycleTransformer<T> bindOnDestroy() {
            return bindToActivityLifecycle(ActivityLifecycle.onDestroy);
        }

        @Override
        public <T> LifecycleTransformer<T> bindToActivityLifecycle(ActivityLifecycle activityLifecycle) {
            // Each call builds a new transformer, but all of them share this one subject.
            return new LifecycleTransformer<>(mSubject, activityLifecycle);
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            // The default binding ends streams on destroy.
            return bindOnDestroy();
        }

        @Override
        public Observable<ActivityLifecycle> getActivityLifecycle() {
            return mSubject;
        }
    }
}
