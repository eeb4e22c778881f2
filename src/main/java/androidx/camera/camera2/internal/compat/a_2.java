/*
 * Static helpers that call View.setTransitionAlpha and RenderNode.offsetLeftAndRight, taking the
 * value before the target.
 */
package androidx.camera.camera2.internal.compat;

import android.graphics.RenderNode;
import android.view.View;

public final class a_2 {
   public static void g(float alpha, View view) {
      view.setTransitionAlpha(alpha);
   }

   public static void h(RenderNode node, int offset) {
      node.offsetLeftAndRight(offset);
   }
}
