// Stands in for AlibcShowParams of Alibaba's Baichuan trade SDK (not served by any registry): how AlibcTrade
// shows a page. The stand-in keeps the values; AlibcTrade always hands the page to a WebView or a VIEW intent.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    private OpenType openType;
    private AlibcFailModeType nativeOpenFailedMode;
    private String backUrl;

    public AlibcShowParams() {
        this(OpenType.Auto);
    }

    public AlibcShowParams(OpenType openType) {
        this.openType = openType;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType nativeOpenFailedMode) {
        this.nativeOpenFailedMode = nativeOpenFailedMode;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
