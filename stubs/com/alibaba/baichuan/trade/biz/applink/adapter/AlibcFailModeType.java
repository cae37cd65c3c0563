// Stands in for AlibcFailModeType of Alibaba's Baichuan trade SDK (not served by any registry): what happens when
// the Taobao app cannot be opened.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpDOWNLOAD
}
