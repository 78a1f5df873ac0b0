/*
 * Growable array of tasks.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

/** Collects tasks until it is sealed; {@code size} entries of {@code tasks} are in use. */
public final class TaskBatch {
  public Task[] tasks = new Task[2];
  public int size;
  public boolean sealed;

  public void add(Task task) {
    // Adding after sealing throws IllegalStateException.
    Preconditions.checkState(!sealed);
    if (size == tasks.length) {
      // Doubles when full: capacity 2, then 4, then 8.
      tasks = Arrays.copyOf(tasks, size * 2);
    }
    tasks[size++] = task;
  }
}
