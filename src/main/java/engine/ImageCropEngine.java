/*
 * Keeps the uCrop options given through setOptions in a field that stays null until that setter is
 * called.
 */
package engine;

import com.luck.picture.lib.engine.CropFileEngine;
import com.yalantis.ucrop.UCrop;

/**
 * Crop engine handed to the picture selector, carrying the uCrop options the caller set.
 */
public class ImageCropEngine implements CropFileEngine {

    private UCrop.Options options;

    public void setOptions(UCrop.Options options) {
        this.options = options;
    }
}
