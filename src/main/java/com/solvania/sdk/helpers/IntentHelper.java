/*
 * A lazily created, process-wide map carries objects between activities by string key; every
 * access is synchronized on the single instance, so callers on different threads share one
 * consistent map.
 */
package com.solvania.sdk.helpers;

import java.util.HashMap;

/**
 * Hands objects that don't fit in an Intent (the request model with its callback) from the
 * starter to the started activity, under a key both sides know.
 */
public class IntentHelper {
    private static IntentHelper instance;
    private final HashMap<String, Object> objects = new HashMap<>();

    private IntentHelper() {
    }

    /**
     * Synchronized on the class, so only one instance is ever created.
     */
    public static synchronized IntentHelper getInstance() {
        if (instance == null) {
            instance = new IntentHelper();
        }
        return instance;
    }

    /** Stores object under key, replacing what was there. */
    public synchronized void addObjectForKey(Object object, String key) {
        objects.put(key, object);
    }

    public synchronized boolean containsKey(String key) {
        return objects.containsKey(key);
    }

    /** The object stored under key, or null. */
    public synchronized Object getObject(String key) {
        return objects.get(key);
    }
}
