/* Stand-in for PictureSelector (com.luck.picture.lib), which Maven Central does not serve: the gallery is the
 * system picker (ACTION_GET_CONTENT) and the preview a plain full-screen dialog. */
package com.luck.picture.lib.basic;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ImageUtils;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;

public final class PictureSelector {
    /** The context and sandbox engine of the last selection opened, used when its answer is read. */
    static Context selectorContext;
    static UriToFileTransformEngine sandboxFileEngine;
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(context, selectMimeType);
    }

    public PictureSelectionPreviewModel openPreview() {
        return new PictureSelectionPreviewModel(context);
    }

    /**
     * The media the system picker returned; a file uri gives its file path, any other uri the sandbox engine's copy
     * when one is set, else its text. Width and height are read from the picture's file.
     */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        // Reads the uris the system picker sent back, where PictureSelector reads the LocalMedia
        // list its own activity put in the intent.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addMedia(result, clipData.getItemAt(i).getUri(), data.getType());
            }
        } else {
            addMedia(result, data.getData(), data.getType());
        }
        return result;
    }

    private static void addMedia(ArrayList<LocalMedia> result, Uri uri, String mimeType) {
        if (uri == null) {
            return;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(uri.toString());
        if ("file".equals(uri.getScheme())) {
            media.setRealPath(uri.getPath());
        } else if (sandboxFileEngine != null) {
            sandboxFileEngine.onUriToFileAsyncTransform(selectorContext, uri.toString(), mimeType,
                    (srcPath, resultPath) -> media.setRealPath(resultPath));
        }
        File file = new File(media.getAvailablePath());
        if (file.isFile()) {
            int[] size = ImageUtils.getSize(file);
            media.setWidth(size[0]);
            media.setHeight(size[1]);
        }
        // Only path, real path, pixel size and mime type are filled here; PictureSelector also
        // sets duration, file size and file name.
        media.setMimeType(mimeType);
        result.add(media);
    }
}
