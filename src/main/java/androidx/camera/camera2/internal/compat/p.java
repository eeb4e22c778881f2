/*
 * Static helpers that find a view by id, throwing if it is absent, and mark a job builder
 * important while foreground.
 */
package androidx.camera.camera2.internal.compat;

import android.app.job.JobInfo;
import android.view.View;

public final class p {
   public static View f(int id, View view) {
      return view.requireViewById(id);
   }

   public static void h(JobInfo.Builder builder) {
      builder.setImportantWhileForeground(true);
   }
}
