/*
 * Stand-in for the UMeng share SDK's PlatformConfig (com.umeng.socialize), a service of another
 * company that can't be had here: the app keys of the platforms. The stand-in platforms need no
 * keys, so they are not kept.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
