/*
 * Runs callables on one background thread after loading the handle's model.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs model work off the main thread, one task at a time, loading each model before its first use. */
public final class TaskScheduler {
  private final Executor executor = Executors.newSingleThreadExecutor();
  private final Set<ModelHandle> loaded = Collections.synchronizedSet(new HashSet<>());

  public <T> Task<T> schedule(ModelHandle handle, Callable<T> work) {
    return Tasks.call(executor, () -> {
      // Only one task runs at a time, so the check and the add cannot race. If load throws, the
      // task fails and the handle stays unmarked, so the next task tries to load it again.
      if (!loaded.contains(handle)) {
        handle.load();
        loaded.add(handle);
      }
      return work.call();
    });
  }
}
