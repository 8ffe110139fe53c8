/*
 * Stand-in for the Taobao trade SDK's AlibcTaokeParams (com.alibaba.baichuan.android.trade.model),
 * a service of another company that can't be had here: the affiliate parameters of a trade; this
 * app always passes null.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
