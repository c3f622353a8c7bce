/*
 * A pass-through: each call returns Glide's request manager for the given context, so loads follow
 * that context's lifecycle.
 */
package imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide: ImageLoader.with(context) gives Glide's request manager for it.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
