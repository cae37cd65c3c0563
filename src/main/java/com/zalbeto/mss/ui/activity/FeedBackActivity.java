/*
 * Collects a feedback text and a few images, then posts them to the server as one multipart form.
 * Images come either from a multi-image selector or from the camera, and both paths return through
 * onActivityResult, which merges the results into imgs and rebuilds imagePaths through
 * loadAdapter. imagePaths backs the grid adapter, and its "000000" entry is drawn as the add tile.
 * imgs and imagePaths are kept in the same order: drag and swipe copy imagePaths into imgs, and
 * the tile delete button removes the same index from both. afterTextChanged enables submit only
 * while the feedback text is non-empty, and a response code of 0 closes the screen.
 */
package com.zalbeto.mss.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.example.captain_miao.grantap.b.a_2;
import com.example.captain_miao.grantap.c.b;
import com.example.captain_miao.grantap.c_2;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.pelrania.myutils.FileUtil;
import com.pelrania.myutils.Logger;
import com.dalmenex.http.ApiManager;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.network.Constants;
import com.dalmenex.network.ToastUtils;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerViewHolder;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.util.BitmapUtils;
import com.zalbeto.mss.util.CustomTransform;
import com.zalbeto.mss.util.imageload.MyImageLoad;
import com.zalbeto.mss.util.imageload.MyImageTransAdapter;
import com.zalbeto.mss.util.imageload.MyProgressBarGet;

import it.liuting.imagetrans.ScaleType;
import it.liuting.imagetrans.b.f;
import it.liuting.imagetrans.e;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Function: 意见反馈
 */

