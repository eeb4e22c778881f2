/*
 * A plain view with no drawing of its own, which can be created from code or inflated from layout
 * XML, with or without a style attribute.
 */
package com.solvania.sdk.AutoML;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The transparent layer laid over the camera preview on the live capture screen.
 */
public class GraphicOverlay extends View {
    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphicOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
