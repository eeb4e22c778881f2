/*
 * Marks the given view as an accessibility heading, always passing true.
 */
package androidx.camera.camera2.internal.compat;

import android.view.View;

public final class u {
   public static void i(View view) {
      view.setAccessibilityHeading(true);
   }
}
