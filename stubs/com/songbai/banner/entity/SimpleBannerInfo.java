/*
 * Stand-in for the banner library's SimpleBannerInfo (com.songbai.banner.entity), which no
 * registry serves: the base of every model handed to XBanner.setBannerData; the model says
 * which image it shows (a URL, or whatever the subclass returns).
 */
package com.songbai.banner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
