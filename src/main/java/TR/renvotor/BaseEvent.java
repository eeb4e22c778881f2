/*
 * Subclasses supply the payload through toMap; putCommonFields adds the four fields that every
 * event carries. The timestamps are set by init and prepareForSend, not in the constructor.
 */
package TR.renvotor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** An SDK event; category 0 is a crash (the only kind EventCache keeps across starts). */
public abstract class BaseEvent implements Serializable {
    public final String type;
    public String content;
    public long createdAt;
    public long sentAt;

    public BaseEvent(String type) {
        this.type = type;
    }

    /** Stamps the time the event happened. */
    public void init() {
        createdAt = System.currentTimeMillis();
    }

    public abstract Map<String, Object> toMap();

    public void putCommonFields(Map<String, Object> payload) {
        payload.put("event_type", type);
        payload.put("created_at", createdAt);
        // sent_at is 0 until prepareForSend has run.
        payload.put("sent_at", sentAt);
        payload.put("content", content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEventCategory() {
        return "crash".equals(type) ? 0 : 1;
    }

    public void prepareForSend() {
        // An event that never had init called gets createdAt stamped now, just before sentAt, so
        // the two nearly match.
        if (createdAt == 0) {
            init();
        }
        sentAt = System.currentTimeMillis();
    }

    /** The JSON form, as a map (kept Serializable inside a cached request). */
    public Object toJson() {
        return new HashMap<>(toMap());
    }
}
