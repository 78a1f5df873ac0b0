/*
 * Base for log messages, giving them a field-by-field copy through Object.clone.
 */
package unnamed;

/** A log message, which its builder copies before writing to it once it has been built. */
public abstract class LogMessage implements Cloneable {
  @SuppressWarnings("unchecked")
  <M extends LogMessage> M copy() {
    try {
      return (M) clone();
    } catch (CloneNotSupportedException e) {
      // Cannot happen, as this class is Cloneable.
      throw new AssertionError(e);
    }
  }
}
