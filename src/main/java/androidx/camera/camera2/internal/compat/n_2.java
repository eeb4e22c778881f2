package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

// Runs a capture-session, camera-device or availability callback, chosen by a.
public final class n_2 implements Runnable {
   public final int a;
   public final Object b;
   public final Object c;

   public n_2(int kind, Object target, Object argument) {
      this.a = kind;
      this.b = target;
      this.c = argument;
   }

   @Override
   public final void run() {
      // Kind 0 is the session callback, 1 the device callback and anything else availability. The
      // target and argument must match.
      // The wrappers' minified static accessors are not in the served camera-camera2; the body they ran
      // calls the wrapped callback (package-visible here) directly.
      switch(this.a) {
      case 0:
         ((CameraCaptureSessionCompat.StateCallbackExecutorWrapper)this.b).mWrappedCallback.onConfigured((CameraCaptureSession)this.c);
         break;
      case 1:
         ((CameraDeviceCompat.StateCallbackExecutorWrapper)this.b).mWrappedCallback.onClosed((CameraDevice)this.c);
         break;
      // Unknown kinds also land here, so the argument must be a String.
      default:
         ((CameraManagerCompat.AvailabilityCallbackExecutorWrapper)this.b).mWrappedCallback.onCameraAvailable((String)this.c);
      }

   }
}
