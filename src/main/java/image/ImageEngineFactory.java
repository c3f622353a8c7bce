/*
 * Hands every caller the same stateless engine. The engine loads each URL with Glide into the
 * ImageView, tied to the lifecycle of the passed context.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine the picture selector shows its pictures with: Glide.
 */
public final class ImageEngineFactory {

    /**
     * A single instance serves all callers because it holds no state.
     */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };

    private ImageEngineFactory() {
    }

    public static ImageEngine getImageEngine() {
        return GLIDE_ENGINE;
    }
}
