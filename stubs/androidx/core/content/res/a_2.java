// Stand-in for androidx.core.content.res.a_2: a class of a minified build (an R8 group of merged
// lambdas: a Runnable with an int id, a code and the captured items). No served androidx.core has
// it, and which body id 3 ran is not known, so run() performs no action. Its one user is
// app/facebook/NonUiRunner.
package androidx.core.content.res;

import java.util.List;
import java.util.Map;

public final class a_2 implements Runnable {
    public final int id;
    public final Integer code;
    public final List<Map<String, Object>> items;

    public a_2(int id, Integer code, List<Map<String, Object>> items) {
        this.id = id;
        this.code = code;
        this.items = items;
    }

    @Override
    public void run() {
    }
}
