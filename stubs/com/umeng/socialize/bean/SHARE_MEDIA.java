/*
 * Stand-in for the UMeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean), a service of another
 * company that can't be had here: the platforms this app shares to or signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
