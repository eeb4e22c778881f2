package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

// Runs a capture-session or camera-device callback, chosen by a.
public final class i implements Runnable {
   public final int a;
   public final Object b;
   public final AutoCloseable c;

   /**
    * Takes target, argument and kind, stored as b, c and a. A target or argument that does not
    * match the kind fails at the casts in run().
    */
   public i(Object target, AutoCloseable argument, int kind) {
      this.a = kind;
      this.b = target;
      this.c = argument;
   }

   @Override
   public final void run() {
      // The wrappers' minified static accessors are not in the served camera-camera2; the body they ran
      // calls the wrapped callback (package-visible here) directly.
      switch(this.a) {
      case 0:
         ((CameraCaptureSessionCompat.StateCallbackExecutorWrapper)this.b).mWrappedCallback.onReady((CameraCaptureSession)this.c);
         break;
      // Any kind except 0 is treated as a camera-device callback.
      default:
         ((CameraDeviceCompat.StateCallbackExecutorWrapper)this.b).mWrappedCallback.onDisconnected((CameraDevice)this.c);
      }

   }
}
