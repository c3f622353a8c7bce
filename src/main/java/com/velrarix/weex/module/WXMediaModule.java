package com.velrarix.weex.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson2.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.orhanobut.logger.Logger;
import com.velrarix.weex.R;
import com.velrarix.weex.vo.ImageReqParam;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.yalantis.ucrop.UCrop;

import image.ImageEngineFactory;

import util.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import engine.ImageCompressEngine;
import engine.ImageCropEngine;
import engine.SandboxPathEngine;

public class WXMediaModule extends BaseModule {
    
    private static final String TAG = "WXMediaModule";
    
    /**
     * Raw request string from the latest call; each do* method parses it into ImageReqParam when
     * it runs, including a replay after the permission grant.
     */
    private String params;
    /**
     * Name of the latest requested action; executeCurrentMethod compares it against the three
     * method names after permission is granted.
     */
    private String currentMethodName;
    /**
     * Callback of the latest call; onActivityResult reports to it, while preview never invokes it.
     */
    private JSCallback callback;
    
    /**
     * 检查相机和存储权限，如果没有则申请
     * 
     * @return true=权限已授予，可以继续操作
     */
    private boolean checkAndRequestPermissions() {
        // When false is returned the action has not run yet; it runs later only if the user grants
        // every permission in the dialog flow.
        Context mContext = this.mWXSDKInstance.getContext();
        List<IPermission> permissions = buildRequiredPermissions();
        
        if (!XXPermissions.isGrantedPermissions(mContext, permissions)) {
            requestPermissions(permissions);
            return false;
        }
        return true;
    }
    
