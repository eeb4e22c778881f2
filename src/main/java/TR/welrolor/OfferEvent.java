/*
 * Holds an offer event's name and type; a RewardParser.fill pass would set both from JSON.
 */
package TR.welrolor;

import com.tapr.helpers.JsonKey;

/** One event of an offer (OfferResponse.events). */
public class OfferEvent {

  @JsonKey("event_name")
  public String eventName;

  @JsonKey("event_type")
  public String eventType;
}
