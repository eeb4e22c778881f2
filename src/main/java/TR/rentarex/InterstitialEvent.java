/*
 * Immutable record of one interstitial event: its type, name, offer event id, user identifier and
 * trigger time. EventImpressionsRequest reads it through the getters.
 */
package TR.rentarex;

public class InterstitialEvent {

  public final String eventType;
  public final String eventName;
  /**
   * Boxed Integer and Long let the id and the timestamp be null, and such nulls pass straight into
   * the request parameters.
   */
  public final Integer offerEventId;
  public final String userIdentifier;
  public final Long triggeredAt;

  public InterstitialEvent(String eventType, String eventName, Integer offerEventId, String userIdentifier, Long triggeredAt) {
    this.eventType = eventType;
    this.eventName = eventName;
    this.offerEventId = offerEventId;
    this.userIdentifier = userIdentifier;
    this.triggeredAt = triggeredAt;
  }

  public String getEventName() {
    return eventName;
  }

  public String getEventType() {
    return eventType;
  }

  public Integer getOfferEventId() {
    return offerEventId;
  }

  public Long getTriggeredAt() {
    return triggeredAt;
  }

  public String getUserIdentifier() {
    return userIdentifier;
  }
}
