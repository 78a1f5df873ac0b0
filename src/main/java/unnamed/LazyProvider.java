/*
 * Provider that defers making one value and then caches it.
 */
package unnamed;

import javax.inject.Provider;

/** Creates its value on the first {@link #get()} and returns that same value afterwards. */
public final class LazyProvider<T> implements Provider<T> {
  private Provider<T> creator;
  private T value;

  public LazyProvider(Provider<T> creator) {
    this.creator = creator;
  }

  @Override
  public synchronized T get() {
    if (creator != null) {
      value = creator.get();
      // Clearing the creator marks the value as made, so even a null value is not made again, and
      // it drops whatever the creator holds.
      creator = null;
    }
    return value;
  }
}
