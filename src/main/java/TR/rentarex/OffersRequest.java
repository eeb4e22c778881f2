/*
 * Fetches one offer by GET from offers/{offerId}. Player, offer and base parameters are added
 * after the superclass preparation.
 */
package TR.rentarex;

import androidx.annotation.Nullable;

import TR.net.EventListener;

public class OffersRequest extends Request2 {

  public final String offerId;

  public OffersRequest(String offerId, @Nullable EventListener listener) {
    // With offerId "abc" the path becomes offers/abc, and a null id gives offers/null.
    super("Offers", String.format("%s/%s", "offers", offerId), listener);
    setMethod(RequestMethod.TRRequestHTTPTypeGET);
    this.offerId = offerId;
  }

  @Override
  public void prepareParams() {
    super.prepareParams();
    addPlayerParams();
    addOfferParams();
    addBaseParams();
  }

  @Override
  public void onRequest() {
    super.onRequest();
  }

  public String getOfferId() {
    return offerId;
  }
}
