/*
 * Stand-in for the Taobao trade SDK's AlibcBasePage (com.alibaba.baichuan.android.trade.page), a
 * service of another company that can't be had here: a page AlibcTrade.show opens.
 */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {

    public abstract String getUrl();
}
