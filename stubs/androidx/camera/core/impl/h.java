// Stand-in for androidx.camera.core.impl.h: a class of a minified build (an R8 group of merged
// success continuations: what the lambda captured, and an int id). No served CameraX has it. Its one
// user, FetchInstallationContinuation (id 10), follows the Remote Config fetch step that, once the
// fetched configs are cached, completes with the fetch response; that is what then() does.
package androidx.camera.core.impl;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class h implements SuccessContinuation {
    public final Object captured;
    public final int id;

    public h(Object captured, int id) {
        this.captured = captured;
        this.id = id;
    }

    @Override
    public Task then(Object result) {
        return Tasks.forResult(captured);
    }
}
