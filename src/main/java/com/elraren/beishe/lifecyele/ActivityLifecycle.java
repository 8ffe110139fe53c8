/*
 * Six lifecycle constants, declared in the same order as an Activity's callbacks.
 */
package com.elraren.beishe.lifecyele;

/***
 * 这里定义六个枚举来标识6个生命周期的常量，跟Activity的生命周期一一对应
 */

public enum ActivityLifecycle {
    onCreate,onStart,onResume,onPause,onStop,onDestroy
}
