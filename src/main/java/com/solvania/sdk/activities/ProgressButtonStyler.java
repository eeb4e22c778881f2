/*
 * A Kotlin Function1 used as the progress-button configuration block: it casts its argument to
 * ProgressParams, sets the label and a white spinner, and returns Unit, Kotlin's void.
 */
package com.solvania.sdk.activities;

import android.graphics.Color;

import com.github.razir.progressbutton.ProgressParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Progress button styling: button text and white progress indicator

public final class ProgressButtonStyler implements Function1
{
    @Override
    public final Object invoke(Object obj)
    {
            // Any argument that is not a ProgressParams throws ClassCastException.
            ProgressParams progressParams = (ProgressParams) obj;

            progressParams.setButtonText("Continue");
            progressParams.setProgressColor(Color.WHITE);

            return Unit.INSTANCE;
    }
}
