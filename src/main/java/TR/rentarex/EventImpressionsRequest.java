/*
 * Sends one InterstitialEvent to v3/interstitial_events by copying its five fields into request
 * parameters next to the base parameters.
 */
package TR.rentarex;

import TR.net.EventListener;

public class EventImpressionsRequest extends Request2 {

  public final InterstitialEvent info;

  public EventImpressionsRequest(InterstitialEvent info, EventListener listener) {
    super("Event Impressions", "v3/interstitial_events", listener, true);
    this.info = info;
  }

  @Override
  public void addParams() {
    addBaseParams();
    // Any of these getters may return null, because InterstitialEvent stores the values without
    // checking them.
    InterstitialEvent event = info;
    putParam("event_type", event.getEventType());
    putParam("event_name", event.getEventName());
    putParam("offer_event_id", event.getOfferEventId());
    putParam("user_identifier", event.getUserIdentifier());
    putParam("triggered_at", event.getTriggeredAt());
  }
}
