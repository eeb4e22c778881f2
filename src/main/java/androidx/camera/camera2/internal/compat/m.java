package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;

// Runs a capture-session or availability callback, chosen by a.
public final class m implements Runnable {
   public final int a;
   public final Object b;
   public final Object c;

   /**
    * The kind decides which casts apply. A mismatched target or argument throws ClassCastException
    * only when the runnable runs.
    */
   public m(int kind, Object target, Object argument) {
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
         ((CameraCaptureSessionCompat.StateCallbackExecutorWrapper)this.b).mWrappedCallback.onConfigureFailed((CameraCaptureSession)this.c);
         break;
      // Any nonzero kind takes this path, and here the argument must be a String.
      default:
         ((CameraManagerCompat.AvailabilityCallbackExecutorWrapper)this.b).mWrappedCallback.onCameraUnavailable((String)this.c);
      }

   }
}
