/*
 * Completion step of a config fetch: on success, the result replaces the holder's active values.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Properties;

/** Makes the values of a successful fetch the active ones. */
public final class ConfigFetchListener implements OnCompleteListener<Properties> {
  private final RemoteConfigHolder remoteConfig;

  public ConfigFetchListener(RemoteConfigHolder remoteConfig) {
    this.remoteConfig = remoteConfig;
  }

  @Override
  public void onComplete(Task<Properties> task) {
    // A failed fetch changes nothing, so the values that were active before stay in use.
    if (task.isSuccessful()) {
      remoteConfig.activate(task.getResult());
    }
  }
}
