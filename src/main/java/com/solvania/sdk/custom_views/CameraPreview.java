/*
 * Shows a live Camera preview on a SurfaceView and sizes the view to the screen width, with a
 * height that follows the chosen preview size's aspect ratio. The surface callbacks drive it:
 * surfaceCreated starts the preview on the held camera, and surfaceChanged calls refreshCamera.
 * refreshCamera stops the old preview, sets the display orientation, takes the given camera, sizes
 * the view, restarts the preview and asks for continuous focus. Flash mode and camera id are
 * stored by setters and only take effect at the next sizing or refresh. cameraId stays -1 until
 * set, which skips the orientation calculation.
 */
package com.solvania.sdk.custom_views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solvania.sdk.utils.Screens;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public final SurfaceHolder holder;
    public final Context context;
    public String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    public Camera camera;
    public int cameraId = -1;


    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        // setType is ignored from API 11 on, where the buffer type is set automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void setCameraDisplayOrientation(Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        // context must be an Activity here, or the cast throws.
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getRotation();

        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int displayOrientation;

        // Front cameras are mirrored, so the summed angle is inverted. For example, sensor
        // orientation 270 at rotation 90 gives (270+90)%360=0, and then (360-0)%360=0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            // Adding 360 keeps the value non-negative before the modulo; for example, sensor 90 at
            // rotation 270 gives (90-270+360)%360=180.
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }

        Log.d("CameraPreview", "cameraOrientation: " + info.orientation + "  displayOrientation: " + getResources().getConfiguration().orientation
        + " Degree: " +degrees + " cameraId :" +cameraId+ "  rotation:  "+displayOrientation);
        camera.setDisplayOrientation(displayOrientation);
    }

    private void setFocus(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        // An unsupported mode leaves the focus mode unchanged, but the parameters are written back
        // either way.
        if(parameters.getSupportedFocusModes().contains(mode))
            parameters.setFocusMode(mode);
        camera.setParameters(parameters);
    }

    // Sizes the view to the screen width with the height of the preview size closest to the screen's aspect ratio, then applies the flash mode
    public final void fitPreviewSize(Camera camera) {

        int screenWidth = Screens.getScreenWidth(context);
        int screenHeight = Screens.getScreenHeight(context);

        Camera.Parameters params = camera.getParameters();

        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();

        if (previewSizes != null) {
            double minDiff = Double.MAX_VALUE;

            // The target is always the long side over the short side, whatever the orientation; a
            // 1080x1920 screen gives 1920/1080≈1.78.
            double targetRatio = (double) screenHeight / screenWidth;

            if (screenWidth > screenHeight) {
                targetRatio = (double) screenWidth / screenHeight;
            }

            Camera.Size previewSize = null;

            // Sizes within 0.1 of the target ratio compete on how close their height is to the
            // screen height. For example, 1920x1080 has ratio 1.78 and a height gap of
            // |1080-1920|=840, so it beats 1280x720, whose gap is 1200.
            for (Camera.Size size : previewSizes) {
                double ratio = (double) size.width / size.height;
                if (size.height >= size.width) {
                    ratio = (float) size.height / size.width;
                }
                if (Math.abs(ratio - targetRatio) > 0.1) {
                    continue;
                } else {
                    if (Math.abs(size.height - screenHeight) < minDiff) {
                        previewSize = size;
                        minDiff = Math.abs(size.height - screenHeight);
                    }
                }
            }

            // No size had a close enough ratio, so closeness of height alone decides.
            if (previewSize == null) {
                minDiff = Double.MAX_VALUE;

                for (Camera.Size size : previewSizes) {
                    if (Math.abs(size.height - screenHeight) < minDiff) {

                        previewSize = size;

                        minDiff = Math.abs(size.height - screenHeight);
                    }

                }

            }
            int previewWidth = screenWidth;

            // The height is the screen width times the preview's long-to-short ratio; for
            // 1920x1080 on a 1080-wide screen that gives 1080*1.78≈1920.
            int previewHeight = (int) (previewWidth * (previewSize.height < previewSize.width ? (float) previewSize.width / previewSize.height : (float) previewSize.height / previewSize.width));
            getLayoutParams().width = previewWidth;
            getLayoutParams().height = previewHeight;
            requestLayout();
            Camera.Parameters parameter = camera.getParameters();
            parameter.setFlashMode(flashMode);
            camera.setParameters(parameter);

        }
    }

    public void refreshCamera(Camera camera) {
        if (holder.getSurface() == null) {
            return;
        }

        try {
            // Stops the camera held until now, before the new one is stored; any exception, such
            // as from a camera with no running preview, is ignored.
            this.camera.stopPreview();
        } catch (Exception e) {
            // nothing to do here
        }

        // A 90-degree portrait default; when a camera id has been set, the calculated orientation
        // below overrides it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && camera != null) {
            camera.setDisplayOrientation(90);
        }

        if (cameraId >= 0) {
            setCameraDisplayOrientation(camera);
        }
        // From here on this.camera is the passed camera, and the preview, sizing and focus calls
        // all use it.
        setCamera(camera);
        try {
            this.camera.setPreviewDisplay(holder);
            fitPreviewSize(this.camera);
            this.camera.startPreview();
            setFocus(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } catch (Exception e) {
            // A failure in setPreviewDisplay, sizing or startPreview is only logged, and the focus
            // call in this block is then skipped.
            Log.d(VIEW_LOG_TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * The stored value is later passed to getCameraInfo as a camera id.
     */
    public void setCameraId(int facing) {
        this.cameraId = facing;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }


    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            // With no camera held nothing starts here; refreshCamera, called from surfaceChanged,
            // handles a camera set later.
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                fitPreviewSize(this.camera);
                camera.startPreview();
            }
        } catch (IOException e) {
            Log.d(VIEW_LOG_TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty. Take care of releasing the Camera preview in your activity.
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        refreshCamera(camera);

        // Once a camera is set, this runs even when refreshCamera returned early or failed before
        // its own focus call.
        if (camera != null) {
            setFocus(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

    }

}
