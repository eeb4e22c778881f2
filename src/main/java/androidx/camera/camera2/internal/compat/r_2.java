/*
 * Sets a view's outline spot-shadow colour, taking the colour before the view.
 */
package androidx.camera.camera2.internal.compat;

import android.view.View;

public final class r_2 {
   public static void f(int color, View view) {
      view.setOutlineSpotShadowColor(color);
   }
}
