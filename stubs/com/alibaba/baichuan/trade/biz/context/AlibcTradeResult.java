// Stands in for AlibcTradeResult of Alibaba's Baichuan trade SDK (not served by any registry): the outcome of a
// cart or payment made in a Taobao page. The stand-in never completes a trade, so it never makes one.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public Object resultType;
    public Object payResult;
}
