/*
 * Builds the device_players request from the base parameters, the SDK's device identifier and the
 * device parameters, and is skipped while that identifier is null.
 */
package TR.rentarex;

import TR.core.Sdk;
import TR.net.EventListener;

public class DevicePlayersRequest extends Request2 {

  public DevicePlayersRequest(String label, EventListener listener) {
    super(label, "device_players", listener);
  }

  @Override
  public void addParams() {
    addBaseParams();
  }

  @Override
  public void prepareParams() {
    // The superclass preparation runs first, and the identifier is then read from the SDK at
    // prepare time.
    super.prepareParams();
    putParam("device_identifier", Sdk.getInstance().getDeviceIdentifier());
    addDeviceParams();
  }

  // Nothing to send until the device identifier is known
  @Override
  public boolean shouldSkip() {
    return Sdk.getInstance().getDeviceIdentifier() == null;
  }
}
