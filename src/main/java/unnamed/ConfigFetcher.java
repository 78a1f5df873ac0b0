/*
 * Reads remote config as properties text on one background thread, either from the server address
 * or from the copy saved in private shared preferences. When there was no fetch yet, or the last
 * one is older than the interval, it goes to the server and saves the text and the request time. A
 * more recent fetch parses the saved text instead. Both paths share the single-thread executor, so
 * fetches never overlap.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Fetches the remote config from its server, no more often than the minimum fetch interval. */
public final class ConfigFetcher {
  /**
   * Twelve hours in seconds: 12 × 60 × 60 = 43,200.
   */
  public static final long DEFAULT_FETCH_INTERVAL_SECONDS = 12 * 60 * 60;
  /** Address of the config server; the system property of this name points it elsewhere. */
  public static final String SERVER_SETTING = "remoteConfigUrl";
  public static final String DEFAULT_SERVER = "file:stubs/remote_config.properties";

  private static final String LAST_FETCH_TIME = "last_fetch_time_in_millis";
  private static final String FETCHED_CONFIG = "fetched_config";

  public final Metadata metadata;
  private final Executor executor = Executors.newSingleThreadExecutor();

  public ConfigFetcher(Context context) {
    this.metadata =
        new Metadata(context.getSharedPreferences("remote_config_metadata", Context.MODE_PRIVATE));
  }

  /**
   * The fetched values: from the server, or, when the last fetch is more recent than the given
   * interval, those that fetch stored.
   */
  public Task<Properties> fetch(long minimumFetchIntervalSeconds) {
    SharedPreferences prefs = metadata.prefs;
    // Taken before the work is queued, so the stored time is when the fetch was asked for, not
    // when it ended.
    long now = System.currentTimeMillis();
    // Seconds become milliseconds: with 43,200 s, a fetch made 3,600,000 ms ago is under
    // 43,200,000 ms, so the saved text is used.
    if (prefs.contains(LAST_FETCH_TIME)
        && now - prefs.getLong(LAST_FETCH_TIME, 0) < minimumFetchIntervalSeconds * 1000) {
      return Tasks.call(executor, () -> parse(prefs.getString(FETCHED_CONFIG, "")));
    }
    return Tasks.call(executor, () -> {
      String text;
      try (InputStream in = new URL(System.getProperty(SERVER_SETTING, DEFAULT_SERVER)).openStream()) {
        // The \A delimiter makes one token of the whole stream; an empty response has no token, so
        // next throws and the task fails before anything is saved.
        text = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
      }
      // Time and text go into one edit, and commit writes it synchronously on this background
      // thread before the text is parsed.
      prefs.edit().putLong(LAST_FETCH_TIME, now).putString(FETCHED_CONFIG, text).commit();
      return parse(text);
    });
  }

  private static Properties parse(String text) throws IOException {
    Properties values = new Properties();
    values.load(new StringReader(text));
    return values;
  }

  public static final class Metadata {
    public final SharedPreferences prefs;

    Metadata(SharedPreferences prefs) {
      this.prefs = prefs;
    }
  }
}
