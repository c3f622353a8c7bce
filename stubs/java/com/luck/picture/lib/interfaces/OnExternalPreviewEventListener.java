/* Stand-in for PictureSelector (com.luck.picture.lib), which Maven Central does not serve: the gallery is the
 * system picker (ACTION_GET_CONTENT) and the preview a plain full-screen dialog. */
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnExternalPreviewEventListener {
    void onPreviewDelete(int position);

    boolean onLongPressDownload(Context context, LocalMedia media);
}
