/*
 * Builds a device-context event. The constructor reads orientation, density, connection type,
 * device name and carrier once, when the event is created. toMap then flattens them into a
 * snake_case key map, together with the fields BaseEvent writes through putCommonFields.
 */
package TR.renvotor;

import TR.util.DeviceInfo;
import TR.util.NetworkInfo2;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class DeviceEvent extends BaseEvent {
    public final String platform = "android";
    public final String sdkVersion = "2.5.4";
    public final int osVersion = Build.VERSION.SDK_INT;

    public final String appId;
    public final String orientation;
    public final String density;
    public final String connectionType;
    public final String deviceName;
    public final String carrier;

    public DeviceEvent(String type, String appId, @NonNull Context context) {
        super(type);

        this.orientation = DeviceInfo.getOrientation(context);
        this.density = DeviceInfo.getDensity(context);
        this.connectionType = NetworkInfo2.getConnectionType(context);
        this.deviceName = DeviceInfo.getDeviceName();
        this.carrier = NetworkInfo2.getCarrier(context);
        this.appId = appId;

        // init() is called last, after every final field above has been assigned.
        init();
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> payload = new HashMap<String, Object>();

        // Common fields go in first, so any key below with the same name would replace them,
        // because HashMap.put overwrites.
        super.putCommonFields(payload);

        payload.put("platform", platform);
        payload.put("sdk_version", sdkVersion);
        payload.put("os_version", osVersion);
        payload.put("orientation", orientation);
        payload.put("density", density);
        payload.put("connection_type", connectionType);
        payload.put("device_name", deviceName);
        payload.put("carrier", carrier);
        payload.put("app_id", appId);
        // content is inherited from BaseEvent and may be null here, which HashMap accepts as a
        // value.
        payload.put("content", this.content);

        return payload;
    }
}
