/*
 * Polls campaign_completes by GET with player and base parameters and marks the request
 * repeatable. Whether it is skipped depends on the SDK entity.
 */
package TR.rentarex;

import TR.core.Sdk;
import TR.welrolor.Entity;
import TR.net.EventListener;

public class RewardsRequest extends Request2 {

  public RewardsRequest(EventListener listener) {
    super("Rewards", "campaign_completes", listener);
    setMethod(RequestMethod.TRRequestHTTPTypeGET);
    setRepeatable(true);
  }

  @Override
  public void addParams() {
    addPlayerParams();
    addBaseParams();
  }

  @Override
  public boolean shouldSkip() {
    // Skipped when the entity reports valid or when its timestamp is still 0.
    Entity entity = Sdk.getInstance().getEntity();
    return entity.isValid() || entity.getTimestamp() == 0L;
  }
}
