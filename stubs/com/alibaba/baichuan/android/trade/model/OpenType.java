/*
 * Stand-in for the Taobao trade SDK's OpenType (com.alibaba.baichuan.android.trade.model), a
 * service of another company that can't be had here: where a trade page opens.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
