/*
 * Declares a plain view with no drawing or logic of its own. The three constructors cover creation
 * from code, inflation from layout XML, and inflation with a default style attribute.
 */
package com.solvania.sdk.AutoML;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The oval frame the face is placed in on the live capture screen. Its background is the oval
 * outline (white while searching, green when a frame was accepted) and its bounds are the area
 * the captured frame is cropped to.
 */
public class FocusView extends View {
    public FocusView(Context context) {
        super(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
