/*
 * Shows a comma-separated list of image URLs from the launching intent in a swipeable pager,
 * starting at a given page, with a 1-based page counter, and closes when an image is tapped.
 * onCreate reads the extras, then initViews finds the pager and builds one GestureImageView page
 * per URL through createPageViews, which needs viewPager already assigned. saveImg downloads the
 * current page's URL and writes it into the DCIM folder named after the app, by file path below
 * Android 10 and through MediaStore from Android 10 on. Below Android 10 it first checks the
 * write-storage permission, and after a grant the request flow calls saveImg again.
 */
package com.velrarix.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import imageloader.ImageLoader;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.luck.picture.lib.utils.MediaUtils;
import com.velrarix.AppContext;
import com.velrarix.view.imagebrowser.GestureImageView;
import com.velrarix.view.imagebrowser.MyViewPager;
import com.velrarix.R;

import util.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import http.HttpClient;
import callback.FileDownloadCallback;

public class ShowWebImageActivity extends AppCompatActivity {
    public final String TAG = "ShowWebImageActivity";
    public MyViewPager viewPager;
    public TextView pageIndicator;
    /**
     * Filled by readIntentExtras; it stays null, and imageCount stays 0, when the image_urls extra
     * is absent.
     */
    public String[] imageUrls;
    public int startPosition;
    public int imageCount;
    /**
     * One entry per page, with the same indices as imageUrls; the pager gets this same array for
     * gesture handling, and onDestroy clears it.
     */
    public GestureImageView[] imageViews;

