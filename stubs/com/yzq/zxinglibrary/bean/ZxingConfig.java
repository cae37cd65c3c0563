// Stands in for ZxingConfig of the zxinglibrary scanner (com.yzq, not served by any registry), under the
// decompiled setter names the app calls: c(boolean) beep, d(boolean) shake, b(boolean) decode bar codes,
// c(int) corner colour, a(int) frame line colour, b(int) scan line colour, a(boolean) full-screen scan.
// It travels to CaptureActivity as the "zxingConfig" extra.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private boolean playBeep = true;
    private boolean shake = true;
    private boolean decodeBarCode = true;
    private boolean fullScreenScan = true;
    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;

    public void c(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void d(boolean shake) {
        this.shake = shake;
    }

    public void b(boolean decodeBarCode) {
        this.decodeBarCode = decodeBarCode;
    }

    public void a(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }

    public void c(int reactColor) {
        this.reactColor = reactColor;
    }

    public void a(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public void b(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }
}
