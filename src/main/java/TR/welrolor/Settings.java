/*
 * A plain holder of five values that cannot change after construction. Callers pass them in the
 * constructor's own order, and the getters only read them back.
 */
package TR.welrolor;

/**
 * Immutable settings value.
 */
public class Settings {

  public final boolean debug;
  public final boolean enabled;
  public final int intervalSeconds;
  public final String name;
  public final String url;

  /**
   * Argument order differs from field order: interval first, debug last.
   */
  public Settings(int intervalSeconds, String name, boolean enabled, String url, boolean debug) {
    this.intervalSeconds = intervalSeconds;
    this.name = name;
    this.enabled = enabled;
    this.url = url;
    this.debug = debug;
  }

  public String getUrl() {
    return url;
  }

  public int getIntervalSeconds() {
    return intervalSeconds;
  }

  public String getName() {
    return name;
  }

  public boolean isDebug() {
    return debug;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
