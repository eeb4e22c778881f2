package TR.welrolor;

import TR.rentarex.Request2;
import TR.storage.Storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestQueue {

  public final String key;
  public List<Request2> memoryQueue;

  /**
   * Every add rewrites the whole stored list, even when the request is already queued.
   */
  public void add(Request2 request2) {
    List list;
    String key = this.key;
    List list2 = Storage.read(key, ArrayList.class);
    if (list2 != null) {
      List<Request2> synchronizedCopy = Collections.synchronizedList(new ArrayList(list2));
      list = synchronizedCopy;
    } else {
      list = androidx.camera.camera2.internal.c.c();
    }
    // Duplicates are found through Request2.equals and are not added twice.
    if (!list.contains(request2)) {
      List<Request2> memory = memoryQueue;
      if (memory != null) {
        memory.add(request2);
      }
      list.add(request2);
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
    String key = this.key;
    ArrayList stored = Storage.read(key, ArrayList.class);
    if (stored != null) {
      stored.clear();
    }

    List<Request2> memory = memoryQueue;
    if (memory != null) {
      memory.clear();
    }

    Storage.write(key, stored);
  }

  /**
   * Returns the live in-memory list when present, so changes to it skip storage.
   */
  public List<Request2> getAll() {
    List<Request2> result;
    List<Request2> memory = memoryQueue;
    if (memory != null) {
      result = memory;
    } else {
      String key = this.key;
      result = Storage.read(key, ArrayList.class);
    }

    if (result == null) {
      result = new ArrayList();
    }
    return result;
  }

  public void remove(Request2 request2) {
    String key = this.key;
    ArrayList stored = Storage.read(key, ArrayList.class);
    if(stored != null) {
      stored.remove(request2);
    }
    List<Request2> memory = memoryQueue;
    if (memory != null) {
      memory.remove(request2);
    }
    Storage.write(key, stored);
  }

  /**
   * Counts only the in-memory mirror, which stays at 0 until add has run once.
   */
  public int size() {
    List<Request2> memory = memoryQueue;
    return memory != null ? memory.size() : 0;
  }
}
