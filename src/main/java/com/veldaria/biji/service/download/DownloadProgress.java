/*
 * Holds a download's total byte count and the bytes loaded so far, carried as a progress event
 * over RxBus.
 */
package com.veldaria.biji.service.download;

public class DownloadProgress {
    long total;
    long loaded;

    public long getLoaded() {
        return loaded;
    }

    public long getTotal() {
        return total;
    }

    public DownloadProgress(long total, long loaded) {
        this.total = total;
        this.loaded = loaded;
    }

}
