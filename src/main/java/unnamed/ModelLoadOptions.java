/*
 * Value object of download conditions; OnDeviceTranslator.DEFAULT_OPTIONS is the instance passed
 * to downloads.
 */
package unnamed;

/** Conditions for a model download. */
public final class ModelLoadOptions {
  public final boolean requireWifi;
  public final boolean requireCharging;
  public final boolean requireDeviceIdle;
  /**
   * Boxed, so null is a possible value, unlike the three flags.
   */
  public final Long timeoutMs;

  public ModelLoadOptions(
      boolean requireWifi, boolean requireCharging, boolean requireDeviceIdle, Long timeoutMs) {
    this.requireWifi = requireWifi;
    this.requireCharging = requireCharging;
    this.requireDeviceIdle = requireDeviceIdle;
    this.timeoutMs = timeoutMs;
  }
}
