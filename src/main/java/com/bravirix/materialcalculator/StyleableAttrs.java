package com.bravirix.materialcalculator;

/**
 * Attribute sets of the custom views.
 */
public class StyleableAttrs {
    /* index 0: category */
    public static final int[] MaterialSelectView = R.styleable.MaterialSelectView;
}
