package com.elraren.beishe.event;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * APP 全局事件总线
 */
@SuppressWarnings("unused")
public class RxBus {

    private Relay<Object> mBus;
    private static volatile RxBus sRxBus;

    /**
     * Serialized so accept() may be called from several threads at once without breaking the
     * relay's ordering contract.
     */
    private RxBus() {
        mBus = PublishRelay.create().toSerialized();
    }

    /**
     * Double-checked lazy creation; sRxBus is volatile, so a bus seen outside the lock is fully
     * built.
     */
    public static RxBus getInstance() {
        if (sRxBus == null) {
            synchronized (RxBus.class) {
                if (sRxBus == null) {
                    sRxBus = new RxBus();
                }
            }
        }

        return sRxBus;
    }

    /**
     * 发送事件
     *
     * @param object 事件（可以是继承 {@link Object} 的对象
     */
    public void send(Object object) {
        // Delivered only to observers already subscribed; nothing is replayed to later
        // subscribers.
        mBus.accept(object);
    }

    /**
     * 转化为Observable
     *
     * @param <T>   transform 的类型
     * @param tClass 要从 {@link Relay} 中的数据 转换 成那个类型
     * @return {@link Observable}
     */
    public <T> Observable<T> toObservable(Class<T> tClass) {
        return mBus.ofType(tClass);
    }

    /**
     * 注册事件（监听式）
     *
     * @param <T>        发送事件 的类型
     * @param tClass      发送事件的类型
     * @param scheduler  观察者 线程
     * @param subscriber 订阅者
     * @return 监听的申请标志 用于 解除监听 {@link #unregister(Disposable)}
     */
    public <T> Disposable register(Class<T> tClass, Scheduler scheduler, Consumer<T> subscriber) {
        // observeOn only moves delivery; send() still runs on the caller's thread.
        return toObservable(tClass)
            .observeOn(scheduler)
            .subscribe(subscriber);
    }

    /**
     * 注册事件（监听式）
     *
     * @param <T>        发送事件 的类型
     * @param tClass      发送事件的类型
     * @param scheduler  观察者 线程
     * @param subscriber 订阅者
     * @return 监听的申请标志 用于 解除监听 {@link #unregister(Disposable)}
     */
    public <T> Disposable register(Class<T> tClass, Scheduler scheduler, Consumer<T> subscriber,
        Consumer subscriber2, Action subscriber3, Consumer subscriber4) {
        return toObservable(tClass)
            .observeOn(scheduler)
            .subscribe(subscriber, subscriber2, subscriber3, subscriber4);
    }

    /**
     * 注册事件（监听式）
     *
     * @param <T>        发送事件 的类型
     * @param tClass      发送事件的类型
     * @param scheduler  观察者 线程
     * @param subscriber 订阅者
     * @return 监听的申请标志 用于 解除监听 {@link #unregister(Disposable)}
     */
    public <T> Disposable register(Class<T> tClass, Scheduler scheduler, Consumer<T> subscriber,
        Consumer subscriber2, Action subscriber3) {
        return toObservable(tClass)
            .observeOn(scheduler)
            .subscribe(subscriber, subscriber2, subscriber3);
    }

    /**
     * 注册事件（监听式）
     *
     * @param <T>        发送事件 的类型
     * @param tClass      发送事件的类型
     * @param scheduler  观察者 线程
     * @param subscriber 订阅者
     * @return 监听的申请标志 用于 解除监听 {@link #unregister(Disposable)}
     */
    public <T> Disposable register(Class<T> tClass, Scheduler scheduler, Consumer<T> subscriber,
        Consumer subscriber2) {
        return toObservable(tClass)
            .observeOn(scheduler)
            .subscribe(subscriber, subscriber2);
    }

    /**
     * 注册事件（监听式）
     *
     * @param <T>        发送事件 的类型
     * @param tClass      发送事件的类型
     * @param subscriber 订阅者（ 观察者线程 为 android 主线程
     * @return 监听的申请标志 用于 解除监听 {@link #unregister(Disposable)}
     */
    public <T> Disposable register(Class<T> tClass, Consumer<T> subscriber) {
        return toObservable(tClass)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber);
    }

    /**
     * 注册事件（监听式）
     *
     * @param <T>        发送事件 的类型
     * @param tClass      发送事件的类型
     * @param subscriber 订阅者（ 观察者线程 为 android 主线程
     * @return 监听的申请标志 用于 解除监听 {@link #unregister(Disposable)}
     */
    public <T> Disposable register(Class<T> tClass, Consumer<T> subscriber, Consumer subscriber2,
        Action subscriber3, Consumer subscriber4) {
        return toObservable(tClass)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber, subscriber2, subscriber3, subscriber4);
    }

    /**
     * 注册事件（监听式）
     *
     * @param <T>        发送事件 的类型
     * @param tClass      发送事件的类型
     * @param subscriber 订阅者（ 观察者线程 为 android 主线程
     * @return 监听的申请标志 用于 解除监听 {@link #unregister(Disposable)}
     */
    public <T> Disposable register(Class<T> tClass, Consumer<T> subscriber, Consumer subscriber2,
        Action subscriber3) {
        return toObservable(tClass)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber, subscriber2, subscriber3);
    }

    /**
     * 注册事件（监听式）
     *
     * @param <T>        发送事件 的类型
     * @param tClass      发送事件的类型
     * @param subscriber 订阅者（ 观察者线程 为 android 主线程
     * @return 监听的申请标志 用于 解除监听 {@link #unregister(Disposable)}
     */
    public <T> Disposable register(Class<T> tClass, Consumer<T> subscriber, Consumer subscriber2) {
        return toObservable(tClass)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber, subscriber2);
    }

    /**
     * 解除监听事件
     *
     * @param disposable 监听的申请标志
     */
    public void unregister(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
