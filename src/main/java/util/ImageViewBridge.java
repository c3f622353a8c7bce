/*
 * Lets page JavaScript open a native image viewer. openImage forwards the image string unchanged
 * and the starting index as intent extras to an activity addressed by class name within the app's
 * own package.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class ImageViewBridge {
    public Context context;
    public ImageViewBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String images, int position) {
        Intent intent = new Intent();
        intent.putExtra("image_urls", images);
        intent.putExtra("position", position);
        intent.setClassName(context.getPackageName(), "com.velrarix.view.photoview.PhotoViewActivity");
        context.startActivity(intent);
    }
}
