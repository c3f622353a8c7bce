/*
 * Builds the slide image views and their dot indicators; createCircleImage and layoutCircleImage
 * make each dot, and select later swaps drawables so that only the dot at the current position
 * shows as selected.
 */
package com.bravirix.materialcalculator.view.slide;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravirix.materialcalculator.R;

/**
 * 轮播图片及其圆点指示器；第一个圆点为选中状态
 */
public class CircleIndicator {
    private final Context context;
    /**
     * Caps select(): dots beyond this count are not touched, and while it is 0 select changes
     * nothing.
     */
    private int circleCount = 0;

    public CircleIndicator(Context context) {
        this.context = context;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public ImageView createSlideImage(int imageRes) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageRes);
        return imageView;
    }

    public ImageView createCircleImage(int index) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(index == 0 ? R.drawable.circle_selected : R.drawable.circle_normal);
        return imageView;
    }

    public ImageView layoutCircleImage(ImageView circleImage, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // Half the dot width goes on each side: a 10-pixel dot gets 5 on the left and 5 on the
        // right, so neighbouring dots sit one dot-width apart.
        params.setMargins(width / 2, 0, width / 2, 0);
        circleImage.setLayoutParams(params);
        return circleImage;
    }

    /**
     * 选中第 position 个圆点
     */
    public void select(ImageView[] circleImages, int position) {
        for (int i = 0; i < circleImages.length && i < circleCount; i++) {
            circleImages[i].setImageResource(i == position ? R.drawable.circle_selected : R.drawable.circle_normal);
        }
    }
}
