/*
 * Thread-safe set of model handles; registering a handle twice, or unregistering one that is
 * absent, does nothing. Iterating needs a lock on the set.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The model handles of the translators that are open. */
public final class ModelRegistry {
  public final Set<ModelHandle> handles = Collections.synchronizedSet(new HashSet<>());

  public void register(ModelHandle handle) {
    handles.add(handle);
  }

  public void unregister(ModelHandle handle) {
    handles.remove(handle);
  }
}
