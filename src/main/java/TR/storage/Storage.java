/*
 * read and write are synchronized on the class, so a read never sees a file half written by
 * another thread of this process.
 */
package TR.storage;

import TR.core.Sdk;
import TR.util.Log2;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Values kept as serialized files under the SDK context's files dir, one file per key, so they
 * outlive the process (a cached crash is sent at the next start). A null value deletes the key.
 */
public class Storage {

    public static synchronized <T> T read(String key, Class<T> type) {
        File file = file(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            // A value of another type, for example a String asked for as Long, gives null just
            // like a missing key.
            return type.isInstance(value) ? type.cast(value) : null;
        } catch (Exception e) {
            Log2.debug("Storage read failed - " + key, e);
            return null;
        }
    }

    public static synchronized void write(String key, Object value) {
        File file = file(key);
        if (file == null) {
            Log2.debug("Storage used before the SDK started - " + key);
        } else if (value == null) {
            file.delete();
        } else {
            // Each write replaces the whole file, so only the latest value for a key is kept.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(value);
            } catch (Exception e) {
                Log2.debug("Storage write failed - " + key, e);
            }
        }
    }

    private static File file(String key) {
        Context context = Sdk.getInstance().getContext();
        // Before start() sets the context there is no directory, so reads give null and writes are
        // dropped.
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "tr_storage");
        dir.mkdirs();
        // Every non-word character becomes "_": "TR Event Requests Key" is stored as
        // "TR_Event_Requests_Key", while "device_identifier" stays unchanged.
        return new File(dir, key.replaceAll("\\W", "_"));
    }
}
