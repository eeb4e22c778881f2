/*
 * Default settings that always report no default and a zero delay.
 */
package TR.welrolor;

public class Defaults {

  public boolean isDefault() {
    return false;
  }

  public long getDefaultDelay() {
    return 0;
  }
}
