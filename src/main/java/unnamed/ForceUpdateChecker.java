/*
 * Checks remote config for a newer app version. check fetches the config through the shared
 * holder's fetcher, activates the result, and then compares the fetched current version with this
 * build's version name. When the fetched version is newer, the listener gets an UpdateModel made
 * from the message, required, enabled and store-address values. Version strings are compared as
 * dotted numbers.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.valvizo.languagetranslator.BuildConfig;

import java.util.Properties;

/** Tells its listener when the remote config offers a version newer than this build. */
public final class ForceUpdateChecker {
  public static final String KEY_CURRENT_VERSION = "force_update_current_version";
  public static final String KEY_MESSAGE = "force_update_message";
  public static final String KEY_REQUIRED = "force_update_required";
  public static final String KEY_ENABLED = "force_update_enabled";
  public static final String KEY_STORE_URL = "force_update_store_url";

  public interface OnUpdateNeededListener {
    void showForceUpdateDialog(UpdateModel updateModel);
  }

  public Context context;
  public OnUpdateNeededListener onUpdateNeededListener;

  public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
    this.context = context;
    this.onUpdateNeededListener = onUpdateNeededListener;
  }

  public static ForceUpdateChecker with(Context context) {
    return new ForceUpdateChecker(context, null);
  }

  /** Fetches and activates the remote config, then offers the update it names, if newer. */
  public static void check(ForceUpdateChecker checker) {
    RemoteConfigHolder remoteConfig = RemoteConfigHolder.getInstance(checker.context);
    ConfigFetcher fetcher = remoteConfig.config.fetcher;
    // The minimum interval is read from the fetcher's own preferences and falls back to twelve
    // hours when that key was never written.
    Task<Properties> fetchTask = fetcher.fetch(
        fetcher.metadata.prefs.getLong(
            "minimum_fetch_interval_in_seconds", ConfigFetcher.DEFAULT_FETCH_INTERVAL_SECONDS))
        .onSuccessTask(FetchContinuation.INSTANCE);
    // Added before the version check, so the fetched values are made active before they are read;
    // Task listeners run in the order they were added.
    fetchTask.addOnCompleteListener(new ConfigFetchListener(remoteConfig));
    // Runs on success and failure alike; after a failed fetch it reads whatever values were active
    // before.
    fetchTask.addOnCompleteListener(task -> {
      String latestVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
      if (isNewer(latestVersion, BuildConfig.VERSION_NAME)) {
        // parseBoolean gives true only for "true" in any letter case, so a missing or other value
        // reads as false.
        checker.onUpdateNeededListener.showForceUpdateDialog(new UpdateModel(
            latestVersion,
            remoteConfig.getString(KEY_MESSAGE),
            Boolean.parseBoolean(remoteConfig.getString(KEY_REQUIRED)),
            Boolean.parseBoolean(remoteConfig.getString(KEY_ENABLED)),
            remoteConfig.getString(KEY_STORE_URL)));
      }
    });
  }

  /** Compares dotted version numbers part by part; a missing part counts as 0. */
  public static boolean isNewer(String version, String than) {
    // Example: "1.10" against "1.8" compares 1 with 1, then 10 with 8, so it is newer; "1.8"
    // against "1.8.0" ends with 0 against 0 and is not.
    String[] a = version.split("\\.");
    String[] b = than.split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      int x = i < a.length ? parsePart(a[i]) : 0;
      int y = i < b.length ? parsePart(b[i]) : 0;
      if (x != y) {
        return x > y;
      }
    }
    return false;
  }

  private static int parsePart(String part) {
    try {
      return Integer.parseInt(part.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
