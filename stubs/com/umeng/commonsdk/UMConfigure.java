/*
 * Stand-in for the UMeng SDK's UMConfigure (com.umeng.commonsdk), a service of another company
 * that can't be had here: the set-up the application runs. The stand-in share service needs no
 * keys, so there is nothing to set up.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
