/* Stand-in for PictureSelector (com.luck.picture.lib), which Maven Central does not serve: the gallery is the
 * system picker (ACTION_GET_CONTENT) and the preview a plain full-screen dialog. */
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;

/** Only the mime type and the selection mode reach the system picker; the sandbox engine is used on its answer. */
public final class PictureSelectionModel {
    private final Context context;
    private final int selectMimeType;
    private int selectionMode = SelectModeConfig.MULTIPLE;
    private UriToFileTransformEngine sandboxFileEngine;

    PictureSelectionModel(Context context, int selectMimeType) {
        this.context = context;
        this.selectMimeType = selectMimeType;
    }

    /**
     * Ignored in this stub, as are the compress, crop, span, count, preview, camera, anim and mask
     * setters below, so no compression, cropping or selection limit is applied, unlike
     * PictureSelector, which uses each of them.
     */
    public PictureSelectionModel setImageEngine(ImageEngine imageEngine) {
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine compressEngine) {
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine cropEngine) {
        return this;
    }

    public PictureSelectionModel setSandboxFileEngine(UriToFileTransformEngine sandboxFileEngine) {
        this.sandboxFileEngine = sandboxFileEngine;
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        return this;
    }

    public PictureSelectionModel setMinSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean previewVideo) {
        return this;
    }

    public PictureSelectionModel isPreviewAudio(boolean previewAudio) {
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean displayCamera) {
        return this;
    }

    public PictureSelectionModel setCameraImageFormat(String cameraImageFormat) {
        return this;
    }

    public PictureSelectionModel isSelectZoomAnim(boolean selectZoomAnim) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean maxSelectEnabledMask) {
        return this;
    }

    public PictureSelectionModel setOutputCameraDir(String outputCameraDir) {
        return this;
    }

    /** Opens the system picker; its answer reaches the activity's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        PictureSelector.selectorContext = context.getApplicationContext();
        PictureSelector.sandboxFileEngine = sandboxFileEngine;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any type other than image opens the picker on every type, so there is no video-only or
        // audio-only gallery here.
        intent.setType(selectMimeType == SelectMimeType.TYPE_IMAGE ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == SelectModeConfig.MULTIPLE);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
