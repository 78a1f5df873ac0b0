package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collection;

public final class CommonUtils {
  private CommonUtils() {}

  public static <T> T checkNotNull(T reference, String errorMessage) {
    return Preconditions.checkNotNull(reference, errorMessage);
  }

  /** A task that completes when all of the given tasks have, and fails if any of them fails. */
  public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
    return Tasks.whenAll(tasks);
  }
}
