/*
 * Converts a throwable's stack trace into a deque of frames and serializes them under "frames".
 * Each frame records the method, class, file, line and whether the class counts as app code.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class StackTrace implements JsonConvertible {
    public final ArrayDeque<StackFrame> frames = new ArrayDeque<StackFrame>();

    public StackTrace(@NonNull final Throwable throwable) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // push adds at the head, reversing getStackTrace's innermost-first order. Elements a, b, c
        // with a innermost end up as c, b, a, outermost call first.
        for (int i = 0; i < stackTrace.length; i++) {
            this.frames.push(new StackFrame(stackTrace[i]));
        }
    }

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("frames", JsonUtil.toJsonArray(frames));
    }

    public static final class StackFrame implements JsonConvertible {
        public final String function;
        public final String module;
        public final String absPath;
        public final String fileName;
        public final int lineNumber;
        public final boolean inApp;

        public StackFrame(@NonNull final StackTraceElement frame) {
            this.function = frame.getMethodName();
            this.module = frame.getClassName();
            this.fileName = frame.getFileName();
            // absPath is just the file name, so "filename" and "abs_path" carry the same value.
            // Both keys vanish when the file name is null.
            this.absPath = this.fileName;
            // Negative when the line is unknown; -2 marks a native method.
            this.lineNumber = frame.getLineNumber();
            this.inApp = !JsonUtil.isSystemClass(this.module);
        }

        @Override
        @NonNull
        public final JSONObject toJson() throws JSONException {
            return new JSONObject()
                    .put("function", this.function)
                    .put("module", this.module)
                    .put("filename", this.absPath)
                    .put("abs_path", this.fileName)
                    .put("lineno", this.lineNumber)
                    .put("in_app", this.inApp);
        }
    }
}
