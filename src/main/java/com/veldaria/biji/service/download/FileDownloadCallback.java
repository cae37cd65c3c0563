/*
 * Saves a Retrofit response body to a file in a given folder and passes progress events to
 * subclass hooks. The constructor subscribes to DownloadProgress events on RxBus and delivers them
 * to onProgress on the Android main thread. onResponse then copies the body to dir/fileName, calls
 * onFileDownloaded and drops the subscription. Retrofit's Callback also declares onFailure, which
 * is not implemented here, so subclasses supply onFailure, onFileDownloaded and onProgress.
 */
package com.veldaria.biji.service.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class FileDownloadCallback implements Callback<ResponseBody> {
    private String dir;
    private String fileName;
    /**
     * Holds the single progress subscription. Once unsubscribed it stays closed, and it is only
     * set up in the constructor, so each instance serves one download.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public FileDownloadCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
        // Subscribing here, before the call runs, catches progress posted while the body is read,
        // since the bus forwards only events posted after subscribing.
        setupSubscription();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Errors from creating or writing the file are printed and reach no hook, so
            // onFileDownloaded is simply not called.
            downloadToFile(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public File downloadToFile(retrofit2.Response<ResponseBody> response) throws Exception {
        InputStream is = null;
        // Each read returns at most 20480 bytes, so a 50000-byte body takes at least three writes,
        // for example 20480, 20480 and 9040.
        byte[] buf = new byte[20480];

        int len = 0;
        FileOutputStream fos = null;
        try {
            File downFile = new File(dir);
            if (!downFile.exists()) {
                downFile.mkdirs();
            }
            is = response.body().byteStream();
            final File file = new File(downFile, fileName);
            // An existing file with the same name is overwritten.
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            onFileDownloaded(file);
            return file;
        } finally {
            // Runs on success and on failure alike, ending progress delivery before the streams
            // are closed.
            cancelSubscription();
            if (is != null) is.close();
            if (fos != null) fos.close();
        }
    }

    private void setupSubscription() {
        subscriptions.add(RxBus.getInstance()
                .toObservable(DownloadProgress.class)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // ofType upstream already passes only DownloadProgress events, so this
                        // cast holds.
                        handleProgress((DownloadProgress) o);
                    }

                    public void handleProgress(DownloadProgress progress) {
                        onProgress(progress.getLoaded(), progress.getTotal());
                    }
                }));
    }

    protected void cancelSubscription() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    public abstract void onFileDownloaded(File file);

    public abstract void onProgress(long currentBytes, long totalBytes);
}
