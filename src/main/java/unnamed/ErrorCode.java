/*
 * Outcome kept in translate stats: success or an unspecified failure.
 */
package unnamed;

public enum ErrorCode {
  NO_ERROR,
  UNKNOWN_ERROR
}
