/*
 * Stand-in for the Taobao trade SDK's AlibcTradeResult
 * (com.alibaba.baichuan.trade.biz.context), a service of another company that can't be had here:
 * the result of a paid trade. The stand-in never reports a paid trade, so none is ever made.
 */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
