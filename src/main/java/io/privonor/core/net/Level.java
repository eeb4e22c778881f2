/*
 * Two severities whose toString gives the lower-case JSON form, so INFO becomes "info".
 */
package io.privonor.core.net;

import java.util.Locale;

/**
 * Severity of an event or log entry, written in lower case as "level".
 */
public enum Level {
    INFO, ERROR;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
