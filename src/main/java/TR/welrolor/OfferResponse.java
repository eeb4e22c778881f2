/*
 * Holds an offer reply whose fields are mapped from JSON keys such as offer_url and
 * polling_interval, and its string getters turn missing values into empty strings. Several
 * accessors return fixed values: false, empty text or zero. Default UI messages sit in a static
 * map that is built once from Android string resources when the class loads, and getMessage looks
 * them up by key. markUrlNotFound overwrites the reason fields with text from a resource.
 */
package TR.welrolor;

import android.content.Context;

import com.tapr.R;
import com.tapr.helpers.JsonKey;

import TR.core.Sdk;

import java.util.HashMap;
import java.util.List;

public class OfferResponse {

  @JsonKey("offer_reason")
  public int offerReason;

  @JsonKey("offer_url")
  public String offerUrl;

  @JsonKey("polling_interval")
  public long pollingInterval;

  @JsonKey("reason_comment")
  public String reasonComment;

  @JsonKey("events")
  public List<OfferEvent> events;

  public int getOfferReason() {
    return offerReason;
  }

  public String getOfferUrl() {
    // A null offerUrl, for example when the JSON lacked offer_url, comes back as an empty string,
    // so callers need no null check.
    String url = offerUrl;
    return url == null ? "" : url;
  }

  public long getPollingInterval() {
    return pollingInterval;
  }

  public List<OfferEvent> getEvents() {
    // Returned as is, so it may be null, and changes made to the list show in this object.
    return events;
  }

  public String getReasonComment() {
    String comment = reasonComment;
    return comment == null ? "" : comment;
  }

  public boolean isClosable() {
    return false;
  }

  public boolean isAbandonable() {
    return false;
  }

  public String getDefaultText() {
    return "";
  }

  public String getDefaultReason() {
    return "";
  }

  public String getDefaultMessage() {
    return "";
  }

  /**
   * The SDK context must be set here, because the resource text is read without a null check.
   */
  public void markUrlNotFound() {
    offerReason = 11;
    reasonComment = Sdk.getInstance().getContext().getText(R.string.abandon_url_not_found).toString();
  }

  public void reset() {}

  public int getSortOrder() {
    return 0;
  }

  public int getLimit() {
    return 0;
  }

  public int getPriority() {
    return 0;
  }

  public int getRetryCount() {
    return 0;
  }

  public void setOfferUrl(String offerUrl) {
    this.offerUrl = offerUrl;
  }

  public void setEvents(List<OfferEvent> events) {
    this.events = events;
  }

  public void setPollingInterval(long pollingInterval) {
    this.pollingInterval = pollingInterval;
  }

  @Override
  public boolean equals(Object object) {
    // Any two instances of exactly the same class are equal whatever their fields hold, and the
    // constant hashCode keeps hashing consistent with that.
    return object == this ? true : object != null && getClass() == object.getClass();
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Filled only in the static block. If the SDK context is null when the class loads, the map
   * stays empty and getMessage returns null for every key.
   */
  public static final HashMap defaultMessages = new HashMap();
  static {
    Context context = Sdk.getInstance().getContext();
    if (context != null) {
      defaultMessages.put("offer_entry", context.getText(R.string.default_mesaage_offer_entry).toString());
      defaultMessages.put("no_offer", context.getText(R.string.message_no_offer).toString());
      defaultMessages.put("close_button_text", context.getText(R.string.close).toString());
      defaultMessages.put("abandon_button_text", context.getText(R.string.abdandon).toString());
      defaultMessages.put("abandon_alert_title", context.getText(R.string.abandon_alert_title).toString());
      defaultMessages.put("abandon_alert_continue", context.getText(R.string.continue_text).toString());
      defaultMessages.put("abandon_alert_cancel", context.getText(R.string.cancel).toString());
      defaultMessages.put("abandon", context.getText(R.string.abandon_message).toString());
    }
  }

  /**
   * Returns null for any key outside the eight filled in.
   */
  public String getMessage(String type) {
    return (String)defaultMessages.get(type);
  }
}
