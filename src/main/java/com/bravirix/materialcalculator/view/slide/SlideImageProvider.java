/*
 * Returns the three slide drawables in display order; the same array is handed out on every call.
 */
package com.bravirix.materialcalculator.view.slide;

import com.bravirix.materialcalculator.R;

/**
 * 主界面轮播图片
 */
public class SlideImageProvider {
    private final int[] images = new int[]{R.drawable.slide_image1, R.drawable.slide_image2, R.drawable.slide_image3};

    public int[] getImages() {
        return images;
    }
}
