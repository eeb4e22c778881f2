/*
 * Holds one event upload's arguments so it can be queued as a Runnable; run hands them to
 * ApiClient.uploadEvent in constructor order. The maps are kept by reference, so changes the
 * caller makes before run are what get sent.
 */
package unnamed;

import com.obvonia.sdk.code.ApiClient;

import java.util.Map;

/**
 * Event upload run on the TaskExecutor for ApiClient.reportEvent.
 */
public final class EventTask implements Runnable {
    public final Map<String, String> cnlMap;
    public final String tag;
    public final String eid;
    public final Map<String, Object> data;
    public final int kind;

    public EventTask(Map<String, String> cnlMap, String tag, String eid, Map<String, Object> data, int kind) {
        this.cnlMap = cnlMap;
        this.tag = tag;
        this.eid = eid;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        ApiClient.uploadEvent(cnlMap, tag, eid, data);
    }
}