    /**
     * 获取保存图片目录
     */
    public static String getSaveDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及以上通过 MediaStore API 写入，不使用保存路径
            return null;
        }

        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/" + context.getString(R.string.app_name);
        File folder = new File(path);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        return path;
    }

    /**
     * 读取Intent传递的图片数据
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        String urls = intent.getStringExtra("image_urls");
        // Example: "a.jpg,b.png" splits into two pages; because the split is on commas, a URL
        // containing a comma becomes two entries. position defaults to 0.
        if (null != urls) {
            // 获取图片Url列表
            imageUrls = urls.split(",");
            imageCount = imageUrls.length;
            // 获取跳转带过来的页面序号
            startPosition = intent.getIntExtra("position", 0);
        }
    }

    /**
     * 主界面上的视图列表项
     */
    public final List<View> createPageViews() {
        // Sized from imageCount, so without the extra this yields an empty array and an empty
        // pager.
        imageViews = new GestureImageView[imageCount];
        LayoutInflater inflater = LayoutInflater.from(ShowWebImageActivity.this);
        List<View> pageViews = new ArrayList<>();

        for (int k = 0; k < imageCount; ++k) {
            // 主界面上的项
            View pageView = inflater.inflate(R.layout.item_gallery, null);
            GestureImageView imageView = pageView.findViewById(R.id.image);
            ProgressBar progressBar = pageView.findViewById(R.id.loading);
            imageViews[k] = imageView;

            String imageUrl = imageUrls[k];
            // Each page requests its URL at Target.SIZE_ORIGINAL with DiskCacheStrategy.ALL and
            // high priority.
            ImageLoader.with(ShowWebImageActivity.this).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .into(imageView);

            // 单击时关闭界面
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowWebImageActivity.this.finish();
                }
            });
            pageViews.add(pageView);
        }
        // Must run after viewPager is assigned in initViews; the pager receives the same array
        // that onPageSelected and onDestroy use.
        viewPager.setGestureImages(imageViews);
        return pageViews;
    }

    /**
     * 初始化图片列表
     */
    @SuppressLint("DefaultLocale")
    public final void initViews() {
        pageIndicator = findViewById(R.id.page_indicator);
        // With zero or one image the counter is hidden.
        if (imageCount <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            // The indicator is 1-based.
            pageIndicator.setText(String.format("%d/%d", startPosition + 1, imageCount));
        }

        viewPager = findViewById(R.id.viewpager);
        viewPager.setPageMargin(20);  // 两个图片之间的间距
        viewPager.setAdapter(new ImagePagerAdapter(createPageViews()));
        // ViewPager clamps an out-of-range startPosition into the page range.
        viewPager.setCurrentItem(startPosition);

        // 滚动时，修改指示器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Runs on each page change; position is 0-based, so the first of 3 pages shows
                // 1/3.
                pageIndicator.setText(String.format("%d/%d", position + 1, imageCount));
                // 恢复当前页图片状态
                imageViews[position].reset();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 申请存储权限
     */
    public final void requestStoragePermission(List<IPermission> permissions) {
        // Captured for the listeners below, where this would refer to the listener object instead.
        Context context = this;
        // When PermissionHelper.canRequest rejects the list, the method only shows a toast and
        // returns, with no dialog and no system request.
        if (!PermissionHelper.canRequest(permissions)) {
            AppContext.showToast("你之前拒绝了存储权限，为避免打扰，48小时内我们不会再次请求。你可以去应用设置开启相关权限.");
            return;
        }
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("提示")
                .setMessage("保存图片到相册需要申请存储权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppContext.showToastWithDuration("获取存储权限失败", Toast.LENGTH_LONG);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //权限申请
                        XXPermissions.with(context)
                                .permissions(permissions)
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                                        // Records the grant, then calls saveImg(null) again; the
                                        // permission check there now passes and the download
                                        // starts for whichever page is current at that moment.
                                        PermissionHelper.recordGranted(permissions);
                                        saveImg(null);
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                                        // Every denial is recorded, which feeds
                                        // PermissionHelper.canRequest on later attempts; only a
                                        // permanent denial opens the system settings page, and
                                        // other denials end without further action.
                                        PermissionHelper.recordDenied(permissions);
                                        if (never) {
                                            AppContext.showToastWithDuration("被永久拒绝授权，请手动授予读写手机存储权限", Toast.LENGTH_LONG);
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(context, permissions);

                                        }
                                    }
                                });

                    }
                }).create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        // Must precede initViews, which reads the imageCount and imageUrls set here.
        readIntentExtras();
        initViews();
    }

    @Override
    public void onDestroy() {
        // Drops each view's bitmap before the activity goes; the null checks cover an array entry
        // that was never filled.
        if (null != imageViews) {
            for (GestureImageView imageView : imageViews) {
                if (null != imageView) {
                    imageView.setImageBitmap(null);
                }
            }
            imageViews = null;
        }
        imageUrls = null;
        super.onDestroy();
    }

    /**
     * 保存图片
     */
    public void saveImg(View v) {
        try {
            int position = viewPager.getCurrentItem();
            // Any exception while reading the current URL, for example when imageUrls is null,
            // lands in the outer catch and shows a failure toast.
            String url = imageUrls[position];
            // This takes the last path segment of the URL; a name without a dot gets ".jpg".
            final String fName = (new File(url)).getName();
            String fileName = fName.contains(".") ? fName : (fName + ".jpg");
            // Android Q 以下需申请存储权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                List<IPermission> permissions = new ArrayList<>();
                permissions.add(PermissionLists.getWriteExternalStoragePermission());
                // Without the permission this call ends here; requestStoragePermission starts the
                // dialog and calls saveImg again only after a grant.
                if (!XXPermissions.isGrantedPermissions(ShowWebImageActivity.this, permissions)) {
                    requestStoragePermission(permissions);
                    return;
                }
            }
            // getSaveDirectory returns null from Android 10 on; where the file is written is
            // decided in parseNetworkResponse below, which this anonymous callback overrides.
            HttpClient.get().url(url).build().execute(new FileDownloadCallback(getSaveDirectory(ShowWebImageActivity.this), fileName) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Request failures are logged and reported with a toast.
                    Log.e(TAG, "图片保存失败.", e);
                    AppContext.showToast("图片保存失败.");
                }

                // Left empty because the success toast is already shown from parseNetworkResponse.
                @Override
                public void onResponse(File file, int id) {

                }
                @Override
                public File parseNetworkResponse(Response response, int id) throws Exception {
                    Context context = ShowWebImageActivity.this;
                    InputStream is = response.body().byteStream();
                    String ext = FileUtils.getFileExtension(url);
                    if (TextUtils.isEmpty(ext)) {
                        ext = "jpg";
                    }
                    String name = UUID.randomUUID() + "." + ext;
                    File destFile;
                    // Below Android 10 the file is written by path into DCIM/<app name>, then a
                    // media scan is requested so the gallery lists it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File picDir = new File(dir, context.getString(R.string.app_name));
                        if (!picDir.exists()) {
                            picDir.mkdirs();
                        }
                        destFile = new File(picDir, name);
                        FileIOUtils.writeFileFromIS(destFile, is);
                        //更新到图库，文件管理器就能看到了
                        FileUtils.notifySystemToScan(destFile);
                        AppContext.showToast("图片保存成功.");
                        return destFile;
                    } else {
                        // Android Q 及以上：手动插入媒体数据，并设置元数据
                        ContentValues values = new ContentValues();
                        // 文件名
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                        // 文件类型
                        values.put(MediaStore.Images.Media.MIME_TYPE, MediaUtils.getMimeTypeFromMediaUrl(name));
                        Uri collection;
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            collection = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                        }
                        // RELATIVE_PATH puts the item in DCIM/<app name>, the same folder the
                        // path-based branch uses.
                        String relativePath = Environment.DIRECTORY_DCIM + "/" + context.getString(R.string.app_name);
                        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
                        // IS_PENDING = 1 keeps the item hidden from other apps until the bytes are
                        // written and the flag is set back to 0 below.
                        values.put(MediaStore.Images.Media.IS_PENDING, 1);
                        // 插入后返回新数据的Uri
                        Uri insertUri = Utils.getApp().getContentResolver().insert(collection, values);
                        OutputStream outputStream = null;
                        try {
                            // A null Uri means the MediaStore insert failed and no row exists, so
                            // this only reports and returns null.
                            if (insertUri == null) {
                                AppContext.showToast("图片保存失败.");
                                return null;
                            }
                            outputStream = Utils.getApp().getContentResolver().openOutputStream(insertUri);
                            // Copies in 2048-byte chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buffer = new byte[2048];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            // values is cleared so the update changes only IS_PENDING and does not
                            // resend the name, type or path.
                            values.clear();
                            values.put(MediaStore.Images.Media.IS_PENDING, 0);
                            // 表示该文件已创建好，其它apk可以正常读取了
                            Utils.getApp().getContentResolver().update(insertUri, values, null, null);
                            AppContext.showToast("图片保存成功.");
                            // The File converted from the Uri is the callback's result, which the
                            // empty onResponse receives.
                            return UriUtils.uri2File(insertUri);
                        } catch (Exception e) {
                            // 失败删除对应Uri冗余数据
                            Utils.getApp().getContentResolver().delete(insertUri, null, null);
                            // After the half-written row is deleted, the failure is logged and
                            // toasted and the method falls through to return null.
                            Log.e(TAG, "图片保存失败.", e);
                            AppContext.showToast("图片保存失败.");
                        } finally {
                            // The output stream is closed on every path that opened it; a failure
                            // while closing is only logged.
                            if (null != outputStream) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    Log.e(TAG, "图片保存失败.", e);
                                }
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Catches failures before the request is sent, such as an index or null error while
            // reading the current URL.
            Log.e(TAG, "图片保存失败.", e);
            AppContext.showToast("图片保存失败.");
        }
    }

    /**
     * 图片显示的PagerAdapter
     */
    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * Holds every page view for the whole session; pages are attached to and detached from the
         * pager but never recreated.
         */
        public final List<View> views;

        public ImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * Inserts the prebuilt view at child index 0 and returns that same view as the page key,
         * which isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(this.views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
            // Only detaches the view; it stays in views with its image still set, so swiping back
            // reattaches it without reloading.
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called, so all pages are rebuilt then.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
