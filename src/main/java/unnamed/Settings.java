/*
 * Holds the API key, which may be null, as TranslateViewModel passes it.
 */
package unnamed;

/** The app's translation settings. */
public final class Settings {
  private final String apiKey;

  public Settings(String apiKey) {
    this.apiKey = apiKey;
  }

  public String getApiKey() {
    return apiKey;
  }
}
