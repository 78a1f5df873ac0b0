/*
 * Feature flags kept in FlagStore, all off at start.
 */
package unnamed;

public enum Flags {
  USE_FALLBACK
}
