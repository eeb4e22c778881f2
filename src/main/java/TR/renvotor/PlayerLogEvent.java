/*
 * Log-style event that adds the player supplier id, device identifier and two integer log levels
 * to the common BaseEvent fields when toMap flattens it. Unlike DeviceEvent, it never puts content
 * into the map.
 */
package TR.renvotor;

import java.util.HashMap;
import java.util.Map;

public class PlayerLogEvent extends BaseEvent {
    public final String playerSupplierId;
    public final String deviceId;
    public final int deviceLogLevel;
    public final int messageLogLevel;

    public PlayerLogEvent(String type, String supplierId, String deviceId, int deviceLogLevel, int messageLogLevel) {
        super(type);
        this.playerSupplierId = supplierId;
        this.deviceId = deviceId;
        this.deviceLogLevel = deviceLogLevel;
        this.messageLogLevel = messageLogLevel;

    }

    @Override
    public Map<String, Object> toMap() {

        Map<String, Object> payload = new HashMap<String, Object>();

        // Shared fields go first, so the keys below win on any clash.
        super.putCommonFields(payload);

        payload.put("player_supplier_identifier", playerSupplierId);
        payload.put("device_identifier", deviceId);
        payload.put("device_log_level", deviceLogLevel);
        payload.put("message_log_level", messageLogLevel);

        return payload;
    }
}
