/*
 * Flattens a throwable and its chain of causes into a list of entries, outermost first. Each entry
 * holds the exception's simple type, package, message and stack trace. The list is serialized
 * under "values".
 */
package io.privonor.core.net;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionChain implements JsonConvertible {
    public final ArrayDeque<ExceptionEntry> exceptions = new ArrayDeque<ExceptionEntry>();

    public ExceptionChain(@NonNull final Throwable exception) {
        // Tracks throwables already visited so that a cycle of causes ends the walk. For example,
        // A caused by B caused by A yields entries A and B.
        final HashSet<Throwable> previous = new HashSet<Throwable>();
        Throwable currentThrowable = exception;
        while (currentThrowable != null && !previous.contains(currentThrowable)) {
            // add appends at the tail, so the deque runs from the thrown exception down to its
            // root cause.
            exceptions.add(new ExceptionEntry(currentThrowable));
            previous.add(currentThrowable);
            currentThrowable = currentThrowable.getCause();
        }
    }

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("values", JsonUtil.toJsonArray(exceptions));
    }

    public static final class ExceptionEntry implements JsonConvertible {
        public final String type;
        public final String value;
        public final String module;
        public final StackTrace stacktrace;

        public ExceptionEntry(@NonNull final Throwable throwable) {
            // Splits the class name on dots. For java.lang.IllegalStateException, type becomes
            // IllegalStateException and module becomes java.lang. A nested class keeps its $
            // suffix in type. A class in the default package gives an empty module, which toJson
            // omits.
            final String[] packageClass = throwable.getClass().getName().split("\\.");
            final String type = packageClass[packageClass.length - 1];
            final StringBuilder packageBuilder = new StringBuilder();
            for (int packageIndex = 0; packageIndex < packageClass.length - 1; ++packageIndex) {
                if (packageIndex > 0) {
                    packageBuilder.append('.');
                }
                packageBuilder.append(packageClass[packageIndex]);
            }
            final Pair typePackage = new Pair(packageBuilder.toString(), type);
            this.module = (String) typePackage.first;
            this.type = (String) typePackage.second;
            // May be null; org.json's put removes a key whose value is null, so "value" then
            // disappears from the JSON.
            this.value = throwable.getMessage();
            this.stacktrace = new StackTrace(throwable);
        }

        @Override
        @NonNull
        public final JSONObject toJson() throws JSONException {
            JSONObject data = new JSONObject()
                    .put("type", this.type)
                    .put("value", this.value)
                    .put("stacktrace", this.stacktrace.toJson());
            if (!JsonUtil.isNullOrEmpty(this.module)) {
                data.put("module", this.module);
            }
            return data;
        }
    }
}
