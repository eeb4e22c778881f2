/*
 * Tracks the outcome of an events request. A success clears the stored "events_cache_key" entry,
 * zeroes the counter and notifies the events sender. Each failure increments the counter, and on
 * reaching 3 it queues a fail_send_event report through the same sender.
 */
package TR.renvotor;

import TR.core.Sdk;
import TR.net.EventListener;
import TR.rentarex.EventsRequest;
import TR.rentarex.Request2;
import TR.util.Storage;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class SendFailureTracker implements EventListener {
    public int failureCount = 0;

    @Override
    public void onSuccess(Request2 request, JSONObject response) {
        reset();
        Sdk.getInstance().services.events.getSender().onSent(request);
    }

    @Override
    public void onFailure(Request2 request, Throwable error) {
        recordFailure();
    }

    public void recordFailure() {
        failureCount++;
        // At the third failed send, report the failure itself, once: the report's own failure only counts on
        if (failureCount == 3) {
            BaseEvent event = new EventBuilder("fail_send_event", Sdk.getInstance().getContext()).build();
            ArrayList<BaseEvent> events = new ArrayList<>();
            events.add(event);
            // Passing this keeps the report on this counter, so a successful report resets it to 0
            // and lets a later run of three failures report again.
            EventsRequest request = new EventsRequest("Events", events, this);
            Sdk.getInstance().services.events.getSender().retry(request);
        }
    }

    public void reset() {
        Storage.put("events_cache_key", (Serializable) null);
        this.failureCount = 0;
    }
}
