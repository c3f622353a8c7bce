/*
 * Relative layout that sets its background to an enabled colour or to a fixed light grey when it
 * is enabled or disabled, and keeps asking for redraws while a view animation runs.
 */
package com.velrarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomView extends RelativeLayout {
    public int enabledColor;
    public final int disabledColor = Color.parseColor("#E2E2E2");
    public boolean suspended = false;
    public boolean animating = false; // 当前CusView是否有动画效果

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Invalidating from onDraw queues another draw, so frames repeat until onAnimationEnd
        // clears the flag.
        if (animating) {
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // enabledColor is 0, which is transparent, until a caller assigns it.
            setBackgroundColor(enabledColor);
        } else {
            setBackgroundColor(disabledColor);
        }
        invalidate();
    }
}
