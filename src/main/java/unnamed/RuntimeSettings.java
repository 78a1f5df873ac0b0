/*
 * One shared switch, on at start; it is volatile, so a write on one thread is seen by reads on
 * others.
 */
package unnamed;

/** Process-wide switch for on-device translation. */
public final class RuntimeSettings {
  private static final RuntimeSettings INSTANCE = new RuntimeSettings();

  public volatile boolean enabled = true;

  public static RuntimeSettings getInstance() {
    return INSTANCE;
  }
}
