/*
 * Stand-in for the Taobao trade SDK's AlibcPage (com.alibaba.baichuan.android.trade.page), a
 * service of another company that can't be had here: a page given by its URL.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {

    private final String mUrl;

    public AlibcPage(String url) {
        mUrl = url;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
}
