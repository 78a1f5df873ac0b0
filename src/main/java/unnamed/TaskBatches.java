/*
 * Helpers to start a task batch and to view its used part.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.List;

public final class TaskBatches {
  private TaskBatches() {}

  public static TaskBatch newBatch() {
    return new TaskBatch();
  }

  /** The first {@code size} tasks of a batch's array. */
  public static List<Task<?>> combine(Task[] tasks, int size) {
    // Returns a view over the array, not a copy; a size above the array's length throws.
    return Arrays.<Task<?>>asList(tasks).subList(0, size);
  }
}
