/*
 * Per-application holder of the config fetcher and of the active config values, which are read by
 * key.
 */
package unnamed;

import android.content.Context;

import java.util.Properties;

/** The app's remote config: one per application, its fetcher and the values now active. */
public final class RemoteConfigHolder {
  private static RemoteConfigHolder instance;

  public final Context context;
  public final Config config;
  private final Properties active = new Properties();

  private RemoteConfigHolder(Context context) {
    this.context = context;
    this.config = new Config(new ConfigFetcher(context));
  }

  public static synchronized RemoteConfigHolder getInstance(Context context) {
    Context app = context.getApplicationContext();
    // Keyed by the application context: a call with a different application context replaces the
    // holder, and with it the fetcher and any active values.
    if (instance == null || instance.context != app) {
      instance = new RemoteConfigHolder(app);
    }
    return instance;
  }

  /** Makes the given fetched values the active ones. */
  public synchronized void activate(Properties fetched) {
    // Replaces rather than merges: a key absent from the new fetch is gone afterwards.
    active.clear();
    active.putAll(fetched);
  }

  public synchronized String getString(String key) {
    // A missing key reads as an empty string, never null.
    return active.getProperty(key, "");
  }

  public static final class Config {
    public final ConfigFetcher fetcher;

    Config(ConfigFetcher fetcher) {
      this.fetcher = fetcher;
    }
  }
}
