/*
 * Each start posts the foreground notification, reads the stored update record, and either fails
 * at once or starts one download. The download uses a Retrofit built on a copy of the shared
 * OkHttp client, with its callbacks on a single background thread. Every outcome is passed back to
 * the main thread through mainHandler, so downloading is read and written only there. finish
 * resets the state, shuts the executor, posts the final event and stops the service.
 */
package com.veldaria.biji.service.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalmenex.http.ApiManager;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.UpdateBean;
import com.dalmenex.network.PreferenceStore;
import com.maosso.applibs.R;
import com.veldaria.biji.service.download.FileDownloadCallback;
import com.veldaria.biji.service.download.ProgressResponseBody;
import com.zalbeto.mss.event.LoadingEvent;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads the new APK that UpdateManager stored under "version_update" into the update folder
 * of the external storage (the folder UpdateManager.clearUpdateDir empties) and then opens the
 * installer. Progress goes to MainActivity as LoadingEvent: 0 started, 1 progress in percent, 2
 * finished, 3 failed. Runs in the foreground while it downloads.
 */
public class DownLoadService extends Service {

    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "download";
    private static final String FILE_PROVIDER = "com.pelrania.msstest.fileProvider";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the start of a download until finish; it blocks a second download while one runs.
     */
    private boolean downloading;
    /**
     * Made for each download and shut down in finish.
     */
    private ExecutorService callbackExecutor;

    interface DownloadApi {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null: the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This comes before the early returns, so every start shows the notification; finish
        // removes it.
        startForeground(NOTIFICATION_ID, buildNotification());
        // A second start while a download runs changes nothing.
        if (downloading) {
            return START_NOT_STICKY;
        }
        // Gson gives null for an empty text, so a missing record takes the failure branch below.
        UpdateBean bean = new Gson().fromJson(PreferenceStore.getInstance().getString("version_update", ""), UpdateBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getPackage_url())) {
            finish(3);
            return START_NOT_STICKY;
        }
        // Set before the request goes out, so a start arriving meanwhile returns at the check
        // above.
        downloading = true;
        download(bean);
        return START_NOT_STICKY;
    }

    private void download(UpdateBean bean) {
        // The shared client, with every response body counting what is read (ProgressResponseBody
        // reports it to FileDownloadCallback).
        OkHttpClient client = RetrofitManager.getInstance().buildOkHttpClient().newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        okhttp3.Response response = chain.proceed(chain.request());
                        return response.newBuilder().body(new ProgressResponseBody(response)).build();
                    }
                })
                .build();
        // Retrofit runs onResponse and onFailure on this thread instead of the main thread.
        callbackExecutor = Executors.newSingleThreadExecutor();
        DownloadApi api = new Retrofit.Builder()
                .baseUrl(ApiManager.getBaseUrl())
                .client(client)
                // The file is written in the callback, so it runs off the main thread.
                .callbackExecutor(callbackExecutor)
                .build()
                .create(DownloadApi.class);
        // The folder is the external storage root plus "/update".
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "update";
        // For example, version "2.1" gives "update_2.1.apk".
        String fileName = "update_" + bean.getVersion() + ".apk";

        EventBus.getDefault().post(new LoadingEvent(0, 0));
        api.download(bean.getPackage_url()).enqueue(new FileDownloadCallback(dir, fileName) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // This runs on the executor thread, so the failure is handed to the main thread by
                // postFinish.
                if (!response.isSuccessful() || response.body() == null) {
                    cancelSubscription();
                    postFinish(3);
                    return;
                }
                try {
                    downloadToFile(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A write error ends the download as failed (state 3), like a bad response.
                    postFinish(3);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                cancelSubscription();
                postFinish(3);
            }

            @Override
            public void onFileDownloaded(final File file) {
                // install and finish touch the service's state, so they are run on the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        install(file);
                        // The installer is started before stopSelf ends the service.
                        finish(2);
                    }
                });
            }

            /**
             * Called on the main thread.
             */
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                // With an unknown length (0 or less) no percent is sent. Multiplying before
                // dividing keeps whole percents: 3,500,000 of 7,000,000 bytes gives 350,000,000 /
                // 7,000,000 = 50.
                if (totalBytes > 0) {
                    EventBus.getDefault().post(new LoadingEvent(1, (int) (currentBytes * 100 / totalBytes)));
                }
            }
        });
    }

    /**
     * Lets the executor thread end the download through finish on the main thread.
     */
    private void postFinish(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(state);
            }
        });
    }

    private void finish(int state) {
        downloading = false;
        if (callbackExecutor != null) {
            callbackExecutor.shutdown();
            callbackExecutor = null;
        }
        // Success reports 100 percent; failure reports 0.
        EventBus.getDefault().post(new LoadingEvent(state, state == 2 ? 100 : 0));
        // true also removes the notification.
        stopForeground(true);
        stopSelf();
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private android.app.Notification buildNotification() {
        // Notification channels exist only from API 26; creating an existing channel again leaves
        // it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在下载安装包")
                .build();
    }
}
