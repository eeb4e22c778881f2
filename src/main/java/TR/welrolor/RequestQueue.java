/*
 * Keeps a list of Request2 objects in Storage under one key, plus a synchronized in-memory mirror
 * that is created on first use. add reads the stored list, appends the request if no equal one is
 * there, writes the list back and creates the mirror on the first add. remove and clear update
 * both copies, and getAll prefers the mirror.
 */
package TR.welrolor;

import TR.rentarex.Request2;
import TR.storage.Storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestQueue {

  public final String key;
  /**
   * Stays null until the first add, and until then getAll and size fall back.
   */
  public List<Request2> memoryQueue;

  public void add(Request2 request) {
    List list;
    List stored = Storage.read(key, ArrayList.class);
    if (stored != null) {
      list = Collections.synchronizedList(new ArrayList(stored));
    } else {
      list = Collections.synchronizedList(new ArrayList());
    }
    // Duplicates by equals are skipped, but the list is still written. Example: with [A, B]
    // stored, adding C on a fresh queue writes [A, B, C] and the new mirror copies it; adding B
    // again changes nothing.
    if (!list.contains(request)) {
      if (memoryQueue != null) {
        // Appended here only when the mirror already exists, because otherwise the copy made below
        // already contains the request.
        memoryQueue.add(request);
      }
      list.add(request);
    }
    // Persist the queue, then mirror it in memory on first use
    Storage.write(key, new ArrayList(list));
    if (memoryQueue == null) {
      memoryQueue = Collections.synchronizedList(new ArrayList(list));
    }
  }

  public RequestQueue(String key) {
    this.key = key;
  }

  public void clear() {
    ArrayList stored = Storage.read(key, ArrayList.class);
    if (stored != null) {
      stored.clear();
    }

    if (memoryQueue != null) {
      memoryQueue.clear();
    }

    // When nothing was stored, null is written back.
    Storage.write(key, stored);
  }

  public List<Request2> getAll() {
    List<Request2> result;
    if (memoryQueue != null) {
      // Returns the live mirror rather than a copy, so changes a caller makes affect the queue.
      result = memoryQueue;
    } else {
      result = Storage.read(key, ArrayList.class);
    }

    if (result == null) {
      result = new ArrayList();
    }
    return result;
  }

  public void remove(Request2 request) {
    ArrayList stored = Storage.read(key, ArrayList.class);
    if(stored != null) {
      stored.remove(request);
    }
    if (memoryQueue != null) {
      memoryQueue.remove(request);
    }
    Storage.write(key, stored);
  }

  public int size() {
    // Counts only the mirror, so before the first add it reports 0 whatever Storage holds.
    return memoryQueue != null ? memoryQueue.size() : 0;
  }
}
