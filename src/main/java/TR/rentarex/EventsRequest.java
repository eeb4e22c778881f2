/*
 * Packs a list of BaseEvent objects into one events request. It keeps each event's JSON form and a
 * random UUID, and that UUID decides equality between requests.
 */
package TR.rentarex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import TR.renvotor.BaseEvent;
import TR.net.EventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class EventsRequest extends Request2 {

  /**
   * Filled once in the constructor with toJson results rather than the events themselves, and sent
   * as the events parameter.
   */
  public final ArrayList eventList = new ArrayList();
  public final String uruid;

  public EventsRequest(@NonNull String label, List<BaseEvent> events, @Nullable EventListener listener) {
    super(label, "events", listener);

    Iterator iterator = events.iterator();
    while (iterator.hasNext()) {
      BaseEvent event = (BaseEvent)iterator.next();
      eventList.add(event.toJson());
    }

    // A fresh UUID for each instance, so two requests with identical events still compare unequal,
    // and RequestQueue's contains check matches only a request carrying the same UUID.
    uruid = UUID.randomUUID().toString();
    // Runs last, after the events and the UUID are set.
    onRequest();
  }

  @Override
  public void addParams() {
    putParam("events", eventList);
  }

  @Override
  public boolean equals(Object o) {
    return !super.equals(o) ? false : uruid.equals(((EventsRequest)o).uruid);
  }

  public String getUuid() {
    return uruid;
  }
}
