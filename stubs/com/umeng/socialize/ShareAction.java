// Stands in for ShareAction of Umeng's share SDK (not served by any registry). open shows the share board as a
// list dialog of the display list and added buttons and passes the picked entry to the board listener. share
// hands the text and images (written as PNG files to the external cache folder) to an ACTION_SEND chooser and
// reports onStart, then onResult once it is handed over, or onError when it cannot be.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private final List<UMImage> images = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA media : list) {
            board.add(media.toSnsPlatform());
        }
        return this;
    }

    public ShareAction addButton(String showword, String keyword, String icon, String grayicon) {
        SnsPlatform button = new SnsPlatform();
        button.mShowWord = showword;
        button.mKeyword = keyword;
        button.mIcon = icon;
        button.mGrayIcon = grayicon;
        board.add(button);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        images.add(image);
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        this.images.addAll(Arrays.asList(images));
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The config is ignored, and the board is a plain list of show words, so the icons given to
     * addButton are never drawn. Umeng's board shows each entry with its icon.
     */
    public void open(ShareBoardConfig config) {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = board.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform picked = board.get(which);
                        if (boardListener != null) {
                            boardListener.onclick(picked, picked.mPlatform);
                        }
                    }
                })
                .show();
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            for (UMImage image : images) {
                File file = new File(activity.getExternalCacheDir(), "share_" + System.currentTimeMillis() + "_" + uris.size() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    image.asBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    throw new IllegalStateException("the image could not be stored for sharing", e);
                }
                uris.add(Uri.fromFile(file));
            }
            Intent send = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            send.setType(uris.isEmpty() ? "text/plain" : "image/*");
            if (text != null) {
                send.putExtra(Intent.EXTRA_TEXT, text);
            }
            if (uris.size() == 1) {
                send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else if (uris.size() > 1) {
                send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            String title = platform != null ? platform.toSnsPlatform().mShowWord : null;
            // Umeng sends straight to the set platform's app, but this stub opens the system
            // chooser titled with the platform's name. The user may pick any app there, and
            // onCancel is never called.
            activity.startActivity(Intent.createChooser(send, title));
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
