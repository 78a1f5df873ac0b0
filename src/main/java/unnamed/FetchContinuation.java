/*
 * Success step of a config fetch that returns the fetched values unchanged as a finished task.
 * onSuccessTask calls it only after success, so a failure passes straight through.
 */
package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Properties;

/** Hands a successful fetch's values on, to be made active. */
public final class FetchContinuation implements SuccessContinuation<Properties, Properties> {
  public static final FetchContinuation INSTANCE = new FetchContinuation();

  @Override
  public Task<Properties> then(Properties fetched) {
    return Tasks.forResult(fetched);
  }
}
