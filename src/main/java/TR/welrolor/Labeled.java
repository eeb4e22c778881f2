/*
 * Holder whose getLabel always returns null.
 */
package TR.welrolor;

public class Labeled {

  public String getLabel() {
    return null;
  }
}
