/*
 * Base for the log builders; it tracks whether its message has been handed out.
 */
package unnamed;

/**
 * Builder of a log message: writes go to {@code instance}, which is copied first once it has been
 * built, so a built message never changes.
 */
public abstract class LogBuilder<M extends LogMessage> {
  public M instance;
  public boolean isBuilt;

  protected LogBuilder(M instance) {
    this.instance = instance;
  }

  public void copyOnWrite() {
    instance = instance.copy();
  }

  protected M writable() {
    // Example: setOptions, build, then setJniError copies the built message first, so the message
    // already built keeps no jniError.
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    return instance;
  }

  public M build() {
    isBuilt = true;
    return instance;
  }
}
