/*
 * Immutable record of an update offer read from the remote config: the version, the message,
 * whether the update is required and enabled, and the store link.
 */
package unnamed;

/** An update on offer, as the remote config describes it. */
public final class UpdateModel {
  public final String latestVersion;
  public final String message;
  public final boolean updateRequired;
  public final boolean updateEnabled;
  public final String updateUrl;

  /**
   * Arguments follow the field order; tests build one as ("9.9", "Please update", false, true,
   * url).
   */
  public UpdateModel(
      String latestVersion, String message, boolean updateRequired, boolean updateEnabled, String updateUrl) {
    this.latestVersion = latestVersion;
    this.message = message;
    this.updateRequired = updateRequired;
    this.updateEnabled = updateEnabled;
    this.updateUrl = updateUrl;
  }
}
