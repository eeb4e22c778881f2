package app.dallefen.ui;

import android.hardware.Camera;

/*
 * Restores continuous focus after an autofocus pass
 */
public final class ContinuousFocusCallback implements Camera.AutoFocusCallback {
    public final Camera.Parameters parameters;

    public ContinuousFocusCallback(Camera.Parameters parameters) {
        this.parameters = parameters;
    }

    // Cancels the autofocus and switches back to continuous picture focus mode
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        camera.cancelAutoFocus();
        // Uses the Parameters object given at construction, so its other values are written back
        // too. The write happens only when the mode actually changes.
        if (!parameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
    }
}
