/* Stand-in for PictureSelector (com.luck.picture.lib), which Maven Central does not serve: the gallery is the
 * system picker (ACTION_GET_CONTENT) and the preview a plain full-screen dialog. */
package com.luck.picture.lib.basic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

import java.util.ArrayList;

public final class PictureSelectionPreviewModel {
    private final Context context;
    private ImageEngine imageEngine;
    private OnExternalPreviewEventListener externalPreviewEventListener;
    private int position;

    PictureSelectionPreviewModel(Context context) {
        this.context = context;
    }

    public PictureSelectionPreviewModel setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public PictureSelectionPreviewModel setExternalPreviewEventListener(OnExternalPreviewEventListener listener) {
        this.externalPreviewEventListener = listener;
        return this;
    }

    /** Shows list[position] full screen; a tap shows the next one, a long press asks the listener to download. */
    public void startActivityPreview(int currentPosition, boolean isDisplayDelete, ArrayList<LocalMedia> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(currentPosition, list.size() - 1));
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A tap wraps to the next item, where PictureSelector pages by swipe; isDisplayDelete is
        // ignored, so no delete button appears.
        imageView.setOnClickListener(v -> {
            position = (position + 1) % list.size();
            show(imageView, list.get(position));
        });
        imageView.setOnLongClickListener(v -> externalPreviewEventListener != null
                && externalPreviewEventListener.onLongPressDownload(context, list.get(position)));
        show(imageView, list.get(position));
        dialog.setContentView(imageView);
        dialog.show();
    }

    private void show(ImageView imageView, LocalMedia media) {
        if (imageEngine != null) {
            imageEngine.loadImage(context, media.getPath(), imageView);
        } else {
            imageView.setImageURI(Uri.parse(media.getPath()));
        }
    }
}
