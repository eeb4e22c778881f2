/*
 * Writes the first-open time and a UUID string to the private AOA shared preferences, through one
 * lazily built instance held by PrefsHolder.
 */
package com.obvonia.sdk.code;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    public final SharedPreferences prefs;

    /**
     * Relies on ApplicationHolder finding the Application; a null result makes this constructor
     * throw NullPointerException.
     */
    public PrefsStore() {
        this.prefs = ApplicationHolder.getApplication()
                .getSharedPreferences("AOA", Context.MODE_PRIVATE);
    }

    public final void saveFirstOpenTime(long time) {
        prefs.edit().putLong("FirstOpenTime", time).apply();
    }

    public final void saveUuid(String uuid) {
        prefs.edit().putString("UUID", uuid).apply();
    }

    public static final class PrefsHolder {
        public static final PrefsStore instance = new PrefsStore();
    }
}
