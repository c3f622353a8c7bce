/* Stand-in for PictureSelector (com.luck.picture.lib), which Maven Central does not serve: the gallery is the
 * system picker (ACTION_GET_CONTENT) and the preview a plain full-screen dialog. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static String ofGIF() {
        return "image/gif";
    }

    public static String ofWEBP() {
        return "image/webp";
    }
}
