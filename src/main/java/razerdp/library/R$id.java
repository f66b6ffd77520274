/*
 * Exposes one static int constant from a final class that cannot be instantiated.
 */
package razerdp.library;

public final class R$id {
  public static final int base_popup_content_root = 0x7f0800ce;
  private R$id() {}
}
