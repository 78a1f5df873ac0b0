/*
 * Caches one instance per key in a HashMap; subclasses supply doCreate.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Creates one instance per key on first request and hands out that instance afterwards. */
public abstract class KeyedFactory {
  private final Map<Object, Object> instances = new HashMap<>();

  public Object get(Object key) {
    // doCreate runs while the map is locked, so concurrent callers get one instance per key but
    // wait on each other's creation. Keys need matching equals and hashCode.
    synchronized (instances) {
      Object instance = instances.get(key);
      if (instance == null) {
        instance = doCreate(key);
        instances.put(key, instance);
      }
      return instance;
    }
  }

  public abstract Object doCreate(Object key);
}
