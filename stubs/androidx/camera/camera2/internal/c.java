// Stand-in for androidx.camera.camera2.internal.c: a class of a minified build (R8 name) that no
// served CameraX has. Its one user, TR.welrolor.RequestQueue.add, takes c() as the list to start
// from when storage holds none, then wraps copies in Collections.synchronizedList: so c() returns a
// new, empty, synchronized list.
package androidx.camera.camera2.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c {
    public static List c() {
        return Collections.synchronizedList(new ArrayList());
    }
}