public class FeedBackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText etFeedBack;
    private TextView tvNumber;
    private RecyclerView recyclerView;
    private LinearLayout llImg;
    private MyAdapter adapter;
    /**
     * Request codes that let onActivityResult tell selector results apart from camera results.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CAMERA = 100;
    private EditText etContact;
    private int imgNum;
    private int num = 0;
    /**
     * Paths of the chosen images, in upload order. Entries containing "http" are left alone by
     * onActivityResult and counted separately by selectorImages. After loadAdapter runs, the
     * "000000" marker also sits at the end of this list, which is why upImg removes it before
     * sending.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Backing list of the grid adapter. It holds the same entries as imgs, with "000000" kept last
     * so convert draws it as the add tile.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();//本地图片地址
    private Button viewSubmit;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feed_back;
    }

    /**
     * The views must be looked up before the listeners are attached and before initImages uses
     * recyclerView. Both EditTexts share this activity as their TextWatcher, so a change in either
     * one refreshes the counter and the button from etFeedBack alone.
     */
    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("问题反馈");
        viewSubmit.setOnClickListener(this);
        etFeedBack.addTextChangedListener(this);
        etContact.addTextChangedListener(this);
        initImages();
    }

    /**
     * Looks up every view field. The rest of the activity uses them without null checks.
     */
    private void initViews() {
        initView();
        etFeedBack = (EditText) findViewById(R.id.etFeedBack);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llImg = (LinearLayout) findViewById(R.id.llImg);
        etContact = (EditText) findViewById(R.id.etContact);
        viewSubmit = (Button) findViewById(R.id.viewSubmit);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled here. An empty text shows a toast instead of starting
        // the upload.
        if (v.getId() == R.id.viewSubmit) {
            if (!TextUtils.isEmpty(etFeedBack.getText().toString()))
                upImg();
            else
                ToastUtils.showCenterText("意见反馈不能为空");
        }
    }

    /**
     * Builds one multipart form, with the text under "content" and each image under "avatar", and
     * enqueues it. The loading view shown first is hidden in both callbacks.
     */
    public void upImg() {
        showLoadingView();
        // Drops the add-tile marker that loadAdapter leaves at the end of imgs, so it is never
        // turned into a file part.
        imgs.remove("000000");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("content", etFeedBack.getText().toString());
        for (int i = 0; i < imgs.size(); i++) {
            // The string returned by BitmapUtils.bitmapToString for each entry is used as the file
            // path. The part name is that file's name with "android_" in front, e.g. a.jpg is sent
            // as android_a.jpg.
            File file2 = new File(BitmapUtils.bitmapToString(imgs.get(i), this));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file2);
            builder.addFormDataPart("avatar", "android_" + file2.getName(), requestBody);
        }

        HeaderApiClient.getApi(ApiManager.getBaseUrl()).submitFeedback(builder.build()).enqueue(new retrofit2.Callback<BaseObject>() {
            @Override
            public void onResponse(Call<BaseObject> call, Response<BaseObject> response) {
                hideLoadingView();
                // Only an HTTP 200 with a body is examined. Any other HTTP code, or a null body,
                // just hides the loader with no toast. Inside, a body code of 0 closes the screen
                // and any other code shows the failure toast.
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        ToastUtils.showCenterText("提交成功");
                        FeedBackActivity.this.finish();
                    } else {
                        ToastUtils.showCenterText("提交失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseObject> call, Throwable t) {
                // A network or conversion failure hides the loader, tells the user and logs the
                // throwable.
                hideLoadingView();
                ToastUtils.showCenterText("提交失败");
                Logger.e("onFailure " + t.toString());
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Remaining characters out of 200, always read from etFeedBack even when etContact
        // changed; e.g. 15 characters show 185.
        tvNumber.setText((200 - etFeedBack.getText().toString().length()) + "");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The enabled state and the background are switched from the same emptiness test, so a
        // grey background always goes with a disabled button.
        String strFeedBack = etFeedBack.getText().toString();
        viewSubmit.setEnabled(!TextUtils.isEmpty(strFeedBack));
        viewSubmit.setBackgroundResource(TextUtils.isEmpty(strFeedBack) ? R.drawable.sp_r_5_cccccc : R.drawable.sp_r_5_ff6600);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The selector returns the whole current selection, including earlier picks,
                // because selectorImages passes the local paths in as preselected.
                List<String> mls = data.getStringArrayListExtra("select_result");

                // Local entries that were unticked in the selector are dropped from imgs.
                Iterator<String> old = imgs.iterator();
                while (old.hasNext()) {
                    String imgurl = old.next();
                    // Entries containing "http" and the "000000" marker are never removed by this
                    // pass.
                    if (!imgurl.contains("http") && !imgurl.contains("000000") && !mls.contains(imgurl)) {
                        old.remove();
                    }
                }

                // Paths already in imgs are removed from mls so addAll appends only new picks.
                // E.g. imgs [a, 000000] and mls [a, b] leave mls as [b], imgs becomes [a, 000000,
                // b], and loadAdapter then moves the marker to the end.
                Iterator<String> it = mls.iterator();
                while (it.hasNext()) {
                    String str = it.next();
                    for (String imgurl : imgs) {
                        if (imgurl.equals(str)) {
                            it.remove();
                        }
                    }
                }
                imgs.addAll(mls);
                loadAdapter(imgs);
            }
        }
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // mTmpFile was created by showCameraAction and passed to the camera as
                // EXTRA_OUTPUT, so the photo is already in that file and only its path needs
                // adding.
                if (null != mTmpFile) {
                    imgs.add(mTmpFile.getAbsolutePath());
                    loadAdapter(imgs);
                }
            } else {
                // When the capture is cancelled, the temp file is deleted, and mTmpFile is cleared
                // only once the delete succeeds.
                while (null != mTmpFile && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success)
                        mTmpFile = null;
                }

            }
        }
    }

    /**
     * 调用getAdapterPosition()方法可以获得当前的item position, 并在onMove()和onSwiped()方法中通过这个方法获得的position作为参数传入。
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Long-press drag works in all four directions. The zero swipe flags turn swiping off.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //得到当拖拽的viewHolder的Position
            int fromPosition = viewHolder.getAdapterPosition();
            //拿到当前拖拽到的item的Position
            int toPosition = target.getAdapterPosition();
            //这里重新排序一下
            Collections.swap(imagePaths, fromPosition, toPosition);
            // imgs is rebuilt from the swapped imagePaths so the upload order follows the grid
            // order.
            imgs.clear();
            imgs.addAll(imagePaths);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            // Same copy-back as in onMove, so imgs keeps the grid's order after a removal.
            imagePaths.remove(viewHolder.getAdapterPosition());
            imgs.clear();
            imgs.addAll(imagePaths);
            adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }


    });

    /**
     * Seeds imagePaths with only the marker so the grid starts with just the add tile. It then
     * sets up a three-column grid and attaches drag and click handling.
     */
    public void initImages() {
        imagePaths.add("000000");

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MyAdapter(this, imagePaths, R.layout.item_published_grida);
        recyclerView.setAdapter(adapter);
        helper.attachToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, String data, int position) {
                // The add tile opens the photo source sheet. Any other tile opens the image viewer
                // at the tapped position.
                if ("000000".equals(data)) {
                    actionSheetDialogNoTitleHead();
                } else {
                    // Works on a copy so that removing the marker here leaves the adapter's list
                    // untouched. Because the marker is last, the tapped position still indexes the
                    // same image in mList.
                    ArrayList<String> mList = new ArrayList<>(imagePaths);
                    mList.remove("000000");
                    recyclerView.requestFocus();
                    it.liuting.imagetrans.i.a(FeedBackActivity.this)
                            .a(mList)//要加载的数据集
                            .a(new f() {//设置位置获取器，很重要！
                                @Override
                                public ImageView getImageView(int index) {
                                    //返回指定位置的ImageView
                                    View v = recyclerView.getChildAt(index);
                                    // getChildAt indexes the laid-out child views, and null is
                                    // returned when no child exists at that index.
                                    if (v != null) {
                                        return (ImageView) v.findViewById(R.id.item_grida_image);
                                    }
                                    return null;
                                }
                            })
                            .a(new MyImageLoad()) //设置图片加载器
                            .a(position) //设置初始显示的位置
                            .a(new MyProgressBarGet())
                            .a(new MyImageTransAdapter())
                            .a(new e().b())
                            .a();  //准备完毕，启动查看器。
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, String data, int position) {
                return false;
            }
        });
    }


    /**
     * Renders each path as a grid tile. The "000000" entry becomes the add button, and every other
     * entry shows its image with a delete button.
     */
    private class MyAdapter extends RecyclerAdapter<String> {

        public MyAdapter(Context context, List<String> datas, int layoutId) {
            super(context, layoutId, datas);
        }

        /**
         * Takes the list as its data, which is imagePaths itself when called from loadAdapter.
         * Since loadAdapter always puts the marker last, six entries means five images plus the
         * marker, and dropping the last entry hides the add tile.
         */
        public void setListUrls(ArrayList<String> listUrl) {
            this.mDatas = listUrl;
            if (mDatas.size() == 6) {
                mDatas.remove(mDatas.size() - 1);
            }
            notifyDataSetChanged();
        }

        @Override
        public void convert(final RecyclerViewHolder holder, final String item, final int position) {
            ImageView imageView2 = (ImageView) holder.getView(R.id.item_grida_image2);
            YLCircleImageView imageView = (YLCircleImageView) holder.getView(R.id.item_grida_image);
            // The marker tile hides the delete button and shows the add icon in the second
            // ImageView. Real images use the circle view with a center-crop transform instead.
            if (item.equals("000000")) {
                holder.setVisible(R.id.item_grida_bt, false);
                Glide.with(FeedBackActivity.this)
                        .load(R.mipmap.ic_feed_add)
                        .into(imageView2);
                imageView.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                Glide.with(FeedBackActivity.this)
                        .load(item)
                        .transform(new CustomTransform(mContext, ScaleType.CENTER_CROP))
                        .into(imageView);
                holder.setVisible(R.id.item_grida_bt, true);
                // The position is read from the holder at click time, so it follows drag moves.
                // Removal by index assumes mDatas and imgs share the same order.
                holder.getView(R.id.item_grida_bt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        mDatas.remove(pos);
                        imgs.remove(pos);
                        // Puts the add tile back at the end if setListUrls had dropped it at six
                        // entries, so a delete always leaves room to add again.
                        if (!mDatas.contains("000000")) {
                            mDatas.add("000000");
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * 底部弹出选择拍照还是选择本地相册
     */
    private void actionSheetDialogNoTitleHead() {
        final String[] stringItemsTakePhoto;
        // Once loadAdapter has run, imgs.size() counts the marker too. E.g. two images plus the
        // marker give 3, so only the album entry is offered.
        if (imgs.size() < 3) {
            stringItemsTakePhoto = new String[]{"拍照", "从手机相册选择"};
        } else {
            stringItemsTakePhoto = new String[]{"从手机相册选择"};
        }

        final ActionSheetDialog dialog0 = new ActionSheetDialog(this, stringItemsTakePhoto, null);
        dialog0.isTitleShow(false).show();

        dialog0.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With two entries, index 0 is the camera and index 1 the album. With one entry,
                // the only choice is the album.
                if (stringItemsTakePhoto.length > 1) {
                    if (position == 1) {
                        FeedBackActivity.this.showRequestPermissionAlertWindow();
                    } else {
                        FeedBackActivity.this.showRequestPermissionAlertWindowCamera();
                    }
                } else {
                    FeedBackActivity.this.showRequestPermissionAlertWindow();
                }
                dialog0.dismiss();
            }
        });
    }

    /**
     * Below API 23 the selector opens at once. From API 23, the boolean b.a returns for the two
     * storage permissions picks between opening it directly and going through c_2. There,
     * permissionGranted opens the selector and permissionDenied offers the settings prompt.
     */
    public void showRequestPermissionAlertWindow() {
        if (Build.VERSION.SDK_INT < 23) {
            selectorImages();
            return;
        }
        String[] params = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean isPermission = b.a((Context) this, params);
        if (isPermission) {
            selectorImages();
        } else {
            c_2.a(this)
                    .a(params)
                    .a(new a_2() {
                        @Override
                        public void permissionGranted() {
                            selectorImages();
                        }

                        @Override
                        public void permissionDenied() {
                            openSettingActivity(FeedBackActivity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                        }
                    }).a();
        }

    }

    /**
     * Same flow as the storage check, but for CAMERA and WRITE_EXTERNAL_STORAGE, and it ends in
     * showCameraAction.
     */
    public void showRequestPermissionAlertWindowCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] params = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean isPermission = b.a((Context) this, params);
            if (isPermission) {
                showCameraAction();
            } else {
                c_2.a(this)
                        .a(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .a(new a_2() {
                            @Override
                            public void permissionGranted() {
                                showCameraAction();
                            }

                            @Override
                            public void permissionDenied() {
                                openSettingActivity(FeedBackActivity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                            }
                        }).a();
            }
        } else {
            showCameraAction();
        }
    }

    /**
     * The positive button opens this app's details page in the system settings, addressed by a
     * "package:" URI built from the activity's package name. The negative button only closes the
     * dialog.
     */
    private static void openSettingActivity(final Activity activity, String message) {
        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
    }

    private static void showMessageOKCancel(final Activity activity, String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", onClickListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    /**
     * Camera output file. It is set before the camera starts and read or deleted in
     * onActivityResult.
     */
    private File mTmpFile;

    /**
     * Starts the camera only if some activity can handle the capture intent. On API 24 and above
     * the output target is a FileProvider content URI, since plain file URIs cannot be handed to
     * other apps there; below that, a file URI is used.
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //使用FileProvider获取图片存放的路径
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // If creating the file throws IOException, the camera is not started and only the
            // stack trace is printed.
            try {
                mTmpFile = FileUtil.createImageFile(this);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.jinlibet.events.fileProvider",
                            mTmpFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                }
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showCenterText("没有系统相机");
        }
    }

    /**
     * Constants.historyList is cleared first so it holds only this call's local paths. 3 minus the
     * number of "http" entries is passed as the first argument to the selector chain. E.g. one URL
     * entry, one local path a and the marker give mCount 1, historyList [a] and a value of 2.
     */
    private void selectorImages() {
        Constants.historyList.clear();
        int mCount = 0;
        for (String str : imgs) {
            if (str.contains("http")) {
                mCount++;
            } else if (!str.contains("000000")) {
                Constants.historyList.add(str);
            }
        }
        me.nereo.multi_image_selector.c_2.a().a(3 - mCount).a(false).c().a(Constants.historyList).a(this, REQUEST_IMAGE);
    }

    /**
     * Moves the marker to the end of list, then copies it into imagePaths for the adapter. When
     * called with imgs, imgs itself is changed too, so both lists end with the marker.
     */
    private void loadAdapter(ArrayList<String> list) {
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        if (list.contains("000000")) {
            list.remove("000000");
        }
        list.add("000000");
        imagePaths.addAll(list);
        adapter.setListUrls(imagePaths);
    }

}
