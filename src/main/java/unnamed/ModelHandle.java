/*
 * TaskScheduler loads each handle once, before the first work on it.
 */
package unnamed;

/** A model that must be loaded before it can be used. */
public interface ModelHandle {
  void load() throws ModelLoadException;

  void release();
}
