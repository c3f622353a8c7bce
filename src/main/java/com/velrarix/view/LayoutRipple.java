/*
 * Adds no behaviour of its own to FrameLayout; both constructors pass straight through, and the
 * one taking attributes lets the class be inflated from XML layouts.
 */
package com.velrarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A key of the calculator: a layout holding the key's label; the layout's onClick handles it.
 */
public class LayoutRipple extends FrameLayout {

    public LayoutRipple(Context context) {
        super(context);
    }

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