    /**
     * 构建当前 Android 版本所需的权限列表
     */
    private List<IPermission> buildRequiredPermissions() {
        // Camera is always requested. From Android 13 (TIRAMISU) image access uses
        // READ_MEDIA_IMAGES, and on earlier versions READ_EXTERNAL_STORAGE, so the list always
        // holds exactly two entries.
        List<IPermission> permissions = new ArrayList<>();
        permissions.add(PermissionLists.getCameraPermission());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(PermissionLists.getReadMediaImagesPermission());
        } else {
            permissions.add(PermissionLists.getReadExternalStoragePermission());
        }
        return permissions;
    }

    /**
     * 构建自定义相机输出目录，Android 10 以下返回空字符串
     */
    private String createCustomCameraOutPath() {
        // On Android 10 and later, with an external files directory available, this returns the
        // app-specific CustomPictureCamera directory with a trailing separator, creating it if
        // absent, e.g. <external files dir>/CustomPictureCamera/. In every other case it returns
        // the empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Context mContext = this.mWXSDKInstance.getContext();
            String customFileName = "CustomPictureCamera";
            File externalFilesDir = mContext.getExternalFilesDir("");
            if (externalFilesDir != null) {
                File customFile = new File(externalFilesDir.getAbsolutePath()
                        + File.separator + customFileName);
                if (!customFile.exists()) {
                    customFile.mkdirs();
                }
                return customFile.getAbsolutePath() + File.separator;
            }
        }
        return "";
    }

    /**
     * 执行当前记录的方法
     */
    private void executeCurrentMethod() {
        // A null or unrecognised name matches nothing and does nothing, since equals is called on
        // the literals rather than on the field.
        if ("selectImage".equals(currentMethodName)) {
            doSelectImage();
        } else if ("selectAvatar".equals(currentMethodName)) {
            doSelectAvatar();
        } else if ("previewImage".equals(currentMethodName)) {
            doPreviewImage();
        }
    }

    /**
     * Same gate as the location flow: if PermissionHelper.canRequest refuses, only a toast is
     * shown. Cancelling the dialog shows a long toast and leaves the stored action unrun, without
     * invoking the callback.
     */
    private void requestPermissions(List<IPermission> permissions) {
        final Context mContext = this.mWXSDKInstance.getContext();
        if (!PermissionHelper.canRequest(permissions)) {
            String message = "你之前拒绝了相机、相册权限，为避免打扰，48小时内不会再次请求。你可以去应用设置开启相关权限。";
            toast(message);
            return;
        }

        new AlertDialog.Builder(mContext)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("提示")
                .setMessage("扫描二维码、角度尺、查看图片、在线提问、" +
                        "分享经验、反馈意见上传图片和更换头像时需要申请相机,相册和存储权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String message = "获取摄像头和存储权限失败";
                        toast(message, Toast.LENGTH_LONG);
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                XXPermissions.with(mContext)
                        .permissions(permissions)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                                // The stored action is replayed only when every requested
                                // permission was granted. A partial grant still clears the denied
                                // record, but runs nothing and leaves the script without a reply.
                                if (allGranted) {
                                    executeCurrentMethod();
                                }
                                PermissionHelper.clearDenied(permissions);
                            }

                            @Override
                            public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                                // Recording the denial lets later canRequest checks skip the
                                // dialog. On a permanent denial, the toast names the blocked
                                // permissions and the settings screen is opened.
                                PermissionHelper.markDenied(permissions);
                                if (never) {
                                    String message = "被永久拒绝授权，请手动授予权限：" + getPermissionName(permissions);
                                    toast(message, Toast.LENGTH_LONG);
                                    XXPermissions.startPermissionActivity(mContext,
                                            permissions);
                                }
                            }
                        });

            }
        })
                .create()
                .show();
    }

    /**
     * Turns the permission list into readable labels for the toast. The three storage and media
     * permissions share one label, camera gets its own, and any other permission adds nothing. For
     * example, [CAMERA, READ_MEDIA_IMAGES] yields the camera label followed by the storage label,
     * each with a trailing space.
     */
    private String getPermissionName(List<IPermission> permissions) {
        StringBuilder builder = new StringBuilder();
        for (IPermission permission : permissions) {
            String permissionName = permission.getPermissionName();
            if (permissionName.equals("android.permission.WRITE_EXTERNAL_STORAGE")
                    || permissionName.equals("android.permission.READ_EXTERNAL_STORAGE")
                    || permissionName.equals("android.permission.READ_MEDIA_IMAGES")) {
                builder.append("读写手机存储 ");
                continue;
            }
            if (permissionName.equals("android.permission.CAMERA")) {
                builder.append("相机 ");
                continue;
            }
        }

        return builder.toString();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188 || requestCode == 909) {
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                Logger.d("selected media count=%s", selectList.size());
                if (selectList.isEmpty()) {
                    return;
                }
                List<String> images = new ArrayList<>();
                for (LocalMedia media : selectList) {
                    Logger.d("selected media =%s", JSON.toJSONString(media));
                    String osPath = "file://" + (media.isCompressed() ? media.getCompressPath() : (media.isCut() ? media.getCutPath() : media.getAvailablePath()));
                    images.add(osPath);
                }
                Map<String, Object> result = new HashMap<>();
                result.put("images", images);
                // Width and height describe only the first selected item, even when several images
                // are returned.
                result.put("width", selectList.get(0).getWidth());
                result.put("height", selectList.get(0).getHeight());
                if (this.callback != null) {
                    this.callback.invoke(result);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Logger.e(TAG, "onActivityResult PictureSelector Cancel");
        }
    }

    @JSMethod
    public void previewImage(String params, JSCallback callback) {
        this.params = params;
        this.callback = callback;
        this.currentMethodName = "previewImage";
        if (checkAndRequestPermissions()) {
            doPreviewImage();
        }
    }

    private void doPreviewImage() {
        ImageReqParam param = new ImageReqParam(this.params);
        List<String> images = param.images;
        ArrayList<LocalMedia> selectList = new ArrayList<>();
        for (String image : images) {
            LocalMedia media = new LocalMedia();
            if (image.startsWith("file:")) {
                String path = image.replaceFirst("file://", "");
                media.setMimeType(MediaUtils.getMimeTypeFromMediaUrl(path));
                media.setPath(image);
            } else {
                media.setPath(image);
            }
            media.setCut(false);
            media.setCompressed(false);
            selectList.add(media);
        }

        // Preview opens at param.position, and the listener leaves delete and long-press download
        // unhandled.
        PictureSelector.create(this.mWXSDKInstance.getContext())
                .openPreview()
                .setImageEngine(ImageEngineFactory.getImageEngine())
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia currentLocalMedia) {
                        return false;
                    }
                })
                .startActivityPreview(param.position, false, selectList);

    }

    /**
     * 选择图片
     */
    @JSMethod
    public void selectImage(String params, JSCallback callback) {
        this.params = params;
        this.callback = callback;
        this.currentMethodName = "selectImage";

        if (checkAndRequestPermissions()) {
            doSelectImage();
        }
    }

    /**
     * Opens an images-only gallery in multiple-selection mode, with compression, count limits from
     * param, and a camera tile when param.useCamera is set. Camera shots are saved as .jpeg under
     * createCustomCameraOutPath, and the result arrives in onActivityResult with code 188.
     */
    private void doSelectImage() {
        ImageReqParam param = new ImageReqParam(this.params);
        PictureSelector.create(this.mWXSDKInstance.getContext())
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineFactory.getImageEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setImageSpanCount(4)
                .setMaxSelectNum(param.maxSelectNum)
                .setMinSelectNum(param.minSelectNum)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setSandboxFileEngine(new SandboxPathEngine())
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isPreviewAudio(false)
                .isDisplayCamera(param.useCamera)
                .setCameraImageFormat(".jpeg")
                .isSelectZoomAnim(true)
                .isMaxSelectEnabledMask(true)
                .setOutputCameraDir(createCustomCameraOutPath())
                .forResult(188);
    }

    /**
     * 更换头像
     */
    @JSMethod
    public void selectAvatar(String params, JSCallback callback) {
        this.params = params;
        this.callback = callback;
        this.currentMethodName = "selectAvatar";

        if (checkAndRequestPermissions()) {
            doSelectAvatar();
        }
    }

    /**
     * Follows the same gallery flow as doSelectImage, but with single selection and an
     * ImageCropEngine. Crop output goes to the same custom camera directory, GIF and WEBP skip
     * cropping, and the dimmed layer marks a circular crop area. The reported path then follows
     * the compressed, cropped, original order used in onActivityResult.
     */
    private void doSelectAvatar() {
        ImageReqParam param = new ImageReqParam(this.params);
        ImageCropEngine imageCropEngine = new ImageCropEngine();
        String customCameraPathDir = createCustomCameraOutPath();
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        options.setShowCropFrame(true);
        options.setFreeStyleCropEnabled(true);
        options.setCropOutputPathDir(customCameraPathDir);
        options.isCropDragSmoothToCenter(true);
        options.setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP());
        options.isForbidCropGifWebp(true);
        options.isForbidSkipMultipleCrop(false);
        options.setMaxScaleMultiplier(100);
        // The crop screen colours are resolved from the host activity, so getActivity must be
        // available when this runs.
        options.setStatusBarColor(ContextCompat.getColor(this.getActivity(), R.color.colorPrimary));
        options.setToolbarColor(ContextCompat.getColor(this.getActivity(), R.color.colorPrimary));
        options.setToolbarWidgetColor(ContextCompat.getColor(this.getActivity(), R.color.ps_color_white));
        imageCropEngine.setOptions(options);
        PictureSelector.create(this.mWXSDKInstance.getContext())
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineFactory.getImageEngine())
                .setCropEngine(imageCropEngine)
                .setCompressEngine(new ImageCompressEngine())
                .setImageSpanCount(4)
                .setMaxSelectNum(param.maxSelectNum)
                .setMinSelectNum(param.minSelectNum)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setSandboxFileEngine(new SandboxPathEngine())
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isPreviewAudio(false)
                .isDisplayCamera(param.useCamera)
                .setCameraImageFormat(".jpeg")
                .isSelectZoomAnim(true)
                .isMaxSelectEnabledMask(true)
                .setOutputCameraDir(createCustomCameraOutPath())
                .forResult(188);
    }
}
