// Stand-in for androidx.camera.core.t0_2: a class of a minified CameraX build (an R8 group of
// merged lambdas, one Runnable whose int id picks the lambda body and whose Object is what the
// lambda captured). No served CameraX has it, and which body id 12 ran is not known, so run()
// performs no action. Its one user is LiveDetectFragmentLatest's "try passport" button, which is
// shown in the demo app only.
package androidx.camera.core;

public final class t0_2 implements Runnable {
    public final Object captured;
    public final int id;

    public t0_2(Object captured, int id) {
        this.captured = captured;
        this.id = id;
    }

    @Override
    public void run() {
    }
}
