/*
 * Checked failure of ModelHandle.load, with a message and a cause.
 */
package unnamed;

public class ModelLoadException extends Exception {
  public ModelLoadException(String message, Throwable cause) {
    super(message, cause);
  }
}
