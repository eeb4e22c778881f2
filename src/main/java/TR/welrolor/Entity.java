/*
 * Cloneable entity with no defaults, zero timestamp and count, and never valid. clone makes a
 * shallow Object.clone copy.
 */
package TR.welrolor;

public class Entity implements Cloneable {

  public Defaults getDefaults() {
    return null;
  }

  public long getTimestamp() {
    return 0L;
  }

  public int getCount() {
    return 0;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public boolean isValid() {
    return false;
  }
}
