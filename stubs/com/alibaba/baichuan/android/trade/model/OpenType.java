// Stands in for OpenType of Alibaba's Baichuan trade SDK (not served by any registry): how a Taobao page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native
}
