package unnamed;

/**
 * Builder of a log message: writes go to {@code instance}, which is copied first once it has been
 * built, so a built message never changes.
 */
public abstract class LogBuilder<M extends Cloneable> {
  public M instance;
  public boolean isBuilt;

  protected LogBuilder(M instance) {
    this.instance = instance;
  }

  protected abstract M copy(M message);

  public void copyOnWrite() {
    instance = copy(instance);
  }

  protected M writable() {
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
