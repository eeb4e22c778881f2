/*
 * Maps an event type string to a concrete BaseEvent. "crash" yields a DeviceEvent tagged with the
 * SDK app id, and "log", "clean_cache" and "fail_send_event" yield a PlayerLogEvent with both log
 * levels at 0. Any other type yields null. Content from withContent or withStackTrace is attached
 * after the event is constructed.
 */
package TR.renvotor;

import TR.core.Sdk;
import TR.util.Log2;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EventBuilder {
    public final String type;
    public final Context context;

    public String content;

    public EventBuilder(String type, @NonNull Context context) {
        this.type = type;
        this.context = context;
    }

    public EventBuilder(String type) {
        this.type = type;
        // This form relies on the Sdk singleton already holding a context.
        this.context = Sdk.getInstance().getContext();
    }

    public BaseEvent build() {
        BaseEvent e = null;

        // A switch on a String throws NullPointerException when type is null.
        switch (type) {
            case "crash":
                e = new DeviceEvent(type, Sdk.getInstance().getAppId(), context);
                break;
            case "log":
            case "clean_cache":
            case "fail_send_event":
                e = new PlayerLogEvent(type, Sdk.getInstance().getPlayerSupplierId(), Sdk.getInstance().getDeviceIdentifier(), 0, 0);
                break;
            // This type is recognised but builds nothing, so build returns null without logging an
            // error.
            case "web_failed_load":
                break;
            default:
                Log2.logError("Unknown event type!");
        }

        // An empty string leaves the event's content as it was.
        if (e != null && content != null && content.length() > 0) {
            e.setContent(content);
        }

        return e;
    }

    public EventBuilder withContent(String content) {
        this.content = content;

        return this;
    }

    public EventBuilder withStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        this.content = sw.toString();

        return this;
    }
}
