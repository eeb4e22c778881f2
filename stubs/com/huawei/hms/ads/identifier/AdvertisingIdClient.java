// Stand-in for Huawei's HMS ads-identifier SDK (com.huawei.hms:ads-identifier, not served). The
// real client asks HMS Core for the OAID; there is no HMS Core here, so it fails as the real one
// does on a device without it.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS Core is not available");
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
