package TR.elrarix;

public class Result2<T> {
    public Exception error;
    public T value;

    public Result2(Exception error) {
        this.error = error;
    }

    public Result2(T value) {
        this.value = value;
    }

    public Exception getError() {
        return error;
    }

    public T getValue() {
        return value;
    }
}
