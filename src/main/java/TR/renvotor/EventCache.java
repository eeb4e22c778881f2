/*
 * Sends each event in its own request through the shared EventRequestSender, and every request
 * gets a fresh SendFailureTracker. A single crash event is kept in Storage under "crash" until
 * sendCachedCrash sends it.
 */
package TR.renvotor;

import TR.core.Sdk;
import TR.net.EventRequestSender;
import TR.rentarex.EventsRequest;
import TR.util.Log2;
import TR.util.Storage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventCache {
    public final EventRequestSender dispatcher;

    public EventCache(EventRequestSender dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void addEvent(BaseEvent event) {
        // Only the size of the stored list is used here.
        List requests = Storage.get("TR Event Requests Key", ArrayList.class);

        // Too many pending requests: drop them and report a cache clean instead
        if (requests != null && requests.size() > 20) {
            Storage.put("TR Event Requests Key", (Serializable) null);
            // The incoming event is discarded. For example, with 21 stored requests the list is
            // cleared and a clean_cache event is sent instead.
            event = new EventBuilder("clean_cache", Sdk.getInstance().getContext()).build();
        }

        sendEvent(event);
    }

    public void cacheCrash(BaseEvent event) {
        // Category 0 counts as a crash. A null event also passes this check and is stored, which
        // empties the slot.
        if (event != null && event.getEventCategory() != 0) {
            Log2.logWarning("Trying to cache a non crash event");
        } else {
            Storage.put("crash", event);
        }
    }

    public void sendCachedCrash() {
        BaseEvent crash = Storage.get("crash", BaseEvent.class);

        if (crash != null) {
            sendEvent(crash);
            // The slot is cleared right after the crash is handed to the sender, not after
            // delivery is confirmed.
            Storage.put("crash", (Serializable) null);
        }
    }

    public void sendEvent(BaseEvent event) {
        ArrayList<BaseEvent> events = new ArrayList<>();

        // A null event, such as the result of a builder type that builds nothing, is skipped
        // without a request.
        if (event != null) {
            event.prepareForSend();
            events.add(event);
            EventsRequest request = new EventsRequest("Events", events, new SendFailureTracker());

            dispatcher.retry(request);
        }
    }
}
