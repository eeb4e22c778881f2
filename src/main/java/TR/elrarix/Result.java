/*
 * Wraps the outcome of an operation as either an exception or a value of type T, each set by its
 * own constructor.
 */
package TR.elrarix;

public class Result<T> {
    public Exception error;
    public T value;

    /**
     * The field a constructor does not set stays null, so getError returning null means a value
     * was stored.
     */
    public Result(Exception error) {
        this.error = error;
    }

    public Result(T value) {
        this.value = value;
    }

    public Exception getError() {
        return error;
    }

    public T getValue() {
        return value;
    }
}
