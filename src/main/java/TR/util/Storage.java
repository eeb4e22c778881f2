/*
 * put accepts only Serializable values, which is what the file storage can write.
 */
package TR.util;

import java.io.Serializable;

/** Key/value access for the events code; same backend as TR.storage.Storage, so both see the same keys. */
public class Storage {

    public static <T> T get(String key, Class<T> type) {
        // A key that is missing or holds another type gives null.
        return TR.storage.Storage.read(key, type);
    }

    public static void put(String key, Serializable value) {
        TR.storage.Storage.write(key, value);
    }
}
