/*
 * Privileged action that removes the named system property when run and returns its previous
 * value, or null if it was unset.
 */
package security;

import java.security.PrivilegedAction;

public final class ClearPropertyAction implements PrivilegedAction {
    public final String propertyName;

    public ClearPropertyAction(String propertyName) {
        this.propertyName = propertyName;
    }

    @Override
    public final Object run() {
        return System.clearProperty(this.propertyName);
    }
}
