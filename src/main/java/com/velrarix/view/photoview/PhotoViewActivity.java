/*
 * Shows a swipeable full-screen gallery of images whose URLs arrive in the launching Intent as one
 * comma-separated "image_urls" string. It can rotate the visible image in 90-degree steps and save
 * the current image into a DCIM subfolder named after the app. readIntentExtras fills imageUrls,
 * imageCount and rotations, and initPhotoViews then builds one PhotoView per URL; the pager
 * adapter hands those prebuilt views to the ViewPager. The arrays share one index, the page
 * position. Below Android Q, saving first needs the write-storage permission, and a grant through
 * showPermissionDialog calls saveImg again.
 */
package com.velrarix.view.photoview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.orhanobut.logger.Logger;
import com.velrarix.AppContext;
import com.velrarix.R;

import util.PermissionHelper;
import util.WebUtils;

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

public class PhotoViewActivity extends AppCompatActivity {
    public TextView pageIndicator;
    public ViewPager viewPager;
    /**
     * Parallel to photoViews and rotations: entry i is the URL shown on page i.
     */
    public String[] imageUrls;
    /**
     * Built once by initPhotoViews and reused by the adapter; entries are never replaced while the
     * activity lives.
     */
    public PhotoView[] photoViews;
    /**
     * Last angle in degrees applied to each page's image, kept so each page rotates on from its
     * own angle.
     */
    public float[] rotations;
    /**
     * Starts from the "position" extra and is updated by onPageSelected; rotateImg reads it to
     * find the visible page.
     */
    public int currentPosition;
    public int imageCount;

    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsf_photo_view_activity_layout);

        // Checking the raw extra here means the later parsing only runs with a non-empty string,
        // so the arrays are never left null past this point.
        String imgs = getIntent().getStringExtra("image_urls");
        if (TextUtils.isEmpty(imgs)) {
            WebUtils.showToast(getApplicationContext(), "没有可显示的图片");
            finish();
            return;
        }

        // Order matters: readIntentExtras sets imageCount and imageUrls, which initPhotoViews
        // needs to size and fill photoViews.
        readIntentExtras();
        initPhotoViews();

        pageIndicator = findViewById(R.id.pageIndicator);
        // With one image the indicator is hidden; otherwise it is one-based, so position 0 of 3
        // shows "1/3".
        if (imageCount <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setText(String.format("%d/%d", (currentPosition + 1), imageCount));
        }


        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        viewPager = findViewById(R.id.viewPager);
        //Sets the width of the gap between pages.
        float density = getResources().getDisplayMetrics().density;
        // The gap is 15 dp converted to pixels.
        int margin = (int) (15 * density);
        viewPager.setPageMargin(margin);
        viewPager.setAdapter(adapter);
        // Only page selection matters here; the scroll callbacks are intentionally empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentPosition in sync is what makes rotateImg act on the page the user
                // sees.
                currentPosition = position;
                pageIndicator.setText(String.format("%d/%d", (position + 1), imageCount));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens the gallery on the page requested by the Intent rather than the first one.
        viewPager.setCurrentItem(currentPosition);
    }


    @Override
    public void onDestroy() {
        // Clearing each view's bitmap before dropping the arrays lets the loaded images be
        // released together with the activity.
        if (photoViews != null) {
            for (AppCompatImageView imageView : photoViews) {
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
            }
            photoViews = null;
        }
        imageUrls = null;
        rotations = null;
        super.onDestroy();
    }

    /**
     * 截取Intent发过来的参数.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        String imgs = intent.getStringExtra("image_urls");
        // A missing "position" extra means the first image.
        currentPosition = intent.getIntExtra("position", 0);
        if (imgs != null) {
            // URLs arrive as one comma-separated string. Trailing empty parts are dropped by split.
            imageUrls = imgs.split(",");
            // String.split keeps empty entries between commas, so "a,,b" yields three URLs, one of
            // them empty.
            imageCount = imageUrls.length;
            // Each image starts unrotated at 0 degrees.
            rotations = new float[imageCount];
            for (int i = 0; i < imageCount; i++) {
                rotations[i] = 0;
            }
        }
    }

    public final void initPhotoViews() {
        // All views are created and their loads started up front, not lazily per page, so every
        // image begins downloading at once.
        photoViews = new PhotoView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            PhotoView photoView = new PhotoView(this);
            photoView.enable();
            photoView.enableRotate();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String imageUrl = imageUrls[i];
            // Loads at original size with full disk caching and high priority, so a later reload
            // of the same URL can come from the cache.
            ImageLoader.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).
                    apply(RequestOptions.priorityOf(Priority.HIGH).fitCenter()).into(photoView);
            photoViews[i] = photoView;
        }
    }

    /**
     * Serves the prebuilt PhotoViews instead of inflating new ones; destroyItem only detaches a
     * view, so it can be attached again when its page returns.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            PhotoView photoView = photoViews[position];

            // Each time a page is instantiated the view is reconfigured and its image requested
            // again.
            photoView.enable();
            photoView.enableRotate();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String imageUrl = imageUrls[position];
            ImageLoader.with(PhotoViewActivity.this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).
                    apply(RequestOptions.priorityOf(Priority.HIGH).fitCenter()).into(photoView);

            // The container's tag ends up holding the most recently instantiated position.
            container.setTag(position);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public int getCount() {
            // Same value as imageCount, since both come from the split URL array.
            return imageUrls.length;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is only detached from the pager; photoViews still holds it for reuse.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return (view == object);
        }
    }

    /**
     * The angle is absolute and grows 90, 180, 270, 360; on the next click 360 resets to 0 and
     * becomes 90 again, so the stored value is never 0 after the first click.
     */
    public void rotateImg(View view) {
        float rotate = rotations[currentPosition];
        if (rotate >= 360) {
            rotate = 0;
        }
        rotate += 90;
        rotations[currentPosition] = rotate;

        Logger.d("rotateImg,rotateDegree=" + rotate);
        // rotateTo receives the accumulated angle, not a 90-degree increment.
        photoViews[currentPosition].rotateTo(rotate);
    }

    /**
     * 保存图片
     */
    public void saveImg(View view) {
        try {
            // Uses the pager's own current item rather than currentPosition.
            int index = viewPager.getCurrentItem();
            String url = imageUrls[index];
            // The URL is treated as a path only to take its last segment, e.g. "a/b/pic" gives
            // "pic", which becomes "pic.jpg".
            File file = new File(url);
            String fileName = file.getName();
            // A name without a dot gets ".jpg" appended.
            if (!fileName.contains(".")) {
                fileName += ".jpg";
            }
            // Below Q the image is written directly to public storage, which needs the write
            // permission; from Q on a MediaStore insert is used, so the check is skipped.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                // 获取存储权限
                List<IPermission> permissions = new ArrayList<>();
                permissions.add(PermissionLists.getWriteExternalStoragePermission());
                if (!XXPermissions.isGrantedPermissions(this, permissions)) {
                    // Returning here aborts this save; a grant in the dialog flow calls saveImg
                    // again.
                    showPermissionDialog(permissions);
                    return;
                }
            }

            // The actual writing happens in parseNetworkResponse, which also shows the success
            // toast, so onResponse has nothing left to do.
            HttpClient.get().url(url).build().execute(new FileDownloadCallback(getSaveDirectory(PhotoViewActivity.this), fileName) {
                @Override
                public void onResponse(File response, int id) {

                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("PhotoViewActivity", "图片保存失败.", e);
                    AppContext.showToast("图片保存失败.");
                }

                @Override
                public File parseNetworkResponse(Response response, int id) {
                    InputStream is = null;
                    // A missing body ends the save with no file and no toast.
                    if (response.body() == null) {
                        return null;
                    }
                    is = response.body().byteStream();
                    // Extension comes from the URL, falling back to "jpg" when it has none.
                    String suffix = FileUtils.getFileExtension(url);
                    if (TextUtils.isEmpty(suffix)) {
                        suffix = "jpg";
                    }
                    // The stored name is a random UUID plus the URL's extension, so saving the same
                    // image twice never overwrites an earlier copy. The fileName given to the
                    // callback is not used for this name.
                    String filename = UUID.randomUUID() + "." + suffix;
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                        // Pre-Q path: write into DCIM/<app name>, creating the folder if needed,
                        // then ask the system to scan the file so galleries list it.
                        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File file = new File(dcimDir, PhotoViewActivity.this.getString(R.string.app_name));
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        file = new File(file, filename);
                        FileIOUtils.writeFileFromIS(file, is);
                        FileUtils.notifySystemToScan(file);

                        AppContext.showToast("图片保存成功.");
                        return file;
                    } else {
                        // Q and later: insert a MediaStore row with IS_PENDING set to 1 so the
                        // entry stays hidden from other apps while its bytes are written.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                        contentValues.put(MediaStore.Images.Media.MIME_TYPE, MediaUtils.getMimeTypeFromMediaUrl(filename));
                        // Uses the external image collection only when external storage is
                        // mounted, otherwise the internal one.
                        Uri collection =
                                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                                        MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                        String relativePath = Environment.DIRECTORY_DCIM + "/" + PhotoViewActivity.this.getString(R.string.app_name);
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
                        Uri insertedUri = Utils.getApp().getContentResolver().insert(collection, contentValues);
                        if (insertedUri == null) {
                            AppContext.showToast("图片保存失败.");
                            return null;
                        }
                        OutputStream os = null;
                        try {
                            os = Utils.getApp().getContentResolver().openOutputStream(insertedUri);
                            if (null != os) {
                                // Copies the download in 2048-byte chunks until read returns -1 at
                                // end of stream.
                                byte[] buffer = new byte[2048];
                                int len;
                                while ((len = is.read(buffer)) != -1) {
                                    os.write(buffer, 0, len);
                                }
                            }
                            // Clearing and setting IS_PENDING to 0 publishes the finished image.
                            contentValues.clear();
                            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                            Utils.getApp().getContentResolver().update(insertedUri, contentValues, null, null);

                            AppContext.showToast("图片保存成功.");

                            return UriUtils.uri2File(insertedUri);
                        } catch (Exception e) {
                            // On any copy or update failure the pending row is deleted so no empty
                            // gallery entry remains.
                            Utils.getApp().getContentResolver().delete(insertedUri, null, null);
                            Log.e("PhotoViewActivity", "图片保存失败.", e);
                            AppContext.showToast("图片保存失败.");
                            return null;
                        } finally {
                            // Close errors are only logged; the result has already been decided
                            // above.
                            if (null != os) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    Log.e("PhotoViewActivity", "图片保存失败.", e);
                                }
                            }
                        }
                    }
                }
            });


        } catch (Exception e) {
            // Catches failures raised before the download starts, such as building the request;
            // errors during the download arrive in onError instead.
            Log.e("PhotoViewActivity", "图片保存失败.", e);
            AppContext.showToast("图片保存失败.");
        }
    }

    public final void showPermissionDialog(final List<IPermission> permissions) {
        // When PermissionHelper.canRequest refuses, the user only sees a toast and no dialog or
        // system request is shown.
        if (!PermissionHelper.canRequest(permissions)) {
            AppContext.showToast("你之前拒绝了存储权限，为避免打扰，48小时内我们不会再次请求。你可以去应用设置开启相关权限.");
            return;
        }
        new AlertDialog.Builder(PhotoViewActivity.this).setIcon(R.drawable.bsf_public_warn_32).setTitle("提示")
                .setMessage("保存图片到相册需要申请存储权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancelling shows a toast and dismisses the dialog without requesting the
                    // permission.
                    public void onClick(DialogInterface dialog, int which) {
                        AppContext.showToastWithDuration("获取存储权限失败", Toast.LENGTH_LONG);
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 申请权限
                XXPermissions.with(PhotoViewActivity.this)
                        .permissions(permissions)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                                // The grant is recorded, then the save is retried; saveImg ignores
                                // its View argument, so null is passed.
                                PermissionHelper.recordGranted(permissions);
                                saveImg(null);
                            }

                            @Override
                            public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                                // Every denial is recorded; only a permanent denial also sends the
                                // user to the app's permission settings.
                                PermissionHelper.recordDenied(permissions);
                                if (never) {
                                    AppContext.showToastWithDuration("被永久拒绝授权，请手动授予存储权限", Toast.LENGTH_LONG);
                                    // 跳转到应用设置界面
                                    XXPermissions.startPermissionActivity(PhotoViewActivity.this, permissions);
                                }
                            }
                        });

            }

        }).create().show();
    }

    /**
     * Below Q returns the DCIM/<app name> path given to the download callback; from Q on returns
     * null. In both cases the parseNetworkResponse override in saveImg picks the storage location
     * itself.
     */
    public static String getSaveDirectory(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + context.getString(R.string.app_name);
        } else {
            return null;
        }
    }
}
