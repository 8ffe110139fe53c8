/*
 * Stand-in for the Taobao trade SDK's AlibcShowParams (com.alibaba.baichuan.android.trade.model),
 * a service of another company that can't be had here: how a trade page is shown.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    private final OpenType mOpenType;
    private final boolean mClientTypeTaobaoOnly;

    public AlibcShowParams(OpenType openType, boolean clientTypeTaobaoOnly) {
        mOpenType = openType;
        mClientTypeTaobaoOnly = clientTypeTaobaoOnly;
    }
}
